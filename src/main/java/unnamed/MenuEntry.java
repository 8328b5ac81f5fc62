package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A menu entry with a text label taken from a MenuItem, optionally preceded
 * by an image or a number, and optionally followed by an arrow.
 */
public final class MenuEntry extends Component {

    /**
     * The only constructor takes a non-null item, so choice is never null and screen is always
     * null.
     */
    private final MenuItem choice;
    private final BaseScreen screen;
    private String label;
    private final TextBlock textLayout = new TextBlock();
    private ImageBox image;
    public int index = -1;
    private boolean hasArrow = false;
    private static Image checkedImage;
    private static Image uncheckedImage;

    /**
     * Creates a new entry that takes its text from the given item and passes
     * the selection to it.
     */
    public MenuEntry(MenuItem choice) {
        if (choice == null) {
            throw new IllegalArgumentException("choice cannot be null");
        } else if (choice.getLabel() == null) {
            throw new IllegalArgumentException("choice text cannot be null");
        }
        this.choice = choice;
        this.screen = null;
    }

    /** Returns the text of this option as displayed to the user. */
    public final String getLabel() {
        if (label != null) {
            return label;
        }

        String s;
        if (choice != null) {
            s = choice.getLabel();
        } else {
            s = screen.title;
        }
        return s == null ? "" : s;
    }

    /** Activates the item, or shows the screen if there is no item. */
    public final void select() {
        if (choice != null) {
            choice.select();
        } else {
            screen.show();
        }
    }

    public final void onShow() {
        textLayout.setVisible(true);
        super.onShow();
    }

    public final void onHide() {
        textLayout.setVisible(false);
        super.onHide();
    }

    public final void paintContent(Graphics g, WidgetRenderer s, int w,
            int h, boolean selected) {
        // With Theme.useItemColor set, the selected background is the item's own colour.
        int bgcolor = selected ? Theme.selectedBackground : Theme.itemBackground;
        
        if(selected && ((Theme.useItemColor) )) {
                     bgcolor = this.choice.color;
        }
            
        g.setColor(bgcolor);
        // While the tiled background is set, only the selected entry fills its background.
        if ( Theme.tiledBackground == null || selected){
            g.fillRect(0, 2, w, h - 2);
        }
        
        // Two-pixel border: light along the top and left, dark along the right and bottom.
        g.setColor(Theme.borderLight);
        g.drawLine(0, 1, 0, h - 1);
        g.drawLine(1, 1, 1, h - 2);
        g.drawLine(0, 1, w, 1);
        g.drawLine(0, 2, w - 1, 2);

        g.setColor(Theme.borderDark);
        g.drawLine(w - 1, 1, w - 1, h - 2);
        g.drawLine(w - 2, 2, w - 2, h - 2);
        g.drawLine(0, h, w, h);
        g.drawLine(1, h - 1, w - 1, h - 1);

        // Text width is w less 9 px of padding, the arrow width and any leading image, checkbox or
        // number plus a 3 px gap. For example, w 120, arrow 5 and a 16 px image give 120-9-5-19 =
        // 87.
        int[] asize = getArrowSize();
        // space for the dimensions
        int layoutWidth = w - 9 - asize[0];
        // space for the options (image or radio control)
        if (image != null && image.image != null) {
            layoutWidth -= (image.image.getWidth() + 3);
        } else if (index != -1) {
            if (checkedImage != null && uncheckedImage != null) {
                layoutWidth -= (checkedImage.getWidth() + 3);
            } else {
                layoutWidth -= (DisplayManager.getInstance().textWidth(index
                        + "") + 3);
            }
        }

        // Uses the same width rules as computePreferredSize, so the text wraps as it was measured.
        int[] dim = layoutLabel(s, layoutWidth, h);
        int textHeight = dim[1];
        // Centres the text vertically. For example, h 40 and text 28 give ypad 6.
        int ypad = (h - textHeight) / 2;

        // space for the options (image or radio control)
        int x = 5;
        // Text starts 5 px in, after the same leading item and 3 px gap that were subtracted
        // above.
        if (image != null && image.image != null) {
            x += image.image.getWidth() + 3;
        } else if (index != -1) {
            if (checkedImage != null && uncheckedImage != null) {
                x += checkedImage.getWidth() + 3;
            } else {
                x += DisplayManager.getInstance().textWidth(index + "") + 3;
            }
        }

        if (image != null && image.image != null) {
            this.image.paintContent(g, s, 6, h, selected);
        } else if (index != -1) {
            // The number is centred at x 3, or half a checkbox width further right when the images
            // are set.
            int tx = 3;
            if (checkedImage != null && uncheckedImage != null) {
                g.drawImage(selected ? checkedImage : uncheckedImage, tx, (h
                        / 2 + 2), Graphics.VCENTER | Graphics.LEFT);
                tx += checkedImage.getWidth() / 2;
            }
            g.setColor(selected ? Theme.selectedIndexColor : Theme.indexColor);
            TextWrap.drawText(g, index + "", tx, h / 2, Graphics.HCENTER | Graphics.VCENTER);
        }

        paintLabel(g, s, x, ypad, layoutWidth, textHeight, selected);

        // paint the arrow if applicable
        if (hasArrow) {
            int aHeight = asize[1];
            if (aHeight % 2 == 0) {
                aHeight -= 1;
            }// make odd never even
            int aWidth = asize[0];

            // The arrow points right, 3 px from the right edge and centred vertically.
            int tx = w - 3 - aWidth;
            int ty = (h - aHeight) / 2;
            g.setColor(selected ? WidgetRenderer.getTextColor() : WidgetRenderer.getForegroundColor());
            g.fillTriangle(tx, ty, tx, ty + (aHeight), tx + aWidth, ty
                    + (aHeight / 2) + 1);
        }
    }

    private void paintLabel(Graphics g, WidgetRenderer s, int x, int y, int w,
            int h, boolean selected) {
        int color = selected ? Theme.selectedTextColor : Theme.textColor;
        textLayout.fontColor = color;
        textLayout.paint(g, s, parent, x, y, w, h, selected);
    }

    /** Returns the [width, height] required for this component. */
    public final int[] computePreferredSize(WidgetRenderer s, int w, int h) {
        int[] arrow = getArrowSize();

        // space for the dimensions
        int layoutWidth = w - 9 - arrow[0];
        // space for the image or the number
        if (image != null && image.image != null) {
            layoutWidth -= (image.image.getWidth() + 3);
        } else if (index != -1) {
            if (checkedImage != null && uncheckedImage != null) {
                layoutWidth -= (checkedImage.getWidth() + 3);
            } else {
                layoutWidth -= (DisplayManager.getInstance().textWidth(index
                        + "") + 3);
            }
        }

        int[] dim = layoutLabel(s, layoutWidth, h);
        // Height is the tallest of text, arrow and leading image, plus 12 px. For example, text 20
        // and a 24 px image give 36.
        int height = Math.max(dim[1], arrow[1]);
        if (image != null && image.image != null) {
            if (height < image.image.getHeight()) {
                height = image.image.getHeight();
            }
        } else if (index != -1) {
            if (checkedImage != null && uncheckedImage != null) {
                if (height < checkedImage.getHeight()) {
                    height = checkedImage.getHeight();
                }
            }
        }
        // get the menu height here
        height += 12;
        return new int[] { w, height };
    }

    /** Lays out the labels and returns the same. */
    private int[] layoutLabel(WidgetRenderer s, int layoutWidth, int h) {
        textLayout.setText(getLabel());
        return textLayout.getPreferredComponentSize(s, layoutWidth, h);
    }

    /** Returns the [width, height] of the arrow. */
    private static int[] getArrowSize() {
        // Arrow height is 4/5 of a line, made odd, and the width is half of that. For example, a
        // 16 px line gives 12, then 11, and a width of 5.
        int height = (DisplayManager.getInstance().getLineHeight() * 4) / 5;
        if (height % 2 == 0) {
            height -= 1;
        }// make odd never even
        int width = height / 2;
        return new int[] { width, height };
    }

    public final boolean isFocusable() {
        return true;
    }

    public final void handleKey(int action) {
        // Only action 3000, the centre key, triggers select. Every action is still passed on.
        if (action == 3000) {
            select();
        }
        super.handleKey(action);
    }

    public final void pointerPressed(int x, int y) {
        select();
        super.pointerPressed(x, y);
    }

    /*
     * Sets the checked and unchecked images.
     */
    public static void setImages(Image checked, Image unchecked) {
        // Shared by all entries. Both must be set, or the number is drawn as text instead.
        checkedImage = checked;
        uncheckedImage = unchecked;
    }
}
