package unnamed;

import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.StringTokenizer;

public class AudioMenu extends BaseControl {
    protected BonusContainer audioList;
    protected String activatedButtonID;
    protected ArrayList streamProperties;
    protected HashMap streamPropertiesMap;
    protected Hashtable mControlGroupsMap = new Hashtable();
    protected Hashtable mControlInfoMap = new Hashtable();

    public void audioMenu_onInit(Object Object, Object dummy) {
        onInit(Object, dummy);
    }

    public void audioMenu_onLoad(Object Object, Object dummy) {
        onLoad(Object, dummy);
    }

    protected void onLoad(Object Object, Object dummy) {
        initControls();
        initMenuParameters();
        initStreamProperties();
        audioList.setWrapAround(false);
        updateList();
        playButtonSounds = false;
        activatedButtonID = (String)streamPropertiesMap.get(App.getInstance().chooseAudioStream(streamProperties));
        Control control = getCurrentActivatedButton();
        if (control != null) {
            control.setSelected(true);
            audioList.setSelectedItem(control);
        }
        playButtonSounds = true;
        presentation.setActive(true);
        openFromParent(Object, dummy);
    }

    protected void initStreamProperties() {
        if (streamProperties == null) {
            streamProperties = new ArrayList();
            Iterator iterator = audioList.getItems().iterator();
            String streamName;
            AudioStream stream;
            StringTokenizer tokens;
            streamPropertiesMap = new HashMap();
            while (iterator.hasNext()) {
                streamName = ((Control)iterator.next()).getId();
                if (!streamName.equals("none")) {
                    tokens = new StringTokenizer(streamName, "_", false);
                    stream = new AudioStream(streamName, tokens.nextToken().toLowerCase());
                    streamProperties.add(stream);
                    streamPropertiesMap.put(stream, streamName);
                }
            }
        }
    }

    public void audioMenu_onUnload(Object Object, Object dummy) {
        onUnload(Object, dummy);
    }

    protected void initControls() {
        audioList = (BonusContainer)presentation.findControl("audio_List");
        rightArrow = (Button)presentation.findControl("down_Arrow_Audio");
        leftArrow = (Button)presentation.findControl("up_Arrow_Audio");
        if (audioList instanceof ListContainer) {
            ((ListContainer)audioList).resetScroll();
        }
    }

    public void audioMenu_onPrimaryAudioChange(Object Object, Object dummy) {
        onAudioChangeFromRemote();
    }

    protected void onAudioChangeFromRemote() {
        String selectedKey = (String)streamPropertiesMap.get(App.getInstance().chooseAudioStream(streamProperties));
        if (activatedButtonID != null && activatedButtonID.equals(selectedKey)) {
            return;
        }
        Control control = getCurrentActivatedButton();
        if (selectedKey == null) {
            if (control != null) {
                if (audioList.getSelectedItem().getId().equals(control.getId())) {
                    PlaybackManager.markVisibleSelected((Button)control);
                } else {
                    PlaybackManager.markHidden((Button)control);
                }
                Dispatcher.getInstance().refresh();
            }
            return;
        }
        if (control != null) {
            if (audioList.getSelectedItem().getId().equals(control.getId())) {
                PlaybackManager.markVisibleSelected((Button)control);
            } else {
                PlaybackManager.markHidden((Button)control);
            }
        }
        activatedButtonID = selectedKey;
        Control currentActivatedButton = getCurrentActivatedButton();
        currentActivatedButton.setSelected(true);
        Dispatcher.getInstance().refresh();
    }

    protected void initMenuParameters() {
        if (rightArrow != null) {
            rightArrow.setVisible(false);
        }
        if (leftArrow != null) {
            leftArrow.setVisible(false);
        }
        super.initMenuParameters();
    }

    protected Control getCurrentActivatedButton() {
        return presentation.findControl(activatedButtonID);
    }

    public void audioMenu_onKeyPressed(Object Object, Object dummy) {
        if (presentation.isInputEnabled()) {
            int code = ((KeyEvent)dummy).getKeyCode();
            switch (code) {
            case 40:
            case 38:
                if (PlaybackManager.defaultOn && !(getMainContainer() instanceof ListContainer)) {
                    PlaybackManager.removeKeyListener();
                    TimeUtil.pause(PlaybackManager.thumbnailWidth);
                    PlaybackManager.addKeyListener();
                }
                break;
            default:
                onKeyPressed(Object, dummy);
                break;
            }
        }
    }

    public void audio_List_onOK(Object Object, Object dummy) {
        PlaybackManager.playSound(PlaybackManager.activateCommand);
        TimeUtil.pause(PlaybackManager.shortDelayMs);
        if (PlaybackManager.isAudioCommentaryActive()) {
            PlaybackManager.restoreAudioSettings();
            PlaybackManager.restoreSubtitleSettings();
            if (App.getInstance().getCurrentState().getStateName().equals("MAIN_FEATURE")) {
                App.getInstance().applyOverrides();
            }
        }
        Control current = audioList.getItemAt(audioList.getSelectedIndex());
        Control control = getCurrentActivatedButton();
        if (control != null) {
            PlaybackManager.markHidden((Button)control);
        }
        current.setSelected(true);
        Logger.log("AUDIO BUTTON: " + current.getId());
        if (!PlaybackManager.isMenuStateActive()) {
            PlaybackManager.pendingShowOSI = true;
            PlaybackManager.pendingShowCommOSI = false;
        } else {
            disableExitSoundForParentMenu();
        }
        PlaybackManager.playItemPair(current, getCurrentActivatedButton(), false);
        activatedButtonID = current.getId();
    }

    public void audio_List_onKeyPressed(Object Object, Object dummy) {
    }

    protected BonusContainer getMainContainer() {
        return audioList;
    }

    public void audio_List_onSelectionChange(Object Object, Object dummy) {
        if (playButtonSounds) {
            PlaybackManager.playSound(PlaybackManager.selectCommand);
        }
    }

    protected void GenerateControlsInfo() {
    }

}
