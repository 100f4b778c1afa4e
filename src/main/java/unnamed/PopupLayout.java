/*
 * Lays out a two-button bar. It selects index 0 on the presentation, then places topMenuButton at
 * (147,46) and playButton at (1090,12) inside puContainer. puContainer sits at (0,940) with the
 * mm_bar background, like the main-menu bars. Nothing is placed if puContainer is missing.
 */
package unnamed;

public class PopupLayout extends BaseLayout
{
	public void applyLayout()
	{
		presentation.setSelectedIndex(0);
		BonusContainer puContainer = (BonusContainer) presentation.findNode("puContainer");
		if(puContainer != null)
		{
			Layer topMenuButton = (Button) presentation.findNode("topMenuButton");
			if(topMenuButton != null)
			{
				topMenuButton.setPosition(147,46);
			}
			Layer playButton = (Button) presentation.findNode("playButton");
			if(playButton != null)
			{
				playButton.setPosition(1090,12);
			}
			puContainer.setSelectedIndex(0);
			puContainer.setPosition(0,940);
			puContainer.setBackground("mm_bar");
		}
	}
}
