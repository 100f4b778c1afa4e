package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.StringTokenizer;

/**
 * Applies "_"-separated language selections to a settings map and picks matching streams. All keys
 * are plain strings shared with the state classes.
 */
public class StreamPreferences
{
	// The argument map contains either audioSet or subsSet depending on 
    // what was changed.
	public void applySubtitleSetting(HashMap map, String lang)
    {
        // lang is a language code followed by optional tokens in any order. For example, "ENG_SDH"
        // gives language eng and setting SDH, if StreamKit accepts SDH as a subtitle setting.
        map.put("subsSet","YES");  // Flag that we have modified the subtitle setting

        if(!"YES".equals(map.get("keepPreComOnchange")))
            clearSubtitleBackups(map); // Having set the setting, we don't want to remember what it was before

        // "none" is case-sensitive. It turns subtitles off without touching lastStream or the
        // language keys.
        if(lang.equals("none"))
      	{
      		map.put("subFlag", "false");
      		map.put("subType", "SDLG");
      		return;
      	}

        map.put("lastStream", "subtitle"); // Indicate that subtitles were the last audio/subs track changed
     	// An empty lang, or one of only underscores, makes nextToken throw NoSuchElementException.
     	StringTokenizer tokens = new StringTokenizer(lang,"_",false);
      var defaultSubtitleType = "SDLG"; // The default subtitle type
    	var RegionCode = "";
     	var defaultSubtitleSetting = "NOR"; // The default subtitle setting
     	String commentaryType = null;
     	var SpokenLang = tokens.nextToken().toLowerCase(); // The language code is lower case
     	RegionCode = getDefaultRegionCodeForLanguage(SpokenLang);
    	// Tokens are tested in this order, so a token accepted as a stream type is never taken as
    	// a region. Unrecognised tokens are ignored, and a later token of the same kind wins.
    	while(tokens.hasMoreTokens())
     	{
     		var token = tokens.nextToken();
     		if(StreamKit.getInstance().isStreamType(token) == true)   // subtitle type
     			    defaultSubtitleType = token;
     		else if(StreamKit.getInstance().isSubtitleSetting(token) == true )   // subtitle setting NOR/SDH
     			    defaultSubtitleSetting = token;
     		else if(StreamKit.getInstance().isRegionCode(token) == true)   // region code
     			    RegionCode = token;
     		else if(StreamKit.getInstance().isCommentaryType(token) == true)   // Commentary type
     			    commentaryType = token;
     	}
        map.put("subFlag", "true"); // If the user explicitly sets the subtitles then we need to turn them on.

      	map.put("subSetting",defaultSubtitleSetting);  // Used when selecting the subtitle track
      	// Stores null when no commentary token was given, which clears any earlier commentary
      	// type.
      	map.put("SCOM_TYPE",commentaryType);

      	map.put("subType",defaultSubtitleType);   // Used when selecting the subtitle track
        map.put("SREG",RegionCode); // The subtitle region code

        map.put(defaultSubtitleType,SpokenLang);  // Update the correct SDLG/SCOM/STRI
        if(defaultSubtitleType.equals("SDLG"))
                    map.put("SCOM",SpokenLang); // If SDLG then we should also update SCOM


    }


    /**
     * Only zho is mapped regardless of disc region. Other languages are mapped only in regions A,
     * B or C. Every other case gives DM, which region matching treats as a wildcard.
     */
    public String getDefaultRegionCodeForLanguage(String SpokenLanguage)
    {
        if("zho".equalsIgnoreCase(SpokenLanguage))
    	{
    			if(ConfigStore.getInstance().getRegion() == DiscFlags.REGION_C)
    				return "SM";
    			else
    	 			return "TM";
    	}
    	else if(ConfigStore.getInstance().getRegion() == DiscFlags.REGION_A)
    	{
    	    if("eng".equalsIgnoreCase(SpokenLanguage))
                return "US";
           	else if("por".equalsIgnoreCase(SpokenLanguage))
                   	return "BP";
          	else if("spa".equalsIgnoreCase(SpokenLanguage))
                	 return "LS";
           	else if("fra".equalsIgnoreCase(SpokenLanguage))
                   	return "CF";
        }
         else if(ConfigStore.getInstance().getRegion() == DiscFlags.REGION_B || ConfigStore.getInstance().getRegion() == DiscFlags.REGION_C)
         {
              if("eng".equalsIgnoreCase(SpokenLanguage))
                    return "UK";
              else if("por".equalsIgnoreCase(SpokenLanguage))
                   	return "PP";
              else if("spa".equalsIgnoreCase(SpokenLanguage))
                   	return "CS";
              else if("fra".equalsIgnoreCase(SpokenLanguage))
                   	return "PF";
         }
         return "DM"; // Default region code
    }

	/**
	 * lang_back and lang_reg_back survive here; only restoreSubtitleBackup removes them.
	 */
	public void clearSubtitleBackups(HashMap map)
	{
        map.remove("subType_back");
        map.remove("subSetting_back");
        map.remove("subFlag_back");
	}

	// The argument map contains either audioSet or subsSet depending on 
    // what was changed.

	public void applyAudioSetting(HashMap map, String lang)
    {
        // Read before anything changes, so the commentary backup below records the setting that
        // was in effect before this call.
        var oldSetting = (String) App.getInstance().getValue("audioSetting");
        map.put("audioSet","YES"); // Flag that we have set the audio
        map.put("lastStream", "audio");  // Indicate that audio was the last audio/subs track changed

        var SpokenLang = ""; // The spoken language code
     	var RegionCode = "";
     	var audioType = "ADLG"; // The audio type
	var audioSetting = "";
	// Defaults to AC3 unless a codec token is given.
	var audioCode = "AC3";
     	String commentaryType = null;  // The commentary type could be null


    	var tokens = new StringTokenizer(lang,"_",false);
     	SpokenLang = tokens.nextToken();
      	SpokenLang =  SpokenLang.toLowerCase();   // The language code is lower case
     	RegionCode = getDefaultRegionCodeForLanguage(SpokenLang);

    	while(tokens.hasMoreTokens())
     	{
     		var token = tokens.nextToken();
     		if(StreamKit.getInstance().isStreamType(token) == true)   // audio type ADLG, ACOM, etc.
     			    audioType = token;
			else if(StreamKit.getInstance().isAudioCodec(token) == true)   // audio codec
     			    audioCode = token;
     		else if(StreamKit.getInstance().isRegionCode(token) == true)   // region code
     			    RegionCode = token;
     		else if(StreamKit.getInstance().isCommentaryType(token) == true) // Get commentary type
     			    commentaryType = token;
     	}

 	map.put("audioSetting",audioType); // Used when selecting the audio track
 	map.put("COM_TYPE",commentaryType);
	map.put("SCOM_TYPE",commentaryType);
  	map.put(audioType,SpokenLang);  // Update the correct ADLG/ACOM/ATRI, etc.

        // map must already hold subType, or this and the later subType checks throw
        // NullPointerException.
        if(! SpokenLang.equals("eng") &&  map.get("subType").equals("SCOM") && !audioType.equals("ACOM") && !"YES".equals(map.get("saveComm")))
        {
            map.put("subFlag", "false");   // Turn off subtitles when the audio changes to non English
            map.put("SDLG", SpokenLang);  // Switch the SDLG setting
            map.put("SCOM", SpokenLang);  // Switch the SCOM setting
            map.put("STRI", SpokenLang);  // Switch the STRI setting
        }

    // Every type except ACOM copies the language and region to both ADLG and ACOM, so a later
    // commentary selection starts from the same language.
    if(!audioType.equals("ACOM"))  // Switching español_LS => español_CS should set the non commentary entries to español_CS
    {
        map.put("ACOM",SpokenLang);  // Switch the ACOM setting to match
        map.put("ACOM_AREG",RegionCode);  // Switch the ACOM_AREG setting to match
        map.put("ADLG",SpokenLang);  // Switch the ADLG setting to match
        map.put("ADLG_AREG",RegionCode);  // Switch the ADLG_AREG setting to match
    }
    // English dialogue audio with subtitles on and SDLG subtitles: leave the subtitles as they are
    if( SpokenLang.equals("eng") && !audioType.equals("ACOM") &&  App.getInstance().getSubtitleFlag() &&  map.get("subType").equals("SDLG") );
    else
    if( SpokenLang.equals("eng") && !audioType.equals("ACOM") &&   map.get("subType").equals("SCOM") )  //switch back to English SDLG subs when audio back to English
    {
       String inMovieSubs = App.getInstance().getSubtitleLanguage();
       map.put("subType", "SDLG");
       map.put("SDLG", inMovieSubs);
    }
	else
    if("YES".equals(map.get("resetSubsOff")))
    {
    	// leave settings as they are.
    }
    else
    	if(audioType.equals("ACOM"))
    	{
       	String oldSubtitleType = (String)map.get("subType");
        String subFlag = (String)map.get("subFlag");
	   	String inMovieSubs = App.getInstance().getSubtitleLanguage();
       	String oldLangReg = (String) map.get("SREG");
       	String oldSubtitleSetting = (String) map.get("subSetting");
		// We are entering commentary mode, so back up the subtitle
		// settings so we can restore them.
      	if(!"ACOM".equals(oldSetting))
      	{
       		App.getInstance().setValue("audioSetting_back", oldSetting);
       		// Now keep a backup of all the subtitle data.
       	     	map.put("subType_back", oldSubtitleType);
         	map.put("subFlag_back", subFlag);
         	map.put("lang_back", inMovieSubs);
         	map.put("lang_reg_back", oldLangReg);
         	map.put("subSetting_back", oldSubtitleSetting);
       	}
       	map.put("subType", "SCOM");
       	// The TXT check must come before the reset. TXT turns subtitles on, then becomes NOR, like
       	// every setting other than SDH.
       	if("TXT".equals(map.get("subSetting")))
           		map.put("subFlag", "true");
       	if(!map.get("subSetting").equals("SDH"))
       		map.put("subSetting", "NOR"); // We are explicitly saving the subtitle setting so we don't use the global one here
      }
      else
     {  // Leaving commentary mode: restore the backed up subtitle streams
 	    // Passes false, so leaving commentary does not mark subtitles as the last changed stream.
 	    restoreSubtitleBackup(false, map);

  		String subtitleType = (String) map.get("subType");
   		if((subtitleType != null) && ("SCOM".equals(subtitleType)))    // Commentary subtitles switch back to SDLG
   		{
              String inMovieSubs = App.getInstance().getSubtitleLanguage();
       		map.put("subType", "SDLG");
       		map.put("SDLG", inMovieSubs);
        }
   }
	// Runs after all branches, so it overrides any subFlag set or restored above.
	if("YES".equals(map.get("turnOffSubsWithDESAudio")) && "ADES".equals(audioType))
	{
		map.put("subFlag", "false");
	}

	// Store the selected region code and codec
    App.getInstance().setAudioRegion(RegionCode);
    App.getInstance().setAudioCodec(audioCode);
    }

	/**
     * Restore the subtitle backups. It will remove the saved values in the properties 
     * argument and set the current subtitle type and language to the restored value.
     * @param setLastStream true to mark subtitles as the last changed stream.
     * @param map Properties to take the backed up values from and put restored values in.
     */
       protected void restoreSubtitleBackup(boolean setLastStream, HashMap map)
    {
 	// remove both reads and clears each backup, so a second restore finds nothing to restore.
 	String subtitleType_back = (String) map.remove("subType_back");
 	String subtitleSetting_back = (String) map.remove("subSetting_back");
 	String subsFlag_back = (String) map.remove("subFlag_back");
 	String lang_back = (String) map.remove("lang_back");
 	String lang_reg_back = (String) map.remove("lang_reg_back");

        if(subtitleType_back != null)
        {
            map.put("subType", subtitleType_back);

            if(setLastStream)
            	map.put("lastStream", "subtitle"); // Restoring the changes so indicate last audio/subs track

            // Language and region are restored only under keepPreComOnchange, and only if both
            // backups exist.
            if( "YES".equals(map.get("keepPreComOnchange")))
            {
                   if(lang_back !=  null && lang_reg_back != null)
                   {
                    	map.put(subtitleType_back, lang_back);
              		map.put("SREG",lang_reg_back);
                   }
           }
        }
        if(subtitleSetting_back != null)
      	{
          	map.put("subSetting", subtitleSetting_back); // Restore subtitle setting backup
      	}

        // This holds App's audio setting, and compLang is the language stored under that audio
        // type.
        var currentSubsType = App.getInstance().getAudioSetting();
        String compLang = (String) map.get(currentSubsType);

  	if(subsFlag_back != null)
  	{
            // With English dialogue audio or saveComm, the flag is restored unless the main
            // feature shows SCOM subtitles. In that case it is forced on only for English
            // dialogue. Otherwise keepPreComOnchange restores the flag, and without it subtitles
            // go off.
            if( ("ADLG".equals(currentSubsType) && "eng".equals(compLang)) ||  "YES".equals(map.get("saveComm")))
            {
                     var mainFeature = App.getInstance().getState("MAIN_FEATURE");
                     if(mainFeature != null && mainFeature.getCurrentSubtitleObject() != null &&  "SCOM".equals(mainFeature.getCurrentSubtitleObject().streamType))
                     {
                          // Leave the sub state unchanged unless the audio is English dialogue
                          if(("ADLG".equals(currentSubsType) && "eng".equals(compLang)))
                          {
                             	map.put("subFlag", "true");
                              	map.put("subSetting", subtitleSetting_back);  // Restore subtitle setting backup
                          }

                     }
                     else
                     {
                           map.put("subFlag", subsFlag_back); //Just restore subFlag
                     }
                }
		else
		if("YES".equals(map.get("keepPreComOnchange")))
		{
			map.put("subFlag", subsFlag_back);
		}
                else
                {
                     map.put("subFlag", "false");
                }
  	}
    }

    /**
     * Restore audio settings from audioSetting_back
     */
    public void restoreAudioBackup(HashMap map)
    {
        // The backup is removed so it is used once. With no backup, the audio setting falls back
        // to ADLG.
        var entry = (String) map.remove("audioSetting_back");
        if( entry == null)
        {
            App.getInstance().setValue("audioSetting", "ADLG"); // Default audio is ADLG
        }
        else
        {
            App.getInstance().setValue("audioSetting", entry);
        }
    	restoreSubtitleBackup(true, map);
    	map.put("ACOM",  App.getInstance().getAudioLanguage());
    	map.put("ACOM_AREG",  App.getInstance().getAudioRegion());
    }

    /**
     * Work out the subtitle stream for these properties looking at the set given
     * Return null if there is no SubtitleStream that meets the criteria.
     *
     * @param subsSet A set of subtitle streams we get the best from
     * @param subsOnOff true to search by language even when subtitles are switched off.
     * @param map settings we need for selecting the stream - we don't trust current state at this point
     */
    public SubtitleStream findSubtitleStream(ArrayList subsSet, boolean subsOnOff, HashMap map)
    {
        // The setting, type, language and region come from the map; only the on flag and the
        // commentary type come from App.
        var streamSetting = (String)map.get("subSetting");
        var streamType = (String)map.get("subType");
        var spokenLang = (String)map.get(streamType);
        var comFlag = App.getInstance().getSubtitleCommentaryType();
        var currSubsItr = subsSet.iterator();

        // If subtitles are off and subsOnOff is false, the search skips straight to the "none"
        // stream.
        if(App.getInstance().getSubtitleFlag() || subsOnOff)
        {
            // Collect all the matches for the language/selection type. Then find the best.
            var filtered_stream_set = new LinkedList();
            while(currSubsItr.hasNext())
            {
                var stream = currSubsItr.next();
                if(stream instanceof SubtitleStream)
                {
                    var subtitle = (SubtitleStream) stream;
                    if(subtitle.language.equals(spokenLang) && 
                        subtitle.streamType.equals(streamType) &&
                        (subtitle.commentaryType == null || comFlag == null || subtitle.commentaryType.equals(comFlag)))
                    {
                        // NOR also accepts TXT streams; every other setting must match exactly.
                        if((subtitle.subtitleStreamSetting.equals(streamSetting)) ||
                            ("NOR".equals(streamSetting) &&  "TXT".equals(subtitle.subtitleStreamSetting)))
                            {
                                filtered_stream_set.add(subtitle);
                            }
                     }
                } // if track is a subtitle stream
            }

            // If we have a language match then we will choose between them on the region. The exact match may exist or we might match DM.
            if(filtered_stream_set.size() > 0)
            {
                var subRegion = (String) map.get("SREG");
                var filtered_itr = filtered_stream_set.iterator();
                while(filtered_itr.hasNext() )
                {
                    var subtitle = (SubtitleStream) filtered_itr.next();
                    // Returns the first acceptable stream in subsSet order, not the closest. SREG
                    // must be present in the map.
                    if(subRegion.equals(subtitle.streamLanguageRegion) || "DM".equals(subtitle.streamLanguageRegion) || "DM".equals(subRegion))
                        {
                            return subtitle;
                        }
                }
            }
        } // Try to find subs first

        // Fallback if we could not find the subtitle stream - try and find the subtitle stream named "none"
        currSubsItr = subsSet.iterator();
        while(currSubsItr.hasNext())
        {
            var stream = currSubsItr.next();
            if(stream instanceof SubtitleStream)
            {
                var subtitle = (SubtitleStream) stream;
                if(subtitle.name.equals("none"))
                {
                    return subtitle;
                }
            }
        }
        return null;
    }
	
		   // Find the best audio stream for the current audio settings by scoring the matching properties.
    // Returns null if no stream scores at least 13.
	public AudioStream findAudioStream(ArrayList audioSet, HashMap map)
    {
    	// Only the language comes from the map, read under App's current audio type.
    	var audioType = App.getInstance().getAudioSetting();
        var spokenLang = (String)map.get(audioType);
        var audioStreamCodec = App.getInstance().getAudioCodec();
        var audioRegionCode = App.getInstance().getAudioRegion();
        var comFlag = App.getInstance().getAudioCommentaryType();

    	AudioStream audio_stream = null;
        // Scores are language 6, type 4, region 3, codec 1 and commentary 1, for a maximum of 15.
        // A score of 13 needs language, type and region together: 6+4+3=13 passes, but 6+4+1+1=12
        // fails.
        var matches = -1;
    	var audioIter = audioSet.iterator();
     	while(audioIter.hasNext())
     	{
            var stream = audioIter.next();
            var currMatch = 0;
            if(stream instanceof AudioStream)
            {
         	var audio = (AudioStream) stream;
         	if(audio.language.equals(spokenLang)) currMatch+=6; // Language is the most important match
                    if(audio.streamType.equals(audioType)) currMatch+=4;
                    if("DM".equals(audio.streamLanguageRegion) || audio.streamLanguageRegion.equals(audioRegionCode) || "DM".equals(audioRegionCode))
                        currMatch+=3;  // Either it matches region or one of the regions is DM.
                    if(audio.audioCodecType.equals(audioStreamCodec)) currMatch+=1; // Codec is their preference but not so important.
                    if(audio.commentaryType == null || comFlag == null || audio.commentaryType.equals(comFlag)) currMatch+=1; // Commentary type

                    // Strict > keeps the earliest stream when scores tie.
                    if(currMatch > matches)
                    {
                        matches = currMatch; // This is the best match so far.
                        audio_stream = audio; // So far so good - remember this stream

                        if(currMatch == 15)
                        {
                            break; // Perfect match
                        }
                    }

            }
  	}
        if(matches >= 13)
            return audio_stream;

        return null;  // Couldn't find the stream requested that matched enough properties
    }
	
	
	/**
     * Builds a log string describing the audio stream with the given number in the playlist.
     * @return the log string
     */
    public static String describeAudioStream(Playlist pl, int number)
    {
        if(pl !=null)
        {
            String name="";
            String language="";
            String region="";

            // number is 1-based. A value of 0, a negative value or one past the end leaves the
            // fields empty, giving "audioName=;audioLanguage=;audioRegion=;".
            if(number>0 && pl.audioStreams.length>0 && number-1 < pl.audioStreams.length)
            {
                var audioStream = pl.audioStreams[number-1];

                if(audioStream !=null)
                {
                    name = audioStream.name;
                    language = audioStream.language;
                    region = audioStream.streamLanguageRegion;
                }
            }
            return new StringBuffer("audioName=").append(name).append(";")
                    .append("audioLanguage=").append(language).append(";")
                    .append("audioRegion=").append(region).append(";").toString();
        }
        // A null playlist gives an empty string rather than empty fields.
        return "";
    }

    /**
     * Builds a log string describing the subtitle stream with the given number in the playlist.
     * @return the log string
     */
    public static String describeSubtitleStream(Playlist pl, int number)
    {
        if(pl !=null)
        {
            String name="";
            String language="";
            String region="";

            // Same 1-based rule as describeAudioStream.
            if(number>0 && pl.subtitleStreams.length>0 && number-1 < pl.subtitleStreams.length)
            {
                var subStream = pl.subtitleStreams[number-1];
                if(subStream!=null)
                {
                    name = subStream.name;
                    language = subStream.language;
                    region = subStream.streamLanguageRegion;
                }
            }
            return new StringBuffer("subtitleName=").append(name).append(";")
                    .append("subtitleLanguage=").append(language).append(";")
                    .append("subtitleRegion=").append(region).append(";").toString();
        }
        return "";
    }
	
		
}
