/*
 * Shows the audio-stream buttons, either directly in audioList or grouped in nested
 * BonusContainers, and keeps the active stream's button highlighted. onLoad finds the controls and
 * hides the arrows. It then builds one AudioStream descriptor per button, asks App to choose among
 * them, and maps the chosen descriptor back to a button id through streamPropertiesMap. That id
 * lives in activatedButtonID, which the OK handler and the remote-change handler both read and
 * rewrite. onLoad must run before a remote change arrives, because it creates the map.
 */
package unnamed;

import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.StringTokenizer;

/**
 * Audio menu screen
 */
public class AudioMenuScreen extends BaseControl
{
	/**
	 * Audio list button container, may be just a button container or a list container
	 */
	protected BonusContainer audioList;

	/**
	 * ID of the button of the active audio stream
	 */
	protected String activatedButtonID;

	/**
	 * Audio stream descriptors built from the audio button ids, mapped to their button ids
	 */
	protected ArrayList streamProperties;
	/**
	 * Keyed by the AudioStream descriptor object, valued by its button id. Lookups pass whatever
	 * chooseAudioStream returns, and an absent key yields null.
	 */
	protected HashMap streamPropertiesMap;

	protected Hashtable mControlGroupsMap = new Hashtable();
    protected Hashtable mControlInfoMap = new Hashtable();


	public void audioMenu_onInit(Object sender, Object data)
	{
		onInit(sender, data);
	}

	/**
	 * Load event entry point; all the work happens in onLoad.
	 */
	public void audioMenu_onLoad(Object sender, Object data)
	{
		onLoad(sender, data);
	}

	/**
	 * initControls must come first, because initMenuParameters uses the arrows it fetches and
	 * initStreamProperties walks audioList's children.
	 */
	protected void onLoad(Object sender, Object data)
	{
		initControls();
		initMenuParameters();
		initStreamProperties();

		boolean flag = true;

		audioList.setWrapAround(false);

		// Muted so that the programmatic selections below do not make audio_List_onSelectionChange
		// play a sound; it is switched back on once selection is done.
		playButtonSounds = false;

		// Null when no chosen stream maps to a button, which sends control to the fallback branch
		// that selects the first item.
		activatedButtonID = (String)streamPropertiesMap.get(App.getInstance().chooseAudioStream(streamProperties));

		Control selected = getCurrentActivatedButton();
		if (selected != null) {
			if (flag)
				selected.setHighlighted(true);

			selected.setHighlighted(true);

			PlaybackManager.markSelectedHidden(selected);

			// A button inside a sub-container needs two selections, one inside its container and
			// one of the container within audioList, so both levels point at it.
			if ((selected.getParent() instanceof BonusContainer)) {
				BonusContainer parent = (BonusContainer)selected.getParent();

				if (!parent.getId().equals(audioList.getId())) {
					parent.select(selected);
					audioList.select(parent);
				} else {
					audioList.select(selected);
				}
			} else {
				audioList.select(selected);
			}
		} else {
			// Fallback: the first item is selected. If it is a container, its first child is also
			// selected and marked.
			if ((audioList.getItem(0) instanceof BonusContainer)) {
				BonusContainer subContainer = (BonusContainer)audioList.getItem(0);
				subContainer.select(subContainer.getItem(0));

				PlaybackManager.markVisibleSelected(subContainer.getItem(0));
			}

			audioList.select(audioList.getItem(0));
		}

		playButtonSounds = true;

		openFromParent(sender, data);
	}

	/**
	 * Built only once, while streamProperties is null, so later loads reuse the same descriptors.
	 * Only two levels are walked, and every child of an inner container is treated as a button.
	 * The descriptor's second argument is the id's first underscore-separated token, lowercased:
	 * "ENG_Main" gives "eng", and an id with no underscore gives the whole id. An empty id throws
	 * from nextToken.
	 */
	protected void initStreamProperties()
	{
		if (streamProperties == null) {
			streamProperties = new ArrayList();

			Iterator iter = audioList.getChildren().iterator();
			streamPropertiesMap = new HashMap();
			StringTokenizer st;
			while(iter.hasNext()) {
				Control element = (Control)iter.next();
				if ((element instanceof BonusContainer)) {
					Iterator iter2 = ((BonusContainer)element).getChildren().iterator();
					while (iter2.hasNext()) {
						Control button = (Control)iter2.next();
						String buttonId = button.getId();

						st = new StringTokenizer(buttonId, "_", false);

						AudioStream stream = new AudioStream(buttonId, st.nextToken().toLowerCase());

						streamProperties.add(stream);
						streamPropertiesMap.put(stream, buttonId);
					}
				} else {
					String buttonId = element.getId();
					st = new StringTokenizer(buttonId, "_", false);
					AudioStream stream = new AudioStream(buttonId, st.nextToken().toLowerCase());

					streamProperties.add(stream);
					streamPropertiesMap.put(stream, element.getId());
				}
			}
		}
	}

	/**
	 * A ListContainer must be initialized before anything selects in it.
	 */
	protected void initControls()
	{
		audioList = (BonusContainer)presentation.getControl("audio_List");
		rightArrow = (Button)presentation.getControl("right_Arrow_Audio");
		leftArrow = (Button)presentation.getControl("left_Arrow_Audio");

		if ((audioList instanceof ListContainer))
			((ListContainer)audioList).initialize();
    }

	public void audioMenu_onUnload(Object sender, Object data)
	{
		onUnload(sender, data);
	}

	/**
	 * Updates the "canCloseOnDown" flag when navigating down
	 */
	public Control navigateToControl(Control from, int direction)
	{
		// Recomputed from lastButtonInY on each down-key press, before base navigation moves
		// focus.
		if (direction == KeyEvent.VK_DOWN)
			canCloseOnDown = lastButtonInY();

		return super.navigateToControl(from, direction);
	}


	/**
	 * Called when the primary audio stream changed externally
	 */
	public void audioMenu_onPrimaryAudioChange(Object sender, Object data)
	{
		onAudioChangeFromRemote();
	}

	/**
	 * Finds which stream is selected and updates UI accordingly
	 */
	protected void onAudioChangeFromRemote()
	{
		// If the re-chosen stream maps to the button already active, nothing changes.
		String btn = (String)streamPropertiesMap.get(App.getInstance().chooseAudioStream(streamProperties));
		if ((activatedButtonID != null) && (activatedButtonID.equals(btn)))
			return;

		Control oldBtn = getCurrentActivatedButton();

		// No button matches the new stream. The old button stays marked visible-selected if the
		// cursor is on it and is hidden otherwise, then activatedButtonID is cleared.
		if (btn == null) {
			if (oldBtn != null) {
				Control currBtn = audioList.getSelected();
				if ((currBtn instanceof BonusContainer))
					currBtn = ((BonusContainer)currBtn).getSelected();
				if (currBtn.getId().equals(oldBtn.getId())) {
					PlaybackManager.markVisibleSelected((Button)oldBtn);
				} else {
					PlaybackManager.markHidden((Button)oldBtn);
				}

				Dispatcher.getInstance().redraw();
			}
			activatedButtonID = null;
		} else {
			Logger.debug(audioList.getSelected().getId());
			if (oldBtn != null)
				Logger.debug(oldBtn.getId());

			if (oldBtn != null) {
				Control currBtn = audioList.getSelected();
				if ((currBtn instanceof BonusContainer))
					currBtn = ((BonusContainer)currBtn).getSelected();
				if (currBtn.getId().equals(oldBtn.getId())) {
					PlaybackManager.markVisibleSelected((Button)oldBtn);
				} else {
					PlaybackManager.markHidden((Button)oldBtn);
				}
			}
			activatedButtonID = btn;
			getCurrentActivatedButton().setHighlighted(true);

			Dispatcher.getInstance().redraw();
		}
	}

	protected void initMenuParameters()
	{
		if (rightArrow != null)
			rightArrow.setVisible(false);

		if (leftArrow != null)
			leftArrow.setVisible(false);
	}

	protected Control getCurrentActivatedButton()
	{
		return presentation.getControl(activatedButtonID);
	}

	public void audioMenu_onKeyPressed(Object sender, Object data)
	{
		// Keys are ignored until the presentation is ready.
		if (!presentation.isReady())
			return;

		switch (((KeyEvent)data).getKeyCode()) {
		case KeyEvent.VK_LEFT:
		case KeyEvent.VK_RIGHT:
			// Left and right never reach onKeyPressed. When defaultOn is set and the main
			// container is not a ListContainer, the key listener is detached for a pause of
			// PlaybackManager.thumbnailWidth.
			if ((PlaybackManager.defaultOn) && (!(getMainContainer() instanceof ListContainer))) {
				PlaybackManager.removeKeyListener();
				TimeUtil.pause(PlaybackManager.thumbnailWidth);
				PlaybackManager.addKeyListener();
			}
			break;
		default:
			onKeyPressed(sender, data);
		}
	}

	/**
	 * Called when user pressed OK button on the audio menu
	 */
	public void audio_List_onOK(Object sender, Object data)
	{
		// Choosing an ordinary stream first restores the audio and subtitle settings backed up
		// when commentary started.
		if (PlaybackManager.isAudioCommentaryActive()) {
			PlaybackManager.restoreAudioSettings();
			PlaybackManager.restoreSubtitleSettings();

			if (App.getInstance().getPlaybackState().getStateName().equals("MAIN_FEATURE"))
				App.getInstance().applyOverrides();
		}

		Control selAudio = audioList.getItem(audioList.getSelectedIndex());
		if ((selAudio instanceof BonusContainer))
			selAudio = ((BonusContainer)selAudio).getSelected();

		// The previous button is hidden before the new one is highlighted.
		Control currentButton = getCurrentActivatedButton();
		if (currentButton != null)
			PlaybackManager.markHidden((Button)currentButton);

		selAudio.setHighlighted(true);

		Logger.info("AUDIO BUTTON: " + selAudio.getId());

		if (!PlaybackManager.isMenuStateActive()) {
			PlaybackManager.pendingShowOSI = true;
			PlaybackManager.pendingShowCommOSI = false;
		}

		// Receives the old button, because activatedButtonID is updated only after this call.
		PlaybackManager.playItemPair(selAudio, getCurrentActivatedButton(), false);

		activatedButtonID = selAudio.getId();
	}

	public void audio_List_onKeyPressed(Object sender, Object data)
	{
	}

	/**
	 * Override if you are using some other container id in audio menu
	 */
	protected BonusContainer getMainContainer()
	{
		return audioList;
	}

	/**
	 * Called when user moves cursor in the audio list
	 */
	public void audio_List_onSelectionChange(Object sender, Object data)
	{
		// Silent while onLoad sets the initial selection.
		if (playButtonSounds)
			PlaybackManager.playSound(PlaybackManager.selectCommand);
    }

    protected void GenerateControlsInfo()
    {
    }
}
