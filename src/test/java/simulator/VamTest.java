/*
 * Sets the VAM flags, starts a disc whose extra playlists are built by piece, and opens the top
 * menu before each test. Tests start a piece or a play-all group through PlaybackManager and then
 * call next. Next seeks to the end of the current state and waits for the state to change,
 * returning the new state with vamPieceName so the play order can be asserted.
 */
package simulator;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import unnamed.App;
import unnamed.AppConfig;
import unnamed.Button;
import unnamed.MediaPlayer;
import unnamed.MenuManager;
import unnamed.PlaybackManager;

// The added-value pieces of a VAM disc: the sample disc with a piece, two play-all pieces and the copyright card.
public class VamTest {
   /**
    * Builds a playlist of duration 20 with one mark at time 0. The tests later compare the ids 20
    * to 24 with getPlaylist.
    */
   static String piece(int id, String name) {
      return "<PlayList id=\"" + id + "\" name=\"" + name + "\" duration=\"20\"><Mark time=\"0\"/></PlayList>";
   }

   @BeforeAll
   static void vamDisc() throws Exception {
      // Both static flags are set before the disc starts, so they are already in place for its
      // first state.
      AppConfig.isVAMDisc = true;
      AppConfig.VAM_HAS_STOP_RESUME_FUNCTIONALITY = true;
      DiscStartTest.start(new int[0][], piece(20, "VAM Disclaimer") + piece(21, "SF_Featurette1") + piece(22, "SF_PlayAll_0")
         + piece(23, "SF_PlayAll_1") + piece(24, "SF_DS_Copyright"));
      DiscStartTest.firstPlay();
   }

   @BeforeEach
   void topMenuOpen() throws Exception {
      new MenuJobsTest().topMenuOpen();
   }

   // Ends what plays and returns the state that follows.
   static String next() throws Exception {
      String state = App.getInstance().getCurrentState().getStateName();
      // Seeking to the state's length ends what plays at once.
      MediaPlayer.getInstance().setMediaTime(App.getInstance().getCurrentState().getLength());
      // Polls at most 250 × 20 ms, five seconds, while the state name is unchanged. The extra 200
      // ms gives the following state time to set vamPieceName before it is read.
      for (int i = 0; i < 250 && App.getInstance().isState(state); i++) {
         Thread.sleep(20);
      }
      Thread.sleep(200);
      // The result has the form state:pieceName, for example VAM_PLAY_ALL:SF_PlayAll_1; callers
      // that need only the state split it at the colon.
      return App.getInstance().getCurrentState().getStateName() + ":" + App.getInstance().getValue("vamPieceName");
   }

   @Test
   void aPiecePlaysAndItsEndReturnsToTheTopMenu() throws Exception {
      // The button's name matches the piece's playlist name, and playlist 21 is the one checked as
      // playing.
      PlaybackManager.playVideoItem(new Button("SF_Featurette1", 1, 1, null, null), null, MenuManager.getInstance().getCurrentMenu());
      MenuJobsTest.waitForState("VAM");
      assertEquals(21, MediaPlayer.getInstance().getPlaylist());
      assertEquals("MAIN_MENU", next().split(":")[0]);
      MenuJobsTest.waitForMenu("topMenu");
   }

   @Test
   void playAllPlaysEveryPieceOfTheGroupInOrderThenReturns() throws Exception {
      // With the name SF_PlayAll, the pieces SF_PlayAll_0 and SF_PlayAll_1 play in turn, as
      // playlists 22 and then 23.
      PlaybackManager.playAllVam(new Button("SF_PlayAll", 1, 1, null, null), null, MenuManager.getInstance().getCurrentMenu(), true);
      MenuJobsTest.waitForState("VAM_PLAY_ALL");
      assertEquals(22, MediaPlayer.getInstance().getPlaylist());
      assertEquals("VAM_PLAY_ALL:SF_PlayAll_1", next());
      assertEquals(23, MediaPlayer.getInstance().getPlaylist());
      assertEquals("MAIN_MENU", next().split(":")[0]);
   }

   // The copyright card follows a play-all piece only; nothing else has set the piece's name before it.
   @Test
   void copyrightCardPlaysAfterAPlayAllPiece() throws Exception {
      App.getInstance().setValue("vamPieceName", null);
      assertTrue(App.getInstance().setState("VAM_COPYRIGHT"));
      MenuJobsTest.waitForState("MAIN_MENU");
      // With a play-all piece name and a previous state set, the card, playlist 24, plays before
      // the menu returns.
      App.getInstance().setValue("vamPieceName", "SF_PlayAll_1");
      App.getInstance().setValue("previousState", "MAIN_MENU");
      assertTrue(App.getInstance().setState("VAM_COPYRIGHT"));
      Thread.sleep(300);
      assertEquals(24, MediaPlayer.getInstance().getPlaylist());
      assertEquals("MAIN_MENU", next().split(":")[0]);
   }
}
