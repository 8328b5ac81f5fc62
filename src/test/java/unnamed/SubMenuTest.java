/*
 * Tests sub-menus by setting Theme.menuLevel to 1 after start, so selecting a menu entry opens a
 * list read from the test resources instead of a text page. Tests run in name order on one app,
 * and each test leaves the menus where the next one expects them. GREY and WHITE are the arrow
 * colours expected at a closed end and an open one.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Sub-menus at a menu level other than 0 (test resources add submenu0.txt and texts). */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SubMenuTest {
	private static final int GREY = 10066329, WHITE = 16777215;

	@BeforeClass
	public static void start() throws Exception {
		App.start();
		Theme.menuLevel = 1;
	}

	@Test
	public void itemOpensItsSubMenuWhoseTextsPageAndBackReturns() throws Exception {
		BaseScreen menu = App.screen();
		App.key(App.SELECT);
		ItemList sub = (ItemList) App.screen();
		assertEquals("Drink Water", sub.title);
		assertEquals(3, sub.itemCount());
		assertEquals("Stretch", App.label(sub, 1));
		App.key(App.SELECT);
		assertTrue(App.screen() instanceof PageDialog);
		assertEquals("Drink Water", App.screen().title);
		assertTrue(App.text().startsWith("Start the day"));
		App.key(App.LEFT_SOFT);
		// After Next, focusIndex 2 names the second sub-item, Stretch, so this index counts from
		// 1.
		assertEquals(2, Theme.focusIndex);
		assertEquals("Stretch for five minutes.\n", App.text());
		App.key(App.RIGHT);
		assertEquals("Eat a simple breakfast.\n", App.text());
		App.key(App.LEFT);
		assertEquals(2, Theme.focusIndex);
		App.key(App.RIGHT_SOFT);
		assertSame(sub, App.screen());
		// Back from the page leaves the list's focus on the last sub-item read, which is row 1.
		assertEquals(1, sub.getFocusIndex());
		App.key(App.RIGHT_SOFT);
		assertSame(menu, App.screen());
	}

	@Test
	public void nextPageRowPagesAndItsItemsOpenTheirOwnSubMenus() throws Exception {
		// Up wraps to the next-page row, which left soft opens.
		App.key(App.UP);
		App.key(App.LEFT_SOFT);
		BaseScreen page2 = App.screen();
		assertEquals(MainMenu.prevPageLabel, App.label(page2, 0));
		App.key(App.DOWN);
		App.key(App.SELECT);
		ItemList sub = (ItemList) App.screen();
		assertEquals(Theme.itemNames[20], sub.title);
		assertEquals("Lighter Days", App.label(sub, 0));
		App.key(App.SELECT);
		assertEquals(Theme.itemNames[20], App.screen().title);
		assertTrue(App.text().startsWith("Rest is part"));
		App.key(App.RIGHT_SOFT);
		App.key(App.RIGHT_SOFT);
		assertSame(page2, App.screen());
		// Up to the previous-page row and select return to page 1 for the next test.
		App.key(App.UP);
		App.key(App.SELECT);
	}

	@Test
	public void pagingStopsAtTheFirstAndLastSubItemWithGreyArrows() throws Exception {
		App.key(App.SELECT);
		App.key(App.SELECT);
		BaseScreen first = App.screen();
		assertEquals(GREY, Theme.prevArrowColor);
		assertEquals(WHITE, Theme.nextArrowColor);
		App.key(App.LEFT);
		assertSame(first, App.screen());
		App.key(App.RIGHT);
		App.key(App.RIGHT);
		BaseScreen last = App.screen();
		// Two rights from the first sub-item reach the third and last one, where the grey arrow
		// moves to the next side.
		assertEquals(3, Theme.focusIndex);
		assertEquals(WHITE, Theme.prevArrowColor);
		assertEquals(GREY, Theme.nextArrowColor);
		App.key(App.RIGHT);
		assertSame(last, App.screen());
		assertEquals(3, Theme.focusIndex);
	}
}
