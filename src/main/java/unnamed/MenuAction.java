/*
 * Menu screen that setCommand titles, gives a return target and shows; selecting returns to that
 * target.
 */
package unnamed;

public abstract class MenuAction extends MenuScreen {
    
    public MenuAction() {
        setSoftKeyLabels("Select", "Back");
        setPadding(2);
    }
    
    public final void setCommand(String label, BaseScreen target) {
        setTitle(label);
        this.parentScreen = target;
        show();
    }
    
    public final void onSelect() {
        parentScreen.show();
    }
}
