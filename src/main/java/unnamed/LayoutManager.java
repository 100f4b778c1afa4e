/*
 * Contract for placing a list's controls within bounds: adding, removing and inserting items,
 * laying them out, centring one and reporting spacing.
 */
package unnamed;

import java.awt.Rectangle;
import java.util.List;

public interface LayoutManager {
    public void layoutItems(Rectangle bounds, Control source);

    public void remove(Control control);

    public void insertAfter(Control source, Control control);

    public void add(Control control);

    public List getItems();

    public void centerItem(Rectangle bounds, Control control);

    public int getItemSpacing();
}
