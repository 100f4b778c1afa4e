/*
 * Builds the subtitle panel: a language-bar image, plus a subtitle_List holding four buttons. Each
 * button is drawn from four layered images, passed in the order Normal, Selected, PressedNormal,
 * PressedSelected. The pressed images add a marker at x 0 to the left of the label, so each is 41
 * or 42 px wider than the plain ones, and the label layer is shifted right by that amount.
 * Everything runs in one try block, and subtitleList is added to the panel only at its end. getId
 * ties the panel to ScreenIds.SUBTITLE.
 */
package unnamed;

public class SubtitleMenu2 extends ControlPanel
{
	public void init()
	{
		try
		{
			Bitmap languageBarBitmap = ResourceLoader.loadImage("lang_bar");
			// This image is added before the list, so it stays on the panel even if a later load
			// throws.
			addControl(new ImageControl("drawablecontrol_10", 1920,124, languageBarBitmap));
			
			BonusContainer subtitleList = new BonusContainer("subtitle_List", 1568,74);
			
			LayerImage eng_PGStream1Normal = new LayerImage(272,71);
			eng_PGStream1Normal.addLayer("layer_73", ResourceLoader.loadImage("lang_sub_01_nor"));
			// In the plain images, the whole LayerImage is shifted 41 px. In the pressed ones,
			// only the label layer is shifted, which leaves x 0 free for the marker.
			eng_PGStream1Normal.setPosition(41,0);
			
			LayerImage eng_PGStream1Selected = new LayerImage(272,71);
			eng_PGStream1Selected.addLayer("layer_76", ResourceLoader.loadImage("lang_sub_01_sel"));
			eng_PGStream1Selected.setPosition(41,0);
			
			// Worked width: 313 = 272 + 41, the label at x 41 plus the marker at x 0. The marker
			// is placed at y 13 within the 71 px height.
			LayerImage eng_PGStream1PressedNormal = new LayerImage(313,71);
			Layer l = ResourceLoader.loadImage("lang_sub_01_nor");
			l.setPosition(41,0);
			eng_PGStream1PressedNormal.addLayer("layer_78", l);
			l = ResourceLoader.loadImage("marker");
			l.setPosition(0,13);
			eng_PGStream1PressedNormal.addLayer("layer_83", l);
			
			LayerImage eng_PGStream1PressedSelected = new LayerImage(313,71);
			l = ResourceLoader.loadImage("lang_sub_01_sel");
			l.setPosition(41,0);
			eng_PGStream1PressedSelected.addLayer("layer_80", l);
			l = ResourceLoader.loadImage("marker");
			l.setPosition(0,13);
			eng_PGStream1PressedSelected.addLayer("layer_85", l);
			
			// The button's 313 x 71 size matches the wider pressed images, not the 272 px plain
			// ones.
			subtitleList.addButton(new Button("eng_PGStream1",313,71,eng_PGStream1Normal,eng_PGStream1Selected,eng_PGStream1PressedNormal,eng_PGStream1PressedSelected));
			
			LayerImage fra_PGStream2Normal = new LayerImage(108,41);
			fra_PGStream2Normal.addLayer("layer_97", ResourceLoader.loadImage("lang_sub_02_nor"));
			fra_PGStream2Normal.setPosition(41,1);
			
			LayerImage fra_PGStream2Selected = new LayerImage(108,41);
			fra_PGStream2Selected.addLayer("layer_98", ResourceLoader.loadImage("lang_sub_02_sel"));
			fra_PGStream2Selected.setPosition(41,1);
			
			// The width is 149 = 108 + 41, and the height of 42 is one more than the plain images'
			// 41.
			LayerImage fra_PGStream2PressedNormal = new LayerImage(149,42);
			l = ResourceLoader.loadImage("lang_sub_02_nor");
			l.setPosition(41,1);
			fra_PGStream2PressedNormal.addLayer("layer_99", l);
			// The marker is added with no setPosition call, unlike the y 13 and y 14 used for the
			// eng and none buttons.
			fra_PGStream2PressedNormal.addLayer("layer_101", ResourceLoader.loadImage("marker"));
			
			LayerImage fra_PGStream2PressedSelected = new LayerImage(149,42);
			l = ResourceLoader.loadImage("lang_sub_02_sel");
			l.setPosition(41,1);
			fra_PGStream2PressedSelected.addLayer("layer_100", l);
			fra_PGStream2PressedSelected.addLayer("layer_102", ResourceLoader.loadImage("marker"));
			
			subtitleList.addButton(new Button("fra_PGStream2",149,42,fra_PGStream2Normal,fra_PGStream2Selected,fra_PGStream2PressedNormal,fra_PGStream2PressedSelected));
			
			LayerImage spa_PGStream3Normal = new LayerImage(102,41);
			spa_PGStream3Normal.addLayer("layer_106", ResourceLoader.loadImage("lang_sub_03_nor"));
			spa_PGStream3Normal.setPosition(41,1);
			
			LayerImage spa_PGStream3Selected = new LayerImage(102,41);
			spa_PGStream3Selected.addLayer("layer_107", ResourceLoader.loadImage("lang_sub_03_sel"));
			spa_PGStream3Selected.setPosition(41,1);
			
			// The pattern repeats: 143 = 102 + 41, and the height grows from 41 to 42.
			LayerImage spa_PGStream3PressedNormal = new LayerImage(143,42);
			l = ResourceLoader.loadImage("lang_sub_03_nor");
			l.setPosition(41,1);
			spa_PGStream3PressedNormal.addLayer("layer_108", l);
			spa_PGStream3PressedNormal.addLayer("layer_110", ResourceLoader.loadImage("marker"));
			
			LayerImage spa_PGStream3PressedSelected = new LayerImage(143,42);
			l = ResourceLoader.loadImage("lang_sub_03_sel");
			l.setPosition(41,1);
			spa_PGStream3PressedSelected.addLayer("layer_109", l);
			spa_PGStream3PressedSelected.addLayer("layer_111", ResourceLoader.loadImage("marker"));
			
			subtitleList.addButton(new Button("spa_PGStream3",143,42,spa_PGStream3Normal,spa_PGStream3Selected,spa_PGStream3PressedNormal,spa_PGStream3PressedSelected));
			
			// The none label is shifted 42 rather than 41, which gives a pressed width of 93 = 51
			// + 42 and puts the marker at y 14.
			LayerImage noneNormal = new LayerImage(51,66);
			noneNormal.addLayer("layer_113", ResourceLoader.loadImage("lang_sub_off_nor"));
			noneNormal.setPosition(42,0);
			
			LayerImage noneSelected = new LayerImage(51,66);
			noneSelected.addLayer("layer_114", ResourceLoader.loadImage("lang_sub_off_sel"));
			noneSelected.setPosition(42,0);
			
			LayerImage nonePressedNormal = new LayerImage(93,66);
			l = ResourceLoader.loadImage("lang_sub_off_nor");
			l.setPosition(42,0);
			nonePressedNormal.addLayer("layer_115", l);
			l = ResourceLoader.loadImage("marker");
			l.setPosition(0,14);
			nonePressedNormal.addLayer("layer_117", l);
			
			LayerImage nonePressedSelected = new LayerImage(93,66);
			l = ResourceLoader.loadImage("lang_sub_off_sel");
			l.setPosition(42,0);
			nonePressedSelected.addLayer("layer_116", l);
			l = ResourceLoader.loadImage("marker");
			l.setPosition(0,14);
			nonePressedSelected.addLayer("layer_118", l);
			
			subtitleList.addButton(new Button("none",93,66,noneNormal,noneSelected,nonePressedNormal,nonePressedSelected));
			
			addControl(subtitleList);
		}
		catch(Exception e)
		{
			// The exception is only printed. If any button fails to load, the panel ends with at
			// most the language bar and no subtitle_List.
			e.printStackTrace();
		}
	}
	
	public String getId()
	{
		return ScreenIds.SUBTITLE;
	}
}
