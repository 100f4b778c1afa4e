/*
 * Setup runs once: it boots with registers 16 and 18 set, picks fra_CF in the language menu, plays
 * through to the top menu and records the menus open at that point. Before each test the top menu
 * is reopened as MenuJobsTest does.
 */
package simulator;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.KeyEvent;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import unnamed.App;
import unnamed.ConfigStore;
import unnamed.MenuManager;

// A French player (audio and menu language) with the sample disc's Parisian and Canadian French tracks: the
// Canadian variant is chosen in the language select of the first play.
public class LanguageSelectTest {
   /**
    * Three letters packed one per byte: 'f' 0x66, 'r' 0x72, 'a' 0x61 give 0x667261.
    */
   static final int FRENCH = 'f' << 16 | 'r' << 8 | 'a';
   static List openAtTheTopMenu;

   @BeforeAll
   static void chooseTheCanadianVariant() throws Exception {
      DiscStartTest.start(new int[][]{{16, FRENCH}, {18, FRENCH}}, "");
      MenuJobsTest.waitForMenu("languageselect");
      MenuJobsTest.focus("fra_CF");
      MenuJobsTest.press(KeyEvent.VK_ENTER);
      DiscStartTest.firstPlay();
      MenuJobsTest.waitForMenu("topMenu");
      // Taken before any reopening by the per-test setup.
      openAtTheTopMenu = MenuManager.getInstance().getOpenMenus();
   }

   @BeforeEach
   void topMenuOpen() throws Exception {
      new MenuJobsTest().topMenuOpen();
   }

   @Test
   void theLanguageMenuIsGoneAndEnterDoesWhatTheTopMenuDoes() throws Exception {
      assertFalse(openAtTheTopMenu.contains(MenuManager.getInstance().getMenu("languageselect")));
      MenuJobsTest.focus("tm_AudioButton");
      MenuJobsTest.press(KeyEvent.VK_ENTER);
      MenuJobsTest.waitForMenu("audioMenu");
      assertEquals("MAIN_MENU", App.getInstance().getCurrentState().getStateName());
   }

   @Test
   void theFeaturePlaysTheChosenVariant() throws Exception {
      MenuJobsTest.play();
      MenuJobsTest.waitForState("MAIN_FEATURE");
      // The wait lets the feature start before the audio stream number is read.
      Thread.sleep(500);
      assertEquals(6, ConfigStore.getInstance().getAudioStreamNumber());
   }
}
