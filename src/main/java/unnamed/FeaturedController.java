package unnamed;

import java.util.List;

// The top menu's controller: it shows the row of buttons that fits the state (the top menu, the pop-up
// over the feature, or over an added-value piece) and starts what a button names.
public class FeaturedController extends BaseControl {
    public Control sub_background;

    public void topMenu_onLoad(Object sender, Object params) {
        String shown = PlaybackManager.isVamState() ? "addedValueContainer"
                : PlaybackManager.isMenuStateActive() ? "popupContainer" : "mainMenuContainer";
        for(int i = 0; i < presentation.controlList.size(); i++) {
            Control control = (Control) presentation.controlList.get(i);
            control.setVisible(control.getId().equals(shown));
        }

        // the resume button takes the play button's place while the feature has a point to resume
        boolean resume = SettingsStore.getMediaTime() > 0L;
        presentation.getControl("tm_PlayButton").setVisible(!resume);
        presentation.getControl("tm_ResumeButton").setVisible(resume);
        BonusContainer container = (BonusContainer) presentation.getControl(shown);
        presentation.setFocus(container);
        if(!container.getSelectedItem().isSelectable()) {
            container.select(container.nextItem(1));
        }

        openFromParent(sender, params);
    }

    // Leaving the top menu for another state, not looping it: its menus slide out, so that the playback
    // menu closes them.
    public void topMenu_onStateEnd(Object sender, Object stateName) {
        if("MAIN_MENU".equals(stateName) && !App.getInstance().getState("MAIN_MENU").isCompleted()) {
            List open = MenuManager.getInstance().getOpenMenus();
            for(int i = 1; i < open.size(); i++) {
                ((BaseControl)((ControlPanel) open.get(i)).getController()).exitMenuAnimation();
            }
        }
    }

    protected BonusContainer getMainContainer() {
        return getFeaturedBonusContainer();
    }

    public BonusContainer getFeaturedBonusContainer() {
        return (BonusContainer) presentation.getFocusedContainer();
    }

    public void tm_PlayButton_onOK(Object sender, Object params) {
        exitMenuAnimation();
        PlaybackManager.playMenuItem("MAIN_FEATURE", sender, null);
    }

    public void tm_ResumeButton_onOK(Object sender, Object params) {
        tm_PlayButton_onOK(sender, params);
    }

    public void tm_SearchButton_onOK(Object sender, Object params) {
        PlaybackManager.playItem(MenuIds.SCENE_MENU, presentation, sender, null);
    }

    public void tm_AudioButton_onOK(Object sender, Object params) {
        PlaybackManager.playItem(MenuIds.AUDIO_MENU, presentation, sender, null);
    }

    public void tm_SubtitleButton_onOK(Object sender, Object params) {
        PlaybackManager.playItem(MenuIds.SUBTITLE_MENU, presentation, sender, null);
    }

    public void tm_CommButton_onOK(Object sender, Object params) {
        PlaybackManager.playItem(MenuIds.COMMENTARY_MENU, presentation, sender, null);
    }

    public void fpu_SearchButton_onOK(Object sender, Object params) {
        tm_SearchButton_onOK(sender, params);
    }

    public void fpu_AudioButton_onOK(Object sender, Object params) {
        tm_AudioButton_onOK(sender, params);
    }

    public void fpu_SubtitlesButton_onOK(Object sender, Object params) {
        tm_SubtitleButton_onOK(sender, params);
    }

    public void fpu_CommButton_onOK(Object sender, Object params) {
        tm_CommButton_onOK(sender, params);
    }

    public void fpu_TopMenuButton_onOK(Object sender, Object params) {
        App.getInstance().setState("MAIN_MENU");
    }

    public void vpu_TopMenuButton_onOK(Object sender, Object params) {
        fpu_TopMenuButton_onOK(sender, params);
    }

    // Back to the piece that plays under the pop-up.
    public void vpu_ResumeMovie_onOK(Object sender, Object params) {
        MenuManager.getInstance().closeMenu(presentation, null, false);
    }
}
