// Stand-in for the BD-J platform class org.dvb.media.SubtitleNotSelectedEvent: subtitles are hidden.
package org.dvb.media;

import java.util.EventObject;

public class SubtitleNotSelectedEvent extends EventObject {
    public SubtitleNotSelectedEvent(Object source) {
        super(source);
    }
}
