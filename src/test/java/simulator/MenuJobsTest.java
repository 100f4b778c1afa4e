/*
 * One simulator is booted and played to the top menu for the whole class. Before each test, the T
 * key, closing menus down to playbackMenu and reopening topMenu bring back the same starting
 * point, though player state such as resume points and registers carries over. The static helpers
 * drive and wait: press sends a key straight to MenuManager and pauses, and focus walks the
 * focused row. waitForMenu and waitForState poll every 20 ms for up to 500 tries before asserting,
 * so a timeout fails showing the actual value. The language test reuses these helpers.
 */
package simulator;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Label;
import java.awt.event.KeyEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import bdplayer.Registers;
import unnamed.App;
import unnamed.AudioControl;
import unnamed.Bitmap;
import unnamed.BonusContainer;
import unnamed.Button;
import unnamed.ConfigStore;
import unnamed.Control;
import unnamed.ControlPanel;
import unnamed.MediaPlayer;
import unnamed.MenuEvent;
import unnamed.MenuManager;

// Each menu job as a viewer reaches it: keys through MenuManager from the top menu of the sample disc.
public class MenuJobsTest {
   /**
    * Media time is in nanoseconds.
    */
   static final long SECOND = 1000000000L;

   @BeforeAll
   static void toTheTopMenu() throws Exception {
      DiscStartTest.start();
      DiscStartTest.firstPlay();
   }

   // The top menu key, then only the top menu open over the playback menu, its first button focused.
   @BeforeEach
   void topMenuOpen() throws Exception {
      press(KeyEvent.VK_T);
      waitForState("MAIN_MENU");
      Thread.sleep(1500);
      MenuManager menus = MenuManager.getInstance();
      // Menus are closed from the top until playbackMenu is current, so menus left by the previous
      // test are gone.
      while (menus.getCurrentMenu() != menus.getMenu("playbackMenu")) {
         menus.closeMenu(menus.getCurrentMenu(), null, null, false);
      }
      menus.openMenu("topMenu", null, new MenuEvent(1));
   }

   static void play() throws Exception {
      // Resume stands in Play's place once the feature has been played into, so whichever is
      // visible is chosen.
      focus(MenuManager.getInstance().getCurrentMenu().getControl("tm_PlayButton").isVisible() ? "tm_PlayButton" : "tm_ResumeButton");
      press(KeyEvent.VK_ENTER);
   }

   static void press(int code) throws Exception {
      // A synthetic KEY_PRESSED with a throwaway Label as its source goes to MenuManager directly;
      // the 100 ms pause lets the menu react before the next check.
      MenuManager.getInstance().keyPressed(new KeyEvent(new Label(), KeyEvent.KEY_PRESSED, 0L, 0, code, KeyEvent.CHAR_UNDEFINED));
      Thread.sleep(100);
   }

   // Moves through the focused row, right to its end and then left, to the item of that id.
   static void focus(String id) throws Exception {
      // Example: in a row A B C with focus on B and A wanted, RIGHT reaches C, and the next RIGHT
      // leaves C focused. The direction then turns to LEFT, and B then A follow. After 40 presses
      // the assertion reports where focus is.
      int key = KeyEvent.VK_RIGHT;
      for (int i = 0; i < 40 && !id.equals(focused()); i++) {
         String before = focused();
         press(key);
         if (before.equals(focused())) {
            key = KeyEvent.VK_LEFT;
         }
      }
      assertEquals(id, focused());
   }

   static String focused() {
      return MenuManager.getInstance().getCurrentMenu().getFocusedControl().getId();
   }

   static void waitForMenu(String id) throws Exception {
      // Also keeps waiting while no menu is current.
      for (int i = 0; i < 500 && (MenuManager.getInstance().getCurrentMenu() == null || !id.equals(MenuManager.getInstance().getCurrentMenu().getId())); i++) {
         Thread.sleep(20);
      }
      assertEquals(id, MenuManager.getInstance().getCurrentMenu().getId());
   }

   static void waitForState(String name) throws Exception {
      for (int i = 0; i < 500 && !App.getInstance().isState(name); i++) {
         Thread.sleep(20);
      }
      assertEquals(name, App.getInstance().getCurrentState().getStateName());
   }

   @Test
   void playStartsTheFeatureAndItsEndReturnsToTheTopMenu() throws Exception {
      play();
      waitForState("MAIN_FEATURE");
      assertEquals(10, MediaPlayer.getInstance().getPlaylist());
      // Jumping to the state's length makes the feature end at once.
      MediaPlayer.getInstance().setMediaTime(App.getInstance().getCurrentState().getLength());
      waitForState("MAIN_MENU");
      waitForMenu("topMenu");
   }

   @Test
   void sceneSearchPlaysTheChosenChapter() throws Exception {
      focus("tm_SearchButton");
      press(KeyEvent.VK_ENTER);
      waitForMenu("scenesTimeline");
      focus("scenes_Button_3");
      press(KeyEvent.VK_ENTER);
      waitForState("MAIN_FEATURE");
      // The pause lets the chapter jump land before chapter and time are read.
      Thread.sleep(300);
      // scenes_Button_3 yields chapter 2 and scenes_Button_5 chapter 4 below: the
      // getChapterNumber(true) value is one less than the button number.
      assertEquals(2, ConfigStore.getInstance().getChapterNumber(true));
      assertTrue(MediaPlayer.getInstance().getMediaTime() >= 20 * SECOND);

      // during the feature it skips there
      press(KeyEvent.VK_O);
      waitForMenu("topMenu");
      focus("fpu_SearchButton");
      press(KeyEvent.VK_ENTER);
      waitForMenu("scenesTimeline");
      focus("scenes_Button_5");
      press(KeyEvent.VK_ENTER);
      Thread.sleep(300);
      assertEquals("MAIN_FEATURE", App.getInstance().getCurrentState().getStateName());
      assertEquals(4, ConfigStore.getInstance().getChapterNumber(true));

      // the chosen chapter was for that start only: after the end, Play starts from the beginning
      MediaPlayer.getInstance().setMediaTime(App.getInstance().getCurrentState().getLength());
      waitForState("MAIN_MENU");
      topMenuOpen();
      play();
      waitForState("MAIN_FEATURE");
      Thread.sleep(300);
      assertTrue(MediaPlayer.getInstance().getMediaTime() < 10 * SECOND);
   }

   @Test
   void audioMenuChangesTheAudioStream() throws Exception {
      focus("tm_AudioButton");
      press(KeyEvent.VK_ENTER);
      waitForMenu("audioMenu");
      focus("fra_AudioStream3");
      // the confirmation fades in fully, showing the stream chosen from the start
      final ControlPanel playbackMenu = MenuManager.getInstance().getMenu("playbackMenu");
      // shown[0] keeps the highest alpha seen while child 2 of audioOSIStreams is visible,
      // shown[1] the highest while it is not; the thread samples every 10 ms for up to about 3 s.
      final float[] shown = new float[2];
      Thread watch = new Thread() {
         public void run() {
            for (int i = 0; i < 300; i++) {
               Control confirmation = playbackMenu.getControl("OSI");
               if (confirmation.isVisible() && confirmation.getAlpha() > 0.0f) {
                  int slot = ((BonusContainer) playbackMenu.getControl("audioOSIStreams")).getChild(2).isVisible() ? 0 : 1;
                  shown[slot] = Math.max(shown[slot], confirmation.getAlpha());
               }
               try {
                  Thread.sleep(10);
               } catch (InterruptedException e) {
                  return;
               }
            }
         }
      };
      // Started before ENTER so the fade is sampled from its first frame.
      watch.start();
      press(KeyEvent.VK_ENTER);
      waitForState("MAIN_FEATURE");
      watch.join();
      // Full opacity was reached with child 2 showing; with any other child the confirmation never
      // appeared.
      assertEquals(1.0f, shown[0]);
      assertEquals(0.0f, shown[1]);
      assertEquals(3, ConfigStore.getInstance().getAudioStreamNumber());
   }

   // Once the menu a button opened has closed, the button looks as the others do until it has the focus.
   @Test
   void aButtonLooksPlainAgainOnceItsMenuHasClosed() throws Exception {
      focus("tm_AudioButton");
      press(KeyEvent.VK_ENTER);
      waitForMenu("audioMenu");
      // Up to three DOWN presses leave the audio menu for the top menu.
      for (int i = 0; i < 3 && !"topMenu".equals(MenuManager.getInstance().getCurrentMenu().getId()); i++) {
         press(KeyEvent.VK_DOWN);
      }
      waitForMenu("topMenu");
      focus("tm_SubtitleButton");
      // mm_aud_nor is the layer the Audio button shows once focus has moved to Subtitle.
      assertEquals("mm_aud_nor", ((Bitmap) ((Button) MenuManager.getInstance().getCurrentMenu().getControl("tm_AudioButton")).getLayer()).getName());
   }

   @Test
   void resumeTakesThePlaceOfPlay() throws Exception {
      play();
      waitForState("MAIN_FEATURE");
      // Playing 30 s in and waiting leaves a resume point; back at the top menu, Resume has the
      // focus and sits beside Search in the row.
      MediaPlayer.getInstance().setMediaTime(30 * SECOND);
      Thread.sleep(1200);
      topMenuOpen();
      assertEquals("tm_ResumeButton", focused());
      press(KeyEvent.VK_RIGHT);
      assertEquals("tm_SearchButton", focused());
      press(KeyEvent.VK_LEFT);
      assertEquals("tm_ResumeButton", focused());
   }

   @Test
   void downClosesTheCommentaryMenu() throws Exception {
      focus("tm_CommButton");
      press(KeyEvent.VK_ENTER);
      waitForMenu("commMenu");
      press(KeyEvent.VK_DOWN);
      waitForMenu("topMenu");
   }

   @Test
   void subtitleMenuChangesTheSubtitleStream() throws Exception {
      focus("tm_SubtitleButton");
      press(KeyEvent.VK_ENTER);
      waitForMenu("subtitleMenu");
      focus("fra_PGStream2");
      press(KeyEvent.VK_ENTER);
      waitForState("MAIN_FEATURE");
      Thread.sleep(500);
      assertEquals(2, ConfigStore.getInstance().getSubtitleStreamNumber());
      assertTrue(ConfigStore.getInstance().isSubtitleFlagOn());
   }

   @Test
   void commentaryOnPlaysTheCommentaryWithItsSubtitlesAndOffRestores() throws Exception {
      boolean subtitlesBefore = App.getInstance().getSubtitleFlag();
      focus("tm_CommButton");
      press(KeyEvent.VK_ENTER);
      waitForMenu("commMenu");
      focus("comm_on_btn");
      press(KeyEvent.VK_ENTER);
      waitForMenu("commSubsMenu");
      focus("eng_SCOM_DIR");
      press(KeyEvent.VK_ENTER);
      waitForState("MAIN_FEATURE");
      Thread.sleep(500);
      // Commentary on selects audio stream 5 with subtitle stream 4.
      assertEquals(5, ConfigStore.getInstance().getAudioStreamNumber());
      assertEquals(4, ConfigStore.getInstance().getSubtitleStreamNumber());

      press(KeyEvent.VK_O);
      waitForMenu("topMenu");
      focus("fpu_CommButton");
      press(KeyEvent.VK_ENTER);
      waitForMenu("commMenu");
      focus("comm_off_btn");
      press(KeyEvent.VK_ENTER);
      Thread.sleep(500);
      // Off restores the ADLG audio setting and the subtitle flag as it was, and subtitles that
      // were on are no longer on stream 4.
      assertEquals("ADLG", App.getInstance().getAudioSetting());
      assertNotEquals(5, ConfigStore.getInstance().getAudioStreamNumber());
      assertEquals(subtitlesBefore, ConfigStore.getInstance().isSubtitleFlagOn());
      assertFalse(subtitlesBefore && ConfigStore.getInstance().getSubtitleStreamNumber() == 4);
   }

   @Test
   void popupOverTheFeatureGoesBackToTheTopMenu() throws Exception {
      play();
      waitForState("MAIN_FEATURE");
      Thread.sleep(500);
      press(KeyEvent.VK_O);
      waitForMenu("topMenu");
      // topMenu over the feature shows its popupContainer, and ENTER from there returns to
      // MAIN_MENU.
      assertTrue(MenuManager.getInstance().getCurrentMenu().getControl("popupContainer").isVisible());
      press(KeyEvent.VK_ENTER);
      waitForState("MAIN_MENU");
   }

   // Also after the pop-up has been opened and closed over the feature.
   @Test
   void pauseAndFastForwardShowTheTimeline() throws Exception {
      play();
      waitForState("MAIN_FEATURE");
      Thread.sleep(500);
      press(KeyEvent.VK_O);
      waitForMenu("topMenu");
      // A second O closes the pop-up and opens the timeline.
      press(KeyEvent.VK_O);
      waitForMenu("timeline");
      ControlPanel timeline = MenuManager.getInstance().getMenu("timeline");
      // P pauses (rate 0) and PAGE_UP fast-forwards at rate 2; the timeline stays visible through
      // both.
      press(KeyEvent.VK_P);
      assertEquals(0.0f, MediaPlayer.getInstance().getRate());
      assertTrue(timeline.isVisible());
      press(KeyEvent.VK_PAGE_UP);
      assertEquals(2.0f, MediaPlayer.getInstance().getRate());
      assertTrue(timeline.isVisible());
   }

   // The resume dialog shows once a run, when the menu background behind it reaches its loop mark.
   static void resumeDialogAt(long time) throws Exception {
      play();
      waitForState("MAIN_FEATURE");
      MediaPlayer.getInstance().setMediaTime(time);
      // Saving here records the state and time just set, and setState("RESUME") is then accepted;
      // rate 8 brings the menu background to its loop mark sooner.
      AudioControl.save();
      assertTrue(App.getInstance().setState("RESUME"));
      MediaPlayer.getInstance().setRate(8.0f);
      waitForMenu("resumeMenu");
   }

   @Test
   void resumeDialogYesResumesAtTheSavedTime() throws Exception {
      resumeDialogAt(42 * SECOND);
      focus("yesButton");
      press(KeyEvent.VK_ENTER);
      waitForState("MAIN_FEATURE");
      Thread.sleep(300);
      assertTrue(MediaPlayer.getInstance().getMediaTime() >= 42 * SECOND);
      // Yes closes resumeMenu and plays from the saved time.
      assertFalse(MenuManager.getInstance().getOpenMenus().contains(MenuManager.getInstance().getMenu("resumeMenu")));
   }

   @Test
   void languageSelectOpensForAPlayerInALanguageOfTwoTracksAndGoesOn() throws Exception {
      // LANG_SELECT is refused with register 16 as the defaults leave it, and accepted once it
      // holds the packed code for "fra".
      assertFalse(App.getInstance().setState("LANG_SELECT"));
      Registers.setPSR(16, 'f' << 16 | 'r' << 8 | 'a');
      assertTrue(App.getInstance().setState("LANG_SELECT"));
      waitForMenu("languageselect");
      assertEquals("fra", MenuManager.getInstance().getCurrentMenu().getFocusedContainer().getId());
      focus("fra_CF");
      press(KeyEvent.VK_ENTER);
      // Choosing fra_CF stores CF under LSM_AREG and leaves the state.
      assertEquals("CF", App.getInstance().getValue("LSM_AREG"));
      assertFalse(App.getInstance().isState("LANG_SELECT"));
   }
}
