/*
 * Static holder of shared menu text, paging state, colors and images that other classes read and
 * write directly. Images load during class initialization in textual order, and loadImage turns
 * any failure into null.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class Theme
{
    public static String title;
    public static String bodyText;
    public static String infoText;
    public static Image background = loadImage("/bg.png");
    public static Image tiledBackground;
    public static String[] itemNames;
    public static String[] subItemNames;
    public static Vector descriptions;
    public static int counter;
    public static int menuLevel = 0;
    /**
     * pageStart is the first item index on the current page and moves by pageSize; footerCount is
     * how many trailing itemNames are unnumbered footer entries.
     */
    public static int pageSize = 20;
    public static int pageStart = 0;
    public static int pageAnchor = 0;
    public static int focusIndex = 0;
    public static int selectedIndex = 0;
    public static int footerCount = 2;
    public static boolean debugMode = false;
    public static int scrollLineColor = 0;
    public static int scrollArrowColor = 0;
    public static int cardColor = 12856667;
    public static int thumbGripColor = 0;
    public static int subtleColor = 11196184;
    public static int whiteColor = 16777215;
    public static int fillColor = 7738379;
    public static int indexColor = 0;
    public static int selectedIndexColor = 0;
    public static int thumbBorderColor = 0;
    public static int accentColor = 4918622;
    public static int textColor = 16777215;
    public static boolean useItemColor;
    public static boolean detailOpen;
    public static int itemBackground = 4918622;
    public static int selectedBackground = 11075754;
    public static int borderLight = 16593919;
    public static int borderDark = 5505109;
    public static int prevArrowColor = 16777215;
    public static int selectedTextColor = 16774399;
    public static int nextArrowColor = 16777215;
    public static int colorB = 0;
    public static int highlightColor = 16774399;

    /**
     * Loads an image and discards the result.
     */
    static
    {
        loadImage("/globe.png");
    }

    /**
     * A missing resource leaves these null; MainMenu passes both images to MenuEntry.setImages.
     */
    public static Image pressedBackground = loadImage("/keypress_back_gray.png");
    public static Image normalBackground = loadImage("/keypress_back.png");

    private static Image loadImage(String imagePath)
    {
        Image image = null;

        try
        {
            // Any exception, including a missing resource, is swallowed and null is returned.
            image = Image.createImage(imagePath);
        }
        catch (Exception e)
        {
        }

        return image;
    }
}
