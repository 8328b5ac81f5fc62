/*
 * Builds one page of the main list from the item names in Theme and routes a selection to a detail
 * dialog, a rebuilt sub-menu, or one of the footer screens. Paging rows appear first and last when
 * Theme.pageStart and pageSize leave items before or after the page; paging changes those fields
 * and constructs a new MainMenu, whose constructor shows itself. List rows are turned into item
 * numbers by itemAtRow, and TextLoader fills Theme.descriptions and Theme.subItemNames before the
 * shared PageDialog is filled and opened.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import com.drareto.ui.CSMIDlet;

public final class MainMenu extends MenuScreen
{
    /**
     * Static and replaced by each constructor; its activateCurrent opens the detail of the focused
     * sub-item through the MainMenu that created it.
     */
    public static MenuAction subMenu;
    public PageDialog pageDialog;
    public ImageBox logo;

    /**
     * The paging labels also serve as the way selectItemAt recognizes paging rows, by comparing
     * the row's label text.
     */
    public static String prevPageLabel = "\u063c\u063c\u063c \u0650\u0672\u0665\u0676\u0669\u066f\u0675\u0673";
    public static String nextPageLabel = "\u064e\u0665\u0678\u0674 \u063e\u063e\u063e";
    public static boolean showItemTitles = false;
    public static boolean inDetail = false;

    public MainMenu()
    {
        setPadding(2);
        setShowItemTitles(true);
        MenuEntry.setImages(Theme.normalBackground, Theme.pressedBackground);
        setTitle(Theme.title);
        subMenu = new MenuAction()
        {
            public final void activateCurrent()
            {
                MainMenu.this.showCurrent();
            }
        };
        pageDialog = new PageDialog();

        // The previous-page row goes first, which is why itemAtRow subtracts one when hasPrevPage
        // holds.
        if (hasPrevPage())
        {
            addItem(new MenuItem()
                {
                    public final String getLabel()
                    {
                        return prevPageLabel;
                    }

                    public final void select()
                    {
                        MainMenu.goPrevPage();
                    }
                });
        }

        // Example with 25 names, pageSize 20 and footerCount 2: the first page shows items 0 to 19
        // numbered 1 to 20 plus a next row; the second shows a previous row, items 20 to 22
        // numbered 21 to 23, and items 23 and 24 unnumbered.
        for (int i = Theme.pageStart;
                (i < (Theme.pageStart + Theme.pageSize)) && (i < Theme.itemNames.length); i++)
        {
            final int itemIndex = i;
            MenuItem menuItem = new MenuItem()
            {
                public final String getLabel()
                {
                    return Theme.itemNames[itemIndex];
                }

                public final void select()
                {
                    MainMenu.this.activateFromKey();
                }
            };

            // The last footerCount names are footer entries and get no number.
            if (itemIndex < (Theme.itemNames.length - Theme.footerCount))
            {
                addItem(menuItem, itemIndex + 1);
            }
            else
            {
                addItem(menuItem);
            }
        }

        if (hasNextPage())
        {
            addItem(new MenuItem()
                {
                    public final String getLabel()
                    {
                        return nextPageLabel;
                    }

                    public final void select()
                    {
                        MainMenu.goNextPage();
                    }
                });
        }

        setSoftKeyLabels("Select", "Exit");
        // The menu shows itself here, so the paging methods only need to construct it.
        show();
    }

    private void selectItemAt(final int index)
    {
        // Negative rows and rows past itemCount are ignored.
        if ((index < 0) || (index > itemCount()))
        {
            return;
        }

        // The row index itself is compared with the footer start, so rows at or beyond it open the
        // footer screens below.
        if (index < (Theme.itemNames.length - Theme.footerCount))
        {
            // Paging rows and footer items carry no number; at every level they page or open
            // their screen as at level 0.
            if ((Theme.menuLevel == 0) || (((MenuEntry) getItem(index)).index == -1))
            {
                String label = "";

                try
                {
                    label = ((MenuEntry) getItem(index)).getLabel();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

                // Paging rows are told apart from items only by their label text.
                if (label.equals(nextPageLabel) || label.equals(prevPageLabel))
                {
                    if (label.equals(nextPageLabel))
                    {
                        goNextPage();
                    }
                    else
                    {
                        goPrevPage();
                    }
                }
                else
                {
                    selectItem();
                }

                return;
            }

            // At deeper menu levels the sub-menu is rebuilt from the sub-items TextLoader loads
            // for the item on this row.
            int item = itemAtRow(index);
            // The shared sub-menu is cleared and refilled with rows numbered from 1, then passed
            // to setCommand with the item's name.
            subMenu.clearItems();
            TextLoader.instance.loadSubMenu(item);

            for (int i = 0; i < Theme.subItemNames.length; i++)
            {
                final int subIndex = i;
                MenuItem menuItem = new MenuItem()
                {
                    public final String getLabel()
                    {
                        return Theme.subItemNames[subIndex];
                    }

                    public final void select()
                    {
                        MainMenu.this.showCurrent();
                    }
                };

                subMenu.addItem(menuItem, i + 1);
            }

            subMenu.setCommand(Theme.itemNames[item], this);
        }
        else
        {
            // The first footer row opens the detail screen with logo and body text; any later row
            // opens the info text screen.
            if (index == (Theme.itemNames.length - Theme.footerCount))
            {
                openDetailScreen(index);
            }
            else
            {
                openTextScreen(index);
            }
        }
    }

    private static boolean hasPrevPage()
    {
        return Theme.pageStart > 0;
    }

    /**
     * Returns the item on a list row: rows count from the page start, and the leading
     * previous-page row, when present, is subtracted.
     */
    private static int itemAtRow(int row)
    {
        // Example: with pageStart 20 and a previous row, row 1 maps to item 20; on the first page
        // row 3 is item 3.
        return (Theme.pageStart + row) - (hasPrevPage() ? 1 : 0);
    }

    private static boolean hasNextPage()
    {
        // Example: 25 names with pageStart 0 and pageSize 20 leave a next page; at pageStart 20
        // they do not.
        return (Theme.pageStart + Theme.pageSize) < Theme.itemNames.length;
    }

    public static void goPrevPage()
    {
        if (hasPrevPage())
        {
            // pageAnchor moves in step with pageStart.
            Theme.pageStart -= Theme.pageSize;
            Theme.pageAnchor -= Theme.pageSize;
            new MainMenu();
        }
    }

    public static void goNextPage()
    {
        if (hasNextPage())
        {
            Theme.pageStart += Theme.pageSize;
            Theme.pageAnchor += Theme.pageSize;
            new MainMenu();
        }
    }

    private void openDetailScreen(int index)
    {
        inDetail = true;
        pageDialog.clearItems();

        // The logo is loaded once and reused; a load failure is ignored, so the box is still added
        // to the dialog.
        if (logo == null)
        {
            logo = new ImageBox();

            try
            {
                logo.load("/drareto.png");
            }
            catch (Exception e)
            {
            }

            logo.setHorizontalAlignment(Graphics.HCENTER);
        }

        if (showItemTitles)
        {
            pageDialog.setTitle(Theme.itemNames[index]);
        }
        else
        {
            pageDialog.setTitle(Theme.title);
        }

        pageDialog.addItem(logo);

        TextBlock tb = new TextBlock(Theme.title);
        tb.fontColor = Theme.textColor;
        pageDialog.addItem(tb);
        tb = new TextBlock(Theme.bodyText);
        tb.fontColor = Theme.textColor;
        pageDialog.addItem(tb);
        pageDialog.setSoftKeyLabels(null, "Back");
        pageDialog.parentScreen = this;
        pageDialog.show();
    }

    private void openTextScreen(int index)
    {
        inDetail = true;
        pageDialog.clearItems();

        if (showItemTitles)
        {
            pageDialog.setTitle(Theme.itemNames[index]);
        }
        else
        {
            pageDialog.setTitle(Theme.title);
        }

        TextBlock tb = new TextBlock(Theme.infoText);
        tb.fontColor = Theme.textColor;
        pageDialog.addItem(tb);
        pageDialog.setSoftKeyLabels(null, "Back");
        pageDialog.parentScreen = this;
        pageDialog.show();
    }

    private static void setShowItemTitles(boolean show)
    {
        showItemTitles = show;
    }

    private void selectItem()
    {
        // The focused row is turned into an item number, and detail page 1 of that item is loaded
        // into Theme.descriptions.
        int index = itemAtRow(getFocusIndex());

        if (index < (Theme.itemNames.length - Theme.footerCount))
        {
            TextLoader.instance.loadDetail(index, 1);

            // The last numbered item gets only Back; with 25 names and 2 footer entries, item 22
            // has no Next.
            if ((index + 1) == (Theme.itemNames.length - Theme.footerCount))
            {
                pageDialog.setSoftKeyLabels(null, "Back");
            }
            else
            {
                pageDialog.setSoftKeyLabels("Next", "Back");
            }

            if (showItemTitles)
            {
                // With item titles on, the text starts with the item name and a fixed suffix, then
                // a blank line and the first loaded description.
                pageDialog.open(Theme.title,
                        Theme.itemNames[index] + " \u063a\n\n" + Theme.descriptions.elementAt(0),
                        this);
            }
            else
            {
                pageDialog.open(Theme.title, (String) Theme.descriptions.elementAt(0), this);
            }
        }
        else
        {
            if (index == (Theme.itemNames.length - Theme.footerCount))
            {
                openDetailScreen(index);
            }
            else
            {
                openTextScreen(index);
            }
        }
    }

    public final void showCurrent()
    {
        // The main menu's focus picks the item, and the sub-menu's zero-based focus plus one picks
        // the detail page.
        Theme.selectedIndex = itemAtRow(getFocusIndex());
        TextLoader.instance.loadDetail(Theme.selectedIndex, subMenu.getFocusIndex() + 1);

        // Next is offered unless the focused sub-item is the last; with 4 sub-items, focus 3 gives
        // only Back.
        if ((subMenu.getFocusIndex() + 1) != Theme.subItemNames.length)
        {
            pageDialog.setSoftKeyLabels("Next", "Back");
        }
        else
        {
            pageDialog.setSoftKeyLabels(null, "Back");
        }

        pageDialog.open(Theme.itemNames[Theme.selectedIndex],
                (String) Theme.descriptions.elementAt(0), subMenu);
    }

    public final void activateFromKey()
    {
        selectItemAt(getFocusIndex());
    }

    /**
     * Overrides MenuScreen's version, so activation goes through this class's selectItemAt instead
     * of selecting the entry directly.
     */
    public final void activateCurrent()
    {
        selectItemAt(getFocusIndex());
    }

    public final void onExit()
    {
        // Exit from the main menu ends the application instead of showing a parent screen.
        CSMIDlet.exitApp();
    }
}
