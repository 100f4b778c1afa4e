package unnamed;

// The controller of the pop-up menu over the forced trailers: its one button goes to the top menu.
public class PopupController extends BaseControl {
    protected BonusContainer getMainContainer() {
        return (BonusContainer) presentation.getControl("puContainer");
    }

    public void topMenuButton_onOK(Object sender, Object params) {
        App.getInstance().setState("MAIN_MENU");
    }
}
