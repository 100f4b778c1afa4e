package simulator;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Container;
import java.nio.file.Files;
import java.util.Vector;

import org.junit.jupiter.api.Test;

import bdplayer.Registers;
import unnamed.App;
import unnamed.AudioControl;
import unnamed.MediaPlayer;
import unnamed.ServiceRegistry;
import unnamed.Xlet;

public class DiscStartTest {
   // Starts the disc and lists the states that played a playlist until the top menu, at 32 times the speed.
   static Vector firstPlay() throws Exception {
      System.setProperty("dvb.persistent.root", Files.createTempDirectory("storage").toString());
      Xlet.setContainer(new Container());
      Simulator.startDisc();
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
      Registers.seed(DefaultSettings.getDefaults());
      assertEquals("[WARNER_LOGO, INTERPOL, MPAA, MAIN_MENU]", firstPlay().toString());
      assertEquals(4, MediaPlayer.getInstance().getPlaylist());
      assertFalse(App.getInstance().getState("RESUME").isValid());

      assertTrue(App.getInstance().setState("MAIN_FEATURE"));
      assertEquals("MAIN_FEATURE", App.getInstance().getCurrentState().getStateName());
      MediaPlayer.getInstance().setMediaTime(42000000000L);
      MediaPlayer.getInstance().setRate(0.0f);
      ServiceRegistry.instance().destroy();
      assertEquals("MAIN_FEATURE", AudioControl.getSavedState().getStateName());
      assertEquals("42000000000", AudioControl.getSavedProperties().getProperty("mediaTime"));
      assertTrue(App.getInstance().getState("RESUME").isValid());
   }
}
