// Stand-in for the Blu-ray player device: plays one playlist at a time on a clock. The media time advances with
// the wall clock times the rate; marks, end of media and the stream registers follow from the playlist's
// duration, mark times and stream counts that the caller hands in. The viewer may change streams with the
// player's own keys, which it reports as a completed selection. Events reach the listener on one thread, in the
// order they happened; those of a playlist that was replaced since are dropped.
package bdplayer;

import java.util.Vector;

public class Player implements Runnable {
    public interface Listener {
        public void started();

        public void presented();

        public void markReached(int mark);

        public void rateChanged(float rate);

        public void subtitleChanged(boolean on);

        public void selectionComplete();

        public void endOfMedia();
    }

    private static final int STARTED = 0;
    private static final int PRESENTED = 1;
    private static final int MARK = 2;
    private static final int RATE = 3;
    private static final int SUBTITLE = 4;
    private static final int END = 5;
    private static final int SELECTION = 6;

    private Listener listener;
    private Vector queue = new Vector();
    private Thread thread;
    private int generation;
    private boolean playing;
    private boolean ended;
    private long duration;
    private long[] marks = new long[0];
    private int audioCount;
    private int subtitleCount;
    private long baseTime;
    private long baseWall;
    private float rate = 1.0f;
    private long lastTime;

    public Player(Listener listener) {
        this.listener = listener;
        thread = new Thread(this, "BDPlayer");
        thread.setDaemon(true);
        thread.start();
    }

    private void post(int type, Object value) {
        queue.addElement(new Object[]{new Integer(generation), new Integer(type), value});
        notifyAll();
    }

    public synchronized void play(int playlistId, long durationNs, long[] markTimes, int audioStreams, int subtitleStreams, long startTime) {
        generation++;
        playing = true;
        ended = false;
        duration = durationNs;
        marks = markTimes;
        audioCount = audioStreams;
        subtitleCount = subtitleStreams;
        rate = 1.0f;
        Registers.setPSR(6, playlistId);
        if(getAudio() < 1 || getAudio() > audioCount) {
            setAudio(1);
        }

        if(getSubtitle() < 1 || getSubtitle() > subtitleCount) {
            Registers.setPSR(2, Registers.getPSR(2) & 0x80000000 | 1);
        }

        post(STARTED, null);
        post(PRESENTED, null);
        seek(startTime);
        for(int i = 0; i < marks.length; i++) {
            if(marks[i] == startTime) {
                post(MARK, new Integer(i));
            }
        }
    }

    public synchronized void stop() {
        generation++;
        baseTime = getMediaTime();
        playing = false;
    }

    public synchronized int getPlaylist() {
        return playing ? Registers.getPSR(6) : 0;
    }

    public synchronized long getMediaTime() {
        if(!playing) {
            return baseTime;
        }

        long time = baseTime + (long)((System.currentTimeMillis() - baseWall) * 1000000L * (double) rate);
        return Math.max(0L, Math.min(duration, time));
    }

    private void seek(long time) {
        baseTime = Math.max(0L, Math.min(duration, time));
        baseWall = System.currentTimeMillis();
        lastTime = baseTime;
        ended = ended && baseTime >= duration;
        updateChapter(baseTime);
    }

    public synchronized void setMediaTime(long time) {
        seek(time);
    }

    public synchronized float getRate() {
        return rate;
    }

    public synchronized void setRate(float newRate) {
        if(newRate != rate) {
            seek(getMediaTime());
            rate = newRate;
            post(RATE, new Float(newRate));
        }
    }

    public synchronized void skipToMark(int mark) {
        if(mark >= 0 && mark < marks.length) {
            seek(marks[mark]);
            post(MARK, new Integer(mark));
        }
    }

    public synchronized long[] getMarks() {
        return marks;
    }

    public synchronized int getAudio() {
        return Registers.getPSR(1) & 0xFF;
    }

    public synchronized void setAudio(int stream) {
        if(stream >= 1 && stream <= audioCount) {
            Registers.setPSR(1, stream);
        }
    }

    public synchronized int getSubtitle() {
        return Registers.getPSR(2) & 0xFFF;
    }

    public synchronized boolean getSubtitleFlag() {
        return (Registers.getPSR(2) & 0x80000000) != 0;
    }

    public synchronized void setSubtitle(int stream) {
        if(stream >= 1 && stream <= subtitleCount && stream != getSubtitle()) {
            Registers.setPSR(2, Registers.getPSR(2) & 0x80000000 | stream);
            post(SUBTITLE, Boolean.valueOf(getSubtitleFlag()));
        }
    }

    public synchronized void setSubtitleFlag(boolean on) {
        if(on != getSubtitleFlag()) {
            Registers.setPSR(2, on ? Registers.getPSR(2) | 0x80000000 : Registers.getPSR(2) & 0x7FFFFFFF);
            post(SUBTITLE, Boolean.valueOf(on));
        }
    }

    // The player's own audio, subtitle and subtitle on/off keys: the next stream, or the other flag.
    public synchronized void nextAudio() {
        setAudio(getAudio() % Math.max(1, audioCount) + 1);
        post(SELECTION, null);
    }

    public synchronized void nextSubtitle() {
        setSubtitle(getSubtitle() % Math.max(1, subtitleCount) + 1);
        post(SELECTION, null);
    }

    public synchronized void toggleSubtitles() {
        setSubtitleFlag(!getSubtitleFlag());
        post(SELECTION, null);
    }

    public synchronized void setAngle(int angle) {
        Registers.setPSR(3, angle);
    }

    // PSR5 is the 1-based number of the last mark passed, 0xFFFF before the first.
    private void updateChapter(long time) {
        int chapter = 0xFFFF;
        for(int i = 0; i < marks.length && marks[i] <= time; i++) {
            chapter = i + 1;
        }

        Registers.setPSR(5, chapter);
    }

    // Posts the marks the clock passed and the end of media since the last look.
    private synchronized void tick() {
        if(!playing) {
            return;
        }

        long time = getMediaTime();
        if(rate > 0.0f) {
            for(int i = 0; i < marks.length; i++) {
                if(marks[i] > lastTime && marks[i] <= time) {
                    post(MARK, new Integer(i));
                }
            }
        }

        lastTime = time;
        updateChapter(time);
        if(time >= duration && !ended) {
            ended = true;
            post(END, null);
        } else if(time <= 0L && rate < 0.0f) {
            setRate(1.0f);
        }
    }

    public void run() {
        while(true) {
            Object[] event = null;
            synchronized(this) {
                if(queue.isEmpty()) {
                    try {
                        wait(20L);
                    } catch (InterruptedException e) {
                        return;
                    }
                }

                if(queue.isEmpty()) {
                    tick();
                } else {
                    event = (Object[]) queue.remove(0);
                    if(((Integer) event[0]).intValue() != generation) {
                        event = null;
                    }
                }
            }

            if(event != null) {
                deliver(((Integer) event[1]).intValue(), event[2]);
            }
        }
    }

    private void deliver(int type, Object value) {
        try {
            switch(type) {
            case STARTED:
                listener.started();
                break;
            case PRESENTED:
                listener.presented();
                break;
            case MARK:
                listener.markReached(((Integer) value).intValue());
                break;
            case RATE:
                listener.rateChanged(((Float) value).floatValue());
                break;
            case SUBTITLE:
                listener.subtitleChanged(((Boolean) value).booleanValue());
                break;
            case SELECTION:
                listener.selectionComplete();
                break;
            default:
                listener.endOfMedia();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
