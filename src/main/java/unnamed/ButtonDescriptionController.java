package unnamed;

// A menu whose buttons may have a "description" control that tells what the focused one does.
public abstract class ButtonDescriptionController extends BaseControl {
    protected BonusContainer specialFeaturesList;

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
