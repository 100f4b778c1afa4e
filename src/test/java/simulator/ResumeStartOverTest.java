/*
 * Declining the resume dialog, by focusing its no button and pressing Enter, must land on the main
 * menu and leave the audio control with nothing to resume.
 */
package simulator;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.KeyEvent;

import org.junit.jupiter.api.Test;

import unnamed.AudioControl;

public class ResumeStartOverTest {
   @Test
   void resumeDialogNoClearsTheResumePoint() throws Exception {
      MenuJobsTest.toTheTopMenu();
      new MenuJobsTest().topMenuOpen();
      // The dialog opens as if playback had stopped 42 seconds in, so a resume point exists before
      // the answer.
      MenuJobsTest.resumeDialogAt(42 * MenuJobsTest.SECOND);
      MenuJobsTest.focus("noButton");
      MenuJobsTest.press(KeyEvent.VK_ENTER);
      MenuJobsTest.waitForState("MAIN_MENU");
      assertFalse(AudioControl.canResume());
   }
}
