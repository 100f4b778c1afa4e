/*
 * Helpers shared by the simulator tests boot the player and follow the first play, and one test
 * here checks that play. The one-argument start boots through Simulator.main. The other seeds the
 * registers, appends extra playlists after the disc's own and starts a new Simulator directly.
 * firstPlay polls the current state and lists, in order and once each, the states that play a
 * playlist.
 */
package simulator;

import static org.junit.jupiter.api.Assertions.*;

import java.io.StringReader;
import java.nio.file.Files;
import java.util.Vector;

import org.junit.jupiter.api.Test;

import bdplayer.Registers;
import unnamed.App;
import unnamed.AudioControl;
import unnamed.DiscFlags;
import unnamed.MediaPlayer;
import unnamed.PlayList;
import unnamed.PlaylistStore;
import unnamed.Xlet;
import unnamed.XmlReader;

public class DiscStartTest {
   static void start() throws Exception {
      // Each start points persistent storage at a new empty directory, so nothing saved by an
      // earlier run is found.
      System.setProperty("dvb.persistent.root", Files.createTempDirectory("storage").toString());
      Simulator.main(new String[0]);
   }

   // As main starts it, on a player with these registers (number, value) set, for the sample disc with these playlists added.
   static void start(int[][] registers, String playlists) throws Exception {
      System.setProperty("dvb.persistent.root", Files.createTempDirectory("storage").toString());
      DiscFlags.isOnPC = true;
      // Defaults go in first so the given registers override them.
      Registers.seed(DefaultSettings.getDefaults());
      for (int i = 0; i < registers.length; i++) {
         Registers.setPSR(registers[i][0], registers[i][1]);
      }

      PlaylistStore.load();
      // The fragment is wrapped in a Disc element so it reads as a disc; its playlists follow the
      // disc's own in the combined array.
      PlayList[] added = PlaylistStore.read(new XmlReader(new StringReader("<Disc>" + playlists + "</Disc>"))).Disc[0].PlayList;
      PlayList[] disc = PlaylistStore.objFromBin.Disc[0].PlayList;
      PlayList[] all = new PlayList[disc.length + added.length];
      System.arraycopy(disc, 0, all, 0, disc.length);
      System.arraycopy(added, 0, all, disc.length, added.length);
      PlaylistStore.objFromBin.Disc[0].PlayList = all;
      Simulator.app = new Simulator();
      Simulator.app.start();
   }

   static Vector firstPlay() throws Exception {
      return firstPlay("MAIN_MENU");
   }

   // Lists the states that play a playlist until that one, at 32 times the speed.
   static Vector firstPlay(String until) throws Exception {
      Vector played = new Vector();
      // At most 600 polls 10 ms apart; the list comes back either way, so a failing assertion
      // shows how far play got.
      for (int i = 0; i < 600 && !played.contains(until); i++) {
         String state = App.getInstance().getCurrentState().getStateName();
         if (App.getInstance().getCurrentState().getCurrentPLID() > 0 && !played.contains(state)) {
            played.addElement(state);
         }
         // Normal-speed playback is pushed to 32 times until the target state is listed.
         if (MediaPlayer.getInstance().getRate() == 1.0f && !played.contains(until)) {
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
      Thread.sleep(1000);
      long stopped = MediaPlayer.getInstance().getMediaTime();
      Xlet.destroy();
      assertEquals("MAIN_FEATURE", AudioControl.getSavedState().getStateName());
      long saved = Long.parseLong(AudioControl.getSavedProperties().getProperty("mediaTime"));
      // The saved time must lie between the time read before destroy and 0.1 s (100000000 ns)
      // after it.
      assertTrue(saved >= stopped && saved < stopped + 100000000L);
      assertTrue(App.getInstance().getState("RESUME").isValid());
   }
}
