package unnamed;

/** @see MenuEntry */
public abstract class MenuItem {
    // Background colour used for the entry while it is selected
    public int color;
    /** Returns the text that should be displayed for the option. */
    public abstract String getLabel();

    /** Called when the option has been selected. */
    public abstract void select();
}
