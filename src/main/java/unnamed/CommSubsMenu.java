/*
 * Runs a two-item commentary subtitle menu in which item 0 stands for commentary subtitles
 * (subType "SCOM") and item 1 for the other choice. Loading sets the focused item and the checked
 * item from the main feature state and the app's subtitle flag and type. Remote changes re-check
 * the items the same way. Confirming a choice switches audio to commentary, marks the on button of
 * the COMMENTARY_SUBS menu, then either restores saved subtitle settings or plays the chosen item
 * pair before sending one commentary action. Subtitle events reach the parent menu only while the
 * playback manager reports the menu state as active.
 */
package unnamed;

import java.util.HashMap;

public class CommSubsMenu extends SubtitleMenu { 
	
	public void commSubsMenu_onInit(Object sender, Object data)  
    {
         super.subtitleMenu_onInit(sender,data);   
         
    }

    public void commSubsMenu_onLoad(Object sender, Object data)
    {
    	initControls();       
        initMenuParameters();
		initStreamProperties(); 
		subtitleList.setWrapAround(false);
		// Button sounds stay off while the initial focus and check marks are set, and are turned
		// back on just before the menu opens.
		playButtonSounds = false;
		
		AudioSubtitleSelector state = (AudioSubtitleSelector) App.getInstance().getState("MAIN_FEATURE");
		// Focus starts on item 0 only when the main feature state reports a Japanese commentary
		// subtitle stream, otherwise on item 1.
		if (state.hasJPNCommentraySubtitleStream())
		{
			subtitleList.setSelectedItem(subtitleList.getItem(0));
		}
		else
		{
			subtitleList.setSelectedItem(subtitleList.getItem(1));
		}
			
    	String subType = (String) App.getInstance().getAttribute("subType");
    	boolean subFlag = App.getInstance().getSubtitleFlag();
    	// Item 0 is checked only when subtitles are on and the type is "SCOM", so a flag that is
    	// on needs a non-null subType. Only the chosen item is set here; the other keeps its mark.
    	if(subFlag)
    	{
			if(subType.equals("SCOM"))
			{
				subtitleList.getItem(0).setSelected(true);
			}
			else
			{
				subtitleList.getItem(1).setSelected(true);
			}
    	}
    	else
    	{
			subtitleList.getItem(1).setSelected(true);
    	}
    	playButtonSounds = true;
        openFromParent(sender,data);
    }

    public void commSubsMenu_onUnload(Object sender, Object data)
    {
        super.subtitleMenu_onUnload(sender,data);
    }

    public void commSubsMenu_onKeyPressed(Object sender, Object data)
    {
        super.subtitleMenu_onKeyPressed(sender,data);
    }

    public void commSubsMenu_onSubtitleChange(Object sender, Object data)
    {
    	// Subtitle events that arrive while no menu state is active are dropped instead of passed
    	// to the parent menu.
    	if(!PlaybackManager.isMenuStateActive())
    		return;
    	
        super.subtitleMenu_onSubtitleChange(sender,data);
    }

    public void commSubsMenu_onSubtitleFlagChange(Object sender, Object data)
    {
    	if(!PlaybackManager.isMenuStateActive())
    		return;
    	
    	super.subtitleMenu_onSubtitleFlagChange(sender,data);
    }
    
    /**
     * Unlike load, both items are set explicitly so the mark moves rather than being added, and
     * the redraw shows a change made outside the menu.
     */
    protected void onSubtitleChangeFromRemote()
    {
    	String subType = (String) App.getInstance().getAttribute("subType");
    	boolean subFlag = App.getInstance().getSubtitleFlag();
    	if(subFlag)
    	{
			if(subType.equals("SCOM"))
			{
				subtitleList.getItem(0).setSelected(true);
				subtitleList.getItem(1).setSelected(false);
			}
			else
			{
				subtitleList.getItem(0).setSelected(false);
				subtitleList.getItem(1).setSelected(true);
			}
    	}
    	else
    	{
			subtitleList.getItem(0).setSelected(false);
			subtitleList.getItem(1).setSelected(true);
    	}
    	Dispatcher.getInstance().redraw();
    }

    public void subtitle_List_onOK(Object sender, Object data)
    {
        Control curControl = subtitleList.getItem(subtitleList.getSelectedIndex());
        curControl.setSelected(true);                
        disableExitSoundForParentMenu();
        // Commentary audio is selected on both branches, so the sibling menu's on button is marked
        // to match whichever item was chosen.
        App.getInstance().selectAudio("eng_ACOM_");
       
        ControlPanel syncCommSubMenu = MenuManager.getInstance().getMenu(MenuIds.COMMENTARY_SUBS);
        
        Button commSubsCommBtn = (Button)syncCommSubMenu.getControl("comm_on_btn");
    	Button commSubsCommOffBtn = (Button)syncCommSubMenu.getControl("comm_off_btn");
    	commSubsCommOffBtn.setSelected(false);
    	commSubsCommBtn.setSelected(true);
        
        // The "none" choice restores saved subtitle settings, records subtitles as the last stream
        // and applies overrides only in the MAIN_FEATURE state.
        if(curControl.getId().equals("none"))
        {
        	subtitleList.getItem(0).setSelected(false);
        	
        	PlaybackManager.restoreSubtitleSettings();
        	App.getInstance().setAttribute("lastStream","subtitle");
        	if (App.getInstance().getCurrentState().getStateName().equals("MAIN_FEATURE"))
        		App.getInstance().applyOverrides();
        	
            if(curControl != null)
                PlaybackManager.switchMenu( (Button)curControl, null);
        }
        else{//Committing to comm. ON
            subtitleList.getItem(1).setSelected(false);

        	// Commentary events are muted around playItemPair so that the only commentary action
        	// is the one sent at the end.
        	PlaybackManager.sendCommentaryEvents = false;
            PlaybackManager.playItemPair(curControl, null, true);
            PlaybackManager.sendCommentaryEvents = true;
        }
        
        
        this.activatedButtonID = curControl.getId();

        Dispatcher.getInstance().redraw();

        // Blocks the calling thread for longDelayMs; if the menu state has ended by then, the
        // commentary on-screen info is queued instead of the regular one.
        TimeUtil.pause(PlaybackManager.longDelayMs);


        if(!PlaybackManager.isMenuStateActive())
        {
        	PlaybackManager.pendingShowCommOSI=true;
        	PlaybackManager.pendingShowOSI=false;
        }
        PlaybackManager.sendCommentaryAction(this.presentation,true);
    }

    protected void resetCommentarySubtitles() {
        HashMap stateMap = App.getInstance().getStateMap();

        // Backup keys are removed as they are read, so a second call with no new backups writes
        // null into every live key.
        String subSetting = (String) stateMap.remove("subSetting_back");
        String subFlag = (String) stateMap.remove("subFlag_back");
        String subType = (String) stateMap.remove("subType_back");
        String subLanguage = (String) stateMap.remove("lang_back");
        String subLangRegion = (String) stateMap.remove("lang_reg_back");

        stateMap.put("subType", subType);
        stateMap.put("subFlag", subFlag);
        stateMap.put("subSetting", subSetting);
        // The language goes under the key named by the restored type; subType "SCOM" puts it under
        // key "SCOM".
        stateMap.put(subType, subLanguage);
        stateMap.put("SREG", subLangRegion);
    }
    
    protected boolean inJapaneseMenus(HashMap stateMap) {
        // Literal-first equals copes with a missing "japaneseTitle" entry; that entry being "YES"
        // or a loaded "_jpn" menu language means Japanese menus.
        Object jpnTitle = stateMap.get("japaneseTitle");

        if(("YES").equals(jpnTitle) || 
                        (AppConfig.currentLoadedMenuLanguage.equals("_jpn"))) {
                return true;
        }
        return false;
    }

}
