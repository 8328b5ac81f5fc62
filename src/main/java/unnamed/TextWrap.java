package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Utility class for drawing and wrapping text.
 */
public final class TextWrap
{
    public static void drawPlainText(Graphics g, String text, int x, int y, int anchor, boolean bold)
    {
        DisplayManager.setBold(bold);

        DisplayManager.getInstance().drawString(g, text, x, y, g.getColor(), anchor);
    }

    public static void drawStyledText(Graphics g, String text, int x, int y, int anchor, boolean bold)
    {
        DisplayManager.setBold(bold);

        DisplayManager.getInstance().drawStyledString(g, text, x, y, g.getColor(), anchor, bold);
    }

    public static void drawText(Graphics g, String text, int x, int y, int anchor)
    {
        DisplayManager.getInstance().drawString(g, text, x, y, g.getColor(), anchor);
    }

    /**
     * Breaks the given text into lines within the given width using the given renderer.
     *
     * @param text Text to wrap.
     * @param maxLength  Maximum number of lines, or -1 for no limit.
     * @param renderer The object to use for determining the bounds of glyphs.
     * @param width    Maximum width of pixels per line.
     * @return Vector of strings with each item containing a line; never <code>null</code>.
     */
    public static Vector wrapText(String text, int maxLength, DisplayManager renderer, int width)
    {
        Vector lines = new Vector();

        // Return an empty vector for null text or a non-positive width.
        if ((text != null) && (width > 0))
        {
            int i = 0;

            while (i < text.length())
            {
                int startPos = i;
                int breakPos = i;

                while ((i < text.length()) && !isBreakChar(text.charAt(i)))
                {
                    i++;
                }

                // Check if the current word by itself is wider than the width supported by the buffer.
                int wordWidth;

                // A single word wider than the line is cut back one character at a time from its
                // end until it fits; the remainder starts the next line.
                if ((wordWidth = renderer.stringWidth(text.substring(startPos, i))) > width)
                {
                    do
                    {
                        i--;
                    }
                    while (((wordWidth -= renderer.charWidth(text.charAt(i))) > width));

                    // A first character wider than the line still takes a line of its own.
                    if (i == startPos)
                    {
                        i++;
                    }

                    breakPos = i;
                }
                else
                {
                    // Otherwise whole words are added to the line until the next one would
                    // overflow, a newline is hit or the text ends.
                    boolean exitInner = false;

                    do
                    {
                        int spaceStart = i;

                        // Trailing spaces are excluded from the line because breakPos is set to
                        // spaceStart, before them.
                        while ((i < text.length()) && (text.charAt(i) == ' '))
                        {
                            i++;
                        }

                        if (i == text.length())
                        {
                            breakPos = spaceStart;
                            exitInner = true;
                        }
                        else
                        {
                            switch (text.charAt(i))
                            {
                                // New line is encountered so make the current line a complete line and continue with the next.
                                case '\n':
                                    breakPos = spaceStart;
                                    // The newline itself is consumed so the next line starts after
                                    // it; two newlines in a row give an empty line.
                                    i++;
                                    exitInner = true;

                                    break;

                                // Check if the pixel width has become greater than width specified.
                                default:

                                    // The measured range ends at the first non-space character
                                    // after the spaces, so the spaces count towards the width.
                                    int w = renderer.stringWidth(text.substring(
                                                startPos, i));

                                    if (w > width)
                                    {
                                        breakPos = spaceStart;
                                        exitInner = true;
                                    }

                                    break;
                            }
                        }

                        if (!exitInner)
                        {
                            int wordStart = i;

                            do
                            {
                                i++;
                            }
                            while ((i < text.length()) && !isBreakChar(text.charAt(i)));

                            // If adding this word overflows, the line ends before the spaces and i
                            // is rewound to the word start so the word begins the next line.
                            if (renderer.stringWidth(text.substring(startPos, i)) > width)
                            {
                                exitInner = true;
                                breakPos = spaceStart;
                                i = wordStart;
                            }
                        }
                    }
                    while (!exitInner);
                }

                // Spaces between the break and the next word are not skipped here; they are
                // consumed by the inner space loop on the next pass or measured into the next
                // line.
                lines.addElement(text.substring(startPos, breakPos));

                // Stops once maxLength lines are collected; -1 means no limit. A maxLength of 0
                // still yields one line, since the check follows the add.
                if ((maxLength == -1) || (lines.size() < maxLength))
                {
                }
                else
                {
                    break;
                }
            }
        }

        return lines;
    }

    /**
     * Only a space and a newline end a word; tabs and other whitespace are treated as part of a
     * word.
     */
    private static boolean isBreakChar(char c)
    {
        return (c == ' ') || (c == '\n');
    }
}
