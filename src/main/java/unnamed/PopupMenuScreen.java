/*
 * Builds a one-button bar holding the disc-menu button, using the five-argument Button constructor
 * whose last image loads mm_discmenu_sel again.
 */
package unnamed;

public class PopupMenuScreen extends ControlPanel {
    public void init() {
        try {
            BonusContainer puContainer = new BonusContainer("puContainer", 1920, 140);
            Bitmap normal = ResourceLoader.load("mm_discmenu_nor");
            Bitmap selected = ResourceLoader.load("mm_discmenu_sel");
            puContainer.addItem(new Button("topMenuButton", 257, 54, normal, selected, ResourceLoader.load("mm_discmenu_sel")));
            addControl(puContainer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getId() {
        return ScreenIds.POPUP_MENU;
    }
}
