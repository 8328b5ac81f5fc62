/*
 * Tests reading item texts at menu level 0, the About and Disclaimer pages, and the stops at both
 * ends of paging. All tests run in name order on one app. The first test starts and ends on the
 * main menu; the others start and end on page 2. Theme's static fields expose the loaded text and
 * the page shown.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Item texts at menu level 0, About and Disclaimer; PageDialog's stops. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ReadingTest {
	@BeforeClass
	public static void start() throws Exception {
		App.start();
	}

	@Test
	public void itemTextPagesThroughItemsAndBackReturns() throws Exception {
		BaseScreen menu = App.screen();
		App.key(App.SELECT);
		BaseScreen page = App.screen();
		assertTrue(page instanceof PageDialog);
		assertTrue(App.text().startsWith("Start the day with a glass of water."));
		assertEquals("Next", page.leftLabel);
		assertTrue(Theme.detailOpen);
		int[] rgb = App.paint();
		// This is the vertical centre of the bar on the 220 px screen. The arrows are checked 8 px
		// either side of 88, the middle of the 176 px width.
		int barCentre = 220 - WidgetRenderer.getBottomBarHeight() / 2;
		assertEquals(Theme.prevArrowColor, App.pixel(rgb, 88 - 8, barCentre));
		assertEquals(Theme.nextArrowColor, App.pixel(rgb, 88 + 8, barCentre));
		App.key(App.RIGHT_SOFT);
		assertSame(menu, App.screen());

		App.key(App.SELECT);
		// Left soft on the page steps to the next item. Right and left then move between items,
		// and pageAnchor follows the item index.
		App.key(App.LEFT_SOFT);
		assertTrue(App.text().startsWith("A simple breakfast"));
		App.key(App.RIGHT);
		assertEquals(2, Theme.pageAnchor);
		assertTrue(App.text().startsWith("Thirty minutes"));
		App.key(App.LEFT);
		assertEquals(1, Theme.pageAnchor);
		// Back walks back through the pages read, then to the menu.
		for (int i = 0; i < 4; i++) {
			App.key(App.RIGHT_SOFT);
		}
		assertSame(menu, App.screen());
	}

	@Test
	public void logoNameAndTextShowOnAbout() throws Exception {
		// Up wraps to the next-page row. On page 2, two ups from row 0 wrap round to row 2, which
		// is About.
		App.key(App.UP);
		App.key(App.SELECT);
		BaseScreen page2 = App.screen();
		App.key(App.UP);
		App.key(App.UP);
		App.key(App.SELECT);
		ItemList about = (ItemList) App.screen();
		assertNotNull(((ImageBox) about.getItem(0)).image);
		assertEquals(3, about.itemCount());
		assertTrue(Theme.bodyText.startsWith("Small daily habits"));
		assertEquals("Back", about.rightLabel);
		App.key(App.RIGHT_SOFT);
		assertSame(page2, App.screen());

		// A logo whose image did not load takes no room, and the rest of About still lays out.
		((MainMenu) page2).logo = new ImageBox();
		App.key(App.SELECT);
		about = (ItemList) App.screen();
		about.paint(Image.createImage(176, 220).getGraphics());
		assertEquals(3, about.itemCount());
		App.key(App.RIGHT_SOFT);
		assertSame(page2, App.screen());
	}

	@Test
	public void onlyItsTextShowsOnTheDisclaimer() throws Exception {
		BaseScreen page2 = App.screen();
		// After About is closed, focus stays on its row, so down reaches the Disclaimer row.
		App.key(App.DOWN);
		App.key(App.SELECT);
		ItemList disclaimer = (ItemList) App.screen();
		assertEquals(1, disclaimer.itemCount());
		assertEquals(Theme.itemNames[22], disclaimer.title);
		assertTrue(Theme.infoText.startsWith("These tips are general information"));
		App.key(App.RIGHT_SOFT);
		assertSame(page2, App.screen());
	}

	@Test
	public void pagingStopsAtTheFirstAndLastItem() throws Exception {
		// From the Disclaimer row, two ups reach row 1, the last numbered entry, whose item index
		// is 20.
		App.key(App.UP);
		App.key(App.UP);
		App.key(App.SELECT);
		BaseScreen last = App.screen();
		assertEquals(20, Theme.pageAnchor);
		assertNull(last.leftLabel);
		App.key(App.RIGHT);
		assertSame(last, App.screen());
		App.key(App.RIGHT_SOFT);
		// Up wraps to the previous-page row. Select returns to page 1, and a second select opens
		// entry 0.
		App.key(App.UP);
		App.key(App.SELECT);
		App.key(App.SELECT);
		BaseScreen first = App.screen();
		assertEquals(0, Theme.pageAnchor);
		App.key(App.LEFT);
		assertSame(first, App.screen());
		assertEquals(0, Theme.pageAnchor);
	}
}
