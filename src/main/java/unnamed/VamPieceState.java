/*
 * Drives playback of one VAM piece, the playlist named by the app value vamPieceName, and picks
 * its starting subtitle by comparing the piece's streams with the main feature's current audio and
 * subtitle. onEntry restores or clears the saved resume time by playlist id. onPresented saves
 * that id, captures the player's starting streams and reapplies saved streams when they all exist
 * here, and onExit stores or clears the resume time. The stream-change callbacks compare the
 * player with the captured streams to keep the shared isVAMSurfed flag and save the current
 * streams.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VamPieceState extends AudioSubtitleSelector
{
	protected long start_time ;
	private boolean exitingVAM ;
	/**
	 * Static, so shared by all instances: true while the player's audio, subtitle or subtitle flag
	 * differs from the values captured in onPresented; onEntry resets it.
	 */
	public static boolean isVAMSurfed = false ;
	
	/**
	 * True only while onPresented runs, so the stream-change handlers skip the surf check and
	 * stream saving for changes made there.
	 */
	boolean changeStreamOnPresented = false ;
	/**
	 * Player audio, subtitle and flag captured in onPresented as the surf baseline; -1 and false
	 * until then.
	 */
	int default_audio = -1 ;
	int default_subtitle = -1 ;
	boolean default_subFlag = false ;
	
	public VamPieceState(String name)
	{
		super(name);
		persistPlayerChanges = false;
		requiredTitle = 3;	
	}
	
	/**
	 * Looks up the feature subtitle from stateMap: the language is stored under the key named by
	 * subType, the region under SREG. Only pieces with more than one subtitle stream can match,
	 * either with the type checked or without it.
	 */
	protected boolean isFeatureSubsExistsInVAMSubs(HashMap stateMap) 
	{
		boolean isExists = false ;
		String subType = (String)stateMap.get("subType") ;
		String subLanguage = (String)stateMap.get(subType) ;
		String subRegion = (String)stateMap.get("SREG") ;
		Playlist playlist = getPlaylist();
		if (playlist != null && playlist.getSubtitleStreams().length > 1)
		{
			if 	(hasSubtitleStream(subType,subLanguage,subRegion,false) || hasSubtitleStreamWithoutCheckingType(subLanguage,subRegion,false)) 
			{
				isExists =  true ;	// If the given stream exists in the current VAM
			}
		}
			
			if(isExists)
		{
			if ("YES".equals(stateMap.get("japaneseTitle")) || AppConfig.currentLoadedMenuLanguage.equals("_jpn"))
			{
				// Japanese title or menu: the stream counts as existing
			}
			else 
				{
					String audioSettingName = (String) App.getInstance().getValue("audioSetting");
					// audioSetting holds the name of another app value, and that value is the
					// language compared with eng below.
					String parentalPasswords = (String) App.getInstance().getValue(audioSettingName);
				
				// English audio does not match a forced-only TXT subtitle in another language
					SubtitleStream currentSubtitleObject = ((AudioSubtitleSelector) App.getInstance().getState(
						"MAIN_FEATURE")).getCurrentSubtitleObject();
				
					if (parentalPasswords.equals("eng") &&currentSubtitleObject!=null && !currentSubtitleObject.language.equals("eng") && (currentSubtitleObject.subtitleStreamSetting).equals("TXT") && currentSubtitleObject.isForcedOnly )
					{
						return false;
					}
				}
			return true;
		}
		return false ;
	}
	
	/**
	 * At most two lookups: a zho request for region CAN that the parent cannot find is retried as
	 * zho/TM, so a piece with only the TM stream still matches.
	 */
	public boolean hasSubtitleStream(String streamType, String language, String streamLanguageRegion, boolean allowForcedOnly)
	{
		boolean isExists = super.hasSubtitleStream(streamType, language, streamLanguageRegion, allowForcedOnly);
		// Chinese CAN falls back to the TM region
		if ((!isExists) && language.equals("zho") && (streamLanguageRegion.equals("CAN")))
			isExists = super.hasSubtitleStream(streamType,language,"TM", allowForcedOnly);
		return isExists;
	}
	
	// Check if audio exists in vam audio
	
		protected boolean isFeatureAudioExistsInVAMAudio()
		{
			Playlist playlist=getPlaylist();
			if(playlist != null && playlist.getAudioStreams().length > 0)
			{
				String country=App.getInstance().getRegion();
				String parentalPasswords = (String) App.getInstance().getValue("audioSetting");
				return hasAudioStreamWithRegion((String) App.getInstance().getValue(parentalPasswords),country);  // check for country 
			}
			return false ;
		}
		
		/**
		 * True when this piece has more than one subtitle stream and at least one has the language
		 * of the main feature's current audio, whatever its region.
		 */
		protected boolean isFeatureAudioExistsInVAMSubs()
		{
			Playlist playlist=getPlaylist();
			if(playlist != null && playlist.getSubtitleStreams().length > 1)
			{
				Stream currentAOObject = ((AudioSubtitleSelector) App.getInstance().getState("MAIN_FEATURE")).getCurrentAudioStreamObject();
				List subtitlesList = convertArrayToList(playlist.getSubtitleStreams()) ;
				subtitlesList = checkSubsLanguage(currentAOObject.language, subtitlesList);
				if(subtitlesList!=null && subtitlesList.size()!=0)
				{
					return true;
				}
			}
			return false ;
		}
		
		/**
		 * Copies the array in order into a new list so the filter helpers can work on it.
		 */
		protected List convertArrayToList(Object[] streams) 
		{
			List listOfStreams = new ArrayList() ;
			for(int i=0;i<streams.length;i++)
				listOfStreams.add(streams[i]) ;
			return listOfStreams ;
		}
	/**
	 * Chooses the subtitle this piece starts with and records in stateMap subFlag, as the strings
	 * true or false, and in subtitleFlagSet whether subtitles show. Japanese titles or menus first
	 * try the JPN initializer; when that yields nothing the general rules run, and pieces with at
	 * most one subtitle stream defer to the parent.
	 */
	public SubtitleStream getSubtitleStreamObject(HashMap stateMap, String audioStream)
	{
		if ("YES".equals(stateMap.get("japaneseTitle"))
				|| AppConfig.currentLoadedMenuLanguage.equals("_jpn")) 
		{
			SubtitleStream currentSubtitleObject = ((AudioSubtitleSelector) App.getInstance().getState(
					"MAIN_FEATURE")).getCurrentSubtitleObject();
			// Since && binds tighter than ||, this is three alternatives: first entry without
			// pending commentary, a forced-only TXT feature subtitle, or a TXT feature subtitle
			// with the flag off.
			if (isInitialize() && !PlaybackManager.commentaryPending
					|| (currentSubtitleObject.subtitleStreamSetting).equals("TXT")
					&& currentSubtitleObject.isForcedOnly
					|| (currentSubtitleObject.subtitleStreamSetting).equals("TXT")
					&& !currentSubtitleObject.isForcedOnly && !getSubtitleFlag(stateMap))
			{
				JpnInitResult initStream = StreamInitializer.initializeJPN(audioStream, App.getInstance().getSubLanguage(),
						this, getSubtitleFlag(stateMap),
						(String) stateMap.get("subSetting"),
						(String) stateMap.get("subType"),
						App.getInstance().getAudioCodec());
				// If the initializer is not done, or no stream in its language exists here,
				// control drops to the general rules below.
				if (initStream.isJPNStreamInitDone) 
				{
					Playlist playlist = getPlaylist();
					if (playlist != null && playlist.getSubtitleStreams().length > 0) 
					{
						List subtitlesList = convertArrayToList(playlist.getSubtitleStreams());
						subtitlesList = checkSubsLanguage(initStream.subtitleLanguage, subtitlesList);
						if (subtitlesList != null && subtitlesList.size() != 0) 
						{
							SubtitleStream ss = null;
							// With subtitles on and a TXT setting, the first TXT stream in the
							// current audio language wins; otherwise the first stream in the
							// initializer's language is returned.
							if (initStream.subFlag && (initStream.subSetting).equals("TXT")) 
							{
								for (int i = 0; i < subtitlesList.size(); i++) 
								{
									SubtitleStream temp = (SubtitleStream) subtitlesList.get(i);
									if ((temp.subtitleStreamSetting).equals("TXT")
											&& (App.getInstance().getCurrentAudioLanguage().equals(temp.language)))
									{
										ss = temp;
										break;
									}
								}
							}
							if (initStream.subFlag)
							{
								subtitleFlagSet = true;
								stateMap.put("subFlag", "true");
							}
							else 
							{
								subtitleFlagSet = false;
								stateMap.put("subFlag", "false");
							}
							if (ss != null)
								return ss;
							return (SubtitleStream) subtitlesList.get(0);
						}
					}
				}
			}
		}
		// Computed once here because both the feature-audio and the other-audio paths test it.
		boolean isFeatureSubExist = isFeatureSubsExistsInVAMSubs(stateMap);
		// with several subtitles, the default subtitle is the fallback
		Playlist playlist = getPlaylist();
		SubtitleStream defaultSubtitle = null;
		if (playlist != null && playlist.getSubtitleStreams().length > 1) 
		{
			// defaultSubtitles is 1-based: a value of 2 selects the second stream, index 1.
			defaultSubtitle = playlist.getSubtitleStreams()[defaultSubtitles - 1];
			// 1) if feature audio exists in VAM Audio
			if (isFeatureAudioExistsInVAMAudio()) 
			{
				// a) Feture Audio and Subs exists in VAM Subs
				if (isFeatureSubExist) 
				{
					/* Chinese CAN subtitle falls back to the TM region */
					
					String subType = (String)stateMap.get("subType") ;
					String subLanguage = (String)stateMap.get(subType) ;
					String subRegion = (String)stateMap.get("SREG") ;					
					
					// sub1 is kept unless it came back in another language for a zho CAN request;
					// then a zho stream in region TM replaces it when one is found.
					SubtitleStream sub1 =  super.getSubtitleStreamObject(stateMap, subLanguage) ;
					if (sub1!= null && !(sub1.language.equals(subLanguage)) && (subLanguage.equals("zho")) && (subRegion.equals("CAN")))
					{
						SubtitleStream sub2 =  getSubtitleStreamObject(subType, (String)stateMap.get("subSetting"), subLanguage, "TM") ;
						if (sub2!= null && ((sub2.language).equals(subLanguage)))
						{
							return sub2 ;
						}
					}
					
					return sub1;
				}
				// b) Feature AUdio and Subs does not exists in VAM Subs
				else {
					// The feature subtitle is missing here, so subtitles start switched off on the
					// default stream.
					stateMap.put("subFlag", "false");
					subtitleFlagSet = false;
					return defaultSubtitle;
				}
			}
			else// (!fetureAudio && multiple subtitles)
			{
				AudioSubtitleSelector mainFeature = (AudioSubtitleSelector) App.getInstance().getState("MAIN_FEATURE");
				List subList = convertArrayToList(playlist.getSubtitleStreams());
				List subtitlesList = null;
				// match the audio language, or the feature subtitle for English, against the sub streams
				if (audioStream.equals("eng") && !PlaybackManager.commentaryPending) 
				{
					// With eng audio and no commentary pending, the feature's current subtitle is
					// matched instead; for example feature subs fra/CA select a fra stream tagged
					// CA or DM.
					Stream ss = (Stream) mainFeature.getCurrentSubtitleObject();
					subtitlesList = checkSubsLanguageAndRegion(ss.language, ss.streamLanguageRegion, subList);
				} 
				else
				{
					subtitlesList = checkSubsLanguageAndRegion(audioStream, App.getInstance().getRegion(), subList);
				}

				// first match between avlbl sub streams and feature audio stream.
				// return the first language/region stream.
				if (subtitlesList != null && subtitlesList.size() != 0) 
				{
					stateMap.put("subFlag", "true");
					subtitleFlagSet = true;
					return (SubtitleStream) subtitlesList.get(0);
				}
				// b) if feature sub exists for the current VAM
				else if (isFeatureSubExist) 
				{
					/*
					 * second round of match: the feature sub stream against the available sub streams,
					 * return the first one matched else the feature sub.
					 */

					SubtitleStream ss = mainFeature.getCurrentSubtitleObject();

					subList = convertArrayToList(playlist.getSubtitleStreams());
					subtitlesList = checkSubsLanguageAndRegion(ss.language, ss.streamLanguageRegion, subList);

					if (subtitlesList != null && subtitlesList.size() != 0) 
					{
						stateMap.put("subFlag", "true");
						subtitleFlagSet = true;
						return (SubtitleStream) subtitlesList.get(0);
					} 
					else 
					{
						
						/* Chinese CAN subtitle falls back to the TM region */
				
						SubtitleStream sub1 =  super.getSubtitleStreamObject(stateMap, ss.language) ;
						// Same CAN-to-TM substitution as the feature-audio branch, triggered by
						// the feature subtitle's own language and region.
						if (sub1!= null && !(sub1.language.equals(ss.language)) && (ss.language.equals("zho")) && (ss.streamLanguageRegion.equals("CAN")))
						{
							String subType = (String)stateMap.get("subType") ;
							String subLanguage = (String)stateMap.get(subType) ;
							String subRegion = (String)stateMap.get("SREG") ;
							SubtitleStream sub2 =  getSubtitleStreamObject(subType, (String)stateMap.get("subSetting"), subLanguage, "TM") ;
							if (sub2!= null && ((sub2.language).equals(subLanguage)))
							{
								return sub2 ;
							}
						}
						
						// Falls back to the parent's choice for the audio language; the flag then
						// follows the feature subtitle's type.
						SubtitleStream movieSubStream = super.getSubtitleStreamObject(stateMap, audioStream);
						// TXT forced-only subs, or TXT subs with the flag off, keep the subtitle off
						if (((ss.subtitleStreamSetting).equals("TXT") && ss.isForcedOnly) || (((ss.subtitleStreamSetting).equals("TXT") && !ss.isForcedOnly && !getSubtitleFlag(stateMap)))) {
							stateMap.put("subFlag", "false");
							subtitleFlagSet = false;
						}
						else
						{
							stateMap.put("subFlag", "true");
							subtitleFlagSet = true;
						}
						// prefer the non-English feature subtitle over an English stream
						if (!ss.language.equals("eng") && (movieSubStream.language).equals("eng")) 
							return ss;						
						return movieSubStream;
					}
				}
				// c) if no match between audio stream and sub stream exists return default sub
				else 
				{
					stateMap.put("subFlag", "false");
					subtitleFlagSet = false;
					return defaultSubtitle;
				}
			}
		}
		return super.getSubtitleStreamObject(stateMap, audioStream);
	}
	/**
	 * Works only after media start and for pieces with subtitles; an unchanged stream and flag
	 * return at once, so no change event fires.
	 */
	public void saveCurrentSubtitlesSettings(HashMap state) {
		if (stateMediaStarted) {
			Playlist pl = getPlaylist();
			if (pl != null && pl.getSubtitleStreams().length > 0) {
				int currentSubtitleSetting = MediaPlayer.getInstance().getSubtitle();
				int oldSubtitleValue = subtitleSet;
				if (currentSubtitleSetting == subtitleSet && (subtitleFlagSet == MediaPlayer.getInstance().getSubtitleFlag()))
					return;
				Logger.log("current subtite:" + currentSubtitleSetting + " subtitleSet:" + subtitleSet, 50);
				subtitleSet = currentSubtitleSetting;
				// this will keep track of the last stream that user used.
				if (pl.getSubtitleStreams().length > 0 && persistPlayerChanges) {
					state.put("lastStream", "subtitle");
					state.put("subsSet", "YES");
					// subtitleSet is 1-based: with three streams a value of 3 persists streams[2],
					// while 4 is skipped.
					if (pl.getSubtitleStreams().length >= subtitleSet)
						persistSubtitleSettingsToStatemap(state, pl.getSubtitleStreams()[subtitleSet - 1]);
				}
				// The old value is passed on so onSubtitleChanged can save the new stream and
				// update the surf state.
				onSubtitleChanged(oldSubtitleValue);
				MenuManager.getInstance().recordEvent(stateName, "onSubtitleChange");
			}
		}
	}

	protected boolean onEntry()
	{
		if (AppConfig.CAN_PLAY_3D) {
			Display3D.getInstance().refresh();
		}
		setVAMSubtitles(0);
		setVAMCommentary();	// For playing default commentary in vams
		// same playlist as the saved one: restore its media time
		if(SettingsStore.getPlaylistId()==getPlaylist().getId())
		{
			long mTime=SettingsStore.getSavedMediaTime() ; 
			// A zero time, as left by a completed piece, leaves mediaTime untouched.
			if(mTime>0)
				App.getInstance().setValue("mediaTime", new Long(mTime)) ;
		}
		else
		{	
			// if VAM and last exited vam are not same then set mediatime as 0. 
			SettingsStore.setSavedMediaTime(0);
	}
		// Entering clears the feature flag and the surf state; onExit sets the flag again only
		// when the piece completes.
		SettingsStore.setFeatureFlag(false);
		
		isVAMSurfed = false;
		PlaybackManager.pendingScenePreview=false;	
		
		return super.onEntry() ;
	}
	public boolean isValid()
	{
		return true;
	}
	protected Playlist getPlaylist()
	{
		return PlaylistManager.getInstance().getPlaylistByName((String)App.getInstance().getValue("vamPieceName")) ;
	}
	protected void onPresented()
	{
		// Saved so the next onEntry can tell whether the same piece is being resumed; the id is
		// narrowed to short.
		SettingsStore.setPlaylistId((short)getPlaylist().getId());
		 PlaybackManager.lastStateName = stateName;
		 PlaybackManager.suppressTransition = false;
		 // The baseline is captured before any restore, so streams reapplied here do not count as
		 // surfing.
		 changeStreamOnPresented = true;
		 this.default_audio  = MediaPlayer.getInstance().getAudio();
		 this.default_subtitle = MediaPlayer.getInstance().getSubtitle();
		 this.default_subFlag = MediaPlayer.getInstance().getSubtitleFlag();
		 
		// Saved streams are reapplied only when all six saved values are set and both the audio
		// and the subtitle stream exist here; otherwise the piece keeps its own streams.
		if(PlaybackManager.savedAudioLanguage != null 
				&&isAllSavedStreamExistsInCurrentEC())
		{
			restoreVAMSettings();
		}
		
		 changeStreamOnPresented = false;
	}
	
	private boolean isAllSavedStreamExistsInCurrentEC()
	{
		if (PlaybackManager.savedAudioLanguage == null || 
				PlaybackManager.savedAudioType == null ||
				PlaybackManager.savedAudioRegion == null ||
				PlaybackManager.savedSubLanguage == null ||
				PlaybackManager.savedSubType == null ||
				PlaybackManager.savedSubRegion == null)
		{
		
			return false;
			
		}
		if (! hasAudioStream(PlaybackManager.savedAudioType, PlaybackManager.savedAudioLanguage, PlaybackManager.savedAudioRegion,false,null))
		{		
			
			return false;
		}
		if (! hasSubtitleStream(PlaybackManager.savedSubType, PlaybackManager.savedSubLanguage, PlaybackManager.savedSubRegion))
		{	
			
			return false;
		}
		return true;
	}

	public void playlist_onMediaStart(Object object, Object event)
	{
		start_time = System.currentTimeMillis() ;
		super.playlist_onMediaStart(object, event);
	}
	
	protected void onExit()
	{
		vamExitPatching() ;
		
		// A completed piece clears the resume state and sets the feature flag; an interrupted one
		// saves mediaTime so onEntry can resume it.
		if(isCompleted)
		{
			PlaybackManager.lastStateName = null ;
			SettingsStore.setSavedMediaTime(0);
			SettingsStore.setFeatureFlag(true) ;
		}
		else
			SettingsStore.setSavedMediaTime(mediaTime);
		// Leaving for any menu other than the two return menus marks AO_RETURN_FROM_VAM.
		if(!PlaybackManager.currentMenuId.equals(MenuIds.RETURN_MENU) && !PlaybackManager.currentMenuId.equals(MenuIds.RETURN_MENU_ALT))
			App.getInstance().setValue("AO_RETURN_FROM_VAM", "YES");
	}
	/**
	 * Saves the 1-based subtitleSet first; the surf check waits until media is presented and
	 * outside onPresented. Example: baseline audio 1, subtitle 2, flag true and player now 1, 3,
	 * true gives isVAMSurfed true; switching back to subtitle 2 gives false.
	 */
	protected void onSubtitleChanged(int oldSubtitleValue) 
	{
		SettingsStore.setSubtitleStream(subtitleSet);
		// For providing vam surf functionality current need item should be captured
		if (!stateMediaPresented || changeStreamOnPresented)
			return ;
		int audio = MediaPlayer.getInstance().getAudio();
		int subtitle = MediaPlayer.getInstance().getSubtitle();
		boolean subtitleFlag = MediaPlayer.getInstance().getSubtitleFlag();
		if(audio == default_audio && subtitle == default_subtitle && subtitleFlag == default_subFlag)
		{
			isVAMSurfed = false;	
		}
		else
		{
			isVAMSurfed = true;
		}
		if(AppConfig.IS_VAM_ONLY_DISC)
		{
			SettingsStore.setVamSubtitleSet(subtitleSet) ;
		}
		PlaybackManager.saveCurrentStreams();
	}
	
	/**
	 * Same surf check as onSubtitleChanged, driven by a flag change; the stored flag comes from
	 * the app rather than the argument.
	 */
	protected void onSubtitleFlagChanged(boolean flag)
	{
		SettingsStore.setSubtitleFlag(App.getInstance().getSubtitleFlag()) ;
		// For providing vam surf functionality current need item should be captured
		if (!stateMediaPresented || changeStreamOnPresented)
			return ;
		int audio = MediaPlayer.getInstance().getAudio();
		int subtitle = MediaPlayer.getInstance().getSubtitle();
		boolean subtitleFlag = MediaPlayer.getInstance().getSubtitleFlag();
		if(audio == default_audio && subtitle == default_subtitle && subtitleFlag == default_subFlag)
		{
			isVAMSurfed = false;	
		}
		else
		{
			isVAMSurfed = true;
		}
		if(AppConfig.IS_VAM_ONLY_DISC)
		{
			SettingsStore.setVamSubtitleFlag(subtitleFlag) ;
		}
		PlaybackManager.saveCurrentStreams(); 
	
	}
	
	/**
	 * The surf check and stream save run only after presentation, but the commentary value below
	 * is updated on every audio change.
	 */
	protected void onPrimaryAudioChanged(int oldAudioValue)
	{
		
		SettingsStore.setAudioStream((byte) audioSet) ;
		
		// For providing vam surf functionality current need item should be captured
		if (stateMediaPresented && !changeStreamOnPresented)
		{
			int audio = MediaPlayer.getInstance().getAudio();
			int subtitle = MediaPlayer.getInstance().getSubtitle();
			boolean subtitleFlag = MediaPlayer.getInstance().getSubtitleFlag();
			if(audio == default_audio && subtitle == default_subtitle && subtitleFlag == default_subFlag)
			{
				isVAMSurfed = false;	
			}
			else
			{
				isVAMSurfed = true;
			}
			if(AppConfig.IS_VAM_ONLY_DISC)
			{
			SettingsStore.setVamAudioSet((byte) audioSet) ;
			}
			PlaybackManager.saveCurrentStreams();
		}
		
		String currentitem = (String) App.getInstance().getValue("vamPieceName");
		// For pieces listed in VamsWithComm, records whether an ACOM stream is now playing;
		// setVAMCommentary reads it on the next entry.
		if (currentitem != null && AppConfig.VamsWithComm != null && AppConfig.VamsWithComm.contains(currentitem))
		{
			if(getCurrentAudioStreamObject() != null)
			{
				
				if( (getCurrentAudioStreamObject().streamType).equals("ACOM")){
					App.getInstance().setValue("deletedScenesCommentary", "YES");
				}
				else{
					 App.getInstance().setValue("deletedScenesCommentary", "NO");
				}
			}
		}
		
	}
	public void playlist_onMediaEnd(Object object, Object event)
	{
		exitingVAM = true;
		super.playlist_onMediaEnd(object, event);
	}
	public String getPreferredNextState()
	{
		if(AppConfig.IS_VAM_ONLY_DISC)
			return super.getPreferredNextState();
		return (String)App.getInstance().getValue("previousState");
	}
	
	/**
	 * Exact language filter keeping stream order; returns an empty list, never null, when nothing
	 * matches.
	 */
	protected List checkSubsLanguage(String filterString, List subtitlesList)
	{
		List languageMatchedSubStreamsList = new ArrayList() ;
		for(int i = 0; i < subtitlesList.size(); i++)
		{
	        if (((SubtitleStream)subtitlesList.get(i)).language.equals(filterString))
	        {
	        	languageMatchedSubStreamsList.add((SubtitleStream)subtitlesList.get(i)) ;
	        }
		}
		return languageMatchedSubStreamsList;
	}
	
	/*
	 * filter List based on language and country/region.
	 */
	protected List checkSubsLanguageAndRegion(String language, String region,
			List subtitlesList) {

		List languageMatchedSubStreamsList = new ArrayList();
		for (int i = 0; i < subtitlesList.size(); i++) {
			SubtitleStream ss = (SubtitleStream) subtitlesList.get(i);
			// DM on either side matches any region: for fra and CA, streams fra/CA and fra/DM pass
			// while fra/FR does not.
			if (ss.language.equals(language)
					&& (ss.streamLanguageRegion.equals("DM") || "DM".equals(region) || ss.streamLanguageRegion.equals(region))) {
				languageMatchedSubStreamsList.add((SubtitleStream) subtitlesList.get(i));
			}
		}
		return languageMatchedSubStreamsList;
	}
	
	/**
	 * A cat request also accepts spa streams; for example, filtering eng, spa, cat by cat keeps
	 * spa and cat in that order.
	 */
	protected List checkLanguage(String filterString,List allStreams)
	{
		 List checkLanguage = new ArrayList() ;
		 for(int i=0;i<allStreams.size();i++)
		 {
			 if((((AudioStream)allStreams.get(i)).language).equals(filterString) || ((((AudioStream)allStreams.get(i)).language).equals("spa") && filterString.equals("cat")))
			 {
				 checkLanguage.add((AudioStream)allStreams.get(i));
			 }
		 }
		return checkLanguage ;
	}
	protected boolean checkIfSubsMatchesAudio(SubtitleStream subStream)
	{
		if((subStream.language).equals((App.getInstance().getCurrentAudioLanguage())))
		{
			return true;
		}
		return false;
	}
	public Playlist getCurrentPlaylist()
    {
    	return getPlaylist();
    }
	// plays the default commentary in vam pieces
	protected void setVAMCommentary()
	{
		// Only pieces listed in VamsWithComm allow state overrides, and for them the stored
		// deletedScenesCommentary value decides whether commentary overrides are applied or
		// cleared.
		String currentitem = (String) App.getInstance().getValue("vamPieceName");
		if (currentitem != null && AppConfig.VamsWithComm != null && AppConfig.VamsWithComm.contains(currentitem))
		{
			
			isAllowingStateOverride = true;
			if("YES".equals(App.getInstance().getValue("deletedScenesCommentary"))){
				PlaybackManager.applyCommentaryOverrides(this);
			}
			else{
				PlaybackManager.clearCommentaryOverrides(this);
			}
		}
		else
		{
			isAllowingStateOverride = false;
		}
	}
}
