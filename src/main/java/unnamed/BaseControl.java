package unnamed;

import java.awt.Rectangle;
import java.awt.event.KeyEvent;

// The controller of a menu that opens from another one.
public abstract class BaseControl extends BaseScreen {
    protected boolean playButtonSounds;
    protected Control rightArrow;
    protected Control leftArrow;
    protected boolean canCloseOnDown;
    protected int shiftY;
    protected MediaPlayer playbackController = MediaPlayer.getInstance();
    private boolean exitSound = true;

    protected abstract BonusContainer getMainContainer();

    protected void GenerateControlsInfo() {
    }

    protected void onInit(Object sender, Object params) {
    }

    // Hides the menu, with the panel sound unless the menu opened from it asked for none or params is "no".
    protected void onUnload(Object sender, Object params) {
        if(!"no".equals(params)) {
            presentation.setVisible(false);
            if(exitSound) {
                PlaybackManager.playSound(PlaybackManager.closePanelCommand);
            }
        }

        // The parent's silenced close applies only once; every later close plays the sound again.
        exitSound = true;
    }

    protected void onKeyPressed(Object sender, Object keyEvent) {
        if(((KeyEvent) keyEvent).getKeyCode() == KeyEvent.VK_DOWN) {
            onDownPressed();
        }
    }

    // Focuses the item the opening MenuEvent names, and takes keys.
    protected void openFromParent(Object sender, Object params) {
        if(params instanceof MenuEvent && ((MenuEvent) params).getItemId() != null && getMainContainer() != null) {
            Control item = presentation.getControl(((MenuEvent) params).getItemId());
            if(item != null) {
                getMainContainer().select(item);
            }
        }

        presentation.setKeyEnabled(true);
    }

    protected void initMenuParameters() {
        canCloseOnDown = false;
    }

    // No focusable control lies below the focused one.
    protected boolean lastButtonInY() {
        Control focused = presentation.getFocusedContainer();
        for(int i = 0; i < presentation.controlList.size(); i++) {
            Control control = (Control) presentation.controlList.get(i);
            // With no focused control this is always true.
            if(focused != null && control.isSelectable() && control.getY() > focused.getY()) {
                return false;
            }
        }

        return true;
    }

    protected boolean canCloseOnDown() {
        return canCloseOnDown;
    }

    protected void onDownPressed() {
        if(canCloseOnDown() && MenuManager.getInstance().getCurrentMenu() == presentation) {
            // Closes only when this menu is on top, so a key that arrives after a submenu has
            // opened does not close this one.
            MenuManager.getInstance().closeMenu(presentation, null, false);
        }
    }

    /**
     * Silences only the parent's next close, and only when its controller is a BaseControl.
     */
    protected void disableExitSoundForParentMenu() {
        ControlPanel parent = presentation.getParentMenu();
        if(parent != null && parent.getController() instanceof BaseControl) {
            ((BaseControl) parent.getController()).exitSound = false;
        }
    }

    // The lowest edge of the menu's controls.
    protected int getMinimumY() {
        int bottom = 0;
        for(int i = 0; i < presentation.controlList.size(); i++) {
            Control control = (Control) presentation.controlList.get(i);
            bottom = Math.max(bottom, control.getY() + control.getHeight());
        }

        // With no controls, or none of any height, this is 1080.
        return bottom == 0 ? 1080 : bottom;
    }

    // Slides the menu down out of the screen; its layout puts it back when it opens again.
    protected void exitMenuAnimation() {
        // The shift is 1080 minus the top control's y. A top at 800 moves every control down 280.
        // With no controls nothing moves.
        int top = 1080;
        for(int i = 0; i < presentation.controlList.size(); i++) {
            top = Math.min(top, ((Control) presentation.controlList.get(i)).getY());
        }

        for(int i = 0; i < presentation.controlList.size(); i++) {
            ((Control) presentation.controlList.get(i)).translate(0, 1080 - top);
        }

        presentation.setVisible(false);
    }

    protected void updateList() {
        if(getMainContainer() instanceof ListContainer) {
            ((ListContainer) getMainContainer()).refresh();
        }
    }

    // A clip of the 1920x1080 scene in the simulator window's pixels.
    protected Rectangle getSimulatorScaledClipRectangle(Rectangle clip) {
        // Window width 960 gives a scale of 0.5, so (101, 0, 51, 10) becomes (50, 0, 26, 5). The
        // origin is truncated and the size is rounded up.
        double scale = Xlet.getContainer().getWidth() / 1920.0;
        return new Rectangle((int)(clip.x * scale), (int)(clip.y * scale), (int)Math.ceil(clip.width * scale), (int)Math.ceil(clip.height * scale));
    }
}
