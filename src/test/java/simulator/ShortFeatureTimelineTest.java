/*
 * Plays a 20-second feature after the top menu's clock has been set to 30 seconds, then checks
 * that pausing the feature still shows the timeline menu.
 */
package simulator;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.KeyEvent;

import org.junit.jupiter.api.Test;

import unnamed.AppConfig;
import unnamed.MediaPlayer;
import unnamed.MenuManager;

public class ShortFeatureTimelineTest {
   // Play pressed when the top menu has played longer than the whole feature: the timeline loads past its end.
   @Test
   void pauseShowsTheTimelineOfAFeatureShorterThanTheTopMenusTime() throws Exception {
      // Points the configured feature name at the short playlist built below, so Play picks it
      // instead of the disc's usual feature.
      AppConfig.Theatrical_Feature = "FPL_MainFeature_Short";
      DiscStartTest.start(new int[0][], "<PlayList id=\"11\" name=\"FPL_MainFeature_Short\" duration=\"20\" title=\"1\"><Mark time=\"0\"/><Mark time=\"10\"/>"
         + "<PrimaryAudioStream name=\"eng_ADLG_US_AC3\" language=\"eng\"/></PlayList>");
      DiscStartTest.firstPlay();
      new MenuJobsTest().topMenuOpen();
      MediaPlayer.getInstance().setMediaTime(30 * MenuJobsTest.SECOND);
      MenuJobsTest.play();
      MenuJobsTest.waitForState("MAIN_FEATURE");
      // The sleeps give the feature and then the pause time to take effect before the key press
      // and the visibility check.
      Thread.sleep(500);
      MenuJobsTest.press(KeyEvent.VK_P);
      Thread.sleep(300);
      assertTrue(MenuManager.getInstance().getMenu("timeline").isVisible());
   }
}
