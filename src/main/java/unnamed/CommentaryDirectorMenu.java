/*
 * Commentary menu with two "on" buttons, comm_on_btn and comm_2_on_btn, plus an off button. The
 * inherited commentaryON field is repeatedly re-pointed at whichever on button is being changed.
 * Each on handler backs up the audio and subtitle settings. It then opens the commentary subtitle
 * menu when commentary subtitles exist, or calls eng_ACOM__onOK with its own id prefix. The off
 * handler restores the backups and sends a commentary action with false.
 */
package unnamed;

/**
 * Screen with 2 versions of audio commentary + off button
 */
public class CommentaryDirectorMenu extends CommentaryMenu
{
	/**
	 * comm_2_on_btn is not fetched here; it is looked up by id wherever it is needed.
	 */
	protected void initControls()
	{
		commentaryON 		= (Button)presentation.getControl("comm_on_btn");
		commentaryOff 		= (Button)presentation.getControl("comm_off_btn");
		specialFeaturesList = (BonusContainer)presentation.getControl("comm_List");
		
		if (specialFeaturesList instanceof ListContainer)
			((ListContainer)specialFeaturesList).initialize();   
	}
	
	protected void onLoad(Object sender, Object data)
	{
		initControls();
		initMenuParameters();
		
		// Reset on each load; only an on handler that opens the subtitle menu sets it to true.
		enableAudioCommentary = false;
		
		specialFeaturesList.setWrapAround(false);
		
		playButtonSounds = false;

		// The cursor always starts on comm_on_btn at the end of this method, whatever the
		// commentary state.
		PlaybackManager.markVisibleSelected(commentaryON);
		if (PlaybackManager.isAudioCommentaryActive())
		{
			// With commentary active, region "WRI" highlights the second on button; any other
			// region highlights the first.
			if (App.getInstance().getRegion().equals("WRI"))
			{
			    commentaryON.setHighlighted(false);
			    commentaryOff.setHighlighted(false);
			    commentaryON = (Button)presentation.getControl("comm_2_on_btn");
			    commentaryON.setHighlighted(true);
			    PlaybackManager.markVisibleUnselected(commentaryON);
			}
			else
			{
				commentaryON.setHighlighted(false);
		        commentaryOff.setHighlighted(false);
		        commentaryON = (Button)presentation.getControl("comm_on_btn");
		        commentaryON.setHighlighted(true);
		        PlaybackManager.markSelectedHidden(commentaryON);
			}
		}
		else
		{
			// Commentary is inactive, so both on buttons are unhighlighted and the off button is
			// highlighted.
			commentaryON = (Button)presentation.getControl("comm_2_on_btn");
			commentaryON.setHighlighted(false);
			commentaryON = (Button)presentation.getControl("comm_on_btn");
			commentaryON.setHighlighted(false);
			commentaryOff.setHighlighted(true);
			PlaybackManager.markVisibleUnselected(commentaryOff);
		}

		Dispatcher.getInstance().redraw();

		// Restored to comm_on_btn, since the branches above may have left it pointing at
		// comm_2_on_btn.
		commentaryON = (Button)presentation.getControl("comm_on_btn");
		specialFeaturesList.select(commentaryON);
		
		playButtonSounds = true;

		if ((data instanceof MenuEvent))
		{
			MenuEvent menuEvent = (MenuEvent)data;

			openFromParent(sender, data);
		}
	}
	
	/**
	 * Without commentary subtitles the highlight switches at once. With them, comm_on_btn is
	 * highlighted later by CommentarySubtitlesMenu.subtitle_List_onOK. The backups are taken
	 * before any switch, so the off button and the audio menu can restore them.
	 */
	public void comm_on_btn_onOK(Object sender, Object data)
	{
		if (!PlaybackManager.hasCommentarySubtitles())
		{
			commentaryON = (Button)presentation.getControl("comm_2_on_btn");
			commentaryON.setHighlighted(false);
		    commentaryOff.setHighlighted(false);
			commentaryON = (Button)presentation.getControl("comm_on_btn");
			commentaryON.setHighlighted(true);

		    Dispatcher.getInstance().redraw();
		}
		
		if(!PlaybackManager.isMenuStateActive() && !PlaybackManager.hasCommentarySubtitles())
		{
			PlaybackManager.pendingShowCommOSI = true;
			PlaybackManager.pendingShowOSI = false;
		}
		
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
			// The prefix passed identifies which commentary is played; comm_2_on_btn passes
			// "eng_ACOM_WRI_".
			eng_ACOM__onOK("eng_ACOM_DIR_", null);
		}
	}
	
	/**
	 * Mirrors comm_on_btn_onOK with the roles of the two on buttons swapped.
	 */
	public void comm_2_on_btn_onOK(Object sender, Object data)
	{
		if (!PlaybackManager.hasCommentarySubtitles())
		{
			commentaryON = (Button)presentation.getControl("comm_on_btn");
			commentaryON.setHighlighted(false);
		    commentaryOff.setHighlighted(false);
			commentaryON = (Button)presentation.getControl("comm_2_on_btn");
			commentaryON.setHighlighted(true);

		    Dispatcher.getInstance().redraw();
		}
		
		if(!PlaybackManager.isMenuStateActive() && !PlaybackManager.hasCommentarySubtitles())
		{
			PlaybackManager.pendingShowCommOSI = true;
			PlaybackManager.pendingShowOSI = false;
		}
		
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
			eng_ACOM__onOK("eng_ACOM_WRI_", null);
		}
	}
	
	/**
	 * The on buttons are null-checked here, unlike in onLoad, before the off button is
	 * highlighted. Settings are restored after the pause, overrides are reapplied only in
	 * MAIN_FEATURE, and the commentary action is sent with false.
	 */
	public void comm_off_btn_onOK(Object sender, Object data)
	{
		commentaryON = (Button)presentation.getControl("comm_2_on_btn");
		if (commentaryON != null)
		    commentaryON.setHighlighted(false);
		commentaryON = (Button)presentation.getControl("comm_on_btn");
		if (commentaryON != null)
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
}
