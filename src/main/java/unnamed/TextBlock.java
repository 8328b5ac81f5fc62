package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Block of text.
 */
public final class TextBlock extends Component
{
    private String[] lines;
    private int lastWidth;
    private String text;
    private int totalHeight;

    /**
     * Color that overrides the renderer setting.  A negative value will not override the renderer.  Default is -1.
     */
    public int fontColor = -1;
    /**
     * Passed to the draw routines as the highlight flag; reset() clears it.
     */
    private boolean highlight;

    /**
     * Selects the plain drawing routine when set to true.  Default is false.
     */
    private boolean plain;

    public TextBlock()
    {
    }

    public TextBlock(String text)
    {
        setText(text);
    }

    /**
     * Resets this text block so that the contents will be recalculated during the next render operation.
     */
    public final void reset()
    {
        // Dropping lines forces rewrapping on the next paint or size query.
        lines = null;
        highlight = false;
        super.reset();
    }

    /**
     * Sets the text for this text block.
     *
     */
    public final synchronized void setText(String text)
    {
        this.text = text;
        reset();
    }

    private int resolveColor(WidgetRenderer renderer)
    {
        if (fontColor >= 0)
        {
            return fontColor;
        }

        // With no color override, the renderer's text color is used.
        return WidgetRenderer.getForegroundColor();
    }

    public final synchronized void paintContent(Graphics g, WidgetRenderer renderer, int width, int height,
        boolean focus)
    {
        if (text != null)
        {
            // Use the font and color specified in the renderer.
            g.setColor(resolveColor(renderer));

            DisplayManager font = DisplayManager.getInstance();
            int lineHeight = font.getLineHeight();
            int y = 0;
            int spacing = lineHeight / 2;
            int x;

            int anchor = super.horizontalAlignment | Graphics.TOP;

            if (super.horizontalAlignment == Graphics.LEFT)
            {
                x = 0;
            }
            else if (super.horizontalAlignment == Graphics.HCENTER)
            {
                x = width / 2;
            }
            else
            {
                x = width;
            }

            // Wrap lines if needed.
            if ((lines == null) || (lastWidth != width))
            {
                lines = wrapLines(DisplayManager.getInstance(), text, width);
                lastWidth = width;
            }

            // Draw the lines of text.
            int cy = g.getClipY();
            int ch = cy + g.getClipHeight();

            for (int i = 0; i < lines.length; i++)
            {
                // A null line adds half a line height of spacing; wrapText itself never yields
                // null entries.
                if (lines[i] == null)
                {
                    y += spacing;
                }
                else
                {
                    // Only lines that overlap the clip area, vertically, are drawn; y still
                    // advances for the lines that are skipped.
                    if ((y + lineHeight) >= cy)
                    {
                        if (y <= ch)
                        {
                            if (plain)
                            {
                                TextWrap.drawPlainText(g, lines[i], x, y, anchor, highlight);
                            }
                            else
                            {
                                TextWrap.drawStyledText(g, lines[i], x, y, anchor, highlight);
                            }
                        }
                    }

                    y += lineHeight;
                }
            }

            // Records the full laid-out height, including lines outside the clip.
            totalHeight = y;
        }
    }

    public final int[] computePreferredSize(WidgetRenderer renderer, int width, int height)
    {
        int width0 = 0;
        int height0 = 0;
        totalHeight = 0;

        if (text != null)
        {
            // Wrap lines if needed.
            if ((lines == null) || (lastWidth != width))
            {
                lines = wrapLines(DisplayManager.getInstance(), text, width);
                lastWidth = width;
            }

            DisplayManager font = DisplayManager.getInstance();
            int lineHeight = font.getLineHeight();
            int spacing = lineHeight / 2;

            // Determine the widest line and the total height.
            for (int i = 0; i < lines.length; i++)
            {
                if (lines[i] == null)
                {
                    height0 += spacing;
                }
                else
                {
                    int w = DisplayManager.getInstance().textWidth(lines[i]);

                    if (w > width0)
                    {
                        width0 = w;
                    }

                    height0 += lineHeight;
                }
            }

            totalHeight = height0;
        }

        return new int[] {width0, height0};
    }

    /**
     * Breaks the given text into lines within the given width using the given renderer.
     *
     * @param font The renderer used to measure the text.
     * @param width Maximum width of pixels per line.
     * @return Array of strings with each item containing a line, or <code>null</code> if the text is null.
     */
    private static String[] wrapLines(DisplayManager font, String text, int width)
    {
        String[] lines = null;

        // Wrap lines if needed.
        if (text != null)
        {
            Vector strs = TextWrap.wrapText(text, -1, font, width);

            // A null line array is turned into an empty array by the paint and size loops not
            // handling it; only non-null text reaches here.
            if (strs != null)
            {
                lines = new String[strs.size()];
                strs.copyInto(lines);
            }
        }

        return lines;
    }
}
