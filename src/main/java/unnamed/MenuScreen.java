/*
 * Menu list that wraps each MenuItem in a MenuEntry carrying its display number, lets focus wrap
 * between the first and last entries, and shows parentScreen when the menu is left.
 */
package unnamed;

/**
 * Contains items that can be activated.
 */
public class MenuScreen extends ItemList
{
    /**
     * Screen shown when this menu is left.
     */
    public BaseScreen parentScreen;

    public MenuScreen()
    {
        setSpacing(0);

        setSoftKeyLabels(null, WidgetRenderer.getOkLabel());
    }

    /**
     * number becomes the entry's displayed number; -1 means unnumbered.
     */
    public final void addItem(MenuItem item, int number)
    {
        MenuEntry menuItem = new MenuEntry(item);
        menuItem.index = number;

        addItem(menuItem);
    }

    public final void addItem(MenuItem item)
    {
        addItem(item, -1);
    }

    /**
     * The parent is shown before the list's own exit handling runs.
     */
    public void onExit()
    {
        if (parentScreen != null)
        {
            parentScreen.show();
        }

        super.onExit();
    }

    public void activateCurrent()
    {
        // Selects the focused entry first, then runs the list's own activation.
        selectItemAt(getFocusIndex());
        super.activateCurrent();
    }

    public final void handleNavigation(int action)
    {
        boolean wrapToFirst = false;
        boolean wrapToLast = false;

        switch (action)
        {
            case 5000:

                // Wrap is decided before super moves focus and applied after, so it overrides that
                // move; upward wrap needs more than one item.
                if ((getFocusIndex() == 0) && (itemCount() > 1))
                {
                    // Move focus to last item.
                    wrapToLast = true;
                }

                break;

            case 6000:

                if (getFocusIndex() == (itemCount() - 1))
                {
                    // Move focus to first item.
                    wrapToFirst = true;
                }

                break;

            default:
                break;
        }

        super.handleNavigation(action);

        if (wrapToFirst)
        {
            focusItem(0);
        }
        else if (wrapToLast)
        {
            focusItem(itemCount() - 1);
        }
    }

    private void selectItemAt(int index)
    {
        // Rows that are not MenuEntry objects are ignored; an entry gets focus before its select
        // runs.
        Component component = getItem(index);

        if (component instanceof MenuEntry)
        {
            MenuEntry entry = (MenuEntry) component;
            focusItem(index);
            entry.select();
        }
    }
}
