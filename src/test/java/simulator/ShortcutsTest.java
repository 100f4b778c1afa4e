/*
 * Starts the disc once for all tests. Each test then forces the MAIN_FEATURE state and sends
 * synthetic key presses, checking the player's time, rate, chapter or streams, or the key code a
 * press was rewritten to. The press and feature helpers wait a fixed time after each step, so the
 * assertions read the state after the handlers have run.
 */
package simulator;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Label;
import java.awt.event.KeyEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import unnamed.App;
import unnamed.ConfigStore;
import unnamed.KeyCodes;
import unnamed.MediaPlayer;
import unnamed.MenuManager;
import unnamed.PlaybackState2;

// The simulator's shortcut letters and remote buttons, each through MenuManager.keyPressed during the feature.
public class ShortcutsTest {
   /**
    * Media time uses this unit per second, so the one-frame step the F key makes is checked as
    * SECOND / 24.
    */
   static final long SECOND = 1000000000L;
   static MediaPlayer player = MediaPlayer.getInstance();

   @BeforeAll
   static void playTheFeature() throws Exception {
      DiscStartTest.start();
      DiscStartTest.firstPlay();
   }

   static KeyEvent press(int code) throws Exception {
      // The key char is the code cast to char, which gives the upper-case letter for letter codes.
      // The Label is only the source component that the KeyEvent constructor requires.
      KeyEvent key = new KeyEvent(new Label(), KeyEvent.KEY_PRESSED, 0L, 0, code, (char) code);
      MenuManager.getInstance().keyPressed(key);
      Thread.sleep(150);
      // The same event object is returned so that a caller can read its key code after keyPressed;
      // menuKeys uses this to see a letter rewritten to a remote key.
      return key;
   }

   static void feature() throws Exception {
      // Sets the state directly rather than going through the menus, so each test starts in the
      // feature whatever the previous test left behind.
      App.getInstance().setState("MAIN_FEATURE");
      MenuJobsTest.waitForState("MAIN_FEATURE");
      Thread.sleep(300);
   }

   @Test
   void playerKeys() throws Exception {
      feature();
      // P pauses. F and D then step one frame forward and back to the paused time, and a second P
      // resumes at rate 1.
      press(KeyEvent.VK_P);
      assertTrue(player.isPaused());
      long time = player.getMediaTime();
      press(KeyEvent.VK_F);
      assertEquals(time + SECOND / 24, player.getMediaTime());
      press(KeyEvent.VK_D);
      assertEquals(time, player.getMediaTime());
      press(KeyEvent.VK_P);
      assertEquals(1.0f, player.getRate());
      // Two PAGE_UP presses end at rate 4, and one PAGE_DOWN from there gives reverse play at -2.
      press(KeyEvent.VK_PAGE_UP);
      press(KeyEvent.VK_PAGE_UP);
      assertEquals(4.0f, player.getRate());
      press(KeyEvent.VK_PAGE_DOWN);
      assertEquals(-2.0f, player.getRate());
      press(KeyEvent.VK_P);
      // From the chapter reached, two N presses give zero-based chapter 2 and one B goes back to
      // 1.
      press(KeyEvent.VK_N);
      press(KeyEvent.VK_N);
      assertEquals(2, ConfigStore.getInstance().getChapterNumber(true));
      press(KeyEvent.VK_B);
      assertEquals(1, ConfigStore.getInstance().getChapterNumber(true));
      // Comma leaves the feature for the main menu.
      press(KeyEvent.VK_COMMA);
      MenuJobsTest.waitForState("MAIN_MENU");
   }

   @Test
   void streamKeys() throws Exception {
      feature();
      int audio = player.getAudio();
      int subtitle = player.getSubtitle();
      boolean flag = player.getSubtitleFlag();
      press(KeyEvent.VK_A);
      press(KeyEvent.VK_S);
      press(KeyEvent.VK_X);
      // A, S and X step audio, subtitle and the subtitle flag. Audio wraps after 6, so 3 becomes 4
      // and 6 becomes 1, and subtitles wrap the same way after 4.
      assertEquals(audio % 6 + 1, ConfigStore.getInstance().getAudioStreamNumber());
      assertEquals(subtitle % 4 + 1, ConfigStore.getInstance().getSubtitleStreamNumber());
      assertEquals(!flag, ConfigStore.getInstance().isSubtitleFlagOn());

      // the player reports the viewer's selection: the application follows it
      PlaybackState2 state = App.getInstance().getCurrentState();
      assertEquals(audio % 6 + 1, PlaybackState2.getCurrentAudioStream(state).number);
      assertEquals(PlaybackState2.getCurrentAudioStream(state).language, App.getInstance().getCurrentAudioLanguage());
      assertEquals(subtitle % 4 + 1, PlaybackState2.getCurrentSubtitleStream(state).number);
      assertEquals(String.valueOf(!flag), App.getInstance().getValue("subFlag"));
   }

   @Test
   void menuKeys() throws Exception {
      feature();
      press(KeyEvent.VK_O);
      MenuJobsTest.waitForMenu("topMenu");
      assertEquals(KeyCodes.VK_COLORED_KEY_1, press(KeyEvent.VK_I).getKeyCode());
      assertEquals(KeyCodes.VK_COLORED_KEY_0, press(KeyEvent.VK_L).getKeyCode());
      assertEquals(KeyEvent.VK_5, press(KeyEvent.VK_5).getKeyCode());
      // T returns to the main menu.
      press(KeyEvent.VK_T);
      MenuJobsTest.waitForState("MAIN_MENU");
   }
}
