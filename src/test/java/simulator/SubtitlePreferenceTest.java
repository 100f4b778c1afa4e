/*
 * Starts the disc with registers 16 and 17 holding packed language codes, eng and fra, plays the
 * feature from the top menu, and checks the audio stream, subtitle stream and subtitle flag that
 * result.
 */
package simulator;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import unnamed.ConfigStore;

public class SubtitlePreferenceTest {
   // A player set to English audio and French subtitles: the feature plays its French subtitles, shown.
   @Test
   void theFeatureShowsThePlayersSubtitleLanguageBesideAnotherAudioLanguage() throws Exception {
      // Each code packs its three letters one byte apart, for example 'e' in bits 16 to 23, 'n' in
      // bits 8 to 15 and 'g' in bits 0 to 7.
      DiscStartTest.start(new int[][]{{16, 'e' << 16 | 'n' << 8 | 'g'}, {17, 'f' << 16 | 'r' << 8 | 'a'}}, "");
      DiscStartTest.firstPlay();
      new MenuJobsTest().topMenuOpen();
      MenuJobsTest.play();
      MenuJobsTest.waitForState("MAIN_FEATURE");
      Thread.sleep(500);
      assertEquals(1, ConfigStore.getInstance().getAudioStreamNumber());
      assertEquals(2, ConfigStore.getInstance().getSubtitleStreamNumber());
      assertTrue(ConfigStore.getInstance().isSubtitleFlagOn());
   }
}
