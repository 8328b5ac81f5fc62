package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;

import com.drareto.ui.CSMIDlet;

/** Drives the app in this JVM: starts it in MicroEmulator, presses keys, taps and paints. */
public final class App {
	/**
	 * DeviceKeysTest maps these codes to actions: -6 gives 1000, -7 gives 2000, and so on up to
	 * -4, which gives 8000.
	 */
	public static final int LEFT_SOFT = -6, RIGHT_SOFT = -7, SELECT = -5, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4;

	/** Starts the MIDlet; returns the screen shown as soon as startApp has run. */
	public static BaseScreen start() throws Exception {
		// The system class loader lets the tests reach the app's statics directly. The memory rms
		// means each JVM starts with no record stores.
		Headless.main(new String[] {"--usesystemclassloader", "--propertiesjad",
				"target/classes/META-INF/MANIFEST.MF", "--rms", "memory", "com.drareto.ui.CSMIDlet"});
		// Read before waiting, so this is the screen startApp left, not the menu.
		BaseScreen first = UIManager.getCurrentScreen();
		waitFor(MainMenu.class);
		return first;
	}

	public static BaseScreen screen() {
		return UIManager.getCurrentScreen();
	}

	public static GameCanvas canvas() {
		return (GameCanvas) Display.getDisplay(CSMIDlet.midlet).getCurrent();
	}

	public static void key(int code) throws InterruptedException {
		GameCanvas canvas = canvas();
		canvas.keyPressed(code);
		canvas.keyReleased(code);
		// Gives the app 250 ms to react before the caller checks the result.
		Thread.sleep(250);
	}

	public static void tap(int x, int y) throws InterruptedException {
		canvas().pointerPressed(x, y);
		Thread.sleep(250);
	}

	/** Paints the canvas into an image and returns its pixels, row by row. */
	public static int[] paint() {
		// The 176 x 220 size must match the row width of 176 that pixel uses.
		Image image = Image.createImage(176, 220);
		canvas().paint(image.getGraphics());
		int[] rgb = new int[176 * 220];
		image.getRGB(rgb, 0, 176, 0, 0, 176, 220);
		return rgb;
	}

	public static int pixel(int[] rgb, int x, int y) {
		// The mask drops the alpha byte, so results compare with plain 0xRRGGBB colours.
		return rgb[y * 176 + x] & 0xffffff;
	}

	/**
	 * Waits up to about 10 s, then fails and names the screen actually shown.
	 */
	public static void waitFor(Class type) throws InterruptedException {
		for (int i = 0; i < 100 && !type.isInstance(screen()); i++) {
			Thread.sleep(100);
		}
		if (!type.isInstance(screen())) {
			throw new AssertionError("no " + type.getName() + " but " + screen());
		}
	}

	/** Returns the text that the last page loaded. */
	public static String text() {
		return (String) Theme.descriptions.elementAt(0);
	}

	/** Returns the label of the list's item at index. */
	public static String label(BaseScreen list, int index) {
		return ((MenuEntry) ((ItemList) list).getItem(index)).getLabel();
	}
}
