/*
 * Builds a panel holding a background bar image and a container of four audio-language buttons.
 * init loads each bitmap through ResourceLoader, adds the bar first, builds each button from four
 * layered images and adds it to the container, and adds the container to the panel last. Any
 * exception is printed and ends construction at that point. Buttons built before the failure stay
 * in the container, but the container is then never added to the panel. getId returns the screen
 * identifier constant for this panel.
 */
package unnamed;

public class AudioLanguageMenu extends ControlPanel
{	
	/**
	 * Each button gets four images: two narrow ones with only the label bitmap, and two wider ones
	 * that also hold a marker layer. Within each pair, the first uses the _nor bitmap and the
	 * second the _sel bitmap.
	 */
	public void init()
	{ 
		
		try
		{ 
			
			// The 1920x124 bar is added before the container, so it comes first among the panel's
			// children.
			Bitmap lang = ResourceLoader.load("lang_bar");
			this.add(new ImageControl("drawablecontrol_4",1920,124,lang));
			
			
			//Audio list
			BonusContainer container = new BonusContainer("audio_List",1568, 74);
			
			//eng_DTS
			LayerImage eng_DTS_img = new LayerImage(92,41);  
			// First image: 92 wide and holding only the label layer. The (41, 1) offset is set on
			// the LayerImage itself after the layer is added.
			AbstractLayer eng_DTS_img_Layer  =  ResourceLoader.load("lang_aud_01_nor");  		
			eng_DTS_img.addLayer("layer", eng_DTS_img_Layer);  	
			eng_DTS_img.setOffset(41, 01);
			
			// Same size and offset as the first image, but it uses the _sel bitmap of the same
			// label.
			LayerImage eng_DTS_fimg = new LayerImage(92,41);  
			AbstractLayer eng_DTS_fimg_Layer  =  ResourceLoader.load("lang_aud_01_sel");  		
			eng_DTS_fimg.addLayer("layer_7", eng_DTS_fimg_Layer);  	
			eng_DTS_fimg.setOffset(41, 01);
		
			// The wide images are 133 wide, which is the 92-pixel label plus the 41-pixel offset.
			// Here the offset goes on the label layer instead of the image, leaving the left strip
			// for the marker layer, which is added with no offset.
			LayerImage eng_DTS_imgA = new LayerImage(133,42);  
			AbstractLayer eng_DTS_imgA_Layer  =  ResourceLoader.load("lang_aud_01_nor");  		
			eng_DTS_imgA_Layer.setOffset(41, 01);
			eng_DTS_imgA.addLayer("layer_11", eng_DTS_imgA_Layer);   	
			AbstractLayer eng_DTS_imgmaker_Layer  =  ResourceLoader.load("marker");  		
			eng_DTS_imgA.addLayer("layer_13",eng_DTS_imgmaker_Layer);
			
			// Mirrors the third image with the _sel label bitmap. Each marker layer comes from a
			// separate ResourceLoader.load call.
			LayerImage eng_DTS_fmappedimgA = new LayerImage(133,42);  
			AbstractLayer eng_DTS_fmappedimgA_Layer  =  ResourceLoader.load("lang_aud_01_sel");  		
			eng_DTS_fmappedimgA_Layer.setOffset(41, 01);
			eng_DTS_fmappedimgA.addLayer("layer_12", eng_DTS_fmappedimgA_Layer);   	
			AbstractLayer eng_DTS_fimgmaker_Layer  =  ResourceLoader.load("marker");  		
			eng_DTS_fmappedimgA.addLayer("layer_14",eng_DTS_fimgmaker_Layer);
			
			// The Button receives the wide size 133x42 and the four images in the order normal,
			// _sel, normal with marker, _sel with marker.
			Button eng_DTS = new Button("eng_DTS_",133,42,eng_DTS_img,eng_DTS_fimg,eng_DTS_imgA,eng_DTS_fmappedimgA);	
			// The order of the add calls sets the order of the buttons inside the container.
			container.add(eng_DTS);
			
			
			
			//eng_ADES
			
			LayerImage eng_ADES_img = new LayerImage(331,41);  
			// Same four-image pattern for the second label. Its width of 331 plus the 43-pixel
			// offset gives the 374-pixel wide images and button.
			AbstractLayer eng_ADES_img_Layer  =  ResourceLoader.load("lang_aud_02_nor");  		
			eng_ADES_img.addLayer("layer_17", eng_ADES_img_Layer);  	
			eng_ADES_img.setOffset(43, 01);
			
			LayerImage eng_ADES_fimg = new LayerImage(331,41);  
			AbstractLayer eng_ADES_fimg_Layer  =  ResourceLoader.load("lang_aud_02_sel");  		
			eng_ADES_fimg.addLayer("layer_19", eng_ADES_fimg_Layer);  	
			eng_ADES_fimg.setOffset(43, 01);
		
			LayerImage eng_ADES_imgA = new LayerImage(374,42);  
			AbstractLayer eng_ADES_imgA_Layer  =  ResourceLoader.load("lang_aud_02_nor");  		
			eng_ADES_imgA_Layer.setOffset(43, 01);
			eng_ADES_imgA.addLayer("layer_20", eng_ADES_imgA_Layer);   	
			AbstractLayer eng_ADES_imgmaker_Layer  =  ResourceLoader.load("marker");  		
			eng_ADES_imgA.addLayer("layer_26",eng_ADES_imgmaker_Layer);
			
			LayerImage eng_ADES_fmappedimgA = new LayerImage(374,42);  
			AbstractLayer eng_ADES_fmappedimgA_Layer  =  ResourceLoader.load("lang_aud_02_sel");  		
			eng_ADES_fmappedimgA_Layer.setOffset(43, 01);
			eng_ADES_fmappedimgA.addLayer("layer_22", eng_ADES_fmappedimgA_Layer);   	
			AbstractLayer eng_ADES_fimgmaker_Layer  =  ResourceLoader.load("marker");  		
			eng_ADES_fmappedimgA.addLayer("layer_27",eng_ADES_fimgmaker_Layer);
			
			Button eng_ADES = new Button("eng_ADES_",374,42,eng_ADES_img,eng_ADES_fimg,eng_ADES_imgA,eng_ADES_fmappedimgA);	
			container.add(eng_ADES);
			
			
       //fra
			
			LayerImage fra_AudioStream3_img = new LayerImage(108,41);  
			// These layer variables carry eng_ADES names with a 1 suffix, but they hold the
			// lang_aud_03 bitmaps for this button. The width works out as 108 + 43 = 151.
			AbstractLayer eng_ADES_img_Layer1  =  ResourceLoader.load("lang_aud_03_nor");  		
			fra_AudioStream3_img.addLayer("layer_28", eng_ADES_img_Layer1);  	
			fra_AudioStream3_img.setOffset(43, 01);
			
			LayerImage fra_AudioStream3_fimg = new LayerImage(108,41);  
			AbstractLayer eng_ADES_fimg_Layer1  =  ResourceLoader.load("lang_aud_03_sel");  		
			fra_AudioStream3_fimg.addLayer("layer_37", eng_ADES_fimg_Layer1);  	
			fra_AudioStream3_fimg.setOffset(43, 01);
		
			LayerImage fra_AudioStream3_imgA = new LayerImage(151,42);  
			AbstractLayer eng_ADES_imgA_Layer1  =  ResourceLoader.load("lang_aud_03_nor");  		
			eng_ADES_imgA_Layer1.setOffset(43, 01);
			fra_AudioStream3_imgA.addLayer("layer_38", eng_ADES_imgA_Layer1);   	
			AbstractLayer eng_ADES_imgmaker_Layer1  =  ResourceLoader.load("marker");  		
			fra_AudioStream3_imgA.addLayer("layer_55",eng_ADES_imgmaker_Layer1);
			
			LayerImage fra_AudioStream3_fmappedimgA = new LayerImage(151,42);  
			AbstractLayer eng_ADES_fmappedimgA_Layer1  =  ResourceLoader.load("lang_aud_03_sel");  		
			eng_ADES_fmappedimgA_Layer1.setOffset(43, 01);
			fra_AudioStream3_fmappedimgA.addLayer("layer_54", eng_ADES_fmappedimgA_Layer1);   	
			AbstractLayer eng_ADES_fimgmaker_Layer1  =  ResourceLoader.load("marker");  		
			fra_AudioStream3_fmappedimgA.addLayer("layer_56",eng_ADES_fimgmaker_Layer1);
			
			Button fra_AudioStream3 = new Button("fra_AudioStream3",151,42,fra_AudioStream3_img,fra_AudioStream3_fimg,fra_AudioStream3_imgA,fra_AudioStream3_fmappedimgA);	
			container.add(fra_AudioStream3);
			
		//spanish
			
			LayerImage spa_AudioStream4_img = new LayerImage(102,41);  
			// The fourth button uses an offset of 42, so 102 + 42 = 144 for the wide images and
			// the button.
			AbstractLayer eng_ADES_img_Layer2  =  ResourceLoader.load("lang_aud_04_nor");  		
			spa_AudioStream4_img.addLayer("layer_58", eng_ADES_img_Layer2);  	
			spa_AudioStream4_img.setOffset(42, 01);
			
			LayerImage spa_AudioStream4_fimg = new LayerImage(102,41);  
			AbstractLayer eng_ADES_fimg_Layer2  =  ResourceLoader.load("lang_aud_04_sel");  		
			spa_AudioStream4_fimg.addLayer("layer_59", eng_ADES_fimg_Layer2);  	
			spa_AudioStream4_fimg.setOffset(42, 01);
		
			LayerImage spa_AudioStream4_imgA = new LayerImage(144,42);  
			AbstractLayer eng_ADES_imgA_Layer2  =  ResourceLoader.load("lang_aud_04_nor");  		
			eng_ADES_imgA_Layer2.setOffset(42, 01);
			spa_AudioStream4_imgA.addLayer("layer_65", eng_ADES_imgA_Layer2);   	
			AbstractLayer eng_ADES_imgmaker_Layer2  =  ResourceLoader.load("marker");  		
			spa_AudioStream4_imgA.addLayer("layer_69",eng_ADES_imgmaker_Layer2);
			
			LayerImage spa_AudioStream4_fmappedimgA = new LayerImage(144,42);  
			AbstractLayer eng_ADES_fmappedimgA_Layer2  =  ResourceLoader.load("lang_aud_04_sel");  		
			eng_ADES_fmappedimgA_Layer2.setOffset(42, 01);
			spa_AudioStream4_fmappedimgA.addLayer("layer_68", eng_ADES_fmappedimgA_Layer2);   	
			AbstractLayer eng_ADES_fimgmaker_Layer2  =  ResourceLoader.load("marker");  		
			spa_AudioStream4_fmappedimgA.addLayer("layer_72",eng_ADES_fimgmaker_Layer2);
			
			Button spa_AudioStream4 = new Button("spa_AudioStream4",144,42,spa_AudioStream4_img,spa_AudioStream4_fimg,spa_AudioStream4_imgA,spa_AudioStream4_fmappedimgA);	
			container.add(spa_AudioStream4);
			
			// Reached only when all sixteen images loaded without an exception.
			this.add(container);
			
			
			
	}
		
	catch (Exception e)
	{ 
		  // A failed load is only printed. init returns normally, and the panel is left with
		  // whatever was added before the failure.
		  e.printStackTrace(); 
	}
	}

	public String getId()
	{
		// The value comes from the shared ScreenIds constants, not from a field of this panel.
		return ScreenIds.AUDIO_LANGUAGE_MENU;
	}
}
