/*
 * Checks DeviceKeys.toGameAction. With the platform property set, the soft, select and arrow codes
 * map to 1000 through 8000 and a digit passes through unchanged. Without the property, a freshly
 * loaded copy of the class still maps -6 to 1000.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;

import org.junit.Test;

/** DeviceKeys: the emulator's key codes to the app's actions. */
public class DeviceKeysTest {
	@Test
	public void keyCodesMapToActions() {
		System.setProperty("microedition.platform", "MicroEmulator-2.0");
		int[] codes = {-6, -7, -5, -8, -1, -2, -3, -4, 49};
		int[] actions = {1000, 2000, 3000, 4000, 5000, 6000, 7000, 8000, 49};
		for (int i = 0; i < codes.length; i++) {
			assertEquals(actions[i], DeviceKeys.toGameAction(codes[i]));
		}
	}

	@Test
	public void noPlatformPropertyGivesTheDefaultKeys() throws Exception {
		System.clearProperty("microedition.platform");
		// A loader with no parent defines the class anew, so its static setup runs again with the
		// property cleared.
		ClassLoader fresh = new URLClassLoader(new URL[] {new File("target/classes").toURI().toURL()}, null);
		Class keys = Class.forName("unnamed.DeviceKeys", true, fresh);
		Object action = keys.getMethod("toGameAction", new Class[] {int.class}).invoke(null, new Object[] {new Integer(-6)});
		assertEquals(new Integer(1000), action);
	}
}
