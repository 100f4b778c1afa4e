/*
 * Places the five timeline nodes that TimelineMenu creates: bar at (389,979), fill at (514,999)
 * and marker at (445,938), skipping any that are missing. The 123 px current-time label spans x
 * 391 to 514, ending where the 892 px fill starts. The fill ends at 1406, two pixels left of the
 * duration label at 1408.
 */
package unnamed;

public class TimelineLayout extends BaseLayout
{
	public void applyLayout()
	{
		Layer ftTimeline = (ImageControl) presentation.findNode("ft_timeline");
		if(ftTimeline != null) 
		{
			ftTimeline.setPosition(389,979);
		}

		Layer progress = (ProgressBar) presentation.findNode("progress");
		if(progress != null) 
		{
			progress.setPosition(514,999);
		}

		Layer currentMediaTime = (ImageControl) presentation.findNode("current_media_time");
		if(currentMediaTime != null) 
		{
			currentMediaTime.setPosition(391,976);
		}
		
		Layer duration = (ImageControl) presentation.findNode("duration");
		if(duration != null) 
		{
			duration.setPosition(1408,979);
		}
		
		Layer timelineArrow = (ImageControl) presentation.findNode("timeline_arrow");
		if(timelineArrow != null)
		{
			timelineArrow.setPosition(445,938);
		}
	}
}
