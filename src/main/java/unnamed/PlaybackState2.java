package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.bluray.media.PlaybackMarkEvent;
import org.dvb.media.SubtitleNotSelectedEvent;
import org.dvb.media.SubtitleSelectedEvent;

/**
 * Base for playback states. Stream numbers (subtitleSet, audioSet, defaultSubtitles, number) are
 * 1-based, so number n sits in array slot n-1.
 */
public abstract class PlaybackState2 extends EventDispatcher implements EventController
{

	
	/**
	 * Media times in this class are in nanoseconds.
	 */
	private static final long SECOND = (long) 1e9;
	
	/**
	 * Keys for the state map and persisted values. Values are compared as strings such as "YES"
	 * and "true".
	 */
	public static final String SP_SUB_FLAG = "subFlag";
	
	public static final String SP_SUB_SETTING = "subSetting";
	
	public static final String SP_STRI = "STRI";
	public static final String SP_SCOM = "SCOM";
	public static final String SP_SDLG = "SDLG";
	
	public static final String SP_ADES = "ADES";
	public static final String SP_ATRI = "ATRI";
	public static final String SP_ACOM = "ACOM";
	public static final String SP_COM_TYPE = "COM_TYPE";
	public static final String SP_SCOM_TYPE = "SCOM_TYPE";
	
	public static final String SP_PIPCOM = "APIPCOM";
	
	public static final String SP_MEDIA_TIME = "mediaTime";
	
	public static final String SP_RATE = "rate";
	
	public static final String SP_ANGLE = "angle";

	public static final String SP_START_MARK = "startMark";
	
	public static final String SP_ADLG = "ADLG";
	
	public static final String SP_SUB_TYPE = "subType";
	
	public static final String SP_SREG = "SREG";
		
	public static final String _SP_AUDIO_CODEC = "audioCodec";
	
	public static final String SP_AUDIO_SETTING = "audioSetting";
	
	public static final String _SP_AREG = "AREG";
	
	public static final String SP_LAST_SET_STREAM = "lastStream";
	public static final String SP_AUDIO = "audio";
	public static final String SP_SUBTITLE = "subtitle";
	
	// subtitle stream settings
	public static final String SP_SUB_TYPE_NOR = "NOR";
	public static final String SP_SUB_TYPE_DUB = "DUB";
	public static final String SP_SUB_TYPE_SDH = "SDH";
	public static final String SP_SUB_TYPE_TXT = "TXT";
	public static final String SP_SUB_TYPE_TXT_FORCED_ONLY = "FOR";
	
	// audio codec
	public static final String SP_AUDIO_CODEC_AC3 = "AC3";
	public static final String SP_AUDIO_CODEC_DTS = "DTS";
	public static final String SP_AUDIO_CODEC_MLP = "MLP";
	public static final String SP_AUDIO_CODEC_DDL = "DDL";
	public static final String SP_AUDIO_CODEC_WAV = "WAV";
	
	// regions
	public static final String SP_REG_DM = "DM";
	
	public static final String SP_FORCE_HD_SCALING = "FORCE_SCALING";
	
	/**
	 * Compared with getType(). start() time-seeks only for TYPE_NORMAL or the unknown type -1.
	 */
	public static final int TYPE_NORMAL = 1;
	
	public static final int TYPE_TIMEBASED_SLIDESHOW = 2;
	
	public static final int TYPE_BROWSABLE_SLIDESHOW = 3;
	
	public static final String PREVIOUS_STATE = "previousState";
	
	public static final String SP_SUB_SET = "subsSet";
	
	public static final String SP_AUDIO_SET = "audioSet";
	
	public static final String SP_DEFAULT_SUBS_OFF="defaultingSubsOff";
	
	public static final String SP_KEEP_OFF_SUBS="resetSubsOff";
	
	public static final String SP_VAM_SUBS_MATCH_AUDIO="vamSubsMatchAudio";
	
	public static final String SP_SAVECOMM = "saveComm";
	
	public static final String SP_KEEP_PRE_COM_ONCHANGE = "keepPreComOnchange";
	
	public static final String SP_FORCE_MATCH_PLAYER_SUBS = "forceMatchPlayerSubs";
	
	public static final String SP_KEEP_SUBS_WITH_AUDIO_CHANGE = "keepSubsWithAudioChange";
	
	public static final String SP_TURN_OFF_SUBS_WITH_ADES = "turnOffSubsWithDESAudio";
	
	public static final String SP_JAPANESE_DISC = "japaneseTitle";
	
	public static final String SP_CATALAN_MATCHES_SPA_CS_ONLY = "catalanMatchesSPACSOnly";
	
	public static final String SP_DONT_RESET_SUBS_ON_COMM_CHANGE = "dontResetSubsOnCommChange";
	
	public static final String SP_PREVIOUS_STREAM_WAS_COMM = "prevStreamWasCom";
	
	public static final String SP_COM_TYPE_DIR = "DIR";
	public static final String SP_COM_TYPE_PRO = "PRO";
	public static final String SP_COM_TYPE_ACT = "ACT";
	public static final String SP_COM_TYPE_WRI = "WRI";
	
	/**
	 * State name
	 */
	protected String stateName;
	
	/**
	 * Playlist event listener
	 */
	protected PlaybackListener listener;
	
	protected boolean resetState;
	
	/**
	 * Number of the subtitle stream selected by the state
	 */
	protected int subtitleSet = 1;
	
	/**
	 * Number of the audio stream selected by the state
	 */
	protected int audioSet = 1;
	
	/**
	 * Subtitle flag as set by the state
	 */
	protected boolean subtitleFlagSet;
	
	/**
     * Set to true when the state has called start() and is processing.
     */
    protected boolean stateStarted;
    
    /**
     * Set to true when the media for the state has started playing.
     */
    protected boolean stateMediaStarted;
    
    /**
     * Set to true when the playlist has completed. 
     */
    protected boolean isCompleted;
    
    /**
     * The start time to seek to
     */
    protected long startTime = 0; 
    
    /**
     * Start mark to use when starting playlist
     */
    protected int startMark = 0;
    
    /**
	 * Used to indicate whether any changes that occur during the state should be 
	 * persisted when the state has finished.
	 */
	protected boolean persistPlayerChanges = true;
	
	protected boolean stateMediaPresented;
	
	protected int requiredTitle = -1;
	
	/**
	 * Determines if one state will auto-complete and move to another.
	 */
	protected boolean autoMoveToNextState;
	
	/**
	 * Timer to monitor playback time
	 */
	protected Timer mediaTimer;
	
	/**
	 * Mediatime in nanoseconds
	 */
	protected long mediaTime;
	
	/**
	 * Lock object to be used when state is completing and changing
	 */
	protected static Object lock = new Object();
	
	/**
	 * HashMap holding state specific overrides of persisted values.
	 */
	protected HashMap stateSpecificOverrides;
	
	/**
	 * HashMap holding copies of the persisted values when state overrides are added.
	 * The copies persisted values are put back when state overrides are removed.
	 */
	protected HashMap stateSpecificOverridesOriginalValues;
	
	/**
	 * Off by default. addStateOverrides and the override lookup in getSubtitleStreamObject act
	 * only when it is set.
	 */
	protected boolean isAllowingStateOverride;
	
	// default subtitles: 1 assuming SDLG type and TXT setting for ENG language
	protected int defaultSubtitles=1;
	
	public PlaybackState2(String stateName){
	    
	    this.stateName = stateName;
	    listener = new PlaybackListener("playlist");
	    controller = this;
	    autoMoveToNextState = true;
	    
	    stateSpecificOverrides = new HashMap();
	    stateSpecificOverridesOriginalValues = new HashMap();
	}
	
	/**
	 * Called when state should start playback
	 */
	public void start()
	{
	    stateStarted = true;
	    stateMediaStarted = false;
	    stateMediaPresented = false;
	    
	    // Check if state was valid and played
	    if (onEntry() && getPlaylist() != null){
	        
	        // Set any state-specific overrides
	        addStateOverrides();
	        
	        // get default subtitles stream number (SDLG/TXT)
	        getDefaultSubtitleNumber();
	        
	        // if subs number is out of range set as default (SDLG/TXT)
	        Playlist playlist = getPlaylist();
			// Subtitle numbers are 1-based, and only values above the stream count are replaced.
			// For example, 5 with 3 streams becomes defaultSubtitles.
			if (playlist!=null && playlist.subtitleStreams!=null && subtitleSet>playlist.subtitleStreams.length)
			{
				subtitleSet = defaultSubtitles;
				if (persistPlayerChanges)
					MediaPlayer.getInstance().setSubtitle(subtitleSet);
			}
	        
	        // Save subtitle flag before modifying player settings internally
	        subtitleFlagSet = App.getInstance().getSubtitleFlag();
	        App.getInstance().prepareForStart();
	        
	        // Get the playlist for the state
	        Playlist playlistObj = getPlaylist();
	        isCompleted = false;
	        mediaTime = 0;
	        
	        MenuManager.getInstance().recordEvent(stateName, "onStateStart");
	         
	        // Start listening for state-specific events    
		    listener.register(this);
		    Logger.info("PlaybackState.start: " + playlistObj.getPlayInfo().name);
		    
		    // Start playlist at mark or time if defined
		    boolean markVal = startMark > 0;
		    // A start mark takes priority over a start time. A time seek is used only for
		    // TYPE_NORMAL or the unknown type -1, never for slideshows.
		    if(markVal){
		        MediaPlayer.getInstance().startPlaylistAtMark(playlistObj, startMark);
		    }else if (startTime > 0 && getType() <= TYPE_NORMAL){
		        
		        // Avoid seeking past end of playlist
		        long length = getLength() - SECOND * 2;
		        // Seeks stop two seconds short of the end. With a 90 s playlist, a 95 s start time
		        // becomes 88 s; with a 1.5 s playlist the limit is negative, so the start is 0.
		        if (startTime > length){
		            startTime = length;
		            
		            // Set start time to zero if playlist is only 2 secs long
		            if (startTime < 0) startTime = 0;
		        }
		        MediaPlayer.getInstance().startPlaylistAtTime(playlistObj, startTime);
		    }else{
		        MediaPlayer.getInstance().startPlaylist(playlistObj);
		    }
		    	
		}else{
		    // If onEntry refused or there is no playlist, the listener is never registered and the
		    // state proceeds or exits at once. stateStarted is already true, so exitState still
		    // runs onExit.
		    if (autoMoveToNextState){
    			App.getInstance().proceed();
    		}else{
    			exitState();
    		}
		}
	}
	
	/**
	 * Scans from the end, so the highest-placed SDLG/TXT "eng" stream wins. The default is 1 when
	 * none matches.
	 */
	protected void getDefaultSubtitleNumber()
	{
		defaultSubtitles = 1;
		
		Playlist playlistObj = getPlaylist();
    	if (playlistObj!=null && playlistObj.subtitleStreams!=null)
    	{
    		for (int i=playlistObj.subtitleStreams.length-1; i>=0; i--)
    		{
    			SubtitleStream subs = playlistObj.subtitleStreams[i];
    			if (subs.language.equals("eng") && subs.streamType.equals(SP_SDLG) && subs.subtitleStreamSetting.equals(SP_SUB_TYPE_TXT))
    			{
    				defaultSubtitles = subs.number;
    				return;
    			}
    		}
    	}
	}
	
	/**
	 * Called when playlist media has started
	 * @param sender
	 * @param e	
	 */
	public void playlist_onMediaStart(Object sender, Object e)
	{
	    stateMediaStarted = true;
	    
	    // Check time updates every second
	    mediaTimer = new Timer("mediaTimer", (long) 1e9, -1, true);
	    mediaTimer.addListener(this);	    

	}
	
	/**
	 * Called after playlist rate has been changed
	 * @param sender
	 * @param e
	 */
	public void playlist_onRateChangeEvent(Object sender, Object e)
	{
	    onRateChanged((Float) e);
	}
	
	/**
	 * Called when the rate of the playlist has been changed
	 * @param rate
	 */
	protected void onRateChanged(float rate)
	{}
	
	/**
	 * Called when playlist mark has been reached
	 * @param sender
	 * @param e
	 */
	public void playlist_onMarkReached(Object sender, Object e)
	{
	    PlaybackMarkEvent markEvent = (PlaybackMarkEvent)e;
	    onMarkReached(markEvent.getMark());
	}
	
	/**
	 * Called when playlist mark has been reached
	 */
	protected void onMarkReached(int mark)
	{}
	
	/**
	 * Called when media time for state needs to be checked. The timer ensures this
	 * currently happens every second.
	 * @param sender
	 * @param e
	 */
	public void mediaTimer_onTimerTick(Object sender, Object e)
	{
	    updateMediaTime((Long) e);
	}
	
	/**
	 * Used to update the current media time of the state
	 * @param time
	 */
	protected void updateMediaTime(long time)
	{
        // Check time is valid
	    if (time > 0) mediaTime = time;
	}

	/**
	 * Called when playlist media has ended
	 * @param sender
	 * @param e
	 */
	public void playlist_onMediaEnd(Object sender, Object e)
	{
	    // Set before proceeding, so exitState does not read the player time of a finished
	    // playlist.
	    isCompleted = true;
		if (autoMoveToNextState){
			App.getInstance().proceed();
		}else{
			exitState();
		}
	}
	
	/**
	 * Called when playlist media has presented
	 * @param sender
	 * @param e	
	 */
	public void playlist_onMediaPresented(Object sender, Object e)
	{
	    // Set before onPresented, so subclasses see the media as presented.
	    stateMediaPresented = true;
	    onPresented();
	    
	    MenuManager.getInstance().recordEvent(stateName, "onStatePresented");
	    
	    PlaylistUtil.applyPlaylist(getPlaylist());
	}
	
	protected void onPresented()
	{}
	
	/**
	 * Called when playlist menu selection is complete (i.e. after select/return)
	 * @param sender
	 * @param e
	 */
	public void playlist_onSelectionComplete(Object sender, Object e)
	{
	    // Ignored until media has started. A payload that is not a Boolean counts as accepted.
	    synchronized(lock) {
	        if (stateMediaStarted){
	
	            if (e instanceof Boolean){
	                if ((Boolean)e){
	                    App.getInstance().onSelectionAccepted();
	                }else{
	                    App.getInstance().onSelectionRejected();
	                }
	            }else{
	                App.getInstance().onSelectionAccepted();
	            }
	        }
	    }
	}
	
	/**
	 * Called when a subtitle event occurs
	 * @param sender
	 * @param e
	 */
	public void playlist_onSubtitleStatusChanged(Object sender, Object e)
	{
		synchronized(lock) {
			if (stateMediaStarted)
			{
				 int currSubNum = MediaPlayer.getInstance().getSubtitle();
				 boolean subFlagNow = MediaPlayer.getInstance().getSubtitleFlag();
				 
				 // Flag changes are measured against the flag saved at start or last sync, not the
				 // previous event. A null event is handled as a selection and also reports a flag
				 // turned off. A not-selected event acts only on a flag turned off, and resets the
				 // selection if the number also moved.
				 boolean changedOn = subtitleFlagSet == false && subFlagNow == true; 
				 boolean changedOff = subtitleFlagSet == true && subFlagNow == false;
				 if (e instanceof SubtitleSelectedEvent || e == null)
				 {
					 if (currSubNum != subtitleSet || changedOn)
						 App.getInstance().resetSubtitleSelection();
					 if (changedOn)
						 App.getInstance().markSubtitleFlagChanged();
					 if(e == null && changedOff)
						 App.getInstance().markSubtitleFlagChanged();
				 }
				 else if (e instanceof SubtitleNotSelectedEvent)
				 {
					 if (changedOff)
					 {
						 App.getInstance().markSubtitleFlagChanged();
						 
						 if (currSubNum != subtitleSet)
							 App.getInstance().resetSubtitleSelection();
					 }
				 }
			}
		}
	}
	
	/**
	 * Called when the user has exited the state
	 */
	protected void exitState()
	{
	    // Synchronized on this state, not on the shared lock. The stateStarted check makes repeat
	    // calls do nothing, so exit runs once whether it comes from media end or elsewhere.
	    synchronized(this){
	        
	        if (stateStarted){
	            stateStarted = false;
                MenuManager.getInstance().recordEvent(stateName, "onStateEnd");	    
                
                // Stop listening for state-specific events
                listener.unregister();
                
                if (mediaTimer != null){
                    mediaTimer.stop();
                    mediaTimer = null;
                }
                
                // Remove any state-specific overrides
                removeStateOverrides();
                
                // Automatically get media time unless the playlist is completed
                if (stateMediaStarted && !isCompleted){
                    // Player time is read only if media started and did not complete. A reading of
                    // 0 leaves the last tick's time, since updateMediaTime ignores non-positive
                    // values.
                    long time = MediaPlayer.getInstance().getMediaTime();
                    updateMediaTime(time);
                }
	            // onExit runs last, after overrides are restored and media time is final.
	            onExit();
	        }
	    }
	}

	/**
	 * Returns whether this state is valid and can be played by the system
	 * @return true/false
	 */
	public abstract boolean isValid();
	
	/**
	 * Returns the BD Java playlist for this playback state
	 * @return Playlist
	 */
	protected abstract Playlist getPlaylist();
	
	/**
	 * Returns the ID of the playlist currently being used by the state
	 * @return
	 */
	public int getCurrentPLID()
    {
     	Playlist playlist = getPlaylist();
        if (playlist!=null)
     		return playlist.getId();

     	return -1;
    }
	
	/**
	 * Returns the length of the playlist in nanoseconds
 	 * @return
	 */
	public long getLength()
	{
 	    Playlist playlist = getPlaylist();
	    if (playlist != null){
	        // Converts seconds to nanoseconds: 90 s gives 90,000,000,000.
	        return (long) (playlist.getDurationSeconds() * 1e9f);
	    }else{
	        return 0;
	    }
	}
	
	/**
	 * Returns the playlist application type as defined in BD spec
	 */
	public int getType()
	{
	    // Any failure reaching the first play item's first angle, such as an empty array, gives
	    // -1, the same as no playlist.
	    try{
	        Playlist playlist = getPlaylist();
	        if (playlist == null)
	        	return -1;
	        return playlist.mainTitle.PlayItem[0].Angle[0].PrimaryVideoStream.application_type;
	    }catch(Exception e){
	        return -1;
	    }
	}
	
	// ********************** CALLBACKS ************************
	
	/**
	 * Called when the user has entered the state
	 * Default version always returns true.
	 * @return	true/false
	 */
	protected boolean onEntry(){
	    return true;
	}
	
	/**
	 * Called when the user has exited the state
	 */
	protected void onExit(){}

	/**
	 * Returns the name of the state
	 * @return
	 */
    public String getStateName()
    {
        return stateName;
    }
	
	
	
	
	protected void updateState(HashMap stateMap)
	{
		
	}
	
	
	/**
	 * Returns subtitle track count
	 */
	public int getNumberOfSubtitles()
	{
		Playlist playlist = getPlaylist();
		if (playlist!=null && playlist.subtitleStreams!=null)
			return playlist.subtitleStreams.length;
		return 0;
	}
	
	/**
	 * Returns audio track count
	 */
	public int getNumberOfAudioStreams(){
        Playlist playlist = getPlaylist();
        if (playlist!=null && playlist.audioStreams!=null)
        	return playlist.audioStreams.length;
        
        return 0;
	}
	
	/**
	 * Sets the media time depending on the stateMap values
	 * @param stateMap
	 */
	public void setMediaTime(HashMap stateMap)
    {
		if(stateMap.containsKey(SP_MEDIA_TIME)){
		    // The key is removed, so the start time is used once. A missing key means starting
		    // from the beginning, and a non-numeric value throws NumberFormatException.
		    startTime = Long.parseLong(stateMap.remove(SP_MEDIA_TIME).toString());
		}else{
		    startTime = 0;
		}
		
		Logger.info("Starting playlist at time:" + startTime);
    }
	
	/**
	 * Sets the video rate depending on the stateMap values
	 * @param stateMap
	 */
	public void setRate(HashMap stateMap)
	{
		// Consumed like SP_MEDIA_TIME. With the key absent, the player rate is unchanged.
		if(stateMap.containsKey(SP_RATE)){
			float rate = Float.parseFloat(stateMap.remove(SP_RATE).toString());
			MediaPlayer.getInstance().setRate(rate);
		}
	}
	
	/**
	 * Sets the audio depending on the stateMap values
	 * @param stateMap hashmap
	 */
	public void setAudio(HashMap stateMap)
	{
	    // Always applies to the player, whereas setAudioOnly applies only when asked. Both hold
	    // the lock shared by all states.
	    synchronized(lock){
    		int prevAudioSet = audioSet;
    		audioSet = getAudioStreamIndex(stateMap);
    		Logger.log("setAudioStreamTo "+audioSet, 50);
    		
    		MediaPlayer.getInstance().setAudio(audioSet);
    		onPrimaryAudioChanged(prevAudioSet);
	    }
	}
	
	/**
	 * Sets the audio value of the state
	 * @param stateMap
	 * @param apply set true to apply the change to the player
	 */
	public void setAudioOnly(HashMap stateMap, boolean apply)
	{
	    synchronized(lock){
	        int prevAudioSet = audioSet;
	        audioSet = getAudioStreamIndex(stateMap);
	        Logger.log("setAudioStreamTo "+audioSet, 50);
	        
	        if (apply){
	            MediaPlayer.getInstance().setAudio(audioSet);
	            onPrimaryAudioChanged(prevAudioSet);
	        }
	   }
	}
	
	/**
	 * Sets the subtitle value of the state, applying it to the player only
	 * when requested.
	 * @param stateMap
	 */
	public void setSubtitleOnly(HashMap stateMap, String currItem, boolean apply)
	{

	    synchronized(lock){
			int prevSubSet = subtitleSet;
			Stream sStream = getSubtitleStreamObject(stateMap, currItem);
			// With no matching stream, subtitleSet and the player are unchanged.
			if (sStream != null)
			{
				subtitleSet = sStream.number;
				Logger.log("setSubtitleStreamTo "+subtitleSet, 50);
		        
		        if (apply){
		             MediaPlayer.getInstance().setSubtitle(subtitleSet);
		             onSubtitleChanged(prevSubSet);
		        }
			}
	    }
	}
	
	/**
	 * Sets the angle of the playlist
	 * @param stateMap
	 */
	public void setAngle(HashMap stateMap)
	{
	    if (stateMap.containsKey(SP_ANGLE)){
	        int angle = Integer.parseInt(stateMap.remove(SP_ANGLE).toString());
	        Logger.log("setAngleTo "+angle, 50);
	        MediaPlayer.getInstance().setAngle(angle);
	    }
	}
	
	/**
	 * Returns the index of the audio stream that matches the PTL audio stream type,
	 * language and codec.
	 * @param stateMap
	 * @return the stream index, or 1 if no match is found
	 */
	protected int getAudioStreamIndex(HashMap stateMap){
		// Narrowing order is stream type, language, region, commentary type (ACOM only), then
		// codec. A step that leaves one stream returns it, and an empty step gives 1. Note that a
		// single match on type returns without checking the language.
		String currStreamLanguageRegion = App.getInstance().getCurrentRegion();
		
		String currAudioStreamType = (String)stateMap.get(SP_AUDIO_SETTING);
		// The language is stored under the stream type's key. For example, SP_AUDIO_SETTING "ADLG"
		// reads stateMap.get("ADLG").
		String currAudioStreamLanguage = (String)stateMap.get(currAudioStreamType);
		
		String currAudioCodecType = App.getInstance().getAudioCodec();
		String comType = App.getInstance().getAudioCommentaryType();
		
		Logger.log("currAudioStreamType: " + currAudioStreamType + 
				   " currAudioStreamLanguage: " + currAudioStreamLanguage + 
				   " currAudioCodecType: " + currAudioCodecType +
				   " currStreamLanguageRegion: " + currStreamLanguageRegion, 50);
		
		int streamNumber = 1;
		Playlist playlist = getPlaylist();
		// With only one audio stream, no filtering is done and 1 is returned.
		if (playlist!=null && playlist.audioStreams.length>1)
    	{
			// check stream type 
			List sourceList = null;
	    	sourceList = checkStreamType(currAudioStreamType);
	    	
	    	if(sourceList.size() == 1){
	    		return ((AudioStream) sourceList.get(0)).number;
	    	}else if (sourceList.size() == 0){
	    		streamNumber = 1;
	    	}
	    	else{
	    		// check language
		    	sourceList = checkLanguage(currAudioStreamLanguage, sourceList);
		    	if (sourceList.size() == 0)
		    		streamNumber = 1;
		    	else{
		    		// check region language
			    	sourceList = checkRegionLanguage(currStreamLanguageRegion,sourceList);
			    	
			    	if (sourceList.size() == 1){
	    	    		streamNumber = ((AudioStream) sourceList.get(0)).number;
	    	    	}else if (sourceList.size() == 0){
	    	    		streamNumber = 1;
	    	    	}else{
	    	    		if(SP_ACOM.equals(currAudioStreamType)){
	    	    			sourceList = checkAudioCommentaryType(comType, sourceList);
	    	    			
	    	    			if (sourceList.size() == 1){
	    	    	    		streamNumber = ((AudioStream) sourceList.get(0)).number;
	    	    	    	}else if (sourceList.size() == 0){
	    	    	    		streamNumber = 1;
	    	    	    	}else{
	    	    	    		// check codec
					    	streamNumber = checkCodec(currAudioCodecType, sourceList);
	    	    	    	}
	    	    		}else{
			    		// check codec
			    			streamNumber = checkCodec(currAudioCodecType, sourceList);
	    	    		}
			    	}
		    	}
	    	}
    	}
		
		
		
    	return streamNumber;
	}
	
	/**
	 * A null commentary type on either side matches anything.
	 */
	protected List checkAudioCommentaryType(String comType, List sourceList){
		List filteredList = new ArrayList();
		
		if(sourceList != null){
			for(int i = 0; i < sourceList.size(); i++){
				AudioStream currStream = (AudioStream) sourceList.get(i);
				if (  currStream.commentaryType == null || comType == null || comType.equals(currStream.commentaryType) ){
					filteredList.add(currStream);
				}
			}
		
		return filteredList;
		}else return filteredList;
	}
	
	/**
	 * In this variant, null matches only null.
	 */
	protected List checkAudioCommentaryTypeMustMatch(String comType, List sourceList){
		List filteredList = new ArrayList();
		
		if(sourceList != null){
			for(int i = 0; i < sourceList.size(); i++){
				
				AudioStream currStream = (AudioStream) sourceList.get(i);
				if (  ((comType == null && currStream.commentaryType == null) || (comType != null && comType.equals(currStream.commentaryType))  )){
					filteredList.add(currStream);
				}
			}
		
		return filteredList;
		}else return filteredList;
	}
	
	
	// filters the list by subtitle stream setting
	protected List checkSubsStreamSetting(String streamSetting, List sourceList){
		List filteredList = new ArrayList();
		
		if(sourceList != null){
			for(int i = 0; i < sourceList.size(); i++){
				SubtitleStream currStream = (SubtitleStream) sourceList.get(i);
				if (currStream.subtitleStreamSetting.equals(streamSetting)){
					filteredList.add(currStream);
				}
			}
		
		return filteredList;
		}else return filteredList;
	}
	
	protected List checkStreamType(String streamType){
		Playlist playlist = getPlaylist();
		List filteredList = new ArrayList();
		if (playlist!=null){
			for (int i = 0; i < playlist.audioStreams.length; i++){
				if (playlist.audioStreams[i].streamType.equals(streamType)){
					filteredList.add(playlist.audioStreams[i]);
				}
			}
		
			return filteredList;
		}
		else return filteredList;
	}
	
	protected List checkLanguage(String audioLanguage, List sourceList){
		List filteredList = new ArrayList();
		
		for (int i = 0; i < sourceList.size(); i++){
			if ( ((AudioStream) sourceList.get(i)).language.equals(audioLanguage) ){
	    		filteredList.add((AudioStream) sourceList.get(i));
	    	}			
		}
		return filteredList;
	}
	
	protected List checkRegionLanguage(String audioRegion, List sourceList){
		List filteredList = new ArrayList();
		
		for(int i = 0; i < sourceList.size(); i++){
			AudioStream currStream = (AudioStream) sourceList.get(i);
	    	// "DM" on either side matches every region.
	    	if ( currStream.streamLanguageRegion.equals(audioRegion) || SP_REG_DM.equals(audioRegion) || SP_REG_DM.equals(currStream.streamLanguageRegion)	){
	    		filteredList.add((AudioStream) sourceList.get(i));
	    	}
		}
		return filteredList;	
	}
	
	protected int checkCodec(String audioCodecType, List sourceList){
		for(int i = 0; i < sourceList.size(); i++){
	    	if (  ( (AudioStream) sourceList.get(i)).audioCodecType.equals(audioCodecType)  ){
	    		return ((AudioStream) sourceList.get(i)).number;
	    	}
		}
		// Expects a non-empty list. With no codec match, the first stream is taken.
		return ((AudioStream) sourceList.get(0)).number;
	}
	
	/** 
	 * Sets the subtitles depending on the stateMap values. Also updates subtitle
	 * flag on player.
	 * @param stateMap hashmap
	 */
	public void setSubtitle(HashMap stateMap)
	{
		// Holds the static lock shared by every state, so subtitle and audio selection are
		// serialized across all instances.
		synchronized(lock) {
			
			// keep the current subtitles when only the audio has changed
			if ("YES".equals(stateMap.get(SP_KEEP_SUBS_WITH_AUDIO_CHANGE)) && 
				!SP_SUBTITLE.equals(stateMap.get(SP_LAST_SET_STREAM)) &&
				"true".equals((String) stateMap.get(SP_SUB_FLAG)) )
			{
				// Same condition that makes updateSubtitlesSelection return false. Nothing is
				// changed here, not even the player flag.
				return;
			}
			
			int currSubtitle = MediaPlayer.getInstance().getSubtitle();
			
			Playlist playlist = getPlaylist();
			// audioSet is 1-based, so this requires audioSet to be no greater than the number of
			// audio streams.
			if( (playlist != null && playlist.audioStreams != null && playlist.audioStreams.length > audioSet-1) )
			{
				String currAudioLanguage = playlist.audioStreams[audioSet-1].language;
				
				// When not persisting, try a subtitle stream matching the current audio language
				if (!persistPlayerChanges){
					// Applies only when not persisting, and only if the flag is off or
					// SP_VAM_SUBS_MATCH_AUDIO is YES, and the app's current audio language differs
					// from that of audioSet. In that case a subtitle stream of the saved type in
					// the current audio language is chosen and the flag turned on.
					if ( (!getSubtitleFlag(stateMap) || "YES".equals( App.getInstance().getPersistedValue(SP_VAM_SUBS_MATCH_AUDIO))) && !App.getInstance().getCurrentAudioLanguage().equals(currAudioLanguage) ){

						SubtitleStream bStream = null;
						bStream = getSubtitleStreamObject(stateMap, App.getInstance().getCurrentAudioLanguage());
						
						if (bStream!= null && bStream.streamType.equals( (String) stateMap.get(SP_SUB_TYPE)) && checkIfSubsMatchesAudio(bStream))
					    {
					    	updateSubtitleFlag(true);
					    	subtitleSet = bStream.number;
							Logger.log("Set subtitle to: " + subtitleSet, 50);
							MediaPlayer.getInstance().setSubtitle(subtitleSet);
							MediaPlayer.getInstance().setSubtitleFlag(subtitleFlagSet);
							return ;
					    }
						
					}		
				}
			}
			
			// Runs while neither subtitles nor audio has been chosen in this map, and may switch
			// the flag on from the player's subtitle language and the saved region.
			// initSubtitleSelection applies the same rule but reads the YES markers from persisted
			// values and leaves SP_LAST_SET_STREAM alone.
			if( (!"YES".equals(stateMap.get(SP_SUB_SET)) ) && (!"YES".equals(stateMap.get(SP_AUDIO_SET)) )  ){
				// check if device keeps subs from unsupported locale
				String currLang = ConfigStore.getInstance().getSubtitleLanguage(true);
				String currAudio = App.getInstance().getCurrentAudioLanguage();	
				String currRegion = App.getInstance().getCurrentRegion();
				String cS_Region = (String)App.getInstance().getPersistedValue(SP_SREG);
				boolean forced = "YES".equals( App.getInstance().getPersistedValue(SP_FORCE_MATCH_PLAYER_SUBS));
				
				// keep subtitle preferences depending on the audio language and region
				if ( (keepSubtitlesSettings(currAudio) || !App.getInstance().matchesLanguageRegion(currAudio, currRegion)) || forced ){
					// check the preferred language against the saved subtitle region
					if( (!keepSubtitlesSettings(currLang) ||forced)  && App.getInstance().matchesRegion(currLang, cS_Region) ){
						if (!"YES".equals(App.getInstance().getPersistedValue(SP_DEFAULT_SUBS_OFF)))
							stateMap.put(SP_SUB_FLAG, "true");
						stateMap.put(SP_LAST_SET_STREAM, SP_SUBTITLE);
					}
				}
			}
			
			// if done outside, store update subtitle selection
	    	if(updateSubtitlesSelection(stateMap) && getNumberOfSubtitles() > 0 )
	    	{					
	    		Logger.log("Set subtitle to: " + subtitleSet, 50);
	    		// keep the flag of the state while the player subtitle is set
	    		boolean subFlagSetInit = this.subtitleFlagSet;
	    		this.subtitleFlagSet = MediaPlayer.getInstance().getSubtitleFlag();
				
	    		MediaPlayer.getInstance().setSubtitle(subtitleSet);
	    		// restore flag here
	    		this.subtitleFlagSet = subFlagSetInit;
	    		onSubtitleChanged(currSubtitle);
	    	}	    	
	    	else if (!"YES".equals(stateMap.get(SP_SUB_SET)))
	    	{
	    		// reset subtitle flag if no subtitles were selected
	    		this.subtitleFlagSet = false;
	    	}
	    	
	    	// Reached on every path except the early returns, so the player flag ends up equal to
	    	// subtitleFlagSet.
	    	MediaPlayer.getInstance().setSubtitleFlag(subtitleFlagSet);
		}
	}
	
	protected boolean checkIfSubsMatchesAudio(SubtitleStream sStream){
		return sStream.language.equals( App.getInstance().getCurrentAudioLanguage() );
		
	}
	
	protected void updateSubtitleFlag(boolean subtitleFlag){
		
		if(subtitleFlag != this.subtitleFlagSet){
			this.subtitleFlagSet = subtitleFlag;
		}
	}
	
	/**
	 * True while neither subtitles nor audio has been persisted as chosen.
	 */
	protected boolean isInitialize(){
		if( !"YES".equals( App.getInstance().getPersistedValue(SP_SUB_SET)) && !"YES".equals( App.getInstance().getPersistedValue(SP_AUDIO_SET)) )
			return true;
		else
			return false;
	}
	
	public void initSubtitleSelection(HashMap stateMap){
		
		if (isInitialize()){
	    	// check if device keeps subs from unsupported locale
			String currLang = ConfigStore.getInstance().getSubtitleLanguage(true);
			String currAudio = App.getInstance().getCurrentAudioLanguage();	
			String currRegion = App.getInstance().getCurrentRegion();
			String cS_Region = (String)App.getInstance().getPersistedValue(SP_SREG);
			boolean forced = "YES".equals( App.getInstance().getPersistedValue(SP_FORCE_MATCH_PLAYER_SUBS));
			// keep subtitle preferences depending on the audio language and region
			if ( (keepSubtitlesSettings(currAudio) || !App.getInstance().matchesLanguageRegion(currAudio, currRegion)) || forced ){
				// check the preferred language against the saved subtitle region
				if( (!keepSubtitlesSettings(currLang) || forced) && App.getInstance().matchesRegion(currLang, cS_Region) ){
					
					
					if (!"YES".equals(App.getInstance().getPersistedValue(SP_DEFAULT_SUBS_OFF)))
						stateMap.put(SP_SUB_FLAG, "true");
				}
			}
			
		}
	}
		
	/**
	 * Set overriden values to the correct subtitle set
	 * @param stateMap
	 */
	public boolean updateSubtitlesSelection( HashMap stateMap)
	{
		
		// Returns false only when subtitles are kept across an audio change with the flag on; the
		// caller then leaves the player untouched. Every other path returns true, even when
		// nothing matched and subtitleSet fell back to defaultSubtitles.
		if ("YES".equals(stateMap.get(SP_KEEP_SUBS_WITH_AUDIO_CHANGE)) && !SP_SUBTITLE.equals(stateMap.get(SP_LAST_SET_STREAM)) && "true".equals((String) stateMap.get(SP_SUB_FLAG)))
		{
			// do nothing
			return false;
		}
		
		updateSubtitleFlag(getSubtitleFlag(stateMap));
		SubtitleStream sStream = null;

		sStream = getSubtitleStreamObject(stateMap,subtitleFlagSet);
		
		if (sStream != null)
		{
			
			// forced-only subtitles not matching the audio turn the flag off
			if (! "YES".equals(stateMap.get(SP_SUB_SET)) && sStream.isForcedOnly && (! checkIfSubsMatchesAudio(sStream))){
				stateMap.put(SP_SUB_FLAG, "false");
				updateSubtitleFlag(getSubtitleFlag(stateMap));
				subtitleSet=defaultSubtitles;
				return true;
			}
			
			// store settings if not overriden and its text TXT subtitles
			if (persistPlayerChanges && (SP_SUB_TYPE_TXT.equals(sStream.subtitleStreamSetting) || 
					(checkIfSubsMatchesAudio(sStream)  && !subtitleFlagSet )  ) ){
				
				if (sStream.streamType.equals(stateMap.get(SP_SUB_TYPE)) && areStreamsCompatible(sStream.subtitleStreamSetting, (String) stateMap.get(SP_SUB_SETTING)) )
					persistSubtitleSettingsToStatemap(stateMap, sStream);
				
				if (!subtitleFlagSet)
					stateMap.put(SP_SUB_FLAG, "false");
			}			
			
			// modification to sync with saving settings
			subtitleSet = sStream.number;
			
			if (subtitleSet != -1)
			{
				
				// check if flag shall be set to off if no forced text subtitles
				
				String currAudioLanguage = (String) stateMap.get(  (String) stateMap.get(SP_AUDIO_SETTING) );
				// With the flag on after a non-subtitle change, "eng" audio keeps the flag if the
				// stream is not forced-only and an SDLG/TXT "eng" stream exists. Otherwise, a TXT
				// stream in the audio language turns the flag off unless SP_KEEP_OFF_SUBS is YES.
				if( subtitleFlagSet && !"subtitle".equals(stateMap.get(SP_LAST_SET_STREAM)) ) 
				{
					if(currAudioLanguage.equals("eng") && 
						!sStream.isForcedOnly && 
						hasSubtitleStreamAndSubType(SP_SDLG, SP_SUB_TYPE_TXT, "eng", SP_REG_DM, false)
						) 
					{
						// done.
					}
					else if (subtitleFlagSet && SP_SUB_TYPE_TXT.equals(sStream.subtitleStreamSetting)  && ! "subtitle".equals(stateMap.get(SP_LAST_SET_STREAM)))
					{
						if(sStream.language.equals(currAudioLanguage))
						{
							if(!"YES".equals(App.getInstance().getPersistedValue(SP_KEEP_OFF_SUBS))){
								stateMap.put(SP_SUB_FLAG, "false");
								updateSubtitleFlag(false);
							}
						}
					}			
				
				}
				
				// A forced-only "jpn" stream always turns the flag on.
				if ("jpn".equals(sStream.language) && sStream.isForcedOnly ) {
					subtitleFlagSet=true;
					stateMap.put(SP_SUB_FLAG, "true");
				}
				
				// select subtitle flag depending on selected subtitle
				if ("YES".equals(stateMap.get(SP_JAPANESE_DISC)) && ! subtitleFlagSet && subtitleSet==defaultSubtitles){
					stateMap.put(SP_SUB_FLAG, "false");
				}
			}
		}else{
			subtitleSet = defaultSubtitles;
		}		
		
		return true;
	}
	/**
	 * TXT as the first argument is compatible with any setting; otherwise the settings must be
	 * equal.
	 */
	protected boolean areStreamsCompatible(String s1, String s2){
		if (
				SP_SUB_TYPE_TXT.equals(s1) || s1.equals(s2)
			) 
			return true;
		else
			return false;	
	}
	
	/**
	 * Chooses the subtitle stream for the state map by narrowing the playlist's streams by type,
	 * then language, region, setting and commentary type. It has side effects: it may clear or set
	 * subtitleFlagSet, reset subtitleSet to defaultSubtitles, and write languages and
	 * SP_SUB_SETTING into stateMap. It returns null when the playlist has no subtitle streams,
	 * when no candidate survives, or when a multi-dialect language has no stream for the saved
	 * region. Every other dead end returns the default stream.
	 */
	public SubtitleStream getSubtitleStreamObject(HashMap stateMap,  boolean subFlagOn)
	{

		String currSubsStreamType = (String) stateMap.get(SP_SUB_TYPE);
		// The current setting is the language stored under the subtitle type's own key. For
		// example, SP_SUB_TYPE "SDLG" reads stateMap.get("SDLG").
		String currSubsStreamSetting = (String) stateMap.get((String) stateMap.get(SP_SUB_TYPE) );
		
		
		// If the state has an override specified then check it first as the state settings have not yet applied
    	if (isAllowingStateOverride) {
    		// While an override is in force, the language is read under the subtitle type that was
    		// in place before the override.
    		String originalSubType = (String) stateSpecificOverridesOriginalValues.get(SP_SUB_TYPE);
    		if (originalSubType != null) {
    			currSubsStreamSetting = (String) stateMap.get(originalSubType);
    		}   		
    	}
		
		
		String currAudioSetting = (String) stateMap.get(SP_AUDIO_SETTING);
		String currSubsStreamAudioLanguage = (String) stateMap.get(currAudioSetting);
		
		Playlist playlist = getPlaylist();
		if (playlist!=null && playlist.subtitleStreams.length > 0)
    	{
			boolean searchForDialects = false;
			List subsTypeObjectList = checkSubsType(currSubsStreamType);
			
			// With the flag on, the saved subtitle language is matched directly. Indexing
			// subtitleStreams[subtitleSet-1] needs subtitleSet within 1..length when that term is
			// reached.
			if ( subFlagOn && ( !"audio".equals(stateMap.get(SP_LAST_SET_STREAM)) || (keepSubtitlesSettings(currSubsStreamAudioLanguage) && !SP_ACOM.equals(stateMap.get(SP_AUDIO_SETTING)) && ( !keepSubtitlesSettings(currSubsStreamAudioLanguage) || SP_ACOM.equals(stateMap.get(SP_AUDIO_SETTING)) || isInitialize() || !playlist.subtitleStreams[subtitleSet-1].isForcedOnly ) ) ) ){
				
				// check match language
		    	subsTypeObjectList = checkSubsLanguage(currSubsStreamSetting, subsTypeObjectList);
		    	if (subsTypeObjectList.size() == 0){
		    		
		    		// If no stream has the saved language and changes are not persisted, SDLG
		    		// streams in that language are tried. This is skipped when the "subFlag_back"
		    		// entry holds "false" and the audio is still the original language; in that
		    		// case the flag is cleared.
		    		if (!persistPlayerChanges &&   ( !("false".equals((String) stateMap.get(SP_SUB_FLAG+"_back")) ) || !App.getInstance().getCurrentAudioLanguage().equals(App.getInstance().getOriginalAudioLanguage()) )
		    			) {		
		    			// With an override in force, SCOM subtitles under ACOM audio do not fall
		    			// back to SDLG; the flag is turned off instead.
		    			if( isAllowingStateOverride
		    					&& SP_SCOM.equals(currSubsStreamType)
		    					&& SP_ACOM.equals(currAudioSetting)  )
		    	    	{
		    				subtitleFlagSet = false;
		    	     	}
		    			else
		    				subsTypeObjectList = checkSubsLanguage(currSubsStreamSetting,  checkSubsType(SP_SDLG))	;
		    		}
		    		else {
		    			subtitleFlagSet = false;
		    		}
		    	
		    	}
			}
			else {
				boolean skip = false;
				
				// This applies when SP_KEEP_OFF_SUBS is YES, the flag is off and a stream was
				// already chosen in this map. The selection is realigned to the audio language:
				// the current stream if the saved language already equals it, otherwise SDLG
				// streams in that language go on to the region and setting checks. If there are
				// none, the default stream with setting NOR is used.
				if( "YES".equals(App.getInstance().getPersistedValue(SP_KEEP_OFF_SUBS)) && !subFlagOn && ( "YES".equals(stateMap.get(SP_SUB_SET)) || "YES".equals(stateMap.get(SP_AUDIO_SET)) ) ){
					
					// resets setting to match audio
					if (currSubsStreamSetting.equals(currSubsStreamAudioLanguage))
						return playlist.subtitleStreams[subtitleSet-1];
					
					subsTypeObjectList = checkSubsLanguage(currSubsStreamAudioLanguage, checkSubsType(SP_SDLG));			
					if (subsTypeObjectList.size() == 0){
						
						// The default stream's language is written under all three subtitle type
						// keys, so any later type lookup finds it.
						SubtitleStream bStream = playlist.subtitleStreams[defaultSubtitles-1];
						stateMap.put(SP_SDLG, bStream.language);
						stateMap.put(SP_SCOM, bStream.language);
						stateMap.put(SP_STRI, bStream.language);
						stateMap.put(SP_SUB_SETTING, SP_SUB_TYPE_NOR);
						return bStream;
					}
					skip = true;
				}
				
				if( !skip) {
					// Looks for TXT streams in the audio language, with non-forced-only streams
					// first. If any are found, region matching below uses the current region
					// instead of SP_SREG.
					List checkForcedList;
					if (subsTypeObjectList.size() == 0){
						checkForcedList = checkForcedSubsLanguage(currSubsStreamAudioLanguage, checkSubsType(SP_SDLG));	
					}
					else {
						List forcedList = checkForcedSubsLanguage(currSubsStreamAudioLanguage, subsTypeObjectList);
						checkForcedList = checkSubsRegionLanguage(App.getInstance().getCurrentRegion(), forcedList);
					}
					
					if (checkForcedList != null && checkForcedList.size() != 0){
						searchForDialects = true;
						subsTypeObjectList = checkForcedList;
					}
					else {
						// With no TXT match, the flag is cleared when it is off, or when the
						// current stream is forced-only under non-ACOM audio. Unless
						// SP_KEEP_OFF_SUBS is YES, the default stream is returned when persisting,
						// when the setting is not TXT, or when no stream has the saved type,
						// language and region. Otherwise the flag is turned back on.
						if (!subFlagOn || (playlist.subtitleStreams[subtitleSet-1].isForcedOnly && !SP_ACOM.equals(stateMap.get(SP_AUDIO_SETTING))) ) {
							subtitleFlagSet = false;
							
							if (! "YES".equals( App.getInstance().getPersistedValue(SP_KEEP_OFF_SUBS))){
								if( persistPlayerChanges || (!SP_SUB_TYPE_TXT.equals( (String) stateMap.get(SP_SUB_SETTING))) || ( !hasSubtitleStream( currSubsStreamType, currSubsStreamSetting, (String) stateMap.get(SP_SREG) )  ) ){
									SubtitleStream bStream = playlist.subtitleStreams[defaultSubtitles-1];
									stateMap.put(SP_SDLG, bStream.language);
									stateMap.put(SP_SCOM, bStream.language);
									stateMap.put(SP_STRI, bStream.language);
									stateMap.put(SP_SUB_SETTING, SP_SUB_TYPE_NOR);
									return bStream;
								}
								subtitleFlagSet = true;
							}
						}
						
						// check match language
				    	subsTypeObjectList = checkSubsLanguage(currSubsStreamSetting, subsTypeObjectList);
				    	if (subsTypeObjectList.size() == 0){
				    		
				    		if (!persistPlayerChanges &&   ( !("false".equals((String) stateMap.get(SP_SUB_FLAG+"_back")) ) || !App.getInstance().getCurrentAudioLanguage().equals(App.getInstance().getOriginalAudioLanguage()) )
				    			) {		
				    			if( isAllowingStateOverride
				    					&& SP_SCOM.equals(currSubsStreamType)
				    					&& SP_ACOM.equals(currAudioSetting)  )
				    	    	{
				    				subtitleFlagSet = false;
				    	     	}
				    			else
				    				subsTypeObjectList = checkSubsLanguage(currSubsStreamSetting,  checkSubsType(SP_SDLG))	;
				    		}
				    		else {
				    			subtitleFlagSet = false;
				    		}
				    	
				    	}
					}
				}
			}
			
	    	if (  subsTypeObjectList.size() > 0 )		    	
	    	{
	    		
	    		List tempList = null;
	    		
	    		// Match the region with the audio.
				if ( ( "audio".equals(stateMap.get(SP_LAST_SET_STREAM)) &&  ( !SP_ACOM.equals(stateMap.get(SP_AUDIO_SETTING))  && (!keepSubtitlesSettings(currSubsStreamAudioLanguage) || SP_ACOM.equals(stateMap.get(SP_AUDIO_SETTING)) )  )  )  || !subFlagOn  ){
					
					tempList = checkSubsRegionLanguage(searchForDialects ? App.getInstance().getCurrentRegion() : (String) App.getInstance().getPersistedValue(SP_SREG), subsTypeObjectList);
					if (tempList.size() == 0) {
		    			return (SubtitleStream) subsTypeObjectList.get(0);
			    	}
			    	else if (tempList.size() == 1)
			    	{
			    		return (SubtitleStream)tempList.get(0);
			    	}
			    	else 
			    		subsTypeObjectList = tempList;
				}
				else {
					// match the region when setting saved values
					String currRegion = (String) stateMap.get(SP_SREG);
					// if the disc has streams for multiple dialects only one matching the region is used
					if (hasMultipleDialects(currSubsStreamSetting)){
						tempList = checkSubsRegionLanguage(currRegion, subsTypeObjectList);
						if (tempList.size() == 0) {
							updateSubtitleFlag(false);
							subtitleSet = defaultSubtitles;
				    		return null;	
						}
						else if (tempList.size() == 1)
				    	{
				    		return (SubtitleStream)tempList.get(0);
				    	}
				    	else 
				    		subsTypeObjectList = tempList;
					}
					else
						subsTypeObjectList = checkSubsRegionLanguage(currRegion, subsTypeObjectList);
			    	if (subsTypeObjectList.size() == 0){	
			    		subtitleFlagSet = false;
			    		return playlist.subtitleStreams[defaultSubtitles-1];
			    	}	
			    		
				}
	    				
	    		// check stream subtitle setting		    				    	
	    		tempList = null;
	    		
	    		// With the flag on, SP_SUB_SETTING is matched, falling back from TXT, FOR or SDH
	    		// to NOR, or from NOR to TXT. With the flag off, only TXT streams qualify. If
	    		// nothing qualifies, the default stream is used with the flag off.
	    		if (subFlagOn)
	    		{
	    			String currSubSetting = (String) stateMap.get(SP_SUB_SETTING);
	    			tempList = checkSubsStreamSetting(currSubSetting, subsTypeObjectList);
	    			if(tempList.size() == 0)
	    			{
	    				// fall back to a compatible setting
	    				if (SP_SUB_TYPE_TXT.equals(currSubSetting) || SP_SUB_TYPE_TXT_FORCED_ONLY.equals(currSubSetting) || SP_SUB_TYPE_SDH.equals(currSubSetting) ){
	    					tempList = checkSubsStreamSetting(SP_SUB_TYPE_NOR, subsTypeObjectList);
	    				}
	    				else if (SP_SUB_TYPE_NOR.equals(currSubSetting)){
	    					tempList = checkSubsStreamSetting(SP_SUB_TYPE_TXT, subsTypeObjectList);
	    				}
	    			}
	    		}
	    		else {
	    			tempList = checkSubsStreamSetting(SP_SUB_TYPE_TXT, subsTypeObjectList);
	    		}
	    		if (tempList.size() == 0){
		    		subtitleFlagSet = false;
		    		return playlist.subtitleStreams[defaultSubtitles-1];
		    	}	
		    	else    		    			    	
		    	{
		    		// Checks the commentary type only when last pressed audio
		    		if (  "audio".equals(stateMap.get(SP_LAST_SET_STREAM))  && SP_ACOM.equals(stateMap.get(SP_AUDIO_SETTING))
		    				&& SP_SCOM.equals((String) stateMap.get(SP_SUB_TYPE) )	)
			    	{
			    		String audioComType = (String) stateMap.get(SP_COM_TYPE);
			    		if(audioComType != null){
			    			List bList = checkSubsCommentaryType(audioComType, tempList);
			    			
			    			if (bList.size() > 0){
			    				
			    				return (SubtitleStream) bList.get(0);
			    			}
			    			else
			    			{
			    				subtitleFlagSet = false;
			    				return playlist.subtitleStreams[defaultSubtitles-1];
			    			}
			    		}
			    	}
			    	else if( "subtitle".equals(stateMap.get(SP_LAST_SET_STREAM)) && SP_SCOM.equals((String) stateMap.get(SP_SUB_TYPE) )  )
		    		{
		    			// check for commentary type only for commentary streams
		    			String audioComType = (String) stateMap.get(SP_SCOM_TYPE);
			    		if(audioComType != null){
			    			List bList = checkSubsCommentaryType(audioComType, tempList);
			    			
			    			if (bList.size() > 0){
			    				
			    				return (SubtitleStream) bList.get(0);
			    			}
			    			else
			    			{
			    				subtitleFlagSet = false;
			    				return playlist.subtitleStreams[defaultSubtitles-1];
			    			}
			    		}
		    		}
			    	// The first remaining candidate wins, so playlist order breaks ties.
			    	SubtitleStream sStream = (SubtitleStream) tempList.get(0);
			    	
		    		
			    	return sStream;
		    	}
	    	}    	
	    	else
	    	{
	    		updateSubtitleFlag(false);
	    		subtitleSet = defaultSubtitles;
	    	}    	
    	}
		return null;
	}
	
	protected List checkSubsCommentaryType(String currComType, List sourceList){
		List filteredList = new ArrayList();
		
		for(int i = 0; i < sourceList.size(); i++){
			if (  currComType.equals(((SubtitleStream) sourceList.get(i)).commentaryType)  ){
				filteredList.add((SubtitleStream) sourceList.get(i));
			}
		}
		
		return filteredList;
	}
	
	
	
	/**
	 * True when the language, ignoring case, has more than one ADLG audio stream or more than one
	 * SDLG subtitle stream. For example, two "spa" SDLG streams with different regions.
	 */
	public boolean hasMultipleDialects(String language)
	{
		Playlist playlist = getPlaylist();
		int audioCounter=0;
		// Checks amount of audio streams matching the language 
		if (playlist!=null)
		{
			for (int i=playlist.audioStreams.length-1; i>=0; i--)
			{
				if (playlist.audioStreams[i].language.equalsIgnoreCase(language)
						&& playlist.audioStreams[i].streamType.equals("ADLG") )
						{
							audioCounter++;
						}
						
			}
		}
		
		// Checks amount of subtitles streams matching the language
		
		int subsCounter=0;
		if (playlist!=null)
		{
			for (int i=playlist.subtitleStreams.length-1; i>=0; i--)
			{
				if (playlist.subtitleStreams[i].language.equalsIgnoreCase(language)
						&& playlist.subtitleStreams[i].streamType.equals("SDLG") )
						{
							subsCounter++;
						}
						
			}
		}
		
		if (audioCounter > 1 || subsCounter > 1)
			return true;
		else
			return false;
	}

	
	
	/**
	 * Never touches the flag or the map. SCOM with no SCOM streams falls back to SDLG. No language
	 * or region match gives the default stream, and one region match wins. Several matches are
	 * narrowed by setting; if no setting matches, the first region match is used.
	 */
	public SubtitleStream getSubtitleStreamObject(String subsType, String subsTypeSetting, String subsStreamLanguage, String subsStreamRegion)
	{

		
		SubtitleStream sStream = null;
		
		Playlist playlist = getPlaylist();
		if (playlist!=null && playlist.subtitleStreams.length > 0)
    	{
			// check stream type 
			List subsTypeObjectList = null;
	    	subsTypeObjectList = checkSubsType(subsType);
	    	
	    	// if there is no commentary subs stream use standard subs object (non commentary)
	    	if(subsTypeObjectList.size() == 0 && SP_SCOM.equals(subsType) ) {
	    		subsTypeObjectList = checkSubsType( SP_SDLG );
	    	}
	    		    	
			// check match language
	    	subsTypeObjectList = checkSubsLanguage(subsStreamLanguage, subsTypeObjectList);
	    	
	    	if (subsTypeObjectList.size() > 0)
	    	{
	    		List tempList;
	    		// check region
	    		tempList = checkSubsRegionLanguage(subsStreamRegion, subsTypeObjectList);
		    	if (tempList.size() == 0) {
		    		return playlist.subtitleStreams[defaultSubtitles-1];
		    	}
		    	else if (tempList.size() == 1)
		    	{
		    		sStream = (SubtitleStream)tempList.get(0);
		    		return sStream;
		    	}
		    	else 
		    		subsTypeObjectList = tempList;
		    			    			    	
		    	// check stream subtitle setting		    		
		    	tempList = checkSubsStreamSetting(subsTypeSetting, subsTypeObjectList);
		    	if (tempList.size() > 0)    		    			    	
		    	{
		    		sStream = (SubtitleStream) tempList.get(0);
			    	return sStream;
		    	}
		    	else 
		    		sStream = (SubtitleStream) subsTypeObjectList.get(0);
		    	return sStream;
	    	}
	    	else
	    	{
	    		return playlist.subtitleStreams[defaultSubtitles-1];
	    	}    	
    	}
		return null;
	}
	
	
	
	public SubtitleStream getSubtitleStreamObject(HashMap stateMap, String subsStreamLanguage)
	{
		// The region comes from the app's current region, not from SP_SREG.
		return getSubtitleStreamObject((String) stateMap.get(SP_SUB_TYPE), (String) stateMap.get(SP_SUB_SETTING), subsStreamLanguage, App.getInstance().getCurrentRegion() );	
	}
	
	protected boolean getSubtitleFlag(HashMap stateMap)
	{
		boolean currSubFlag = false;
		
		// Only the exact string "true" means on; null and "TRUE" both read as off.
		String subflag = (String) stateMap.get(SP_SUB_FLAG);
		if ( "true".equals(subflag) ){
				currSubFlag = true;
		}

		return currSubFlag;
	}
	
	//==================================================================

	protected List checkSubsLanguage(String subsStreamLanguage, List sourceList){
		List filteredList = new ArrayList();
		
		for (int i = 0; i < sourceList.size(); i++){
			if ( ((SubtitleStream) sourceList.get(i)).language.equals(subsStreamLanguage)	 ){
	    		filteredList.add((SubtitleStream) sourceList.get(i));
	    	}			
		}
		return filteredList;
	}
	
	/**
	 * Keeps TXT streams in the language and moves the non-forced-only ones ahead, keeping order
	 * within each group. For example, [A forced, B, C forced] becomes [B, A, C].
	 */
	protected List checkForcedSubsLanguage(String subsStreamLanguage, List sourceList){
		List filteredList = new ArrayList();
		
		for (int i = 0; i < sourceList.size(); i++){
			if ( SP_SUB_TYPE_TXT.equals(((SubtitleStream) sourceList.get(i)).subtitleStreamSetting) && ((SubtitleStream) sourceList.get(i)).language.equals(subsStreamLanguage)	 ){
	    		filteredList.add((SubtitleStream) sourceList.get(i));
	    	}			
		}
		List subList = new ArrayList();
		SubtitleStream subStream;
		Iterator it = filteredList.iterator();
		while (it.hasNext())
		{
			subStream = (SubtitleStream) it.next();
			if(!subStream.isForcedOnly){
				subList.add(subStream);
				it.remove();
			}
		}
		subList.addAll(filteredList);
		return subList;
	}
	
	/**
	 * Excludes TXT and DUB. Streams with neither isForcedOnly nor has_forced_pgevent come first,
	 * using the same stable reorder.
	 */
	protected List checkWithNoForcedSubsLanguage(String subsStreamLanguage, List sourceList){
		List filteredList = new ArrayList();
		
		for (int i = 0; i < sourceList.size(); i++){
			if ( !SP_SUB_TYPE_TXT.equals(((SubtitleStream) sourceList.get(i)).subtitleStreamSetting) && !SP_SUB_TYPE_DUB.equals(((SubtitleStream) sourceList.get(i)).subtitleStreamSetting) && ((SubtitleStream) sourceList.get(i)).language.equals(subsStreamLanguage)	 ){
	    		filteredList.add((SubtitleStream) sourceList.get(i));
	    	}			
		}
		List subList = new ArrayList();
		SubtitleStream subStream;
		Iterator it = filteredList.iterator();
		while (it.hasNext())
		{
			subStream = (SubtitleStream) it.next();
			if(!subStream.isForcedOnly && !subStream.has_forced_pgevent){
				subList.add(subStream);
				it.remove();
			}
		}
		subList.addAll(filteredList);
		return subList;
	}

	
	
	protected List checkSubsRegionLanguage(String subsStreamRegion, List sourceList){
		List filteredList = new ArrayList();
		
		for(int i = 0; i < sourceList.size(); i++){
			SubtitleStream currStream = (SubtitleStream) sourceList.get(i);

	    	// "DM" on either side matches every region.
	    	if ( (currStream.streamLanguageRegion.equals(subsStreamRegion) || SP_REG_DM.equals(currStream.streamLanguageRegion) || SP_REG_DM.equals(subsStreamRegion))	 ){
	    		filteredList.add((SubtitleStream) sourceList.get(i));
	    	}
		}
		return filteredList;	
	}

	protected List checkSubsType(String subsType){
		List filteredList = new ArrayList();
		
		Playlist playlist = getPlaylist();
		if (playlist!=null){
			for (int i = 0; i < playlist.subtitleStreams.length; i++){
				if (playlist.subtitleStreams[i].streamType.equals(subsType)){
					filteredList.add(playlist.subtitleStreams[i]);
				}
			}
		}
		return filteredList;
	}
	
	//========================================================
	
	
	/**
	 * Updates the state map subtitle value depending on the current player
	 * subtitle mode.
	 * @param stateMap
	 */
	public void saveCurrentSubtitlesSettings(HashMap stateMap)
	{
		if (stateMediaStarted)
		{
			Playlist playlist = getPlaylist();
			if (playlist!=null && playlist.subtitleStreams.length > 0)
			{
				int currSubtitle = MediaPlayer.getInstance().getSubtitle();
				int prevSubSet = subtitleSet;
	
				// A flag change alone, with the same number, also counts and marks the subtitles
				// as chosen.
				if (currSubtitle != subtitleSet || subtitleFlagSet != MediaPlayer.getInstance().getSubtitleFlag()) 				
				{
					Logger.log("current subtite:"+currSubtitle+" subtitleSet:"+subtitleSet, 50);
					subtitleSet = currSubtitle;
					stateMap.put(SP_SUB_SET, "YES");
					// store last stream set
					stateMap.put(SP_LAST_SET_STREAM,SP_SUBTITLE);
					
											
					if (playlist!=null && playlist.subtitleStreams.length >0){
						
						// store last stream set
						stateMap.put(SP_LAST_SET_STREAM, SP_SUBTITLE);	
						
						if (persistPlayerChanges){
							
							// Stream details are written only for a number within 1..length.
							if ( playlist.subtitleStreams.length >= subtitleSet){
								SubtitleStream bStream = playlist.subtitleStreams[subtitleSet-1];
								persistSubtitleSettingsToStatemap(stateMap, bStream);
							}
						}
					}
						
					onSubtitleChanged(prevSubSet);
					MenuManager.getInstance().recordEvent(stateName, "onSubtitleChange");
				}
			}
		}
	}
	
	/**
	 * The language goes under all three subtitle type keys, so changing SP_SUB_TYPE later still
	 * finds it.
	 */
	protected void persistSubtitleSettingsToStatemap(HashMap stateMap, SubtitleStream bStream){
		stateMap.put(SP_SDLG, bStream.language);
		stateMap.put(SP_SCOM, bStream.language);
		stateMap.put(SP_STRI, bStream.language);
		stateMap.put(SP_SREG, bStream.streamLanguageRegion);
		stateMap.put(SP_SUB_TYPE, bStream.streamType);
		stateMap.put(SP_SUB_SETTING, bStream.subtitleStreamSetting);
		stateMap.put(SP_SCOM_TYPE, bStream.commentaryType);
	}
	
	
	/**
	 * Updates the state map subtitle flag depending on the current player
	 * subtitle mode.
	 * @param stateMap
	 */
	public void saveSubtitlesFlag(HashMap stateMap)
	{
		if (stateMediaStarted)
		{
	
			boolean subFlagNow = MediaPlayer.getInstance().getSubtitleFlag();
			// Saved as "true" or "false", the form getSubtitleFlag reads. The map is written only
			// when persisting and the playlist has subtitles, but the callback always fires.
			if (subFlagNow != subtitleFlagSet){
				subtitleFlagSet = subFlagNow;
				Playlist playlist = getPlaylist();
				if (playlist!=null && playlist.subtitleStreams.length > 0 && persistPlayerChanges){
					stateMap.put(SP_SUB_FLAG, String.valueOf(subFlagNow));
					stateMap.put(SP_SUB_SET, "YES");
					stateMap.put(SP_LAST_SET_STREAM,SP_SUBTITLE);
				}
				
				onSubtitleFlagChanged(subtitleFlagSet);
				MenuManager.getInstance().recordEvent(stateName, "onSubtitleFlagChange");
			}
		}
	}
	
	
	/**
	 * Updates the state map audio value depending on the current player
	 * audio mode.
	 * @param stateMap
	 */
	public boolean  saveCurrentAudioSettings(HashMap stateMap)
	{
		if (stateMediaStarted)
		{
			Playlist playlist = getPlaylist();
			if (playlist!=null && playlist.audioStreams.length > 0)
			{
				int currAudio = MediaPlayer.getInstance().getAudio();
				int prevAudioSet = audioSet;
	
				// Returns true only when the player's audio differs from audioSet.
				if (currAudio != audioSet)
				{
					Logger.log("current audio:"+currAudio+" audioSet:"+audioSet, 50);
					audioSet = currAudio;
					
					AudioStream bStream=null;
					if (playlist!=null && playlist.audioStreams.length > 0){

						if (persistPlayerChanges){
							
							Logger.log("playlistObj.pAudioStream.length "+playlist.audioStreams.length, 50);
							bStream = playlist.audioStreams[audioSet-1];
							
							// The language goes under all four audio type keys.
							stateMap.put(SP_ADLG, bStream.language);
							stateMap.put(SP_ACOM, bStream.language);
							stateMap.put(SP_ATRI, bStream.language);
							stateMap.put(SP_ADES, bStream.language);

							stateMap.put(SP_AUDIO_SETTING, bStream.streamType);

							stateMap.put(SP_COM_TYPE, bStream.commentaryType);
							App.getInstance().setAudioRegion(bStream.streamLanguageRegion);
							App.getInstance().setAudioCodec(bStream.audioCodecType);
						}
					}
						
					onPrimaryAudioChanged(prevAudioSet);
					MenuManager.getInstance().recordEvent(stateName, "onPrimaryAudioChange");
					return true;
				}
				
			}
		}	
	
		return false;	
	}
		
	/**
	 * Determines if one state will auto-complete and move to another.
	 * @return autoMove 
	 */
	public boolean isAutoMoveToNextState()
	{
		return autoMoveToNextState;
	}
	
	/**
	 * Determines if one state will auto-complete and move to another.
	 * @param autoMoveToNextState
	 */
	public void setAutoMoveToNextState( boolean autoMoveToNextState)
	{
		this.autoMoveToNextState = autoMoveToNextState;
	}
	
	// ********************* Callbacks **************************
	
	/**
	 * Called when subtitle has been changed
	 * @param prevSub
	 */
	protected void onSubtitleChanged( int prevSub)
	{}
	
	/**
	 * Called when subtitle flag has been changed
	 * @param sFlag
	 */
	protected void onSubtitleFlagChanged( boolean sFlag)
	{}
	
	/**
	 * Called when primary audio track has been changed
	 * @param prevAudio
	 */
	protected void onPrimaryAudioChanged( int prevAudio)
	{}
	
	// ********************* Getters/Setters ********************
	
	public int getSubtitleSet()
    {
        return subtitleSet;
    }
    
    public int getAudioSet()
    {
        return audioSet;
    }
    
    public boolean isSubtitleFlagSet()
    {
        return subtitleFlagSet;
    }
    
    public boolean isStateMediaStarted(){
        return stateMediaStarted;
    }
    
    public boolean isStateMediaPresented(){
        return stateMediaPresented;
    }
    
    public long getPlaylistMediaTime()
    {
    	// Player errors are swallowed, and the last known time is returned.
    	try{
    		// mediaTime may not be an updated time value
    		long time = MediaPlayer.getInstance().getMediaTime();
    		updateMediaTime(time);
    	}catch (Exception e){}
        return mediaTime;
    }
    
    public long getStartTime(){
        return startTime;
    }
    
    public int getStartMark(){
        return startMark;
    }
    
    public int getRequiredTitle(){
        return requiredTitle;
    }
    
    public void setRequiredTitle(int titleNumber){
        requiredTitle = titleNumber;
    }
    
    public void jumpToRequiredState(){
        ExitController.getInstance().jumpToTitle(requiredTitle, false);
    }
    
    public boolean isCompleted(){
        return isCompleted;
    }
	
	public String getPreferredNextState(){
	    return null;
	}
	
	/**
	 * Called to stop the state quickly.
	 */
	public void stop(){
        
        // Automatically get media time unless the playlist is completed
        if (stateMediaStarted && !isCompleted){
            // Read before stopping. A 0 reading leaves the last known time in place.
            long time = MediaPlayer.getInstance().getMediaTime();
            updateMediaTime(time);
        }
	    MediaPlayer.getInstance().stop();
	}
	
    public void resetState(){
    }
    
    /**
	 * Returns the resolution of the state's playlist
	 * @return resolution
	 */
	public int getResolution()
	{
	    Playlist playlist = getPlaylist();
	    if (playlist != null){
	        return playlist.getResolution();
	    }else{
	        return 0;
	    }
	}
	
	public MarkInfo[] getMarkInfo(){
	    Playlist playlist = getPlaylist();
	    if (playlist != null){
	        return playlist.getMarkInfo();
	    }else{
	        return null;
	    }
	}
	
	/**
	 * Adds a stream override to be used for the state and add the state.
	 * Will be applied before the state has started and will be removed after
	 * the state has exited.
	 * @param key
	 * @param value
	 */
	public void addStateSpecificStreamOverride(String key, String value){
	    stateSpecificOverrides.put(key, value);
	}
	
	/**
	 * Removes a previously-added specific override.
	 * @param key
	 */
	public void removeStateSpecificStreamOverride(String key){
	    stateSpecificOverrides.remove(key);
	}
	
	/**
	 * Removes all state-specific overrides
	 */
	public void resetStateSpecificStreamOverrides(){
	    stateSpecificOverrides.clear();
	}
	
	/**
	 * Adds overrides to the app and stores a copy of the original values.
	 */
	public void addStateOverrides(){
	    
		// Does nothing unless isAllowingStateOverride is set. Each original is saved before its
		// override is applied, so a second call before removeStateOverrides would record the
		// overridden value as the original.
		if(isAllowingStateOverride){
			// Get all state overrides and add them to the app
			Map.Entry stateOverride;
			Iterator iterator = stateSpecificOverrides.entrySet().iterator();
			while (iterator.hasNext()){
				stateOverride = (Map.Entry) iterator.next();
				String key = (String) stateOverride.getKey();
				
				// Save an original copy first before applying override
				stateSpecificOverridesOriginalValues.put(key, App.getInstance().getPersistedValue(key));
				
				App.getInstance().setOverride(key, stateOverride.getValue());
			}
		}
	
	}
	
	public String getOriginalStateValue(String key){
	    return (String) stateSpecificOverridesOriginalValues.get(key);
	}
	
	public void setOriginalStateValue(String key, String value){
	    stateSpecificOverridesOriginalValues.put(key, value);
	}
	
	/**
	 * Removes overrides from the app using the copies stored.
	 */
	public void removeStateOverrides(){
	    
	    // Restore the original values in the app
        Map.Entry currValue;
        // Restores every saved original, null ones included, then clears the copies. It runs even
        // when overrides were not allowed, and then has nothing to restore.
        Iterator iterator = stateSpecificOverridesOriginalValues.entrySet().iterator();
        while (iterator.hasNext()){
            currValue = (Map.Entry) iterator.next();
            String key = (String) currValue.getKey();

            App.getInstance().setOverride(key, currValue.getValue());
        }
        
        stateSpecificOverridesOriginalValues.clear();
	}			
	
	/**
	 * Check if the playlist specified has a subtitle stream of provided type and language
	 * @param type streamtype
	 * @param language 
	 * @param region  streamlanguageregion
	 * @return
	 */
	public boolean hasSubtitleStream(String type, String language, String region) {
		return hasSubtitleStream(type, language, region, false);
	}
	
	public boolean hasSubtitleStream(String type, String language, String region, boolean anyRegion){
		return hasSubtitleStream(type, language, region, anyRegion, null);
	}
	
	/**
	 * A null commentary type on either side matches, and "DM" on either side matches any region.
	 */
	public boolean hasSubtitleStream(String type, String language, String region, boolean anyRegion, String commentaryType) {
		boolean result = false;
		Playlist pL = getPlaylist();
		if (pL!=null)
		{
			for (int i = pL.subtitleStreams.length - 1; i >= 0; i--)
			{
				Stream st = pL.subtitleStreams[i];
				if (st.language.equals(language)  && st.streamType.equals(type) &&
					(st.streamLanguageRegion.equals(SP_REG_DM) || SP_REG_DM.equals(region) || st.streamLanguageRegion.equals(region))
					&& (commentaryType==null || st.commentaryType==null || commentaryType.equals(st.commentaryType))
					) {
					result = true;
					break;
				}
			}
		}
		return result;
	}
	
	/**
	 * Check if the playlist specified has a subtitle stream of provided type, language
	 * and commentary type
	 * @param type streamtype
	 * @param language 
	 * @param region  streamlanguageregion
	 * @return
	 */
	public boolean hasSubtitleStreamWithCommType(String type, String language, String region, String commType, boolean anyRegion) {
		boolean result = false;
		
		Playlist pL = getPlaylist();
		if (pL!=null)
		{
			for (int i = pL.subtitleStreams.length - 1; i >= 0; i--)
			{
				Stream st = pL.subtitleStreams[i];
				// The commentary type must match exactly, with null matching only null.
				if (st.language.equals(language)  && st.streamType.equals(type) 
						&& (st.commentaryType == null ? commType == null : st.commentaryType.equals(commType))
						&&
					(st.streamLanguageRegion.equals(SP_REG_DM) || SP_REG_DM.equals(region) || st.streamLanguageRegion.equals(region))
					) 
					{
					result = true;
					break;
					}
			}
		}
	
		return result;
	}
	
	
	
	/**
	 * Check if the playlist specified has a subtitle stream with given characteristics
	 * @param type streamtype
	 * @param setting 
	 * @param language 
	 * @param region streamlanguageregion
	 * @return
	 */
	
	public boolean hasSubtitleStreamAndSubType(String type, String setting, String language, String region, boolean anyRegion, boolean isUnSupportedLocale) {
		// The unsupported-locale variant needs an exact region, with no "DM" wildcard. Streams
		// with a null or NOR setting match any setting.
		if (!isUnSupportedLocale)
			return hasSubtitleStreamAndSubType(type, setting, language, region,  anyRegion);
		
		boolean result = false;
		Playlist pL = getPlaylist();
		if (pL!=null)
		{
			for (int i = pL.subtitleStreams.length - 1; i >= 0; i--)
			{
				SubtitleStream st = pL.subtitleStreams[i];
				if (st.language.equals(language)  && st.streamType.equals(type) && 
						(st.subtitleStreamSetting  == null  || SP_SUB_TYPE_NOR.equals(st.subtitleStreamSetting) || st.subtitleStreamSetting.equals(setting))
						&&
					st.streamLanguageRegion.equals(region)
					) {
					result = true;
					break;
				}
			}
		}
		return result;
	}
	
	public boolean hasSubtitleStreamAndSubType(String type, String setting, String language, String region, boolean anyRegion){		
		boolean result = false;
		Playlist pL = getPlaylist();
		if (pL!=null)
		{
			for (int i = pL.subtitleStreams.length - 1; i >= 0; i--)
			{
				SubtitleStream st = pL.subtitleStreams[i];
				if (st.language.equals(language)  && st.streamType.equals(type) && 
						(st.subtitleStreamSetting  == null  || SP_SUB_TYPE_NOR.equals(st.subtitleStreamSetting) || st.subtitleStreamSetting.equals(setting))
						&&
					(st.streamLanguageRegion.equals(SP_REG_DM) || (SP_REG_DM).equals(region) || st.streamLanguageRegion.equals(region) )
					) {
					result = true;
					break;
				}
			}
		}
		return result;
	}

	
	/**
	 * Check if the playlist specified has a subtitle stream of provided language
	 * and region
	 * @param language 
	 * @param region 
	 * @return
	 */
	
	public boolean hasSubtitleStreamWithRegion(String language, String region, boolean anyRegion) {
		if (!anyRegion)
			return hasSubtitleStreamWithRegion(language, region);
		
		boolean result = false;
		Playlist pL = getPlaylist();
		if (pL!=null) {
			for (int i = pL.subtitleStreams.length - 1; i >= 0; i--) {
				Stream st = pL.subtitleStreams[i];
				// With anyRegion, the region is matched as a substring of the stream's region.
				if (st.language.equals(language) && st.streamLanguageRegion.indexOf(region) >= 0) {
					result = true;
					break;
				}
			}
		}
		return result;
	}
	
	public boolean hasSubtitleStreamWithRegion(String language, String region){
		boolean result = false;
		Playlist pL = getPlaylist();
		if (pL!=null) {
			for (int i = pL.subtitleStreams.length - 1; i >= 0; i--) {
				Stream st = pL.subtitleStreams[i];
				if (st.language.equals(language)
					&&
					(st.streamLanguageRegion.equals(SP_REG_DM) || (SP_REG_DM).equals(region) || st.streamLanguageRegion.equals(region))
					) {
					result = true;
					break;
				}
			}
		}
		return result;
	}

	
	public boolean hasAudioStream(String type, String language, String region, boolean anyRegion, String commentaryType) {
		boolean result = false;
		Playlist pL = getPlaylist();
		if (pL!=null)
		{
			for (int i = pL.audioStreams.length - 1; i >= 0; i--)
			{
				Stream st = pL.audioStreams[i];
				if (st.language.equals(language)  && st.streamType.equals(type) &&
					(st.streamLanguageRegion.equals(SP_REG_DM) || SP_REG_DM.equals(region) || st.streamLanguageRegion.equals(region))
					&& (commentaryType==null || st.commentaryType==null || commentaryType.equals(st.commentaryType))
					) {
					result = true;
					break;
				}
			}
		}
		return result;
	}
	
	
	/**
	 * Check if the playlist specified has a audio stream of provided language
	 * and region
	 * @param language 
	 * @param region 
	 * @return
	 */
	
	public boolean hasAudioStreamWithRegion(String language, String region) {
		boolean result = false;
		Playlist pL = getPlaylist();
		if (pL!=null) {
			for (int i = pL.audioStreams.length - 1; i >= 0; i--) {
				Stream st = pL.audioStreams[i];
				if (st.language.equals(language) &&
					(st.streamLanguageRegion.equals(SP_REG_DM) || (SP_REG_DM).equals(region) || st.streamLanguageRegion.equals(region) )
					) {
					result = true;
					break;
				}
			}
		}
		return result;
	}
	
	
	public boolean hasAudioStreamWithRegion(String language, String region, boolean anyRegion, boolean uLocale) {

		// Exact region only, no "DM" wildcard.
		if (uLocale) {
			boolean result = false;
			Playlist pL = getPlaylist();
			if (pL!=null) {
				for (int i = pL.audioStreams.length - 1; i >= 0; i--) {
					Stream st = pL.audioStreams[i];
					if (st.language.equals(language) &&
						st.streamLanguageRegion.equals(region) && !st.streamType.equals(SP_ACOM)) { // commentary streams are not counted
						result = true;
						break;
					}
				}
			}
			return result;
		}else{
			return hasAudioStreamWithRegion(language, region, anyRegion);
		}
	}
	
	
	/**
	 * Check if the playlist specified has a audio stream of provided language
	 * and a name containing the region
	 * @param language 
	 * @param region 
	 * @return
	 */
	
	public boolean hasAudioStreamWithRegion(String language, String region, boolean anyRegion) {
		if (!anyRegion)
			return hasAudioStreamWithRegion(language, region);
		
		boolean result = false;
		Playlist pL = getPlaylist();
		if (pL!=null) {
			for (int i = pL.audioStreams.length - 1; i >= 0; i--) {
				Stream st = pL.audioStreams[i];
				// With anyRegion, the region is looked for in the stream name, not in its region
				// field.
				if (st.language.equals(language) && st.name.indexOf(region) >= 0) {
					result = true;
					break;
				}
			}
		}
		return result;
	}
	
	
    /**
     * Returns the current audio stream object depending on the audio stream number
     * The audio stream must be playing to retrieve the audio stream object
     * @return audio stream object
     */
    public AudioStream getCurrentAudioStreamObject()
    {
        AudioStream bStream = null;
        
        Playlist playlist = getPlaylist();
        // Null when audioSet exceeds the stream count.
        if (playlist!=null && playlist.audioStreams!=null && playlist.audioStreams.length >= audioSet)
        {
        	bStream = playlist.audioStreams[audioSet-1];
        }
		
    	return bStream;
    }
    
    
	public static AudioStream getCurrentAudioStream(PlaybackState2 state)
	{
		AudioStream bStream = null;
		Playlist playlist = state.getPlaylist();
		if (playlist != null && playlist.audioStreams != null
				&& playlist.audioStreams.length >= state.getAudioSet()) {
			bStream = playlist.audioStreams[state.getAudioSet() - 1];
		}
		return bStream;
	}
	
	public static SubtitleStream getCurrentSubtitleStream(PlaybackState2 state)
	{
		SubtitleStream bStream = null;
		Playlist playlist = state.getPlaylist();
		if (playlist != null && playlist.subtitleStreams != null
				&& playlist.subtitleStreams.length >= state.getSubtitleSet()) {
			bStream = playlist.subtitleStreams[state.getSubtitleSet() - 1];
		}
		return bStream;
	}
    
	
	
	/**
	 * Returns the current subtitle object depending on the subtitle number
     * The subtitle must be playing to retrieve the subtitle object 
	 * @return subtitle stream object
	 */	
	public SubtitleStream  getCurrentSubtitleObject()
	{
		SubtitleStream  bStream = null;
		Playlist playlist = getPlaylist();
		if (playlist!=null && playlist.subtitleStreams!=null && playlist.subtitleStreams.length >= subtitleSet)
        {
    		bStream = playlist.subtitleStreams[subtitleSet-1];
        }
    	
    	return bStream;

	}		
	
	
	/**
	 * Checks whether the subtitle preferences should be kept for the audio language
	 * @param audioLanguage
	 * @return true if subtitles preferences should be keep
	 */	
	protected boolean keepSubtitlesSettings(String audioLanguage){

		// If the value of the SParam is YES it must ALWAYS keep subs preferences
		if ("YES".equals( App.getInstance().getPersistedValue(SP_KEEP_OFF_SUBS)))
			return true;
		
		
		// True for "eng" in any case, and always when SP_KEEP_OFF_SUBS is YES.
		if ( "eng".equalsIgnoreCase( audioLanguage )  && !"YES".equals( App.getInstance().getPersistedValue(SP_KEEP_OFF_SUBS)))
		
			return true;
		else
			return false;
		
	}
	

	public boolean hasSubtitleStreamWithSetting(String setting, String currSubsStreamAudioLanguage, String currSubsSRegion) {
		
		boolean result = false;
		Playlist pL = getPlaylist();
		if (pL!=null)
		{
			for (int i = pL.subtitleStreams.length - 1; i >= 0; i--)
			{
				SubtitleStream st = pL.subtitleStreams[i];
				if (st.language.equals( currSubsStreamAudioLanguage)  && st.subtitleStreamSetting.equals(setting) &&
					(st.streamLanguageRegion.equals(SP_REG_DM) || SP_REG_DM.equals(currSubsSRegion) || st.streamLanguageRegion.equals(currSubsSRegion))
					) {
					result = true;
					break;
				}
			}
		}
		return result;
	}
	
	/**
	 * Checks for a subtitle stream of the language and region that has forced events
	 * or is a TXT stream.
	 * @param currSubsStreamAudioLanguage
	 * @param currSubsSRegion
	 * @return
	 */
	public boolean hasSubtitleStreamWithForcedEvents(String currSubsStreamAudioLanguage, String currSubsSRegion) {
		boolean result = false;
		Playlist pL = getPlaylist();
		if (pL!=null)
		{
			for (int i = pL.subtitleStreams.length - 1; i >= 0; i--)
			{
				SubtitleStream st = pL.subtitleStreams[i];
				if (st.language.equals( currSubsStreamAudioLanguage)
						&&
					(st.streamLanguageRegion.equals(SP_REG_DM) || SP_REG_DM.equals(currSubsSRegion) || st.streamLanguageRegion.equals(currSubsSRegion))
					&& 
					( st.has_forced_pgevent || st.subtitleStreamSetting.equals(SP_SUB_TYPE_TXT) )
					) {
					result = true;
					break;
				}
			}
		}
		return result;
	}
	
	/**
	 * Checks for a subtitle stream of the language and region that has forced events.
	 * @param currSubsStreamAudioLanguage
	 * @param currSubsSRegion
	 * @return
	 */
	public boolean hasSubtitleStreamWithEmbeddedEvents(String currSubsStreamAudioLanguage, String currSubsSRegion) {
		boolean result = false;
		Playlist pL = getPlaylist();
		if (pL!=null)
		{
			for (int i = pL.subtitleStreams.length - 1; i >= 0; i--)
			{
				SubtitleStream st = pL.subtitleStreams[i];
				if (st.language.equals( currSubsStreamAudioLanguage) &&
					(st.streamLanguageRegion.equals(SP_REG_DM) || SP_REG_DM.equals(currSubsSRegion) || st.streamLanguageRegion.equals(currSubsSRegion))
					&& ( st.has_forced_pgevent || st.all_forced_pgevent )
					) {
					
					result = true;
					break;
				}
			}
		}
		return result;
	}
	

}
