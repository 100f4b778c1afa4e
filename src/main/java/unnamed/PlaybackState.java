/*
 * Drives playback of the feature chosen by PlaybackManager.getFeatureType and keeps SettingsStore
 * in step with it. onEntry decides between a chapter jump, a resume of the same title or a fresh
 * start, and onExit saves or clears the media time that the next onEntry reads back. The
 * stream-change callbacks persist audio and subtitle picks, with extra bookkeeping when the
 * audioSetting attribute is "ACOM". isPresented is true only from onPresented until onExit.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Playback state for the feature. Tracks whether the state's media has been presented
 * and stores audio and subtitle changes in the settings store.
 */
public class PlaybackState extends AudioSubtitleSelector
{
    /**
     * Set in onPresented and cleared in onExit; exposed through isMediaPresented.
     */
    boolean isPresented = false;
    boolean jump = false;
    boolean firstPlay = true;

    public PlaybackState(String stateName)
    {
        super(stateName);
        requiredTitle = 1;
    }

    protected Playlist getPlaylist()
    {
        return (PlaylistManager.getInstance().getPlaylistByName(PlaybackManager
            .getFeatureType()));
    }

    public boolean isValid()
    {
        return true;
    }

    protected boolean onEntry()
    {
        // When Check3DState has enabled 3D playback, setNoneVideoPlane is called before the
        // feature starts.
        if (AppConfig.CAN_PLAY_3D)
        {
            MediaPlayer.getInstance().setNoneVideoPlane();
        }
        PlaybackManager.setFirstPlay(false);
        Feature feature = TitleService.getInstance().getFeature(PlaybackManager.getFeatureType());
        setChapterPoint();
        // A positive startMark attribute means a chapter jump, so the title and playlist are
        // recorded and the saved time is reset to 0 instead of being resumed.
        if (startMark > 0)
        {
            SettingsStore.setLastTitle(feature.getTitleNumber());
            SettingsStore.setPlaylistId((short)feature.getPlaylist().getId());
            SettingsStore.setMediaTime(0L);
        }
        else if (feature.getTitleNumber() == SettingsStore.getLastTitle())
        {
            // Same title as last time: a saved time above 0 becomes a mark index. binarySearch
            // needs getMarkTimes sorted; with marks {0, 1000, 5000} and time 1000 the index is 1,
            // giving startMark 2. Only the App attributes are set here; the startMark field read
            // by setChapterPoint keeps its value.
            long time;
            if ((time = SettingsStore.getMediaTime()) > 0L)
            {
                int startMark = (Arrays.binarySearch(feature.getMarkTimes(), time)) * 2;
                App.getInstance().setAttribute("startMark", String.valueOf(startMark));
                App.getInstance().setAttribute("mediaTime", new Long(time));
            }
        }
        else
        {
            // A different title replaces the stored title and playlist and drops the old media
            // time.
            SettingsStore.setLastTitle(feature.getTitleNumber());
            SettingsStore.setPlaylistId((short)feature.getPlaylist().getId());
            SettingsStore.setMediaTime(0L);
        }
        SettingsStore.setFeatureFlag(false);
        return super.onEntry();
    }

    private void setChapterPoint()
    {
        // Any attribute object is read through toString, so it must hold a decimal integer or
        // parseInt throws NumberFormatException; with no attribute the state starts at mark 0.
        Object obj = App.getInstance().lookupAttribute("startMark");

        if (obj != null)
            startMark = Integer.parseInt(obj.toString());
        else
            startMark = 0;
    }

    protected void onPresented()
    {

        PlaybackManager.lastStateName = stateName;
        SettingsStore.setMediaPresented(true);
        SettingsStore.setPlaylistId((short)getPlaylist().getId());
        // The audioSetting attribute must be set here, since equals is called on it. For any
        // setting other than "ACOM", the setting and the attribute stored under that setting's
        // name become the pending subtitle type and flag, which onExit clears.
        if (!((String)App.getInstance().getAttribute("audioSetting")).equals("ACOM"))
        {
            PlaybackManager.pendingSubType = (String)App.getInstance().getAttribute("audioSetting");
            PlaybackManager.pendingSubFlag = (String)App.getInstance().getAttribute(PlaybackManager.pendingSubType);
        }
        isPresented = true;

    }

    // retrieves the actual playlist from the state
    public Playlist getCurrentPlaylist()
    {
        return getPlaylist();
    }

    protected void onMarkReached(int mark)
    {
    }

    protected void onExit()
    {
        PlaybackManager.pendingSubType = null;
        PlaybackManager.pendingSubFlag = null;
        // A completed title clears the resume data and flags a pending transition; otherwise the
        // current mediaTime is saved so the next onEntry can resume this title.
        if (isCompleted)
        {
            PlaybackManager.lastStateName = null;
            SettingsStore.setMediaTime(0L);
            PlaybackManager.setTransitionPending(true);
        }
        else
        {
            SettingsStore.setMediaTime(mediaTime);
        }
        isPresented = false;
    }

    protected void onSubtitleChanged(int value)
    {
        // Once media is presented, a change clears the saved streams when autosave is on.
        if (stateMediaPresented)
        {
            if (PlaybackManager.autoSaveEnabled)
            {
                PlaybackManager.clearSavedStreams();
            }
        }
        // The inherited subtitleSet is saved; under ACOM audio the value passed in is also kept
        // through setAcomStream.
        SettingsStore.setSubtitleStream(subtitleSet);
        if ("ACOM".equals(App.getInstance().getAttribute("audioSetting")))
        {
            SettingsStore.setAcomStream(value);
        }
    }

    // if the subtitle flag changes, save it in the settings store
    protected void onSubtitleFlagChanged(boolean newValue)
    {
        if (stateMediaPresented)
        {
            if (PlaybackManager.autoSaveEnabled)
            {
                PlaybackManager.clearSavedStreams();
            }
        }
        // The stored flag comes from App, while newValue is kept only as the ACOM subtitle flag.
        SettingsStore.setSubtitleFlag(App.getInstance().getSubtitleFlag());
        if ("ACOM".equals(App.getInstance().getAttribute("audioSetting")))
        {
            SettingsStore.setAcomSubtitleFlag(newValue);
        }
    }

    /**
     * Returns, in their original order, the SubtitleStream entries whose language equals lang, or
     * an empty list when none match. Each stream's language must be non-null.
     */
    protected List checkSubsLanguage(String lang, List subStreamsSet)
    {
        SubtitleStream caption = null;
        List capLang = new ArrayList();

        for (int k = 0; k < subStreamsSet.size(); k++)
        {
            if (((SubtitleStream)subStreamsSet.get(k)).language
                .equals(lang))
            {
                if (lang.equals("cat") && caption != null)
                {
                    caption = null;
                }
                capLang.add((SubtitleStream)subStreamsSet.get(k));

            }

        }
        return capLang;
    }

    protected void onPrimaryAudioChanged(int value)
    {
        if (stateMediaPresented)
        {
            if (PlaybackManager.autoSaveEnabled)
            {
                PlaybackManager.clearSavedStreams();
            }

            String bs = (String)App.getInstance().getAttribute("audioSetting");
            if (bs.equals("ACOM"))
            {
                // value is 1-based: value 3 reads listAllAud[2], so value must lie between 1 and
                // the array length. A non-ACOM stream found there has its type, language, region
                // and codec saved in the *_back attributes.
                AudioStream listAllAud[] = getPlaylist().getAudioStreams();

                AudioStream audstream = listAllAud[value - 1];
                if (audstream != null)
                {
                    if (!audstream.streamType.equals("ACOM"))
                    {
                        String audSetting = audstream.streamType;
                        String lang_aud = audstream.language;
                        String AREG = audstream.streamLanguageRegion;
                        String audCodec = audstream.audioCodecType;
                        App.getInstance().setAttribute(
                            "audioSetting_back", audSetting);
                        App.getInstance().setAttribute("lang_aud_back", lang_aud);
                        App.getInstance().setAttribute("AREG_back", AREG);
                        App.getInstance().setAttribute("audioCodec_back",
                            audCodec);
                    }

                }
            }
            else
            {
                // Leaving ACOM clears the backed-up setting.
                App.getInstance().setAttribute("audioSetting_back", null);
            }
        }

        // The byte casts keep only the low 8 bits, so stream numbers above 127 are stored as
        // negative bytes.
        SettingsStore.setAudioStream((byte)audioSet);
        if ("ACOM".equals(App.getInstance().getAttribute("audioSetting")))
        {
            SettingsStore.setAcomStream((byte)value);
        }
    }

    public boolean isMediaPresented()
    {
        return isPresented;
    }

    public void playlist_onMediaEnd(Object obj, Object locator)
    {
        super.playlist_onMediaEnd(obj, locator);
    }
}
