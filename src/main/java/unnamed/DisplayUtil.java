package unnamed;

import java.awt.Container;
import java.awt.Image;
import java.awt.Transparency;
import java.awt.image.BufferedImage;

public class DisplayUtil {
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
}
