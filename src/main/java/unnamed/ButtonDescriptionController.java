package unnamed;

import java.awt.event.KeyEvent;

// A menu whose buttons may have a "description" control that tells what the focused one does.
public abstract class ButtonDescriptionController extends BaseControl {
    protected BonusContainer specialFeaturesList;

    // Down on the bottom row closes the menu.
    public Control navigateToControl(Control from, int keyCode) {
        if(keyCode == KeyEvent.VK_DOWN) {
            canCloseOnDown = lastButtonInY();
        }

        return super.navigateToControl(from, keyCode);
    }

    protected void showButtonDescription() {
        setDescriptionVisible(true);
    }

    public void hideButtonDescription(boolean animate) {
        setDescriptionVisible(false);
    }

    private void setDescriptionVisible(boolean show) {
        Control description = presentation.getControl("description");
        if(description != null) {
            description.setVisible(show);
        }
    }
}
