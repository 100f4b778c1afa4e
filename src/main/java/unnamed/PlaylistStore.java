/*
 * Reads the playlist XML into a DiscData holding a single Disc, whose PlayList array keeps
 * document order, and a map from playlist name to playlist. load opens the file and stores the
 * result in objFromBin. read walks the XML events, collecting marks and streams while a PlayList
 * is open and attaching them when it closes. Each playlist gets one PlayItem with one Angle that
 * carries the video type and all its audio and subtitle streams.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

// The disc's playlists, read from DiscFlags.RESOURCES_PATH/playlists.xml.
public class PlaylistStore {
    /**
     * Null until load runs; afterwards never null, since a failed load stores an empty disc.
     */
    public static DiscData objFromBin;

    public static class DiscData {
        public Disc[] Disc;
        public Map plMap = new HashMap();
    }

    public static class Disc {
        public PlayList[] PlayList;
    }

    public static synchronized void load() {
        // try-with-resources closes the reader whether reading succeeds or throws.
        try (InputStreamReader in = new InputStreamReader(new FileInputStream(new File(DiscFlags.RESOURCES_PATH + "playlists.xml")), "UTF-8")) {
            objFromBin = read(new XmlReader(in));
        } catch (Exception e) {
            Logger.log("Playlists not loaded: " + e, 100);
            // Any failure, a missing file or a bad number included, leaves one Disc with zero
            // playlists, so Disc[0].PlayList can be read without a null check.
            objFromBin = new DiscData();
            objFromBin.Disc = new Disc[]{new Disc()};
            objFromBin.Disc[0].PlayList = new PlayList[0];
        }
    }

    // <PlayList id name duration [title] [application_type] [resolution] [status]> holding <Mark time>,
    // <PrimaryAudioStream name language> and <PGtextSTStream name language [forced_pgevent]> in stream order.
    public static DiscData read(XmlReader xml) throws IOException, ParseException {
        DiscData data = new DiscData();
        Vector playlists = new Vector();
        Vector marks = new Vector();
        Vector audio = new Vector();
        Vector subtitles = new Vector();
        PlayList playlist = null;
        int event;
        while((event = xml.next()) != XmlReader.END_DOCUMENT) {
            String name = xml.getName();
            if(event == XmlReader.START_TAG && name.equals("PlayList")) {
                playlist = new PlayList();
                // id and duration are required: without them parseInt throws NumberFormatException
                // and parseDouble NullPointerException, which load catches.
                playlist.id = Integer.parseInt(xml.getAttribute("id"));
                playlist.name = xml.getAttribute("name");
                playlist.duration = Double.parseDouble(xml.getAttribute("duration"));
                playlist.title = number(xml.getAttribute("title"), 0);
                playlist.resolution = number(xml.getAttribute("resolution"), 0);
                playlist.status = number(xml.getAttribute("status"), 0);
                PlayList.Angle angle = new PlayList.Angle();
                angle.PrimaryVideoStream = new PlayList.VideoStream();
                // Without the attribute the video application type is 1; title, resolution and
                // status default to 0.
                angle.PrimaryVideoStream.application_type = number(xml.getAttribute("application_type"), 1);
                playlist.PlayItem = new PlayList.PlayItem[]{new PlayList.PlayItem()};
                playlist.PlayItem[0].Angle = new PlayList.Angle[]{angle};
            } else if(event == XmlReader.START_TAG && name.equals("Mark")) {
                // Times are seconds scaled to nanoseconds, and each mark is numbered by its
                // position in the playlist. Example: time="1.5" gives 1500000000.
                marks.addElement(new MarkInfo(marks.size(), (long)(Double.parseDouble(xml.getAttribute("time")) * 1e9)));
            } else if(event == XmlReader.START_TAG && name.equals("PrimaryAudioStream")) {
                AudioStream stream = new AudioStream(xml.getAttribute("name"), xml.getAttribute("language"));
                // Stream numbers start at 1 in each playlist, in document order, as for subtitles
                // below.
                stream.number = audio.size() + 1;
                audio.addElement(stream);
            } else if(event == XmlReader.START_TAG && name.equals("PGtextSTStream")) {
                SubtitleStream stream = new SubtitleStream(xml.getAttribute("name"), xml.getAttribute("language"));
                stream.number = subtitles.size() + 1;
                stream.has_forced_pgevent = "true".equals(xml.getAttribute("forced_pgevent"));
                subtitles.addElement(stream);
            } else if(event == XmlReader.END_TAG && name.equals("PlayList") && playlist != null) {
                playlist.marks = new MarkInfo[marks.size()];
                marks.copyInto(playlist.marks);
                playlist.PlayItem[0].Angle[0].PrimaryAudioStream = new AudioStream[audio.size()];
                audio.copyInto(playlist.PlayItem[0].Angle[0].PrimaryAudioStream);
                playlist.PlayItem[0].Angle[0].PGtextSTStream = new SubtitleStream[subtitles.size()];
                subtitles.copyInto(playlist.PlayItem[0].Angle[0].PGtextSTStream);
                // Cleared so the next playlist starts with no marks or streams.
                marks.removeAllElements();
                audio.removeAllElements();
                subtitles.removeAllElements();
                playlists.addElement(playlist);
                // A later playlist with the same name replaces the earlier one in the map, but
                // both stay in the array.
                data.plMap.put(playlist.name, playlist);
                playlist = null;
            }
        }

        data.Disc = new Disc[]{new Disc()};
        data.Disc[0].PlayList = new PlayList[playlists.size()];
        playlists.copyInto(data.Disc[0].PlayList);
        return data;
    }

    private static int number(String value, int defaultValue) {
        return value == null ? defaultValue : Integer.parseInt(value);
    }
}
