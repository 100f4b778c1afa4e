/*
 * Picks and tracks the audio and subtitle streams for the forced trailers playlist.
 * getSubtitleStreamObject reads key names such as subType and audioSetting from a state map, then
 * reads the languages stored under those keys. It narrows a candidate list through language,
 * forced-only, region and subtitle-setting filters, and falls back to the playlist's default
 * stream or to null. setForcedTrailerStreams writes the starting ADLG, SDLG, subSetting and
 * subFlag values into App. saveForcedTrailersSettings, isSurfed and restoreForcedSettings share
 * the five current* fields and surfedFlag: a snapshot is taken while not playing, user changes are
 * detected during playback, and restore writes them back.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ForcedTrailerSubtitles extends AudioSubtitleSelector {

	/**
	 * These fields hold the last saved stream snapshot; they start null or false until
	 * saveForcedTrailersSettings stores something, and isSurfed skips any that are still null.
	 */
	String currentAudLang = null;
	String currentAudRegion = null;
	String currentSubLang = null;
	String currentSubRegion = null;
	boolean currentSubFlag = false;
	/**
	 * Becomes true once isSurfed detects a change during playback, and no code in this class sets
	 * it back to false.
	 */
	boolean surfedFlag = false;
	
    public ForcedTrailerSubtitles(String name)
    {
        super(name);
    }
    
	/**
	 * Returns true without applying the 3D setting or calling the base onEntry.
	 */
	protected boolean onEntry() {
		return true;
    }
    
    /**
     * enterState is true when the state is being entered and false for a change made while it is
     * active. The streams array is 1-based through subtitleSet and defaultSubtitles, so index n-1
     * is used. Besides returning a stream or null, the method also changes subtitleFlagSet,
     * subtitleSet and some state map keys.
     */
    public SubtitleStream getSubtitleStreamObject(HashMap stateMap, boolean enterState){
    	
    	 // subType names the key that holds the language. For example, subType "SDLG" makes the
    	 // language stateMap.get("SDLG").
    	 String subtitleType =  (String) stateMap.get("subType");
    	 String subtitleLanguage =  (String) stateMap.get(subtitleType);
    	 
    	 
    	 // If an override saved an original subType, the language is read under that original key,
    	 // while subtitleType keeps the current key for the type filters.
    	 if(isAllowingStateOverride){
    		 String originalSubtitleType = (String) stateSpecificOverridesOriginalValues.get("subType");
    		 if(originalSubtitleType!=null){
    			 subtitleLanguage =  (String) stateMap.get(originalSubtitleType);
    		 }
    	 }
    	 
    	 // The audio language uses the same indirection: audioSetting names the key, such as ADLG
    	 // or ACOM.
    	 String audioType = (String) stateMap.get("audioSetting");
    	 String currentAudioLanguage = (String) stateMap.get(audioType);

    	 // Get the playlist.
		Playlist playList =  getPlaylist();

    	// With no playlist or no subtitle streams, everything is skipped and null is returned.
    	if(playList!=null && playList.getSubtitleStreams().length>0){
    		     		
    		// Set only when a forced match for the audio language is found; later it picks the
    		// menu region over the saved SREG.
    		boolean subtitleFoundTrue = false;
    		
    		 // Check the subtitle type.
      	    List subTypes = checkSubsType(subtitleType);

      	    // Check the audio language to decide the subtitle stream.
      	    boolean skipAudioSetting = enterState &&
      	    		(!"audio".equals(stateMap.get("lastStream")) ||
         			(keepSubtitlesSettings(currentAudioLanguage) && !"ACOM".equals(stateMap.get("audioSetting")) &&
         					(!keepSubtitlesSettings(currentAudioLanguage) || "ACOM".equals(stateMap.get("audioSetting")) || !playList.getSubtitleStreams()[subtitleSet-1].isForcedOnly)));
    		
      	    
      	   // Can be true only on entry. For example, entering with lastStream "subtitle" gives
      	   // true, and the saved subtitle language is then used without looking at the audio
      	   // language.
      	   if(skipAudioSetting){
      		    // Keep only candidates in the saved subtitle language; if none remain, either turn
      		    // the flag off or search again among all SDLG-type streams.
      		    subTypes = checkSubsLanguage(subtitleLanguage, subTypes);
      		    //If can't find the SCOM language, get the default subtitles
      		    if(subTypes.size()==0){
      		    	// Check the subtitle flag before enabling the default subtitle stream.
      		    	if(persistPlayerChanges || ("false".equals(stateMap.get("subFlag_back")) && App.getInstance().getCurrentAudioLanguage().equals(App.getInstance().getOriginalAudioLanguage()))){
      		    		// The flag stays off when changes persist, or when the saved subFlag_back
      		    		// was "false" and the audio is still the original language.
      		    		subtitleFlagSet = false;
      		    	}else if(isAllowingStateOverride && "SCOM".equals(subtitleType) && "ACOM".equals(audioType)){
      		    		// A commentary subtitle with commentary audio under an override also ends
      		    		// with the flag off rather than a fallback search.
      		    		subtitleFlagSet = false;
      		    	}else{
      		    		// Default to check the SDLG_
      		    		subTypes = checkSubsLanguage(subtitleLanguage,checkSubsType("SDLG"));
      		    	}
      		    }
      	   }else{
      		
      		    // 0 means the default-reset block below runs; 1 means the user-settings path
      		    // already found SDLG streams in the audio language and those become the
      		    // candidates.
      		    int restoreFlag = 0;
      		    // Check the user settings first.
      		    if("YES".equals(App.getInstance().getValue("resetSubsOff")) && !enterState){
      		    		if("YES".equals(stateMap.get("subsSet")) || "YES".equals(stateMap.get("audioSet"))){
      		    			// If subtitle and audio languages already match, the stream currently
      		    			// at subtitleSet is kept.
      		    			if(subtitleLanguage.equals(currentAudioLanguage)){
     	      					return playList.getSubtitleStreams()[subtitleSet-1];
     	      				}
      		    			// Default to checking for audio
      		                subTypes = checkSubsLanguage(currentAudioLanguage,checkSubsType("SDLG"));
      		                // No SDLG stream exists in the audio language, so the default stream
      		                // is returned.
      		                if(subTypes.size()==0){
      		                    SubtitleStream defaultStream = playList.getSubtitleStreams()[defaultSubtitles-1];
      		                    // All three subtitle keys and subSetting NOR are written so the
      		                    // state map agrees with the default stream being returned.
      		                    stateMap.put("SDLG", defaultStream.language);
      		                    stateMap.put("SCOM", defaultStream.language);
      		                    stateMap.put("STRI", defaultStream.language);
      		                    stateMap.put("subSetting", "NOR");
      		                    return defaultStream;
      		                }else{
      		                	// The candidates stay as the SDLG streams in the audio language
      		                	// from the step above.
      		                	restoreFlag = 1;
      		                }
      		            }
      		        }
      		
      		      // Reset to default. (Not reset by user settings)
      		      if(restoreFlag == 0){
      		    	  // Forced subtitles in the audio language are looked for first.
      		    	  List forcedSubTypes;
     		    		 if(subTypes.size()==0){
     		    			 // With no candidates of the requested type, the forced search covers
     		    			 // every SDLG-type stream.
     		    			 forcedSubTypes = checkForcedSubsLanguage(currentAudioLanguage,checkSubsType("SDLG"));
     		    		 }else{
     		    			// Get the subtitle stream by using the audio language.
         		    		List subTypesbyAudioLan = checkForcedSubsLanguage(currentAudioLanguage,subTypes);
         		    		// Otherwise forced matches among the typed candidates are narrowed to
         		    		// the menu region.
         		    		forcedSubTypes = checkSubsRegionLanguage(App.getInstance().getRegion(), subTypesbyAudioLan);
     		    		 }
     		    		
     		    		 // There are some srst for current audio stream set in srst
	      	            if(forcedSubTypes !=null && forcedSubTypes.size()!=0){
	      	            	// The forced matches become the candidates, and the menu region is
	      	            	// used in the region step.
	      	            	subtitleFoundTrue = true;
	      	            	subTypes = forcedSubTypes;
	    			    }else {
	    			                             //Default subtitle should be off unless it's forced subtitle
     				    if(!enterState || (playList.getSubtitleStreams()[subtitleSet-1].isForcedOnly && !"ACOM".equals(stateMap.get("audioSetting"))))
     				        {
     				        // Off by default when the change came from inside the state, or on
     				        // entry when the current stream is forced-only and the audio is not
     				        // commentary.
     				        subtitleFlagSet = false;
     				       // While resetSubsOff is not "YES", this either returns the default
     				       // stream or turns the flag back on.
     				       if(!"YES".equals(App.getInstance().getValue("resetSubsOff"))){
		                        // Falls back when changes persist, the language is English, the
		                        // setting is not TXT, or no stream matches the type, language and
		                        // saved SREG; otherwise the flag is turned on to keep the text
		                        // subtitles.
		                        if(persistPlayerChanges || "eng".equalsIgnoreCase(subtitleLanguage)|| !"TXT".equals(stateMap.get("subSetting")) || !hasSubtitleStream(subtitleType,subtitleLanguage,(String) stateMap.get("SREG"))){
		                        	SubtitleStream defaultStream = playList.getSubtitleStreams()[defaultSubtitles-1];
			                        stateMap.put("SDLG", defaultStream.language);
			                        stateMap.put("SCOM", defaultStream.language);
			                        stateMap.put("STRI", defaultStream.language);
			                        stateMap.put("subSetting", "NOR");
			                        return defaultStream;
			                    }else{
			                    	// The TXT subtitle in the saved language stays on, and
			                    	// selection goes on below.
			                    	subtitleFlagSet = true;
			                    }
	                         }
     				    }
     				    // With no forced match, the saved subtitle language filters the
     				    // candidates, with the same empty-result fallback as the entry branch.
     				    subTypes = checkSubsLanguage(subtitleLanguage, subTypes);
	      	            //If can't find the SCOM language, get the default subtitles
	                    if(subTypes.size()==0){
	                        // Check the subtitle flag before enabling the default subtitle stream.
	                        if(persistPlayerChanges || ("false".equals(stateMap.get("subFlag_back")) && App.getInstance().getCurrentAudioLanguage().equals(App.getInstance().getOriginalAudioLanguage()))){
	                            // Same rule as the entry branch: the flag stays off instead of
	                            // searching SDLG streams.
	                            subtitleFlagSet = false;
	                        }else if(isAllowingStateOverride && "SCOM".equals(subtitleType) && "ACOM".equals(audioType)){
                                // A commentary subtitle with commentary audio under an override
                                // also leaves the flag off.
                                subtitleFlagSet = false;
	                        }else{
	                            // Default to check the SDLG_
	                            subTypes = checkSubsLanguage(subtitleLanguage,checkSubsType("SDLG"));
	                        }
		                }
     				}
	      	            
	               }
	    			
      	       }
      	       
      	       // Get the translated subtitle after getting the srst.
               if(subTypes.size()>0){
                   // The left side reduces to: last change was audio, the audio setting is not
                   // ACOM, and keepSubtitlesSettings is false for that audio language. Any change
                   // made from inside the state also takes this branch.
                   if(("audio".equals(stateMap.get("lastStream")) && !"ACOM".equals(stateMap.get("audioSetting")) && (!keepSubtitlesSettings(currentAudioLanguage) || "ACOM".equals(stateMap.get("audioSetting")))) || !enterState){
                       // Use the menu region for forced subtitles, else the saved subtitle region.
                       String actualAudioRegion = null;
                       // Forced matches use the menu region; other candidates use the SREG value
                       // saved in App.
                       if(subtitleFoundTrue){
                           actualAudioRegion = App.getInstance().getRegion();
                       }else{
                           actualAudioRegion = (String) App.getInstance().getValue("SREG");
                       }
                   
      	               // No region match returns the first candidate whatever its region, one
      	               // match returns that stream, and several matches carry on to the setting
      	               // filter.
      	               List dupSubTypes = checkSubsRegionLanguage(actualAudioRegion,subTypes);
      	               if(dupSubTypes.size()==0){
	      	               return  (SubtitleStream) subTypes.get(0);
	      	           }else{
	      	               if(dupSubTypes.size()==1){
	      	        	       return  (SubtitleStream) dupSubTypes.get(0);
	      	               }else{
	      	        	       subTypes = dupSubTypes;
	      	               }  
	      	           }
                   }else{
				        // This branch uses the SREG from the state map instead of App.
				        String subRegion = (String) stateMap.get("SREG");
		      	        List dupSubTypes_nor = null;
		      	        // For languages with several dialects the region must match: none turns
		      	        // the flag off, resets subtitleSet and returns null.
		      	        if(hasMultipleDialects(subtitleLanguage)){
				      	    dupSubTypes_nor = checkSubsRegionLanguage(subRegion,subTypes);
						    if(dupSubTypes_nor.size() == 0){
						        updateSubtitleFlag(false);
						        subtitleSet = defaultSubtitles;
						        return null;
						    }else if(dupSubTypes_nor.size()==1){
				      	        return (SubtitleStream) dupSubTypes_nor.get(0);
				      	    }else{
				      	        subTypes = dupSubTypes_nor;
				      	    }
			      	    }else{
			      	    	// Single-dialect languages are filtered too; an empty result is
			      	    	// handled just below.
			      	    	subTypes = checkSubsRegionLanguage(subRegion,subTypes);
			      	    }
			      	   

		      	       // No candidate in the region, so the default stream is used with the flag
		      	       // off.
		      	       if(subTypes.size()==0){
			      		   // Default to the default subtitle stream.
			      	       subtitleFlagSet = false;
			                SubtitleStream defaultStream = playList.getSubtitleStreams()[defaultSubtitles-1];
			                return defaultStream;
		      	       }
		      	        
			       }
			        
			     // The last step filters by subtitle setting, such as NOR, TXT, FOR or SDH.
			     List typedSubTypes = null;
				        
		         if(enterState){
		     	     	
		     	         // Check the subtitle settings.
		     	    	 String subSetting = (String) stateMap.get("subSetting");
		     	    	 // On entry the saved subSetting is used. If nothing matches, TXT, FOR and
		     	    	 // SDH retry with NOR and NOR retries with TXT; other values stay empty.
		     	    	 typedSubTypes = checkSubsStreamSetting(subSetting,subTypes); 
		     	         if(typedSubTypes.size()==0){
		     	        	if("TXT".equals(subSetting) || "FOR".equals(subSetting) || "SDH".equals(subSetting)){
		     	        		typedSubTypes = checkSubsStreamSetting("NOR",subTypes);
		     	            }else if("NOR".equals(subSetting)){
		     	            	typedSubTypes = checkSubsStreamSetting("TXT",subTypes);
		     	            }
		     	         }
		     	     }else{
		     	         // Changes made inside the state always ask for TXT streams.
		     	         typedSubTypes = checkSubsStreamSetting("TXT",subTypes);
		     	     }
		                
		                
		             if(typedSubTypes.size()>0){
		                	// Switching to commentary audio with commentary subtitles prefers a
		                	// stream whose commentary type matches the saved SCOM_TYPE, else the
		                	// first typed stream.
		                	if("audio".equals(stateMap.get("lastStream")) && "ACOM".equals(stateMap.get("audioSetting")) && "SCOM".equals(subtitleType)){
		                        // Check if there is one with the subtitle type from previous.
		                        String SCOM_TYPE = (String) stateMap.get("SCOM_TYPE");
		                        // With no saved SCOM_TYPE, control falls through to the first
		                        // typed stream.
		                        if ( SCOM_TYPE != null){
		                            List dupTypeSubTypes = checkSubsCommentaryType(SCOM_TYPE, typedSubTypes);
		                            if(dupTypeSubTypes.size() > 0){
		                                return (SubtitleStream) dupTypeSubTypes.get(0);
		                            }else{
		                                return  (SubtitleStream) typedSubTypes.get(0);
		                            }
		                        }
		                      
		                    }

		                	// The first match in stream order wins.
		                	return (SubtitleStream) typedSubTypes.get(0);
		                }else{
		               		// No stream has the wanted setting, so the default stream is returned
		               		// with the flag off.
		               		subtitleFlagSet = false;
		                    return playList.getSubtitleStreams()[defaultSubtitles-1];
		               	}
      	    			
               }else{
               			// No candidate at all: the flag is turned off, the default number is
               			// recorded, and null comes back.
               			updateSubtitleFlag(false);
               			subtitleSet = defaultSubtitles;
               }
      	    
    	}
    	
    	return null;
    }
    
    /**
     * Valid whenever the playlist chosen by getPlaylist is found.
     */
    public boolean isValid(){
        return getPlaylist() != null;
    }
    
    // the disc's forced trailers, those of its international release in INTL_FORCED_TRAILER
    protected Playlist getPlaylist() {
		// The state name is compared exactly, so any other name uses the FR playlist.
		return PlaylistManager.getInstance().getPlaylistByName("INTL_FORCED_TRAILER".equals(stateName) ? "SF_ForcedTrailers_INTL_0" : "SF_ForcedTrailers_FR_0");
	}
    
    /**
     * Does nothing until the state's media has started. After that it compares the player's
     * subtitle number and flag with the recorded ones, and acts only when either differs.
     */
    public void saveCurrentSubtitlesSettings(HashMap stateMap){
    	if(stateMediaStarted){
    	    	 Playlist playList =  getPlaylist();
    	    	if(playList!=null && playList.getSubtitleStreams().length>0){
            		int currentSubtitle = MediaPlayer.getInstance().getSubtitle();
            		// The previous number is kept so onSubtitleChanged receives the value from
            		// before the update.
            		int oldSubtitleSet = subtitleSet;
            	
            		if(currentSubtitle!=subtitleSet || subtitleFlagSet!=MediaPlayer.getInstance().getSubtitleFlag()){
            		   
            			Logger.log("current subtite:"+currentSubtitle+" subtitleSet:"+subtitleSet,50);
            			
            			// Update the subtitle.
            			subtitleSet = currentSubtitle;
            		    // Update the settings.
            			// Check if it is registered subtitle stream.
            			if(playList.getSubtitleStreams().length>0 && persistPlayerChanges ){
            				stateMap.put("lastStream", "subtitle");
            				stateMap.put("subsSet", "YES");
            				// subtitleSet is 1-based, so a number no greater than the array length
            				// keeps index subtitleSet-1 in range.
            				if(playList.getSubtitleStreams().length>=subtitleSet){
            					persistSubtitleSettingsToStatemap(stateMap,playList.getSubtitleStreams()[subtitleSet-1]);
            				}
            			}       
            			// Notify the subtitle change callback with the previous subtitle.
            			onSubtitleChanged(oldSubtitleSet);
            			// The change is recorded under this state's name.
            			MenuManager.getInstance().recordEvent(stateName,"onSubtitleChange");	
            		}
                }
    	}
	}
    
    public void playlist_onMediaEnd(Object eventSource, Object customData) {
        // Runs before the base media-end handling; the body is empty here, so only an override
        // would do any work.
        vamExitPatching();
        super.playlist_onMediaEnd(eventSource, customData);
    }

    public void vamExitPatching(){
    }
    
    protected void setForcedTrailerStreams(int currentTitle){
    	
	      // All title lookups below use title 0, whatever argument was passed.
	      currentTitle = 0;

          String currentAudioLanguage = ConfigStore.getInstance().getAudioLanguage(true);
          
          String currentSubsLanguage = ConfigStore.getInstance().getSubtitleLanguage(true);
          // The disc's default audio language for title 0; it may be null.
          String theatricAudio = getAudLang(currentTitle); // default language in bd
          
          boolean subDubSameLanuage = false;
          boolean foundForcedDub = false;
          boolean foundForcedSubs = false;
          // The type keys are fixed to ADLG and SDLG, which the branches below fill.
          App.getInstance().setValue("audioSetting", "ADLG");
          App.getInstance().setValue("subType", "SDLG");
          // Check the audio language.
          if(hasAudioStreamWithRegion(currentAudioLanguage,"DM"))
          	foundForcedDub = true;
          // Check the subtitle language.
          if(hasSubtitleStreamWithRegion(currentSubsLanguage,"DM"))
          	foundForcedSubs = true;
          
          // True when a DM-region subtitle exists in the chosen audio language.
          if(hasSubtitleStreamWithRegion(currentAudioLanguage,"DM"))
                subDubSameLanuage = true;

          // True only for English subtitles over a disc whose default audio is known and not
          // English. For example, default audio fra and subtitles eng give true.
          boolean alternateSub_SubLannguge = false;
          if(currentSubsLanguage.equals("eng")){
              if(theatricAudio != null && !theatricAudio.equals("eng"))
                      alternateSub_SubLannguge = true;
          }

          // ADLG gets the chosen language if a DM-region audio stream exists, otherwise the disc
          // default when there is one.
          if(foundForcedDub){
        	  App.getInstance().setValue("ADLG", currentAudioLanguage);
          }else{
        	  // Default if can't find it.
        	  String defaultAudio = getAudLang(currentTitle);
        	  if(defaultAudio!=null)
        		  App.getInstance().setValue("ADLG", defaultAudio);
          }
          
          // subFlag is reset to "false" first, and later steps only ever set it to "true".
          App.getInstance().setValue("subFlag", "false");
          // If there is forced dub, there should only be forced subtitle.
          if(foundForcedDub){
        	 // With a forced dub, forced subtitles in that language are tried first, then the
        	 // general subtitle rules.
        	 if(!setForcedSubs(currentAudioLanguage)){
        		 setSubs(currentAudioLanguage, currentSubsLanguage, foundForcedSubs, alternateSub_SubLannguge);
        	 }
          }else if(subDubSameLanuage){
        	  // A DM subtitle in the audio language is chosen. The flag turns on for non-English
        	  // audio, or for English audio when the alternate case applies.
        	  App.getInstance().setValue("SDLG", currentAudioLanguage);
        	  if(!currentAudioLanguage.equals("eng") || alternateSub_SubLannguge)
        		  App.getInstance().setValue("subFlag", "true");
          }else if(currentAudioLanguage.equals(getAudLangFromFeature(currentTitle))){
        	  // Audio that matches the feature's audio language tries forced subtitles first, as
        	  // for a forced dub.
        	  if(!setForcedSubs(currentAudioLanguage)){
        		  setSubs(currentAudioLanguage, currentSubsLanguage, foundForcedSubs, alternateSub_SubLannguge);
        	  }
          }else{
        	  // Every other case uses the general subtitle rules.
        	  setSubs(currentAudioLanguage, currentSubsLanguage, foundForcedSubs, alternateSub_SubLannguge);
          }
    }
    
    protected void setSubs(String currentAudioLanguage, String currentSubsLanguage, 
    		boolean foundForcedSubs, boolean alternateSub_SubLannguge){
    	// Use the forced subtitle language if there is one, else the disc's default subtitle language.
   	  if(foundForcedSubs){
	      	App.getInstance().setValue("SDLG", currentSubsLanguage);
	      	// The flag turns on only when subtitle and audio languages differ and the subtitle is
	      	// not English, unless the alternate case applies. For example, audio deu with subs fra
	      	// gives true, and audio fra with subs eng without the alternate case gives false.
	      	if(!currentAudioLanguage.equals(currentSubsLanguage) && (!currentSubsLanguage.equals("eng") || alternateSub_SubLannguge))
	      		App.getInstance().setValue("subFlag", "true");
	    }else{
  		  // Title 0's subtitle language; nothing is written when it is null.
  		  String theatricSubtitle = getSubsLang(0);
  		  if(theatricSubtitle!=null)
  		     App.getInstance().setValue("SDLG", theatricSubtitle);
  	   }
    }

    
    /**
     * TXT is tried before DUB, both in the DM region. A TXT match leaves subFlag unchanged, a DUB
     * match turns it on, and with no match nothing is written and false is returned.
     */
    protected boolean setForcedSubs(String forceLanguage){
        if(hasSubtitleStreamWithSetting("TXT",forceLanguage,"DM")){
			App.getInstance().setValue("subSetting", "TXT");
			App.getInstance().setValue("SDLG", forceLanguage);
			return true;
		}else if(hasSubtitleStreamWithSetting("DUB",forceLanguage,"DM")){
			App.getInstance().setValue("subSetting", "DUB");
			App.getInstance().setValue("SDLG", forceLanguage);
            App.getInstance().setValue("subFlag", "true");
            return true;
		}else{
		        return false;
		}
    }
    
    // Override the function.
    protected List checkSubsLanguage(String strLanguage,List  audios){
        
        // A new list is built, so the input list is left unchanged.
        List results = new ArrayList();
        
        for(int i=0;i<audios.size();i++){
            
            Stream subtitleStream = ((SubtitleStream) audios.get(i));
            // A "cat" request also accepts Spanish streams. For example, streams spa, cat and eng
            // asked for "cat" give spa and cat, in their original order.
            if(subtitleStream.language.equals(strLanguage)||(subtitleStream.language.equals("spa") && strLanguage.equals("cat")))
                results.add(((SubtitleStream) audios.get(i)));
        }
        return results;
    }
    
    // Override the function.
    protected List checkLanguage(String strLanguage, List  audios){
        // Same matching as checkSubsLanguage, applied to audio streams.
        List results = new ArrayList();
        
        for(int i=0;i<audios.size();i++){
             Stream audioStream = ((AudioStream) audios.get(i));
            // Catalan falls back to Spanish audio in the same way.
            if(audioStream.language.equals(strLanguage)||(audioStream.language.equals("spa") && strLanguage.equals("cat")))
                results.add(((AudioStream) audios.get(i)));
        }
        return results;
    }
    
    
    /**
     * Reports a change against the snapshot, skipping snapshot fields that are null. An incoming
     * region of "DM" never counts as a change: saved fra/FR against fra/DM gives false.
     */
    public boolean isSurfed(String currentAudLang, String currentAudRegion,
    		String currentSubLang,String currentSubRegion, boolean currentSubFlag){
    	
    	if(this.currentAudLang !=null && !this.currentAudLang.equals(currentAudLang)){
    		return true;
    	}else if(this.currentAudRegion!=null && !currentAudRegion.equals("DM") && !this.currentAudRegion.equals(currentAudRegion)){
    		return true;
    	}else if(this.currentSubLang!=null && !this.currentSubLang.equals(currentSubLang)){
    		return true;
    	}else if(this.currentSubRegion!=null && !currentSubRegion.equals("DM") && !this.currentSubRegion.equals(currentSubRegion)){
    		return true;
    	}else if(this.currentSubFlag!=currentSubFlag){
    		return true;
    	}
    	
    	return false;
    }
    
    /**
     * When not playing, values come from App; when playing, they come from the player's current
     * streams and may set surfedFlag. The snapshot is written only when not playing or after a
     * change has been seen.
     */
    public void saveForcedTrailersSettings(boolean isPlaying){
    	
    	String currentAudLang = null;
        String currentAudRegion = null;
        String currentSubLang = null;
        String currentSubRegion = null;
        int currentTitle = 0;
        boolean currentSubFlag = false;
        
        if(isPlaying){
    	    Stream currentAudioStream = getCurrentAudioStream();
		    Stream currentSubsStream = getCurrentSubsStream();
		    currentSubFlag = MediaPlayer.getInstance().getSubtitleFlag();
		    // Both streams must resolve before any value or the surf check is taken.
		    if(currentAudioStream!=null && currentSubsStream!=null){
		      currentAudLang = currentAudioStream.language;
		      currentAudRegion = currentAudioStream.streamLanguageRegion;
		      currentSubLang = currentSubsStream.language ;
		      currentSubRegion = currentSubsStream.streamLanguageRegion;
		      
		      // The check stops once a change has been seen, so surfedFlag stays true from then
		      // on.
		      if(!surfedFlag){
	    		   surfedFlag = isSurfed(currentAudLang,currentAudRegion,currentSubLang,currentSubRegion,currentSubFlag);
	    	  }
		    }
        }else{
           currentAudLang = (String) App.getInstance().getValue("ADLG");
           currentAudRegion = (String) App.getInstance().getValue("AREG");
           currentSubLang = (String) App.getInstance().getValue("SDLG");
           currentSubRegion = (String) App.getInstance().getValue("SREG");
           // Only the exact string "true" gives true; any other value gives false.
           String subFlag = (String) App.getInstance().getValue("subFlag");
           if(subFlag.equals("true"))
        	 currentSubFlag = true;
           else
        	 currentSubFlag = false;
        }
    	
    	
    	// While playing, nothing is saved until the user has changed a stream.
    	if(!isPlaying || this.surfedFlag){
    		// Only continues if the user has surfed the audio streams.
    		if(currentAudLang != null && currentAudRegion != null){
    		    	this.currentAudLang = currentAudLang;
    		        this.currentAudRegion = currentAudRegion;
    		}
        
	        if(currentSubLang != null && currentSubRegion != null){
	        	    this.currentSubLang = currentSubLang;
	                this.currentSubRegion = currentSubRegion;
	        }
	        // The flag is stored without a null check because it is always a boolean.
	        this.currentSubFlag = currentSubFlag;
    	}
    }
    
    /**
     * Needs a complete snapshot and a detected change. It writes the audio and subtitle values and
     * the flag back into App, then calls save, and returns true only when it wrote them.
     */
    public boolean restoreForcedSettings(){
    	
    	// Will restore the old Forced Settings here.
    	if(currentAudLang != null && currentAudRegion != null &&
    	   currentSubLang!=null && currentSubRegion!=null){
    		
    		// Without a change during playback nothing is restored, even with a full snapshot.
    		if(!surfedFlag){
    			// Disable the restore function.
    			return false;
    		}
    		
        	App.getInstance().setValue("audioSetting", "ADLG");
        	App.getInstance().setValue("ADLG",currentAudLang);
        	// A DM region is not written back, so the existing AREG value is kept.
        	if(!currentAudRegion.equals("DM"))
        	    App.getInstance().setValue("AREG",currentAudRegion);
        
        	App.getInstance().setValue("subType", "SDLG");
        	App.getInstance().setValue("SDLG",currentSubLang);
        	// The same rule keeps the existing SREG when the saved region is DM.
        	if(!currentSubRegion.equals("DM"))
          	    App.getInstance().setValue("SREG",currentSubRegion);
        	
        	App.getInstance().setValue("subFlag", currentSubFlag ? "true" : "false");
        	// Stores the restored values through App's save.
        	App.getInstance().save();
        	
        	return true;
    	}
    	
    	return false;
    }
    
    /**
     * Finds the disc playlist whose id matches the player's current playlist, then looks in the
     * first angle of its first play item for the primary audio stream with the configured number.
     * It returns null if there is no match or if any exception is thrown.
     */
    public AudioStream getCurrentAudioStream(){
    	 AudioStream currentStream = null;
    	 try{
    	 int currentAudio = ConfigStore.getInstance().getAudioStreamNumber();
    	 int currentPlaylistNumber = MediaPlayer.getInstance().getPlaylist();
    	     	 
    	 // Get the audio stream.
    	 PlayList [] playLists = PlaylistStore.objFromBin.Disc[0].PlayList;
    	 for (int i = 0;  i < playLists.length; i++){
        	 if(playLists[i].id == currentPlaylistNumber){
        		 if(playLists[i].PlayItem.length > 0){
        		     AudioStream [] audioStreams = playLists[i].PlayItem[0].Angle[0].PrimaryAudioStream;
        		     for(int j = 0;  j < audioStreams.length; j++){
        			     if(audioStreams[j].number == currentAudio){
        				    currentStream = audioStreams[j];
        				    return currentStream;
        			     }
        		     }
        		 }
        	 }
         }
    	 }catch(Exception e){e.printStackTrace();}
    	 return null;
    }
    
    /**
     * Works like getCurrentAudioStream, but matches the configured subtitle number among the
     * PG/text subtitle streams.
     */
    public SubtitleStream getCurrentSubsStream(){
        SubtitleStream currentStream = null;
        try{
        int currentSubtitle = ConfigStore.getInstance().getSubtitleStreamNumber();
        int currentPlaylistNumber = MediaPlayer.getInstance().getPlaylist();
        
        // Get the Subtitle stream.
        PlayList [] playLists = PlaylistStore.objFromBin.Disc[0].PlayList;
        for (int i = 0;  i < playLists.length; i++){
           if(playLists[i].id == currentPlaylistNumber){
               if(playLists[i].PlayItem.length > 0){
                   SubtitleStream [] subtitleStreams = playLists[i].PlayItem[0].Angle[0].PGtextSTStream;
                   for(int j = 0;  j < subtitleStreams.length; j++){
                       if(subtitleStreams[j].number == currentSubtitle){
                           currentStream = subtitleStreams[j];
                           return currentStream;
                       }
                   }
               }
           }
        }
        }catch(Exception e){e.printStackTrace();}
        return null;
   }
}
