package unnamed;

// The top menu's controller: it shows the row of buttons that fits the state (the top menu, the pop-up
// over the feature, or over an added-value piece) and starts what a button names.
public class FeaturedController extends BaseControl {
    public Control sub_background;

    protected BonusContainer getMainContainer() {
        return getFeaturedBonusContainer();
    }

    public BonusContainer getFeaturedBonusContainer() {
        return (BonusContainer) presentation.getFocusedContainer();
    }
}
