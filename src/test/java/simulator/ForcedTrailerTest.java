/*
 * With the disclaimer flag on and a disclaimer and a forced-trailer playlist added to the disc,
 * first play goes through the disclaimer to FORCED_TRAILER, and the O key then opens popupMenu
 * over it.
 */
package simulator;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.KeyEvent;

import org.junit.jupiter.api.Test;

import unnamed.AppConfig;

public class ForcedTrailerTest {
   @Test
   void forcedTrailerPlaysAfterItsDisclaimerWithItsPopup() throws Exception {
      AppConfig.Generic_AutoPlay_Disclaimer = true;
      DiscStartTest.start(new int[0][], "<PlayList id=\"8\" name=\"WRN_Generic_BD_TRL_Disclaimer\" duration=\"5\"><Mark time=\"0\"/></PlayList>"
         + "<PlayList id=\"9\" name=\"SF_ForcedTrailers_FR_0\" duration=\"30\"><Mark time=\"0\"/></PlayList>");
      assertEquals("[WARNER_LOGO, INTERPOL, MPAA, FORCEDTRAILERS_DISCLAIMER, FORCED_TRAILER]", DiscStartTest.firstPlay("FORCED_TRAILER").toString());
      MenuJobsTest.press(KeyEvent.VK_O);
      MenuJobsTest.waitForMenu("popupMenu");
   }
}
