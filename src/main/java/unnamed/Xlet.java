/*
 * Holds the xlet's display state and platform capability flags as static fields shared by the
 * whole program. setupScene needs xletContext and the container to be set first. It binds the
 * context, initialises the display helpers, allocates an offscreen image of the requested size and
 * takes the container's graphics for drawing to the screen; then it reads the flags from system
 * properties and preloads classes. destroy reverses this: it stops players and timers, disposes
 * the graphics and the scene, nulls the fields and shuts down shared services.
 */
package unnamed;

import java.awt.AlphaComposite;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;

import javax.tv.xlet.XletContext;

import org.havi.ui.HScene;

public class Xlet {
    /**
     * Draws directly on the container. It is set to the Src composite, so drawn pixels, alpha
     * included, replace what is there instead of blending with it.
     */
    public static Graphics2D screenGraphics;
    /**
     * Drawing surface for the offscreen image created in setupScene.
     */
    public static Graphics2D offscreenGraphics;
    public static Image offscreenImage;
    /**
     * Size of the offscreen image, with its origin at 0,0.
     */
    public static Rectangle bounds;
    private static Container container;
    public static XletContext xletContext;
    public static boolean running;

    /**
     * Capability flags filled in by setupScene from system properties; each is true only when its
     * property is exactly "YES".
     */
    public static boolean eventExtension;
    public static boolean rccRelease;
    public static boolean rccHoldAndRelease;
    public static boolean rccRepeatOnHold;
    public static boolean fullscreenSD;
    public static boolean profile2;
    public static boolean extraFlag;
    public static boolean autoResume;

    public Xlet() {
    }

    /**
     * Throws ClassCastException if the container is not an HScene, and returns null when no
     * container is set.
     */
    public static HScene getScene() {
        return (HScene) container;
    }

    public static Container getContainer() {
        return container;
    }

    public static void setContainer(Container newContainer) {
        container = newContainer;
    }

    public static void init() {
        // Uses a full-HD offscreen buffer of 1920 by 1080.
        setupScene(1920, 1080);
    }

    public static void setupScene(int w, int h) {
        running = true;
        // The context is bound before display setup runs. The container must already be set, or
        // getGraphics fails with a NullPointerException.
        XletBinder.bindContext(xletContext);
        DisplayUtil.init(container);
        offscreenImage = DisplayUtil.createImage(w, h);
        offscreenGraphics = (Graphics2D)offscreenImage.getGraphics();
        screenGraphics = (Graphics2D)container.getGraphics();
        screenGraphics.setComposite(AlphaComposite.Src);
        bounds = new Rectangle(w, h);


        try {
            // A missing property gives null, which "YES".equals turns into false; if the read
            // throws, the flag keeps its previous value.
            String auto = System.getProperty("bluray.video.autoresume");
            autoResume = "YES".equals(auto);
        } catch(Exception e) {
            e.printStackTrace();
        }

        try {
            String event = System.getProperty("bluray.event.extension");
            eventExtension = "YES".equals(event);
        } catch(Exception e) {
            e.printStackTrace();
        }

        try {
            String ev = System.getProperty("bluray.rccapability.release");
            rccRelease = "YES".equals(ev);
        } catch(Exception e) {
        }

        try {
            String ev = System.getProperty("bluray.rccapability.holdandrelease");
            rccHoldAndRelease = "YES".equals(ev);
        } catch(Exception e) {
        }

        try {
            String ev = System.getProperty("bluray.rccapability.repeatonhold");
            rccRepeatOnHold = "YES".equals(ev);
        } catch(Exception e) {
        }

        try {
            String ev = System.getProperty("bluray.video.fullscreenSD");
            fullscreenSD = "YES".equals(ev);
        } catch(Exception e) {
        }

        try {
            String ev = System.getProperty("bluray.profile.2");
            profile2 = "YES".equals(ev);
        }catch(Exception e) {
        }

        try {
            // The first class that cannot be found stops the loading of the rest; the failure is
            // printed and setup still completes.
            preloadClasses();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    // Loads these classes up front by name.
    public static void preloadClasses() throws ClassNotFoundException {
        Class.forName("fl");
        Class.forName("fv");
        Class.forName("gc");
        Class.forName("gd");
        Class.forName("ge");
        Class.forName("ha");
        Class.forName("hb");
        Class.forName("hc");
        Class.forName("hd");
        Class.forName("he");
        Class.forName("hf");
        Class.forName("hg");
        Class.forName("hh");
        Class.forName("hi");
        Class.forName("hn");
        Class.forName("ho");
        Class.forName("in");
        Class.forName("io");
        Class.forName("kx");
        Class.forName("lb");
        Class.forName("lc");
        Class.forName("le");
        Class.forName("lh");
        Class.forName("lj");
        Class.forName("lk");
        Class.forName("ln");
        Class.forName("lp");
        Class.forName("lq");
        Class.forName("ls");
        Class.forName("ma");
        Class.forName("mb");
        Class.forName("md");
        Class.forName("me");
        Class.forName("mf");
        Class.forName("mh");
        Class.forName("mi");
        Class.forName("mk");
        Class.forName("mx");
        Class.forName("na");
        Class.forName("nf");
        Class.forName("ng");
        Class.forName("ni");
        Class.forName("nl");
        Class.forName("nm");
        Class.forName("nq");
        Class.forName("nr");
        Class.forName("ns");
        Class.forName("ny");
        Class.forName("nz");
        Class.forName("oa");
        Class.forName("oc");
        Class.forName("od");
        Class.forName("og");
        Class.forName("oh");
        Class.forName("oo");
        Class.forName("op");
        Class.forName("os");
        Class.forName("ot");
        Class.forName("ov");
        Class.forName("ow");
        Class.forName("ph");
        Class.forName("pi");
        Class.forName("pj");
        Class.forName("pk");
        Class.forName("pm");
        Class.forName("pr");
        Class.forName("qa");
        Class.forName("qb");
    }

    public static void focusScene() {
        if(container != null) {
            container.requestFocus();
        }
    }

    /**
     * running goes false first. Each resource is disposed only if present and then nulled, so a
     * second call skips those steps, while the dispatcher, players and services are told to shut
     * down every time.
     */
    public static void destroy() {
        running = false;
        Dispatcher.getInstance().close();
        stopPlayers();
        if(screenGraphics != null) {
            screenGraphics.dispose();
            screenGraphics = null;
        }

        if(offscreenGraphics != null) {
            offscreenGraphics.dispose();
            offscreenGraphics = null;
        }

        if(offscreenImage != null) {
            DisplayUtil.release(offscreenImage);
            offscreenImage = null;
        }

        if(container != null) {
            container.removeAll();
            // Only an HScene is disposed; any other container is just emptied.
            if(container instanceof HScene) {
                ((HScene)container).dispose();
            }

            container = null;
        }

        ServiceRegistry.instance().destroy();
        ResourceCleaner.destroy();
    }

    /**
     * Each stop sits in its own try block, so one failure does not skip the rest; a KeyEventQueue
     * failure is ignored without printing.
     */
    private static void stopPlayers() {
        try {
            MediaPlayer.getInstance().stop();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Timer.stopAll();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            KeyEventQueue.getInstance().stop();
        } catch (Exception e) {
        }

        try {
            ListenerHub.getInstance().stop();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
