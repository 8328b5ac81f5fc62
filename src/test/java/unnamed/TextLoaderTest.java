/*
 * Tests how TextLoader parses the menu title file, by loading fresh copies of the app's classes
 * that see a given text in place of out/title.txt. Numbers in that file have each digit's code
 * raised by 1536, which digits produces. Results are read back from the copied Theme's public
 * static fields.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;

import org.junit.Test;

/** TextLoader's parsing of /out/title.txt. */
public class TextLoaderTest {
	/** Raises each digit's character code by 1536, as the file stores its numbers. */
	private static String digits(int n) {
		String s = String.valueOf(n);
		StringBuffer b = new StringBuffer();
		for (int i = 0; i < s.length(); i++) {
			b.append((char) (s.charAt(i) + 1536));
		}
		return b.toString();
	}

	/** Loads fresh copies of the app's classes that read the given title.txt; returns their Theme. */
	private static Class loadMenus(final String title) throws Exception {
		URL classes = new File("target/classes").toURI().toURL();
		ClassLoader loader = new URLClassLoader(new URL[] {classes}, TextLoaderTest.class.getClassLoader()) {
			// Classes in package unnamed are defined anew by this loader, so each test gets its
			// own Theme statics; other classes come from the parent loader.
			protected synchronized Class loadClass(String name, boolean resolve) throws ClassNotFoundException {
				if (!name.startsWith("unnamed.")) {
					return super.loadClass(name, resolve);
				}
				Class c = findLoadedClass(name);
				return c != null ? c : findClass(name);
			}

			public InputStream getResourceAsStream(String name) {
				// There is no leading slash because Class.getResourceAsStream strips it before
				// asking the loader.
				if (name.equals("out/title.txt")) {
					try {
						return new ByteArrayInputStream(title.getBytes("UTF-8"));
					} catch (Exception e) {
						throw new RuntimeException(e);
					}
				}
				return super.getResourceAsStream(name);
			}
		};
		Class textLoader = loader.loadClass("unnamed.TextLoader");
		Object instance = textLoader.getMethod("getInstance", new Class[] {String.class}).invoke(null, new Object[] {"EN"});
		textLoader.getMethod("loadMenus", new Class[0]).invoke(instance, new Object[0]);
		return loader.loadClass("unnamed.Theme");
	}

	private static Object field(Class theme, String name) throws Exception {
		return theme.getField(name).get(null);
	}

	@Test
	public void countLineNamesTheItemsAndTheLastLineTheLevel() throws Exception {
		StringBuffer title = new StringBuffer(digits(12) + "\n");
		for (int i = 1; i <= 12; i++) {
			title.append("Item " + i + "\n");
		}
		Class theme = loadMenus(title + digits(1) + "\n");
		String[] names = (String[]) field(theme, "itemNames");
		// Twelve items give an array of 14, with two slots past them and the last one filled, and
		// counter holds the same 14.
		assertEquals(14, names.length);
		assertEquals("Item 1", names[0]);
		assertEquals("Item 12", names[11]);
		assertNotNull(names[13]);
		assertEquals(new Integer(14), field(theme, "counter"));
		assertEquals(new Integer(1), field(theme, "menuLevel"));
	}

	@Test
	public void lastItemWithoutNewlineAndNoLevelLineGiveLevel0() throws Exception {
		// The text has no trailing newline after the last item and no level line.
		Class theme = loadMenus(digits(2) + "\nOne\nTwo");
		String[] names = (String[]) field(theme, "itemNames");
		assertEquals("One", names[0]);
		assertEquals("Two", names[1]);
		assertEquals(new Integer(0), field(theme, "menuLevel"));
	}
}
