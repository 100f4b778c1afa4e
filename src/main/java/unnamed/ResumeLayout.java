/*
 * Shows the resume prompt. It marks the presentation's overlay as shown and selects index 0. It
 * then places the yes and no buttons 264 px apart (x 72 and 336, same y 54) inside
 * resumeContainer. That container is made focusable and given a fade time of 150 and the
 * startReturn_box background. The buttons are placed only if the container exists.
 */
package unnamed;

public class ResumeLayout extends BaseLayout
{
	public void applyLayout()
	{
		presentation.setOverlayShown(true);
		presentation.setSelectedIndex(0);
		BonusContainer resumeContainer = (BonusContainer) presentation.findNode("resumeContainer");
		if(resumeContainer != null)
		{
			Layer yesButton = (Button) presentation.findNode("yesButton");
			if(yesButton != null)
			{
				yesButton.setPosition(72, 54);
			}

			Layer noButton = (Button) presentation.findNode("noButton");
			if(noButton != null)
			{
				noButton.setPosition(336, 54);
			}

			resumeContainer.setSelectedIndex(0);
			resumeContainer.setFocusable(true);
			resumeContainer.setFadeTime(150);
			resumeContainer.setPosition(654, 866);
			resumeContainer.setBackground("startReturn_box");
		}
	}
}
