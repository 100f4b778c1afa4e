/*
 * Group layer that owns a list of child layers, painting each relative to its own top-left corner
 * and passing its combined opacity down.
 */
package unnamed;

import java.awt.Graphics2D;
import java.util.LinkedList;

// Layers drawn one over the other, in the order they were added.
public class LayerImage extends AbstractLayer {
    private LinkedList children = new LinkedList();

    public LayerImage(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void addLayer(String name, Layer layer) {
        if(layer != null) {
            layer.setOwner(this);
            children.add(layer);
        }
    }

    public LinkedList getChildren() {
        return children;
    }

    public Object clone() throws CloneNotSupportedException {
        LayerImage copy = (LayerImage) super.clone();
        // Gives the copy its own list and deep-clones each child through addLayer, so the cloned
        // children are owned by the copy rather than by this group.
        copy.children = new LinkedList();
        for(int i = 0; i < children.size(); i++) {
            copy.addLayer(null, (Layer)((Layer) children.get(i)).clone());
        }

        return copy;
    }

    protected void draw(Graphics2D g, int left, int top, float opacity) {
        for(int i = 0; i < children.size(); i++) {
            ((Layer) children.get(i)).paint(g, left, top, opacity);
        }
    }
}
