/*
 * Builds the timeline panel: a bar image, a progress fill, two centred time labels, and a marker
 * image with its own label. Each is wrapped in a named control that TimelineLayout and
 * SceneSearchLayout look up. All three labels start with the text -00:00:00 in font_strip. If
 * loading fails, the error is printed and the remaining controls are not added.
 */
package unnamed;

public class TimelineMenu extends ControlPanel
{
	public void init()
	{
		try
		{
			Bitmap ft_timeline = ResourceLoader.loadImage("ss_timeline_bar");
			addControl(new ImageControl("ft_timeline", 1142,49,ft_timeline));
			
			Bitmap progress = ResourceLoader.loadImage("ss_timeline_fill");
			// The fill is 892 x 9, narrower than the 1142 x 49 bar it is laid over.
			addControl(new ProgressBar("progress", 892,9,progress));
			
			TextLabel tlTime = new TextLabel("-00:00:00", FontLoader.getFont("font_strip"),123,49);
			tlTime.setHorizontalAlignment(TextLabel.ALIGN_CENTER);
			tlTime.setVerticalAlignment(TextLabel.ALIGN_MIDDLE);
			addControl(new ImageControl("current_media_time", 123,49,tlTime));
			
			TextLabel tlTime2 = new TextLabel("-00:00:00", FontLoader.getFont("font_strip"),123,49);
			tlTime2.setHorizontalAlignment(TextLabel.ALIGN_CENTER);
			tlTime2.setVerticalAlignment(TextLabel.ALIGN_MIDDLE);
			addControl(new ImageControl("duration", 123,49,tlTime2));
			
			LayerImage add_timeline_timeMarker = new LayerImage(138,58);
			add_timeline_timeMarker.addLayer("layer_216", ResourceLoader.loadImage("ss_timeline_timeMarker_film"));
			
			// This label is 37 px tall at y 3 inside the 58 px marker image, and is added after
			// the marker bitmap layer.
			TextLabel tlText = new TextLabel("-00:00:00", FontLoader.getFont("font_strip"),138,37);
			tlText.setPosition(0,3);
			tlText.setHorizontalAlignment(TextLabel.ALIGN_CENTER);
			tlText.setVerticalAlignment(TextLabel.ALIGN_MIDDLE);
			add_timeline_timeMarker.addLayer("text_102", tlText);
			
			addControl(new ImageControl("timeline_arrow",138,58,add_timeline_timeMarker));
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public String getId()
	{
		return ScreenIds.TIMELINE;
	}
}
