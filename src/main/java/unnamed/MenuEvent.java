package unnamed;

// How a menu is opened: 1 normally, 3 reopened on itemId, 4 reopened as an intermediate menu, 5 from resume.
public class MenuEvent extends BaseEvent {
    private String menuId;
    private int type;
    private String itemId;
    private Object param;

    protected MenuEvent() {
    }

    public MenuEvent(int type) {
        this.type = type;
    }

    public MenuEvent(String menuId, int type, String itemId, Object param) {
        this.menuId = menuId;
        this.type = type;
        this.itemId = itemId;
        this.param = param;
    }

    public String getMenuId() {
        return menuId;
    }

    public int getType() {
        return type;
    }

    public String getItemId() {
        return itemId;
    }

    public Object getParam() {
        return param;
    }
}
