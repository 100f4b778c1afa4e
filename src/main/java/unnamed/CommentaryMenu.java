package unnamed;

import java.awt.event.KeyEvent;

/**
 * Commentary On/Off menu, with both buttons inside "comm_List".
 */
public class CommentaryMenu extends ButtonDescriptionController
{

	/**
	 * 'Audio Commentary On' button
	 */
	Button commentaryON;
	
	/**
	 * 'Audio Commentary Off' button
	 */
	Button commentaryOff;
	
	boolean enableAudioCommentary = false;

	protected void initControls()
	{
		commentaryON 			= (Button)presentation.getControl("comm_on_btn");
		commentaryOff 		= (Button)presentation.getControl("comm_off_btn");
		specialFeaturesList 	= (BonusContainer)presentation.getControl("comm_List");
	}

	protected BonusContainer getMainContainer()
	{
		return (BonusContainer)presentation.getControl("comm_List");
	}

	protected void onLoad(Object sender, Object data)
	{
		initControls();
		initMenuParameters();
		
		enableAudioCommentary = false;
		
		specialFeaturesList.setWrapAround(false);
		
		// Sounds are muted so the initial select below plays nothing.
		playButtonSounds = false;

		PlaybackManager.markVisibleSelected(commentaryON);
		if (PlaybackManager.isAudioCommentaryActive())
		{
			commentaryON.setHighlighted(true);
			commentaryOff.setHighlighted(false);
			PlaybackManager.markSelectedHidden(commentaryON);
		}
		else
		{
			commentaryON.setHighlighted(false);
			commentaryOff.setHighlighted(true);
			PlaybackManager.markVisibleUnselected(commentaryOff);
		}

		Dispatcher.getInstance().redraw();

		// Focus always starts on the On button, whatever the current state.
		specialFeaturesList.select(commentaryON);
		
		playButtonSounds = true;

		if ((data instanceof MenuEvent))
		{
			MenuEvent menuEvent = (MenuEvent)data;

			openFromParent(sender, data);
		}
	}

	/**
	 * Called when the cursor moves through the commentary list
	 */
	public void comm_List_onSelectionChange(Object sender, Object data)
	{
		if (playButtonSounds)
			PlaybackManager.playSound(PlaybackManager.selectCommand);
	}

	public void comm_on_btn_onOK(Object sender, Object data)
	{
		// When commentary subtitles exist, highlighting waits; the subtitles menu opened below
		// updates the buttons instead.
		if (!PlaybackManager.hasCommentarySubtitles())
		{
			commentaryON.setHighlighted(true);
		    commentaryOff.setHighlighted(false);

		    Dispatcher.getInstance().redraw();
		}
		
		// The pending overlay flags are set only outside menu state and only when no subtitles
		// submenu follows.
		if(!PlaybackManager.isMenuStateActive() && !PlaybackManager.hasCommentarySubtitles())
		{
			PlaybackManager.pendingShowCommOSI = true;
			PlaybackManager.pendingShowOSI = false;
		}
		
		// Settings are backed up before the commentary stream replaces them, so that Off can
		// restore them.
		PlaybackManager.backupAudioSettings();
		PlaybackManager.backupSubtitleSettings();
		
		if (PlaybackManager.hasCommentarySubtitles())
		{
			TimeUtil.pause(PlaybackManager.shortDelayMs);
			enableAudioCommentary = true;
			openCommentarySubtitlesMenu();
		}
		else
		{
			TimeUtil.pause(PlaybackManager.longDelayMs);
			eng_ACOM__onOK("eng_ACOM_", null);
		}
	}

	public void eng_ACOM__onOK(String id, Object data)
	{
		// Commentary events are held back while the language is applied, then a single action is
		// sent.
		PlaybackManager.sendCommentaryEvents = false;
		PlaybackState2 ps = App.getInstance().getPlaybackState();

		// Outside the main feature, and only when original values exist, those values are
		// rewritten to the commentary settings before applying.
		if (!ps.getStateName().equals("MAIN_FEATURE") && ps.getOriginalStateValue("audioSetting") != null)
		{
			ps.setOriginalStateValue("ACOM", "eng");
			ps.setOriginalStateValue("audioSetting", "ACOM");
			ps.setOriginalStateValue("subType", "SCOM");
			
			PlaybackManager.applyLanguageSelection(id, null, null, false);
		}
		else
		{
			PlaybackManager.applyLanguageSelection(id, null, null, false);
		}
	    PlaybackManager.sendCommentaryEvents = true;
	    PlaybackManager.sendCommentaryAction(MenuManager.getInstance().getCurrentMenu(), false);
	}
	
	protected void openCommentarySubtitlesMenu()
	{
		// The subtitles menu opens with the focused button as its source.
		PlaybackManager.playItemWithOptions(MenuIds.commentarySubtitlesMenu, presentation, specialFeaturesList.getSelected(), null, false);
	}

	public void comm_on_btn_onOK_old(Object sender, Object data)
	{
		commentaryON.setHighlighted(true);
	    commentaryOff.setHighlighted(false);

	    Dispatcher.getInstance().redraw();
	    TimeUtil.pause(PlaybackManager.longDelayMs);
	    
	    if(!PlaybackManager.isMenuStateActive())
	    {
	    	PlaybackManager.pendingShowCommOSI = true;
			PlaybackManager.pendingShowOSI = false;
	    }
	    eng_ACOM__onOK("eng_ACOM_", null);
	}
	
	public void comm_off_btn_onOK(Object sender, Object data)
	{
		commentaryON.setHighlighted(false);
	    commentaryOff.setHighlighted(true);

	    Dispatcher.getInstance().redraw();
	    TimeUtil.pause(PlaybackManager.longDelayMs);
	    
	    if(!PlaybackManager.isMenuStateActive())
	    {
	    	PlaybackManager.pendingShowCommOSI = true;
			PlaybackManager.pendingShowOSI = false;
	    }
	    
	    PlaybackManager.restoreAudioSettings();
	    PlaybackManager.restoreSubtitleSettings();

	    if (App.getInstance().getPlaybackState().getStateName().equals("MAIN_FEATURE"))
	    	App.getInstance().applyOverrides();

	    PlaybackManager.sendCommentaryAction(presentation, false);
	}

	public void commMenu_onLoad(Object sender, Object data)
	{
		onLoad(sender, data);
	}

	public void commMenu_onUnload(Object sender, Object data)
	{
		onUnload(sender, data);
	}

	public void commMenu_onInit(Object sender, Object data)
	{
		onInit(sender, data);
	}

	public void commMenu_onKeyPressed(Object sender, Object data)
	{
		onKeyPressed(sender, data);
	}
	
	protected void onKeyPressed(Object sender, Object data)
	{
		if (!presentation.isReady())
			return;

		switch (((KeyEvent)data).getKeyCode()) {
		case KeyEvent.VK_DOWN:
			onDownPressed();
			break;
		case KeyEvent.VK_UP:
			// Up never moves focus here; it only plays the bad-move sound.
			PlaybackManager.playSound(PlaybackManager.badMoveCommand);
			if (PlaybackManager.defaultOn) {
				PlaybackManager.removeKeyListener();
				TimeUtil.pause(PlaybackManager.thumbnailWidth);
				PlaybackManager.addKeyListener();
			}
			break;
		case KeyEvent.VK_RIGHT:
		case KeyEvent.VK_LEFT:
			showButtonDescription();
			if ((PlaybackManager.defaultOn) && (!(getMainContainer() instanceof ListContainer))) {
				PlaybackManager.removeKeyListener();
				TimeUtil.pause(PlaybackManager.thumbnailWidth);
				PlaybackManager.addKeyListener();
			}
		}
	}

	public void commMenu_onUserEvent(Object sender, Object data)
	{
	}

	/**
	 * Called when the primary audio stream changes
	 */
	public void commMenu_onPrimaryAudioChange(Object sender, Object data)
	{
		// Focus is saved and selected again afterwards, so a change in highlighting does not move
		// the cursor.
		Control focus = specialFeaturesList.getSelected();

		if (PlaybackManager.isAudioCommentaryActive())
		{
			commentaryON.setHighlighted(true);
			commentaryOff.setHighlighted(false);
		}
		else
		{
			commentaryON.setHighlighted(false);
			commentaryOff.setHighlighted(true);	  
		}
		
		specialFeaturesList.select(focus);

		Dispatcher.getInstance().redraw();
	}
}
