package unnamed;

import java.util.List;

// Takes the disc's menus down when the application ends: every open menu is closed.
public class ServiceRegistry {
    private static ServiceRegistry instance;

    public static synchronized ServiceRegistry instance() {
        if(instance == null) {
            instance = new ServiceRegistry();
        }

        return instance;
    }

    public void destroy() {
        MenuManager menus = MenuManager.getInstance();
        List open = menus.getMenuHistory();
        menus.closeMenu(open.isEmpty() ? menus.getCurrentMenu() : (ControlPanel) open.get(0), null, null, false);
    }
}
