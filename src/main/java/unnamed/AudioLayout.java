/*
 * Lays out the audio selection screen. It resets the presentation's selection to index 0, then
 * moves a background image, two arrow buttons and a list of four stream buttons to fixed pixel
 * coordinates. Each node is looked up by name and skipped if findNode returns null. The stream
 * buttons are placed only when audio_List exists, and the list gets its own index and position
 * after its buttons.
 */
package unnamed;

public class AudioLayout extends BaseLayout
{
	public void applyLayout()
	{
		presentation.setSelectedIndex(0);
		Layer drawablecontrol_4 = (ImageControl) presentation.findNode("drawablecontrol_4");
		if(drawablecontrol_4 != null)
		{
			drawablecontrol_4.setPosition(0,816);
		}
		
		Layer left_Arrow_Audio = (Button) presentation.findNode("left_Arrow_Audio");
		if(left_Arrow_Audio != null)
		{
			left_Arrow_Audio.setPosition(125,869);
		}
		
		Layer right_Arrow_Audio = (Button) presentation.findNode("right_Arrow_Audio");
		if(right_Arrow_Audio != null)
		{
			right_Arrow_Audio.setPosition(1765,869);
		}
		
		BonusContainer audio_List = (BonusContainer) presentation.findNode("audio_List");
		if(audio_List != null)
		{
			// If a node under one of these names has another type, the cast throws
			// ClassCastException before the null check is reached.
			Layer eng_DTS_ = (Button) presentation.findNode("eng_DTS_");
			if(eng_DTS_ != null)
			{
				eng_DTS_.setPosition(263,16);
			}
			Layer eng_ADES_ = (Button) presentation.findNode("eng_ADES_");
			if(eng_ADES_ != null)
			{
				eng_ADES_.setPosition(443,16);
			}
			Layer fra_AudioStream3 = (Button) presentation.findNode("fra_AudioStream3");
			if(fra_AudioStream3 != null)
			{
				fra_AudioStream3.setPosition(874,16);
			}
			Layer spa_AudioStream4 = (Button) presentation.findNode("spa_AudioStream4");
			if(spa_AudioStream4 != null)
			{
				spa_AudioStream4.setPosition(1112,16);
			}
			audio_List.setSelectedIndex(0);
			audio_List.setPosition(180,847);
		}
	}
}
