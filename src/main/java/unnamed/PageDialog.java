/*
 * Shows one page of text as a single TextBlock item and steps between pages through state shared
 * in Theme and MainMenu. open fills and shows the dialog and remembers the screen that onExit
 * returns to. When Theme.menuLevel is 0, codes 1000, 8000 and 7000 move Theme.pageAnchor through
 * itemNames via showItem; otherwise they move Theme.focusIndex through subItemNames via showPage.
 * Each step builds a new PageDialog, calls TextLoader.instance.loadDetail first and then opens
 * with the first element of Theme.descriptions, so loading must precede opening.
 */
package unnamed;

public final class PageDialog extends ItemList {
	/**
	 * Set by open and shown again by onExit, so open must run before onExit.
	 */
	public BaseScreen parentScreen;
	
	public PageDialog() {
		hasCenterKey = true;
		setSoftKeyLabels("Next", "Back");
	}
	
	public final void open(String title, String message, BaseScreen parent) {
		clearItems();
		
		setTitle(title);
		// Cleared before the arrow checks, so here hasPrevPage and hasNextPage depend on
		// focusIndex alone.
		MainMenu.inDetail = false;
		Theme.detailOpen = true;
		
		// Guarded because hasNextPage reads subItemNames.length.
		if (Theme.subItemNames != null) {
			// arrows are drawn white when paging is possible, grey otherwise
			if (hasPrevPage()) {
				Theme.prevArrowColor = Theme.whiteColor;
			} else {
				Theme.prevArrowColor = 10066329;
			}
			
			if (hasNextPage()) {
				Theme.nextArrowColor = Theme.whiteColor;
			} else {
				Theme.nextArrowColor = 10066329;
			}
		}
		
		TextBlock content = new TextBlock(message);
		content.fontColor = Theme.textColor;
		
		addItem(content);
		
		this.parentScreen = parent;
		
		show();
	}
	
	public final void onExit() {
		Theme.detailOpen = false;
		parentScreen.show();
	}

	public final void handleNext() {
		// At menu level 0 paging goes through pageAnchor in handleNavigation, so this does
		// nothing.
		if (Theme.menuLevel == 0) {
			return;
		}
		
		nextPage();
	}
	
	public final void previousPage() {
		if (hasPrevPage()) {
			Theme.focusIndex--;
			showPage();
		}
	}
	
	public final void nextPage() {
		if (hasNextPage()) {
			Theme.focusIndex++;
			showPage();
		}
	}
	
	/**
	 * True only when pageAnchor lies strictly between 0 and counter - footerCount; with counter 10
	 * and footerCount 2, anchors 1 to 7 can step back.
	 */
	private static boolean canMoveBack() {
		if (MainMenu.inDetail) {
			return false;
		}
		
		if (Theme.pageAnchor <= 0 || Theme.pageAnchor >= Theme.counter - Theme.footerCount) {
			return false;
		}
		
		return true;
	}
	
	private static boolean hasPrevPage() {
		if (MainMenu.inDetail) {
			return false;
		}
		
		// focusIndex counts from 1; at 2 a previous page exists, at 1 it does not.
		if (Theme.focusIndex - 1 <= 0) {
			return false;
		}
		
		return true;
	}
	
	private static boolean hasNextPage() {
		if (MainMenu.inDetail) {
			return false;
		}
		
		// With three sub-items, focusIndex 3 is the last page, so there is no next page.
		if (Theme.focusIndex >= Theme.subItemNames.length) {
			return false;
		}
		
		return true;
	}
	
	private static boolean canMoveForward() {
		if (MainMenu.inDetail) {
			return false;
		}
		
		// With counter 10 and footerCount 2, anchors up to 6 can advance, so 7 is the last one
		// reached.
		if (Theme.pageAnchor >= Theme.counter - Theme.footerCount - 1) {
			return false;
		}
		
		return true;
	}
	
	public final void handleNavigation(int keyCode) {
		switch (keyCode) {
			case 1000:
			case 8000:
				if (Theme.menuLevel == 0) {
					if (canMoveForward()) {
						Theme.pageAnchor++;
						showItem();
					}

					break;
				}
				
				nextPage();
				break;

			case 7000:
				if (Theme.menuLevel == 0) {
					if (canMoveBack()) {
						Theme.pageAnchor--;
						showItem();
					}

					break;
				}

				previousPage();
				break;
		}
		
		// Every code, paged or not, still goes to the base list afterwards.
		super.handleNavigation(keyCode);
	}
	
	private void showItem() {
		PageDialog nextPage = new PageDialog();
		
		TextLoader.instance.loadDetail(Theme.pageAnchor, 1);
		
		// Next is dropped on the last item before the footer entries: itemNames of length 10 and
		// footerCount 2 give anchor 7.
		if (Theme.pageAnchor + 1 == Theme.itemNames.length - Theme.footerCount) {
			nextPage.setSoftKeyLabels(null, "Back");
		} else {
			nextPage.setSoftKeyLabels("Next", "Back");
		}
		
		// With titles on, the item name and a fixed character precede a blank line and the text.
		if (MainMenu.showItemTitles) {
			nextPage.open(
				Theme.title,
				Theme.itemNames[Theme.pageAnchor] + " \u063A\n\n" + Theme.descriptions.elementAt(0),
				this
			);
		} else {
			nextPage.open(Theme.title, (String) Theme.descriptions.elementAt(0), this);
		}
	}
	
	private static void showPage() {
		PageDialog nextPage = new PageDialog();
		TextLoader.instance.loadDetail(Theme.selectedIndex, Theme.focusIndex);
		// Keeps the sub menu focus on the zero-based row matching this page, so Back lands on it.
		MainMenu.subMenu.focusItem(Theme.focusIndex - 1);
		
		// The last page has no Next, as no sub-item follows.
		if (Theme.focusIndex == Theme.subItemNames.length) {
			nextPage.setSoftKeyLabels(null, "Back");
		} else {
			nextPage.setSoftKeyLabels("Next", "Back");
		}
		
		// The sub menu is the parent, so leaving this page shows the sub menu.
		nextPage.open(
			Theme.itemNames[Theme.selectedIndex],
			(String) Theme.descriptions.elementAt(0),
			MainMenu.subMenu
		);
	}
}
