package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** 
 * The ImageBox is a simple component that renders a single png image.
 */
public final class ImageBox extends Component {

    /** The image to be rendered. */
    public Image  image;
    
    /** Loads the image at the given path and resets the component. */
    public final void load(String path) throws IOException {
        // If createImage throws, the field is never assigned and the previous image stays.
        this.image = Image.createImage(path);
        reset();
        
    }

    public final void paintContent(Graphics g, WidgetRenderer s, int w, int h, boolean selected) {
        if (image != null) {
            // horizontalAlignment sets both anchor and x: left at 0, centred at w/2, otherwise right-anchored
            // at w.
            int anchor = super.horizontalAlignment | Graphics.TOP;
                
            // center the image vertically within the area
            int y = (h - image.getHeight()) / 2;
            // Vertical centring: h 40 and a 24 px image give y 8. An image taller than h gives a
            // negative y.
            int x;
            if (horizontalAlignment == Graphics.LEFT) {
                x = 0;
            } else if (horizontalAlignment == Graphics.HCENTER) {
                x = w / 2;
            } else {
                x = w;
            }
            g.drawImage(image, x, y, anchor);
        }
    }

    public final int[] computePreferredSize(WidgetRenderer s, int w, int h) {
        // With no image loaded, or after a failed load, the box takes no room.
        if (image == null) return new int[] {0, 0};
        return new int[] {
            image.getWidth(), image.getHeight()
        };
    }
    
}
