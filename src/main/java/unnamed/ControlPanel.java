/*
 * Holds a menu's top-level controls in one list that painting, id lookup, focus choice and the
 * layout all work on. applyLayout lets the layout place the controls and then focuses the
 * selectable control at the stored index; for a BonusContainer the focused control is its selected
 * item. beginUpdate and endUpdate nest so the refresh runs when the outermost update ends.
 */
package unnamed;

import java.awt.Graphics2D;
import java.util.LinkedList;

// A menu screen: its controls, built by init() and placed by its layout; its controller gets its events.
public abstract class ControlPanel extends EventDispatcher implements EventSource {
    public LinkedList controlList = new LinkedList();
    /**
     * The same LinkedList object as controlList, so a change through either name shows in both.
     */
    public LinkedList controls = controlList;
    protected BaseLayout layout;
    protected ControlPanel parentMenu;
    private boolean visible;
    private boolean keyEnabled = true;
    private boolean overlayShown;
    private int selectedIndex;
    private Control focusedContainer;
    /**
     * Depth of beginUpdate calls not yet closed by endUpdate.
     */
    private int updateDepth;
    private Layer rootLayer = new Layer() {
        protected void draw(Graphics2D g, int left, int top, float opacity) {
            // Paints from an array snapshot, so controls added or removed during painting don't
            // disturb this loop; later controls are painted over earlier ones.
            Object[] current = controlList.toArray();
            for(int i = 0; i < current.length; i++) {
                ((Layer) current[i]).paint(g, left, top, opacity);
            }
        }
    };

    public abstract void init();

    public abstract String getId();

    public void addControl(Control control) {
        controlList.add(control);
    }

    public void add(Control control) {
        addControl(control);
    }

    public LinkedList getControls() {
        return controlList;
    }

    // The control of that id, searched depth first through the containers; null when there is none.
    public Control findNode(String id) {
        return find(controlList, id);
    }

    /**
     * Checks each control's own id before descending into it, so a container matching the id wins
     * over its items, and with duplicate ids the first in this order is returned.
     */
    private static Control find(LinkedList list, String id) {
        for(int i = 0; i < list.size(); i++) {
            Control control = (Control) list.get(i);
            if(control.getId().equals(id)) {
                return control;
            }

            if(control instanceof BonusContainer) {
                Control found = find(((BonusContainer) control).getItems(), id);
                if(found != null) {
                    return found;
                }
            }
        }

        return null;
    }

    public Control getControl(String id) {
        return findNode(id);
    }

    public Control findControl(String id) {
        return findNode(id);
    }

    public Control findLayer(String id) {
        return findNode(id);
    }

    public void setLayout(BaseLayout newLayout) {
        layout = newLayout;
    }

    public void reset() {
        controlList.clear();
        // Dropped together with the list, so the focus doesn't refer to a removed control.
        focusedContainer = null;
    }

    public boolean isBuilt() {
        return !controlList.isEmpty();
    }

    // Places the controls through the layout and focuses the container it selects.
    public void applyLayout() {
        if(layout != null) {
            // Set before the layout runs so that the layout works on this panel's controls.
            layout.presentation = this;
            layout.applyLayout();
        }

        focusSelected();
    }

    // Focuses the focusable control that the layout's selected index names.
    public void focusSelected() {
        // Clears the old focus first, so when no selectable control matches the index nothing
        // stays focused.
        setFocus(null);
        int index = 0;
        for(int i = 0; i < controlList.size(); i++) {
            Control control = (Control) controlList.get(i);
            // The counter only advances for selectable controls, since && skips the increment
            // otherwise. Example: with [A not selectable, B, C] and selectedIndex 1, B is counted
            // as 0 and C as 1, so C gets the focus.
            if(control.isSelectable() && index++ == selectedIndex) {
                setFocus(control);
            }
        }
    }

    public void load() {
        applyLayout();
    }

    public void loadControls() {
        applyLayout();
    }

    public void refreshLayout() {
        applyLayout();
    }

    public void prepare() {
        Dispatcher.getInstance().refresh();
    }

    public void refresh() {
        prepare();
    }

    public void beginUpdate() {
        updateDepth++;
    }

    public void endUpdate() {
        // Clamped at zero so a surplus endUpdate cannot make the depth negative; such a call still
        // refreshes. Example: begin, begin, end leaves 1 and no refresh; the second end reaches 0
        // and refreshes.
        updateDepth = Math.max(0, updateDepth - 1);
        if(updateDepth == 0) {
            prepare();
        }
    }

    public boolean isUpdating() {
        return updateDepth > 0;
    }

    public ControlPanel getParentMenu() {
        return parentMenu;
    }

    public void setVisible(boolean show) {
        visible = show;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setKeyEnabled(boolean enabled) {
        keyEnabled = enabled;
    }

    public void setActive(boolean enabled) {
        setKeyEnabled(enabled);
    }

    public boolean isKeyEnabled() {
        return keyEnabled;
    }

    public boolean isActive() {
        return isKeyEnabled();
    }

    public boolean isReady() {
        return isKeyEnabled();
    }

    public boolean isInputEnabled() {
        return isKeyEnabled();
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    public Control getFocusedContainer() {
        return focusedContainer;
    }

    public Control getMainItem() {
        return getFocusedContainer();
    }

    // The focused item of the focused container, or the focused control itself.
    public Control getFocusedControl() {
        if(focusedContainer instanceof BonusContainer) {
            return ((BonusContainer) focusedContainer).getSelectedItem();
        }

        return focusedContainer;
    }

    public void setFocus(Control control) {
        // The old control is unfocused before the new one is focused, so passing the same control
        // again turns its focus off and back on.
        if(focusedContainer != null) {
            focusedContainer.setFocused(false);
        }

        focusedContainer = control;
        if(control != null) {
            control.setFocused(true);
        }
    }

    public void setOverlayShown(boolean shown) {
        overlayShown = shown;
    }

    public boolean isOverlayShown() {
        return overlayShown;
    }

    public Layer getRootLayer() {
        return rootLayer;
    }

    // Every event a controller handled may have changed what the menu shows.
    public void sendEvent(EventSource source, Object sender, Object payload, String eventName) {
        super.sendEvent(source, sender, payload, eventName);
        // Refreshes only while visible; a hidden panel's events leave the display as it is.
        if(visible) {
            Dispatcher.getInstance().refresh();
        }
    }
}
