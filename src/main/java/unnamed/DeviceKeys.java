/*
 * Detects the handset family once, when the class is first loaded, and fixes the raw key codes for
 * its soft keys, centre key, clear key and arrows. The static block first matches the platform
 * property against two vendor names. It then probes for vendor-specific classes, and each later
 * probe runs only while no family has been found. If nothing matches, it falls back to the first
 * family. toGameAction then turns a raw key code into one of eight action codes from 1000 to 8000
 * and passes any other code through unchanged.
 */
package unnamed;

public final class DeviceKeys
{
    /**
     * Family identifiers stored in platformType; families 1, 2 and 4 share one key layout, and
     * families 3 and 5 each have their own.
     */
    public static int KEY_1 = 1;
    public static int KEY_2 = 2;
    public static int KEY_3 = 3;
    public static int KEY_4 = 4;
    public static int KEY_5 = 5;

    /**
     * Holds -1 only while the static block runs; the fallback at its end turns -1 into KEY_1, so
     * after class loading it holds one of the five identifiers.
     */
    public static int platformType = -1;

    static
    {
        KEY_1 = 1;
        KEY_2 = 2;
        KEY_3 = 3;
        KEY_4 = 4;
        KEY_5 = 5;

        // A missing platform property skips the name checks; the class probes below still run.
        String manufacturer = System.getProperty("microedition.platform");

        platformType = -1;

        if (manufacturer != null)
        {
            // Lower-casing first makes the substring checks below ignore the case of the reported
            // platform name.
            manufacturer = manufacturer.toLowerCase();

            if (manufacturer.indexOf("nokia") != -1)
                {
                platformType = KEY_1;
            }
            else if (manufacturer.indexOf("sonyericsson") != -1)
                {
                platformType = KEY_2;
            }
        }

        if (platformType == -1)
            {
            // Class.forName throws ClassNotFoundException when the class is absent, so each empty
            // handler just leaves platformType at -1 for the next group of probes.
            try
                {
                Class.forName("com.samsung.util.Vibration");
                platformType = KEY_4;
            }
            catch (ClassNotFoundException classNotFoundException)
                {
            }
        }

        if (platformType == -1)
            {
            // Any one of the four classes in this nested chain is enough; each inner probe runs
            // only if the one before it failed.
            try
                {
                Class.forName("com.motorola.multimedia.Vibrator");
                platformType = KEY_3;
            }
            catch (ClassNotFoundException classNotFoundException3)
                {
                try
                    {
                    Class.forName("com.motorola.graphics.j3d.Effect3D");
                    platformType = KEY_3;
                }
                catch (ClassNotFoundException classNotFoundException1)
                    {
                    try
                        {
                        Class.forName("com.motorola.multimedia.Lighting");
                        platformType = KEY_3;
                    }
                    catch (ClassNotFoundException classNotFoundException2)
                        {
                        try
                            {
                            Class.forName("com.motorola.multimedia.FunLight");
                            platformType = KEY_3;
                        }
                        catch (ClassNotFoundException classNotFoundException4)
                            {
                        }
                    }
                }
            }
        }

        // Same chained probing for a third group of classes, tried last.
        if (platformType == -1)
            {
            try
                {
                Class.forName("mmpp.media.MediaPlayer");
                platformType = KEY_5;
            }
            catch (ClassNotFoundException classNotFoundException4)
                {
                try
                    {
                    Class.forName("mmpp.phone.Phone");
                    platformType = KEY_5;
                }
                catch (ClassNotFoundException classNotFoundException5)
                    {
                    try
                        {
                        Class.forName("mmpp.lang.MathFP");
                        platformType = KEY_5;
                    }
                    catch (ClassNotFoundException classNotFoundException)
                        {
                        try
                            {
                            Class.forName("mmpp.media.BackLight");
                            platformType = KEY_5;
                        }
                        catch (ClassNotFoundException classNotFoundException6)
                            {
                        }
                    }
                }
            }
        }

        // The unidentified case shares the layout of families 1, 2 and 4 and is then recorded as
        // family 1.
        if (platformType == -1 || platformType == KEY_1 || platformType == KEY_2 || platformType == KEY_4)
        {
            if (platformType == -1)
            {
                platformType = KEY_1;
            }

            leftSoftKey = -6;
            rightSoftKey = -7;
            dpadCenter = -5;
            clearKey = -8;
            upArrow = -1;
            downArrow = -2;
            leftArrow = -3;
            rightArrow = -4;
        }
        else if (platformType == KEY_3)
        {
            // Family 3 uses its own codes; here -6 is the down arrow, whereas under the default
            // layout -6 is the left soft key.
            leftSoftKey = -21;
            rightSoftKey = -22;

            dpadCenter = -20;
            clearKey = -8;
            upArrow = -1;
            downArrow = -6;
            leftArrow = -2;
            rightArrow = -5;
        }
        else if (platformType == KEY_5)
        {
            leftSoftKey = -202;
            rightSoftKey = -203;

            dpadCenter = -5;
            clearKey = -8;
            upArrow = -1;
            downArrow = -2;
            leftArrow = -3;
            rightArrow = -4;
        }
    }

    /**
     * Compares keyCode against the eight stored codes in a fixed order and returns the first
     * match's action code: 1000 left soft, 2000 right soft, 3000 centre, 4000 clear, 5000 up, 6000
     * down, 7000 left, 8000 right. For example, -21 gives 1000 on family 3 but is returned as -21
     * on the other families. Codes that match none come back unchanged, so callers receive both
     * raw and action codes from this one method.
     */
    public static int toGameAction(int keyCode)
    {
        if (keyCode == leftSoftKey) {
            return 1000;
        }
        if (keyCode == rightSoftKey) {
            return 2000;
        }
        if (keyCode == dpadCenter) {
            return 3000;
        }
        if (keyCode == leftArrow) {
            return 7000;
        }
        if (keyCode == rightArrow) {
            return 8000;
        }
        if (keyCode == upArrow) {
            return 5000;
        }
        if (keyCode == downArrow) {
            return 6000;
        }
        if (keyCode == clearKey) {
            return 4000;
        }
        return keyCode;
    }

    /**
     * These fields have no initialisers, so the values the static block assigns to them through
     * forward references are not overwritten when the declarations are reached.
     */
    private static int rightSoftKey;
    private static int leftSoftKey;
    private static int dpadCenter;
    private static int clearKey;
    private static int rightArrow, 
                       leftArrow, 
                       upArrow, 
                       downArrow;
}
