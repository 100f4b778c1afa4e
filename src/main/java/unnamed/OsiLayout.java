/*
 * Prepares the on-screen confirmation boxes so that they start hidden. These are the OSI box with
 * its audio and subtitle stream rows, a scene preview image, and the OSI_COMM box with its
 * commentary row. Each part is looked up by name and skipped if missing, and nested rows are
 * handled only when their box exists. Every node is moved to fixed coordinates first. Then the
 * boxes and the preview are made invisible, and the stream rows get alpha 0.
 */
package unnamed;

public class OsiLayout extends BaseLayout
{
	public void applyLayout()
	{
		/* OSI MENU */
		BonusContainer osiContainer = (BonusContainer) presentation.findNode("OSI");
		if(osiContainer != null)
		{
			ImageControl osi_Background = (ImageControl) presentation.findNode("osi_Background");
			
			Layer osi_Confirm_Aud = (ImageControl) presentation.findNode("osi_Confirm_Aud");
			// Without braces, the if guards only the single setPosition call that follows.
			if(osi_Confirm_Aud != null)
				osi_Confirm_Aud.setPosition(34,26);
			
			Layer osi_Confirm_Sub = (ImageControl) presentation.findNode("osi_Confirm_Sub");
			if(osi_Confirm_Sub != null)
				osi_Confirm_Sub.setPosition(16,159);
			
			BonusContainer audioOSIStreams = (BonusContainer) presentation.findNode("audioOSIStreams");
			if(audioOSIStreams != null)
			{
				ImageControl aud_confirm_01 = (ImageControl) presentation.findNode("aud_confirm_01");
				ImageControl aud_confirm_02 = (ImageControl) presentation.findNode("aud_confirm_02");
				ImageControl aud_confirm_03 = (ImageControl) presentation.findNode("aud_confirm_03");
				ImageControl aud_confirm_04 = (ImageControl) presentation.findNode("aud_confirm_04");
				ImageControl aud_confirm_05 = (ImageControl) presentation.findNode("aud_confirm_05");
				ImageControl aud_confirm_06 = (ImageControl) presentation.findNode("aud_confirm_06");
				
				// The row is placed but made fully transparent with alpha 0.0f, in addition to its
				// box being hidden below.
				audioOSIStreams.setPosition(178,39);
				audioOSIStreams.setAlpha(0.0f);
			}
			
			BonusContainer subtitleOSIStreams = (BonusContainer) presentation.findNode("subtitleOSIStreams");
			if(subtitleOSIStreams != null)
			{
				ImageControl sub_confirm_01 = (ImageControl) presentation.findNode("sub_confirm_01");
				ImageControl sub_confirm_02 = (ImageControl) presentation.findNode("sub_confirm_02");
				ImageControl sub_confirm_03 = (ImageControl) presentation.findNode("sub_confirm_03");
				ImageControl sub_confirm_off = (ImageControl) presentation.findNode("sub_confirm_off");
				
				// The subtitle row sits at (179,168), 129 px below and one pixel right of the
				// audio row at (178,39).
				subtitleOSIStreams.setPosition(179,168);
				subtitleOSIStreams.setAlpha(0.0f);
			}
			
			// The box is hidden only after its children are set up. It sits at (199,537), one
			// pixel below OSI_COMM's (199,536).
			osiContainer.setVisible(false);
			osiContainer.setPosition(199,537);
		}
		
		ImageControl scenepreview = (ImageControl) presentation.findNode("scenepreview");
		if(scenepreview != null)
		{
			// The preview is hidden and placed at (815,470) whether or not either OSI box exists.
			scenepreview.setVisible(false);
			scenepreview.setPosition(815,470);
		}
		
		BonusContainer osiContainerComm = (BonusContainer) presentation.findNode("OSI_COMM");
		if(osiContainerComm != null)
		{
			Layer osi_Background_Comm = (ImageControl) presentation.findNode("osi_Background_Comm");
			if(osi_Background_Comm != null)
				osi_Background_Comm.setPosition(0,1);
			
			Layer osi_Confirm_Aud_Comm = (ImageControl) presentation.findNode("osi_Confirm_Aud_Comm");
			if(osi_Confirm_Aud_Comm != null)
				osi_Confirm_Aud_Comm.setPosition(35,24);
			
			BonusContainer audioOSIStreamsComm = (BonusContainer) presentation.findNode("audioOSIStreamsComm");
			if(audioOSIStreamsComm != null)
			{
				ImageControl comm_confirmation_on = (ImageControl) presentation.findNode("comm_confirmation_on");
				ImageControl comm_confirmation_off = (ImageControl) presentation.findNode("comm_confirmation_off");
				
				// The commentary row sits at (178,40), one pixel lower than the audio row's
				// (178,39) in the OSI box.
				audioOSIStreamsComm.setPosition(178,40);
				audioOSIStreamsComm.setAlpha(0.0f);
			}
			
			// Like the OSI box, this box starts invisible while its row is also at alpha 0.
			osiContainerComm.setVisible(false);
			osiContainerComm.setPosition(199,536);
		}
	}
}
