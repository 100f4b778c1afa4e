package unnamed;

import java.awt.Container;
import java.awt.Image;
import java.awt.Transparency;
import java.awt.image.BufferedImage;
import java.util.LinkedList;
import java.util.List;

public class DisplayUtil {
    public static int drawMode = -1;
    public static boolean bingeOverlay;
    static Layer highlightLayer;
    private static Container container;

    public static void init(Container sceneContainer) {
        container = sceneContainer;
    }

    public static Image createImage(int width, int height) {
        if(container != null && container.getGraphicsConfiguration() != null) {
            return container.getGraphicsConfiguration().createCompatibleImage(width, height, Transparency.TRANSLUCENT);
        }

        return new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
    }

    public static void release(Image image) {
        image.flush();
    }

    // Paints the layer over every other menu while highlighted.
    public static void setHighlight(Layer layer, boolean on) {
        highlightLayer = on ? layer : null;
    }

    // The panel draws the layers of the list, in that order.
    public static void reorderLayers(List layers, ControlPanel panel) {
        if(layers == null || panel == null) {
            return;
        }

        LinkedList ordered = new LinkedList();
        for(int i = 0; i < layers.size(); i++) {
            if(layers.get(i) != null) {
                ordered.add(layers.get(i));
            }
        }

        panel.controlList.clear();
        panel.controlList.addAll(ordered);
    }

    // In binge mode a menu shows only the listed controls.
    public static void applyBingeLayout(List shown, ControlPanel panel) {
        for(int i = 0; i < panel.controlList.size(); i++) {
            Control control = (Control) panel.controlList.get(i);
            control.setVisible(shown.contains(control));
        }
    }

    // In binge mode a played item is marked as watched.
    public static void applyBingeItem(Control item) {
        item.setActivated(true);
    }
}
