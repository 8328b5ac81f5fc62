package unnamed;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

/** Taps on entries, the title, the bottom bar, its arrows and the scrollbar. */
public class TouchTest {
	@BeforeClass
	public static void start() throws Exception {
		App.start();
	}

	@Test
	public void tapsOpenEntriesActAsSoftKeysAndPage() throws Exception {
		ItemList menu = (ItemList) App.screen();
		int bar = 220 - WidgetRenderer.getBottomBarHeight() / 2;
		int title = WidgetRenderer.getTitleHeight();

		// Taps in the scrollbar column at x 170 step the focus: low on the screen steps down, near
		// the title steps up.
		App.tap(170, 180);
		assertEquals(1, menu.getFocusIndex());
		App.tap(170, title + 10);
		assertEquals(0, menu.getFocusIndex());

		// Lands in the second entry, so item 1 opens.
		App.tap(60, title + 2 + 30 + 15);
		assertTrue(App.screen() instanceof PageDialog);
		assertEquals(1, Theme.pageAnchor);
		BaseScreen page = App.screen();
		// A tap on the title does nothing.
		App.tap(60, 5);
		assertSame(page, App.screen());
		// x 20 is the Next soft key, x 100 the right arrow and x 70 the left arrow, so the pages
		// go 1 → 2 → 3 → 2.
		App.tap(20, bar);
		assertEquals(2, Theme.pageAnchor);
		App.tap(100, bar);
		assertEquals(3, Theme.pageAnchor);
		App.tap(70, bar);
		assertEquals(2, Theme.pageAnchor);
		// x 160 is the back soft key. The four pages read take four taps to reach the menu.
		for (int i = 0; i < 4; i++) {
			App.tap(160, bar);
		}
		assertSame(menu, App.screen());

		// A tap in the gap left of the entries clears the focus; up then wraps to the last entry.
		App.tap(0, title + 10);
		App.key(App.UP);
		assertEquals(20, menu.getFocusIndex());
	}
}
