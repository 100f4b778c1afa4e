// Stand-in for the BD-J platform class org.bluray.media.PlaybackMarkEvent: a playlist mark was reached.
package org.bluray.media;

import java.util.EventObject;

public class PlaybackMarkEvent extends EventObject {
    private int mark;

    public PlaybackMarkEvent(Object source, int mark) {
        super(source);
        this.mark = mark;
    }

    public int getMark() {
        return mark;
    }
}
