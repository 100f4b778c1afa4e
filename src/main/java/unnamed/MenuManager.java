package unnamed;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

// The disc's menus: registers them, opens and closes them on a stack, and hands keys and events to them.
public class MenuManager implements KeyListener {
    private static MenuManager instance;
    private HashMap menus = new HashMap();
    /**
     * Bottom first, the last one is current; changed only under this object's lock.
     */
    private LinkedList openMenus = new LinkedList();
    private boolean popupOpen;
    /**
     * The number of menus open when the pop-up opened.
     */
    private int popupBase;
    // The simulator's shortcut letters for remote keys: O popup, I/J/K/L green, blue, yellow and red.
    private static final int[][] SHORTCUT_KEYS = {{KeyEvent.VK_O, KeyCodes.VK_POPUP_MENU}, {KeyEvent.VK_I, KeyCodes.VK_COLORED_KEY_1},
        {KeyEvent.VK_J, KeyCodes.VK_COLORED_KEY_3}, {KeyEvent.VK_K, KeyCodes.VK_COLORED_KEY_2}, {KeyEvent.VK_L, KeyCodes.VK_COLORED_KEY_0}};
    /**
     * One frame at 24 fps in nanoseconds: 1000000000 / 24 = 41666666.
     */
    private static final long FRAME = 1000000000L / 24;

    public static synchronized MenuManager getInstance() {
        if(instance == null) {
            instance = new MenuManager();
        }

        return instance;
    }

    public void registerMenu(ControlPanel screen, BaseLayout layout, EventController controller) {
        // A second menu with the same id replaces the first in lookups.
        menus.put(screen.getId(), screen);
        screen.setController(controller);
        screen.setLayout(layout);
        // The layout, and a BaseScreen controller, point back at the menu.
        layout.presentation = screen;
        if(controller instanceof BaseScreen) {
            ((BaseScreen) controller).presentation = screen;
        }
    }

    public boolean hasMenu(String id) {
        return menus.containsKey(id);
    }

    public ControlPanel getMenu(String id) {
        return (ControlPanel) menus.get(id);
    }

    public HashMap getMenuMap() {
        return menus;
    }

    public synchronized ControlPanel getCurrentMenu() {
        return openMenus.isEmpty() ? null : (ControlPanel) openMenus.getLast();
    }

    // Every open menu, bottom first.
    public synchronized List getOpenMenus() {
        // A copy, so callers can change it or deliver events without holding the lock.
        return new LinkedList(openMenus);
    }

    // The open menus under the current one, bottom first.
    public List getMenuHistory() {
        List history = getOpenMenus();
        if(!history.isEmpty()) {
            history.remove(history.size() - 1);
        }

        return history;
    }

    // The top menu on the screen: a hidden one is not where the viewer came from.
    private ControlPanel shownMenu() {
        Object[] menus = openMenusTopFirst();
        for(int i = 0; i < menus.length; i++) {
            if(((ControlPanel) menus[i]).isVisible()) {
                return (ControlPanel) menus[i];
            }
        }

        return null;
    }

    private Object[] openMenusTopFirst() {
        List menus = getOpenMenus();
        Collections.reverse(menus);
        return menus.toArray();
    }

    // Builds the menu the first time, lays it out, puts it on top and sends it onInit and onLoad; null for a menu this disc
    // doesn't have.
    public ControlPanel openMenu(String id, ControlPanel parent, Object params) {
        ControlPanel menu = getMenu(id);
        if(menu == null) {
            Logger.log("MenuManager: no menu " + id, 88);
            return null;
        }

        // init runs only the first time or after reset; later opens keep the controls and only lay
        // them out again.
        if(!menu.isBuilt()) {
            menu.reset();
            menu.init();
        }

        menu.load();

        synchronized(this) {
            // Removed first, so reopening a menu moves it to the top and shownMenu never names it
            // as its own parent.
            openMenus.remove(menu);
            menu.parentMenu = parent != null ? parent : shownMenu();
            openMenus.add(menu);
        }

        // Made visible before the events, so each handled event redraws.
        menu.setVisible(true);
        menu.sendEvent(menu, menu, params, "onInit");
        menu.sendEvent(menu, menu, params, "onLoad");
        Dispatcher.getInstance().redraw();
        return menu;
    }

    // Closes the menu and those above it, with all also the menus it was opened from, down to the first;
    // each gets onUnload.
    public void closeMenu(ControlPanel menu, ControlPanel returnTo, Object params, boolean all) {
        Object[] closing;
        synchronized(this) {
            int index = openMenus.indexOf(menu);
            if(index < 0) {
                return;
            }

            ControlPanel parent = menu.parentMenu;
            // Walks up the parents while they are open above the bottom menu; the walk never
            // reaches the bottom menu, and the bound on i stops a cycle of parents. With [A, B, C,
            // D] and parents D->C->B->A, closing D with all closes B, C and D.
            for(int i = 0; all && parent != null && openMenus.indexOf(parent) > 0 && i < openMenus.size(); i++) {
                index = Math.min(index, openMenus.indexOf(parent));
                parent = parent.parentMenu;
            }

            // Copied before the sublist view is cleared.
            closing = openMenus.subList(index, openMenus.size()).toArray();
            openMenus.subList(index, openMenus.size()).clear();
        }

        // The top menu gets onUnload first.
        for(int i = closing.length - 1; i >= 0; i--) {
            ControlPanel closed = (ControlPanel) closing[i];
            closed.sendEvent(closed, closed, params, "onUnload");
            closed.setVisible(false);
        }

        // The pop-up counts as closed once the stack is back to its size when it opened; the event
        // goes to the menus still open.
        if(popupOpen && openMenus.size() <= popupBase) {
            popupOpen = false;
            recordEvent(menu, "onPopUpClosed");
        }

        Dispatcher.getInstance().redraw();
    }

    public void closeMenu(ControlPanel menu, Object params, boolean all) {
        closeMenu(menu, null, params, all);
    }

    // "<menu>_onUserEvent" to every open menu, the top one first.
    public void sendEvent(ControlPanel source, Object event) {
        // A snapshot, so handlers may open or close menus during delivery.
        Object[] current = openMenusTopFirst();
        for(int i = 0; i < current.length; i++) {
            ControlPanel menu = (ControlPanel) current[i];
            menu.sendEvent(menu, source, event, "onUserEvent");
        }
    }

    // The pop-up opens over the menus open now; it has closed when they are all that is left.
    public void addPopup(ControlPanel source, MenuEvent event) {
        popupOpen = true;
        popupBase = openMenus.size();
        recordEvent(event, "onPopUpOpening");
    }

    // "<menu>_<eventName>" to every open menu, the top one first.
    public void recordEvent(Object payload, String eventName) {
        Object[] current = openMenusTopFirst();
        for(int i = 0; i < current.length; i++) {
            ControlPanel menu = (ControlPanel) current[i];
            menu.sendEvent(menu, menu, payload, eventName);
        }
    }

    public void keyPressed(KeyEvent e) {
        if(DiscFlags.isOnPC) {
            // On the PC the shortcut letters become remote codes before anything else sees the
            // key.
            for(int i = 0; i < SHORTCUT_KEYS.length; i++) {
                if(e.getKeyCode() == SHORTCUT_KEYS[i][0]) {
                    e.setKeyCode(SHORTCUT_KEYS[i][1]);
                    break;
                }
            }
        }

        int code = e.getKeyCode();
        // A key the queue takes goes no further; the player shortcuts are tried only when it
        // declines and only on the PC.
        if(KeyEventQueue.getInstance().offer(code) || DiscFlags.isOnPC && playerKey(code)) {
            return;
        }

        // The pop-up key never reaches the focused control.
        if(code == KeyCodes.VK_POPUP_MENU) {
            recordEvent(e, "onPopUpPressed");
            return;
        }

        ControlPanel current = getCurrentMenu();
        // A menu with keys off gets no focus moves or OK, but still gets the broadcast
        // onKeyPressed below.
        if(current != null && current.isKeyEnabled()) {
            Control focused = current.getFocusedControl();
            Control container = current.getFocusedContainer();
            if(code == KeyEvent.VK_UP || code == KeyEvent.VK_DOWN || code == KeyEvent.VK_LEFT || code == KeyEvent.VK_RIGHT) {
                moveFocus(current, focused, container, code);
            } else if(code == KeyEvent.VK_ENTER && focused != null) {
                // The item hears OK first, then its container with the item as payload.
                current.sendEvent(focused, focused, null, "onOK");
                // For a plain control the container is the control itself, so it hears OK once.
                if(container != focused) {
                    current.sendEvent(container, container, focused, "onOK");
                }
            }

            if(focused != null) {
                current.sendEvent(focused, focused, e, "onKeyPressed");
            }

            if(container != null && container != focused) {
                current.sendEvent(container, container, e, "onKeyPressed");
            }
        }

        // Every open menu hears the key, whether or not the current one used it.
        recordEvent(e, "onKeyPressed");
    }

    // Moves the focus where the menu's controller sends it, inside the container or to another control.
    private void moveFocus(ControlPanel menu, Control focused, Control container, int code) {
        // Only a BaseScreen controller decides where the focus goes.
        if(!(menu.getController() instanceof BaseScreen)) {
            return;
        }

        Control target = ((BaseScreen) menu.getController()).navigateToControl(focused, code);
        if(target == null || target == focused) {
            return;
        }

        // A target inside the focused container changes its selection; any other target takes the
        // menu's focus.
        if(container instanceof BonusContainer && ((BonusContainer) container).getItems().contains(target)) {
            ((BonusContainer) container).select(target);
            menu.sendEvent(container, container, target, "onSelectionChange");
        } else {
            menu.setFocus(target);
        }
    }

    // The simulator's shortcut letters for the player; false for the other keys.
    private boolean playerKey(int code) {
        MediaPlayer player = MediaPlayer.getInstance();
        PlaybackState2 state = App.getInstance().getCurrentState();
        float rate = player.getRate();
        switch(code) {
        case KeyEvent.VK_P:
            // P toggles between rate 0 and normal speed.
            player.setRate(player.isPaused() ? 1.0f : 0.0f);
            return true;
        case KeyEvent.VK_PAGE_UP:
            // Forward speeds double up to 32, e.g. 1 -> 2 -> 4; from pause or rewind it starts at
            // 2.
            player.setRate(rate >= 1.0f ? Math.min(rate * 2, 32.0f) : 2.0f);
            return true;
        case KeyEvent.VK_PAGE_DOWN:
            // Rewind speeds double down to -32; any rate above -2 goes to -2.
            player.setRate(rate <= -2.0f ? Math.max(rate * 2, -32.0f) : -2.0f);
            return true;
        case KeyEvent.VK_N:
            player.nextEntryMark();
            return true;
        case KeyEvent.VK_B:
            // One below the chapter number, never below 0.
            player.skipToMark(Math.max(0, ConfigStore.getInstance().getChapterNumber(true) - 1));
            return true;
        case KeyEvent.VK_F:
            // F and D step one frame forward and back.
            player.setMediaTime(player.getMediaTime() + FRAME);
            return true;
        case KeyEvent.VK_D:
            player.setMediaTime(player.getMediaTime() - FRAME);
            return true;
        case KeyEvent.VK_COMMA:
            // Comma jumps to the length of the current state.
            player.setMediaTime(state.getLength());
            return true;
        case KeyEvent.VK_A:
            player.nextAudio();
            return true;
        case KeyEvent.VK_S:
            player.nextSubtitle();
            return true;
        case KeyEvent.VK_X:
            player.toggleSubtitles();
            return true;
        case KeyEvent.VK_T:
            App.getInstance().setState("MAIN_MENU");
            return true;
        default:
            return false;
        }
    }

    public void keyReleased(KeyEvent e) {
    }

    public void keyTyped(KeyEvent e) {
    }
}
