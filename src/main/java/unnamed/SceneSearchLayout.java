/*
 * Lays out the scene search screen. It selects index 0 on the presentation and places a background
 * bar. It then places a focusable scene_list whose buttons get repeating x offsets, two arrow
 * buttons, and a timeline made of a bar, a progress fill, two time labels and a marker. The arrows
 * and timeline parts are placed whether or not scene_list exists. Each lookup that returns null is
 * skipped.
 */
package unnamed;

public class SceneSearchLayout extends BaseLayout
{
	public void applyLayout()
	{
		presentation.setSelectedIndex(0);
		ImageControl drawablecontrol_6 = (ImageControl) presentation.findNode("drawablecontrol_6");
		if(drawablecontrol_6 != null)
		{
			// The background bar sits at y 762, 54 px higher than the 816 used by the audio,
			// commentary and subtitle screens.
			drawablecontrol_6.setPosition(0,762);
		}
		
		ListContainer scene_list = (ListContainer) presentation.findNode("scene_list");
		if(scene_list != null)
		{
			Button scenes_Button_1 = (Button) presentation.findNode("scenes_Button_1");
			Layer scenes_Button_2 = (Button) presentation.findNode("scenes_Button_2");
			if(scenes_Button_2 != null)
			{
				// The x offsets step by 300 and restart after every fifth button (2–5, 7–10,
				// 12–15, then 17). So buttons 2, 7, 12 and 17 all get (300,0), buttons 5, 10 and
				// 15 get (1200,0), and every y offset is 0.
				scenes_Button_2.setPosition(300,0);
			}
			Layer scenes_Button_3 = (Button) presentation.findNode("scenes_Button_3");
			if(scenes_Button_3 != null)
			{
				scenes_Button_3.setPosition(600,0);
			}
			Layer scenes_Button_4 = (Button) presentation.findNode("scenes_Button_4");
			if(scenes_Button_4 != null)
			{
				scenes_Button_4.setPosition(900,0);
			}
			Layer scenes_Button_5 = (Button) presentation.findNode("scenes_Button_5");
			if(scenes_Button_5 != null)
			{
				scenes_Button_5.setPosition(1200,0);
			}
			Button scenes_Button_6 = (Button) presentation.findNode("scenes_Button_6");
			Layer scenes_Button_7 = (Button) presentation.findNode("scenes_Button_7");
			if(scenes_Button_7 != null)
			{
				scenes_Button_7.setPosition(300,0);
			}
			Layer scenes_Button_8 = (Button) presentation.findNode("scenes_Button_8");
			if(scenes_Button_8 != null)
			{
				scenes_Button_8.setPosition(600,0);
			}
			Layer scenes_Button_9 = (Button) presentation.findNode("scenes_Button_9");
			if(scenes_Button_9 != null)
			{
				scenes_Button_9.setPosition(900,0);
			}
			Layer scenes_Button_10 = (Button) presentation.findNode("scenes_Button_10");
			if(scenes_Button_10 != null)
			{
				scenes_Button_10.setPosition(1200,0);
			}
			Button scenes_Button_11 = (Button) presentation.findNode("scenes_Button_11");
			Layer scenes_Button_12 = (Button) presentation.findNode("scenes_Button_12");
			if(scenes_Button_12 != null)
			{
				scenes_Button_12.setPosition(300,0);
			}
			Layer scenes_Button_13 = (Button) presentation.findNode("scenes_Button_13");
			if(scenes_Button_13 != null)
			{
				scenes_Button_13.setPosition(600,0);
			}
			Layer scenes_Button_14 = (Button) presentation.findNode("scenes_Button_14");
			if(scenes_Button_14 != null)
			{
				scenes_Button_14.setPosition(900,0);
			}
			Layer scenes_Button_15 = (Button) presentation.findNode("scenes_Button_15");
			if(scenes_Button_15 != null)
			{
				scenes_Button_15.setPosition(1200,0);
			}
			Button scenes_Button_16 = (Button) presentation.findNode("scenes_Button_16");
			Layer scenes_Button_17 = (Button) presentation.findNode("scenes_Button_17");
			if(scenes_Button_17 != null)
			{
				scenes_Button_17.setPosition(300,0);
			}
			// The list is selected, made focusable and moved only after its buttons are placed. It
			// sits at (190,774), twelve pixels below the bar at 762.
			scene_list.setSelectedIndex(0);
			scene_list.setFocusable(true);
			scene_list.setPosition(190,774);
		}
		Layer right_Arrow_Search = (Button) presentation.findNode("right_Arrow_Search");
		if(right_Arrow_Search != null)
		{
			// The right arrow uses y 863 and the left arrow y 831.
			right_Arrow_Search.setPosition(1765,863);
		}
		Layer left_Arrow_Search = (Button) presentation.findNode("left_Arrow_Search");
		if(left_Arrow_Search != null)
		{
			left_Arrow_Search.setPosition(125,831);
		}
		Layer ss_timeline = (ImageControl) presentation.findNode("ss_timeline");
		if(ss_timeline != null)
		{
			// The timeline bar, the fill and the marker use the same x values as in TimelineLayout
			// but sit 274 px higher (705 vs 979, 725 vs 999, 664 vs 938). The current-time label
			// is 271 px higher (705 vs 976).
			ss_timeline.setPosition(389,705);
		}
		Layer progress = (ProgressBar) presentation.findNode("progress");
		if(progress != null)
		{
			progress.setPosition(514,725);
		}
		Layer content_duration = (ImageControl) presentation.findNode("content_duration");
		if(content_duration != null)
		{
			// On this screen, the duration text is the node content_duration at x 1402, not
			// duration at 1408.
			content_duration.setPosition(1402,705);
		}
		Layer current_media_time = (ImageControl) presentation.findNode("current_media_time");
		if(current_media_time != null)
		{
			current_media_time.setPosition(391,705);
		}
		Layer timeline_arrow = (ImageControl) presentation.findNode("timeline_arrow");
		if(timeline_arrow != null)
		{
			timeline_arrow.setPosition(445,664);
		}
	}
}
