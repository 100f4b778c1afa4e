/*
 * Wraps a decoded AWT image as a layer sized to it. It draws the image blended over what is
 * already there at the given opacity.
 */
package unnamed;

import java.awt.AlphaComposite;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.Image;

// A menu image: the decoded picture of one resource.
public class Bitmap extends AbstractLayer {
    private String name;
    private Image image;

    public Bitmap(String name, Image image) {
        this.name = name;
        this.image = image;
        // getWidth(null) and getHeight(null) return -1 while the image's size is not yet known.
        this.width = image.getWidth(null);
        this.height = image.getHeight(null);
    }

    public String getName() {
        return name;
    }

    protected void draw(Graphics2D g, int left, int top, float opacity) {
        Composite old = g.getComposite();
        g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, opacity));
        g.drawImage(image, left, top, null);
        // Restoring the composite keeps the opacity from affecting later drawing on the same
        // graphics.
        g.setComposite(old);
    }
}
