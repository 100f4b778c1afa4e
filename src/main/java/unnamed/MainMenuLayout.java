/*
 * Lays out three bars that share one shape: the top-menu bar, the popup bar and the added-value
 * bar. The presentation is first set to index 0. Each bar is handled only if its container is
 * found. Its buttons are placed first with a fade time of 5, then the container gets index 0, a
 * fade time of 100, position (0,940) and the mm_bar background. The top-menu and popup bars reuse
 * the same five x slots (147, 508, 931, 1206, 1514) with y between 46 and 52. A missing button is
 * skipped, but a missing container also skips all of its buttons.
 */
package unnamed;

public class MainMenuLayout extends BaseLayout
{
	public void applyLayout()
	{
	    presentation.setSelectedIndex(0);
	    BonusContainer mainMenuContainer = (BonusContainer) presentation.findNode("mainMenuContainer");
	    if(mainMenuContainer != null)
	    {
	        Button tm_PlayButton = (Button) presentation.findNode("tm_PlayButton");
	        if(tm_PlayButton != null)
	        {
	            tm_PlayButton.setFadeTime(5);
	            tm_PlayButton.setPosition(147,46);
	        }
	        Button tm_SearchButton = (Button) presentation.findNode("tm_SearchButton");
	        if(tm_SearchButton != null)
	        {
	            tm_SearchButton.setFadeTime(5);
	            tm_SearchButton.setPosition(508,50);
	        }
	        Button tm_AudioButton = (Button) presentation.findNode("tm_AudioButton");
	        if(tm_AudioButton != null)
	        {
	            tm_AudioButton.setFadeTime(5);
	            tm_AudioButton.setPosition(931,48);
	        }
	        Button tm_SubtitleButton = (Button) presentation.findNode("tm_SubtitleButton");
	        if(tm_SubtitleButton != null)
	        {
	            tm_SubtitleButton.setFadeTime(5);
	            tm_SubtitleButton.setPosition(1206,52);
	        }
	        Button tm_CommButton = (Button) presentation.findNode("tm_CommButton");
	        if(tm_CommButton != null)
	        {
	            tm_CommButton.setFadeTime(5);
	            tm_CommButton.setPosition(1514,46);
	        }
	        Button tm_ResumeButton = (Button) presentation.findNode("tm_ResumeButton");
	        if(tm_ResumeButton != null)
	        {
	            tm_ResumeButton.setFadeTime(5);
	            // Resume gets (147,46), the same coordinates as tm_PlayButton, so both occupy the
	            // first slot of the bar.
	            tm_ResumeButton.setPosition(147,46);
	        }
	        // The container is set up only after its buttons. It is made focusable and pinned to
	        // the bottom strip at y 940.
	        mainMenuContainer.setSelectedIndex(0);
	        mainMenuContainer.setFocusable(true);
	        mainMenuContainer.setFadeTime(100);
	        mainMenuContainer.setPosition(0,940);
	        mainMenuContainer.setBackground("mm_bar");
	    }
	    BonusContainer popupContainer = (BonusContainer) presentation.findNode("popupContainer");
	    if(popupContainer != null)
	    {
	        // These match the top-menu bar's positions one for one, with fpu_TopMenuButton in the
	        // first slot.
	        Button fpu_TopMenuButton = (Button) presentation.findNode("fpu_TopMenuButton");
	        if(fpu_TopMenuButton != null)
	        {
	            fpu_TopMenuButton.setFadeTime(5);
	            fpu_TopMenuButton.setPosition(147,46);
	        }
	        Button fpu_SearchButton = (Button) presentation.findNode("fpu_SearchButton");
	        if(fpu_SearchButton != null)
	        {
	            fpu_SearchButton.setFadeTime(5);
	            fpu_SearchButton.setPosition(508,50);
	        }
	        Button fpu_AudioButton = (Button) presentation.findNode("fpu_AudioButton");
	        if(fpu_AudioButton != null)
	        {
	            fpu_AudioButton.setFadeTime(5);
	            fpu_AudioButton.setPosition(931,48);
	        }
	        Button fpu_SubtitlesButton = (Button) presentation.findNode("fpu_SubtitlesButton");
	        if(fpu_SubtitlesButton != null)
	        {
	            fpu_SubtitlesButton.setFadeTime(5);
	            fpu_SubtitlesButton.setPosition(1206,52);
	        }
	        Button fpu_CommButton = (Button) presentation.findNode("fpu_CommButton");
	        if(fpu_CommButton != null)
	        {
	            fpu_CommButton.setFadeTime(5);
	            fpu_CommButton.setPosition(1514,46);
	        }
	        popupContainer.setSelectedIndex(0);
	        popupContainer.setFocusable(true);
	        popupContainer.setFadeTime(100);
	        popupContainer.setPosition(0,940);
	        popupContainer.setBackground("mm_bar");
	    }
	    BonusContainer addedValueContainer = (BonusContainer) presentation.findNode("addedValueContainer");
	    if(addedValueContainer != null)
	    {
	        // The third bar has only three buttons, and two of them share a slot.
	        Button vpu_TopMenuButton = (Button) presentation.findNode("vpu_TopMenuButton");
	        if(vpu_TopMenuButton != null)
	        {
	            vpu_TopMenuButton.setFadeTime(5);
	            vpu_TopMenuButton.setPosition(147,46);
	        }
	        Button vpu_ReturnToFilmButton = (Button) presentation.findNode("vpu_ReturnToFilmButton");
	        if(vpu_ReturnToFilmButton != null)
	        {
	            vpu_ReturnToFilmButton.setFadeTime(5);
	            // (1090,12) is also where PopupLayout places playButton.
	            vpu_ReturnToFilmButton.setPosition(1090,12);
	        }
	        Button vpu_ResumeMovie = (Button) presentation.findNode("vpu_ResumeMovie");
	        if(vpu_ResumeMovie != null)
	        {
	            vpu_ResumeMovie.setFadeTime(5);
	            // This shares (147,46) with vpu_TopMenuButton.
	            vpu_ResumeMovie.setPosition(147,46);
	        }
	        // Unlike the two bars above, there is no setFocusable call here, so this container
	        // keeps whatever focusable state it already had.
	        addedValueContainer.setSelectedIndex(0);
	        addedValueContainer.setFadeTime(100);
	        addedValueContainer.setPosition(0,940);
	        addedValueContainer.setBackground("mm_bar");
	    }
	}

}
