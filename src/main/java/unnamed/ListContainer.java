/*
 * Joins BonusContainer's selection with a LayoutManager for placement and a Transition for
 * scrolling; each added item goes to both the container and the layout.
 */
package unnamed;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;

// A container whose items its layout manager places, and that scrolls to the selected item.
public class ListContainer extends BonusContainer {
    private LayoutManager layout;
    private Transition transition;

    public ListContainer(String id, int width, int height, LayoutManager layout, Transition transition) {
        super(id, width, height);
        this.layout = layout;
        this.transition = transition;
    }

    public void addItem(Control item) {
        super.addItem(item);
        layout.add(item);
    }

    public void setSelectedIndex(int index) {
        // Taken before the change, so the transition runs only when the selection really moves to
        // another existing item.
        Control old = getSelectedItem();
        super.setSelectedIndex(index);
        if(old != getSelectedItem() && getSelectedItem() != null) {
            transition.applyTransition(bounds(), old, getSelectedItem(), layout);
        }
    }

    // Back to the first item, laid out from the start.
    public void initialize() {
        selectedIndex = 0;
        updateFocus();
        refresh();
    }

    public void resetScroll() {
        initialize();
    }

    public void resetList() {
        initialize();
    }

    public void refresh() {
        // Lays out from the start with no anchor item, then lets the transition bring the
        // selection into view.
        layout.layoutItems(bounds(), null);
        if(getSelectedItem() != null) {
            transition.applyTransition(bounds(), null, getSelectedItem(), layout);
        }
    }

    private Rectangle bounds() {
        return new Rectangle(0, 0, width, height);
    }

    protected void draw(Graphics2D g, int left, int top, float opacity) {
        Shape clip = g.getClip();
        // Clips drawing to this container's box so scrolled-off items stay hidden, then restores
        // the caller's clip.
        g.clipRect(left, top, width, height);
        super.draw(g, left, top, opacity);
        g.setClip(clip);
    }
}
