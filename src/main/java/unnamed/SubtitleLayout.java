/*
 * Lays out the subtitle selection screen in the same way as AudioLayout: index 0, background bar
 * drawablecontrol_10 at (0,816), arrows at y 869, and subtitle_List at (180,847) with four
 * buttons. The node names are the ones SubtitleMenu2 gives its controls.
 */
package unnamed;

public class SubtitleLayout extends BaseLayout
{
	public void applyLayout()
	{
		presentation.setSelectedIndex(0);
		Layer drawablecontrol_10 = (ImageControl)presentation.findNode("drawablecontrol_10");
		if(drawablecontrol_10 != null)
		{
			drawablecontrol_10.setPosition(0,816);
		}
		Layer left_Arrow_Sub = (Button)presentation.findNode("left_Arrow_Sub");
		if(left_Arrow_Sub != null)
		{
			left_Arrow_Sub.setPosition(125,869);
		}
		Layer right_Arrow_Sub = (Button)presentation.findNode("right_Arrow_Sub");
		if(right_Arrow_Sub != null)
		{
			right_Arrow_Sub.setPosition(1765,869);
		}
		BonusContainer subtitle_List = (BonusContainer)presentation.findNode("subtitle_List");
		if(subtitle_List != null)
		{
			Layer eng_PGStream1 = (Button)presentation.findNode("eng_PGStream1");
			if(eng_PGStream1 != null)
			{
				// The button offsets (337, 689, 896, 1087) all fall within the 1568 px width that
				// SubtitleMenu2 gives subtitle_List; the last one reaches 1180 with its 93 px
				// width.
				eng_PGStream1.setPosition(337,3);
			}
			Layer fra_PGStream2 = (Button)presentation.findNode("fra_PGStream2");
			if(fra_PGStream2 != null)
			{
				fra_PGStream2.setPosition(689,16);
			}
			Layer spa_PGStream3 = (Button)presentation.findNode("spa_PGStream3");
			if(spa_PGStream3 != null)
			{
				spa_PGStream3.setPosition(896,16);
			}
			Layer none = (Button)presentation.findNode("none");
			if(none != null)
			{
				none.setPosition(1087,1);
			}
			subtitle_List.setSelectedIndex(0);
			subtitle_List.setPosition(180,847);
		}
	}
}
