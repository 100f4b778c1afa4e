// Stand-in for the BD-J platform class org.dvb.media.SubtitleSelectedEvent: subtitles are shown.
package org.dvb.media;

import java.util.EventObject;

public class SubtitleSelectedEvent extends EventObject {
    public SubtitleSelectedEvent(Object source) {
        super(source);
    }
}
