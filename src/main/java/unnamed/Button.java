/*
 * Draws one of up to four layers, picked from its focused and activated flags. The public
 * constructors take two, three or four images. Each non-null image is given this button as owner,
 * and buttons are focusable from the start.
 */
package unnamed;

import java.awt.Graphics2D;

// A focusable control with images for normal, focused, activated and activated-focused.
public class Button extends Control {
    private Layer[] images;

    public Button(String id, int width, int height, Layer normal, Layer focused) {
        this(id, width, height, new Layer[]{normal, focused});
    }

    public Button(String id, int width, int height, Layer normal, Layer focused, Layer activated) {
        this(id, width, height, new Layer[]{normal, focused, activated});
    }

    public Button(String id, int width, int height, Layer normal, Layer focused, Layer activated, Layer activatedFocused) {
        this(id, width, height, new Layer[]{normal, focused, activated, activatedFocused});
    }

    private Button(String id, int width, int height, Layer[] images) {
        super(id, width, height);
        this.images = images;
        this.focusable = true;
        for(int i = 0; i < images.length; i++) {
            if(images[i] != null) {
                images[i].setOwner(this);
            }
        }
    }

    // The image shown now; an image the button lacks is the last one it has.
    public Layer getLayer() {
        // Index 0 to 3 from the flags, then capped at the last image; activated and focused with
        // only two images gives min(3, 1) = 1, the focused image.
        int index = activated ? (focused ? 3 : 2) : (focused ? 1 : 0);
        return images[Math.min(index, images.length - 1)];
    }

    protected void draw(Graphics2D g, int left, int top, float opacity) {
        Layer image = getLayer();
        // A null slot draws nothing.
        if(image != null) {
            image.paint(g, left, top, opacity);
        }
    }
}
