/*
 * Keeps an ordered list of child controls and an index marking the selected one, and lets that
 * child hold the focus only while the container itself is focused. Adding items, changing the
 * index and focusing or unfocusing the container each end in updateFocus, so child focus always
 * follows the latest of these. nextItem finds a selectable neighbour for arrow navigation, and
 * drawing paints an optional background and then every item.
 */
package unnamed;

import java.awt.Graphics2D;
import java.util.LinkedList;

// A focusable row of items, placed relative to it, one of them selected.
public class BonusContainer extends Control {
    /**
     * Holds Control objects; list order is the order that indices and nextItem step through, and
     * also the paint order.
     */
    protected LinkedList items = new LinkedList();
    /**
     * Not range-checked: an index past either end leaves no child focused, and getSelectedItem
     * then returns null.
     */
    protected int selectedIndex;
    protected boolean wrapAround;
    private Layer background;

    public BonusContainer(String id, int width, int height) {
        super(id, width, height);
        this.focusable = true;
    }

    public void addItem(Control item) {
        item.setOwner(this);
        items.add(item);
        updateFocus();
    }

    public void add(Control item) {
        addItem(item);
    }

    public void addButton(Control item) {
        addItem(item);
    }

    public LinkedList getItems() {
        return items;
    }

    public LinkedList getChildren() {
        return getItems();
    }

    public Control getItemAt(int index) {
        return index >= 0 && index < items.size() ? (Control) items.get(index) : null;
    }

    public Control getItem(int index) {
        return getItemAt(index);
    }

    public Control getChild(int index) {
        return getItemAt(index);
    }

    public Control getChildAt(int index) {
        return getItemAt(index);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        updateFocus();
    }

    public Control getSelectedItem() {
        return getItemAt(selectedIndex);
    }

    public Control getSelected() {
        return getSelectedItem();
    }

    public Control getCurrent() {
        return getSelectedItem();
    }

    /**
     * indexOf finds the first equal entry, so with a duplicate the earlier position is chosen; an
     * item not in the list leaves the selection unchanged.
     */
    public void select(Control item) {
        int index = items.indexOf(item);
        if(index >= 0) {
            setSelectedIndex(index);
        }
    }

    public void setSelectedItem(Control item) {
        select(item);
    }

    public void setCurrent(Control item) {
        select(item);
    }

    // The next selectable item in that direction (+1 or -1), wrapping around when the container does;
    // null when there is none.
    public Control nextItem(int direction) {
        int count = items.size();
        int index = selectedIndex;
        // At most count steps, so a full lap ends the search even when no item is selectable, and
        // an empty list returns null at once. Example with four items, index 3, direction +1 and
        // wrapping: index 4 becomes (4 + 4) % 4 = 0; without wrapping the method returns null.
        for(int step = 0; step < count; step++) {
            index += direction;
            if(index < 0 || index >= count) {
                if(!wrapAround) {
                    return null;
                }

                index = (index + count) % count;
            }

            if(getItemAt(index).isSelectable()) {
                return getItemAt(index);
            }
        }

        return null;
    }

    public void setWrapAround(boolean wrap) {
        wrapAround = wrap;
    }

    public void setBackground(String imageName) {
        background = ResourceLoader.load(imageName);
    }

    public void setFocused(boolean on) {
        super.setFocused(on);
        updateFocus();
    }

    // The selected item has the focus while the container has it.
    protected void updateFocus() {
        for(int i = 0; i < items.size(); i++) {
            ((Control) items.get(i)).setFocused(focused && i == selectedIndex);
        }
    }

    protected void draw(Graphics2D g, int left, int top, float opacity) {
        if(background != null) {
            background.paint(g, left, top, opacity);
        }

        for(int i = 0; i < items.size(); i++) {
            ((Control) items.get(i)).paint(g, left, top, opacity);
        }
    }
}
