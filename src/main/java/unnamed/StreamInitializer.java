/*
 * Chooses the main feature's starting audio language, region and codec, plus its subtitle language
 * and settings, and writes them into the property map for the next state. updateStateStatic reads
 * the saved preferences and replaces an unset one with eng. For Japanese titles or a Japanese menu
 * it hands the choice to initializeJPN, which matches the requested pair against the first audio
 * and subtitle streams of the feature's playlist. The static isJPNStreamInitDone flag then makes
 * the later region and codec fallbacks skip what initializeJPN already settled.
 */
package unnamed;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Set;

public class StreamInitializer extends AudioSubtitleSelector 
{
	/**
	 * Static and filled by the constructor, so updateStateStatic should run after an instance
	 * exists. Until then it is null, and no preference string equals it.
	 */
	private static String invalidStreamValue;
	/**
	 * Written by updateStateStatic from the Japanese result and read there to skip the fallback
	 * region and codec choice.
	 */
	public static boolean isJPNStreamInitDone = false;
	/**
	 * Preferred codec, tried before secondaryCodec whenever a codec is chosen for the audio
	 * language. If neither exists, the previous value is kept.
	 */
	private static String primaryCodec = "MLP";
	private static String secondaryCodec = "DTS";
	
	public StreamInitializer(String name) 
	{
		super(name);
		invalidStreamValue = ConfigStore.getInstance().getStringValue(Features.DEFAULT_VALUE);
	}
	
	protected Playlist getPlaylist() { return null; }
    public boolean isValid() { return true; }

    protected boolean onEntry() 
    {
    	return false;
    }
    
	/**
	 * Reassigning the parameters changes only local copies, so every choice leaves through the
	 * returned JpnInitResult. Branches are tried in order and the first match wins; a pair that
	 * matches none comes back unchanged with the done flag false.
	 */
	public static JpnInitResult initializeJPN(String audioLanguage, String subtitleLanguage, AudioSubtitleSelector stateRef, boolean subtitleFlag, String subSetting, String subtitleMajorType, String acodec)
	{
		boolean isJPNStreamInitDone = false;
		
		// determine correct disc type
		String AudioStreamLU = getOriginalAudioStreamLU(stateRef);
		String SubStreamLU = getOriginalSubtitleStreamLU(stateRef);
		boolean isAuthorJPN = isJPNOriginalAudio(stateRef);
		boolean isJPNAudioExists = isJPNAudioExists(stateRef);
		boolean isInputAudioExists = isAudioExistsOnDisc(audioLanguage, stateRef);
		boolean isInputSubExists = isSubtitleExistsOnDisc(subtitleLanguage, stateRef);
		
		// Requested audio is on the disc and is either eng or the first stream's language, with
		// Japanese subtitles. Example: eng requested on a disc whose first audio is jpn becomes
		// jpn/jpn, with subtitles on as TXT only if the forced-subtitle check passes.
		if(isInputAudioExists && (audioLanguage.equals(AudioStreamLU) || audioLanguage.equals("eng")) && subtitleLanguage.equals("jpn") )
		{
			// eng/jpn or jpn/jpn
			
    		if(isAuthorJPN == true) //jpn audio
    		{
    			audioLanguage = "jpn";
    			subtitleLanguage = "jpn";
    			
				// jpn/jpn
    			if (stateRef.hasSubtitleStreamWithForced("SDLG", subtitleLanguage, "DM", false) == true) //hide SDH, enable only Forced
    			{
    				subSetting = "TXT";
    				subtitleFlag = true; 
    			}
    			else //hide All JPN sub
    			{ 
    				subtitleFlag = false;// turn off sub
    			}
    		}
    		else //eng audio
    		{
    			// eng/jpn
    			
    			subtitleLanguage = "jpn";
    			// Subtitles are turned on only when the stored subtitle preference is jpn;
    			// otherwise the flag keeps the value passed in.
    			if(ConfigStore.getInstance().getSubtitleLanguage(true).equals("jpn") == true) //enable SDH or Forced
    			{
    				subtitleFlag = true;
    			}    			
    		}
    		
			isJPNStreamInitDone = true;
		}
		else if(isInputAudioExists && (audioLanguage.equals(AudioStreamLU) || audioLanguage.equals("eng") ) && subtitleLanguage.equals("eng"))
		{
			// eng/eng or jpn/eng
			
			// english audio
			if (stateRef.hasAudioStreamWithCodec(audioLanguage, primaryCodec) == true)
			{
				acodec = primaryCodec;
			}
			else if(stateRef.hasAudioStreamWithCodec(audioLanguage, secondaryCodec) == true)
			{
				acodec = secondaryCodec;
			}	
			
			// english subtitle
			subtitleLanguage = "eng";
			// English subtitles show as TXT only when the forced check passes for eng; otherwise
			// they are turned off.
			if (stateRef.hasSubtitleStreamWithForced("SDLG", subtitleLanguage, "DM", false) == true) //hide SDH, enable only Forced
			{
				subSetting = "TXT";
				subtitleFlag = true; 
			}
			else //hide All eng sub
			{ 
				subtitleFlag = false;// turn off sub
			}
			isJPNStreamInitDone = true;
		}
		else if (isInputAudioExists && (audioLanguage.equals(AudioStreamLU) ||	audioLanguage.equals("eng")) &&	isInputSubExists == false)
		{
			// jpn/eng or eng/eng
			
			// english audio
			if (stateRef.hasAudioStreamWithCodec(audioLanguage, primaryCodec) == true)
			{
				acodec = primaryCodec;
			}
			else if(stateRef.hasAudioStreamWithCodec(audioLanguage, secondaryCodec) == true)
			{
				acodec = secondaryCodec;
			}	
			
			// jpn subtitle
			subtitleLanguage = "jpn";
			// Reached only when the subtitle is neither jpn nor eng and is absent from the disc,
			// since those two cases went to the branches above. Subtitles switch to jpn but stay
			// off.
			subtitleFlag = false;// turn off sub
			
			isJPNStreamInitDone = true;
		}			
		else if (audioLanguage.equals("jpn") && subtitleLanguage.equals("jpn"))
		{
			// jpn/jpn
			if(isJPNAudioExists == true) //jpn audio 
			{
				// Japanese audio requested but not taken above. Either jpn exists but is not the
				// first audio stream, or it is missing, in which case the else branch falls back
				// to the first stream's language with Japanese subtitles on.
				if (stateRef.hasSubtitleStreamWithForced("SDLG", subtitleLanguage, "DM", false) == true) //hide SDH, enable only Forced
				{
					subSetting = "TXT";
					subtitleFlag = true; 
				}
				else //hide All JPN sub
				{ 
					subtitleFlag = false;// turn off sub
				}
			}
			else
			{
				// english audio
				audioLanguage = AudioStreamLU;

				if (stateRef.hasAudioStreamWithCodec(audioLanguage, primaryCodec) == true)
				{
					acodec = primaryCodec;
				}
				else if(stateRef.hasAudioStreamWithCodec(audioLanguage, secondaryCodec) == true)
				{
					acodec = secondaryCodec;
				}
				
				// jpn subtitle
				subtitleFlag = true;
			}
			
			isJPNStreamInitDone = true;
		}
		else if (audioLanguage.equals("jpn") && subtitleLanguage.equals("eng"))
		{
			// jpn/eng
			if(isJPNAudioExists == true) //jpn audio 
			{
				if (stateRef.hasSubtitleStreamWithForced("SDLG", subtitleLanguage, "DM", false) == true) //hide SDH, enable only Forced
				{
					subSetting = "TXT";
					subtitleFlag = true; 
				}
				else //hide All eng sub
				{ 
					// The forced check failed, so English subtitles stay off; when it passes they
					// show as TXT.
					subtitleLanguage = "eng";
					subtitleFlag = false;// turn off sub
				}
				
			}
			else
			{
				// english audio
				audioLanguage = AudioStreamLU;

				if (stateRef.hasAudioStreamWithCodec(audioLanguage, primaryCodec) == true)
				{
					acodec = primaryCodec;
				}
				else if(stateRef.hasAudioStreamWithCodec(audioLanguage, secondaryCodec) == true)
				{
					acodec = secondaryCodec;
				}
				
				// jpn subtitle
				subtitleLanguage = "jpn";
				
				// Without Japanese audio, the first stream's language plays and the subtitle
				// switches from eng to jpn, turned on.
				subtitleFlag = true;
			}

			isJPNStreamInitDone = true;
		}
		else if (audioLanguage.equals("jpn") && isInputSubExists == false)
		{
			// jpn/jpn
			if(isJPNAudioExists == true) //jpn audio 
			{
				// The requested subtitle is not on the disc, yet the forced check runs with that
				// requested language. Failing the check switches the subtitle to jpn with
				// subtitles off.
				if (stateRef.hasSubtitleStreamWithForced("SDLG", subtitleLanguage, "DM", false) == true) //hide SDH, enable only Forced
				{
					subSetting = "TXT";
					subtitleFlag = true; 
				}
				else //hide All JPN sub
				{ 
					subtitleLanguage = "jpn";
					subtitleFlag = false;// turn off sub
				}
				
			}
			else
			{
				// english audio
				audioLanguage = AudioStreamLU;

				if (stateRef.hasAudioStreamWithCodec(audioLanguage, primaryCodec) == true)
				{
					acodec = primaryCodec;
				}
				else if(stateRef.hasAudioStreamWithCodec(audioLanguage, secondaryCodec) == true)
				{
					acodec = secondaryCodec;
				}
				
				// jpn subtitle
				subtitleLanguage = "jpn";
				subtitleFlag = true;
			}
			
			isJPNStreamInitDone = true;
		}
		// end check user input
		else if (isInputAudioExists == false && subtitleLanguage.equals("eng")){
			
			// english audio
			audioLanguage = AudioStreamLU;

			// Requested audio is missing, so the first audio stream's language is used. The three
			// branches from here differ only in subtitle handling: eng follows the forced check,
			// while jpn or an absent language turns Japanese subtitles on.
			if (stateRef.hasAudioStreamWithCodec(audioLanguage, primaryCodec) == true)
			{
				acodec = primaryCodec;
			}
			else if(stateRef.hasAudioStreamWithCodec(audioLanguage, secondaryCodec) == true)
			{
				acodec = secondaryCodec;
			}
			
			// eng subtitle
			if (stateRef.hasSubtitleStreamWithForced("SDLG", subtitleLanguage, "DM", false) == true) //hide SDH, enable only Forced
			{
				subSetting = "TXT";
				subtitleFlag = true; 
			}
			else //hide All eng sub
			{ 
				subtitleFlag = false;// turn off sub
			}
			isJPNStreamInitDone = true;
		}
		else if (isInputAudioExists == false && subtitleLanguage.equals("jpn")){
						
			// english audio
			audioLanguage = AudioStreamLU;

			if (stateRef.hasAudioStreamWithCodec(audioLanguage, primaryCodec) == true)
			{
				acodec = primaryCodec;
			}
			else if(stateRef.hasAudioStreamWithCodec(audioLanguage, secondaryCodec) == true)
			{
				acodec = secondaryCodec;
			}
			
			// jpn subtitle
			subtitleLanguage = "jpn";
			subtitleFlag = true;
			isJPNStreamInitDone = true;
		}
		else if (isInputAudioExists == false && isInputSubExists == false){
			
			// english audio
			audioLanguage = AudioStreamLU;

			if (stateRef.hasAudioStreamWithCodec(audioLanguage, primaryCodec) == true)
			{
				acodec = primaryCodec;
			}
			else if(stateRef.hasAudioStreamWithCodec(audioLanguage, secondaryCodec) == true)
			{
				acodec = secondaryCodec;
			}
			
			// jpn subtitle
			subtitleLanguage = "jpn";
			
			subtitleFlag = true;
			isJPNStreamInitDone = true;
		}
		else if (audioLanguage.equals(AudioStreamLU) && subtitleLanguage.equals(SubStreamLU))
		{
			
			// Last case: audio and subtitle equal the first audio and first subtitle stream
			// languages. A Japanese-first disc goes to jpn/jpn with the forced check; any other
			// keeps the first audio with Japanese subtitles on.
			if(isAuthorJPN == true) //jpn audio
			{
				audioLanguage = "jpn";
				subtitleLanguage = "jpn";
				
				if (stateRef.hasSubtitleStreamWithForced("SDLG", subtitleLanguage, "DM", false) == true) //hide SDH, enable only Forced
				{
					subSetting = "TXT";
					subtitleFlag = true; 
				}
				else
				{ 
					subtitleFlag = false;
				}
			}
			else
			{
				// english audio
				audioLanguage = AudioStreamLU;

				if (stateRef.hasAudioStreamWithCodec(audioLanguage, primaryCodec) == true)
				{
					acodec = primaryCodec;
				}
				else if(stateRef.hasAudioStreamWithCodec(audioLanguage, secondaryCodec) == true)
				{
					acodec = secondaryCodec;
				}
				
				// jpn subtitle
				subtitleLanguage = "jpn";
				subtitleFlag = true;
			}
			
			isJPNStreamInitDone = true;
		}
		
		// Packs every value that may have changed, the subtitle type included, so the caller can
		// copy them back.
		JpnInitResult result = new JpnInitResult();
		result.audioLanguage = audioLanguage;
		result.subtitleLanguage = subtitleLanguage;
		result.audioCodec = acodec;
		result.subFlag = subtitleFlag;
		result.subSetting = subSetting;
		result.subType = subtitleMajorType;
		result.isJPNStreamInitDone = isJPNStreamInitDone;
		
		return result;		
	}
	
	public static void updateStateStatic (HashMap nextProperties) 
	{
		// Pending settings marked for saving win: each key is copied to the app values and the
		// method returns before any stream choice or property is written.
		if(AppConfig.saveSettingsOnPressYES && AudioControl.hasPendingSettings())
        {
            Hashtable temp = AudioControl.getSettingsTable();

            for (String key : (Set<String>) temp.keySet())
            {
				App.getInstance().setValue(key, temp.get(key));
            }

			return;
		}

		String audioLanguage = ConfigStore.getInstance().getAudioLanguage(true);
		// A preference equal to the configured default value counts as unset and becomes eng.
		if(audioLanguage.equals(invalidStreamValue)==true)
			audioLanguage = "eng";

		String subtitleLanguage = ConfigStore.getInstance().getSubtitleLanguage(true);
		if (subtitleLanguage.equals(invalidStreamValue)==true)
			subtitleLanguage = "eng";

        AudioSubtitleSelector stateRef = (AudioSubtitleSelector)App.getInstance().getState("MAIN_FEATURE");

		boolean subtitleFlag = false;
		String subSetting = "NOR"; //nor, hoh, txt
		String subtitleMajorType = "SDLG";
		String acodec = primaryCodec;

		isJPNStreamInitDone = false;
		// Japanese handling runs when the next title has japaneseTitle set to YES or the menu is
		// loaded in _jpn. The flag is reset first so an earlier run does not carry over.
		if("YES".equals(nextProperties.get("japaneseTitle")) || AppConfig.currentLoadedMenuLanguage.equals("_jpn"))
		{
			JpnInitResult result = initializeJPN(audioLanguage, subtitleLanguage, stateRef, subtitleFlag, subSetting, subtitleMajorType, acodec);

			audioLanguage = result.audioLanguage;
			subtitleLanguage = result.subtitleLanguage;
			acodec = result.audioCodec;
			subtitleFlag = result.subFlag;
			subSetting = result.subSetting;
			subtitleMajorType = result.subType;
			isJPNStreamInitDone = result.isJPNStreamInitDone;
		}

		String audioRegionCode = App.getInstance().getDefaultRegionCodeForLanguage(audioLanguage);

		// No stream has this language with its default region, and Japanese init did not settle
		// it. The current audio stream's language is taken instead, while the default region code
		// is kept.
		if (stateRef.hasAudioStreamWithRegion(audioLanguage, audioRegionCode) == false && StreamInitializer.isJPNStreamInitDone == false)
		{
			Stream audioStream = stateRef.getCurrentAudioStreamObject();
			if (audioStream != null)
			{ 
				audioLanguage = audioStream.language;
			}
			// with text subtitles on the disc and English audio, force English subtitles
			if(PlaybackManager.hasTextSubtitles() == true && audioLanguage.equals("eng")) 
			{
				subtitleLanguage = "eng";
			}
			
		}
		else
		{
			// With a single track for the language, the region comes from the matching stream;
			// with two, the app's current audio region is used.
			if(PlaybackManager.hasTwoLanguageTracks(audioLanguage) == false)
			{
				Stream audioStream = stateRef.getAudioStreamWithRegion(audioLanguage, audioRegionCode);
				if (audioStream != null)
				{ 
					audioRegionCode = audioStream.streamLanguageRegion;
				}
			}
			else
			{
				audioRegionCode = AppConfig.currentAudioRegion;
			}
		}
		
		// Codec choice is skipped when initializeJPN already set acodec. Otherwise primary beats
		// secondary, and with neither, primaryCodec stays.
		if(stateRef != null && StreamInitializer.isJPNStreamInitDone == false)
		{
		    if(stateRef.hasAudioStreamWithCodec(audioLanguage, primaryCodec) == true)
			{
				acodec = primaryCodec;
			}
			else if(stateRef.hasAudioStreamWithCodec(audioLanguage, secondaryCodec) == true)
			{
				acodec = secondaryCodec;
			}
		}
		
		// The same audio language goes under all four audio keys and the subtitle language under
		// three, so every audio and subtitle setting starts in step.
		nextProperties.put("ADLG", audioLanguage);
		nextProperties.put("ACOM", audioLanguage);
		nextProperties.put("ATRI", audioLanguage);
		nextProperties.put("ADES", audioLanguage);

		nextProperties.put("SDLG", subtitleLanguage);
		nextProperties.put("SCOM", subtitleLanguage);
		nextProperties.put("STRI", subtitleLanguage);

		App.getInstance().setRegion("ADLG", audioRegionCode);
		App.getInstance().setRegion("ACOM", audioRegionCode);
		App.getInstance().setRegion("ATRI", audioRegionCode);
		App.getInstance().setRegion("ADES", audioRegionCode);

		String subtitleRegionCode = App.getInstance().getDefaultRegionCodeForLanguage(subtitleLanguage);
		nextProperties.put("SREG", subtitleRegionCode);

		// Only the ADLG setting gets the chosen codec; the other three always get secondaryCodec.
		App.getInstance().setCodec("ADLG", acodec);
		App.getInstance().setCodec("ACOM", secondaryCodec);
		App.getInstance().setCodec("ATRI", secondaryCodec);
		App.getInstance().setCodec("ADES", secondaryCodec);

		nextProperties.put("subType", "SDLG");
		nextProperties.put("audioSetting", "ADLG"); //ADLG|ACOM|ADES|ATRI
		nextProperties.put("subFlag", Boolean.toString(subtitleFlag)); //true|false
		nextProperties.put("subSetting", subSetting);
		nextProperties.put("lastStream", "audio");

		// Marks the main feature initialized once all properties are in place.
		App.getInstance().setStateInitialized("MAIN_FEATURE", true);
		Logger.log("end of init", 50);
	}
    
   
   protected void updateState (HashMap nextProperties) 
   {
	    // The superclass update runs first, so the values written by updateStateStatic replace any
	    // same keys it set.
	    super.updateState (nextProperties);
		StreamInitializer.updateStateStatic( nextProperties );
   }

	protected boolean getDefaultSubtitleFlag (String stream)
    {
		// default to off
		return false;
	}
   
   /**
    * Gives an empty string when the playlist has no audio streams or its first entry is null. The
    * playlist itself must not be null.
    */
   public static String getOriginalAudioStreamLU(AudioSubtitleSelector stateRef)
   {
	   String audioLanguage = "";
	   AudioStream[] disc_audio = stateRef.getPlaylist().getAudioStreams();
		
	   // language of the first audio stream in the playlist
	   if (disc_audio.length > 0)
	   {
		   AudioStream audioStream = disc_audio[0];
		   if(audioStream != null)
			   return audioStream.language;
	   }
	   return audioLanguage;
   }
   
   public static String getOriginalSubtitleStreamLU(AudioSubtitleSelector stateRef)
   {
	   String subLanguage = "";
	   SubtitleStream[] disc_sub = stateRef.getPlaylist().getSubtitleStreams();
		
	   // language of the first subtitle stream in the playlist
	   if (disc_sub.length > 0)
	   {
		   SubtitleStream SubStream = disc_sub[0];
		   if (SubStream != null)
			   return SubStream.language;
	   }
	   return subLanguage;
   }
   
   public static boolean isJPNOriginalAudio(AudioSubtitleSelector stateRef)
   {
	  String OriginalaudioLanguage = getOriginalAudioStreamLU(stateRef);
	   // True only when the first audio stream's language is exactly jpn; an empty result gives
	   // false.
	   if(OriginalaudioLanguage != null && "jpn".equals(OriginalaudioLanguage)) 
		   return true;
	   else 
		   return false;
   }
   
   /**
    * Presence checks used by initializeJPN: audio is looked up under ADLG, subtitles under SDLG
    * with DM.
    */
   public static boolean isAudioExistsOnDisc(String audioLanguage, AudioSubtitleSelector stateRef)
	{
	   return stateRef.hasAudioStream(audioLanguage, "ADLG");
	}
   
   public static boolean isSubtitleExistsOnDisc(String subLanguage, AudioSubtitleSelector stateRef)
   {
	   return stateRef.hasSubtitleStream("SDLG", subLanguage, "DM");
   }
   
   public static boolean isJPNAudioExists(AudioSubtitleSelector stateRef)
  {
	  return isAudioExistsOnDisc("jpn",stateRef);
  }
}
