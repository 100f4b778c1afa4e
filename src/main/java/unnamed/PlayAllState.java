/*
 * Plays a numbered run of playlists named "SF_PlayAll_" plus group, index and one shared suffix,
 * one playlist per entry into the state. The constructor builds the index-to-name map and leaves
 * the index at -1, so it is loaded from SettingsStore on first use. onEntry refuses an index past
 * the end, onExit advances and saves it, and isValid reports whether entries remain. Presentation
 * captures the player's current streams and restores the saved audio and subtitle streams when all
 * of them exist. Helpers filter streams by language and treat Spanish as a match for Catalan.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * This state extension plays a set of playlist internally.
 *
 */
public class PlayAllState extends AudioSubtitleSelector {
    
    public static final String SF_PLAY_ALL_BASE_NAME = "SF_PlayAll";
    /**
     * Position in vamPlayAllMap; -1 means it must be reloaded from SettingsStore before use.
     */
    int currVAMIndex = 0;
    boolean lastVAMPlayed = false;
    /**
     * Maps Integer index to playlist name, filled by buildPlayAllMap with consecutive keys from
     * the start index.
     */
    HashMap vamPlayAllMap = new HashMap();

    private String groupID = "";
    private boolean playAllFromButton = false;
    /**
     * When true, onExit keeps the index instead of advancing it.
     */
    private boolean blockExitIncrement = false;
    
    /** keep track of default audio and sub  */
    int default_audio = -1;
    /**
     * Player streams captured in onPresented before any saved streams are restored.
     */
    int default_subtitle = -1;
    boolean default_subFlag = false;
    private boolean exitingVAM;
    
    /** Indicate whether VAM was surfed */
    public static boolean isVAMSurfed = false;

    /**
     * True only while onPresented runs.
     */
    boolean changeStreamOnPresented = false;

    protected long start_time;


    public PlayAllState(String u) {
        super(u);
        requiredTitle = 3;
        // Subtitle changes are not written to the state map unless this flag is set later.
        persistPlayerChanges = false;
        // The group is still empty here, so the map is built from names without a group part.
        updatePlaylistMap();
    }

    public void saveCurrentSubtitlesSettings(HashMap stateMap) {
    	// Does nothing until the state's media has started, when the playlist has no subtitle
    	// streams, or when both stream number and flag are unchanged.
    	if(stateMediaStarted)
    	{
	        Playlist currentPlaylist = getPlaylist();
	
	        if(currentPlaylist == null || currentPlaylist.getSubtitleStreams().length <= 0) return;
	
	        int currentSubtitle = MediaPlayer.getInstance().getSubtitle();
	        int oldSubtitle = subtitleSet;
	
	        if ( currentSubtitle == subtitleSet && subtitleFlagSet == MediaPlayer.getInstance().getSubtitleFlag()) return;
	
	        Logger.log("current subtite:" + currentSubtitle + " subtitleSet:" + subtitleSet, 50);
	        subtitleSet = currentSubtitle;
	
	        if (currentPlaylist.getSubtitleStreams().length > 0) {
	            if (persistPlayerChanges) {
	                stateMap.put("lastStream", "subtitle");
	                stateMap.put("subsSet", "YES");
	
	                // Stream numbers are 1-based, so subtitleSet 3 reads array element 2.
	                if ((currentPlaylist.getSubtitleStreams().length >= subtitleSet)) {
	                    persistSubtitleSettingsToStatemap(stateMap, currentPlaylist.getSubtitleStreams()[subtitleSet - 1]);
	                }
	            }
	
	            // The change callback and event recording run whether or not the change was
	            // persisted.
	            onSubtitleChanged(oldSubtitle);
	            MenuManager.getInstance().recordEvent(stateName,"onSubtitleChange");
	        }
        }
    }
    
    public boolean isValid() {
        // Invalid when a standalone playlist is current, after the last entry has ended, or when
        // the index has run past the map.
        if( this.isStandaloneVAM() ) //if we're standalone, PlayAll is not valid
            return false;

    if (lastVAMPlayed) return false;
	
        if( vamPlayAllMap.size() > 0 && currVAMIndex < vamPlayAllMap.size() )
            return true;

        return false;
    }

    /**
     * Return true if a standalone movie playlist is playing, false otherwise
     */
    private boolean isStandaloneVAM() {
        //get the vamPieceName attr value from current state map
        String currentVAmPieceName = (String) App.getInstance().getAttribute("vamPieceName");

        // Standalone means vamPieceName names an existing playlist that does not start with
        // SF_PlayAll. A null name is caught before the lookup.
        if( currentVAmPieceName == null || getPlaylistByName(currentVAmPieceName) == null || currentVAmPieceName.equals("") )
            return false;
    
        if( currentVAmPieceName.startsWith(PlayAllState.SF_PLAY_ALL_BASE_NAME) ) //is this an internal playall playlist?
            return false; 

        return true;
    }

    protected Playlist getPlaylist() {
        // Loads a -1 index first so the map lookup uses the saved position.
        setVAMIndexFromGPR(false); //update playlist map for current disc configuration
        return getPlaylistByName(vamPlayAllMap.get(new Integer(currVAMIndex)) + "" );
    }
    
    public Playlist getCurrentPlaylist()
    {
    	return getPlaylist();
    }

    public void setVAMIndexFromGPR(boolean force) {

        // Only the -1 sentinel or force reloads; otherwise the in-memory index wins.
        if( currVAMIndex == -1 || force ) {
            currVAMIndex = SettingsStore.getSavedVamIndex(); //init index from GPR
        }
    }
    
    public void resetVAMIndex() {
        currVAMIndex = 0;
    }

    /**
     * Rebuilds the map with the current group, so setPlayAllGroup changes names only once this
     * runs again.
     */
    public void updatePlaylistMap() { //update playlist map for given disc configuration

        String PLAY_ALL_PLAYLIST_NAME_PREFIX = SF_PLAY_ALL_BASE_NAME + "_";
        String PLAY_ALL_PLAYLIST_NAME_ALT_ENG_SUFFIX = "_eng";
        
        Logger.log("VAM PlayAll.updatePlaylistMap()", 50);

        PLAY_ALL_PLAYLIST_NAME_PREFIX = PLAY_ALL_PLAYLIST_NAME_PREFIX + groupID;
        List altStrings = new LinkedList();
        altStrings.add("");
        altStrings.add(PLAY_ALL_PLAYLIST_NAME_ALT_ENG_SUFFIX);
        buildPlayAllMap(vamPlayAllMap, PLAY_ALL_PLAYLIST_NAME_PREFIX, altStrings, currVAMIndex);
        // Reset to -1 after the build so the next getPlaylist or onEntry reads the saved index.
        currVAMIndex = -1; //will be re-initialized later
    }
    
    /**
     * Picks one suffix and applies it to every index. With prefix "SF_PlayAll_" and start 0 it
     * tries "SF_PlayAll_0" then "SF_PlayAll_0_eng". If only the second exists, keys 0, 1 and 2 get
     * "SF_PlayAll_0_eng", "SF_PlayAll_1_eng" and "SF_PlayAll_2_eng". Filling stops at the first
     * missing index, and the map stays empty when no suffix matches.
     */
    protected void buildPlayAllMap(final HashMap vamPlayAllMap, final String defaultPlaylistPrefixBase,
                                 final List altMenuStrings, int startIndex) {
        vamPlayAllMap.clear();

        Playlist testPl = null;
        String altString = "";
        Iterator it = getAllOrderedStringCombos(altMenuStrings).iterator();

        /* try each suffix combination until the first playlist is found */
        while (it.hasNext()) {
            altString = (String) it.next(); //get first non-null menu string
            testPl = getPlaylistWithSuffix(defaultPlaylistPrefixBase + startIndex, altString);
            
            if (testPl != null)
                break;
        }


        //populate VAM PlayAllMap starting from the index gpr value
        while (testPl != null) {
            // ++startIndex advances the key used on the next pass.
            vamPlayAllMap.put(new Integer(startIndex), defaultPlaylistPrefixBase + startIndex + altString);
            Logger.log("Playlist found: " + vamPlayAllMap.get(new Integer(startIndex)), 50);
            testPl = getPlaylistByName(defaultPlaylistPrefixBase + ++startIndex + altString);
        }
    }
    
    protected Playlist getPlaylistWithSuffix(String basePlaylistName, String suffix) {
        return getPlaylistByName(basePlaylistName + suffix);
    }

    /**
     * Returns the empty suffix first when present, then concatenations of every ordered subset,
     * smallest first. For ["", "_x", "_y"] the result is "", "_x", "_y", "_x_y". The empty string
     * is removed from the caller's list.
     */
    private List getAllOrderedStringCombos(List stringsIn) {

        List testStringsOut = new LinkedList();
        List stringsOut = new LinkedList();

        if(stringsIn.contains("")) { //extract and remove the null string
            stringsIn.remove("");
            testStringsOut.add("");
        }

        for(int n = 1; n <= stringsIn.size(); n++) {
            stringsOut.addAll(getCombos(stringsIn, n));
        }

        for(int y = 0; y < stringsOut.size(); y++) {
            List combo = (List) stringsOut.get(y);

            StringBuffer tmpString = new StringBuffer();
            for(int x = 0; x < combo.size(); x++) {
                tmpString.append(combo.get(x));
            }
            testStringsOut.add(tmpString.toString());
        }
        return testStringsOut;
    }

    /**
     * Returns every n-element subset in input order: the first element put in front of each
     * (n-1)-subset of the rest, then the n-subsets of the rest. For ["a","b","c"] and n 2 that
     * gives [a,b], [a,c], [b,c]. n 0 gives one empty list, and an empty master list gives none.
     */
    private List getCombos(List masterList, int n) {

        if(n == 0) {
            List ret = new LinkedList();
            ret.add(new LinkedList());
            return ret;
        }

        if(masterList.isEmpty()) {
            return new LinkedList();
        }

        List retList = new LinkedList();
        String o = (String) masterList.iterator().next();

        List newMasterList = new LinkedList(masterList);
        newMasterList.remove(o);
        List withoutOList =  getCombos(newMasterList, n - 1);

        for(int i = 0; i < withoutOList.size(); i++) {
            List withoutO = (List) withoutOList.get(i);
            List withO = new LinkedList(withoutO);
            withO.add(0, o);
            retList.add(withO);
        }

        retList.addAll(getCombos(newMasterList, n));
        return retList;
    }

    private Playlist getPlaylistByName(String playlistName) {
        return PlaylistManager.getInstance().getPlaylistByName(playlistName);
    }

    public void playlist_onMediaStart(Object eventSource, Object data) {
        start_time=System.currentTimeMillis();
        // Records the current name, which starts with SF_PlayAll, so isStandaloneVAM treats the
        // run as internal.
        App.getInstance().setAttribute("vamPieceName", getPlaylist().getName());
        super.playlist_onMediaStart(eventSource, data);
    }

    public void playlist_onMediaEnd(Object sender, Object data) {
    	
    	// The last entry is reached when the index equals size minus one, for example index 2 of
    	// three entries; isValid then returns false.
    	if(currVAMIndex==vamPlayAllMap.size()-1) {
    		lastVAMPlayed = true;
    	}
    	
        vamExitPatching();
        super.playlist_onMediaEnd(sender, data);
    }

    public String getPreferredNextState() {
        // Null while more entries remain, otherwise the state named by the previousState
        // attribute.
        return isValid() ? null : (String) App.getInstance().getAttribute("previousState");
    }

    protected void onExit() {
        vamExitPatching();
        
        // Media time is saved only when the entry was not completed.
        if(!isCompleted)
        {
        	SettingsStore.setSavedMediaTime(this.mediaTime);
        }
        
        if(!blockExitIncrement)
        {
        	// Leaving index 1 normally saves 2, so the next entry plays the following playlist.
        	currVAMIndex++;
        }
        
        SettingsStore.saveVamIndex(currVAMIndex);
    }
    
    public void resetState()
    {
    	currVAMIndex = 0;
    	lastVAMPlayed = false;
    	groupID = "";
    	playAllFromButton = false;

        String currentVAmPieceName = (String) App.getInstance().getAttribute("vamPieceName");

        // A name that still resolves to a playlist is kept in vamPieceName_back before the live
        // attribute is cleared.
        if( currentVAmPieceName != null && getPlaylistByName(currentVAmPieceName) != null && !currentVAmPieceName.equals("") )
    		App.getInstance().setAttribute("vamPieceName_back", currentVAmPieceName);

    	App.getInstance().setAttribute("vamPieceName", "");
    	
    	// Index 0 is written so the next reload starts from the first entry.
    	SettingsStore.saveVamIndex(currVAMIndex);
    }

    public void setPlayAllGroup(String playAllGroup)
    {
    	groupID = playAllGroup;
    }

    public String getPlayAllGroup()
    {
    	return groupID;
    }

    public void setPlayAllFromButton(boolean playAllFromButton)
    {
    	this.playAllFromButton = playAllFromButton;
    }
    
    public boolean getPlayAllFromButton()
    {
    	return this.playAllFromButton;
    }

    public void setBlockExitIncrement(boolean block)
    {
        blockExitIncrement = block;
    }

    protected boolean onEntry() {
        setVAMIndexFromGPR(false);
        // Entry is refused when the index is one past the last key, for example 3 for a
        // three-entry map.
        if (currVAMIndex == vamPlayAllMap.size())
        	return false;

        if(AppConfig.CAN_PLAY_3D) {
            Display3D.getInstance().refresh();
        }
        
        // Subtitles for the index are set before the parent's entry runs.
        setVAMSubtitles(currVAMIndex);
        App.getInstance().setAttribute("vamPieceName", getPlaylist().getName());
        return super.onEntry();
    }

    protected void onPresented() {

        // The playlist id is stored narrowed to a short.
        SettingsStore.setPlaylistId((short) getPlaylist().getId());
        PlaybackManager.lastStateName = stateName;

        PlaybackManager.suppressTransition = false;
        changeStreamOnPresented = true;

        default_audio = MediaPlayer.getInstance().getAudio();
        default_subtitle = MediaPlayer.getInstance().getSubtitle();
        default_subFlag = MediaPlayer.getInstance().getSubtitleFlag();
        // Saved streams are restored only when an audio language was saved and all six saved
        // values match streams in the current playlist; otherwise the captured defaults stay.
        if(PlaybackManager.savedAudioLanguage != null && isAllSavedStreamExistsInCurrentEC())
        {
        	restoreVAMSettings();
        }
       
        changeStreamOnPresented = false;

    }

    protected List checkSubsLanguage(String lang, List audio) {
        int i;
        List languageList = new ArrayList();

        for (i=0; i <audio.size(); i++) {
            SubtitleStream stream = (SubtitleStream) audio.get(i);

                    // A "spa" stream also matches a requested "cat"; for "cat" and streams eng and
                    // spa the result holds only spa.
                    if (stream.language.equals(lang) || (stream.language.equals("spa") && lang.equals("cat")))
                            languageList.add((SubtitleStream) audio.get(i));

        }
        return languageList;
    }

    protected List checkLanguage(String lang, List audio) {
        int i;
        List languageList = new ArrayList();

        for (i=0; i <audio.size(); i++) {
            AudioStream stream = (AudioStream) audio.get(i);

                    // Same matching as for subtitles, applied to audio streams.
                    if (stream.language.equals(lang) || (stream.language.equals("spa") && lang.equals("cat")))
                            languageList.add((AudioStream) audio.get(i));

        }
        return languageList;
    }

    protected boolean checkIfSubsMatchesAudio(SubtitleStream s)
    {
    	// Spanish subtitles match Catalan audio only when no Catalan subtitles exist; otherwise
    	// exact language equality decides.
    	if(s.language.equals("spa")
    			&& App.getInstance().getAudioLanguage().equals("cat")
    			&& !checkIfCatalanSubsExist())
    		return true;
    	
        if (s.language.equals(App.getInstance().getAudioLanguage()))
            return true;
        else
            return false;
    }
    
  private boolean isAllSavedStreamExistsInCurrentEC()
  {
	  
	  // Any saved value that is missing means no restore.
	  if(PlaybackManager.savedAudioLanguage ==null 
			  || PlaybackManager.savedAudioType == null 
			  || PlaybackManager.savedAudioRegion==null
			  || PlaybackManager.savedSubLanguage==null
			  || PlaybackManager.savedSubType==null
			  || PlaybackManager.savedSubRegion==null)
	  {
		  return false;
	  }
	  
	  if(!hasAudioStream(PlaybackManager.savedAudioType, PlaybackManager.savedAudioLanguage, PlaybackManager.savedAudioRegion, false, null))
	  {
		  return false;
	  }

	  if(!hasSubtitleStream(PlaybackManager.savedSubType, PlaybackManager.savedSubLanguage, PlaybackManager.savedSubRegion))
	  {
		  return false;
	  }
	  return true;
  }
}
