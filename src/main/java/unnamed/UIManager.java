package unnamed;

import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

/**
 * Holds the display and the screen now shown. init must run before show.
 */
public final class UIManager {

    private static WidgetRenderer chrome = new WidgetRenderer();
    private static javax.microedition.lcdui.Display display;
    private static BaseScreen currentScreen;

    /** Must be called before using this class. */
    public static void init(MIDlet midlet) {
        if (midlet == null) throw new IllegalArgumentException();
        display = javax.microedition.lcdui.Display.getDisplay(midlet);
    }

    public static WidgetRenderer getChrome() {
        return chrome;
    }

    /** Shows the given displayable as the current screen. */
    public static void show(BaseScreen current, Displayable screen) {
        if (display == null) throw new IllegalStateException(
                "Must first call UIManager.init");
        if (screen == null) throw new IllegalArgumentException();

        // Locked on the display so that concurrent show calls swap screens one at a time.
        synchronized (display) {
            // leave the previous screen
            if (currentScreen != null) {
                try {
                    // A failing onLeave is ignored so the switch still happens.
                    currentScreen.onLeave();
                } catch (Throwable t) {
                }
            }

            currentScreen = current;
            // All screens share one canvas, so setCurrent is skipped when that canvas is already
            // current.
            if (display.getCurrent() != screen) {
                display.setCurrent(screen);
            }

            BaseScreen.enterFullScreen();
        }
    }

    /** Returns the screen that will be painted at the current moment. */
    public static BaseScreen getCurrentScreen() {
        return currentScreen;
    }
}
