package simulator;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import unnamed.AppConfig;
import unnamed.MenuManager;

public class LoaderTest {
   // Without a logo or warnings the first play waits at PRE_DUMMY, the loader open, until the resources are in.
   @Test
   void loaderShownWhileResourcesLoadClosesBeforeTheTopMenu() throws Exception {
      // Set before the start that reads them, so the first play has only the top menu to reach.
      AppConfig.SKIP_LOGO = true;
      AppConfig.PLAY_INTERPOL = false;
      AppConfig.PLAY_MPAA = false;
      DiscStartTest.start();
      assertEquals("[MAIN_MENU]", DiscStartTest.firstPlay().toString());
      // The loader must be closed once the top menu has been reached.
      assertFalse(MenuManager.getInstance().getOpenMenus().contains(MenuManager.getInstance().getMenu("loader")));
   }
}
