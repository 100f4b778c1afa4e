/*
 * Holds one layer as its content and draws it at the control's place, while setText goes to the
 * first TextLabel found by a depth-first search of that layer tree.
 */
package unnamed;

import java.awt.Graphics2D;

// A control that shows a layer; its text is the first text label of that layer.
public class ImageControl extends Control implements TextControl {
    private Layer content;

    public ImageControl(String id, int width, int height, Layer content) {
        super(id, width, height);
        setImage(content);
    }

    /**
     * Makes this control the layer's owner, so the layer knows its parent; null clears the
     * content, and then draw and setText do nothing.
     */
    public void setImage(Layer layer) {
        content = layer;
        if(layer != null) {
            layer.setOwner(this);
        }
    }

    public void setLayer(Layer layer) {
        setImage(layer);
    }

    public Layer getImage() {
        return content;
    }

    public Layer getLayer() {
        return getImage();
    }

    public Layer getCurrentLayer() {
        return getImage();
    }

    public void setText(String text) {
        TextLabel label = findLabel(content);
        if(label != null) {
            label.setText(text);
        }
    }

    /**
     * Depth-first in child order: all of a LayerImage's first child is searched before its later
     * siblings, so a label nested in the first child wins over one in the second.
     */
    private static TextLabel findLabel(Layer layer) {
        if(layer instanceof TextLabel) {
            return (TextLabel) layer;
        }

        if(layer instanceof LayerImage) {
            java.util.LinkedList children = ((LayerImage) layer).getChildren();
            for(int i = 0; i < children.size(); i++) {
                TextLabel label = findLabel((Layer) children.get(i));
                if(label != null) {
                    return label;
                }
            }
        }

        return null;
    }

    protected void draw(Graphics2D g, int left, int top, float opacity) {
        if(content != null) {
            content.paint(g, left, top, opacity);
        }
    }
}
