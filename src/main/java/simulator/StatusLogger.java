/*
 * Paints live playback status text onto a shared screen Graphics at a fixed panel position:
 * playlist, time and mark, audio, subtitles and rate, then one line per cached image. start
 * launches a low-priority thread that redraws everything every 500 ms and registers with the
 * listener hub. Scene-drawn events also trigger a full redraw, and mark events update the mark
 * shown. Every row goes through writeLine, which keeps the last text written for each row index.
 */
package simulator;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Shape;
import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

import org.bluray.media.PlaybackMarkEvent;

import unnamed.AudioStream;
import unnamed.ImageCache;
import unnamed.ListenerHub;
import unnamed.ConfigStore;
import unnamed.Dispatcher;
import unnamed.PlaybackState2;
import unnamed.App;
import unnamed.MediaPlayer;
import unnamed.SystemEventListener;
import unnamed.Stream;
import unnamed.Xlet;

public class StatusLogger implements SystemEventListener, Runnable {
   /**
    * Row indexes passed to writeLine; image cache lines follow from row 5 upward.
    */
   static final int ROW_PLAYLIST = 0;
   static final int ROW_TIME = 1;
   static final int ROW_AUDIO = 2;
   static final int ROW_SUBTITLE = 3;
   static final int ROW_RATE = 4;
   /**
    * Shared by every writeLine call; set from Xlet.screenGraphics only if still null at
    * construction.
    */
   public static Graphics graphics;
   int fontSize = 20;
   int rowCount = 5;
   int rowGap = 10;
   public static int panelX = 1400;
   public static int panelY = 0;
   public static int panelWidth = 542;
   /**
    * With the defaults rowHeight is 30, so the five fixed rows span 150 pixels below panelY and
    * panelRight is 1942.
    */
   int rowHeight;
   int panelRight;
   int panelBottom;
   Thread thread;
   ArrayList lines;
   private int lastMark;
   private Color textColor;
   private static StatusLogger instance;
   private int[] eventIds;

   private StatusLogger() {
      this.rowHeight = this.fontSize + this.rowGap;
      this.panelRight = panelX + panelWidth;
      this.panelBottom = panelY + this.rowCount * this.rowHeight;
      this.lines = new ArrayList();
      this.lastMark = 0;
      this.textColor = Color.white;
      // Event ids returned by listeningOn; receive acts only on scene-drawn and mark-reached.
      this.eventIds = new int[]{2000, 2001, MediaPlayer.MARK_REACHED_EVENT, 2008, 2009, 2015, 2016, 2017, 2019, 2018, 9989, 9988, Dispatcher.SCENE_DRAWN_EVENT};
      if (graphics == null) {
         graphics = Xlet.screenGraphics;
      }

      this.thread = new Thread(this);
      this.thread.setName("PlayerLogger");
      this.thread.setPriority(Thread.MIN_PRIORITY);
   }

   /**
    * Creates the single instance lazily on first call.
    */
   public static StatusLogger getInstance() {
      if (instance == null) {
         instance = new StatusLogger();
      }

      return instance;
   }

   /**
    * A Thread can be started only once, so a second start call throws IllegalThreadStateException
    * before registering.
    */
   public void start() {
      this.thread.start();
      ListenerHub.getInstance().register(this);
   }

   public void writeLine(String text, int row) {
      graphics.setFont(new Font(graphics.getFont().getName(), Font.BOLD, this.fontSize));
      this.clearRow(row);
      graphics.setColor(this.textColor);
      Shape oldClip = graphics.getClip();
      // The clip covers every row written so far, or this row if it is further down; for row 7
      // with up to eight stored lines the panel ends 240 pixels below panelY.
      this.panelBottom = panelY + Math.max(this.lines.size(), row + 1) * this.rowHeight;
      graphics.setClip(panelX, panelY, this.panelRight - panelX, this.panelBottom - panelY);
      // The baseline sits at the bottom of the row's slot, e.g. row 0 at panelY+30, and a space is
      // prefixed to the text.
      graphics.drawString(new StringBuffer(" ").append(text).toString(), panelX, panelY + (row + 1) * this.rowHeight);
      Toolkit.getDefaultToolkit().sync();
      graphics.setClip(oldClip);
      if (this.lines.size() > row) {
         this.lines.set(row, text);
      } else {
         // ArrayList.add throws for an index beyond size, so a new row must be exactly the next
         // one; refreshAll writes rows in order, which keeps this true.
         this.lines.add(row, text);
      }

   }

   private void clearRow(int row) {
      graphics.setColor(Color.black);
      // The last fixed row, index 4, is cleared rowGap pixels deeper; image cache rows from 5 use
      // the plain row height.
      if (row == this.rowCount - 1) {
         graphics.fillRect(panelX, panelY + row * this.rowHeight, panelWidth, this.rowHeight + this.rowGap);
      } else {
         graphics.fillRect(panelX, panelY + row * this.rowHeight, panelWidth, this.rowHeight);
      }

   }

   public void clearLogArea(Object source, Object event) {
      // Clears only the five fixed rows; image cache lines below them remain.
      graphics.clearRect(panelX, panelY, panelWidth, this.rowCount * this.rowHeight);
   }

   protected void writePlaylistInfo() {
      this.writeLine(new StringBuffer(" Playlist ID: ").append(MediaPlayer.getInstance().getPlaylist()).append(", State: ").append(App.getInstance().getCurrentState().getStateName()).append(" ,Title:").append(ConfigStore.getInstance().getTitle()).toString(), ROW_PLAYLIST);
   }

   protected void writeTimeInfo() {
      this.writeLine(new StringBuffer("Time: ").append((int)(MediaPlayer.getInstance().getMediaTime() / 1000000000L)).append("    Mark ").append(this.lastMark).toString(), ROW_TIME);
   }

   protected void writeAudioInfo() {
      AudioStream audioStream = PlaybackState2.getCurrentAudioStream(App.getInstance().getCurrentState());
      if (audioStream != null) {
         String details = new StringBuffer("  -Lang: ").append(audioStream.language).append("  -Type: ").append(audioStream.streamType).append("  -CodecType: ").append(audioStream.audioCodecType).append("  -Region: ").append(audioStream.streamLanguageRegion).toString();
         this.writeLine(new StringBuffer("Audio ID: ").append(audioStream.number).append(details).toString(), ROW_AUDIO);
      } else {
         // With no current audio stream the row is still rewritten, so details left over from an
         // earlier stream are cleared.
         this.writeLine("Audio ID: \"", ROW_AUDIO);
      }

   }

   protected void writeSubtitleInfo() {
      Stream subtitleStream = PlaybackState2.getCurrentSubtitleStream(App.getInstance().getCurrentState());
      if (subtitleStream != null) {
         String sLanguageStr = new StringBuffer("  -Lang: ").append(subtitleStream.language).toString();
         String sLanguageRegionStr = new StringBuffer("  -Region: ").append(subtitleStream.streamLanguageRegion).toString();
         String sTypeStr = new StringBuffer("  -Type: ").append(subtitleStream.streamType).toString();
         writeLine(new StringBuffer("Subtitles ID: ").append(ConfigStore.getInstance().getSubtitleStreamNumber()).append(sLanguageStr).append("  -State:").append(ConfigStore.getInstance().isSubtitleFlagOn()).append(sTypeStr).append(sLanguageRegionStr).toString(), StatusLogger.ROW_SUBTITLE);
      } else {
         writeLine("Subtitles ID: \"", StatusLogger.ROW_SUBTITLE);
      }
   }

   protected void writeRateInfo() {
      this.writeLine(new StringBuffer("Rate: ").append(MediaPlayer.getInstance().getRate()).append("x").toString(), ROW_RATE);
   }

   private void writeImageCacheInfo() {
      try {
         Iterator iterator = (new LinkedList(ImageCache.getCache().entrySet())).iterator();
         int row = 5;
         // The total byte count divided by 1048576 gives MB, e.g. 3145728 bytes prints 3.0 MB.
         this.writeLine(new StringBuffer(String.valueOf(ImageCache.getCache().size())).append(" images ").append(ImageCache.getTotalBytes() / 1048576.0D).append(" MB").toString(), row);

         int index = 1;
         while(iterator.hasNext()) {
            ++row;
            Map.Entry entry = (Map.Entry)iterator.next();
            Image image = (Image)entry.getKey();
            String name = (String)entry.getValue();
            this.writeLine(new StringBuffer(String.valueOf(index)).append(" ").append(image.getWidth(null)).append("x").append(image.getHeight(null)).append(":").append(name).toString(), row);
            ++index;
         }
      } catch (Exception e) {
         // Any failure here, such as a non-Image key, is printed and ends this pass; lines already
         // written stay drawn.
         e.printStackTrace();
      }

   }

   /**
    * Synchronized because both the polling thread and scene-drawn events call it; nothing is drawn
    * until the app has a current state.
    */
   protected synchronized void refreshAll() {
      if (App.getInstance().getCurrentState() != null) {
         this.writePlaylistInfo();
         this.writeTimeInfo();
         this.writeAudioInfo();
         this.writeSubtitleInfo();
         this.writeRateInfo();
         this.writeImageCacheInfo();
      }

   }

   public void run() {
      try {
         while(true) {
            this.refreshAll();
            Thread.sleep(500L);
         }
      } catch (InterruptedException e) {
         // An interrupt ends the polling loop for good.
         e.printStackTrace();
      }
   }

   public void playbackListener_onMarkReached(Object source, Object event) {
      PlaybackMarkEvent markEvent = (PlaybackMarkEvent)event;
      this.lastMark = markEvent.getMark();
   }

   public int[] listeningOn() {
      return this.eventIds;
   }

   public boolean receive(int eventId, Object event) {
      switch(eventId) {
      case Dispatcher.SCENE_DRAWN_EVENT:
         this.refreshAll();
         return true;
      case MediaPlayer.MARK_REACHED_EVENT:
         this.lastMark = ((PlaybackMarkEvent)event).getMark();
      // The mark case falls through to return true, as every id does.
      default:
         return true;
      }
   }
}
