/*
 * Checks that every image the menu screens ask for exists in the disc's resource table. It parses
 * resources.xml into a table and installs a repository over it that records each name whose image
 * lookup returns null. It then builds and initialises each screen, expects that record to be
 * empty, and spot-checks a layer group, a font and a name that does not exist.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Image;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Vector;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

public class ResourcesTest {
    @AfterAll
    static void unload() {
        ResourceCleaner.destroy();
    }

    @Test
    void everyNameTheScreensLoadIsOnTheDisc() throws Exception {
        ResourceTable table = new ResourceTable();
        ResourceParser.parse(new XmlReader(new InputStreamReader(new FileInputStream(DiscFlags.RESOURCES_PATH + "resources.xml"), "UTF-8")), table, "");
        final Vector missing = new Vector();
        // Installed before any screen is built, so that lookups made through this field during
        // init are recorded.
        DiscFlags.resourceRepo = new ResourceRepository(table) {
            public synchronized Image getImage(String name) {
                Image image = super.getImage(name);
                if (image == null) {
                    missing.addElement(name);
                }
                return image;
            }
        };
        AppConfig.resourceLoaded = true;
        ControlPanel[] screens = {new MainMenuScreen(), new PopupMenuScreen(), new ResumeDialogScreen(), new ConfirmationScreen(),
            new LoaderScreen(), new LanguageMenuScreen(), new SceneSelectScreen(), new TimelineMenu(), new AudioLanguageMenu(),
            new SubtitleMenu2(), new CommentaryMenu2(), new ThreeDErrorMenu2()};
        for (int i = 0; i < screens.length; i++) {
            screens[i].init();
        }
        // Comparing with "[]", which is what an empty Vector prints, makes a failure message list
        // the missing names.
        assertEquals("[]", missing.toString());
        assertEquals(17, ResourceLoader.findLayers("ss_group").length);
        assertEquals(28, FontLoader.getFont("font_strip").getSize());
        assertNull(ResourceLoader.load("no_such_image"));
    }
}
