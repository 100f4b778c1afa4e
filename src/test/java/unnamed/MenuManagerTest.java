/*
 * Registers the popup and resume menus with their layouts and recording controllers, over
 * resources parsed from resources.xml. The tests drive them through MenuManager and check the
 * handler calls collected in calls, and the pixels drawn into scene or into the offscreen frame.
 * Controller methods are named id_onEvent, and each records a short string.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Label;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Vector;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

public class MenuManagerTest {
    /**
     * Static so that both controller classes can append to it; it is cleared before each test.
     */
    static final Vector calls = new Vector();

    public static class ResumeController extends BaseScreen {
        public void resumeMenu_onLoad(Object sender, Object params) {
            calls.addElement("onLoad");
        }

        public void resumeMenu_onUnload(Object sender, Object params) {
            calls.addElement("onUnload");
        }

        public void resumeMenu_onUserEvent(Object sender, Object event) {
            calls.addElement("resume:" + event);
        }

        public void yesButton_onOK(Object sender, Object params) {
            calls.addElement("yes");
        }

        public void noButton_onOK(Object sender, Object params) {
            calls.addElement("no");
        }

        public void resumeContainer_onSelectionChange(Object sender, Object item) {
            calls.addElement("selected " + ((Control) item).getId());
        }

        public void ticker_onTimerTick(Object sender, Object payload) {
            calls.addElement("tick");
        }

        public void fade_onAnimationEnd(Object sender, Object payload) {
            calls.addElement("fade end");
        }
    }

    public static class PopupController extends BaseScreen {
        public void popupMenu_onUserEvent(Object sender, Object event) {
            calls.addElement("popup:" + event);
        }
    }

    BufferedImage scene = new BufferedImage(1920, 1080, BufferedImage.TYPE_INT_ARGB);
    ControlPanel resume = new ResumeDialogScreen();
    ControlPanel popup = new PopupMenuScreen();

    @BeforeEach
    void setUp() throws Exception {
        calls.clear();
        ResourceTable table = new ResourceTable();
        // Parses resources.xml into a fresh table, so colorOf and the layouts read the real
        // images.
        ResourceParser.parse(new XmlReader(new InputStreamReader(new FileInputStream(DiscFlags.RESOURCES_PATH + "resources.xml"), "UTF-8")), table, "");
        DiscFlags.resourceRepo = new ResourceRepository(table);
        // The offscreen frame and screen graphics are static fields on Xlet, set here so drawing
        // works without a running Xlet; screen output lands in scene.
        Xlet.offscreenImage = new BufferedImage(1920, 1080, BufferedImage.TYPE_INT_ARGB);
        Xlet.offscreenGraphics = (Graphics2D) Xlet.offscreenImage.getGraphics();
        Xlet.screenGraphics = scene.createGraphics();
        // The popup is registered first, and the resume menu opened after it becomes current.
        MenuManager.getInstance().registerMenu(popup, new PopupLayout(), new PopupController());
        MenuManager.getInstance().registerMenu(resume, new ResumeLayout(), new ResumeController());
    }

    @AfterEach
    void tearDown() {
        // Destroys the shared registry and resources after each test, which setUp builds again.
        ServiceRegistry.instance().destroy();
        ResourceCleaner.destroy();
    }

    static void press(int code) {
        // Only the key code is used for these arrow and Enter presses, so the char is
        // CHAR_UNDEFINED.
        MenuManager.getInstance().keyPressed(new KeyEvent(new Label(), KeyEvent.KEY_PRESSED, 0L, 0, code, KeyEvent.CHAR_UNDEFINED));
    }

    static int colorOf(String image) {
        // Samples the named image's top-left pixel to compare with a pixel drawn on screen.
        return ((BufferedImage) DiscFlags.resourceRepo.getImage(image)).getRGB(0, 0);
    }

    @Test
    void openMenuIsDrawnTakesArrowsAndEnter() {
        MenuManager.getInstance().openMenu("popupMenu", null, null);
        MenuManager.getInstance().openMenu("resumeMenu", null, null);
        assertSame(resume, MenuManager.getInstance().getCurrentMenu());
        // Only the resume menu's controller has an onLoad handler, so a single entry is expected.
        assertEquals("[onLoad]", calls.toString());
        // the layout puts the box at (654, 866), the focused "yes" button at (72, 54) inside it
        assertEquals(colorOf("return_sel"), scene.getRGB(654 + 72 + 5, 866 + 54 + 5));
        // The unfocused start button, 336 pixels across in the box, shows its normal image.
        assertEquals(colorOf("start_nor"), scene.getRGB(654 + 336 + 5, 866 + 54 + 5));

        // RIGHT moves focus to noButton, the start button, firing a selection change; Enter then
        // fires its OK, and LEFT with Enter does the same for yesButton.
        press(KeyEvent.VK_RIGHT);
        assertEquals(colorOf("start_sel"), scene.getRGB(654 + 336 + 5, 866 + 54 + 5));
        press(KeyEvent.VK_ENTER);
        press(KeyEvent.VK_LEFT);
        press(KeyEvent.VK_ENTER);
        assertEquals("[onLoad, selected noButton, no, selected yesButton, yes]", calls.toString());
    }

    @Test
    void closingUnloadsAndTheMenuUnderIsCurrentAgain() {
        MenuManager.getInstance().openMenu("popupMenu", null, null);
        MenuManager.getInstance().openMenu("resumeMenu", null, null);
        // A sent event reaches the current menu first and then the menu under it.
        MenuManager.getInstance().sendEvent(null, "hello");
        // Closing runs onUnload after the event calls and makes the popup current again.
        MenuManager.getInstance().closeMenu(resume, null, false);
        assertSame(popup, MenuManager.getInstance().getCurrentMenu());
        assertFalse(resume.isVisible());
        assertEquals("[onLoad, resume:hello, popup:hello, onUnload]", calls.toString());
        // Opening a menu that was never registered returns null.
        assertNull(MenuManager.getInstance().openMenu("vamOverlay", null, null));
    }

    // A highlighted menu comes over the others while it is shown; hidden or closed, what it drew is gone.
    @Test
    void highlightedMenuIsDrawnOnlyWhileShown() {
        BufferedImage frame = (BufferedImage) Xlet.offscreenImage;
        MenuManager.getInstance().openMenu("resumeMenu", null, null);
        MenuManager.getInstance().openMenu("popupMenu", null, null);
        DisplayUtil.setHighlight(resume.getRootLayer(), true);
        Dispatcher.getInstance().redraw();
        assertEquals(colorOf("return_sel"), frame.getRGB(654 + 72 + 5, 866 + 54 + 5));
        // Once hidden, its pixels read 0 after a redraw.
        resume.setVisible(false);
        Dispatcher.getInstance().redraw();
        assertEquals(0, frame.getRGB(654 + 72 + 5, 866 + 54 + 5));
        // Shown again and then closed, it leaves 0 there as well.
        resume.setVisible(true);
        MenuManager.getInstance().closeMenu(resume, null, false);
        assertEquals(0, frame.getRGB(654 + 72 + 5, 866 + 54 + 5));
    }

    @Test
    void timerTicksItsCountAndAnimationEnds() throws Exception {
        // The controller is set directly, without opening the menu, so the tick and animation-end
        // callbacks have handlers.
        resume.setController(new ResumeController());
        // The test expects exactly 3 ticks, the count given as the third argument; the 400 ms
        // sleep covers the ticks and the fade.
        new Timer("ticker", 10, 3, false).start(resume);
        Animation fade = new Animation(0.1f, new Button("b", 1, 1, null, null));
        fade.setName("fade");
        fade.keyframes.addKeyframe(1.0f, 0.0f);
        fade.attachTo(resume);
        fade.play(false);
        Thread.sleep(400);
        int ticks = 0;
        // Counts only the tick entries, since fade end is recorded in the same list.
        for (int i = 0; i < calls.size(); i++) {
            ticks += "tick".equals(calls.get(i)) ? 1 : 0;
        }
        assertEquals(3, ticks);
        assertTrue(calls.contains("fade end"));
        assertFalse(fade.isRunning());
    }
}
