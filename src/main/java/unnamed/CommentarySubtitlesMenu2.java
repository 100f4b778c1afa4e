/*
 * Builds the panel: a background bar across the screen at y 816, then a row holding two buttons,
 * commentary subtitles and off. Each button has normal, selected and marker images, and the panel
 * selects the first button.
 */
package unnamed;

// The commentary subtitles menu: subtitles for the commentary, or none.
public class CommentarySubtitlesMenu2 extends ControlPanel
{
	public void init()
	{
		ImageControl bar = new ImageControl("drawablecontrol_11", 1920, 124, ResourceLoader.loadImage("lang_bar"));
		bar.setPosition(0, 816);
		addControl(bar);

		BonusContainer subtitleList = new BonusContainer("subtitle_List", 1568, 74);
		subtitleList.setPosition(176, 840);
		// The id eng_SCOM_DIR is the prefix of this button's event handlers.
		Button commentary = new Button("eng_SCOM_DIR", 431, 50, ResourceLoader.loadImage("sf_comm01_nor"), ResourceLoader.loadImage("sf_comm01_sel"), ResourceLoader.loadImage("marker"));
		commentary.setPosition(337, 3);
		subtitleList.addButton(commentary);
		Button none = new Button("none", 51, 66, ResourceLoader.loadImage("lang_sub_off_nor"), ResourceLoader.loadImage("lang_sub_off_sel"), ResourceLoader.loadImage("marker"));
		none.setPosition(900, 0);
		subtitleList.addButton(none);
		addControl(subtitleList);
		// Index 0 is the commentary button, the first added to the row.
		setSelectedIndex(0);
	}

	public String getId()
	{
		return MenuIds.commentarySubtitlesMenu;
	}
}
