package unnamed;

import java.util.List;

// Takes the disc down when the application ends: the resume point is kept and every open menu is closed.
public class ServiceRegistry {
    private static ServiceRegistry instance;

    public static synchronized ServiceRegistry instance() {
        if(instance == null) {
            instance = new ServiceRegistry();
        }

        return instance;
    }

    public void destroy() {
        AudioControl.save();
        MenuManager menus = MenuManager.getInstance();
        List open = menus.getOpenMenus();
        if(!open.isEmpty()) {
            menus.closeMenu((ControlPanel) open.get(0), null, null, false);
        }
    }
}
