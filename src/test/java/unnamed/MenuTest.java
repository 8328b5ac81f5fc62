/*
 * Tests the main menu on one app started once, with tests run in name order. Each test leaves the
 * screen where the next one expects it: on menu page 1, with focus on entry 0. Key presses go
 * through App, which sleeps after each press so the app can react. The later tests build
 * MenuScreen and AnimatedSprite directly.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Start, the main menu, and its keys; MenuScreen's focus rules. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest {
	private static BaseScreen first;

	@BeforeClass
	public static void start() throws Exception {
		first = App.start();
	}

	@Test
	public void adStandInStartsTheAppAndTheSplashOpensTheMenu() {
		assertTrue(first instanceof Navigator);
		assertTrue(App.screen() instanceof MainMenu);
	}

	@Test
	public void menuShowsTitleNumberedItemsAndFooterEntries() throws Exception {
		ItemList menu = (ItemList) App.screen();
		assertEquals("Healthy Habits", menu.title);
		// Twenty numbered entries plus the next-page row make 21 rows, and entry indexes count
		// from 1.
		assertEquals(21, menu.itemCount());
		assertEquals("Drink Water", App.label(menu, 0));
		assertEquals(1, ((MenuEntry) menu.getItem(0)).index);
		assertEquals(20, ((MenuEntry) menu.getItem(19)).index);
		assertEquals(MainMenu.nextPageLabel, App.label(menu, 20));
		// Up from entry 0 wraps to the next-page row, so select opens page 2.
		App.key(App.UP);
		App.key(App.SELECT);
		ItemList page2 = (ItemList) App.screen();
		assertEquals(4, page2.itemCount());
		assertEquals(Theme.itemNames[21], App.label(page2, 2));
		assertEquals(Theme.itemNames[22], App.label(page2, 3));
		// Page 2's last two rows show itemNames[21] and [22]; the last of them has index -1.
		assertEquals(-1, ((MenuEntry) page2.getItem(3)).index);
		// Focus on page 2 is on the previous-page row, so select returns to page 1 for the next
		// test.
		App.key(App.SELECT);
	}

	@Test
	public void keysMoveAndWrapTheFocusOpenEntriesAndPage() throws Exception {
		ItemList menu = (ItemList) App.screen();
		assertEquals(0, menu.getFocusIndex());
		App.key(App.UP);
		assertEquals(20, menu.getFocusIndex());
		App.key(App.DOWN);
		assertEquals(0, menu.getFocusIndex());
		App.key(App.DOWN);
		App.key(App.SELECT);
		assertTrue(App.screen() instanceof PageDialog);
		assertEquals(1, Theme.pageAnchor);
		App.key(App.RIGHT_SOFT);
		assertSame(menu, App.screen());
		// On the menu, left soft opens the focused entry again, so pageAnchor stays 1; the right
		// soft press after it returns.
		App.key(App.LEFT_SOFT);
		assertEquals(1, Theme.pageAnchor);
		App.key(App.RIGHT_SOFT);

		// The long first page scrolls with a scrollbar; the short second page has none.
		assertTrue(scrollbarShown());
		// Two ups move focus from entry 1 past entry 0 to the next-page row, which left soft
		// opens.
		App.key(App.UP);
		App.key(App.UP);
		App.key(App.LEFT_SOFT);
		ItemList page2 = (ItemList) App.screen();
		assertNotSame(menu, page2);
		assertEquals(MainMenu.prevPageLabel, App.label(page2, 0));
		assertFalse(scrollbarShown());
		App.key(App.SELECT);
		assertEquals("Drink Water", App.label(App.screen(), 0));
	}

	@Test
	public void backgroundFirstPaintedInAPartOfTheScreenStillCoversIt() {
		Theme.tiledBackground = null;
		Image image = Image.createImage(176, 220);
		Graphics g = image.getGraphics();
		// The first paint is clipped to a 40 px square. The full paint after it must still colour
		// a point outside that square with accentColor.
		g.setClip(40, 60, 40, 40);
		App.canvas().paint(g);
		int[] rgb = App.paint();
		assertEquals(Theme.accentColor, App.pixel(rgb, 1, WidgetRenderer.getTitleHeight() + 10));
	}

	@Test
	public void focusMovesToAnItemAddedAfterThePaint() {
		MenuScreen menu = new MenuScreen();
		menu.addItem(item());
		// The paint happens before the later items are added, so focusItem must accept an index
		// that did not exist at paint time.
		menu.paint(Image.createImage(176, 220).getGraphics());
		menu.addItem(item());
		menu.addItem(item());
		menu.focusItem(2);
		assertEquals(2, menu.getFocusIndex());
	}

	@Test
	public void menuWithOneItemKeepsItsFocus() throws Exception {
		MenuScreen menu = new MenuScreen();
		menu.addItem(item());
		// DeviceKeysTest maps up to 5000 and down to 6000; with one item, neither action moves the
		// focus.
		menu.handleNavigation(5000);
		assertEquals(0, menu.getFocusIndex());
		menu.handleNavigation(6000);
		assertEquals(0, menu.getFocusIndex());
	}

	@Test
	public void splashWithMoreFramesThanLoopsEndsAndOpensTheMenu() throws Exception {
		BaseScreen menu = App.screen();
		AnimatedSprite splash = new AnimatedSprite();
		// An 8x2 image cut into 2x2 frames has four frames, more than the last argument 2. The
		// animation must still end on a main menu within three seconds.
		splash.startAnimation(new Sprite(Image.createImage(8, 2), 2, 2), 400, 2);
		splash.setVisible(true);
		splash.startThread();
		for (int i = 0; i < 30 && App.screen() == menu; i++) {
			Thread.sleep(100);
		}
		assertNotSame(menu, App.screen());
		assertTrue(App.screen() instanceof MainMenu);
	}

	private static MenuItem item() {
		return new MenuItem() {
			public String getLabel() {
				return "item";
			}

			public void select() {
			}
		};
	}

	private static boolean scrollbarShown() {
		int[] rgb = App.paint();
		for (int y = 20; y < 200; y++) {
			// A scrollbar is detected as any subtleColor pixel in column 170, rows 20 to 199.
			if (App.pixel(rgb, 170, y) == Theme.subtleColor) {
				return true;
			}
		}
		return false;
	}
}
