/*
 * Chooses the audio and subtitle streams of a playlist from a shared state map, which holds the
 * requested stream types, languages, regions and settings, and applies the choice to the media
 * player. getAudioStreamIndex narrows the audio streams step by step, first by type, then
 * language, region, commentary type and codec. setSubtitle runs under a lock and may first match
 * subtitles to the audio language. It then calls updateSubtitlesSelection, which relies on
 * getSubtitleStreamObject(map, boolean); both leave their result in the inherited subtitleSet and
 * subtitleFlagSet fields, which setSubtitle then pushes to the player. Static old* fields hold a
 * snapshot of subtitle settings that captureOldSubs takes and the restore methods write back.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Relies on state it does not declare, namely subtitleSet, subtitleFlagSet, audioSet,
 * defaultSubtitles, persistPlayerChanges, isAllowingStateOverride and lock, and on the check* list
 * filters. Subtitle stream numbers are 1-based: the stream with number n sits at index n - 1 of
 * the playlist's subtitle array.
 */
public abstract class AudioSubtitleSelector extends PlaybackState2 {
    /**
     * State-map key that setSubtitle removes when it turns subtitles on to follow the menu
     * subtitle language.
     */
    public static final String SP_COM_RESTORE = "COMMENTARY_RESTORE";
    public static final String DISABLE_COM_SUB_ONLY = "DISABLE_COM_SUB_ONLY";
    public static final String DISABLE_COM_BYPASS_JPN_LOGIC = "DISABLE_COM_BYPASS_JPN_LOGIC";
    public static final String LSM_AREG = "LSM_AREG";
    /**
     * These snapshot fields are static, so every selector instance shares one snapshot.
     * captureOldSubs overwrites it, and restoreAndResetVamOldSubs and resetVamOldSubs write it
     * back and null it.
     */
    protected static String oldSubs = null;
    protected static String oldSCOM = null;
    /**
     * Only resetVamOldSubs clears this flag. vamExitPatching reads it but leaves it set.
     */
    protected static boolean oldFlag = false;
    protected static String oldSubsSettings = null;
    protected static String oldSubsType = null;

    /**
     * Set in setVAMSubtitles when the stored audio setting is "ACOM", and cleared again by
     * vamExitPatching.
     */
    protected boolean featureCommentaryEnabled = false;
    protected boolean featureCommentarySubtitleEnabled = false;

    public AudioSubtitleSelector(String n) {
        super(n);
    }

    public boolean isValid() {
        return true;
    }

    protected boolean onEntry() {
        // reset the seek position
        PlaybackManager.setSeekPosition(0L);
        return true;
    }

    /**
     * Returns null in this class. Methods that check for a null playlist then take their
     * no-playlist result: getAudioStreamIndex returns 1 and getSubtitleStreamObject returns null.
     */
    protected Playlist getPlaylist() {
        return null;
    }

    /**
     * Records the commentary state, captures the current subtitle settings and turns subtitles on
     * for a VAM disc whose subtitle language is not English.
     */
    protected void setVAMSubtitles(int commentaryType) {
        // The commentary flags are read from App before the snapshot, and the snapshot is taken
        // before subFlag is forced to "true" below. If the order were swapped, oldFlag would
        // record the forced value instead of the viewer's setting.
        featureCommentaryEnabled = App.getInstance().getAudioSetting().equals("ACOM");
        featureCommentarySubtitleEnabled = ((String) App.getInstance().get("subType")).equals("SCOM");
        captureOldSubs();
        // getCurrentSubtitleLangauge falls back to "eng" when nothing is stored, so a VAM disc
        // with no stored subtitle language does not get subtitles switched on.
        if (AppConfig.isVAMDisc && !getCurrentSubtitleLangauge().equals("eng")) {
            // set the subtitle flag so that subtitles are visible.
            App.getInstance().put("subFlag", "true");
            MediaPlayer.getInstance().setSubtitleFlag(true);
        }
    }

    /**
     * Copies the current subtitle settings from App into the static snapshot and replaces any
     * earlier snapshot. oldFlag is true only when subFlag holds exactly the string "true"; a
     * missing value or any other value gives false.
     */
    public void captureOldSubs() {
        oldFlag = "true".equals(App.getInstance().get("subFlag"));
        oldSubs = (String) App.getInstance().get("SDLG");
        oldSubsSettings = (String) App.getInstance().get("subSetting");
        oldSubsType = (String) App.getInstance().get("subType");
        oldSCOM = (String) App.getInstance().get("SCOM");
    }

    /**
     * Returns the number of the audio stream that best matches the request, and 1 whenever the
     * filters leave nothing usable. The requested language is read from the map entry named by
     * audioSetting; for example, audioSetting "ADLG" with ADLG = "fra" requests French. Each
     * filter works on the result of the one before it, and the method returns as soon as a filter
     * leaves exactly one stream.
     */
    protected int getAudioStreamIndex(HashMap map) {
        String currentStreamLanguageRegion = App.getInstance().getStreamLanguageRegion();
        String currAudioStreamType = (String) map.get("audioSetting");
        String currAudioStreamLanguage = (String) map.get(currAudioStreamType);
        String currAudioCodecType = App.getInstance().getAudioCodec();
        String currAudioCommentaryType = App.getInstance().getAudioCommentaryType();
        Logger.log("currAudioStreamType: " + currAudioStreamType + " currAudioStreamLanguage: " + currAudioStreamLanguage +
                " currAudioCodecType: " + currAudioCodecType + " currStreamLanguageRegion: " + currentStreamLanguageRegion, 50);
        // Despite its name, this holds the result. It stays 1 on every no-match path.
        int totalAudio = 1;
        Playlist playlist = getPlaylist();
        // With no playlist, or with only one audio stream, all filtering is skipped and 1 is
        // returned.
        if (playlist != null && playlist.getAudioStreams().length > 1) {
            List<AudioStream> streamType = checkStreamType(currAudioStreamType);
            List<AudioStream> language = checkLanguage(currAudioStreamLanguage, streamType);

            // When no ADES stream has the requested language and player changes are not persisted,
            // the search is retried on ADLG streams. streamType is replaced too, so the later
            // steps work on the ADLG list. currAudioStreamType stays "ADES", so the
            // commentary-type step below is not taken.
            if (language.size() == 0
                    && !persistPlayerChanges
                    && currAudioStreamType.equals("ADES")) {
                List<AudioStream> typeListForSub = checkStreamType("ADLG");
                if (typeListForSub.size() > 0) {
                    language = checkLanguage(currAudioStreamLanguage, typeListForSub);
                    streamType = checkStreamType("ADLG");
                    Logger.info("getAudioStreamIndex(): Substituting SP_ADLG for SP_ADES");
                }
            }

            // Exactly one stream of the requested type, together with a non-empty language match,
            // is enough: the region, commentary and codec steps are skipped.
            if (streamType.size() == 1 && language.size() > 0) {
                return streamType.get(0).number;
            }
            if (streamType.size() == 0) {
                //no match, did not find correct stream
                totalAudio = 1;
            } else {
                //found atleast audio stream of same stream type.
                if (language.size() == 0) {
                    totalAudio = 1;
                }
                //found atleast one matching audio stream with the language
                else {
                    //narrow the matching streams down by region, then by commentary type and codec
                    List<AudioStream> streamLanguageRegion = checkRegionLanguage(currentStreamLanguageRegion, language);
                    // A single stream left after the region filter is returned at once; none falls
                    // back to 1, and several go on to the commentary or codec filter.
                    if (streamLanguageRegion.size() == 1) {
                        return streamLanguageRegion.get(0).number;
                    } else if (streamLanguageRegion.size() == 0) {
                        //did not find correct Stream match
                        totalAudio = 1;
                    } else {
                        //found more than one stream with the audio language type
                        if ("ACOM".equals(currAudioStreamType)) {
                            // Only an "ACOM" request is narrowed by commentary type. Every other
                            // type goes straight to the codec check on the region list.
                            List<AudioStream> acomStreams = checkAudioCommentaryType(currAudioCommentaryType, streamLanguageRegion);
                            //Only one match found for commentary, return the commentary stream number
                            if (acomStreams.size() == 1) {
                                return acomStreams.get(0).number;
                            }
                            //did not find track matching requested Commentary Type.
                            else if (acomStreams.size() == 0) {
                                totalAudio = 1;
                            }
                            //more than one matching commentary track found
                            else {
                                // The codec check's return value becomes the method's result as it
                                // stands.
                                totalAudio = checkCodec(currAudioCodecType, acomStreams);
                            }
                        } else {
                            totalAudio = checkCodec(currAudioCodecType, streamLanguageRegion);
                        }
                    }
                }
            }
        }
        return totalAudio;
    }

    /**
     * Serialised on the inherited lock. The steps are: an early exit that keeps subtitles,
     * optional matching of subtitles to the audio language, optionally switching subtitles on for
     * the menu language, the full selection in updateSubtitlesSelection, and finally pushing
     * subtitleFlagSet to the player. Both early returns skip that final flag push.
     */
    public void setSubtitle(HashMap map) {
        synchronized (lock) {
            //Don't change subtitles on an audio change when they are to be kept with audio changes
            if ("YES".equals(map.get("keepSubsWithAudioChange")) && !"subtitle".equals(map.get("lastStream")) && "true".equals(map.get("subFlag"))) {
                return;
            }
            // The stream number is read before anything changes, so that onSubtitleChanged
            // receives the previous stream.
            int currentSubtitle = MediaPlayer.getInstance().getSubtitle();
            Playlist playlist = getPlaylist();
            //validating audio streams are present
            if (playlist != null && playlist.getAudioStreams() != null
                    && playlist.getAudioStreams().length > (audioSet - 1)) {
                // updating requested state
                if (!persistPlayerChanges) {
                    // Runs when subtitles are off in the map, or when vamSubsMatchAudio is "YES",
                    // which vamExitPatching sets.
                    if ((!getSubtitleFlag(map) || "YES".equals(App.getInstance().get("vamSubsMatchAudio")))) {
                        String preferredSubtitleLanguage =
                                App.getInstance().getCurrentAudioLanguage();
                        // Catalan audio on a playlist with no Catalan subtitle stream looks for
                        // Spanish subtitles instead. The String overload of
                        // getSubtitleStreamObject then does the type, language and region
                        // matching.
                        if (App.getInstance().getCurrentAudioLanguage().equals("cat") && !checkIfCatalanSubsExist()) {
                            preferredSubtitleLanguage = "spa";
                        }
                        Stream subs = getSubtitleStreamObject(map, preferredSubtitleLanguage);
                        // If the stream has the requested subtitle type, apply it and stop here
                        if(subs != null && subs.streamType.equals(map.get("subType"))){
                            subtitleSet = subs.number;
                            Logger.log("Set subtitle to: " + subtitleSet, 50);
                            MediaPlayer.getInstance().setSubtitle(subtitleSet);
                            // English subtitles are hidden unless the feature subtitle language is
                            // also "eng". Any other match uses the current subtitleFlagSet.
                            if (subs.language.equals("eng") && !subs.language.equals(PlaybackManager.getFeatureSubtitleLanguage())) {
                                MediaPlayer.getInstance().setSubtitleFlag(false);
                            } else {
                                MediaPlayer.getInstance().setSubtitleFlag(subtitleFlagSet);
                            }
                            return;
                        }
                        // A stream of a different type is still set on the player here, but
                        // execution continues into the full selection below, which may replace it.
                        if (!persistPlayerChanges && subs != null){
                            subtitleSet = subs.number;
                            Logger.log("Set subtitle to: " + subtitleSet, 50);
                            MediaPlayer.getInstance().setSubtitle(subtitleSet);
                            MediaPlayer.getInstance().setSubtitleFlag(subtitleFlagSet);
                        }
                    }
                }
            }

            // Only when neither the subsSet nor the audioSet marker is "YES". Note that
            // currentSubLanguage holds the current audio language, not a subtitle language.
            if (!"YES".equals(map.get("subsSet")) && !"YES".equals(map.get("audioSet"))) {
                String menuSubsLanguage = ConfigStore.getInstance().getSubtitleLanguage(true);
                String currentSubLanguage = App.getInstance().getCurrentAudioLanguage();
                String currentAudioStreamLanguageRegion = App.getInstance().getStreamLanguageRegion();
                String currentSubLanguageRegion = (String) App.getInstance().get("SREG");
                boolean bForceMatchSubs = "YES".equals(App.getInstance().get("forceMatchPlayerSubs"));
                // Subtitles are switched on when the menu subtitle language matches the SREG
                // region, and two further conditions hold. First, the audio language is one whose
                // subtitle settings are kept, or it does not match the audio region, or matching
                // is forced. Second, the menu language is not a kept one, or matching is forced.
                if ((keepSubtitlesSettings(currentSubLanguage) || !App.getInstance().matchesLanguageRegion(currentSubLanguage, currentAudioStreamLanguageRegion)
                        || bForceMatchSubs) && (!keepSubtitlesSettings(menuSubsLanguage) || bForceMatchSubs)
                        && App.getInstance().matchesRegion(menuSubsLanguage, currentSubLanguageRegion)) {
                    // subFlag is left alone when defaultingSubsOff is "YES". lastStream is still
                    // set to "subtitle", so updateSubtitlesSelection treats this as a subtitle
                    // change.
                    if (!"YES".equals(App.getInstance().get("defaultingSubsOff"))) {
                        map.put("subFlag", "true");
                    }
                    map.put("lastStream", "subtitle");
                    map.remove(SP_COM_RESTORE);
                }
            }

            // A stream is applied only when the selection succeeded and the playlist has
            // subtitles.
            if (updateSubtitlesSelection(map) && getNumberOfSubtitles() > 0) {
                Logger.log("Set subtitle to: " + subtitleSet, 50);
                // During setSubtitle, subtitleFlagSet temporarily holds the player's current flag
                // and is restored afterwards. Any code reading the field during that call sees the
                // player's flag; the selected flag is applied only at the end of the method.
                boolean tempSubFlag = subtitleFlagSet;
                subtitleFlagSet = MediaPlayer.getInstance().getSubtitleFlag();
                MediaPlayer.getInstance().setSubtitle(subtitleSet);
                subtitleFlagSet = tempSubFlag;
                onSubtitleChanged(currentSubtitle);

            } else if (!"YES".equals(map.get("subsSet"))) {
                subtitleFlagSet = false;
            }
            MediaPlayer.getInstance().setSubtitleFlag(subtitleFlagSet);
        }
    }

    /**
     * Writes the same language to the SDLG, SCOM and STRI keys. A region of "DM" is replaced by
     * App's default region for the stream's language; for example, a "spa" stream with region DM
     * stores Spanish's default region code under SREG.
     */
    protected void persistSubtitleSettingsToStatemap(HashMap map, SubtitleStream stream) {
        map.put("SDLG", stream.language);
        map.put("SCOM", stream.language);
        map.put("STRI", stream.language);
        String streamRegion = stream.streamLanguageRegion;
        if (stream.streamLanguageRegion.equals("DM")) {
            streamRegion = App.getInstance().getDefaultRegionCodeForLanguage(stream.language);
        }
        map.put("SREG", streamRegion);
        map.put("subType", stream.streamType);
        map.put("subSetting", stream.subtitleStreamSetting);
        map.put("SCOM_TYPE", stream.commentaryType);
    }

    /**
     * Determine what subtitle language, setting and type to change to
     */
    public boolean updateSubtitlesSelection(HashMap map) {
        //Don't change subtitles on an audio change when they are to be kept with audio changes
        if ("YES".equals(map.get("keepSubsWithAudioChange")) && !"subtitle".equals(map.get("lastStream")) && "true".equals(map.get("subFlag"))) {
            // Mirrors the keep-subtitles test in setSubtitle. This is the only path that returns
            // false, and it leaves subtitleSet unchanged.
            return false;
        } else if ("audio".equals(map.get("lastStream")) && "ACOM".equals(map.get("audioSetting"))) {
            // After an audio change to commentary, the current subtitle stream and the map's flag
            // are kept as they are. The method still returns true when there is no current stream.
            Stream sub = getCurrentSubtitleObject();
            if (sub != null) {
                subtitleFlagSet = getSubtitleFlag(map);
                subtitleSet = sub.number;
            }
            return true;
        } else {
            // The state stored under MAIN_FEATURE must be an AudioSubtitleSelector, or this cast
            // throws. Its current subtitle stream feeds the disable test below.
            AudioSubtitleSelector featureSelector = (AudioSubtitleSelector) App.getInstance().getState("MAIN_FEATURE");
            String disableFC = (String) App.getInstance().get("disableFeatureCommentary");
            SubtitleStream featureStream = featureSelector.getCurrentSubtitleObject();
            // True only outside initialisation, when disableFeatureCommentary is not "YES" and the
            // last change was to audio. On top of that, either subtitles are off, or they are on
            // while the feature's current subtitle is a forced-only TXT stream.
            boolean disableSubs = !isInitialize() && !"YES".equals(disableFC) && (!getSubtitleFlag(map) && "audio".equals(map.get("lastStream")) ||
                    ("audio".equals(map.get("lastStream")) && getSubtitleFlag(map) && featureStream != null && "TXT".equals(featureStream.subtitleStreamSetting) && featureStream.isForcedOnly));
            if (disableSubs) {
                // clear the audio and subtitle set markers
                map.put("audioSet", null);
                map.put("subsSet", null);
            }
            // disableFeatureCommentary acts once: it is cleared on every pass through this branch,
            // whether or not it was used.
            App.getInstance().put("disableFeatureCommentary", null);
            // The map's flag is applied before the search, because getSubtitleStreamObject reads
            // and may change subtitleFlagSet.
            updateSubtitleFlag(getSubtitleFlag(map));

            SubtitleStream requestedSub = getSubtitleStreamObject(map, subtitleFlagSet);

            if (requestedSub != null) {
                // When subtitles match the audio language and are TXT, the flag follows the
                // stream's forced-only marker. For example, English audio with a forced English
                // TXT stream gives subFlag "true"; a non-forced one gives "false".
                if (isInitialize() || !PlaybackManager.commentaryPending) {
                    // Check if newSubtitle/newAudio streams have the same language and subtitleLanguageSetting is set to txt
                    if (checkIfSubsMatchesAudio(requestedSub) && "TXT".equals(requestedSub.subtitleStreamSetting)) {
                        //Check if the subtitle stream's forced flag is set to TRUE
                        if (requestedSub.isForcedOnly) {
                            subtitleFlagSet = true;
                            map.put("subFlag", "true");
                        } else {
                            subtitleFlagSet = false;
                            map.put("subFlag", "false");
                        }
                    } else {
                        requestedSub.language.equals("jpn");
                    }
                }

                // Only when subsSet is not "YES". A forced-only stream in a language other than
                // the audio is dropped: subtitles go off, defaultSubtitles is used, and that
                // default stream's type and language are written to the map.
                if (!"YES".equals(map.get("subsSet"))) {
                    // a forced-only stream whose language differs from the audio language
                    if (requestedSub.isForcedOnly && !checkIfSubsMatchesAudio(requestedSub)) {
                        // switch off subs flag and fall back to the default subtitle stream
                        map.put("subFlag", "false");
                        updateSubtitleFlag(getSubtitleFlag(map));
                        subtitleSet = defaultSubtitles;
                        Playlist playlist = getPlaylist();
                        if (playlist != null && playlist.getSubtitleStreams().length > 0) {
                            map.put("subType", playlist.getSubtitleStreams()[defaultSubtitles - 1].streamType);
                            map.put(playlist.getSubtitleStreams()[defaultSubtitles - 1].streamType, playlist.getSubtitleStreams()[defaultSubtitles - 1].language);
                        }
                        return true;
                    }
                }

                // When player changes are persisted, the settings of the new stream are copied
                // into the map only if it has the current subType and its setting is compatible
                // with the stored subSetting.
                if (persistPlayerChanges && (("TXT".equals(requestedSub.subtitleStreamSetting) && !map.get("audioSetting").equals("ACOM")) || (checkIfSubsMatchesAudio(requestedSub) && !subtitleFlagSet))) {
                    boolean compatible = false;
                    //Check if new subtitle stream is compatible with old subtitle stream using subtitleStreamSetting flags
                    if (requestedSub.streamType.equals(map.get("subType")) && areStreamsCompatible(requestedSub.subtitleStreamSetting, (String) map.get("subSetting"))) {
                        compatible = true;
                    }

                    if (compatible) {
                        persistSubtitleSettingsToStatemap(map, requestedSub);
                    }
                    if (!subtitleFlagSet) {
                        map.put("subFlag", "false");
                    }
                }

                //update new change to state map
                subtitleSet = requestedSub.number;
                map.put(requestedSub.streamType, requestedSub.language);
                //Update subFlag if a valid subtStream is found
                if (subtitleSet != -1) {
                    String relevantAudioLanguage = (String) map.get((String) map.get("audioSetting"));
                    // Subtitles are turned off for a TXT stream in the audio language after a
                    // non-subtitle change. For example, switching audio to "eng" while English TXT
                    // subtitles are on hides them, unless resetSubsOff is "YES".
                    if (subtitleFlagSet && "TXT".equals(requestedSub.subtitleStreamSetting) && !"subtitle".equals(map.get("lastStream")) && requestedSub.language.equals(relevantAudioLanguage) && !"YES".equals(App.getInstance().get("resetSubsOff"))) {
                        map.put("subFlag", "false");
                        updateSubtitleFlag(false);
                    }
                    // On a title marked japaneseTitle, with subtitles off, picking the default
                    // stream also stores subFlag "false".
                    if ("YES".equals(map.get("japaneseTitle")) && !subtitleFlagSet) {
                        if (subtitleSet == defaultSubtitles) {
                            map.put("subFlag", "false");
                        }
                    }
                }
            } else {
                // No stream found: falls back to the default number and records that stream's type
                // and language, when the playlist has any subtitles.
                subtitleSet = defaultSubtitles;

                Playlist playlist = getPlaylist();
                if (playlist != null && playlist.getSubtitleStreams().length > 0) {
                    map.put("subType", playlist.getSubtitleStreams()[defaultSubtitles - 1].streamType);
                    map.put(playlist.getSubtitleStreams()[defaultSubtitles - 1].streamType, playlist.getSubtitleStreams()[defaultSubtitles - 1].language);
                }
            }
            return true;
        }
    }

    /**
     * Returns the subtitle stream to use, or null when there is no playlist or no subtitles. It
     * also returns null when a special case or the dialect step finds nothing. Candidates pass
     * through these stages in order: early returns for subtitles-off and for ADES at startup, a
     * language stage chosen by flag and last change, a region stage, then a subtitle-setting
     * stage. Along the way it may change subtitleFlagSet and subtitleSet and write SDLG, SCOM,
     * STRI and subSetting to the map.
     */
    public SubtitleStream getSubtitleStreamObject(HashMap map, boolean isSubtitleFlagON) {
        String requestedSubtitleType = (String) map.get("subType");
        String requestedSubtitleLanguage = (String) map.get(requestedSubtitleType);
        String requestedAudioStreamType = (String) map.get("audioSetting");
        // The audio language is the map value named by audioSetting. Catalan without any Catalan
        // subtitle stream is treated as Spanish from here on.
        String requestedAudioStreamLanguage = (String) map.get(requestedAudioStreamType);
        if (requestedAudioStreamLanguage.equals("cat") && !checkIfCatalanSubsExist()) {
            requestedAudioStreamLanguage = "spa";
        }

        // At startup with no commentary pending, a startup audio language of Catalan also switches
        // to Spanish when there are no Catalan subtitles, whatever the requested audio language.
        if (isInitialize() && !PlaybackManager.commentaryPending) {
            String startupAudioStreamLanguageAd = ConfigStore.getInstance().getAudioLanguage(true);
            if (startupAudioStreamLanguageAd.equals("cat") && !checkIfCatalanSubsExist()) {
                requestedAudioStreamLanguage = "spa";
            }
        }

        Playlist playlist = getPlaylist();
        if (playlist != null && playlist.getSubtitleStreams().length > 0) {
            // With subtitles off, keep the previously selected dialogue subtitles if they are still available
            if (!isInitialize() && !isSubtitleFlagON) {
                List<SubtitleStream> preselectedStream = checkSubsLanguage(requestedSubtitleLanguage, checkSubsType("SDLG"));
                List<SubtitleStream> filteredSubs = checkSubsRegionLanguage(((String) App.getInstance().get("SREG")), preselectedStream);
                List<SubtitleStream> requestedSubStreamSet = checkSubsStreamSetting((String) map.get("subSetting"), filteredSubs);
                if (requestedSubStreamSet.size() > 0) {
                    SubtitleStream filteredSub = requestedSubStreamSet.get(0);
                    subtitleSet = filteredSub.number;
                    return filteredSub;
                }
            }
            // At startup with ADES audio, the first non-forced SDLG stream in the audio language
            // wins, and subtitles are set off.
            if (isInitialize() && requestedAudioStreamType.equals("ADES")) {
                List<SubtitleStream> preselectedStream = checkSubsLanguage(requestedAudioStreamLanguage, checkSubsType("SDLG"));
                for(int sub = 0; sub < preselectedStream.size(); sub++) {
                    SubtitleStream subObj = preselectedStream.get(sub);
                    if(!subObj.isForcedOnly){
                        subtitleFlagSet = false;
                        return subObj;
                    }
                }
            }
            // set to 1 when forced subtitles matching the audio language were found
            int forcedMatch = 0;
            //Check if old state map has corresponding type set, else use defaults
            List<SubtitleStream> preselectedStream = checkSubsType(requestedSubtitleType);
            // If no stream has the requested type and player changes are not persisted, SDLG
            // streams in the requested language are used instead, but only when some stream of
            // that language exists in the SREG region.
            if (!persistPlayerChanges && (preselectedStream.size() == 0 || preselectedStream == null) && hasSubtitleStreamWithoutCheckingType(requestedSubtitleLanguage, ((String) App.getInstance().get("SREG")), false)) {
                preselectedStream = checkSubsLanguage(requestedSubtitleLanguage, checkSubsType("SDLG"));
            }

            // Disable subtitles when dubbed subtitles don't match the audio language
            boolean disableSubsDtsJpnDub = disableDubSubs(map, playlist, requestedAudioStreamLanguage, requestedSubtitleLanguage, isSubtitleFlagON);
            // For example, subSetting "DUB" with French audio and English subtitles turns
            // subtitles off for the rest of this call.
            if(disableSubsDtsJpnDub) {
                isSubtitleFlagON = false;
                updateSubtitleFlag(isSubtitleFlagON);
            }
            // Commentary audio with subtitles off keeps the requested type and only narrows it by
            // language.
            if (isCommSubsOffCase(map, isSubtitleFlagON)) {
                preselectedStream = checkSubsLanguage(requestedSubtitleLanguage, preselectedStream);
            } else if (isSubtitleFlagON && (!"audio".equals(map.get("lastStream")) || keepSubtitlesSettings(requestedAudioStreamLanguage)
                    && !"ACOM".equals(map.get("audioSetting")) && (!keepSubtitlesSettings(requestedAudioStreamLanguage)
                    || "ACOM".equals(map.get("audioSetting")) || !playlist.getSubtitleStreams()[subtitleSet - 1].isForcedOnly))) {
                // Keep the requested subtitle language
                preselectedStream = checkSubsLanguage(requestedSubtitleLanguage, preselectedStream);
                // The branch above runs with subtitles on when the last change was not to audio.
                // Otherwise, because that condition reduces this way, it runs when the audio
                // language keeps subtitle settings, audio is not ACOM and the current stream is
                // not forced-only. An empty result then either falls back to SDLG streams or turns
                // subtitles off.
                if (preselectedStream.size() == 0) {
                    //Check if defaults need to be used
                    if (!persistPlayerChanges && (!"false".equals(map.get("subFlag_back")) || !App.getInstance().getCurrentAudioLanguage().equals(App.getInstance().getOriginalAudioLanguage()))) {
                        // Requested subtitles of type SCOM with ACOM audio and state override
                        // allowed: subtitles go off, and the list is left empty.
                        if (isAllowingStateOverride && "SCOM".equals(requestedSubtitleType) && "ACOM".equals(requestedAudioStreamType)) {
                            subtitleFlagSet = false;
                        } else {
                            preselectedStream = checkSubsLanguage(requestedSubtitleLanguage, checkSubsType("SDLG"));
                        }
                    } else {
                        subtitleFlagSet = false;
                    }
                }
            } else {
                // With resetSubsOff, keep the current stream when the user has not changed the subtitles manually,
                // otherwise match the subtitles to the audio language
                int attempt = 0;
                // Runs only with resetSubsOff "YES", subtitles off, and an explicit subsSet or
                // audioSet marker. It separates an untouched subtitle choice from one the user
                // changed.
                if ("YES".equals(App.getInstance().get("resetSubsOff")) && !isSubtitleFlagON && ("YES".equals(map.get("subsSet")) || "YES".equals(map.get("audioSet")))) {
                    SubtitleStream currentStream = playlist.getSubtitleStreams()[subtitleSet - 1];
                    //if user has not changed subs manually
                    if (requestedSubtitleLanguage.equals(requestedAudioStreamLanguage) &&
                            (currentStream == null || (currentStream.streamType.equals(requestedSubtitleType) &&
                                    currentStream.language.equals(requestedSubtitleLanguage)))) {
                        // Skipped for dual Spanish, dual French and Chinese. The current stream is
                        // kept when no TXT or DUB stream exists in the audio language for SREG,
                        // and also when the current stream is TXT or missing.
                        if (!isDualSpaAudAndSub(requestedAudioStreamLanguage) && !isDualFraAudAndSub(requestedAudioStreamLanguage) && !requestedAudioStreamLanguage.equals("zho")) {
                            boolean found = hasSubtitleStreamWithSetting("TXT", requestedAudioStreamLanguage, (String) App.getInstance().get("SREG"));
                            if (!found) {
                                found = hasSubtitleStreamWithSetting("DUB", requestedAudioStreamLanguage, (String) App.getInstance().get("SREG"));
                            }
                            if (!found) {
                                return playlist.getSubtitleStreams()[subtitleSet - 1];
                            }
                            // Evaluates to true when there is no current stream or its setting is
                            // "TXT".
                            boolean onForcedOnly = currentStream == null || currentStream.subtitleStreamSetting.equals("TXT") ? true : false;
                            if (onForcedOnly) {
                                return playlist.getSubtitleStreams()[subtitleSet - 1];
                            }
                        }
                    } else {
                        // The user changed subtitles, so SDLG streams in the audio language are
                        // used. If there are none, the default stream is returned and its language
                        // is written to all three language keys with subSetting "NOR".
                        if (requestedAudioStreamLanguage.equals("cat") && !checkIfCatalanSubsExist()) {
                            requestedAudioStreamLanguage = "spa";
                        }
                        preselectedStream = checkSubsLanguage(requestedAudioStreamLanguage, checkSubsType("SDLG"));
                        if (preselectedStream.size() == 0) {
                            SubtitleStream defaultStream = playlist.getSubtitleStreams()[defaultSubtitles - 1];
                            map.put("SDLG", defaultStream.language);
                            map.put("SCOM", defaultStream.language);
                            map.put("STRI", defaultStream.language);
                            map.put("subSetting", "NOR");
                            return defaultStream;
                        }
                        // Marks that the audio-language streams are already chosen, so the forced
                        // search below is skipped.
                        attempt = 1;
                    }
                }
                //attempt == 1 means the streams matching the audio language have already been selected
                if (attempt == 0) {
                    List<SubtitleStream> forcedStreams = null;
                    // Forced streams are searched in the audio language: across all SDLG streams
                    // when nothing is preselected, otherwise within the preselection, and not at
                    // all for ACOM audio.
                    if (preselectedStream.size() == 0) {
                        // If no subtitles selected according to previous state map
                        forcedStreams = checkForcedSubsLanguage(requestedAudioStreamLanguage, checkSubsType("SDLG"));
                    } else if (!"ACOM".equals(map.get("audioSetting"))) {
                        // Catalan audio without Catalan subtitles falls back to forced Spanish
                        // streams of the CS region and turns subtitles on when one exists. An
                        // empty CS result leaves the list empty, so it is not used.
                        if (requestedAudioStreamLanguage.equals("cat") && !checkIfCatalanSubsExist()) {
                            forcedStreams = checkForcedSubsLanguage(requestedAudioStreamLanguage, preselectedStream);
                            if (forcedStreams == null || forcedStreams.size() == 0) {
                                forcedStreams = checkForcedSubsLanguage("spa", preselectedStream);
                                if (forcedStreams != null && forcedStreams.size() != 0) {
                                    //Use forced Spanish subtitles of the CS region for Catalan
                                    forcedStreams = checkSubsRegionLanguage("CS", forcedStreams);
                                    if (forcedStreams != null && forcedStreams.size() != 0) {
                                        subtitleFlagSet = true;
                                    }
                                }
                            }
                        } else {
                            // Forced streams in the audio language are then narrowed to the audio
                            // stream's region.
                            List<SubtitleStream> preselectedStreamMatchingAudiolanguage = checkForcedSubsLanguage(requestedAudioStreamLanguage, preselectedStream);
                            forcedStreams = checkSubsRegionLanguage(App.getInstance().getStreamLanguageRegion(), preselectedStreamMatchingAudiolanguage);
                        }
                    }

                    // A forced match replaces the preselection and skips the non-forced search
                    // below.
                    if (forcedStreams != null && forcedStreams.size() != 0) {
                        forcedMatch = 1;
                        preselectedStream = forcedStreams;
                    } else {
                        // Applies when subtitles are off, or when the current stream is
                        // forced-only and audio is not ACOM. The && binds tighter than ||.
                        if (!isSubtitleFlagON || playlist.getSubtitleStreams()[subtitleSet - 1].isForcedOnly && !"ACOM".equals(map.get("audioSetting"))) {
                            // isInitialize(true) is false once both the subsSet and audioSet keys
                            // exist with null values.
                            if (isInitialize(true)) {
                                preselectedStream = checkSubsLanguage(requestedSubtitleLanguage, checkSubsType("SDLG"));
                                // A single non-forced SDLG stream in the subtitle language gives
                                // way to a single SDLG stream in the audio language, when the
                                // playlist has an embedded non-forced TXT stream. Otherwise the
                                // single stream is returned.
                                if (preselectedStream.size() == 1) {
                                    SubtitleStream thisSub = preselectedStream.get(0);
                                    if (!thisSub.isForcedOnly && hasAtLeastOneEmbededSubtitleStream()) {
                                        List<SubtitleStream> specificLang = checkSubsLanguage(requestedAudioStreamLanguage, checkSubsType("SDLG"));
                                        if (specificLang.size() == 1) {
                                            return specificLang.get(0);
                                        }
                                    }
                                    return thisSub;
                                }
                                //Otherwise take the first subtitle stream that is not forced only
                                for (int i = 0; i < preselectedStream.size(); i++) {
                                    // With several candidates, the first non-forced one is
                                    // returned. If all are forced, execution goes on with the list
                                    // unchanged.
                                    SubtitleStream thisSub = preselectedStream.get(i);
                                    if (!thisSub.isForcedOnly) {
                                        return thisSub;
                                    }
                                }
                            } else {
                                preselectedStream = checkSubsLanguage(requestedAudioStreamLanguage, checkSubsType("SDLG"));
                            }
                            // Subtitles start off here. Without resetSubsOff, the default stream
                            // is returned when changes are persisted, or subSetting is not "TXT",
                            // or hasSubtitleStream finds no match for the requested type, language
                            // and SREG. Otherwise subtitles are switched back on.
                            subtitleFlagSet = false;
                            if (!"YES".equals(App.getInstance().get("resetSubsOff"))) {
                                if (persistPlayerChanges || !"TXT".equals(map.get("subSetting")) || !(hasSubtitleStream(requestedSubtitleType, requestedSubtitleLanguage, (String) map.get("SREG")))) {
                                    SubtitleStream defaultStream = playlist.getSubtitleStreams()[defaultSubtitles - 1];
                                    map.put("SDLG", defaultStream.language);
                                    map.put("SCOM", defaultStream.language);
                                    map.put("STRI", defaultStream.language);
                                    map.put("subSetting", "NOR");
                                    return defaultStream;
                                }
                                subtitleFlagSet = true;
                            }
                        }

                        // Catalan and Chinese special cases take priority. A null result means no
                        // special case applied.
                        SubtitleStream specialCaseSub = adjustSubsSpecialCases(preselectedStream, requestedAudioStreamLanguage, App.getInstance().getStreamLanguageRegion());
                        if (specialCaseSub != null) {
                            return specialCaseSub;
                        }

                        // At startup, the preselection is rebuilt from the requested subtitle
                        // type.
                        if (isInitialize() && !PlaybackManager.commentaryPending) {
                            String startupAudioStreamLanguageAd = ConfigStore.getInstance().getAudioLanguage(true);
                            List<SubtitleStream> filteredData = checkSubsType(requestedSubtitleType);
                            // This condition reduces to: the menu language is "_jpn" and JPN
                            // stream initialisation is done. In that case the subtitle language is
                            // used.
                            if (AppConfig.currentLoadedMenuLanguage.equals("_jpn") && (!AppConfig.currentLoadedMenuLanguage.equals("_jpn") || StreamInitializer.isJPNStreamInitDone)) {
                                preselectedStream = checkSubsLanguage(requestedSubtitleLanguage, filteredData);
                            }
                            else if (!startupAudioStreamLanguageAd.equals(requestedAudioStreamLanguage) && requestedAudioStreamLanguage.equals("eng")) {
                                preselectedStream = checkSubsLanguage(requestedSubtitleLanguage, filteredData);
                            }
                            else {
                                // With English startup audio, the requested subtitle language
                                // replaces the audio language for the rest of the method. A
                                // DM-region SDLG stream in that language decides whether it is
                                // used for filtering.
                                if (startupAudioStreamLanguageAd.equals("eng")) {
                                    requestedAudioStreamLanguage = requestedSubtitleLanguage;
                                }
                                if (hasSubtitleStream("SDLG", requestedAudioStreamLanguage, "DM"))
                                {
                                    preselectedStream = checkSubsLanguage(requestedAudioStreamLanguage, filteredData);
                                }
                                else
                                {
                                    preselectedStream = checkSubsLanguage(requestedSubtitleLanguage, filteredData);
                                }
                            }
                        }
                        if (preselectedStream.size() == 0) {
                            //Check if defaults need to be used
                            if (!persistPlayerChanges && (!"false".equals(map.get("subFlag_back")) || !App.getInstance().getCurrentAudioLanguage().equals(App.getInstance().getOriginalAudioLanguage()))) {
                                if (isAllowingStateOverride && "SCOM".equals(requestedSubtitleType) && "ACOM".equals(requestedAudioStreamType)) {
                                    subtitleFlagSet = false;
                                } else {
                                    preselectedStream = checkSubsLanguage(requestedSubtitleLanguage, checkSubsType("SDLG"));
                                }
                            } else {
                                subtitleFlagSet = false;
                            }
                        }
                    }
                }
            }

            //Once we have the corresponding language, extract regional settings
            if (preselectedStream.size() > 0) {
                // Region stage. A single region match returns at once. Several matches go on to
                // the subtitle-setting stage. No matches either return a fallback or return null.
                List<SubtitleStream> smallerPreSelectedStream = null;
                String requestedSubtitleRegion;

                // This condition reduces to two cases. Either the last change was to audio, audio
                // is not ACOM and the audio language does not keep subtitle settings, or subtitles
                // are off and audio is not ACOM.
                if ("audio".equals(map.get("lastStream")) && !"ACOM".equals(map.get("audioSetting")) && (!keepSubtitlesSettings(requestedAudioStreamLanguage) || "ACOM".equals(map.get("audioSetting"))) || (!isSubtitleFlagON && !isCommSubsOffCase(map, isSubtitleFlagON))) {
                    // The SREG region is used unless a forced match was found or the audio
                    // language is dual Spanish, dual French or Chinese. In those cases the audio
                    // stream's region is used.
                    if (forcedMatch == 0 && !isDualSpaAudAndSub(requestedAudioStreamLanguage) && !isDualFraAudAndSub(requestedAudioStreamLanguage) && !requestedAudioStreamLanguage.equals("zho")) {
                        requestedSubtitleRegion = (String) App.getInstance().get("SREG");
                    } else {
                        requestedSubtitleRegion = App.getInstance().getStreamLanguageRegion();
                    }
                    if (!persistPlayerChanges && requestedSubtitleLanguage.equals("eng")) {
                        "false".equals(map.get("subFlag"));
                    }
                    smallerPreSelectedStream = checkSubsRegionLanguage(requestedSubtitleRegion, preselectedStream);
                    // No region match hands the full preselection to the special cases, which may
                    // return null.
                    if (smallerPreSelectedStream.size() == 0) {
                        return adjustSubsSpecialCases(preselectedStream, requestedAudioStreamLanguage, requestedSubtitleRegion);
                    } else if (smallerPreSelectedStream.size() == 1) {
                        return smallerPreSelectedStream.get(0);
                    }
                } else {
                    // if the subtitles have several dialects, favour the one of the subtitle region
                    String requestedSubtitleRegionForMatching = (String) map.get("SREG");
                    if (hasMultipleDialects(requestedSubtitleLanguage)) {
                        if (forcedMatch != 0) {
                            smallerPreSelectedStream = preselectedStream;
                        } else {
                            smallerPreSelectedStream = checkSubsRegionLanguage(requestedSubtitleRegionForMatching, preselectedStream);
                        }
                        if (smallerPreSelectedStream.size() == 0) {
                            updateSubtitleFlag(false);
                            subtitleSet = defaultSubtitles;
                            return null;
                        } else if (smallerPreSelectedStream.size() == 1) {
                            return smallerPreSelectedStream.get(0);
                        }
                    } else {
                        smallerPreSelectedStream = checkSubsRegionLanguage(requestedSubtitleRegionForMatching, preselectedStream);
                        //If there are no region matching at this point
                        if (smallerPreSelectedStream.size() == 0) {
                            //use defaults
                            subtitleFlagSet = false;
                            return playlist.getSubtitleStreams()[defaultSubtitles - 1];
                        }
                    }
                }

                // Setting stage. Its list can still hold one or more streams, for example when a
                // single-dialect region filter left exactly one.
                List<SubtitleStream> specificPreSelectedStream = null;
                //filter the remaining streams by subtitle stream setting
                if (isSubtitleFlagON) {
                    //Check stream setting for the older type
                    if (persistPlayerChanges) {
                        // When changes are persisted, the stored setting is tried first. If
                        // nothing matches, "TXT" or "SDH" fall back to "NOR", and "NOR" falls back
                        // to "TXT"; any other setting has no fallback.
                        String oldSubStreamSetting = (String) map.get("subSetting");
                        specificPreSelectedStream = checkSubsStreamSetting(oldSubStreamSetting, smallerPreSelectedStream);
                        if (specificPreSelectedStream.size() == 0) {
                            if ("TXT".equals(oldSubStreamSetting) || "SDH".equals(oldSubStreamSetting)) {
                                specificPreSelectedStream = checkSubsStreamSetting("NOR", smallerPreSelectedStream);
                            } else if ("NOR".equals(oldSubStreamSetting)) {
                                specificPreSelectedStream = checkSubsStreamSetting("TXT", smallerPreSelectedStream);
                            }
                        }
                    } else {
                        specificPreSelectedStream = smallerPreSelectedStream;
                    }
                } else if (isInitialize()) {
                    // For English at startup the first region match is taken. Other languages are
                    // tried as FOR, then NOR, then SDH.
                    if ("eng".equals(requestedSubtitleLanguage)) {
                        specificPreSelectedStream = new ArrayList<>();
                        specificPreSelectedStream.add(smallerPreSelectedStream.get(0));
                    } else {
                        // If we are initializing filter by looking for firstly the FOR, then the NOR , then SDH
                        specificPreSelectedStream = checkSubsStreamSetting("FOR", smallerPreSelectedStream);
                        if (specificPreSelectedStream.size() == 0) {
                            specificPreSelectedStream = checkSubsStreamSetting("NOR", smallerPreSelectedStream);
                            if (specificPreSelectedStream.size() == 0) {
                                specificPreSelectedStream = checkSubsStreamSetting("SDH", smallerPreSelectedStream);
                            }
                        }
                    }
                    if (specificPreSelectedStream.size() != 0) {
                        Logger.log(("Updating initialization from WBStreamSetterState and setting subtitles to " + requestedSubtitleLanguage + "_" + specificPreSelectedStream.get(0).subtitleStreamSetting), 30);
                    }
                } else if (isCommSubsOffCase(map, isSubtitleFlagON)) {
                    specificPreSelectedStream = smallerPreSelectedStream;
                } else {
                    // OTHERWISE first look for TXT
                    specificPreSelectedStream = checkSubsStreamSetting("TXT", smallerPreSelectedStream);
                    // Otherwise TXT streams are preferred, and DUB streams are used only when the
                    // stored subSetting is "DUB".
                    if (specificPreSelectedStream.size() == 0 && map.get("subSetting").equals("DUB")) {
                        specificPreSelectedStream = checkSubsStreamSetting("DUB", smallerPreSelectedStream);
                    }
                }
                if (specificPreSelectedStream.size() > 0) {
                    // For SCOM with a stored commentary type, a stream of that type wins;
                    // otherwise the first candidate is returned. An empty list turns subtitles off
                    // and returns the default stream.
                    String commentaryType = (String) map.get("SCOM_TYPE");
                    if ("SCOM".equals(requestedSubtitleType) && commentaryType != null) {
                        List<SubtitleStream> finalSubtSetting = checkSubsCommentaryType(commentaryType, specificPreSelectedStream);
                        if (finalSubtSetting.size() > 0) {
                            return finalSubtSetting.get(0);
                        }
                    }
                    return specificPreSelectedStream.get(0);
                } else {
                    subtitleFlagSet = false;
                    return playlist.getSubtitleStreams()[defaultSubtitles - 1];
                }

            }
            // OTHERWISE fall back to the special cases on the dialogue subtitles
            else {
                // Nothing preselected: only the Catalan and Chinese special cases over all SDLG
                // streams can still return a stream.
                return adjustSubsSpecialCases(checkSubsType("SDLG"), requestedAudioStreamLanguage, App.getInstance().getStreamLanguageRegion());
            }
        } else {
            return null;
        }
    }

    /**
     * Checks streams of any type. A stream matches the region when its region is "DM", when key is
     * "DM", or when the two are equal. With flag set, Catalan gets a second pass as Spanish; for
     * example, "cat" with key "CS" is true if a Spanish stream of region CS exists.
     */
    public boolean hasSubtitleStreamWithoutCheckingType(String language, String key, boolean flag) {
        Playlist playlist = getPlaylist();
        if (playlist != null) {
            for (int i = playlist.getSubtitleStreams().length - 1; i >= 0; i--) {
                Stream pgs = playlist.getSubtitleStreams()[i];
                if (pgs.language.equals(language) && (pgs.streamLanguageRegion.equals(
                        "DM") || "DM".equals(key) || pgs.streamLanguageRegion.equals(
                        key))) {
                    return true;
                }
            }
        }
        if (flag) {
            boolean cat = false;
            if (language.equals("cat")) {
                language = "spa";
                cat = true;
            }
            if (cat && playlist != null) {
                for (int i = playlist.getSubtitleStreams().length - 1; i >= 0; i--) {
                    Stream pgs = playlist.getSubtitleStreams()[i];
                    if (pgs.language.equals(language) && (pgs.streamLanguageRegion.equals(
                            "DM") || "DM".equals(key) || pgs.streamLanguageRegion.equals(
                            key))) {
                        return true;
                    }

                }
            }
        }
        return false;
    }

    /**
     * Uses containsKey so that keys that are present with null values count differently from
     * missing keys. Only that case with the flag set overrides the plain isInitialize result.
     */
    protected boolean isInitialize(boolean isUpdatedInitializing) {
        if (isUpdatedInitializing && App.getInstance().getStateMap().containsKey("subsSet") &&
                App.getInstance().getStateMap().containsKey("audioSet") &&
                App.getInstance().get("subsSet") == null && App.getInstance().get("audioSet") == null) {
            return false;
        } else {
            return isInitialize();
        }

    }

    /**
     * Delegates unchanged. The raw List types let callers assign the result to
     * List<SubtitleStream> through an unchecked conversion.
     */
    protected List checkSubsRegionLanguage(String region, List preselectedStream)
    {
		return super.checkSubsRegionLanguage(region, preselectedStream);
    }
    
    /**
     * True only when subtitles are off and audioSetting is "ACOM".
     */
    private boolean isCommSubsOffCase(HashMap map, boolean isSubtitleFlagON)
    {
        if (!isSubtitleFlagON
                && "ACOM".equals(map.get("audioSetting"))) {
            return true;
        }
        else
        {
        	return false;
        }
    }
    
    /**
     * True only for "spa" with more than one Spanish subtitle stream of setting NOR and more than
     * one Spanish audio stream of type ADLG. For example, 2 and 2 gives true; 2 and 1 gives false.
     */
    private boolean isDualSpaAudAndSub(String requestedAudioStreamLanguage)
    {
    	
        if (!requestedAudioStreamLanguage.equals("spa"))
    	{
    		return false;
    	}
        
        else
        {
	        int mysub = getSubCountForTypeAndLang(requestedAudioStreamLanguage,   "NOR");
	        int myaud = getAudCountForSettingAndLang(requestedAudioStreamLanguage, "ADLG" );
	        if (mysub > 1 && myaud > 1)
	        {
	        	return true;
	        }
	        else
	        {
	        	return false;
	        }
        }
    }
    
    /**
     * Same test as isDualSpaAudAndSub, for "fra".
     */
    private boolean isDualFraAudAndSub(String requestedAudioStreamLanguage)
    {
    	
        if (!requestedAudioStreamLanguage.equals("fra"))
    	{
    		return false;
    	}
        else
        {
	        int mysub = getSubCountForTypeAndLang(requestedAudioStreamLanguage,   "NOR");
	        int myaud = getAudCountForSettingAndLang(requestedAudioStreamLanguage, "ADLG" );
	        if (mysub > 1 && myaud > 1)
	        {
	        	return true;
	        }
	        else
	        {
	        	return false;
	        }
        }
    }
    
    /**
     * Counts the subtitle streams of the first angle of the first play item with the given
     * language whose subtitleStreamSetting equals the second argument.
     */
    protected int getSubCountForTypeAndLang(String lang, String setting)
    {
        SubtitleStream[] pgs = getPlaylist().getPlayInfo().PlayItem[0].Angle[0].PGtextSTStream;
    	int result = 0;

        for (int i=0;i<pgs.length;i++)
    	{
    		SubtitleStream ps = pgs[i];
    		if (ps.language.equals(lang))
    		{
    			if (ps.subtitleStreamSetting.equals(setting))
    			{
                    result++;
    			}
    		}
    	}
        return result;
    }
    
    /**
     * Counts the same subtitle streams by language and streamType.
     */
    protected int getSubCountForSettingAndLang(String lang, String type)
    {
        SubtitleStream[] pgt = getPlaylist().getPlayInfo().PlayItem[0].Angle[0].PGtextSTStream;
    	int result = 0;
    	for (int i=0;i<pgt.length;i++)
    	{
    		Stream ps = pgt[i];
    		if (ps.language.equals(lang))
    		{
    			if (ps.streamType.equals(type))
    			{
                    result++;
    			}
    		}
    	}

    	return result;
    }
    
    /**
     * Counts the primary audio streams of the first angle of the first play item by language and
     * streamType.
     */
    protected int getAudCountForSettingAndLang(String lang, String type)
    {
        AudioStream[] pgt = getPlaylist().getPlayInfo().PlayItem[0].Angle[0].PrimaryAudioStream;
    	int result = 0;
    	
    	for (int i=0;i<pgt.length;i++)
    	{
    		Stream ps = pgt[i];
    		if (ps.language.equals(lang))
    		{
    			if (ps.streamType.equals(type))
    			{
                    result++;
    			}
    		}
    	}

    	return result;
    }

    /**
     * Never disables SCOM subtitles, and keeps Japanese DUB subtitles on a "_jpn" menu. Otherwise
     * it is true only when the stored setting is "DUB" and the audio and subtitle languages
     * differ.
     */
    private boolean disableDubSubs(HashMap state, Playlist playlist, String currentAudioLanguage, String currentSubLanguage, boolean subtitleFlagOn) {
        if ("SCOM".equals((String) state.get("subType"))){
            return false;
        }
        String subSetting = (String) state.get("subSetting");
        // keep Japanese dubbed subtitles on a Japanese menu
        if (AppConfig.currentLoadedMenuLanguage.equals("_jpn") && currentSubLanguage.equals("jpn") && subSetting.equals("DUB")) {
            return false;
        }
        if("DUB".equals(subSetting) && !currentAudioLanguage.equals(currentSubLanguage)) {
            return true;
        }
        return false;
    }

    /**
     * Looks up the language stored under the current subType key. It falls back to "eng" when none
     * is stored.
     */
    protected String getCurrentSubtitleLangauge() {
        String subType = (String) App.getInstance().get("subType");
        String s = (String) App.getInstance().get(subType);
        if (s == null) {
            s = "eng";
        }
        return s;
    }

    /**
     * Same lookup for the audio language via audioSetting, also falling back to "eng".
     */
    protected String getCurrentAudioLangauge() {
        String audioType = (String) App.getInstance().get("audioSetting");
        String s = (String) App.getInstance().get(audioType);
        if (s == null) {
            s = "eng";
        }
        return s;
    }
    

    public boolean hasSubtitleStreamBasic(String language, String type)
    {
    	return hasSubtitleStreamBasic(language, type, null);
    }
    
    /**
     * A null subtStrSetting matches any subtitle setting; otherwise the setting must also be
     * equal.
     */
    public boolean hasSubtitleStreamBasic(String language, String type, String subtStrSetting)
    {
        SubtitleStream[] pgt = getPlaylist().getPlayInfo().PlayItem[0].Angle[0].PGtextSTStream;
        
    	
    	for (int i=0;i<pgt.length;i++)
    	{
    		SubtitleStream ps = pgt[i];
    		if (ps.language.equals(language))
    		{
    			if (ps.streamType.equals(type))
    			{
    			    if (subtStrSetting == null || (ps.subtitleStreamSetting.equals(subtStrSetting)))
    				return true;
    			}
    		}
    	}

    	return false;
    }

    
    public boolean hasSubtitleStreamType(String type)
    {
        SubtitleStream[] pgt = getPlaylist().getPlayInfo().PlayItem[0].Angle[0].PGtextSTStream;
    	for (int i=0;i<pgt.length;i++)
    	{
    		SubtitleStream ps = pgt[i];
    		if (ps.streamType.equals(type))
    		{
    			return true;
    		}
    	}

    	return false;
    }
    
    /**
     * True if any subtitle stream of the first angle is an SCOM stream in "jpn".
     */
    public boolean hasJPNCommentraySubtitleStream(){
    	SubtitleStream[] pgt = getPlaylist().getPlayInfo().PlayItem[0].Angle[0].PGtextSTStream;
    	for (int i=0;i<pgt.length;i++)
    	{
    		Stream ps = pgt[i];
    		if (ps.streamType.equals("SCOM") && (ps.language.equals("jpn")))
    		{
    			return true;
    			}
    		}

    	return false;
    }

    public String getSubtitleTypeFromStreamNum(int number)
    {
        return getSubtitleTypeFromStreamNum(getPlaylist(), number);
    }
    
    /**
     * Returns the language of the first SCOM stream in playlist order, or null when there is no
     * playlist or no such stream.
     */
    public String getFirstCommentarySubtitleStreamLanguage() {
    	Playlist playlist = getPlaylist();
    	if(playlist == null) {
    		return null;
    	}
    	SubtitleStream[] pgt = playlist.getSubtitleStreams();
    	if (pgt != null && pgt.length > 0) {
	    	for (int i=0;i<pgt.length;i++) {
	    		Stream ps = pgt[i];
	    		if (ps.streamType.equals("SCOM"))  {
	    			return ps.language;
	    		}
	    	}
    	}
    	return null;
    }

    /**
     * Converts a 1-based stream number to an index, where 0 is treated like 1. For example, 3
     * reads index 2, and any number larger than the array length returns null.
     */
    public String getSubtitleTypeFromStreamNum(Playlist playList, int number) {
        if(number > 0)
            number--;
        SubtitleStream[] pgt = playList.getSubtitleStreams();
        if (pgt != null && pgt.length > 0) {
			if(number < pgt.length) {
				SubtitleStream ps = pgt[number];
				return ps.streamType;
			} else {
				return null;
			}
        } else {
			return null;
        }
	}
    
    /**
     * Picks a subtitle stream for the Catalan and Chinese special cases, or returns null.
     */
    private SubtitleStream adjustSubsSpecialCases(List<SubtitleStream> preselectedStream, String requestedAudioStreamLanguage, String requestedAudioStreamRegion) {
        //CATALAN
        if (requestedAudioStreamLanguage.equals("cat")) {
            // The Catalan case ignores the region argument. It takes the first forced Spanish
            // stream of region CS from the given list and turns subtitles on.
            List<SubtitleStream> forcedSpanish = checkForcedSubsLanguage("spa", preselectedStream);
            if (forcedSpanish != null && forcedSpanish.size() != 0) {
                List<SubtitleStream> regionalSubtitles = checkSubsRegionLanguage("CS", forcedSpanish);
                if (regionalSubtitles != null && regionalSubtitles.size() != 0) {
                    SubtitleStream returnStream = regionalSubtitles.get(0);
                    subtitleFlagSet = true;
                    return returnStream;
                }
            }
        }

        //CHINESE
        else if (requestedAudioStreamLanguage.equals("zho")) {
            // The Chinese case ignores the given list and searches all SDLG streams. A single
            // stream in the requested region is returned, with subtitles on only for TXT; among
            // several, the first forced one wins.
            List<SubtitleStream> languageSubtitles = checkSubsLanguage(requestedAudioStreamLanguage, checkSubsType("SDLG"));
            if (languageSubtitles != null && languageSubtitles.size() != 0) {
                List<SubtitleStream> regionalSubtitles = checkSubsRegionLanguage(requestedAudioStreamRegion, languageSubtitles);
                if (regionalSubtitles != null && regionalSubtitles.size() != 0) {
                    if (regionalSubtitles.size() == 1) {
                        SubtitleStream returnStream = regionalSubtitles.get(0);
                        if ("TXT".equals(returnStream.subtitleStreamSetting)) {
                            subtitleFlagSet = true;
                        }
                        else {
                            subtitleFlagSet = false;
                        }
                        return returnStream;
                    }
                    // if the stream region matches a forced subtitle for the requested language, enforce
                    List<SubtitleStream> overridingSubs = checkForcedSubsLanguage(requestedAudioStreamLanguage, regionalSubtitles);
                    if (overridingSubs != null && overridingSubs.size() != 0) {
                        SubtitleStream returnStream = overridingSubs.get(0);
                        subtitleFlagSet = true;
                        return returnStream;
                    }
                }
            }

            // Fallback regions: TM tries SM and then TC; TC and SM try TM; any other region gets
            // no fallback and the method returns null.
            if (!requestedAudioStreamRegion.equals("TC") && !requestedAudioStreamRegion.equals("SM")) {
                // for the TM region try the SM region first, then TC
                if (requestedAudioStreamRegion.equals("TM")) {
                    List<SubtitleStream> chineseSubtitles = checkSubsLanguage(requestedAudioStreamLanguage, checkSubsType("SDLG"));
                    if (chineseSubtitles != null && chineseSubtitles.size() != 0) {
                        List<SubtitleStream> overridingSubs = checkSubsRegionLanguage("SM", chineseSubtitles);
                        if (overridingSubs != null && overridingSubs.size() != 0) {
                            if (overridingSubs.size() == 1) {
                                SubtitleStream returnStream = overridingSubs.get(0);
                                if ("TXT".equals(returnStream.subtitleStreamSetting)) {
                                    subtitleFlagSet = true;
                                }
                                else {
                                    subtitleFlagSet = false;
                                }
                                return returnStream;
                            }
                            List<SubtitleStream> forcedSubs = checkForcedSubsLanguage(requestedAudioStreamLanguage, overridingSubs);
                            if (forcedSubs != null && forcedSubs.size() != 0) {
                                SubtitleStream returnStream = forcedSubs.get(0);
                                subtitleFlagSet = true;
                                return returnStream;
                            }
                        }
                        // TC is tried only when the SM step returned nothing, for example when
                        // several SM streams exist and none is forced.
                        List<SubtitleStream> traditionalSubs = checkSubsRegionLanguage("TC", checkSubsLanguage(requestedAudioStreamLanguage, checkSubsType("SDLG")));
                        if (traditionalSubs != null && traditionalSubs.size() != 0) {
                            if (traditionalSubs.size() == 1) {
                                SubtitleStream returnStream = traditionalSubs.get(0);
                                if ("TXT".equals(returnStream.subtitleStreamSetting)) {
                                    subtitleFlagSet = true;
                                }
                                else {
                                    subtitleFlagSet = false;
                                }
                                return returnStream;
                            }
                            List<SubtitleStream> forcedSubs = checkForcedSubsLanguage(requestedAudioStreamLanguage, traditionalSubs);
                            if (forcedSubs != null && forcedSubs.size() != 0) {
                                SubtitleStream returnStream = forcedSubs.get(0);
                                subtitleFlagSet = true;
                                return returnStream;
                            }
                        }
                    }
                }
            } else {
                // for the TC and SM regions try the TM region
                List<SubtitleStream> chineseSubtitles = checkSubsLanguage(requestedAudioStreamLanguage, checkSubsType("SDLG"));
                if (chineseSubtitles != null && chineseSubtitles.size() != 0) {
                    List<SubtitleStream> overridingSubs = checkSubsRegionLanguage("TM", chineseSubtitles);
                    if (overridingSubs != null && overridingSubs.size() != 0) {
                        if (overridingSubs.size() == 1) {
                            SubtitleStream returnStream = overridingSubs.get(0);
                            if ("TXT".equals(returnStream.subtitleStreamSetting)) {
                                subtitleFlagSet = true;
                            }
                            else {
                                subtitleFlagSet = false;
                            }
                            return returnStream;
                        }
                        List<SubtitleStream> forcedSubs = checkForcedSubsLanguage(requestedAudioStreamLanguage, overridingSubs);
                        if (forcedSubs != null && forcedSubs.size() != 0) {
                            SubtitleStream returnStream = forcedSubs.get(0);
                            subtitleFlagSet = true;
                            return returnStream;
                        }
                    }
                }
            }
        }
        return null;
    }
    
    /**
     * Language-first lookup used by setSubtitle. It filters by type, then language, then region,
     * then setting. The default stream is returned when the language or region step leaves
     * nothing, and null is returned only when the playlist has no subtitles.
     */
    public SubtitleStream getSubtitleStreamObject(HashMap map, String subtLocale){
    	String requestedSubtitleType = (String) map.get("subType");
        Playlist playlist = getPlaylist();
    	if (playlist != null && playlist.getSubtitleStreams().length>0)
        {
            // filter subtStream based on type
            List<SubtitleStream> preselectedStream = checkSubsType(requestedSubtitleType);
            // A request for SCOM subtitles on a playlist with no SCOM streams falls back to SDLG
            // streams.
            if (preselectedStream.size() == 0 && "SCOM".equals(requestedSubtitleType)) {
                preselectedStream = checkSubsType("SDLG");
            }
            //filter by the requested language
            List<SubtitleStream> languageStreams = checkSubsLanguage(subtLocale, preselectedStream);
            if (languageStreams.size() > 0){
                String requestedSubtitleRegion = App.getInstance().getStreamLanguageRegion();
                //With subtitles on, favour the subtitle region instead of the audio region
                if(getSubtitleFlag(map)) {
                    // With subtitles on, the stored subtitle region replaces the audio stream's
                    // region.
                    requestedSubtitleRegion = (String) map.get("SREG");
                }
                preselectedStream = checkSubsRegionLanguage(requestedSubtitleRegion, languageStreams);
                if (preselectedStream.size() == 0 ){
                    return playlist.getSubtitleStreams()[(defaultSubtitles - 1)];
                }
                else if (preselectedStream.size() == 1 ){
                	return preselectedStream.get(0);
                }
                else{
                    List<SubtitleStream> pt = preselectedStream;
                    // Among several region matches, the stored subSetting picks one; if it matches
                    // none, the first region match is returned.
                    preselectedStream = checkSubsStreamSetting((String) map.get("subSetting"), pt);
                    if (preselectedStream.size() > 0){
                    	return preselectedStream.get(0);
                    }
                    else{
                    	return pt.get(0);
                    }
                }
            }
            else{
                return playlist.getSubtitleStreams()[(defaultSubtitles - 1)];
            }
        }
        else
        {
        	return null;
        }
    }
    
    
    /**
     * Same matching as hasSubtitleStreamWithoutCheckingType, except that streamType must also
     * equal type. With flag set, Catalan also gets the Spanish pass.
     */
    public boolean hasSubtitleStream(String type, String language, String key, boolean flag){
        Playlist playlist = getPlaylist();
        if (playlist != null) {
            for (int i = playlist.getSubtitleStreams().length - 1; i >= 0; i--) {
                Stream pgs = playlist.getSubtitleStreams()[i];
        		if (pgs.language.equals(language) && pgs.streamType.equals(type) && (pgs.streamLanguageRegion.equals(
                    "DM") || "DM".equals(key) || pgs.streamLanguageRegion.equals(key))) {
                    return true;
                }
    		}
    	}

    	if (flag){
    		boolean cat = false;
    		if (language.equals("cat")){
    			language = "spa";
    			cat = true;
    		}
            if (cat && playlist != null) {
                for (int i = playlist.getSubtitleStreams().length - 1; i >= 0; i--) {
                    Stream pgs = playlist.getSubtitleStreams()[i];
        			if (pgs.language.equals(language) && pgs.streamType.equals(type) && (pgs.streamLanguageRegion.equals(
                        "DM") || "DM".equals(key) || pgs.streamLanguageRegion.equals(key))) {
						return true;
					}
    			}
    		}
    	}
    	return false;
    }
    
    /**
     * Sets vamSubsMatchAudio to "YES", restores the snapshot, which also nulls it, and clears the
     * commentary flag. It then pushes the saved subtitle flag to App and the player. Saved streams
     * are restored only on a VAM-only disc.
     */
    public void vamExitPatching()	{
    	App.getInstance().put("vamSubsMatchAudio", "YES");
    	restoreAndResetVamOldSubs();
    	featureCommentaryEnabled = false;
        App.getInstance().put("subFlag", oldFlag ? "true" : "false");
        MediaPlayer.getInstance().setSubtitleFlag(oldFlag);
        if(AppConfig.IS_VAM_ONLY_DISC){
        	PlaybackManager.restoreSavedStreams();
        }
    }

    /**
     * Writes back only the snapshot fields that are non-null and then nulls all four, so a second
     * call changes nothing. oldFlag is not touched here.
     */
    protected void restoreAndResetVamOldSubs() {
        if(oldSubs != null) {
            App.getInstance().put("SDLG", oldSubs);
        }
        if(oldSubsSettings != null) {
            App.getInstance().put("subSetting", oldSubsSettings);
        }
        if(oldSubsType != null) {
            App.getInstance().put("subType", oldSubsType);
        }
        if(oldSCOM != null) {
            App.getInstance().put("SCOM", oldSCOM);
        }
        oldSubs = null;
        oldSubsSettings = null;
        oldSubsType = null;
        oldSCOM = null;
    }
    
    /**
     * Restore the audio and subtitle streams stored from the features.
     */
    protected void restoreVAMSettings(){
        // Every matching stream is set in turn while scanning from the end of the array. The last
        // call is for the match nearest the start, and "DM" acts as a region wildcard on either
        // side.
        Playlist playlist = getPlaylist();
    	
    	if(playlist != null){
            for(int i=playlist.getAudioStreams().length-1;i>=0;i--){
                Stream pgs = playlist.getAudioStreams()[i];
                if (pgs.language.equals(PlaybackManager.savedAudioLanguage) &&
                        pgs.streamType.equals(PlaybackManager.savedAudioType) &&
                        (   pgs.streamLanguageRegion.equals("DM") ||
                                "DM".equals(PlaybackManager.savedAudioRegion) ||
                                pgs.streamLanguageRegion.equals(PlaybackManager.savedAudioRegion)
                        )){
                    MediaPlayer.getInstance().setAudio(pgs.number);
                }
            }
    	}
    	
    	if(playlist != null){
            for(int i=playlist.getSubtitleStreams().length-1;i>=0;i--){
                Stream pgs = playlist.getSubtitleStreams()[i];
                if (pgs.language.equals(PlaybackManager.savedSubLanguage) &&
                        pgs.streamType.equals(PlaybackManager.savedSubType) &&
                        (   pgs.streamLanguageRegion.equals("DM") ||
                                "DM".equals(PlaybackManager.savedSubRegion) ||
                                pgs.streamLanguageRegion.equals(PlaybackManager.savedSubRegion)
                        )){
                    MediaPlayer.getInstance().setSubtitle(pgs.number);
                }
            }
    	}

    	// The saved flag is applied even when no saved stream matched.
    	MediaPlayer.getInstance().setSubtitleFlag(PlaybackManager.savedSubFlag);
    }
    
    /**
     * Restores subFlag and clears oldFlag. Only SDLG and subSetting are written back and nulled;
     * the subType and SCOM snapshots are left in place.
     */
    public void resetVamOldSubs(){
        App.getInstance().put("subFlag", oldFlag ? "true" : "false");
        oldFlag = false;
        if (oldSubs != null){
            App.getInstance().put("SDLG", oldSubs);
        }
        if (oldSubsSettings != null){
            App.getInstance().put("subSetting", oldSubsSettings);
        }
        oldSubs=null;
        oldSubsSettings = null;
    }
    
    /**
     * Scans the subtitle streams of the first angle of the first play item and stops at the first
     * one whose language is "cat".
     */
    protected boolean checkIfCatalanSubsExist(){
        Playlist playlist = getPlaylist();
    	boolean rtn = false;
        SubtitleStream[] pgtstream = playlist.getPlayInfo().PlayItem[0].Angle[0].PGtextSTStream;
        for(int i=0;i<pgtstream.length;i++){
        	if("cat".equals(pgtstream[i].language)){
        		rtn = true;
        		break;
        	}
        }
    return rtn;
    }

    /**
     * Returns the language of the feature playlist's audio stream at the given index.
     */
    protected String getAudLangFromFeature(int audioIndex) {
        // Reads the audio streams of the playlist named by the feature type, not of this
        // selector's playlist. The index is 1-based, and 0 or less reads the first stream.
        AudioStream audStream[] = PlaylistManager.getInstance().getPlaylistByName(PlaybackManager.getFeatureType()).getPlayInfo().PlayItem[0].Angle[0].PrimaryAudioStream;
        if( audioIndex<=0 ) {
            audioIndex = 1;
        }
        String firstAudLang = audStream[(audioIndex - 1)].language;
        return firstAudLang;
    }

    /**
     * Description: To get primary audio(language) for particular audio index
     */
    public String getAudLang(Playlist playlist, int audioIndex) {
        // Returns null when there are no streams or the index is larger than the count. For
        // example, with 3 streams, index 4 gives null and index 0 gives the first stream's
        // language.
        AudioStream audStream[] = playlist.getPlayInfo().PlayItem[0].Angle[0].PrimaryAudioStream;
        if (audStream != null && audStream.length > 0 && audioIndex <= audStream.length) {
            if(audioIndex <= 0) {
                audioIndex = 1;
            }
            return audStream[(audioIndex - 1)].language;
        }
        return null;
    }

    public String getAudLang(int audioIndex) {
        return getAudLang(this.getPlaylist(), audioIndex);
    }

    /**
     * Needs both the language and the stream type to match. The region is not checked.
     */
    public boolean hasAudioStream(String language, String type){
        AudioStream pgs[] = getPlaylist().getPlayInfo().PlayItem[0].Angle[0].PrimaryAudioStream;

        for(int i=0;i<pgs.length;i++){
            Stream audStream = pgs[i];
            if (audStream.language.equals(language) && audStream.streamType.equals(type)){
                return true;
            }
        }
        return false;
    }

    /**
     * Scans from the end, so it returns the match with the highest index. "DM" on either side
     * matches any region.
     */
    public AudioStream getAudioStreamWithRegion(String language, String region) {

		Playlist playlist = getPlaylist();
    	
    	if(playlist != null){
            for(int i=playlist.getAudioStreams().length-1;i>=0;i--){
                AudioStream pgs = playlist.getAudioStreams()[i];
                if (pgs.language.equals(language) &&
                        (   pgs.streamLanguageRegion.equals("DM") ||
                                "DM".equals(region) ||
                                pgs.streamLanguageRegion.equals(region)
                        )){
                    return pgs;
                }
            }
    	}

    	return null;
    }

    /**
     * Description: To get primary subtitles(language) for particular subtitle index
     */
    public String getSubsLang(Playlist playlist, int subtitleIndex) {
        // Same indexing rules as getAudLang, applied to the subtitle streams.
        SubtitleStream[] pgtstream = playlist.getPlayInfo().PlayItem[0].Angle[0].PGtextSTStream;
        if (pgtstream != null && pgtstream.length > 0 && subtitleIndex <= pgtstream.length) {
            if(subtitleIndex <= 0) {
                subtitleIndex = 1;
            }
            return pgtstream[(subtitleIndex - 1)].language;
        }
        return null;
    }

    public String getSubsLang(int subtitleIndex) {
        return getSubsLang(this.getPlaylist(), subtitleIndex);
    }

    /**
     * Checks for an audio stream in the language; an AC3 stream or an AC3 request matches any codec.
     */
    public boolean hasAudioStreamWithCodec(String language, String codecType) {
        // For example, with codec "DTS", an English AC3 or English DTS stream returns true, but an
        // English stream with any other codec does not.
        Playlist playlist = getPlaylist();

        if (playlist != null) {
            for (int i = playlist.getAudioStreams().length - 1; i >= 0; i--) {
                AudioStream pgs = playlist.getAudioStreams()[i];
                if (pgs.language.equals(language)
                        && (pgs.audioCodecType.equals("AC3")
                            || "AC3".equals(codecType)
                            || pgs.audioCodecType.equals(codecType))) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Type, setting and language must all be equal, and the region follows the same "DM" wildcard
     * rule as the other lookups.
     */
    public boolean hasSubtitleStreamAndSubType(String subtitleType, String subtitleSetting, String language, String region, boolean player) {
        Playlist playlist = getPlaylist();
        if (playlist != null && playlist.getSubtitleStreams().length > 0) {
            for (int i = playlist.getSubtitleStreams().length - 1; i >= 0; i--) {
                SubtitleStream pgsStream = playlist.getSubtitleStreams()[i];
                if (pgsStream.language.equals(language) && pgsStream.streamType.equals(subtitleType) && pgsStream.subtitleStreamSetting.equals(subtitleSetting) && (pgsStream.streamLanguageRegion.equals(
                        "DM") || "DM".equals(region) || pgsStream.streamLanguageRegion.equals(region))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Matches only forced-only TXT streams of the given type, language and region.
     */
    public boolean hasSubtitleStreamWithForced(String subtitleType, String language, String region, boolean player) {
        Playlist playlist = getPlaylist();
        if (playlist != null && playlist.getSubtitleStreams().length>0) {
            for(int i=playlist.getSubtitleStreams().length-1;i>=0;i--){
                SubtitleStream pgsStream = playlist.getSubtitleStreams()[i];
                if (pgsStream.language.equals(language) && pgsStream.streamType.equals(subtitleType)
                        && pgsStream.subtitleStreamSetting.equals("TXT")
                        && pgsStream.isForcedOnly == true && (pgsStream.streamLanguageRegion.equals(
                        "DM") || "DM".equals(region) || pgsStream.streamLanguageRegion.equals(region))){
                    return true;
                }
            }
        }
        return false;
    }

    /* Returns true if there is at least one TXT stream which is not forcedOnly
     */
    public boolean hasAtLeastOneEmbededSubtitleStream() {
        // Ignores language, type and region; any non-forced TXT stream is enough.
        Playlist playlist = getPlaylist();
        if (playlist != null && playlist.getSubtitleStreams().length>0) {
            for(int i=playlist.getSubtitleStreams().length-1; i >= 0; i--){
                SubtitleStream pgsStream = playlist.getSubtitleStreams()[i];
                if(pgsStream.isForcedOnly == false && (pgsStream.subtitleStreamSetting.equals("TXT"))){
                    return true;
                }
            }
        }
        return false;
    }

}
