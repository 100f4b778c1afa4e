/*
 * Turns audio and subtitle choices into entries in a shared preferences map and picks matching
 * streams from a list. The two apply methods parse an underscore-separated setting, write the
 * stream type, language, region and flags into prefs, and push audio region and codec to App;
 * findAudioStream and findSubtitleStream later read those same keys and App values to choose a
 * stream. Selecting commentary audio stores the prior audio and subtitle state under *_back keys,
 * which restoreAudioBackup and restoreSubtitleBackup consume to undo it. Checks on the
 * japaneseTitle pref and the "_jpn" menu language override several of these paths.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.StringTokenizer;

public class SubtitleAudioSelector extends StreamPreferences {

   /**
    * Expects settings to be "none" or a language code followed by optional "_"-separated tokens;
    * null throws at the equals check and an empty string throws NoSuchElementException from the
    * first nextToken. Example: if StreamKit classifies the tokens of "ENG_SCOM_SDH" as stream type
    * and subtitle setting, prefs end with subType SCOM, subSetting SDH, SREG "DM" and SCOM ->
    * "eng".
    */
   public void applySubtitleSetting(HashMap prefs, String settings) {
      final String KEEPCOMSTATUS = "keepPreComOnchange";
      prefs.put("subsSet", "YES");
      // Unless keepPreComOnchange is YES, a direct subtitle choice discards the type, setting and
      // flag backups, so a later restore from commentary cannot bring those three values back.
      if (!"YES".equals(prefs.get(KEEPCOMSTATUS))) {
         clearSubtitleBackups(prefs);
      }
      if (settings.equals("none")) {
         prefs.put("subFlag", "false");
         // With subtitles off the playlist is still scanned, so subType and subSetting reflect a
         // stream the playlist offers; subFlag stays false because chooseSubtitleFromPlaylist
         // never writes it.
         chooseSubtitleFromPlaylist(prefs);
         return;
      }

      prefs.put("lastStream", "subtitle");
      // Clears the COMMENTARY_RESTORE marker that restoreSubtitleBackup sets, since the value now
      // comes from the settings string.
      prefs.remove("COMMENTARY_RESTORE");
      String streamType = "SDLG";
      String language = "";
      String subtitleSetting = "NOR";
      String region = null;

      StringTokenizer tokens = new StringTokenizer(settings, "_", false);
      language = tokens.nextToken().toLowerCase();
      // getDefaultRegionCodeForLanguage always returns "DM", which both find methods treat as
      // matching any region; a region token later in the string replaces it.
      region = getDefaultRegionCodeForLanguage(language);
      while (tokens.hasMoreTokens()) {
         String temp = tokens.nextToken();
         // Each token is tested in this order and goes to the first category that accepts it;
         // tokens no category accepts are ignored, and a repeated category keeps the last token.
         if (StreamKit.getInstance().isStreamType(temp)) {
            streamType = temp;
         } else if (StreamKit.getInstance().isSubtitleSetting(temp)) {
            subtitleSetting = temp;
         } else if (StreamKit.getInstance().isRegionCode(temp)) {
            region = temp;
         }
      }

      prefs.put("subFlag", "true");
      prefs.put("subSetting", subtitleSetting);
      prefs.put("subType", streamType);
      prefs.put("SREG", region);
      // The language is stored under the key named by the stream type (for example "SDLG" ->
      // "eng"), which is where findSubtitleStream looks it up via subType.
      prefs.put(streamType, language);

      // make sure we save the correct commentary track
      if (streamType.equals("SDLG")) {
         // Only dialogue subtitles copy their language to SCOM; choosing SCOM itself already wrote
         // that key on the line above.
         prefs.put("SCOM", language);
      }
   }

   /**
    * Picks a subtitle stream from the current playlist and writes its details into prefs without
    * touching subFlag. subType is reset to SDLG first, so that value remains when no playlist or
    * suitable stream is found. prefs must hold audioSetting, otherwise the ACOM check throws.
    */
   private void chooseSubtitleFromPlaylist(HashMap prefs) {
      int selectedNormalSub = -1;
      int selectedSCOM = -1;
      int selectedCommMatch = -1;
      String audioSetting = null;
      String desiredCommType = null;
      String currentAudioLanguage = null;
      prefs.put("subType", "SDLG");
      audioSetting = (String) prefs.get("audioSetting");
      desiredCommType = (String) prefs.get("COM_TYPE");
      currentAudioLanguage = (String) prefs.get(audioSetting);
      // The playlist is looked up again by the name of the current state's playlist; a null result
      // leaves only the SDLG reset in place.
      Playlist currentPlaylist = PlaylistManager.getInstance().getPlaylistByName(App.getInstance().getCurrentState().getPlaylist().getName());
      if (currentPlaylist == null) {
         return;
      }
      if (audioSetting.equals("ACOM")) {
         // search through subtitle streams
         SubtitleStream[] subtitleStreams = currentPlaylist.getSubtitleStreams();
         if (subtitleStreams != null && subtitleStreams.length > 0) {
            // One pass records three first-occurrence indexes: the first NOR or SDH stream, the
            // first SCOM stream, and the first SCOM stream whose commentaryType equals COM_TYPE.
            for (int index = 0; index < subtitleStreams.length; index++) {
               if ((subtitleStreams[index].subtitleStreamSetting.equals("NOR") || subtitleStreams[index].subtitleStreamSetting
                  .equals("SDH")) && selectedNormalSub == -1) {
                  selectedNormalSub = index;
               }
               if (subtitleStreams[index].streamType.equals("SCOM")) {
                  if (selectedSCOM == -1) {
                     selectedSCOM = index;
                  }
                  if (desiredCommType != null
                     && subtitleStreams[index].commentaryType != null
                     && subtitleStreams[index].commentaryType.equals(desiredCommType)
                     && selectedCommMatch == -1) {
                     selectedCommMatch = index;
                  }
               }
            }
         }
         // Priority is commentary-type match, then any commentary, then normal or SDH. Example:
         // streams [NOR, SCOM type A, SCOM type B] with COM_TYPE B give selectedNormalSub 0,
         // selectedSCOM 1 and selectedCommMatch 2, so index 2 is chosen.
         int selected = -1;
         if (selectedCommMatch != -1) {
            // we have a Commentary match
            selected = selectedCommMatch;
         } else if (selectedSCOM != -1 && selectedCommMatch == -1) {
            // we will use the first COM that we find
            selected = selectedSCOM;
         } else {
            // otherwise, we will use a normal or SDH subtitle
            selected = selectedNormalSub;
         }
         // selected stays -1 when the array is null or empty, so the array is never indexed in
         // that case.
         SubtitleStream s = selected != -1 ? subtitleStreams[selected] : null;
         if (s != null) {
            prefs.put("subSetting", s.subtitleStreamSetting);
            prefs.put("subType", s.streamType);
            prefs.put("SREG", s.streamLanguageRegion);
            prefs.put(s.streamType, s.language);
            if (s.streamType.equals("SCOM") && s.commentaryType != null) {
               prefs.put("SCOM_TYPE", s.commentaryType);
            }
         }
      } else if ("eng".equals(currentAudioLanguage)) {
         // For English audio only the first subtitle stream is examined, and the only change is
         // subSetting becoming SDH when that stream is English SDH.
         SubtitleStream[] subtitleStreams = currentPlaylist.getSubtitleStreams();
         if (subtitleStreams != null && subtitleStreams.length > 0) {
            // get the first subtitle stream
            SubtitleStream s = subtitleStreams[0];
            if ("eng".equals(s.language) && "SDH".equals(s.subtitleStreamSetting)) {
               prefs.put("subSetting", "SDH");
            }
         }
      }
   }

   public String getDefaultRegionCodeForLanguage(String language) {
      return "DM";
   }

   /**
    * Removes only the type, setting and flag backups; lang_back and lang_reg_back stay in prefs.
    */
   public void clearSubtitleBackups(HashMap prefs) {
      prefs.remove("subType_back");
      prefs.remove("subSetting_back");
      prefs.remove("subFlag_back");
   }

   /**
    * Parses settings like applySubtitleSetting, with audio codec and commentary type tokens in
    * place of subtitle settings, then reconciles subtitles with the new audio. The previous audio
    * setting and its language come from App's value store, not prefs, and the setting must be
    * non-null. Defaults are ADLG, AC3, region "DM" and no commentary type.
    */
   public void applyAudioSetting(HashMap prefs, String settings) {
      final String KEEPCOMSTATUS = "keepPreComOnchange";
      int defaultSubtitles = 0;
      String oldAudioSetting = (String) App.getInstance().getValue("audioSetting");
      String oldAudioLanguage = (String) App.getInstance().getValue(oldAudioSetting);

      prefs.put("audioSet", "YES");
      prefs.put("lastStream", "audio");

      /** LANGUAGE setup */
      String streamType = "ADLG";
      String language = "";
      String audioType = "AC3";
      String audioRegion = null;
      String commentaryType = null;

      StringTokenizer tokens = new StringTokenizer(settings, "_", false);
      language = tokens.nextToken().toLowerCase();
      audioRegion = getDefaultRegionCodeForLanguage(language);
      while (tokens.hasMoreTokens()) {
         String temp = tokens.nextToken();
         if (StreamKit.getInstance().isStreamType(temp)) {
            streamType = temp;
         } else if (StreamKit.getInstance().isAudioCodec(temp)) {
            audioType = temp;
         } else if (StreamKit.getInstance().isRegionCode(temp)) {
            audioRegion = temp;
         } else if (StreamKit.getInstance().isCommentaryType(temp)) {
            commentaryType = temp;
         }
      }

      prefs.put("audioSetting", streamType);
      // COM_TYPE is overwritten on every call and becomes null when no commentary token is
      // present; chooseSubtitleFromPlaylist and isCommentaryMismatch read it.
      prefs.put("COM_TYPE", commentaryType);
      prefs.put(streamType, language);

      if (oldAudioSetting.equals("ACOM") && !streamType.equals("ACOM")
         && ((String) App.getInstance().getValue("subType")).equals("SCOM")) {
         inJapaneseMenus(prefs);
      }

      // commentary subtitles are turned off when a non-English, non-commentary audio track is chosen
      if (!inJapaneseMenus(prefs)) {
         // The language is compared first, so subType is only read, and must then be present, for
         // non-English audio; saveComm set to YES keeps commentary subtitles on.
         if (!language.equals("eng") && prefs.get("subType").equals("SCOM")
            && !streamType.equals("ACOM")) {
            if (!"YES".equals(prefs.get("saveComm"))) {
               if (defaultSubtitles == 0) {
                  prefs.put("subFlag", "false");
                  // Dialogue, commentary and STRI subtitle languages all follow the new audio
                  // language, so whichever of these types is active later resolves to it in
                  // findSubtitleStream.
                  prefs.put("SDLG", language);
                  prefs.put("SCOM", language);
                  prefs.put("STRI", language);
               }
            }
         }
      }

      // if what is being selected is not "ACOM", then we set the ACOM and ADLG
      // language to be what is being selected.
      if (!streamType.equals("ACOM")) {
         prefs.put("ACOM", language);
         prefs.put("ACOM_AREG", audioRegion);
         prefs.put("ADLG", language);
         prefs.put("ADLG_AREG", audioRegion);
         // The pending values are replaced only when both are already non-null; this call never
         // starts a pending change on its own.
         if (PlaybackManager.pendingSubType != null && PlaybackManager.pendingSubFlag != null) {
            PlaybackManager.pendingSubType = streamType;
            PlaybackManager.pendingSubFlag = language;
         }
      }
      // These reads happen before the branches below change subType, so they capture the subtitle
      // state as it was before commentary handling.
      String backupSubtitleType = (String) prefs.get("subType");
      String backupSubtitleTypeOld = (String) prefs.get("subType_back");
      String backupSubtitleSettingOld = (String) prefs.get("subSetting_back");
      String backupLanguageOld = (String) prefs.get("lang_back");
      String backupRegionOld = (String) prefs.get("lang_reg_back");
      @SuppressWarnings("unused")
      boolean commentaryOnFeature = ((String) prefs.get("subType"))
         .equals("SCOM");
      if (streamType.equals("ACOM")) {
         PlaybackState2 aSelector = App.getInstance().getState("MAIN_FEATURE");
         String currentStreamType = (String) prefs.get("subType");
         String oldSubtitleFlag = (String) prefs.get("subFlag");
         String oldSubtitleLanguage = App.getInstance().getSubtitleLanguage();
         String oldSubtitleRegion = (String) prefs.get("SREG");

         // The audio backup is written only when arriving from non-commentary audio, so picking a
         // second commentary track keeps the original audio; audioSetting_back and lang_aud_back
         // are the keys restoreAudioBackup reads.
         if (!"ACOM".equals(oldAudioSetting)) {
            // back stores before entering the comm menu.
            App.getInstance().putValue("audioSetting_back", oldAudioSetting);
            App.getInstance().putValue("lang_aud_back", oldAudioLanguage);
         }

         // Commentary subtitles are tried in order: Japanese SCOM in region "DM" in Japanese
         // menus, then SCOM in the previous non-English audio language, then SCOM in the current
         // subtitle language if subtitles are already on; only the first two force subFlag to
         // true.
         if (inJapaneseMenus(prefs) && aSelector.hasSubtitleStream("SCOM", "jpn", "DM")) {
            prefs.put("subType", "SCOM");
            prefs.put("SCOM", "jpn");
            prefs.put("subFlag", "true");
         } else if (!oldAudioLanguage.equals("eng")
            && aSelector.hasSubtitleStream("SCOM", oldAudioLanguage, oldSubtitleRegion, true)) {
            prefs.put("subType", "SCOM");
            prefs.put("SCOM", oldAudioLanguage);
            prefs.put("subFlag", "true");
         } else if (App.getInstance().getSubtitleFlag()
            && aSelector.hasSubtitleStream("SCOM", oldSubtitleLanguage, oldSubtitleRegion)) {
            prefs.put("subType", "SCOM");
            prefs.put("SCOM", oldSubtitleLanguage);
         } else {
            // do nothing...we can't honor their desire to have commentary
            // turned on
         }
         // remember the previous subtitle state so it can be restored
         // when leaving commentary.
         SubtitleStream currentStream = ((AudioSubtitleSelector) App
            .getInstance().getState("MAIN_FEATURE")).getCurrentSubtitleObject();
         // only back up a subtitle state that is not commentary
         if (!currentStreamType.equals("SCOM")
            && currentStream != null
            && !currentStream.isForcedOnly) {
            // keep the back store from before but update the 'front' store
            prefs.put("subType_back", currentStreamType);
            // currentStreamType and the flag, language and region were read before the SCOM switch
            // above, so this backup records the subtitle state from before commentary.
            prefs.put("subFlag_back", oldSubtitleFlag);
            prefs.put("lang_back", oldSubtitleLanguage);
            prefs.put("lang_reg_back", oldSubtitleRegion);
            prefs.put("subSetting_back", prefs.get("subSetting"));
         }
      } else {
         // isJapaneseScomOverride leaves commentary subtitles in place; otherwise leaving
         // commentary audio restores the backup language, region and setting (only with
         // keepPreComOnchange YES and all four backups present) and then moves SCOM subtitles to
         // SDLG in the current subtitle language. backupSubtitleType must be non-null here.
         if (!(isJapaneseScomOverride(prefs))) {
            if (defaultSubtitles == 0) {
               if (backupSubtitleType.equals("SCOM")
                  && ("YES".equals(prefs.get(KEEPCOMSTATUS)))) {
                  if (backupSubtitleTypeOld != null) {
                     if (backupLanguageOld != null) {
                        if (backupRegionOld != null) {
                           if (backupSubtitleSettingOld != null) {
                              // The backup language goes under the backed-up type's key, but
                              // subType itself is not restored; the SCOM check below sets it to
                              // SDLG.
                              prefs.put(backupSubtitleTypeOld, backupLanguageOld);
                              prefs.put("SREG", backupRegionOld);
                              prefs.put("subSetting", backupSubtitleSettingOld);
                           }
                        }
                     }
                  }
               }
               if ("SCOM".equals(backupSubtitleType)) {
                  String sLang = App.getInstance().getSubtitleLanguage();
                  prefs.put("subType", "SDLG");
                  prefs.put("SDLG", sLang);
               }
            }
         }
      }
      // Checked after all branches, so with turnOffSubsWithDESAudio set to YES an ADES selection
      // ends with subFlag false whatever was restored above.
      if ("YES".equals((String) prefs.get("turnOffSubsWithDESAudio"))
         && "ADES".equals(streamType)) {
         prefs.put("subFlag", "false");
      }

      // Region and codec go to App rather than prefs; findAudioStream reads them back from App, so
      // this must run before a stream is looked up.
      App.getInstance().setAudioRegion(audioRegion);
      App.getInstance().setAudioCodec(audioType);
   }

   /**
    * Removes the five backup keys up front, so they are gone even when the method returns early.
    * aboutToSetAudio gates most writes: with it false only subType is restored, plus subFlag and
    * subSetting when English ADLG audio is set and the MAIN_FEATURE state's current subtitle is
    * SCOM.
    */
   protected void restoreSubtitleBackup(boolean aboutToSetAudio, HashMap prefs) {
      String subType = (String) prefs.remove("subType_back");
      String subSetting = (String) prefs.remove("subSetting_back");
      String subFlag = (String) prefs.remove("subFlag_back");
      String lang = (String) prefs.remove("lang_back");
      String region = (String) prefs.remove("lang_reg_back");
      String japaneseLogic = (String) prefs.get("DISABLE_COM_BYPASS_JPN_LOGIC");
      boolean disableJapaneseLogic = japaneseLogic != null ? japaneseLogic.equals("YES") : false;

      if (!aboutToSetAudio && isJapaneseScomOverride(prefs)) {
         return;
      }
      String audioType = App.getInstance().getAudioSetting();
      String lang_aud = (String) prefs.get(audioType);

      // If any of the type, setting or flag backups is missing while audio is not commentary, the
      // restore is abandoned: subtitles go off and a stream is re-picked from the playlist.
      if (aboutToSetAudio && !audioType.equals("ACOM")
         && (subType == null || subSetting == null || subFlag == null)) {
         prefs.put("subFlag", "false");
         chooseSubtitleFromPlaylist(prefs);
         return;
      }

      if (subType != null) {
         prefs.put("subType", subType);
         if (aboutToSetAudio) {
            prefs.put("lastStream", "subtitle");
            prefs.put("COMMENTARY_RESTORE", "YES");
            // Language and region come back only when keepPreComOnchange is YES and both backups
            // exist.
            if (("YES".equals(prefs.get("keepPreComOnchange")))) {
               if (lang != null && region != null) {
                  prefs.put(subType, lang);
                  prefs.put("SREG", region);
               }
            }
         }
      }
      if (subSetting != null) {
         if (aboutToSetAudio) {
            prefs.put("subSetting", subSetting);

         }
      }
      // The condition below groups as (ADLG and English) or saveComm YES, because && binds tighter
      // than ||.
      if (subFlag != null) {
         // keep the subtitle flag status when the English dialogue audio track is selected
         if ("ADLG".equals(audioType) && "eng".equals(lang_aud)
            || "YES".equals(prefs.get("saveComm"))) {

            PlaybackState2 aSelector = App.getInstance()
               .getState("MAIN_FEATURE");
            // A missing MAIN_FEATURE state or subtitle object counts the same as a non-SCOM
            // subtitle.
            if (aSelector == null
               || aSelector.getCurrentSubtitleObject() == null
               || !"SCOM".equals(aSelector.getCurrentSubtitleObject().streamType)) {
               if (aboutToSetAudio) {
                  prefs.put("subFlag", subFlag);
               }
            } else {
               if ("ADLG".equals(audioType) && "eng".equals(lang_aud)) {
                  prefs.put("subFlag", subFlag);
                  prefs.put("subSetting", subSetting);
               }
            }
         } else {
            // For other audio, keepPreComOnchange restores the flag unless isCommentaryMismatch
            // says otherwise; without it subtitles are switched off.
            if (aboutToSetAudio) {
               if (("YES".equals(prefs.get("keepPreComOnchange")))) {
                  if (!isCommentaryMismatch(prefs)) {
                     prefs.put("subFlag", subFlag);
                  }
               } else {
                  prefs.put("subFlag", "false");
               }
            }
         }
      }

   }

   /**
    * Returns true only when subFlag is not "true", audio is ACOM, and COM_TYPE is set but differs
    * from SCOM_TYPE, a null SCOM_TYPE counting as different. Example: subFlag "false", ACOM,
    * COM_TYPE "A" and SCOM_TYPE "B" give true. prefs must hold subFlag and audioSetting.
    */
   private boolean isCommentaryMismatch(HashMap prefs) {
      boolean subflag = ((String) prefs.get("subFlag"))
         .equals("true");
      String audioSetting = (String) prefs.get("audioSetting");
      String Scom_TYPE = (String) prefs.get("COM_TYPE");
      String SCOM = (String) prefs.get("SCOM_TYPE");

      if (!subflag && audioSetting.equals("ACOM") && (Scom_TYPE != null)) {
         if (!Scom_TYPE.equals(SCOM)) {
            /**
             * do not save the subtitles back store due to the audio track
             * change.
             */
            return true;
         }
      }
      return false;
   }

   /**
    * Leaves commentary audio: restores audioSetting_back and lang_aud_back (ADLG when no setting
    * was saved), then applies either the Japanese-menu combination or the subtitle backup, and
    * finally syncs ACOM with App's current audio. DISABLE_COM_SUB_ONLY and
    * DISABLE_COM_BYPASS_JPN_LOGIC are removed, so each affects a single call.
    */
   public void restoreAudioBackup(HashMap prefs) {
      App.getInstance().putValue("disableFeatureCommentary", "YES");
      // With DISABLE_COM_SUB_ONLY set to YES, audio is left unchanged and only the subtitle backup
      // is restored.
      String disableAudio = (String) prefs.remove("DISABLE_COM_SUB_ONLY");
      boolean disableCommentaryAudioOnly = disableAudio != null ? disableAudio.equals("YES") : false;
      String japaneseLogic = (String) prefs.get("DISABLE_COM_BYPASS_JPN_LOGIC");
      boolean disableJapaneseLogic = japaneseLogic != null ? japaneseLogic.equals("YES") : false;
      if (!disableCommentaryAudioOnly) {
         String backupAudioSetting = (String) prefs.remove("audioSetting_back");
         String backupAudioLanguage = null;
         if (backupAudioSetting == null) {
            backupAudioSetting = "ADLG";
         }
         App.getInstance().putValue("audioSetting", backupAudioSetting);
         backupAudioLanguage = (String) prefs.remove("lang_aud_back");
         if (backupAudioLanguage != null) {
            App.getInstance().putValue(backupAudioSetting, backupAudioLanguage);
         }
      }

      if (inJapaneseMenus(prefs) && !disableJapaneseLogic && !disableCommentaryAudioOnly) {
         // in the Japanese menus, switch to English audio with Japanese subtitles
         String backupAudioLanguage = "eng";
         App.getInstance().putValue(
            "audioSetting",
            "ADLG");
         // All four audio types get App's default region for English, the subtitle backups are
         // discarded, and restoreSubtitleBackup is skipped.
         prefs.put("ADLG", backupAudioLanguage);
         String backupRegion = App.getInstance()
            .getDefaultRegionCodeForLanguage(backupAudioLanguage);

         App.getInstance().setAudioTypeRegion("ADLG", backupRegion);
         App.getInstance().setAudioTypeRegion("ACOM", backupRegion);
         App.getInstance().setAudioTypeRegion("ATRI", backupRegion);
         App.getInstance().setAudioTypeRegion("ADES", backupRegion);
         prefs.put("subType",
            "SDLG");
         prefs.put("subSetting", "NOR");
         prefs.put("SDLG", "jpn");
         prefs.put("subFlag", "true");
         clearSubtitleBackups(prefs);
      } else {
         // Passes true only when the current subType is SCOM; prefs must hold subType.
         restoreSubtitleBackup(((String) prefs.get("subType"))
            .equals("SCOM"), prefs);
      }
      if (!disableCommentaryAudioOnly) {
         // Runs after the audio restore above, so ACOM takes the language and region App now
         // reports.
         prefs.put("ACOM", App.getInstance().getAudioLanguage());
         prefs.put("ACOM_AREG", App.getInstance().getAudioRegion());
      }
      prefs.remove("DISABLE_COM_BYPASS_JPN_LOGIC");
   }

   /**
    * Only when subtitles are on or forcedPlay is set, returns the first stream matching prefs'
    * subtitle language, type and setting whose region fits SREG; otherwise, or with no match, the
    * first stream named "none", else null. Items that are not SubtitleStream are skipped.
    */
   public SubtitleStream findSubtitleStream(ArrayList list, boolean forcedPlay, HashMap prefs) {

      String subtitleSetting = (String) prefs.get("subSetting");
      String subtitleFormat = (String) prefs.get("subType");
      String subtitleLanguage = (String) prefs.get(subtitleFormat);
      Iterator subtitleIterator = list.iterator();

      if (App.getInstance().getSubtitleFlag()
         || forcedPlay) {
         LinkedList list2 = new LinkedList();
         // loop through until we find the subtitle language that is desired
         while (subtitleIterator.hasNext()) {
            Object o = subtitleIterator.next();
            if (o instanceof SubtitleStream) {
               SubtitleStream s = (SubtitleStream) o;
               // The language is prefs[subType], for example the SDLG key when subType is SDLG; a
               // NOR preference also accepts TXT streams.
               if (s.language.equals(subtitleLanguage)
                  && s.streamType.equals(subtitleFormat)
                  && (s.subtitleStreamSetting.equals(subtitleSetting) || (("NOR")
                     .equals(subtitleSetting) && ("TXT").equals(s.subtitleStreamSetting)))) {
                  // Got it... however, we should check the region
                  // if possible to make sure this is the correct subtitle
                  list2.add(s);

               }
            }

         }
         if (list2.size() > 0) {
            Iterator i = list2.iterator();
            String desiredRegion = (String) prefs.get("SREG");

            while (i.hasNext()) {
               SubtitleStream s = (SubtitleStream) i.next();

               // DM on either side matches any region. Example: SREG "DM" returns the first
               // candidate whatever its region, while any other SREG accepts only streams with
               // that region or DM. SREG must be non-null once a candidate exists.
               if (desiredRegion.equals(s.streamLanguageRegion)
                  || ("DM").equals(s.streamLanguageRegion)
                  || ("DM").equals(desiredRegion)
               ) {
                  return s;
               }

            }
         }
      }
      /**
       * if we got here, then we don't have the desired subtitle, so we fall
       * back to the "none" subtitle stream, or null if there is none.
       */
      Iterator i = list.iterator();

      while (i.hasNext()) {
         Object o = i.next();
         if (o instanceof SubtitleStream) {
            SubtitleStream s = (SubtitleStream) o;
            if (s.name.equals("none")) {

               return s;
            }
         }
      }
      return null;
   }

   /**
    * Scores each AudioStream: language 6, stream type 4, region 3, codec 1, commentary type 1, for
    * at most 15; a perfect score stops the scan. Only a strictly higher score replaces the best,
    * so ties keep the earliest stream.
    */
   public AudioStream findAudioStream(ArrayList list, HashMap prefs) {
      String audioSetting = App.getInstance().getAudioSetting();
      String audioLanguage = (String) prefs.get(audioSetting);
      String audioType = App.getInstance().getAudioCodec();
      String audioRegion = App.getInstance().getAudioRegion();
      String commentaryType = App
         .getInstance().getAudioCommentaryType();
      Iterator iterator = list.iterator();
      int origStreamTotalScore = -1;
      AudioStream earlyMatchStream = null;

      while (iterator.hasNext()) {
         int streamTotalScore = 0;
         Object currentStream = iterator.next();
         if (currentStream instanceof AudioStream) {
            AudioStream audioStream = (AudioStream) currentStream;
            if (audioStream.language.equals(audioLanguage)) {
               streamTotalScore += 6;
            }

            if (audioStream.streamType.equals(audioSetting)) {
               streamTotalScore += 4;
            }

            // DM on the stream or in App's audio region matches any region.
            if (("DM").equals(audioStream.streamLanguageRegion)
               || audioStream.streamLanguageRegion.equals(audioRegion)
               || ("DM").equals(audioRegion)) {
               streamTotalScore += 3;
            }

            if (audioStream.audioCodecType.equals(audioType)) {
               streamTotalScore++;
            }

            // A null commentary type on either the stream or App counts as a match.
            if (audioStream.commentaryType == null || commentaryType == null
               || audioStream.commentaryType.equals(commentaryType)) {
               streamTotalScore++;
            }

            if (streamTotalScore > origStreamTotalScore) {
               origStreamTotalScore = streamTotalScore;
               earlyMatchStream = audioStream;
               if (origStreamTotalScore == 15) {
                  break;
               }
            }
         }
      }

      // 13 is reached only when language, type and region all match (6+4+3); without any one of
      // these the best possible is 12 (6+4+1+1), so null is returned and codec and commentary only
      // rank otherwise qualifying streams.
      if (origStreamTotalScore >= 13) {
         return earlyMatchStream;
      }

      return null;
   }

   /**
    * Returns true if we are or should be in the Japanese sub menus
    * ...otherwise
    * false.
    */
   private boolean inJapaneseMenus(HashMap prefs) {
      // currentLoadedMenuLanguage must be non-null; either condition alone is enough.
      if ("YES".equals(prefs.get("japaneseTitle")) ||
         AppConfig.currentLoadedMenuLanguage.equals("_jpn")) {
         return true;
      }

      return false;
   }

   /**
    * Returns true if we are in the Japanese menus, the subtitles are set to
    * commentary, the audio is not commentary and the audio language is not
    * Japanese.
    */
   private boolean isJapaneseScomOverride(HashMap prefs) {
      // subType must be present in prefs; the audio language is read from prefs under the key
      // named by App's audio setting.
      String subt = (String) prefs.get("subType");
      final String type = App.getInstance().getAudioSetting();
      final String lang = (String) prefs.get(type);
      if (inJapaneseMenus(prefs)) {
         if (subt.equals("SCOM") && !type.equals("ACOM") && !lang.equals("jpn")) {
            return true;
         }
      }
      return false;
   }
}
