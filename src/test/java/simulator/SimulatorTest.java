/*
 * Launches the simulator once and checks its window, its remote-control buttons and its
 * screenshot. Buttons are found by exact label and pressed one pixel inside their corner through
 * app.press. The Quit test must run last, because it ends the shared window that the other tests
 * use.
 */
package simulator;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Frame;
import java.io.File;
import java.security.Permission;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import unnamed.Xlet;

/**
 * Unannotated tests take the orderer's default order, which is below Integer.MAX_VALUE, so
 * quitDestroysXlet runs after all of them.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
public class SimulatorTest {
   @BeforeAll
   static void startSimulator() {
      Simulator.main(new String[0]);
   }

   @Test
   void sceneBecomesXletContainer() {
      assertSame(Simulator.app.scene, Xlet.getContainer());
      assertNotNull(Xlet.offscreenImage);
      assertTrue(Simulator.getMainWindow().isShowing());
   }

   @Test
   void remoteButtonsResizeAndToggleShortcuts() throws Exception {
      ControlButton resize = find("1280x720");
      Simulator.app.press(resize.x + 1, resize.y + 1);
      assertEquals(1280, Simulator.app.scene.getWidth());
      assertEquals(720, Simulator.app.scene.getHeight());

      ControlButton shortcuts = find("Shortcuts");
      Simulator.app.press(shortcuts.x + 1, shortcuts.y + 1);
      ShortcutsFrame frame = Simulator.app.shortcutsFrame;
      // Waits up to 40 × 50 ms, two seconds, for the shortcuts frame to be laid out before
      // checking that it shows.
      for (int i = 0; i < 40 && !frame.isValid(); i++) {
         Thread.sleep(50);
      }
      assertTrue(frame.isShowing());
      // A second press of the same button hides the frame again.
      Simulator.app.press(shortcuts.x + 1, shortcuts.y + 1);
      assertFalse(Simulator.app.shortcutsFrame.isShowing());
   }

   @Test
   void captureWritesSceneBitmap() throws Exception {
      File file = Simulator.app.capture();
      // The finally deletes the written bitmap even when reading it back or the width check fails.
      try {
         assertEquals(1920, javax.imageio.ImageIO.read(file).getWidth());
      } finally {
         file.delete();
      }
   }

   @Test
   @Order(Integer.MAX_VALUE)
   void quitDestroysXlet() {
      final Frame window = Simulator.getMainWindow();
      // A manager that allows everything except exit turns System.exit into a SecurityException,
      // so the test survives Quit and can inspect what it left.
      System.setSecurityManager(new SecurityManager() {
         public void checkPermission(Permission permission) {
         }

         public void checkExit(int status) {
            throw new SecurityException("exit " + status);
         }
      });
      try {
         ControlButton quit = find("Quit");
         Simulator.app.press(quit.x + 1, quit.y + 1);
         // Reached only if pressing Quit returned without calling exit.
         fail("Quit did not end the program");
      } catch (SecurityException e) {
      } finally {
         // Removing the manager restores normal exits for the rest of the run.
         System.setSecurityManager(null);
      }
      assertNull(Xlet.getContainer());
      assertFalse(Xlet.running);
      assertFalse(window.isDisplayable());
   }

   /**
    * Linear search by exact label; an unknown label fails the test with that label as the message.
    */
   private static ControlButton find(String label) {
      for (int i = 0; i < Simulator.app.buttons.length; i++) {
         if (label.equals(Simulator.app.buttons[i].label)) {
            return Simulator.app.buttons[i];
         }
      }
      throw new AssertionError(label);
   }
}
