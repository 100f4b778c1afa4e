/*
 * With register 20 set to 2 before first play, the recorded state sequence must skip the warning
 * and run from the logo through INTERPOL to the main menu.
 */
package simulator;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Vector;

import org.junit.jupiter.api.Test;

import bdplayer.Registers;

public class WarningSkipTest {
   @Test
   void warningForAnotherRegionIsSkipped() throws Exception {
      DiscStartTest.start();
      Registers.setPSR(20, 2);
      Vector played = DiscStartTest.firstPlay();
      assertEquals("[WARNER_LOGO, INTERPOL, MAIN_MENU]", played.toString());
   }
}
