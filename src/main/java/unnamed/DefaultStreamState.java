package unnamed;

import java.util.HashMap;

/**
 * Seeds default audio and subtitle languages, regions, codecs and flags into the change map.
 */
public class DefaultStreamState extends PlaybackState2
{
    private final static String ENG = "eng";

    // Get the value we use when the player control is invalid.
    private String invalidStreamValue = ConfigStore.getInstance().getStringValue(Features.DEFAULT_VALUE);

    public DefaultStreamState(String menuLanguage)
    {
        super(menuLanguage);
    }
				


 protected Playlist getPlaylist()
    {
        return null; // No playlist for this state.
    }
	
 public boolean isValid()
    {
        return true; // If we get as far as this state then it's valid.
    }


 protected boolean onEntry()
    {
        return false; // There is no action here.
    }
	
 protected void updateState(HashMap changeMap)
    {
        // Runs first, so the puts below overwrite any of the same keys that the parent set.
        super.updateState(changeMap);

        var audioLang = ConfigStore.getInstance().getAudioLanguage(true); // Raw Audio language
        // The ENG default is applied before the Catalan mapping, so an unset language always stays
        // eng and never becomes spa.
        if(audioLang.equals(invalidStreamValue)) audioLang = ENG; // Default if it's unset
        var subsLang = ConfigStore.getInstance().getSubtitleLanguage(true); // Raw Subtitle Language
        if(subsLang.equals(invalidStreamValue)) subsLang = ENG; // Default if it's unset

        if( "cat".equals(audioLang) && Features.mapCatalanToSpanish() )
            audioLang= ("spa");
        if( "cat".equals(subsLang) && Features.mapCatalanToSpanish() )
            subsLang= ("spa");

// Japanese titles ignore the player language settings
	var defaultSubsOn = getDefaultSubtitleFlag();

    	// Comes after the Catalan mapping and the config defaults, so a Japanese title always ends
    	// with eng audio, jpn subtitles and subtitles on.
    	if("YES".equals(changeMap.get("japaneseTitle")))
      	{
        	audioLang = "eng";
        	subsLang = "jpn";
        	defaultSubsOn = true;
      	}

        changeMap.put("ADLG", audioLang);
        changeMap.put("ACOM", audioLang);
     	changeMap.put("ATRI", audioLang);
        changeMap.put("ADES", audioLang);
        changeMap.put("SDLG", subsLang);
        changeMap.put("SCOM", subsLang);
        changeMap.put("STRI", subsLang);

        var AudioRegion = App.getInstance().getDefaultRegionCodeForLanguage(audioLang);
        
        // Override the region code if the main feature has the language in several regions
        PlaybackState2 movie = App.getInstance().getState("MAIN_FEATURE");
	// For zho, the region is picked from what the main feature actually carries. REGION_C tries
	// SM, then TM, then CAN; other regions try TM, then CAN, then SM. If nothing matches, or there
	// is no main feature, the default from getDefaultRegionCodeForLanguage stays.
	if("zho".equalsIgnoreCase(audioLang) && null != movie)
				{
					if(ConfigStore.getInstance().getRegion() == DiscFlags.REGION_C)
					{
						if(movie.hasAudioStreamWithRegion("zho", "SM"))
							AudioRegion = "SM";
						else if(movie.hasAudioStreamWithRegion("zho", "TM"))
							AudioRegion = "TM";
						else if(movie.hasAudioStreamWithRegion("zho", "CAN"))
						 	AudioRegion = "CAN";
					}
					else
					{
						if(movie.hasAudioStreamWithRegion("zho", "TM"))
							AudioRegion = "TM";
						else if(movie.hasAudioStreamWithRegion("zho", "CAN"))
						 	AudioRegion = "CAN";
						 else if(movie.hasAudioStreamWithRegion("zho", "SM"))
							AudioRegion = "SM";
					}

				}

        // The audio region is stored in App per audio type, while the subtitle region goes into
        // the map as SREG.
        App.getInstance().setAudioRegionForType("ADLG", AudioRegion);
        App.getInstance().setAudioRegionForType("ACOM", AudioRegion);
        App.getInstance().setAudioRegionForType("ATRI", AudioRegion);
        App.getInstance().setAudioRegionForType("ADES", AudioRegion);

        var SubsRegion = App.getInstance().getDefaultRegionCodeForLanguage(subsLang);

        // Override the region code if the main feature has the language in several regions
	if("zho".equalsIgnoreCase(subsLang) && null != movie)
			{
				if(ConfigStore.getInstance().getRegion() == DiscFlags.REGION_C)
				{
					if(movie.hasSubtitleStreamWithRegion("zho", "SM"))
						SubsRegion = "SM";
					else if(movie.hasSubtitleStreamWithRegion("zho", "TM"))
						SubsRegion = "TM";
					else if(movie.hasSubtitleStreamWithRegion("zho", "CAN"))
					 	SubsRegion = "CAN";
				}
				else
				{
					if(movie.hasSubtitleStreamWithRegion("zho", "TM"))
					 	SubsRegion = "TM";
					 else if(movie.hasSubtitleStreamWithRegion("zho", "CAN"))
					 	SubsRegion = "CAN";
					 else if(movie.hasSubtitleStreamWithRegion("zho", "SM"))
					 	SubsRegion = "SM";
				}
			}

        changeMap.put("SREG", SubsRegion);
	    // The codec is DTS for every type, whatever the language.
	    App.getInstance().setAudioCodecForType ("ADLG", "DTS"); // Default audio codec
      	App.getInstance().setAudioCodecForType  ("ACOM", "DTS");
	  	App.getInstance().setAudioCodecForType  ("ATRI", "DTS");
	  	App.getInstance().setAudioCodecForType  ("ADES", "DTS");
        changeMap.put("subType", "SDLG");
        changeMap.put("audioSetting", "ADLG");  // Set to the default setting
        // Stored as the string "true" or "false", the same form StreamPreferences writes.
        changeMap.put("subFlag", defaultSubsOn+""); // Default subtitle flag
        changeMap.put("subSetting", "NOR");
        changeMap.put("lastStream", "audio");

        // Marked only after all defaults are in the map.
        App.getInstance().setStateInitialized("MAIN_FEATURE", true);
        Logger.log("end of init", 50);
    }

	/**
	 * Subclasses override this to start with subtitles on. Japanese titles force it on regardless.
	 */
	protected boolean getDefaultSubtitleFlag()
	{
		return false;
	}
}
