/*
 * Drives a playback timeline overlay. It shows or hides the presentation in response to rate
 * changes, key presses, pop-ups and timer ticks. While visible, it refreshes the progress bar,
 * marker position, current and remaining time, and chapter counter from the playlist media time.
 * Handler names pair a source with an event, such as timer1_onTimerTick for the timer created as
 * timer1. timeline_onLoad must run first, because it finds the controls and creates the listener
 * and timers the other handlers use. State such as currentRate, isPopUpDisplayed and
 * startWaitMediaTime is changed inside synchronized(this) blocks.
 */
package unnamed;

import java.awt.event.KeyEvent;
import java.util.Hashtable;

import com.warnerbd.common.profile6.ToneMappingManager;

public class TimelineControl extends BaseControl
{
	private ProgressBar progressBar;
	private Timer timer;
	private TextControl currentTimeControl;
	/**
	 * Moved horizontally in proportion to playback progress, starting from the x recorded at load.
	 */
	private Control progressMark;
	
	/**
	 * A zero-based index into the feature's chapter times, shown to the user as currentChapter +
	 * 1.
	 */
	protected  int currentChapter = 0;		
	/**
	 * Reset to the player's start mark minus one on load, then overwritten by each ChapterEvent.
	 */
	protected int lastMarkNumber = -1;	
    /**
     * -1 means no skip is recorded. requestTimelineHide compares it with startTime in
     * milliseconds.
     */
    protected long lastChapterSkipTime = -1;
    /**
     * The media time at which the rate last became 0, or -1 when none. showTimeline clears it.
     */
    protected long startWaitMediaTime = -1;
	/**
	 * Used both as the tick period of timer1 and as the media-time distance that decides whether a
	 * new zero-rate event reshows the timeline.
	 */
	protected final static long MEDIA_SECOND = 1000000000;
	protected boolean firstPositionChange;
	
	/**
	 * Last rate seen, reset to 1.0 on load. Within -1.5..1.5 the timeline times out. Outside that
	 * range it stays up. At 0 keys keep it alive.
	 */
	private float currentRate;
	private final static int TIMEOUT_TIMER = 3000; // 3 seconds
	
	/**
	 * While true, showTimeline returns without showing anything.
	 */
	private boolean isPopUpDisplayed = false;
	
	private Timer timeOutTimer;
	private Timer hideTimelineTimer;
	private Timer requestHideTimelineTimer;
	/**
	 * Wall-clock milliseconds of the latest rate event, or -1 before any event.
	 */
	private long startTime = -1;
	
	PlaybackListener listener;
	
	private int endChapterMarkNumber;
	/**
	 * Captured once at load. updateUI adds the scaled progress to it, so this x corresponds to 0%.
	 */
	private int progressMarkInitialRelativeX = 0;
	private ImageControl chapterNormalIndicator;
	private ImageControl chapterSelectedIndicator;
	
	protected ListContainer sceneThumbnail;
	protected ImageControl sceneNumber;
	
	/**
	 * Width used to center the scene number image. It is 0 unless a subclass assigns it.
	 */
	protected int thumbnailBGWidth;
	protected Feature feature;
	
	private boolean isMediaPresentedReceived = false;
	
	protected Hashtable mControlGroupsMap = new Hashtable();
	protected Hashtable mControlInfoMap = new Hashtable();

	
	/**
	 * Order matters here. Resetting state must precede control lookup, and the marker's x must be
	 * recorded before any updateUI moves it. The timers must also exist before showTimeline can
	 * start them.
	 */
	public void timeline_onLoad(Object sender, Object payload)
	{
		firstPositionChange = true;
		isMediaPresentedReceived = false;
		feature = TitleService.getInstance().getFeature(PlaybackManager.getFeatureType());
		initialize();
		
		// The timeline starts hidden whatever its previous state. It is shown below only if the
		// payload reports media already started.
		presentation.setVisible(false); // hide the timeline
		Logger.log("Time Line Not Visible 1");
		
		// init controls
		initControls();
		
		// initialize chapters
		initChapters();
		
		updateChapterNumber();
		
		// initControls must have assigned progressMark by now, or this throws.
		progressMarkInitialRelativeX = progressMark.getX();
		
		listener = new PlaybackListener("playbackListener");
		listener.attach(presentation);
		presentation.setActive(false);
		
		// Each timer is created only when absent. timeline_onUnload sets them to null, so the next
		// load makes new ones.
		if (timer == null)
			timer = new Timer("timer1", MEDIA_SECOND, -1, true);

		if (timeOutTimer == null)
			timeOutTimer = new Timer("timeOutTimer", TIMEOUT_TIMER, 1, false);  
		
		if (hideTimelineTimer == null)
			hideTimelineTimer = new Timer("hideTimelineTimer", 400, 1, false);
		
		if (requestHideTimelineTimer == null)
			requestHideTimelineTimer = new Timer("requestHideTimelineTimer", TIMEOUT_TIMER, 1, false);
		
		adjustSceneNumberPosition();
		
		// Media that is already playing at load shows the timeline at once instead of waiting for
		// an event.
		if (payload instanceof MediaEvent)
		{
			if (((MediaEvent)payload).started)
			{
				isMediaPresentedReceived = true;
				this.showTimeline();	
			}
		}
	}
	
	/**
	 * Centers the number bitmap, then sets a clone of it back on the control. Any exception other
	 * than a clone failure is swallowed, so a missing control leaves things as they were.
	 */
	protected void adjustSceneNumberPosition()
	{
		try
		{
			Bitmap numberImage = (Bitmap)sceneNumber.getImage();
			setSceneNumberPosition(numberImage);
			
			try
			{
				sceneNumber.setImage( (Bitmap) numberImage.clone());
			}
			catch(CloneNotSupportedException cloneNotSupportedException)
			{
				cloneNotSupportedException.printStackTrace();
			}
		}
		catch(Exception e){}
	}
	
	private void initChapters()
	{
		double ratio = progressBar.getWidth() / (double)feature.getDuration();
		
		BonusContainer timelineContainer = (BonusContainer)this.presentation.findControl("timelineContainer");
	}
	
	/**
	 * Makes one thumbnail per chapter time from the ss_group layers, taken in order. There must be
	 * at least as many layers as chapter times, or thumbs[i] fails.
	 */
	protected void initScenes()
	{
        Bitmap[] thumbs = ResourceLoader.findLayers("ss_group");
        for (int i = 0; i < feature.getChapterTimes().length; ++i)
        {
            Control thumbControl = new ImageControl("scene_thumbnail_" + i, thumbs[i].getWidth(), thumbs[i].getHeight(), thumbs[i]);
            sceneThumbnail.add(thumbControl);
            thumbControl.attachTo(Dispatcher.getInstance());
        }
        
	}
	
	/**
	 * Requires a non-empty mark list, since it indexes the last entry. With a hidden credit
	 * chapter, the end mark is one less than the last mark number.
	 */
	private void initialize()
	{
		MarkInfo[] markInfo = feature.getPlaylist().getMarkInfo();
		endChapterMarkNumber = markInfo[markInfo.length - 1].number;
		
		if (AppConfig.HAS_HIDDEN_CREDIT_CHAPTER)
		{
			// get the second last mark number.
			endChapterMarkNumber --;
		}
	
		currentChapter = 0;
		lastMarkNumber = App.getInstance().getPlayer().getStartMark() - 1;
		lastChapterSkipTime = -1;
		startWaitMediaTime = -1;
		currentRate = 1.0f;
		isPopUpDisplayed = false;	
		startTime = -1;
	}
	
	/**
	 * Hides with tone-mapping restoration suppressed, then calls TimeUtil.pause with
	 * PlaybackManager.thumbnailWidth. Setting the flag afterwards blocks later showTimeline calls.
	 */
	public void timeline_onPopUpOpening(Object sender, Object payload)
	{
		
		synchronized(this)
		{
			if (presentation.isVisible())
			{
				hideTimeline(true);
				TimeUtil.pause(PlaybackManager.thumbnailWidth);
			}
				
			isPopUpDisplayed = true;
		}
	}
	
	/**
	 * Reshows only for rate 0 or a rate outside ±1.5; for example 2.0 reshows and 1.0 does not.
	 * startWaitMediaTime is set after showTimeline because showTimeline clears it to -1.
	 */
	public void timeline_onPopUpClosed(Object sender, Object payload)
	{
		synchronized(this)
		{
			isPopUpDisplayed = false;
			if (currentRate == 0.0 || currentRate < -1.5 || currentRate > 1.5)
			{
				showTimeline();

				if (this.currentRate == 0.0)
				{
					startWaitMediaTime = App.getInstance().getPlayer().getPlaylistMediaTime();
				}
			}
		}
	}
	
	/**
	 * Each control is looked up by one id with a fallback id. current_media_time or currentTime
	 * must exist, since setText is called on it right away.
	 */
	protected void initControls()
	{
		
		// setup the progress bar control
		progressBar = (ProgressBar) presentation.findControl("progress");
		
		if (progressBar == null)
		{
			progressBar = (ProgressBar) presentation.findControl("timeline_progress");
		}
		
		// setup the progress mark control
		progressMark = presentation.findControl("timeline_arrow");
		if (progressMark == null)
		{
			progressMark = presentation.findControl("timeline_marker");
		}
		
		currentTimeControl = (TextControl) presentation.findControl("current_media_time");
		
		if (currentTimeControl == null)
		{
			currentTimeControl = (TextControl) presentation.findControl("currentTime");
		}
		
		currentTimeControl.setText(TimeUtil.formatTime(new Long(App.getInstance().getPlayer().getPlaylistMediaTime()), false));
		
		updateContentDuration(App.getInstance().getPlayer().getPlaylistMediaTime());
		
		sceneThumbnail = (ListContainer)presentation.findControl("scene_thumbnail");
		// This uses the same id as progressMark's first choice, so when a timeline_arrow control
		// exists, both fields refer to it.
		sceneNumber = (ImageControl)presentation.findControl("timeline_arrow");
		
		presentation.refreshLayout();
	}
	
	/**
	 * Digits from either key row, Enter, Down, Left, Right and four colored keys all reset the
	 * timeout. Up does so only while the timeline is visible. Other keys are ignored.
	 */
	public void timeline_onKeyPressed(Object sender, Object payload)
	{
		if (payload != null)
		{
			if (payload instanceof KeyEvent)
			{
				if (((KeyEvent)payload).getKeyCode() >= KeyEvent.VK_NUMPAD0 && ((KeyEvent)payload).getKeyCode() <= KeyEvent.VK_NUMPAD9)
				{
					onResetKeysPressed();
				}
				if (  ((KeyEvent)payload).getKeyCode() >= KeyEvent.VK_0 &&  ((KeyEvent)payload).getKeyCode() <= KeyEvent.VK_9)
				{
					onResetKeysPressed();
				}
				if (((KeyEvent)payload).getKeyCode() == KeyEvent.VK_ENTER)
				{
					onResetKeysPressed();
				}
				
				if (((KeyEvent)payload).getKeyCode() == KeyEvent.VK_DOWN)
				{
					onResetKeysPressed();
				}
				if (((KeyEvent)payload).getKeyCode() == KeyEvent.VK_UP)
				{
					if (presentation.isVisible())
						onResetKeysPressed();
				}
				
				if (((KeyEvent)payload).getKeyCode() == KeyEvent.VK_RIGHT)
				{
					onResetKeysPressed();
				}
				if (((KeyEvent)payload).getKeyCode() == KeyEvent.VK_LEFT)
				{
					onResetKeysPressed();
				}
				
				if (((KeyEvent)payload).getKeyCode() == KeyCodes.VK_COLORED_KEY_0)
				{
					onResetKeysPressed();
				}
				
				if (((KeyEvent)payload).getKeyCode() == KeyCodes.VK_COLORED_KEY_3)
				{
					onResetKeysPressed();
				}
				
				if (((KeyEvent)payload).getKeyCode() == KeyCodes.VK_COLORED_KEY_2)
				{
					onResetKeysPressed();
				}
				
				if (((KeyEvent)payload).getKeyCode() == KeyCodes.VK_COLORED_KEY_1)
				{
					onResetKeysPressed();
				}

			}
		}
	}
	
	/**
	 * Acts only at rate 0. A visible timeline gets a fresh timeout, and a hidden one is shown. At
	 * any other rate this does nothing.
	 */
	protected void onResetKeysPressed()
	{
		synchronized(this)
		{
			if (currentRate == 0.0)
			{
				if (presentation.isVisible())
				{
					Logger.log(" Stopping Time Out Timer"); 
					
					timeOutTimer.stop();
					Logger.log("Starting Time out Timer ");
					timeOutTimer.start(presentation);
				}
				else
				{
					showTimeline();
				}
			}
		}
	}
	
	/**
	 * Audio and subtitle changes are handled the same way as a reset key press.
	 */
	public void timeline_onPrimaryAudioChange(Object sender, Object payload)
	{
		onResetKeysPressed();
	}
	
	public void timeline_onSubtitleChange(Object sender, Object payload)
	{
		onResetKeysPressed();
	}
	
	public void timeline_onSubtitleFlagChange(Object sender, Object payload)
	{
		onResetKeysPressed();
	}
	
	public void playbackListener_onMediaStart(Object sender, Object payload)
	{
		synchronized(this)
		{
			isMediaPresentedReceived = true;
		}
	}
	
	public void playbackListener_onMarkReached(Object sender, Object payload)
	{
	}
	
	/**
	 * Only ChapterEvent payloads change state here. Other BaseEvents are accepted and ignored.
	 */
	public void timeline_onUserEvent(Object sender, Object payload)
	{
		if (payload instanceof ChapterEvent)
		{
			lastMarkNumber = ((ChapterEvent)payload).getMarkNumber();
		}
		else if (payload instanceof BaseEvent)
		{
		}
	}
	
	/**
	 * The payload must be a Float. startTime is set before the lock, so requestTimelineHide
	 * compares against this event's time.
	 */
	public void playbackListener_onRateChangeEvent(Object sender, Object payload)
	{
		float newRate = ((Float) payload).floatValue();
		
		if (startTime != -1)
		{
			Logger.log(" From Rate " + currentRate + "  to " + newRate + "  In " + (System.currentTimeMillis() - startTime), 5);
		}
		
		startTime = System.currentTimeMillis();
		
		
		Logger.log("Rate change event to :" + newRate + " @" + startTime, 88);
		
		synchronized(this)
		{
			Logger.log("On Rate Change " + newRate + "  " + currentRate);
			// A repeated event with an equal rate leaves visibility and timers untouched.
			if (newRate != currentRate) // ignore events that don't change the rate
			{
				currentRate = newRate;
				
				// At normal speed, a visible timeline is hidden via the delayed request timer,
				// while a hidden one is shown.
				if (newRate == 1.0)
				{
					if (presentation.isVisible())
					{
						requestTimelineHide();
					}
					else
					{
						showTimeline();
					}
				}
				else if (newRate == 0.0)
				{
					// A pause reshows only if it is the first pause or the media time moved more
					// than MEDIA_SECOND. For example, with startWaitMediaTime at 5e9 and a
					// mediaTime of 5.5e9 the difference is 0.5e9, so there is no reshow.
					long mediaTime = App.getInstance().getPlayer().getPlaylistMediaTime();
					
					if ( startWaitMediaTime == -1 ||
							Math.abs(mediaTime - startWaitMediaTime) > MEDIA_SECOND)
					{
						showTimeline();
					}
					
					startWaitMediaTime = mediaTime;
				}
				else if (newRate >= -1.5 && newRate <= 1.5)
				{
					if (presentation.isVisible())
						hideTimeline(false);
				}
				else
				{
					// Rates beyond ±1.5 show the timeline with no timeout, so it stays up until
					// the rate changes.
					showTimeline();
				}
			}
			
		}
		
	
	
	}
	
	/**
	 * The one-shot hide starts only when no skip is recorded, or when more than 400 ms separate
	 * the skip time from this rate event.
	 */
	private void requestTimelineHide()
	{
		Logger.log("Request hide timeline l1", 88);
		if (lastChapterSkipTime == -1 || startTime - lastChapterSkipTime > 400)
		{
			Logger.log("Request hide timeline l2", 88);
			requestHideTimelineTimer.stop();
			requestHideTimelineTimer.start(presentation);
		}
	}
	
	/**
	 * Pending hide timers are stopped first, even when a pop-up then causes an early return.
	 */
	private void showTimeline()
	{	
		
		hideTimelineTimer.stop();
		requestHideTimelineTimer.stop();
		
		synchronized(this)
		{
			if (isPopUpDisplayed)
				return;
			
			startWaitMediaTime = -1;
			
			if (presentation.isVisible())
			{
				if (currentRate >= -1.5 && currentRate <= 1.5)
				{
					timeOutTimer.stop();
					timeOutTimer.start(presentation);
				}
			}
			else
			{			
				// The UI is updated before it becomes visible, so the first frame already shows
				// the current time and position.
				updateUI( App.getInstance().getPlayer().getPlaylistMediaTime());
				
				if (AppConfig.IS_PROFILE_6)
				{
					ToneMappingManager.getInstance().setToneMappingMode(ToneMappingManager.CONSTANT_TONE_MAPPING_MODE, AppConfig.TONE_MAPPING_TRANSITION_DURATION);
				}	
				
				presentation.setVisible(true);
				
				DisplayUtil.setHighlight(presentation.getRootLayer(), true);
				
				Dispatcher.getInstance().refresh();
				
				startTimer();
				
				// timer1 keeps refreshing at every rate, but the timeout is armed only within
				// ±1.5.
				if (currentRate >= -1.5 && currentRate <= 1.5)
				{
					Logger.log("Starting Timer Time Out");
					timeOutTimer.start(presentation);
				}
			}
		}
		
	}
	
	/**
	 * Visibility is checked again under the lock. The tone-mapping call is made only when the
	 * outer check saw the timeline visible, and it is skipped when inhibitHighResolutionCmd is
	 * true.
	 */
	private void hideTimeline(boolean inhibitHighResolutionCmd)
	{
		if (presentation.isVisible())
		{
			synchronized(this)
			{
				if (presentation.isVisible())
				{
					DisplayUtil.setHighlight(presentation.getRootLayer(), false);
					presentation.setVisible(false);	
					Dispatcher.getInstance().refresh();
					timeOutTimer.stop();
					if (timer != null)
					{
						timer.stop();
					}
				}
				
				if (AppConfig.IS_PROFILE_6 && !inhibitHighResolutionCmd)
				{
					ToneMappingManager.getInstance().setToneMappingMode(ToneMappingManager.DYNAMIC_TONE_MAPPING_MODE, AppConfig.TONE_MAPPING_TRANSITION_DURATION);
				}
			}
		}
	}
	
	private void startTimer()
	{
		Logger.log("Starting Timer 1");
		timer.start(presentation);
	}
	
	/**
	 * The rate may have changed since the timer started, so this hides only if the rate is still
	 * within ±1.5.
	 */
	public void timeOutTimer_onTimerTick(Object sender, Object payload)
	{
		synchronized(this)
		{
			Logger.log("Time Out Timer Tick");
			// hide the timeline
			if (presentation.isVisible() && currentRate >= -1.5 && currentRate <= 1.5)
			{
				Logger.log("Time Out Timer Hiding TimeLine");
				hideTimeline(false);
			}
		}
		
		Logger.log("End Time Out Tick Handling");
	}
	
	public void hideTimelineTimer_onTimerTick(Object sender, Object payload)
	{
		Logger.log("Hide timeline timer", 88);
		// hide the timeline
		hideTimeline(false);
	}
	
	public void requestHideTimelineTimer_onTimerTick(Object sender, Object payload)
	{
		Logger.log("request Hide Timeline Timer", 88);
		// hide the timeline
		hideTimeline(false);
	}

	/**
	 * The payload must be a Long media time. Ticks that arrive while hidden are dropped.
	 */
	public void timer1_onTimerTick(Object sender, Object payload)
	{
		
		synchronized(this)
		{
			if (presentation.isVisible())
			{
				updateUI( ((Long) payload).longValue());
				Dispatcher.getInstance().refresh();
			}
		}
	}
	
	/**
	 * Media time is clamped to the duration, so the remaining time never goes negative. For
	 * example, duration 100 with a mediaTime of 120 gives 0. When the formatted remainder is "-
	 * 00:00:00", the current time shows the full duration.
	 */
	private void updateContentDuration(long mediaTime)
	{
		TextControl durationControl = (TextControl) presentation.findControl("duration");
		
		if (mediaTime > feature.getDuration())
		{
			mediaTime = feature.getDuration();
		}
		
		final long valueLeft = feature.getDuration() - mediaTime;
		
		String strDuration = "- " + TimeUtil.formatTime(new Long(valueLeft), false);
		
		durationControl.setText(strDuration);
		
		if (strDuration.equals("- 00:00:00"))
		{
			currentTimeControl.setText(TimeUtil.formatTime(new Long(feature.getDuration()), false));
		}
		
	}
	
	/**
	 * Ratios above 0.9999 snap to the full duration so the bar can reach 1.0. The marker x is the
	 * initial x plus percentage times the bar width; for example 0.25 on a 1000-wide bar adds 250.
	 */
	private void updateUI(long mediaTime)
	{
		if ((float)(mediaTime / (double)feature.getDuration()) > 0.9999)
		{
			mediaTime = feature.getDuration(); // will fix the rounding issue.
		}
		progressBar.setProgress((float) (mediaTime / (double) feature.getDuration()));
		
		currentTimeControl.setText(TimeUtil.formatTime(new Long(mediaTime), false));
		
		float percentage = (float) (mediaTime / (double) feature.getDuration());
		progressMark.setX(progressMarkInitialRelativeX + (int) (percentage * progressBar.getWidth()));
		
		updateChapterMark(mediaTime);
		
		updateContentDuration(mediaTime);
		
	}
	
	/**
	 * Nulling each timer and the listener lets the next timeline_onLoad create fresh ones.
	 */
	public void timeline_onUnload(Object sender, Object payload)
	{
		
		if (listener != null)
		{
			listener.release();
			listener = null;
		}
		
		if (timer != null)
		{
			timer.stop();
			timer = null;
		}
		if (timeOutTimer != null)
		{
			timeOutTimer.stop();
			timeOutTimer = null;
		}
		if (hideTimelineTimer != null)
		{
			hideTimelineTimer.stop();
			hideTimelineTimer = null;
		}
		if (requestHideTimelineTimer != null)
		{
			requestHideTimelineTimer.stop();
			requestHideTimelineTimer = null;
		}
	}
	
	
	/**
	 * Scans from the last chapter down to 1, skipping a hidden credit chapter, and returns the
	 * first i whose diff is at least -1001000064. For times [0, 60e9, 120e9] and a mediaTime of
	 * 59.5e9, index 2 fails and index 1 passes, so it returns 1. Returns 0 when nothing matches.
	 */
	private int getChapterFromMediaTime(long mediaTime) {
		int lastChapterNumber = 0;
		if (AppConfig.HAS_HIDDEN_CREDIT_CHAPTER) {
			lastChapterNumber = 1;
		}
		for (int i = feature.getChapterTimes().length - 1 - lastChapterNumber; i > 0; --i) {
			long diff = mediaTime - feature.getChapterTimes()[i];
			if (diff >= 1001000064L || diff >= -1001000064L) {
				return i;
			}
		}
		return 0;
	}
	
	/**
	 * The counter text is rewritten only when the computed chapter differs from the current one.
	 */
	private void updateChapterMark(long mediaTime) {
		int chapterNumber = getChapterFromMediaTime(mediaTime);
		if (chapterNumber != currentChapter) 
		{
			currentChapter = chapterNumber;	
			updateChapterNumber();
		}
	}
	
	/**
	 * Selects the thumbnail child whose index equals currentChapter.
	 */
	private void updateChapterThubmnail() {
		Control latestSelectedControl = sceneThumbnail.getChild(currentChapter);
		sceneThumbnail.select(latestSelectedControl);
	}

	/**
	 * Multi-disc titles add a fixed offset and use a fixed total. Otherwise the total is the
	 * chapter count, minus one with a hidden credit chapter; for example 12 times and chapter
	 * index 4 show "5 / 11".
	 */
	protected void updateChapterNumber() {	
		if (AppConfig.IS_PART1_AND_PART2) {
			sceneNumber.setText((currentChapter + 1 + AppConfig.MULTI_DISC_OFFSET) + " / " + AppConfig.TOTAL_CHAPTER_NUM);	
		} else {
			sceneNumber.setText((currentChapter + 1) + " / " + feature.getChapterTimes().length);
			if (AppConfig.HAS_HIDDEN_CREDIT_CHAPTER) {
				sceneNumber.setText((currentChapter + 1) + " / " + (feature.getChapterTimes().length - 1));
			}
		}
	}
	
	/**
	 * Centers by halving the leftover width. For example, a background width of 200 and an image
	 * width of 60 give x = 70.
	 */
	protected void setSceneNumberPosition(Bitmap numberImage) {
		int newNumberX = (thumbnailBGWidth - numberImage.getWidth()) / 2;
		numberImage.setX(newNumberX);
	}
	
	/**
	 * Chapter 0 has no indicator. Otherwise the chapter_indicatorN control gets a clone of the
	 * selected indicator image.
	 */
	private void highlightCurrentChapterMark()
	{
		if (currentChapter != 0)
		{
			ImageControl chapterIndicator = (ImageControl)presentation.findControl("chapter_indicator" + currentChapter);
			try
			{
				chapterIndicator.setImage( (Bitmap) chapterSelectedIndicator.getImage().clone());
			}
			catch(CloneNotSupportedException cloneNotSupportedException)
			{
				cloneNotSupportedException.printStackTrace();
			}
		}
	}
	
	/**
	 * Like highlightCurrentChapterMark, but restores a clone of the normal indicator image.
	 */
	private void clearCurrentChapterMark()
	{
		if (currentChapter != 0)
		{
			ImageControl chapterIndicator = (ImageControl)presentation.findControl("chapter_indicator" + currentChapter);
			try
			{
				chapterIndicator.setImage( (Bitmap) chapterNormalIndicator.getImage().clone());
			}
			catch(CloneNotSupportedException cloneNotSupportedException)
			{
				cloneNotSupportedException.printStackTrace();
			}
		}
	}
	
	protected BonusContainer getMainContainer() {
		return null;
	}

	protected void GenerateControlsInfo() {	
	}
}
