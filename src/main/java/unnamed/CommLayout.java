/*
 * Lays out the commentary selection screen in the same pattern as the audio and subtitle layouts:
 * index 0 on the presentation, then a background bar, two arrows and a list of three buttons, each
 * looked up by name and skipped when absent. Unlike those layouts, it turns animation off and sets
 * a fade time of 40 on the bar, on both arrows and on the list.
 */
package unnamed;

public class CommLayout extends BaseLayout
{
	public void applyLayout()
	{
		presentation.setSelectedIndex(0);
		ImageControl drawablecontrol_5 = (ImageControl) presentation.findNode("drawablecontrol_5");
		if(drawablecontrol_5 != null)
		{
			drawablecontrol_5.setAnimated(false);
			drawablecontrol_5.setFadeTime(40);
			drawablecontrol_5.setPosition(0,816);
		}
		
		Button left_Arrow_Comm = (Button) presentation.findNode("left_Arrow_Comm");
		if(left_Arrow_Comm != null)
		{
			left_Arrow_Comm.setAnimated(false);
			left_Arrow_Comm.setFadeTime(40);
			// The arrows sit at y 863, six pixels above the 869 used on the audio and subtitle
			// screens.
			left_Arrow_Comm.setPosition(125,863);
		}
		
		Button right_Arrow_Comm = (Button) presentation.findNode("right_Arrow_Comm");
		if(right_Arrow_Comm != null)
		{
			right_Arrow_Comm.setAnimated(false);
			right_Arrow_Comm.setFadeTime(40);
			right_Arrow_Comm.setPosition(1765,863);
		}
		
		BonusContainer comm_List = (BonusContainer) presentation.findNode("comm_List");
		if(comm_List != null)
		{
			Layer comm_on_btn = (Button) presentation.findNode("comm_on_btn");
			if(comm_on_btn != null)
			{
				comm_on_btn.setPosition(0,1);
			}
			Layer comm_2_on_btn = (Button) presentation.findNode("comm_2_on_btn");
			if(comm_2_on_btn != null)
			{
				comm_2_on_btn.setPosition(521,1);
			}
			Layer comm_off_btn = (Button) presentation.findNode("comm_off_btn");
			if(comm_off_btn != null)
			{
				// The off button uses y 0, while the two on buttons use y 1.
				comm_off_btn.setPosition(1020,0);
			}
			comm_List.setSelectedIndex(0);
			comm_List.setFadeTime(40);
			comm_List.setPosition(283,855);
		}
	}
}
