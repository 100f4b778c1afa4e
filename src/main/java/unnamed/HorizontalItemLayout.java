/*
 * Lays controls out in one row in list order, placing each by x coordinate outward from an anchor
 * control with a fixed gap. centerItem puts one control in the middle of the bounds and lays the
 * rest around it. Each pass also sets opacity, dimming scene list buttons on UHD discs while the
 * centered one stays fully opaque.
 */
package unnamed;

import java.awt.Rectangle;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

public class HorizontalItemLayout implements LayoutManager{

    private int itemSpacing;
    private LinkedList items;
    
    public HorizontalItemLayout(int itemSpacing) {
        this.itemSpacing = itemSpacing;
        items = new LinkedList();
    }
    
    private void applyOpacity(Rectangle bounds, Control control)
    {
    	if(isSceneListButton(control))
    	{
    		control.setOpacity(AppConfig.SS_NOR_OPACITY_LEVEL);
    	}
    	else
    	{
    		control.setOpacity(1.0f);
    	}
    }
    
    private boolean isSceneListButton(Control control)
    {
    	boolean result = false;
    	String id = "";
    	if(control!=null) id = control.getId();
    	// True only on UHD discs, for a control whose id starts with scenes_Button inside the
    	// container with id scene_list. A null control gets an empty id and so yields false.
    	if(DiscFlags.IS_UHD_DISC && id.startsWith("scenes_Button") && ((ListContainer)control.getContainer()).getId().equals("scene_list"))
    	{
    		result = true;
    	}
    	return result;
    }

    public void layoutItems(Rectangle bounds, Control source) {
        Control currentItem;
        ListIterator listIt;
        ListIterator altListIt;
        int startIndex = 0;
        int startX = 0;
        int currentX;

        // With a source, layout anchors at its current x and its list position, so the source must
        // be in the list: indexOf would give -1 and listIterator(-1) throws. With a null source,
        // items run from x 0.
        if (source != null) {
            startIndex = items.indexOf(source);
            startX = source.getX();
        }
        
        listIt = items.listIterator(startIndex);
        altListIt = items.listIterator(startIndex);

        currentX = startX;
        while (listIt.hasNext()) {
            currentItem = (Control) listIt.next();
            currentItem.setX(currentX);
            currentX += currentItem.getWidth() + itemSpacing;
            
            applyOpacity(bounds, currentItem);
        }

        currentX = startX;
        // The second pass walks left from the anchor. With spacing 10, widths of 50 and the anchor
        // at x 100, the previous item goes to 40 and the one before it to -20.
        while (altListIt.hasPrevious()) {
            currentItem = (Control) altListIt.previous();
            currentX = currentX - (currentItem.getWidth() + itemSpacing);
            currentItem.setX(currentX);
            
            applyOpacity(bounds, currentItem);
        }
    }

    public void remove(Control control) {
        items.remove(control);
    }
    
    public void insertAfter(Control source, Control control) {
        int sourceIndex = items.indexOf(source);
        
        // A source that is not in the list gives index -1, so the control is inserted at the
        // front.
        items.add(sourceIndex+1, control);
    }

    public void add(Control control) {
        items.add(control);
    }
    
    public List getItems() {
        return items;
    }
    
    public void centerItem(Rectangle bounds, Control control) {
        if (items.size() > 0) {
        	
            // Example: bounds 640 wide and a control 100 wide give x 270. An empty list skips all
            // of this, so the control is not moved.
            control.setX((bounds.width-control.getWidth())/2);
            layoutItems(bounds, control);
            //set the center control opacity to 100%.
            if(isSceneListButton(control))
            {
            	control.setOpacity(1.0f);
            }
            	
        }
    }
    
    public int getItemSpacing() {
        return itemSpacing;
    }

}
