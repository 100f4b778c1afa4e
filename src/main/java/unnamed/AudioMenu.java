/*
 * Runs an audio-stream menu. On load it binds the list and arrow controls, builds an AudioStream
 * for each list item id except "none", asks App which of those streams is active and marks the
 * matching button selected. streamPropertiesMap turns the stream App picks back into a button id.
 * activatedButtonID keeps that id, and getCurrentActivatedButton resolves it through the
 * presentation. OK presses and remote audio changes move the selected mark between buttons through
 * PlaybackManager. onLoad must call initControls before initStreamProperties, since the latter
 * reads audioList.
 */
package unnamed;

import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.StringTokenizer;

public class AudioMenu extends BaseControl {
    protected BonusContainer audioList;
    /**
     * Id of the button marked as the active stream. It stays null until onLoad resolves one, and
     * getCurrentActivatedButton looks the control up by it.
     */
    protected String activatedButtonID;
    protected ArrayList streamProperties;
    /**
     * Keys are the AudioStream objects held in streamProperties, and values are the list item ids
     * they were built from. Both are filled together in initStreamProperties.
     */
    protected HashMap streamPropertiesMap;
    protected Hashtable mControlGroupsMap = new Hashtable();
    protected Hashtable mControlInfoMap = new Hashtable();

    /**
     * The public handlers only forward to the protected hooks, so subclasses change behaviour by
     * overriding onInit, onLoad and onUnload.
     */
    public void audioMenu_onInit(Object sender, Object data) {
        onInit(sender, data);
    }

    public void audioMenu_onLoad(Object sender, Object data) {
        onLoad(sender, data);
    }

    protected void onLoad(Object sender, Object data) {
        initControls();
        initMenuParameters();
        initStreamProperties();
        audioList.setWrapAround(false);
        updateList();
        // Cleared while the list selection is set from code, so audio_List_onSelectionChange plays
        // no select sound for it. It is restored right after.
        playButtonSounds = false;
        // If App picks a stream that is not a key in the map, get returns null and
        // activatedButtonID becomes null.
        activatedButtonID = (String)streamPropertiesMap.get(App.getInstance().chooseAudioStream(streamProperties));
        Control control = getCurrentActivatedButton();
        if (control != null) {
            control.setSelected(true);
            audioList.setSelectedItem(control);
        }
        playButtonSounds = true;
        presentation.setActive(true);
        openFromParent(sender, data);
    }

    /**
     * Runs once: when streamProperties already exists, both collections are kept. Each item id
     * other than "none" gives a stream whose second argument is the text before the first
     * underscore, lowercased, so an id "ENG_51" yields "eng".
     */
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

    public void audioMenu_onUnload(Object sender, Object data) {
        onUnload(sender, data);
    }

    protected void initControls() {
        audioList = (BonusContainer)presentation.findControl("audio_List");
        // The down arrow is stored as rightArrow and the up arrow as leftArrow; initMenuParameters
        // hides both.
        rightArrow = (Button)presentation.findControl("down_Arrow_Audio");
        leftArrow = (Button)presentation.findControl("up_Arrow_Audio");
        if (audioList instanceof ListContainer) {
            ((ListContainer)audioList).resetScroll();
        }
    }

    public void audioMenu_onPrimaryAudioChange(Object sender, Object data) {
        onAudioChangeFromRemote();
    }

    /**
     * Maps App's current stream to a button id and returns at once if it matches the one already
     * marked. Otherwise the old button is re-marked, as visible-selected if it holds list focus or
     * else hidden, and the screen is refreshed.
     */
    protected void onAudioChangeFromRemote() {
        String selectedKey = (String)streamPropertiesMap.get(App.getInstance().chooseAudioStream(streamProperties));
        if (activatedButtonID != null && activatedButtonID.equals(selectedKey)) {
            return;
        }
        Control control = getCurrentActivatedButton();
        // For a stream with no button, the old mark is reset but activatedButtonID is left
        // unchanged, so a later return to that same stream hits the early return above.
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
        // The id is switched before the lookup, so the new button, not the old one, is the one set
        // selected.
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
        // Both arrows are hidden before the base setup runs.
        super.initMenuParameters();
    }

    protected Control getCurrentActivatedButton() {
        return presentation.findControl(activatedButtonID);
    }

    public void audioMenu_onKeyPressed(Object sender, Object data) {
        // Keys are ignored while the presentation has input disabled.
        if (presentation.isInputEnabled()) {
            int code = ((KeyEvent)data).getKeyCode();
            switch (code) {
            case KeyEvent.VK_DOWN:
            case KeyEvent.VK_UP:
                // Up and down are never passed to onKeyPressed. With PlaybackManager.defaultOn set
                // and a main container that is not a ListContainer, the key listener is removed
                // for a pause of PlaybackManager.thumbnailWidth and then re-added, so no listener
                // is registered during the pause.
                if (PlaybackManager.defaultOn && !(getMainContainer() instanceof ListContainer)) {
                    PlaybackManager.removeKeyListener();
                    TimeUtil.pause(PlaybackManager.thumbnailWidth);
                    PlaybackManager.addKeyListener();
                }
                break;
            default:
                onKeyPressed(sender, data);
                break;
            }
        }
    }

    public void audio_List_onOK(Object sender, Object data) {
        // Plays the activate sound and waits shortDelayMs before changing anything.
        PlaybackManager.playSound(PlaybackManager.activateCommand);
        TimeUtil.pause(PlaybackManager.shortDelayMs);
        // While commentary is active, the saved audio and subtitle settings are restored.
        // Overrides are re-applied only in the MAIN_FEATURE state.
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
        // Outside the menu state, pendingShowOSI is set and pendingShowCommOSI cleared. Inside it,
        // the parent menu's exit sound is turned off instead.
        if (!PlaybackManager.isMenuStateActive()) {
            PlaybackManager.pendingShowOSI = true;
            PlaybackManager.pendingShowCommOSI = false;
        } else {
            disableExitSoundForParentMenu();
        }
        // activatedButtonID still names the previous button here, so playItemPair gets the new
        // button and the old one. The id is updated only afterwards.
        PlaybackManager.playItemPair(current, getCurrentActivatedButton(), false);
        activatedButtonID = current.getId();
    }

    public void audio_List_onKeyPressed(Object sender, Object data) {
    }

    protected BonusContainer getMainContainer() {
        return audioList;
    }

    public void audio_List_onSelectionChange(Object sender, Object data) {
        if (playButtonSounds) {
            PlaybackManager.playSound(PlaybackManager.selectCommand);
        }
    }

    protected void GenerateControlsInfo() {
    }

}
