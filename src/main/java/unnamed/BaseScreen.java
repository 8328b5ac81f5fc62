package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

/**
 * A screen represents a single page that the user can interact with. All
 * screens are painted on one shared canvas. A screen may have a title and
 * soft labels; the on* methods are called for the matching events.
 */
public abstract class BaseScreen {
	/**
	 * One canvas is shared by all screens and is created by the first screen built. show, setTitle
	 * and the size getters need it, so some screen must exist before any of them is called.
	 */
	private static GameCanvas canvas = null;
	public boolean titleHidden = false;
	public boolean commandsHidden = false;
	/** Set on screens whose bottom bar has paging arrows either side of its centre. */
	public boolean hasCenterKey = false;
	public String title;
	public String leftLabel;
	public String rightLabel;

	/**
	 * Instantiates a new Screen, creating the shared canvas on first use.
	 */
	public BaseScreen() {
		if (canvas == null) {
			canvas = new GameCanvas(this);
		}
	}

	/**
	 * Makes this screen the current one on the shared canvas.
	 */
	public final void show() {
		// The canvas points at this screen before UIManager makes it current.
		canvas.setScreen(this);
		UIManager.show(this, canvas);
	}

	/**
	 * Returns true if the screen is currently being shown on the screen.
	 */
	public final boolean isCurrent() {
		return UIManager.getCurrentScreen() == this;
	}

	/** Signalled when the screen is being hidden. */
	public void onLeave() {

	}

	/**
	 * Hides or reveals the title depending on the boolean value passed to it.
	 */
	public void setTitleHidden(boolean value) {

		this.titleHidden = value;
	}

	public void setTitle(String title) {

		this.title = title;
		// Writes to the shared canvas even when this screen is not current.
		canvas.setTitle(title);
		canvas.repaint();
	}

	/** Returns whether this screen has a title. */
	public final boolean hasTitle() {

		return !(this.titleHidden) && title != null
				&& GameCanvas.isStandardDevice();
	}

	public final String toString() {
		return title == null ? getClass().getName() : title;
	}

	public void setCommands(String cmd1, String cmd2) {

		this.leftLabel = cmd1;
		this.rightLabel = cmd2;
		canvas.setSoftLabels(cmd1, cmd2);
		canvas.repaint();
	}

	/** Returns whether this screen has soft commands. */
	public final boolean hasSoftKeys() {
		// Soft labels count only on a plain device, and are dropped while titleHidden or
		// commandsHidden is set.
		return !(titleHidden) && !(commandsHidden)
				&& (leftLabel != null || rightLabel != null)
				&& GameCanvas.isPlainDevice();
	}

	/** Returns the width of the canvas. */
	public int getContentWidth() {
		return canvas.getWidth();
	}

	/** Returns the screen height less the title and soft label bars. */
	public final int getContentHeight() {
		// For example, height 320, title 30 and bar 25 give 265.
		int h = getScreenHeight();

		// remove the title height if any and given
		if (hasTitle()) {
			h -= WidgetRenderer.getTitleHeight();
		}

		// remove the commands if given
		if (hasSoftKeys()) {
			h -= WidgetRenderer.getBottomBarHeight();
		}

		return h;
	}

	/** Returns the width of the screen. */
	public static int getScreenWidth() {
		return canvas.getWidth();
	}

	/** Returns the height of the screen. */
	public static int getScreenHeight() {
		return canvas.getHeight();
	}

	/** Signalled on select. */
	public void onSelect() {
	}

	/** Signalled on menu. */
	public void onMenu() {
	}

	/** Signalled on back. */
	public void onBack() {
	}

	/** Signalled when the screen is being closed. */
	public void onClose() {

	}

	/** Signalled when a key is pressed. */
	public void handleNavigation(int key) {
	}

	/** Signalled when a key is released. */
	public void onKeyReleased(int key) {
	}

	/** Signalled when a key is pressed and held. */
	public void onKeyRepeated(int key) {
	}

	/** Returns whether a held key keeps sending onKeyRepeated. */
	public boolean isRepeatEnabled() {
		return true;
	}

	/** Signalled on the left soft key; hands it to the key handler. */
	public void activateCurrent() {
		handleNavigation(1000);
	}

	/** Signalled on the right soft key. */
	public void onExit() {
	}

	/** Signalled on a tap on the arrow left of the bar's centre; pages back as the left key. */
	public void selectCenterLeft() {
		handleNavigation(7000);
	}

	/** Signalled on a tap on the arrow right of the bar's centre; pages on as the right key. */
	public void selectCenterRight() {
		handleNavigation(8000);
	}

	/** Signalled when the pointer is pressed. */
	public void onPointerPressed(int x, int y) {
	}

	public static void enterFullScreen() {
		canvas.setFullScreenMode(true);
		canvas.repaint();
	}

	public final void repaintRegion(int x, int y, int width, int height) {
		if (hasTitle()) {
			// y is taken relative to the content area, so the title height is added while a title
			// shows.
			y += WidgetRenderer.getTitleHeight();
		}
		canvas.repaint(x, y, width, height);
	}

	/**
	 * Paints the background.
	 */
	public static void paintChrome(Graphics g) {
		WidgetRenderer.paintBackground(g);
	}

	/**
	 * Paints the content of the screen.
	 */
	public abstract void paint(Graphics g);

	/**
	 * Paints the title bar, width by height, with its text.
	 */
	public static void drawTitle(Graphics g, String text, int width, int height) {
		UIManager.getChrome().paintTitle(g, text, width, height);
	}

	/**
	 * Paints the left and right soft labels on a bar width by height.
	 */
	public static void drawCommandLabels(Graphics g, String leftLabel, boolean leftHeld,
			String rightLabel, boolean rightHeld, int width, int height) {
		UIManager.getChrome().paintSoftKeys(g, leftLabel, rightLabel, width, height);
	}

	public static boolean intersectsClip(Graphics g, int x1, int y1, int w1,
			int h1) {
		boolean result = false;

		int x2 = g.getClipX();
		int y2 = g.getClipY();
		int w2 = g.getClipWidth();
		int h2 = g.getClipHeight();

		// True if the rectangle and the clip area overlap
		result = ((x1 + w1 < x1 || x1 + w1 > x2) && (y1 + h1 < y1 || y1 + h1 > y2))
				&& ((x2 + w2 < x2 || x2 + w2 > x1) && (y2 + h2 < y2 || y2 + h2 > y1));

		return result;
	}
}
