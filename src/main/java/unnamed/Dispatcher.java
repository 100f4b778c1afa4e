package unnamed;

import java.awt.AlphaComposite;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.util.Arrays;
import java.util.List;

// Paints the open menus, bottom first, into Xlet's offscreen image and copies it to the scene.
public class Dispatcher {
    // Sent through the ListenerHub once a frame has reached the screen.
    public static final int SCENE_DRAWN_EVENT = 9990;
    private static Dispatcher instance;
    /**
     * Locks nest; redraw does nothing until the last unlock.
     */
    private int lockCount;
    private boolean closed;
    private int[] lastFrame;

    public static synchronized Dispatcher getInstance() {
        if(instance == null) {
            instance = new Dispatcher();
        }

        return instance;
    }

    public synchronized void lock() {
        lockCount++;
    }

    public synchronized void unlock() {
        lockCount = Math.max(0, lockCount - 1);
        redraw();
    }

    public synchronized void redraw() {
        Graphics2D offscreen = Xlet.offscreenGraphics;
        if(closed || lockCount > 0 || offscreen == null || Xlet.screenGraphics == null) {
            return;
        }

        Composite composite = offscreen.getComposite();
        // Clear makes the whole image transparent; the menus are then blended over it with
        // SrcOver.
        offscreen.setComposite(AlphaComposite.Clear);
        offscreen.fillRect(0, 0, Xlet.offscreenImage.getWidth(null), Xlet.offscreenImage.getHeight(null));
        offscreen.setComposite(AlphaComposite.SrcOver);
        MenuManager menus = MenuManager.getInstance();
        List open = menus.getOpenMenus();

        // the highlighted layer of a shown menu comes over the others
        Layer highlighted = null;
        // Only the last highlighted menu is kept, and it is painted after the loop so it sits on
        // top wherever it is in the stack.
        for(int i = 0; i < open.size(); i++) {
            ControlPanel menu = (ControlPanel) open.get(i);
            // A menu between beginUpdate and endUpdate is left out of this frame.
            if(menu.isVisible() && !menu.isUpdating()) {
                if(menu.getRootLayer() == DisplayUtil.highlightLayer) {
                    highlighted = menu.getRootLayer();
                } else {
                    menu.getRootLayer().paint(offscreen, 0, 0, 1.0f);
                }
            }
        }

        if(highlighted != null) {
            highlighted.paint(offscreen, 0, 0, 1.0f);
        }

        offscreen.setComposite(composite);
        // A frame like the last one drawn whole does not reach the screen again.
        int[] pixels = ((DataBufferInt) ((BufferedImage) Xlet.offscreenImage).getRaster().getDataBuffer()).getData();
        // A null clip means the whole screen is drawn; after a partial draw no frame is kept, so
        // the next whole frame is never skipped.
        boolean whole = Xlet.screenGraphics.getClip() == null;
        if(whole && Arrays.equals(pixels, lastFrame)) {
            return;
        }

        // Cloned because the pixel array is the live buffer the next redraw paints into.
        lastFrame = whole ? pixels.clone() : null;
        Xlet.screenGraphics.drawImage(Xlet.offscreenImage, 0, 0, null);
        ListenerHub.getInstance().deliver(SCENE_DRAWN_EVENT, null);
    }

    public void refresh() {
        redraw();
    }

    public void close() {
        closed = true;
    }
}
