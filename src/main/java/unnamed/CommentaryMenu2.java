/*
 * Builds a panel holding a background bar and a container of three commentary buttons. Each button
 * is made from four layered images: two narrow ones with only the label bitmap, and two wider ones
 * where the label layer is shifted right by 43 and a marker layer sits at the left, moved down a
 * few pixels. init adds the bar, then the buttons to the container in order, then the container.
 * An exception is printed and leaves the container unattached. getId returns this panel's screen
 * identifier constant.
 */
package unnamed;

public class CommentaryMenu2 extends ControlPanel
{
	public void init()
	{
		try
		{
			Bitmap subs = ResourceLoader.load("lang_bar");
			// A 1920x124 background image, added before the button container.
			ImageControl imageControl = new ImageControl("drawablecontrol_5",1920,124,subs);
			this.add(imageControl);
			
		
			// The buttons are added to this container in order, and the container is attached to
			// the panel only at the end of init.
			BonusContainer container = new BonusContainer("comm_List",1568, 74);
			
			//comm_on_btn
			
			LayerImage comm_on_btn_img = new LayerImage(431,50);  
			// First image: 431x50 with only the _nor label layer. The (43, 0) offset is applied to
			// the whole LayerImage.
			AbstractLayer comm_on_btn_imgLayer  =  ResourceLoader.load("sf_comm01_nor");  		
			comm_on_btn_img.addLayer("layer_307", comm_on_btn_imgLayer);  	
			comm_on_btn_img.setOffset(43, 00);
			
			LayerImage comm_on_btn_fimg = new LayerImage(431,50);  
			// Same size and offset as the first image, using the _sel bitmap. The variable name
			// does not match the commentary bitmap it holds.
			AbstractLayer eng_ASB_fimg_Layer  =  ResourceLoader.load("sf_comm01_sel");  		
			comm_on_btn_fimg.addLayer("layer_308", eng_ASB_fimg_Layer);  	
			comm_on_btn_fimg.setOffset(43, 00);
		
			// The wide images are 474 wide, the 431-pixel label plus the 43-pixel offset. Here the
			// offset sits on the label layer so the marker fits in the left strip.
			LayerImage comm_on_btn_imgA = new LayerImage(474,50);  
			AbstractLayer comm_on_btn_imgA_Layer  =  ResourceLoader.load("sf_comm01_nor");  		
			comm_on_btn_imgA_Layer.setOffset(43, 00);
			comm_on_btn_imgA.addLayer("layer_309", comm_on_btn_imgA_Layer);   	
			AbstractLayer marker_Layer  =  ResourceLoader.load("marker"); 
			// The marker is moved down 8 pixels inside the 50-pixel-high image, and each wide
			// image loads its own marker layer.
			marker_Layer.setOffset(00, 8);
			comm_on_btn_imgA.addLayer("layer_310",marker_Layer);
			
			LayerImage comm_on_btn_fmappedimgA = new LayerImage(474,50);  
			AbstractLayer comm_on_btn_fmappedimgA_Layer  =  ResourceLoader.load("sf_comm01_sel");  		
			comm_on_btn_fmappedimgA_Layer.setOffset(43, 00);
			comm_on_btn_fmappedimgA.addLayer("layer_311", comm_on_btn_fmappedimgA_Layer);   	
			AbstractLayer fmarker_Layer  =  ResourceLoader.load("marker");  
			fmarker_Layer.setOffset(00, 8);
			comm_on_btn_fmappedimgA.addLayer("layer_312",fmarker_Layer);
			
			// The arguments are the id, the wide size, then the four images: _nor, _sel, _nor with
			// marker, _sel with marker.
			Button comm_on_btn = new Button("comm_on_btn",474,50,comm_on_btn_img,comm_on_btn_fimg,comm_on_btn_imgA,comm_on_btn_fmappedimgA);	
			container.add(comm_on_btn);

			
			//comm_2_on_btn
			
			LayerImage comm_2_on_btn_img = new LayerImage(408,50);  
			// Second button: 408 + 43 = 451 for the wide images, with the same marker offset of 8.
			AbstractLayer comm_2_on_btn_imgLayer  =  ResourceLoader.load("sf_comm02_nor");  		
			comm_2_on_btn_img.addLayer("layer_356", comm_2_on_btn_imgLayer);  	
			comm_2_on_btn_img.setOffset(43, 00);
			
			LayerImage comm_2_on_btn_fimg = new LayerImage(408,50);  
			AbstractLayer comm_2_on_btn_fimg_Layer  =  ResourceLoader.load("sf_comm02_sel");  		
			comm_2_on_btn_fimg.addLayer("layer_366", comm_2_on_btn_fimg_Layer);  	
			comm_2_on_btn_fimg.setOffset(43, 00);
		
			LayerImage comm_2_on_btn_imgA = new LayerImage(451,50);  
			AbstractLayer comm_2_on_btn_imgA_Layer  =  ResourceLoader.load("sf_comm02_nor");  		
			comm_2_on_btn_imgA_Layer.setOffset(43, 00);
			comm_2_on_btn_imgA.addLayer("layer_367", comm_2_on_btn_imgA_Layer);   	
			AbstractLayer comm_2_on_btn_imgA_Layer2  =  ResourceLoader.load("marker");  		
			comm_2_on_btn_imgA_Layer2.setOffset(00, 8);
			comm_2_on_btn_imgA.addLayer("layer_372",comm_2_on_btn_imgA_Layer2);
			
			LayerImage comm_2_on_btn_fmappedimgA = new LayerImage(451,50);  
			AbstractLayer comm_2_on_btn_fmappedimgA_Layer  =  ResourceLoader.load("sf_comm02_sel");  		
			comm_2_on_btn_fmappedimgA_Layer.setOffset(43, 00);
			comm_2_on_btn_fmappedimgA.addLayer("layer_373", comm_2_on_btn_fmappedimgA_Layer);   	
			AbstractLayer comm_2_on_btn_fmappedimgA_Layer2  =  ResourceLoader.load("marker");  
			comm_2_on_btn_fmappedimgA_Layer2.setOffset(00, 8);
			comm_2_on_btn_fmappedimgA.addLayer("layer_374",comm_2_on_btn_fmappedimgA_Layer2);
			
			Button comm_2_on_btn = new Button("comm_2_on_btn",451,50,comm_2_on_btn_img,comm_2_on_btn_fimg,comm_2_on_btn_imgA,comm_2_on_btn_fmappedimgA);	
			container.add(comm_2_on_btn);
			
			
			//comm_off_btn
			
			LayerImage comm_off_btn_img = new LayerImage(283,51);  
			// The off button is 283 wide and 51 high, one pixel taller than the other two.
			AbstractLayer comm_off_btn_imgLayer  =  ResourceLoader.load("sf_comm_off_nor");  		
			comm_off_btn_img.addLayer("layer_313", comm_off_btn_imgLayer);  	
			comm_off_btn_img.setOffset(43, 00);
			
			LayerImage comm_off_btn_fimg = new LayerImage(283,51);  
			AbstractLayer eng_off_fimg_Layer  =  ResourceLoader.load("sf_comm_off_sel");  		
			comm_off_btn_fimg.addLayer("layer_314", eng_off_fimg_Layer);  	
			comm_off_btn_fimg.setOffset(43, 00);
		
			LayerImage comm_off_btn_imgA = new LayerImage(326,51);  
			AbstractLayer comm_off_btn_imgA_Layer  =  ResourceLoader.load("sf_comm_off_nor");  		
			comm_off_btn_imgA_Layer.setOffset(43, 00);
			comm_off_btn_imgA.addLayer("layer_345", comm_off_btn_imgA_Layer);   	
			AbstractLayer comm_off_btn_imgA_Layer2  =  ResourceLoader.load("marker");  		
			// The marker offset here is 9 rather than 8, matching the taller 51-pixel image. The
			// wide width is 283 + 43 = 326.
			comm_off_btn_imgA_Layer2.setOffset(00, 9);
			comm_off_btn_imgA.addLayer("layer_368",comm_off_btn_imgA_Layer2);
			
			LayerImage comm_off_btn_fmappedimgA = new LayerImage(326,51);  
			AbstractLayer comm_off_btn_fmappedimgA_Layer  =  ResourceLoader.load("sf_comm_off_sel");  		
			comm_off_btn_fmappedimgA_Layer.setOffset(43, 00);
			comm_off_btn_fmappedimgA.addLayer("layer_375", comm_off_btn_fmappedimgA_Layer);   	
			AbstractLayer comm_off_btn_fmappedimgA_Layer2  =  ResourceLoader.load("marker");
			comm_off_btn_fmappedimgA_Layer2.setOffset(00, 9);
			comm_off_btn_fmappedimgA.addLayer("layer_376",comm_off_btn_fmappedimgA_Layer2);
			
			Button comm_off_btn = new Button("comm_off_btn",326,51,comm_off_btn_img,comm_off_btn_fimg,comm_off_btn_imgA,comm_off_btn_fmappedimgA);	
			container.add(comm_off_btn);
			
			
		 	// Only reached if every bitmap loaded, so on failure the panel holds the bar but no
		 	// buttons.
		 	this.add(container);
					
			
		}
		catch (Exception e)
		{
			// The exception is only printed. init still returns normally to its caller.
			e.printStackTrace();
		}

	}
	
	
	public String getId()
	{
		// The value comes from the shared ScreenIds constants.
		return ScreenIds.COMMENTARY_MENU;
	}
}
