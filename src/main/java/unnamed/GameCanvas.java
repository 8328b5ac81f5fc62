/*
 * Full-screen canvas that forwards key, pointer and command input to the one current BaseScreen
 * and paints that screen between an optional title strip and a soft-key bar. Platform flags set
 * once at class load decide whether titles and soft labels also go through the platform's Canvas
 * title and Command objects. Commands are turned back into synthetic presses of actions 1000 and
 * 2000, so they share the key path. A key press starts a Timer that repeats the action every 200
 * ms until release, hide or the next press. A shared timestamp drops presses and taps that come
 * within keyDelay of the last one.
 */
package unnamed;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

public final class GameCanvas extends Canvas implements CommandListener
{
    /**
     * Static, so the repeat task and other classes can reach it through getScreen without a canvas
     * reference; setScreen replaces it for both.
     */
    private static BaseScreen currentScreen;
    private static boolean isBlackBerry;
    private static boolean isJ9;
    private static boolean isIntent;

    /**
     * Runs once when the class loads; the three flags stay fixed afterwards and feed
     * isPlainDevice, isStandardDevice and the command priorities in setSoftLabels.
     */
    static
    {
        String platform = System.getProperty("microedition.platform");
        // A missing platform property counts as a platform with no name.
        platform = platform == null ? "" : platform.toLowerCase();

        // Throwable rather than Exception is caught, so a missing class reported as an error also
        // leaves the flag false.
        try
        {
            Class.forName("net.rim.device.api.ui.UiApplication");
            isBlackBerry = true;
        }
        catch (Throwable e)
        {
            isBlackBerry = false;
        }

        try
        {
            Class.forName("java.lang.J9VMInternals");
            isJ9 = true;
        }
        catch (Throwable e)
        {
            isJ9 = false;
        }

        // Matching uses the lowercased property, so any letter case of the substring counts; with
        // no property the empty string never matches.
        if (platform.indexOf("intent") > -1)
        {
            isIntent = true;
        }
        else
        {
            isIntent = false;
        }
    }

    /**
     * Current repeat timer, or null when no key is repeating; it is only cancelled or replaced
     * while holding the canvas lock.
     */
    private Timer repeatTimer = null;
    /**
     * leftHeld and rightHeld mark the soft keys of actions 1000 and 2000 as down so paint draws
     * their labels pressed; release and hideNotify clear them.
     */
    private boolean rightHeld;
    private boolean leftHeld;
    /**
     * The Commands most recently added by setSoftLabels, kept so the next call can remove them and
     * commandAction can tell which one fired.
     */
    private Command leftCommand;
    private Command rightCommand;
    /**
     * Time of the last handled press or tap, shared by keys and pointer; keyDelay is the gap in
     * milliseconds below which a new press is dropped.
     */
    private static long lastKeyTime;
    private static long keyDelay = 200;

    /**
     * Sets WidgetRenderer.barWidth to 8, or 14 when the device reports pointer events; lastKeyTime
     * of -1 lets the first press pass the keyDelay check.
     */
    public GameCanvas(BaseScreen initialScreen)
    {
        currentScreen = initialScreen;
        setFullScreenMode(true);
        WidgetRenderer.barWidth = 8;

        try
        {
            if (hasPointerEvents())
            {
                WidgetRenderer.barWidth = 14;
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        setCommandListener(this);
        lastKeyTime = -1;
    }

    public final void setScreen(BaseScreen screen)
    {
        currentScreen = screen;
    }

    /**
     * Synchronized with the block in keyPressed, so cancelling and replacing the timer cannot
     * interleave between threads.
     */
    private synchronized void stopRepeat()
    {
        if (repeatTimer != null)
        {
            repeatTimer.cancel();
            repeatTimer = null;
        }
    }

    public final void keyPressed(int keyCode)
    {
        // Example: with keyDelay 200, a press 150 ms after the last handled one returns here with
        // no effect, while one at 250 ms is handled.
        if ((System.currentTimeMillis() - lastKeyTime) < keyDelay)
        {
            return;
        }

        // Actions 1000 and 2000 are the left and right soft keys; every other action is passed to
        // the screen as navigation.
        final int action = DeviceKeys.toGameAction(keyCode);
        // Any repeat left from an earlier press is cancelled before a new one is scheduled, so
        // this path keeps at most one timer live.
        stopRepeat();

        if ((action != 1000) && (action != 2000))
        {
            currentScreen.handleNavigation(action);
        }

        if (action == 1000)
        {
            // Show the pressed state of the soft key.
            if (currentScreen.hasSoftKeys())
            {
                leftHeld = true;
                // The forced repaint draws the pressed label before activateCurrent runs, since
                // that call may move to another screen.
                repaintSoftKeys(true);
            }

            currentScreen.activateCurrent();
        }
        else if (action == 2000)
        {
            // Show the pressed state of the soft key.
            if (currentScreen.hasSoftKeys())
            {
                rightHeld = true;
                repaintSoftKeys(true);
            }

            currentScreen.onExit();
        }

        synchronized (this)
        {
            repeatTimer = new Timer();
            // First run 200 ms after the press, then every 200 ms, until stopRepeat cancels it on
            // release, hide or the next press.
            repeatTimer.schedule(new TimerTask()
                {
                    private int keyAction = action;

                    public final void run()
                    {
                        // The screen is looked up at each tick, so after a screen change repeats
                        // reach the new screen; a screen with repeat disabled makes each tick do
                        // nothing.
                        if (GameCanvas.getScreen().isRepeatEnabled())
                        {
                            try
                            {
                                GameCanvas.getScreen().onKeyRepeated(keyAction);
                            }
                            catch (Throwable e)
                            {
                                // Errors from the screen's repeat handler are printed and
                                // swallowed here, so they do not escape the task.
                                e.printStackTrace();
                            }
                        }
                        else
                        {
                            return;
                        }
                    }
                }, 200, 200);
        }

        // Requests a collection after each handled press, then stamps lastKeyTime so the delay
        // counts from the end of the handling.
        System.gc();
        Runtime.getRuntime().gc();
        lastKeyTime = System.currentTimeMillis();
    }

    public final void keyReleased(int keyCode)
    {
        // Release has no keyDelay check, so it cancels repeat and reaches the screen even when the
        // matching press was dropped.
        stopRepeat();

        int action = DeviceKeys.toGameAction(keyCode);
        currentScreen.onKeyReleased(action);

        if (currentScreen.hasSoftKeys())
        {
            // Release clears the flag that the press set: leftHeld for 1000, rightHeld for 2000.
            if (action == 1000)
            {
                leftHeld = false;
                repaintSoftKeys(false);
            }
            else if (action == 2000)
            {
                rightHeld = false;
                repaintSoftKeys(false);
            }
        }
    }

    public final void pointerPressed(int x, int y)
    {
        // Taps share the keys' timestamp, so a tap right after a key press is dropped as well.
        if ((System.currentTimeMillis() - lastKeyTime) < keyDelay)
        {
            return;
        }

        boolean keyActivated = false;

        if (currentScreen.hasSoftKeys())
        {
            int bottomBarHeight = WidgetRenderer.getBottomBarHeight();

            // A tap inside the bottom bar acts as a soft key and does not reach the screen's
            // content.
            if (y > (super.getHeight() - bottomBarHeight))
            {
                int w = super.getWidth();

                // With a center key the bar is split into thirds and the middle third into halves;
                // for w = 240, x up to 80 activates, x from 160 exits, 81 to 119 selects
                // center-left and 120 to 159 center-right; without one, the left half activates
                // and the right half exits.
                if (currentScreen.hasCenterKey)
                {
                    if (x <= (w / 3))
                    {
                        currentScreen.activateCurrent();
                    }
                    else if (x >= (w - (w / 3)))
                    {
                        currentScreen.onExit();
                    }
                    else if ((x < (w / 2)) && (x > (w / 3)))
                    {
                        currentScreen.selectCenterLeft();
                    }
                    else
                    {
                        currentScreen.selectCenterRight();
                    }
                }
                else if (x < (w / 2))
                {
                    currentScreen.activateCurrent();
                }
                else
                {
                    currentScreen.onExit();
                }

                keyActivated = true;
            }
        }

        boolean h = currentScreen.hasTitle();

        // Taps on the title strip are consumed with no action.
        if (!keyActivated && h && (y < WidgetRenderer.getTitleHeight()))
        {
            keyActivated = true;
        }

        if (!keyActivated)
        {
            if (h)
            {
                // Moves y into content coordinates, matching the title-height translation that
                // paint applies before drawing the screen.
                y -= WidgetRenderer.getTitleHeight();
            }

            currentScreen.onPointerPressed(x, y);
        }

        lastKeyTime = System.currentTimeMillis();
    }

    /**
     * Drags and releases are ignored; only the press is delivered.
     */
    public final void pointerDragged(int x, int y)
    {
    }

    public final void pointerReleased(int x, int y)
    {
    }

    /**
     * The title is passed to the platform only on devices flagged isJ9 or isIntent; paint draws
     * the title strip either way.
     */
    public final void setTitle(String title)
    {
        if (!isStandardDevice())
        {
            super.setTitle(title);
        }
    }

    public final void setSoftLabels(String leftLabel, String rightLabel)
    {
        // On a plain device no Commands are added and the labels appear only in the bottom bar
        // that paint draws.
        if (!isPlainDevice())
        {
            // Old commands are removed first, so repeated calls leave at most one left and one
            // right command.
            if (leftCommand != null)
            {
                removeCommand(leftCommand);
                leftCommand = null;
            }

            if (rightCommand != null)
            {
                removeCommand(rightCommand);
                rightCommand = null;
            }

            if (leftLabel != null)
            {
                int priority;

                // Left is a CANCEL and right an OK command; their priorities are swapped when
                // isBlackBerry is set.
                if (isBlackBerry)
                {
                    priority = 2;
                }
                else
                {
                    priority = 1;
                }

                leftCommand = new Command(leftLabel, Command.CANCEL, priority);
                addCommand(leftCommand);
            }

            if (rightLabel != null)
            {
                int priority;

                if (isBlackBerry)
                {
                    priority = 1;
                }
                else
                {
                    priority = 2;
                }

                rightCommand = new Command(rightLabel, Command.OK, priority);
                addCommand(rightCommand);

                // The placeholder becomes leftCommand, so choosing it in commandAction still runs
                // the left-key action 1000.
                if ((isJ9 || isIntent) && (leftLabel == null))
                {
                    // Add an empty left command when only a right label is set.
                    leftCommand = new Command("", Command.CANCEL, 1);
                    addCommand(leftCommand);
                }
            }
        }
    }

    public final void commandAction(Command command, Displayable d)
    {
        // Each command is replayed as a press and release of its soft-key action, so it goes
        // through the same debounce, activateCurrent or onExit call and held-flag handling as a
        // hardware soft key.
        if ((leftCommand != null) && (command == leftCommand))
        {
            keyPressed(1000);
            keyReleased(1000);
        }

        if ((rightCommand != null) && (command == rightCommand))
        {
            keyPressed(2000);
            keyReleased(2000);
        }
    }

    public static boolean isPlainDevice()
    {
        // True only when none of the three platform flags is set; isStandardDevice ignores
        // isBlackBerry.
        return !isBlackBerry && !isJ9 && !isIntent;
    }

    public static boolean isStandardDevice()
    {
        return !isJ9 && !isIntent;
    }

    /**
     * Stops repeating and clears both held flags, so no action repeats while hidden and no label
     * is drawn pressed when the canvas returns.
     */
    public final void hideNotify()
    {
        stopRepeat();
        rightHeld = false;
        leftHeld = false;
        super.hideNotify();
    }

    private void repaintSoftKeys(boolean force)
    {
        // Repaints only the bottom bar strip; with force, serviceRepaints draws it before this
        // method returns.
        int barHeight = WidgetRenderer.getBottomBarHeight();
        repaint(0, getHeight() - barHeight, getWidth(), barHeight);

        if (force)
        {
            serviceRepaints();
        }
    }

    /**
     * Lays the canvas out as title strip, content and bottom bar; for example height 320 with
     * title 30 and bar 40 gives content 250 pixels tall with its origin at y 30, and the bar
     * starting at by = 280.
     */
    public final void paint(Graphics g)
    {
        try
        {
            int width = getWidth();
            int height = getHeight();
            int clippedRegionHeight = 0;

            int barHeight = 0;

            String title = null;
            String leftLabel = null;
            String rightLabel = null;

            // The incoming clip is saved so each region can restore it after narrowing the clip to
            // itself.
            int x = g.getClipX();
            int y = g.getClipY();
            int w = g.getClipWidth();
            int h = g.getClipHeight();

            // With titleHidden set, no title or bar space is reserved and the screen content gets
            // the whole canvas.
            if (!currentScreen.titleHidden)
            {
                title = currentScreen.title;

                if (currentScreen.hasTitle())
                {
                    clippedRegionHeight = WidgetRenderer.getTitleHeight();
                }

                if (currentScreen.hasSoftKeys())
                {
                    leftLabel = currentScreen.leftLabel;
                    rightLabel = currentScreen.rightLabel;

                    // Null labels become empty strings so drawCommandLabels always receives text.
                    if (leftLabel == null)
                    {
                        leftLabel = "";
                    }

                    if (rightLabel == null)
                    {
                        rightLabel = "";
                    }

                    barHeight = WidgetRenderer.getBottomBarHeight();
                }

                height = height - clippedRegionHeight - barHeight;

                // Translate the origin for the canvas.
                g.translate(0, clippedRegionHeight);
                g.clipRect(0, 0, width, height);
            }

            // Content is painted only when the clip reaches it, for example not when only the
            // soft-key bar was asked to repaint.
            if (BaseScreen.intersectsClip(g, 0, 0, width, height))
            {
                BaseScreen.paintChrome(g);

                g.setColor(WidgetRenderer.getDefaultColor());
                currentScreen.paint(g);
            }

            // Translate the origin for the soft labels.  Note that this complements the canvas translation.
            g.translate(0, -clippedRegionHeight);

            // Reset clip region.
            g.setClip(x, y, w, h);

            // The title is drawn in untranslated coordinates at the top of the canvas, clipped to
            // its strip.
            if ((clippedRegionHeight > 0) && BaseScreen.intersectsClip(g, 0, 0, width, clippedRegionHeight))
            {
                g.clipRect(0, 0, width, clippedRegionHeight);
                BaseScreen.drawTitle(g, title, width, clippedRegionHeight);

                // Reset clip region.
                g.setClip(x, y, w, h);
            }

            if (barHeight > 0)
            {
                int by = getHeight() - barHeight;

                if (BaseScreen.intersectsClip(g, 0, by, width, barHeight))
                {
                    // Translate the origin for the next render call.
                    g.translate(0, by);

                    g.clipRect(0, 0, width, barHeight);

                    g.setColor(Theme.fillColor);
                    g.fillRect(0, 0, width, barHeight);

                    BaseScreen.drawCommandLabels(g, leftLabel, leftHeld, rightLabel, rightHeld, width, barHeight);

                    // Translate the origin back to the top for the next render call.
                    g.translate(0, -by);

                    // Reset clip region.
                    g.setClip(x, y, w, h);
                }
            }
        }
        catch (Throwable e)
        {
            // Any error while painting is printed and swallowed, so it does not propagate out of
            // paint.
            e.printStackTrace();
        }
        System.gc();
        Runtime.getRuntime().gc();
    }

    /**
     * Gives the repeat task and other classes the screen that input is currently sent to.
     */
    public static BaseScreen getScreen()
    {
        return currentScreen;
    }
}
