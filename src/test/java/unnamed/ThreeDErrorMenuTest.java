/*
 * Starts the desktop simulator with a temporary persistent storage folder and appends a 3D error
 * card playlist to the loaded disc. Each test then enters the THREE_D_ERROR_CARD state through
 * showTheCard and waits for the threeDErrorMenu to open. One test presses Enter and checks PSR4
 * and the current menu. The other jumps to the card's end and checks that the menu closes. Both
 * tests share the simulator's static state started once in the @BeforeAll method.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Label;
import java.awt.event.KeyEvent;
import java.io.StringReader;
import java.nio.file.Files;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import bdplayer.Registers;
import simulator.Simulator;

public class ThreeDErrorMenuTest {
    @BeforeAll
    static void startWithTheCardOfA3DDisc() throws Exception {
        // Must be set before Simulator.main, because the storage manager stub reads this property
        // whenever a storage area is queried.
        System.setProperty("dvb.persistent.root", Files.createTempDirectory("storage").toString());
        Simulator.main(new String[0]);
        // the sample disc is 2D: the card a 3D disc has for a player without 3D is added here
        PlayList card = PlaylistStore.read(new XmlReader(new StringReader(
                "<PlayList id=\"7\" name=\"Error_Player_3D_eng\" duration=\"10\"><Mark time=\"0\"/></PlayList>"))).Disc[0].PlayList[0];
        PlayList[] playlists = PlaylistStore.objFromBin.Disc[0].PlayList;
        // The card goes into a new array one slot longer, after the existing playlists, so their
        // indices stay unchanged.
        PlayList[] withCard = new PlayList[playlists.length + 1];
        System.arraycopy(playlists, 0, withCard, 0, playlists.length);
        withCard[playlists.length] = card;
        PlaylistStore.objFromBin.Disc[0].PlayList = withCard;
    }

    static void showTheCard() throws Exception {
        assertTrue(App.getInstance().setState("THREE_D_ERROR_CARD"));
        // Polls every 20 ms for up to 250 tries, about 5 seconds, because the menu does not open
        // on the calling thread.
        for (int i = 0; i < 250 && !MenuManager.getInstance().getOpenMenus().contains(MenuManager.getInstance().getMenu("threeDErrorMenu")); i++) {
            Thread.sleep(20);
        }
        assertEquals("threeDErrorMenu", MenuManager.getInstance().getCurrentMenu().getId());
    }

    @Test
    void cardOfA3DDiscOpensItsMenuAndEnterLeavesForTheExitTitle() throws Exception {
        showTheCard();
        // Checked before Enter so that the later assertion shows it was the key press that changed
        // PSR4.
        assertEquals(2, Registers.getPSR(4));
        // Sends the key straight to the menu manager. The Label is only the event's required
        // source component.
        MenuManager.getInstance().keyPressed(new KeyEvent(new Label(), KeyEvent.KEY_PRESSED, 0L, 0, KeyEvent.VK_ENTER, '\n'));
        assertEquals(AppConfig.THREE_D_ERROR_EXIT_TITLE, Registers.getPSR(4));
        assertNotEquals("threeDErrorMenu", MenuManager.getInstance().getCurrentMenu().getId());
    }

    @Test
    void theCardsMenuClosesWhenTheCardEnds() throws Exception {
        showTheCard();
        // Jumps to the state's length instead of waiting for the card to play out.
        MediaPlayer.getInstance().setMediaTime(App.getInstance().getCurrentState().getLength());
        // Waits up to about 5 seconds for the state to leave the card before checking the menus.
        for (int i = 0; i < 250 && App.getInstance().isState("THREE_D_ERROR_CARD"); i++) {
            Thread.sleep(20);
        }
        assertFalse(MenuManager.getInstance().getOpenMenus().contains(MenuManager.getInstance().getMenu("threeDErrorMenu")));
    }
}
