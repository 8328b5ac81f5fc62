/*
 * Loads text resources from the /out/ folder of the application's resources and stores the results
 * in Theme's static fields. readStream reads each file whole and decodes it as UTF-8. Menu and
 * submenu files hold a count line and one name per line, and menu files also end with a level
 * value; the digits of the count and the level are stored shifted by 1536 and shifted back before
 * parsing. loadMenus also fills two language-dependent names and starts a background thread for
 * the disclaimer, about and promo files, while loadDetail records the selected item and reads its
 * detail file. Each method catches its own failures and prints or ignores them instead of passing
 * them to the caller.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Vector;

public final class TextLoader
{
    /**
     * Replaced on every getInstance call, so the shared loader always uses the most recent code.
     */
    private String languageCode;

	/**
	 * -1 until loadDetail stores the selected item index.
	 */
	public int currentIndex = -1;

    public static TextLoader instance = null;

    /**
     * The private constructor registers each new loader as the shared instance, so only
     * getInstance creates loaders.
     */
    private TextLoader() { instance = this; currentIndex = -1; }

    public static TextLoader getInstance(String code)
    {
        // The first call creates the shared loader; later calls reuse it and only replace the
        // language code.
        if (instance == null) { new TextLoader(); }
        instance.languageCode = code;
        return instance;
    }

    public void loadAppName()
    {
        try
        {
            // The leading slash makes the path absolute. A missing resource makes
            // getResourceAsStream return null, so close throws after title has already been
            // assigned whatever readStream returned, and the handler prints the error.
            InputStream inputStream = getClass().getResourceAsStream("/out/appName.txt");
            Theme.title = readStream(inputStream);
            inputStream.close();
        } catch (Exception ex) { ex.printStackTrace(); }
    }

    public void loadMenus()
    {
        try
        {
            InputStream inputStream = getClass().getResourceAsStream("/out/title.txt");
            String content = readStream(inputStream);
            inputStream.close();

            int start = 0;
            int end;
            String value = "";
            try
            {
                // The count line runs from the start to the first newline at or after index 1.
                // Each of its characters is shifted down by 1536 and the result is parsed as a
                // decimal integer, so a character coded 1589 becomes 53, the digit 5.
                end = content.indexOf("\n", 1);
                value = content.substring(start, end).trim();
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < value.length(); i++) {
                    sb.append((char)(value.charAt(i) - 1536));
                }
                int count = Integer.parseInt(sb.toString());

                // The array has footerCount extra slots after the loaded names, and the language
                // block below fills the first two of them. With footerCount below 2 that block
                // throws, and the handler prints the error. A language code not listed below
                // leaves those slots null. counter holds the full length, and pageSize takes it
                // only while still unset at -1.
                Theme.itemNames = new String[count + Theme.footerCount];
                Theme.counter = count + Theme.footerCount;

                if (Theme.pageSize == -1) {
                    Theme.pageSize = Theme.itemNames.length;
                }

                for (int i = 0; i < count; i++) 
                {
                    // Each name is the text up to the next newline, trimmed, and end advances to
                    // that newline; the last name may run to the end of the content instead.
                    if (content.indexOf("\n", end + 1) > 0)
                    {
                        value = content.substring(end + 1, (end = content.indexOf("\n", end + 1))).trim();
                        Theme.itemNames[i] = value;
                    }
                    else 
                    {
                        value = (content.substring(end + 1, content.length())).trim();
                        Theme.itemNames[i] = value;
                    }
                    System.gc();
                    Runtime.getRuntime().gc();
                }
                    
                try
                {
                    // Whatever follows the last consumed newline is read as the menu level, using
                    // the same shift; a missing or unparsable value sets the level to 0.
                    value = content.substring(end + 1, content.length()).trim();

                    StringBuffer sb1 = new StringBuffer();
                    for (int j = 0; j < value.length(); j++) 
                    {
                        sb1.append((char)(value.charAt(j) - 1536));
                    }
                    Theme.menuLevel = Integer.parseInt(sb1.toString());
                }
                catch (Exception ex) {
                    System.out.println(" setting TOTAL_NO_OF_SUB_MENU_LVL 0");
                    Theme.menuLevel = 0;
                }

                // Two extra item names, based on language
                if (languageCode.equals("HI"))
                {
                    Theme.itemNames[count] = "\u00e7\u00df\u00df\u00daD\u00e6";
                    Theme.itemNames[count + 1] = "\u00a5S\u00df\u00e8\u00b7\u00f3\u00daD\u00e6";
                }
                else if (languageCode.equals("GU"))
                {
                    Theme.itemNames[count] = "\u00ecT<\u00c3I<";
                    Theme.itemNames[count + 1] = "\u00b1VT<\u00ed\u00c0\u00eb\u00df";
                }
                else if (languageCode.equals("MA"))
                {
                    Theme.itemNames[count] = "\u00e7\u00df\u00e1\u00d8\u00b7";
                    Theme.itemNames[count + 1] = "\u00a5S\u00df\u00e8\u00b7\u00daD\u00e6";
                }
                else if (languageCode.equals("BN"))
                {
                    Theme.itemNames[count] = "\u00fc\u00a5\u00a4g\u00cf\u00fb";
                    Theme.itemNames[count + 1] = "\u00f0\u00b1\u00bf\u00f5 \u00f3\u00bf\u00bb\u00ee\u00c9\u00b1\u00e1";
                }
                else if (languageCode.equals("PN"))
                {
                    Theme.itemNames[count] = "\u00c7\u00f2\u00f2\u00f0\u00e9";
                    Theme.itemNames[count + 1] = "\u00c1\u00c3\u00f2\u00c6\u00d5\u00f0\u00e9";
                }
                else if (languageCode.equals("ML"))
                {
                    Theme.itemNames[count] = "\u00d8\u00f6\u00cct\u00df\u00ba\u00ee\u00ed";
                    Theme.itemNames[count + 1] = "\u00c8\u00df\u00f8\u00de\u00b5\u00f8\u00c3\u00f6";
                }
                else if (languageCode.equals("KN"))
                {
                    Theme.itemNames[count] = "y\u00e5\u00e9(\u00c6\u00e5\u00e9";
                    Theme.itemNames[count + 1] = "\u00e3\u00e5y\u00e5\u00e9@-\u00c2\u00e6y\u00e5\u00c2\u00e5\u00c5\u00f0";
                }
                else if (languageCode.equals("TG"))
                {
                    Theme.itemNames[count] = "k\u00c9\u00e4\u00a2\u00e4\u00c5";
                    Theme.itemNames[count + 1] = "i\u00a2\u00e6\u00b7\u00e4\u00a2\u00e4\u00c5";
                }
                else if (languageCode.equals("TM"))
                {
                    Theme.itemNames[count] = "\u00b0\u00b8\u00bc\u00b8\u00ba";
                    Theme.itemNames[count + 1] = "x\u00dc\u00d5\u00b1 \u00b1U\u00b0\u00bce";
                }
                else if (languageCode.equals("EN"))
                {
                    Theme.itemNames[count] = "\u0641\u0662\u066f\u0675\u0674";
                    Theme.itemNames[count + 1] = "\u0644\u0669\u0673\u0663\u066c\u0661\u0669\u066d\u0665\u0672";
                }
            } catch (Exception ex) { ex.printStackTrace(); }

            // The extra files are read on a separate thread, so Theme.infoText and Theme.bodyText
            // may still hold earlier values when loadMenus returns, and the thread starts even if
            // the parsing above failed. getClass here belongs to the anonymous Runnable, which
            // makes no difference because the paths are absolute.
            new Thread(new Runnable()
            {
                public void run()
                {
                    // Any failure, including a missing file, silently ends the thread and skips
                    // the files after it.
                    try
                    {
                        // Disclaimer text
                        InputStream inputStream = getClass().getResourceAsStream("/out/discl.txt");
                        Theme.infoText = readTextFrom(TextLoader.this, inputStream);
                        inputStream.close();
                        // About text
                        inputStream = getClass().getResourceAsStream("/out/abt.txt");
                        Theme.bodyText = readTextFrom(TextLoader.this, inputStream);
                        inputStream.close();
                        // Promo text, read but not kept
                        inputStream = getClass().getResourceAsStream("/out/promo.txt");
                        readTextFrom(TextLoader.this, inputStream);
                        inputStream.close();
                        System.gc();
                        Runtime.getRuntime().gc();
                    }
                    catch (Exception ex)
                    {
                    }
                }
            }).start();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Reads /out/submenuN.txt, where N is index in decimal. The format is the same
     * count-then-lines layout as loadMenus, with no level value and no extra names, and counter is
     * set to the submenu count.
     */
    public void loadSubMenu(int index)
    {
        try
        {
            InputStream inputStream = getClass().getResourceAsStream("/out/submenu" + index + ".txt");
            String content = readStream(inputStream);
            inputStream.close();

            int start = 0;
            int end;
            String value = "";
            try
            {
                end = content.indexOf("\n", 1);
                value = content.substring(start, end).trim();
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < value.length(); i++) {
                    sb.append((char)(value.charAt(i) - 1536));
                }
                int count = Integer.parseInt(sb.toString());

                Theme.subItemNames = new String[count];
                Theme.counter = count;

                for (int i = 0; i < count; i++) 
                {
                    if (content.indexOf("\n", end + 1) > 0)
                    {
                        value = content.substring(end + 1, (end = content.indexOf("\n", end + 1))).trim();
                        Theme.subItemNames[i] = value;
                    }
                    else 
                    {
                        value = (content.substring(end + 1, content.length())).trim();
                        Theme.subItemNames[i] = value;
                    }
                    System.gc();
                    Runtime.getRuntime().gc();
                }
            } catch (Exception ex) { ex.printStackTrace(); }
        } 
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Builds the file name by writing itemIndex and then subItemNumber in decimal, so (3, 0) reads
     * /out/IDS_D30.txt. The whole text becomes the only element of a fresh Vector. A failed open
     * leaves the vector empty, while a stream that fails during the read adds null.
     */
    public void loadDetail(int itemIndex, int subItemNumber) 
    {
        Theme.descriptions = new Vector();

        currentIndex = itemIndex;

        // With no submenu level the item index becomes the page anchor; otherwise the subitem
        // number becomes the focus index.
        if (Theme.menuLevel == 0) {
            Theme.pageAnchor = currentIndex;
        } else {
            Theme.focusIndex = subItemNumber;
        }

        try 
        {
            InputStream inputStream = getClass().getResourceAsStream("/out/IDS_D" + itemIndex + subItemNumber + ".txt");
            String content = readStream(inputStream);
            inputStream.close();
            Theme.descriptions.addElement(content);
        }
        catch (Exception ex) { ex.printStackTrace(); }
        System.gc();
        Runtime.getRuntime().gc();
    }

    /**
     * Holds the stream wrapper only while a read is in progress; a successful read sets it back to
     * null, and a failed one leaves it set.
     */
    public ResourceStream reader;
    
    /**
     * Copies the stream in 512-byte chunks into memory, then decodes all the bytes as UTF-8 at
     * once, so a multi-byte character split across chunks is still decoded correctly. Any
     * Throwable, including running out of memory, makes it return null. The caller still owns the
     * stream and closes it.
     */
    private String readStream(InputStream inputStream)
    {
        String content = null;
        try 
        {
            reader = new ResourceStream(inputStream);
            int totalBytesRead = 0, chunkSize = 512;
            byte[] buffer = new byte[chunkSize];
            ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
            while ((totalBytesRead = reader.read(buffer, 0, buffer.length)) != -1)
            {
                byteOut.write(buffer, 0, totalBytesRead);
            }
            byte[] data = byteOut.toByteArray();
            content = new String(data, "UTF-8");
            reader = null;
        }
        catch (Throwable e)
        {
            // an unreadable resource yields null
        } 
        finally
        {
            System.gc();
            Runtime.getRuntime().gc();
        }
        return content;
    }

    /**
     * Delegates to the given loader's readStream; the background thread in loadMenus reads its
     * files through it.
     */
    public static String readTextFrom(TextLoader loader, InputStream inputStream)
    {
        return loader.readStream(inputStream);
    }
}
