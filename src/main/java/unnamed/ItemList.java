/*
 * Shows components as a vertical, scrollable list with one focused item, built on BaseScreen.
 * layoutItems measures every item and records its running top, plus one extra entry holding the
 * total height. Painting, hit-testing, focus moves and paging all read positions from that array.
 * Setters only mark the layout dirty; paint lays it out again and keeps the focused item at its
 * screen position, while needsScroll decides whether content overflows and narrows the layout for
 * the scrollbar. The up and down action codes and taps on the scrollbar page through the list, and
 * other taps move focus to the item hit.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public abstract class ItemList extends BaseScreen
{
    private Vector items = new Vector();
    /**
     * -1 means no item has focus; layoutItems turns it into 0, and a tap that hits no item sets it
     * back to -1.
     */
    private int focusIndex = -1;
    private int padding = 5;
    /**
     * Field initialisers run in order, so spacing starts equal to padding, 5.
     */
    private int spacing = padding;
    /**
     * Content pixels scrolled above the top of the view; focusItem and scrollPage keep it between
     * 0 and total height minus view height.
     */
    private int scrollOffset = 0;

    private int[] itemWidths = null;
    /**
     * Its length is the item count plus one: entry i is item i's top in content coordinates and
     * the last entry is the total content height; it is null until the first layout.
     */
    private int[] itemTops = null;

    /**
     * Writing this field directly does not mark the layout dirty, unlike the setters below.
     */
    public boolean paddingDisabled = false;
    /**
     * Set by markDirty; paint clears it after laying out again.
     */
    public boolean layoutDirty;

    public ItemList()
    {
        // The left soft key gets the cancel label and the right one the OK label.
        setSoftKeyLabels(WidgetRenderer.getCancelLabel(), WidgetRenderer.getOkLabel());
    }

    /**
     * Marks every item invisible before the base class handles leaving.
     */
    public final void onLeave()
    {
        Enumeration enumeration = items.elements();

        while (enumeration.hasMoreElements()) {
            Component item = (Component)enumeration.nextElement();
            item.setVisible(false);
        }

        super.onLeave();
    }

    public final void addItem(Component item)
    {
        // Layout is recomputed on the next paint
        markDirty();
        items.addElement(item);
    }

    public final void clearItems()
    {
        items.removeAllElements();
        // scrollOffset is kept until the next relayout, which restarts it at 0 because no item has
        // focus.
        focusIndex = -1;
        markDirty();
    }

    public final int itemCount()
    {
        return items.size();
    }

    public final Component getItem(int index)
    {
        // Any index outside the list, including the no-focus value -1, yields null.
        Component item = null;
        if (index >= 0 && index < items.size()) {
            item = (Component)items.elementAt(index);
        }

        return item;
    }

    public final int getFocusIndex()
    {
        // Reports 0 both when the first item has focus and when none does.
        if (focusIndex < 0) {
            return 0;
        }

        return focusIndex;
    }

    /**
     * Turns a screen point into content coordinates and returns the item whose box holds it, or
     * -1. A box spans from the item's top to the next top less spacing, and from the left inset
     * across the item's preferred width, so taps in the gaps miss. For example, padding 5, spacing
     * 5 and a first item 20 high give tops 5 and 30; at scroll 0 a tap at y 27 lies past 25,
     * misses, and ends the search. A layout must already exist.
     */
    private int findItemAt(int x, int y)
    {
        int result = -1;
        y += scrollOffset;

        for (int i = 0; i < itemTops.length - 1; i++)
        {
            int top = itemTops[i];
            int bottom = itemTops[i + 1] - spacing;
            int left = paddingDisabled ? 0 : padding;
            int right = left + itemWidths[i];

            if (y >= top && y < bottom && x >= left && x < right) {
                result = i;
            }

            // Tops increase down the list, so once y lies above the next item's top no later item
            // can contain it.
            if (y < itemTops[i + 1]) {
                break;
            }
        }

        return result;
    }

    /**
     * Scrolls so the chosen item sits at the top of the view with one spacing above it, then
     * clamps. For example, with tops 5, 30, 55 and a total of 80 in a 50-pixel view, index 2 gives
     * 55 - 5 = 50, which is clamped to 80 - 50 = 30; index 0 always gives 0. An index out of range
     * throws before anything changes.
     */
    public final void focusItem(int index)
    {
        if (index < 0 || index >= items.size()) {
            throw new IndexOutOfBoundsException(String.valueOf(index));
        }

        focusIndex = index;

        // Items added since the last layout need a new one before their tops are read.
        if (itemTops == null || layoutDirty)
            {
            layoutItems(UIManager.getChrome(), getContentWidth(), getContentHeight());
        }

        if (index == 0) {
            scrollOffset = 0;
        } else {
            scrollOffset = itemTops[index] - spacing;
        }

        int maxOffset = itemTops[itemTops.length - 1] - getContentHeight();

        // Content that fits needs no scrolling at all.
        if (maxOffset <= 0)
        {
            scrollOffset = 0;
            return;
        }

        if (scrollOffset > maxOffset) {
            scrollOffset = maxOffset;
        }
    }

    /**
     * Each item is drawn in a box as tall as its measured height, without the trailing spacing, at
     * its top minus scrollOffset. Items wholly above or below the view are marked invisible and
     * skipped, and the focused item is painted with the focus flag set.
     */
    public final synchronized void paint(Graphics g)
    {
        if (layoutDirty)
        {
            relayoutIfDirty();
            // The needsScroll call inside relayoutIfDirty leaves the flag set, so it is cleared
            // here once the new layout exists.
            layoutDirty = false;
        }

        WidgetRenderer renderer = UIManager.getChrome();
        int h = getContentHeight();

        if (needsScroll())
            {
            // The bar is sized from the base width, not the padded width computed below.
            int wc = super.getContentWidth();
            int height = itemTops[itemTops.length - 1];

            if (!paddingDisabled) {
                paintScrollBar(g, 0, 0, wc, h, scrollOffset, height);
            }

        }

        // This width has the padding and, when scrolling, the scrollbar removed, which matches the
        // narrowed layout while padding is enabled.
        int w = getContentWidth();
        int bottom = scrollOffset + h;
        Enumeration enumeration = items.elements();

        // Walks items and itemTops in step; addItem and clearItems both mark the layout dirty, so
        // the relayout above keeps one top per item.
        for (int i = 0; i < itemTops.length - 1; i++)
        {
            Component item = (Component)enumeration.nextElement();
            int top = itemTops[i];
            int itemBottom = itemTops[i + 1] - spacing;

            if (top >= bottom)
            {
                item.setVisible(false);
                continue;
            }

            if (itemBottom <= scrollOffset)
            {
                item.setVisible(false);
                continue;
            }

            item.setVisible(true);
            int xOffset = 0;

            if (!paddingDisabled) {
                xOffset = padding;
            }

            int yOffset = top - scrollOffset;
            int hValue = itemBottom - top;

            // Items outside the clip stay marked visible but are not repainted.
            if (BaseScreen.intersectsClip(g, xOffset, yOffset, w, hValue)) {
                item.paint(g, renderer, this, xOffset, yOffset, w, hValue, i == focusIndex);
            }
        }
    }

    public static void paintScrollBar(Graphics g, int x, int y, int width, int height, int position, int contentHeight)
    {
        // The renderer receives the total height before the scroll position, the reverse of this
        // method's own parameter order.
        UIManager.getChrome().paintScrollBar(g, x, y, width, height, contentHeight, position);
    }

    public final void setPadding(int padding)
    {
        // Negative values and unchanged values are ignored, so only a real change forces a
        // relayout.
        if (padding >= 0 && this.padding != padding)
        {
            this.padding = padding;
            markDirty();
        }
    }

    public final void setSpacing(int spacing)
    {
        // Same rule as setPadding, applied to spacing.
        if (spacing >= 0 && this.spacing != spacing)
        {
            this.spacing = spacing;
            markDirty();
        }
    }

    /**
     * The width is reduced by padding on both sides, and by the scrollbar's width
     * whenever the content scrolls.
     */
    public final int getContentWidth()
    {
        int w = super.getContentWidth();

        if (!paddingDisabled) {
            w -= 2 * padding;
        }

        // needsScroll may itself lay the items out again, so asking for this width can change the
        // layout.
        if (!paddingDisabled && needsScroll()) {
            w -= WidgetRenderer.getScrollBarWidth();
        }

        return w;
    }

    /**
     * Lays the items out again if the layout is dirty, then tests whether the total height exceeds
     * the viewport. If a fresh layout overflows, it is repeated one scrollbar width narrower to leave
     * room for the scrollbar; a layout that was already current is not narrowed.
     */
    public final synchronized boolean needsScroll()
            // Determines if content does not fit on screen
    {
        int h = getContentHeight();
        int w = super.getContentWidth() - 2 * padding;
        boolean laidOut = false;
        WidgetRenderer renderer = UIManager.getChrome();

        // This does not clear layoutDirty; only paint does, so each call made while the flag
        // is set lays the items out again.
        if (layoutDirty || itemTops == null)
            {
            layoutItems(renderer, w, h);
            laidOut = true;
        }

        // The last entry is the total content height, including the top inset and the final
        // spacing.
        if (itemTops[itemTops.length - 1] > h)
        {
            if (laidOut)
            {
                w -= WidgetRenderer.getScrollBarWidth();
                layoutItems(renderer, w, h);
            }

            return true;
        }

        return false;
    }

    public final void markDirty()
    {
        // Only records the change; the work waits for paint, or for the next needsScroll or
        // focusItem call.
        layoutDirty = true;
    }

    private synchronized void relayoutIfDirty()
            // Recomputes the layout, keeping the focused item at the same screen position
    {
        // i and delta record the focused item and its distance from the top of the view so the
        // same distance can be restored. For example, focus 3 at top 80 with scroll 50 gives delta
        // 30; if the new layout puts the item at 100, scroll becomes 70. With no focus, or focus
        // on the first item, scroll restarts at 0.
        int i = 0;
        int delta = 0;

        if (itemTops != null)
        {
            if (focusIndex >= 0) {
                i = focusIndex;
            }

            delta = itemTops[i] - scrollOffset;
        }

        // Clearing the arrays makes needsScroll lay out afresh, which also applies the scrollbar
        // narrowing.
        itemWidths = null;
        itemTops = null;
        scrollOffset = 0;
        needsScroll();

        if (i != 0)
        {
            focusIndex = i;
            scrollOffset = itemTops[i] - delta;
        }
    }

    /**
     * Stacks items from the top inset, each taking its measured height plus spacing, and keeps the
     * running total in the final slot. For example, padding 5, spacing 5 and heights 20 and 30
     * give tops 5 and 30 and a total of 65. Each width is the item's preferred width for the given
     * width and height.
     */
    private synchronized void layoutItems(WidgetRenderer renderer, int width, int height)
    {
        itemWidths = new int[items.size() + 1];
        itemTops = new int[itemWidths.length];

        int currentY = 0;
        if (!paddingDisabled) {
            currentY = padding;
        }

        Enumeration enumeration = items.elements();

        for (int i = 0; enumeration.hasMoreElements(); i++)
        {
            itemTops[i] = currentY;
            Component item = (Component)enumeration.nextElement();
            int measurements[] = item.getPreferredComponentSize(renderer, width, height);
            itemWidths[i] = measurements[0];
            currentY += measurements[1] + spacing;
        }

        // After any layout some index is focused, even for an empty list, where getItem then
        // returns null.
        if (focusIndex < 0) {
            focusIndex = 0;
        }

        itemTops[itemTops.length - 1] = currentY;
    }

    /**
     * Picks the next focus for a page move of delta pixels. Moving forward, it starts past the
     * current focus and returns the first focusable item. If an item ends beyond the view bottom
     * plus delta first, it returns the item before that one, or that item itself when the one
     * before is the current focus. If nothing is found it returns the last item. Moving backward
     * mirrors this against the view top minus delta, and it returns 0 when nothing qualifies.
     */
    private int findNextFocus(boolean forward, int delta)
    {
        if (forward)
        {
            int totalItems = itemCount();

            // Moving forward from the last item wraps: focus is cleared, so the search restarts at
            // item 0, measured from the top of the view.
            if (focusIndex + 1 == totalItems) {
                focusIndex = -1;
            }

            int currentY = 0;
            if (focusIndex < 0) {
                currentY = scrollOffset;
            } else {
                currentY = scrollOffset + getContentHeight();
            }

            int targetY = currentY + delta;

            for (int i = focusIndex + 1; i < totalItems; i++)
                {
                if (itemTops[i + 1] > targetY)
                {
                    return i - 1 != focusIndex ? i - 1 : i;
                }

                Component item = getItem(i);
                if (item.isFocusable()) {
                    return i;
                }
            }

            return totalItems - 1;
        }

        // Moving backward from the first item wraps by searching from past the last item; with no
        // focus (-1) nothing is searched and 0 is returned.
        if (focusIndex == 0) {
            focusIndex = itemCount();
        }

        if (focusIndex > 0)
            {
            int targetY = scrollOffset - delta;

            for (int i = focusIndex - 1; i >= 0; i--)
                {
                if (itemTops[i] < targetY)
                {
                    return i + 1 != focusIndex ? i + 1 : i;
                }

                Component item = getItem(i);
                if (item.isFocusable()) {
                    return i;
                }
            }
        }

        return 0;
    }

    /**
     * Moves focus one page with findNextFocus and scrolls by at most stepSize, which is 90 percent
     * of the view height with integer division (200 pixels give 180). It then clamps the offset to
     * the range 0 through total height minus view height.
     */
    private void scrollPage(boolean forward)
    {
        if (itemTops == null) {
            needsScroll();
        }

        // Nothing to scroll through
        if (items.size() == 0) {
            return;
        }

        int totalItems = itemTops.length;
        int screenHeight = getContentHeight();
        int maxOffset = itemTops[totalItems - 1] - screenHeight;
        int currentY = scrollOffset + screenHeight;
        int stepSize = (screenHeight * 9) / 10;
        int previousFocus = focusIndex;

        focusIndex = findNextFocus(forward, stepSize);

        if (needsScroll())
            {
            int delta;

            // If the item after the old focus starts below the view, a full step is scrolled; if
            // the new focus already lies fully inside the view, nothing is scrolled; otherwise the
            // scroll is the new focus bottom minus that next top.
            if (forward)
            {
                int nextTop = itemTops[previousFocus + 1];

                if (nextTop > currentY) {
                    delta = stepSize;
                } else {
                    int focusTop = itemTops[focusIndex];
                    int focusBottom = itemTops[focusIndex + 1];

                    if (focusTop > scrollOffset && focusBottom < currentY) {
                        delta = 0;
                    } else {
                        delta = focusBottom - nextTop;
                    }
                }
            }
            else
            {
                // With no focus (a tap in a gap) the step starts from the top of the view.
                int prevTop = previousFocus < 0 ? scrollOffset : itemTops[previousFocus];
                // If the old focus began above the view, a full step is scrolled, and a move to
                // item 0 scrolls back to the top. Otherwise the new focus top, less one spacing,
                // is brought to the view top, except that an already visible item other than the
                // last causes no scroll.
                if (prevTop < scrollOffset) {
                    delta = stepSize;
                } else if (focusIndex == 0) {
                    delta = scrollOffset;
                } else {
                    int focusTop = itemTops[focusIndex] - spacing;
                    delta = scrollOffset - focusTop;
                    if (focusIndex + 1 != itemCount() && focusTop >= scrollOffset) {
                        delta = 0;
                    }
                }
            }

            if (delta > stepSize) {
                delta = stepSize;
            }

            // Deltas are computed as positive sizes and take the scroll direction here.
            if (!forward) {
                delta *= -1;
            }

            scrollOffset += delta;

            if (scrollOffset < 0) {
                scrollOffset = 0;
            } else if (scrollOffset > maxOffset) {
                scrollOffset = maxOffset;
            }
        }

        // Runs after each page move on a non-empty list, whether or not the offset changed.
        BaseScreen.enterFullScreen();
    }

    public final void setFullScreen(boolean flag)
    {
        super.setTitleHidden(flag);
        // The setters for title hiding, soft-key labels and title each mark the layout dirty, so
        // the next paint lays out again.
        markDirty();
    }

    public final void setSoftKeyLabels(String leftLabel, String rightLabel)
    {
        super.setCommands(leftLabel, rightLabel);
        markDirty();
    }

    public final void setTitle(String s)
    {
        super.setTitle(s);
        markDirty();
    }

    public void handleNavigation(int keyCode)
    {
        // The focused item sees the key first, and paging still follows whatever the item did with
        // it.
        Component item = getItem(focusIndex);

        if (item != null) {
            item.handleKey(keyCode);
        }

        // 5000 and 6000 are the up and down action codes that DeviceKeys.toGameAction returns.
        if (keyCode == 5000) {
            scrollPage(false);
        } else if (keyCode == 6000) {
            scrollPage(true);
        }

        super.handleNavigation(keyCode);
    }

    public final void onKeyReleased(int keyCode)
    {
        getItem(focusIndex);
        super.onKeyReleased(keyCode);
    }

    public final void onKeyRepeated(int keyCode)
    {
        getItem(focusIndex);
        super.onKeyRepeated(keyCode);
    }

    public void onPointerPressed(int pointX, int pointY)
    {
        // Taps count as scrollbar taps only while the content overflows.
        boolean isClickedScrollBar = false;

        if (needsScroll())
            {
            int screenWidth = BaseScreen.getScreenWidth();
            int arrowHeight = WidgetRenderer.getScrollBarWidth();

            // Taps within two scrollbar widths of the right screen edge count as scrollbar taps.
            if (pointX >= screenWidth - arrowHeight - arrowHeight)
            {
                isClickedScrollBar = true;
                int viewportHeight = getContentHeight();
                int totalHeight = itemTops[itemTops.length - 1];
                int totalScrollRange = totalHeight - viewportHeight;

                // The handle height is proportional to viewport over total, with a minimum of two
                // scrollbar widths; for example, 200*200/400 = 100. Taps above the handle's centre
                // page up, and any other tap pages down.
                int handleHeight = viewportHeight * viewportHeight / totalHeight;
                int minHandleHeight = 2 * arrowHeight;
                handleHeight = Math.max(handleHeight, minHandleHeight);
                int halfHandle = handleHeight / 2;

                // handleTop is the handle's centre, moved along the track in proportion to
                // scrollOffset. For example, with view 200, total 400 and handle 100, an offset of
                // 100 gives 50 + 100*100/200 = 100. Because the content overflows,
                // totalScrollRange is at least 1 and the division is defined.
                int handleTop = halfHandle + (viewportHeight - 2 * halfHandle) * scrollOffset / totalScrollRange;

                if (pointY < handleTop) {
                    scrollPage(false);
                } else {
                    scrollPage(true);
                }
            }
        }

        if (!isClickedScrollBar)
            {
            // A tap in a gap clears focus to -1; an item that is hit gets the point shifted by its
            // left and top fields.
            focusIndex = findItemAt(pointX, pointY);
            Component item = getItem(focusIndex);

            if (item != null) {
                item.pointerPressed(pointX - item.left, pointY - item.top);
            }
        }
    }
}
