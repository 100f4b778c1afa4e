/*
 * Menu for the 3D error card. Enter closes the menu and jumps to the configured exit title, other
 * keys are ignored, and the menu also closes when the card's state ends.
 */
package unnamed;

import java.awt.event.KeyEvent;

public class ThreeDErrorMenu extends BaseControl
{
    public ThreeDErrorMenu()
    {
    }

    public void threeDErrorMenu_onKeyPressed(Object keyEventInfo, Object event)
    {
        int KeyCode = ((KeyEvent) event).getKeyCode();
        switch (KeyCode)
        {
            case KeyEvent.VK_ENTER:
                Logger.debug("Jumping to exit title "+AppConfig.THREE_D_ERROR_EXIT_TITLE);
                // The menu is closed first, before control passes to the exit title.
                MenuManager.getInstance().closeMenu(presentation, null, false);
                ExitController.getInstance().jumpToTitle(AppConfig.THREE_D_ERROR_EXIT_TITLE);
                break;
		default:
				break;
        }
    }

    // The card's menu goes with the card, when it ends or another state replaces it.
    public void threeDErrorMenu_onStateEnd(Object sender, Object stateName)
    {
        if ("THREE_D_ERROR_CARD".equals(stateName))
            MenuManager.getInstance().closeMenu(presentation, null, false);
    }

    protected BonusContainer getMainContainer() {
        return null;
    }
}
