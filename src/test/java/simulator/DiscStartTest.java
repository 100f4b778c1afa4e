package simulator;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.util.Vector;

import org.junit.jupiter.api.Test;

import unnamed.App;
import unnamed.AudioControl;
import unnamed.MediaPlayer;
import unnamed.Xlet;

public class DiscStartTest {
   static void start() throws Exception {
      System.setProperty("dvb.persistent.root", Files.createTempDirectory("storage").toString());
      Simulator.main(new String[0]);
   }

   // Lists the states that play a playlist until the top menu, at 32 times the speed.
   static Vector firstPlay() throws Exception {
      Vector played = new Vector();
      for (int i = 0; i < 600 && !played.contains("MAIN_MENU"); i++) {
         String state = App.getInstance().getCurrentState().getStateName();
         if (App.getInstance().getCurrentState().getCurrentPLID() > 0 && !played.contains(state)) {
            played.addElement(state);
         }
         if (MediaPlayer.getInstance().getRate() == 1.0f && !played.contains("MAIN_MENU")) {
            MediaPlayer.getInstance().setRate(32.0f);
         }
         Thread.sleep(10);
      }
      return played;
   }

   @Test
   void firstPlayReachesTheTopMenuAndAStopInTheFeatureIsResumable() throws Exception {
      start();
      assertEquals("[WARNER_LOGO, INTERPOL, MPAA, MAIN_MENU]", firstPlay().toString());
      assertEquals(4, MediaPlayer.getInstance().getPlaylist());
      assertFalse(App.getInstance().getState("RESUME").isValid());

      assertTrue(App.getInstance().setState("MAIN_FEATURE"));
      assertEquals("MAIN_FEATURE", App.getInstance().getCurrentState().getStateName());
      MediaPlayer.getInstance().setMediaTime(42000000000L);
      MediaPlayer.getInstance().setRate(0.0f);
      Xlet.destroy();
      assertEquals("MAIN_FEATURE", AudioControl.getSavedState().getStateName());
      assertEquals("42000000000", AudioControl.getSavedProperties().getProperty("mediaTime"));
      assertTrue(App.getInstance().getState("RESUME").isValid());
   }
}
