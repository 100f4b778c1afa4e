/*
 * Builds the scene-selection panel in one pass of init: a top bar image, a list container holding
 * seventeen scene buttons, left and right arrow buttons, a timeline bar with a progress fill, two
 * centred time labels and a time-marker image carrying its own label. Each scene button gets four
 * layered images made from one thumbnail key, varied by opacity, a ss_thumbs_sel overlay and a
 * ss_current_chapter marker. Controls reach the panel through add in the order they are built, the
 * list only after its last button. One try block wraps everything, so any exception ends
 * construction there and is only printed.
 */
package unnamed;

public class SceneSelectScreen extends ControlPanel {

    @Override public void init() {
        try {
            // //////////////////////////////////////////////////
            //scenes top bar
            Bitmap scenes_top_bar = ResourceLoader.load("ss_bar");
            // The top bar bitmap is wrapped in a 1920 by 178 ImageControl and added first, so it
            // is already on the panel even if a later load in this try block throws and the rest
            // of init is skipped.
            add(new ImageControl("drawablecontrol_6", 1920, 178, scenes_top_bar));
            
            // //////////////////////////////////////////////////
            // scene buttons on a list container
            ListContainer lc = new ListContainer(
                    "scene_list",
                    1497,
                    153,
                    new HorizontalItemLayout(3),
                    new ListScroll(0.3f, true));
            
            /**
             * scene 1 - select button
             */
            LayerImage scene_1 = new LayerImage(290, 139);
            //original
            Layer scene_1_l1 = ResourceLoader.load("ss_01");
            // Scene 1's plain image: its thumbnail layer is set to half opacity, as is the one in
            // the current-original image below, while both watched images keep the loader's
            // opacity because they never call setOpacity.
            scene_1_l1.setOpacity(0.5f);
            // Layers are registered on their image under string ids that do not follow build order
            // (this image holds layer_79, the next one layer_81 and layer_88), so an id cannot be
            // worked out from a scene's index.
            scene_1.addLayer("layer_79", scene_1_l1);
            // Shifting the whole 290 by 139 image down by 7 puts it over rows 7 to 145, which
            // still fits inside the 153-pixel height given to the button.
            scene_1.setPosition(0, 7);
            //watched
            LayerImage scene_1_watched = new LayerImage(297, 153);
            // The watched image uses the larger 297 by 153 canvas, the button's own size, and puts
            // the 7-pixel vertical shift on the thumbnail layer rather than on the image, leaving
            // rows 0 to 6 of the canvas above the thumbnail.
            Layer scene_1_watched_l1 = ResourceLoader.load("ss_01");
            scene_1_watched_l1.setPosition(0, 7);
            scene_1_watched.addLayer("layer_81", scene_1_watched_l1);
            // The ss_thumbs_sel overlay is added after the thumbnail, so it is this image's second
            // layer; every watched and current-watched image in the list loads the same overlay
            // and places it at (41, 0).
            Layer scene_1_watched_l2 = ResourceLoader.load("ss_thumbs_sel");
            scene_1_watched_l2.setPosition(41, 0);
            scene_1_watched.addLayer("layer_88", scene_1_watched_l2);
            //current original
            LayerImage scene_1_curr_org = new LayerImage(290, 139);
            // The current-original image repeats the plain image's half-opacity thumbnail and then
            // adds a ss_current_chapter marker as a second layer.
            Layer scene_1_curr_l1 = ResourceLoader.load("ss_01"); 
            scene_1_curr_l1.setOpacity(0.5f);
            scene_1_curr_org.addLayer("layer_82", scene_1_curr_l1);
            Layer scene_1_curr_l2 = ResourceLoader.load("ss_current_chapter");
            // The marker's y of 108 plus the 7-pixel shift applied to this whole image afterwards
            // makes 115, the same y the current-watched image gives its marker directly, since
            // that image itself is not shifted.
            scene_1_curr_l2.setPosition(50, 108);
            scene_1_curr_org.addLayer("layer_89", scene_1_curr_l2);
            scene_1_curr_org.setPosition(0, 7);
            //current watched
            LayerImage scene_1_curr_wtched = new LayerImage(297, 153);
            // The current-watched image stacks three layers in this order: the full-opacity
            // thumbnail shifted by 7, the chapter marker, then the ss_thumbs_sel overlay,
            // combining the extras of the watched and current-original images.
            Layer scene_1_curr_wtch_r1 = ResourceLoader.load("ss_01"); 
            scene_1_curr_wtch_r1.setPosition(0, 7);
            scene_1_curr_wtched.addLayer("layer_84", scene_1_curr_wtch_r1);
            Layer scene_1_curr_wtch_r2 = ResourceLoader.load("ss_current_chapter");
            scene_1_curr_wtch_r2.setPosition(50, 115);
            scene_1_curr_wtched.addLayer("layer_90", scene_1_curr_wtch_r2);
            Layer scene_1_curr_wtch_r3 = ResourceLoader.load("ss_thumbs_sel");
            scene_1_curr_wtch_r3.setPosition(41, 0);
            scene_1_curr_wtched.addLayer("layer_91", scene_1_curr_wtch_r3);
            //button
            Button scene_1_btn = new Button(
                    "scenes_Button_1",
                    297,
                    153,
                    scene_1,
                    scene_1_watched,
                    scene_1_curr_org,
                    scene_1_curr_wtched
            );
            // Each scene's button goes into the list container with one lc.add call, in scene
            // order. The container, scene_list, is 1497 wide and 153 high, the same height as each
            // 297 by 153 button, and receives a HorizontalItemLayout and a ListScroll with the
            // arguments as given. The button takes its four images in the order plain, watched,
            // current-original, current-watched, and every scene block below passes them in that
            // same order.
            lc.add(scene_1_btn);

            /**
             * scene 2 - select button
             */            
            LayerImage scene_2 = new LayerImage(290, 139);
            // Scene 2 follows scene 1's pattern with ss_02 as the thumbnail key; between blocks
            // only the thumbnail key, the layer ids, the button id and the local names change,
            // while sizes, offsets and opacities stay identical.
            Layer scene_2_layer1 = ResourceLoader.load("ss_02");
            scene_2_layer1.setOpacity(0.5f);
            scene_2.addLayer("layer_93", scene_2_layer1);
            scene_2.setPosition(0, 7);
            //watched
            LayerImage scene_2_watched = new LayerImage(297, 153);
            Layer scene_2_watched_r1 = ResourceLoader.load("ss_02");
            scene_2_watched_r1.setPosition(0, 7);
            scene_2_watched.addLayer("layer_96", scene_2_watched_r1); 
            Layer scene_2_watched_r2 = ResourceLoader.load("ss_thumbs_sel");
            scene_2_watched_r2.setPosition(41, 0);
            // This overlay is layer_123 while the current-original layers built after it are
            // layer_121 and layer_124, another case where id order and build order differ.
            scene_2_watched.addLayer("layer_123", scene_2_watched_r2);
            //current original
            LayerImage scene_2_curr_org = new LayerImage(290, 139);
            Layer scene_2_curr_org_r1 = ResourceLoader.load("ss_02");
            scene_2_curr_org_r1.setOpacity(0.5f);
            scene_2_curr_org.addLayer("layer_121", scene_2_curr_org_r1);
            Layer scene_2_curr_org_r2 = ResourceLoader.load("ss_current_chapter");
            scene_2_curr_org_r2.setPosition(50, 108); 
            scene_2_curr_org.addLayer("layer_124", scene_2_curr_org_r2);
            scene_2_curr_org.setPosition(0, 7);
            //current watched
            LayerImage scene_2_curr_watc = new LayerImage(297, 153);
            Layer scene_2_curr_watc_r1 = ResourceLoader.load("ss_02");
            scene_2_curr_watc_r1.setPosition(0, 7);
            scene_2_curr_watc.addLayer("layer_122", scene_2_curr_watc_r1);
            Layer scene_2_curr_watc_r2 = ResourceLoader.load("ss_current_chapter");
            scene_2_curr_watc_r2.setPosition(50, 115); 
            scene_2_curr_watc.addLayer("layer_125", scene_2_curr_watc_r2);
            Layer scene_2_curr_watc_r3 = ResourceLoader.load("ss_thumbs_sel");
            scene_2_curr_watc_r3.setPosition(41, 0);
            scene_2_curr_watc.addLayer("layer_126", scene_2_curr_watc_r3);
            //btn
            Button scene_2_btn = new Button(
                    "scenes_Button_2",
                    297,
                    153,
                    scene_2,
                    scene_2_watched,
                    scene_2_curr_org,
                    scene_2_curr_watc
            );
            // Second button in the list; its id scenes_Button_2 carries the scene number, as every
            // button id in this method does, from scenes_Button_1 to scenes_Button_17.
            lc.add(scene_2_btn);
            
            /**
             * scene 3 - select button
             */
            LayerImage scene_3 = new LayerImage(290, 139);
            // Each scene block makes eight separate ResourceLoader.load calls: the thumbnail key
            // four times, ss_current_chapter twice and ss_thumbs_sel twice, so the seventeen
            // blocks make 136 calls before the arrows and timeline load theirs.
            Layer scene_3_layer1 = ResourceLoader.load("ss_03");
            scene_3_layer1.setOpacity(0.5f);
            scene_3.addLayer("layer_127", scene_3_layer1);
            scene_3.setPosition(0, 7);
            //watched
            LayerImage scene_3_watched = new LayerImage(297, 153);
            Layer scene_3_watched_r1 = ResourceLoader.load("ss_03");
            scene_3_watched_r1.setPosition(0, 7);
            scene_3_watched.addLayer("layer_130", scene_3_watched_r1); 
            Layer scene_3_watched_r2 = ResourceLoader.load("ss_thumbs_sel");
            scene_3_watched_r2.setPosition(41, 0);
            scene_3_watched.addLayer("layer_135", scene_3_watched_r2);
            //current original
            LayerImage scene_3_curr_org = new LayerImage(290, 139);
            Layer scene_3_curr_org_r1 = ResourceLoader.load("ss_03");
            scene_3_curr_org_r1.setOpacity(0.5f);
            scene_3_curr_org.addLayer("layer_132", scene_3_curr_org_r1);
            Layer scene_3_curr_org_r2 = ResourceLoader.load("ss_current_chapter");
            scene_3_curr_org_r2.setPosition(50, 108); 
            scene_3_curr_org.addLayer("layer_145", scene_3_curr_org_r2);
            scene_3_curr_org.setPosition(0, 7);
            //current watched
            LayerImage scene_3_curr_watc = new LayerImage(297, 153);
            Layer scene_3_curr_watc_r1 = ResourceLoader.load("ss_03");
            scene_3_curr_watc_r1.setPosition(0, 7);
            scene_3_curr_watc.addLayer("layer_133", scene_3_curr_watc_r1);
            Layer scene_3_curr_watc_r2 = ResourceLoader.load("ss_current_chapter");
            scene_3_curr_watc_r2.setPosition(50, 115); 
            scene_3_curr_watc.addLayer("layer_146", scene_3_curr_watc_r2);
            Layer scene_3_curr_watc_r3 = ResourceLoader.load("ss_thumbs_sel");
            scene_3_curr_watc_r3.setPosition(41, 0);
            scene_3_curr_watc.addLayer("layer_147", scene_3_curr_watc_r3);
            //btn
            Button scene_3_btn = new Button(
                    "scenes_Button_3",
                    297,
                    153,
                    scene_3,
                    scene_3_watched,
                    scene_3_curr_org,
                    scene_3_curr_watc
            );
            // Had any load in scenes 1 to 3 thrown, control would have jumped to the catch before
            // this call, leaving this button out of the container.
            lc.add(scene_3_btn);
            
            /**
             * scene 4 - select button
             */
            LayerImage scene_4 = new LayerImage(290, 139);
            // Should a load in this block throw, buttons 1 to 3 stay in the container but the
            // container itself is never added to the panel, because add(lc) is reached only after
            // the seventeenth button; the panel then holds the top bar and nothing else from init.
            Layer scene_4_layer1 = ResourceLoader.load("ss_04");
            scene_4_layer1.setOpacity(0.5f);
            scene_4.addLayer("layer_148", scene_4_layer1);
            scene_4.setPosition(0, 7);
            //watched
            LayerImage scene_4_watched = new LayerImage(297, 153);
            Layer scene_4_watched_r1 = ResourceLoader.load("ss_04");
            scene_4_watched_r1.setPosition(0, 7);
            scene_4_watched.addLayer("layer_149", scene_4_watched_r1); 
            Layer scene_4_watched_r2 = ResourceLoader.load("ss_thumbs_sel");
            scene_4_watched_r2.setPosition(41, 0);
            scene_4_watched.addLayer("layer_152", scene_4_watched_r2);
            //current original
            LayerImage scene_4_curr_org = new LayerImage(290, 139);
            Layer scene_4_curr_org_r1 = ResourceLoader.load("ss_04");
            scene_4_curr_org_r1.setOpacity(0.5f);
            scene_4_curr_org.addLayer("layer_150", scene_4_curr_org_r1);
            Layer scene_4_curr_org_r2 = ResourceLoader.load("ss_current_chapter");
            scene_4_curr_org_r2.setPosition(50, 108); 
            scene_4_curr_org.addLayer("layer_153", scene_4_curr_org_r2);
            scene_4_curr_org.setPosition(0, 7);
            //current watched
            LayerImage scene_4_curr_watc = new LayerImage(297, 153);
            Layer scene_4_curr_watc_r1 = ResourceLoader.load("ss_04");
            scene_4_curr_watc_r1.setPosition(0, 7);
            scene_4_curr_watc.addLayer("layer_151", scene_4_curr_watc_r1);
            Layer scene_4_curr_watc_r2 = ResourceLoader.load("ss_current_chapter");
            scene_4_curr_watc_r2.setPosition(50, 115); 
            scene_4_curr_watc.addLayer("layer_154", scene_4_curr_watc_r2);
            Layer scene_4_curr_watc_r3 = ResourceLoader.load("ss_thumbs_sel");
            scene_4_curr_watc_r3.setPosition(41, 0);
            scene_4_curr_watc.addLayer("layer_155", scene_4_curr_watc_r3);
            //button
            Button scene_4_btn = new Button(
                    "scenes_Button_4",
                    297,
                    153,
                    scene_4,
                    scene_4_watched,
                    scene_4_curr_org,
                    scene_4_curr_watc
            );
            // Fourth lc.add call; the button's four images come from ss_04 in the same four
            // arrangements as every other scene.
            lc.add(scene_4_btn);
            
            /**
             * scene 5
             */
            LayerImage scene_5 = new LayerImage(290, 139);
            // The block header drops the select-button wording that some blocks carry, but the
            // code matches them: a ss_05 thumbnail used in four images and a button named
            // scenes_Button_5.
            Layer scene_5_layer1 = ResourceLoader.load("ss_05");
            scene_5_layer1.setOpacity(0.5f);
            scene_5.addLayer("layer_156", scene_5_layer1);
            scene_5.setPosition(0, 7);
            //watched
            LayerImage scene_5_watched = new LayerImage(297, 153);
            Layer scene_5_watched_r1 = ResourceLoader.load("ss_05");
            scene_5_watched_r1.setPosition(0, 7);
            scene_5_watched.addLayer("layer_157", scene_5_watched_r1); 
            Layer scene_5_watched_r2 = ResourceLoader.load("ss_thumbs_sel");
            scene_5_watched_r2.setPosition(41, 0);
            scene_5_watched.addLayer("layer_160", scene_5_watched_r2);
            //current original
            LayerImage scene_5_curr_org = new LayerImage(290, 139);
            Layer scene_5_curr_org_r1 = ResourceLoader.load("ss_05");
            scene_5_curr_org_r1.setOpacity(0.5f);
            scene_5_curr_org.addLayer("layer_158", scene_5_curr_org_r1);
            Layer scene_5_curr_org_r2 = ResourceLoader.load("ss_current_chapter");
            scene_5_curr_org_r2.setPosition(50, 108); 
            scene_5_curr_org.addLayer("layer_161", scene_5_curr_org_r2);
            scene_5_curr_org.setPosition(0, 7);
            //current watched
            LayerImage scene_5_curr_watc = new LayerImage(297, 153);
            Layer scene_5_curr_watc_r1 = ResourceLoader.load("ss_05");
            scene_5_curr_watc_r1.setPosition(0, 7);
            scene_5_curr_watc.addLayer("layer_159", scene_5_curr_watc_r1);
            Layer scene_5_curr_watc_r2 = ResourceLoader.load("ss_current_chapter");
            scene_5_curr_watc_r2.setPosition(50, 115); 
            scene_5_curr_watc.addLayer("layer_162", scene_5_curr_watc_r2);
            Layer scene_5_curr_watc_r3 = ResourceLoader.load("ss_thumbs_sel");
            scene_5_curr_watc_r3.setPosition(41, 0);
            scene_5_curr_watc.addLayer("layer_163", scene_5_curr_watc_r3);
            //button
            Button scene_5_btn = new Button(
                    "scenes_Button_5",
                    297,
                    153,
                    scene_5,
                    scene_5_watched,
                    scene_5_curr_org,
                    scene_5_curr_watc
            );
            // Fifth lc.add call, for scenes_Button_5.
            lc.add(scene_5_btn);
            
            /**
             * scene 6 - select button
             */            
            LayerImage scene_6 = new LayerImage(290, 139);
            // A further scene block would copy this one and change the ss_ key, the eight layer
            // ids and the button id; in the blocks shown no layer id is reused anywhere on this
            // screen, while the offsets (0, 7), (41, 0), (50, 108) and (50, 115) are shared by
            // every block.
            Layer scene_6_layer1 = ResourceLoader.load("ss_06");
            scene_6_layer1.setOpacity(0.5f);
            scene_6.addLayer("layer_164", scene_6_layer1);
            scene_6.setPosition(0, 7);
            //watched
            LayerImage scene_6_watched = new LayerImage(297, 153);
            Layer scene_6_watched_r1 = ResourceLoader.load("ss_06");
            scene_6_watched_r1.setPosition(0, 7);
            scene_6_watched.addLayer("layer_165", scene_6_watched_r1); 
            Layer scene_6_watched_r2 = ResourceLoader.load("ss_thumbs_sel");
            scene_6_watched_r2.setPosition(41, 0);
            scene_6_watched.addLayer("layer_169", scene_6_watched_r2);
            //current original
            LayerImage scene_6_curr_org = new LayerImage(290, 139);
            Layer scene_6_curr_org_r1 = ResourceLoader.load("ss_06");
            scene_6_curr_org_r1.setOpacity(0.5f);
            scene_6_curr_org.addLayer("layer_167", scene_6_curr_org_r1);
            Layer scene_6_curr_org_r2 = ResourceLoader.load("ss_current_chapter");
            scene_6_curr_org_r2.setPosition(50, 108); 
            scene_6_curr_org.addLayer("layer_175", scene_6_curr_org_r2);
            scene_6_curr_org.setPosition(0, 7);
            //current watched
            LayerImage scene_6_curr_watc = new LayerImage(297, 153);
            Layer scene_6_curr_watc_r1 = ResourceLoader.load("ss_06");
            scene_6_curr_watc_r1.setPosition(0, 7);
            scene_6_curr_watc.addLayer("layer_168", scene_6_curr_watc_r1);
            Layer scene_6_curr_watc_r2 = ResourceLoader.load("ss_current_chapter");
            scene_6_curr_watc_r2.setPosition(50, 115); 
            scene_6_curr_watc.addLayer("layer_176", scene_6_curr_watc_r2);
            Layer scene_6_curr_watc_r3 = ResourceLoader.load("ss_thumbs_sel");
            scene_6_curr_watc_r3.setPosition(41, 0);
            scene_6_curr_watc.addLayer("layer_177", scene_6_curr_watc_r3);
            //btn
            Button scene_6_btn = new Button(
                    "scenes_Button_6",
                    297,
                    153,
                    scene_6,
                    scene_6_watched,
                    scene_6_curr_org,
                    scene_6_curr_watc
            );
            // Sixth lc.add call, for scenes_Button_6.
            lc.add(scene_6_btn);
            
            /**
             * scene 7 - select button
             */
            LayerImage scene_7 = new LayerImage(290, 139);
            // The two smaller images are 7 pixels narrower and 14 shorter than the 297 by 153
            // button, so their (0, 7) shift leaves 7 free rows below them as well as 7 above.
            Layer scene_7_layer1 = ResourceLoader.load("ss_07");
            scene_7_layer1.setOpacity(0.5f);
            scene_7.addLayer("layer_178", scene_7_layer1);
            scene_7.setPosition(0, 7);
            //watched
            LayerImage scene_7_watched = new LayerImage(297, 153);
            Layer scene_7_watched_r1 = ResourceLoader.load("ss_07");
            scene_7_watched_r1.setPosition(0, 7);
            scene_7_watched.addLayer("layer_179", scene_7_watched_r1); 
            Layer scene_7_watched_r2 = ResourceLoader.load("ss_thumbs_sel");
            scene_7_watched_r2.setPosition(41, 0);
            scene_7_watched.addLayer("layer_182", scene_7_watched_r2);
            //current original
            LayerImage scene_7_curr_org = new LayerImage(290, 139);
            Layer scene_7_curr_org_r1 = ResourceLoader.load("ss_07");
            scene_7_curr_org_r1.setOpacity(0.5f);
            scene_7_curr_org.addLayer("layer_180", scene_7_curr_org_r1);
            Layer scene_7_curr_org_r2 = ResourceLoader.load("ss_current_chapter");
            scene_7_curr_org_r2.setPosition(50, 108); 
            scene_7_curr_org.addLayer("layer_183", scene_7_curr_org_r2);
            scene_7_curr_org.setPosition(0, 7);
            //current watched
            LayerImage scene_7_curr_watc = new LayerImage(297, 153);
            Layer scene_7_curr_watc_r1 = ResourceLoader.load("ss_07");
            scene_7_curr_watc_r1.setPosition(0, 7);
            scene_7_curr_watc.addLayer("layer_181", scene_7_curr_watc_r1);
            Layer scene_7_curr_watc_r2 = ResourceLoader.load("ss_current_chapter");
            scene_7_curr_watc_r2.setPosition(50, 115); 
            scene_7_curr_watc.addLayer("layer_184", scene_7_curr_watc_r2);
            Layer scene_7_curr_watc_r3 = ResourceLoader.load("ss_thumbs_sel");
            scene_7_curr_watc_r3.setPosition(41, 0);
            scene_7_curr_watc.addLayer("layer_185", scene_7_curr_watc_r3);
            //button
            Button scene_7_btn = new Button(
                    "scenes_Button_7",
                    297,
                    153,
                    scene_7,
                    scene_7_watched,
                    scene_7_curr_org,
                    scene_7_curr_watc
            );
            // Seventh lc.add call, for scenes_Button_7.
            lc.add(scene_7_btn);
            
            /**
             * scene 8
             */
            LayerImage scene_8 = new LayerImage(290, 139);
            // Although its header names only the scene, this block builds the same select button
            // as the others; scenes_Button_8 below is the eighth button passed to lc.add.
            Layer scene_8_layer1 = ResourceLoader.load("ss_08");
            scene_8_layer1.setOpacity(0.5f);
            scene_8.addLayer("layer_186", scene_8_layer1);
            scene_8.setPosition(0, 7);
            //watched
            LayerImage scene_8_watched = new LayerImage(297, 153);
            Layer scene_8_watched_r1 = ResourceLoader.load("ss_08");
            scene_8_watched_r1.setPosition(0, 7);
            scene_8_watched.addLayer("layer_187", scene_8_watched_r1); 
            Layer scene_8_watched_r2 = ResourceLoader.load("ss_thumbs_sel");
            scene_8_watched_r2.setPosition(41, 0);
            scene_8_watched.addLayer("layer_190", scene_8_watched_r2);
            //current original
            LayerImage scene_8_curr_org = new LayerImage(290,139);
            Layer scene_8_curr_org_r1 = ResourceLoader.load("ss_08");
            scene_8_curr_org_r1.setOpacity(0.5f);
            scene_8_curr_org.addLayer("layer_188", scene_8_curr_org_r1);
            Layer scene_8_curr_org_r2 = ResourceLoader.load("ss_current_chapter");
            scene_8_curr_org_r2.setPosition(50, 108); 
            scene_8_curr_org.addLayer("layer_191", scene_8_curr_org_r2);
            scene_8_curr_org.setPosition(0, 7);
            //current watched
            LayerImage scene_8_curr_watc = new LayerImage(297, 153);
            Layer scene_8_curr_watc_r1 = ResourceLoader.load("ss_08");
            scene_8_curr_watc_r1.setPosition(0, 7);
            scene_8_curr_watc.addLayer("layer_189", scene_8_curr_watc_r1);
            Layer scene_8_curr_watc_r2 = ResourceLoader.load("ss_current_chapter");
            scene_8_curr_watc_r2.setPosition(50, 115); 
            scene_8_curr_watc.addLayer("layer_192", scene_8_curr_watc_r2);
            Layer scene_8_curr_watc_r3 = ResourceLoader.load("ss_thumbs_sel");
            scene_8_curr_watc_r3.setPosition(41, 0);
            scene_8_curr_watc.addLayer("layer_193", scene_8_curr_watc_r3);
            //button
            Button scene_8_btn = new Button(
                    "scenes_Button_8",
                    297,
                    153,
                    scene_8,
                    scene_8_watched,
                    scene_8_curr_org,
                    scene_8_curr_watc
            );
            // Eighth lc.add call, for scenes_Button_8.
            lc.add(scene_8_btn);
            
            /**
             * scene 9 - select button
             */
            LayerImage scene_9 = new LayerImage(290, 139);
            // The watched overlay loads the shared ss_thumbs_sel key rather than a per-scene one,
            // so replacing that asset changes all seventeen watched and all seventeen
            // current-watched images at once.
            Layer scene_9_layer1 = ResourceLoader.load("ss_09");
            scene_9_layer1.setOpacity(0.5f);
            scene_9.addLayer("layer_195", scene_9_layer1);
            scene_9.setPosition(0, 7);
            //watched
            LayerImage scene_9_watched = new LayerImage(297, 153);
            Layer scene_9_watched_r1 = ResourceLoader.load("ss_09");
            scene_9_watched_r1.setPosition(0, 7);
            scene_9_watched.addLayer("layer_196", scene_9_watched_r1); 
            Layer scene_9_watched_r2 = ResourceLoader.load("ss_thumbs_sel");
            scene_9_watched_r2.setPosition(41, 0);
            scene_9_watched.addLayer("layer_199", scene_9_watched_r2);
            //current original
            LayerImage scene_9_curr_org = new LayerImage(290, 139);
            Layer scene_9_curr_org_r1 = ResourceLoader.load("ss_09");
            scene_9_curr_org_r1.setOpacity(0.5f);
            scene_9_curr_org.addLayer("layer_197", scene_9_curr_org_r1);
            Layer scene_9_curr_org_r2 = ResourceLoader.load("ss_current_chapter");
            scene_9_curr_org_r2.setPosition(50, 108); 
            scene_9_curr_org.addLayer("layer_200", scene_9_curr_org_r2);
            scene_9_curr_org.setPosition(0, 7);
            //current watched
            LayerImage scene_9_curr_watc = new LayerImage(297, 153);
            Layer scene_9_curr_watc_r1 = ResourceLoader.load("ss_09");
            scene_9_curr_watc_r1.setPosition(0, 7);
            scene_9_curr_watc.addLayer("layer_198", scene_9_curr_watc_r1);
            Layer scene_9_curr_watc_r2 = ResourceLoader.load("ss_current_chapter");
            scene_9_curr_watc_r2.setPosition(50, 115); 
            scene_9_curr_watc.addLayer("layer_201", scene_9_curr_watc_r2);
            Layer scene_9_curr_watc_r3 = ResourceLoader.load("ss_thumbs_sel");
            scene_9_curr_watc_r3.setPosition(41, 0);
            scene_9_curr_watc.addLayer("layer_202", scene_9_curr_watc_r3);
            //button
            Button scene_9_btn = new Button(
                    "scenes_Button_9",
                    297,
                    153,
                    scene_9,
                    scene_9_watched,
                    scene_9_curr_org,
                    scene_9_curr_watc
            );
            // Ninth lc.add call, for scenes_Button_9.
            lc.add(scene_9_btn);
            
            /**
             * scene 10
             */
            LayerImage scene_10 = new LayerImage(290, 139);
            // Scene keys are two-digit: scenes 1 to 9 use a leading zero (ss_01 to ss_09) and this
            // one is ss_10, so a key is the index padded to two digits, not the bare index
            // appended to ss_.
            Layer scene_10_layer1 = ResourceLoader.load("ss_10");
            scene_10_layer1.setOpacity(0.5f);
            scene_10.addLayer("layer_203", scene_10_layer1);
            scene_10.setPosition(0, 7);
            //watched
            LayerImage scene_10_watched = new LayerImage(297, 153);
            Layer scene_10_watched_r1 = ResourceLoader.load("ss_10");
            scene_10_watched_r1.setPosition(0, 7);
            scene_10_watched.addLayer("layer_204", scene_10_watched_r1); 
            Layer scene_10_watched_r2 = ResourceLoader.load("ss_thumbs_sel");
            scene_10_watched_r2.setPosition(41, 0);
            scene_10_watched.addLayer("layer_207", scene_10_watched_r2);
            //current original
            LayerImage scene_10_curr_org = new LayerImage(290, 139);
            Layer scene_10_curr_org_r1 = ResourceLoader.load("ss_10");
            scene_10_curr_org_r1.setOpacity(0.5f);
            scene_10_curr_org.addLayer("layer_205", scene_10_curr_org_r1);
            Layer scene_10_curr_org_r2 = ResourceLoader.load("ss_current_chapter");
            scene_10_curr_org_r2.setPosition(50, 108); 
            scene_10_curr_org.addLayer("layer_209", scene_10_curr_org_r2);
            scene_10_curr_org.setPosition(0, 7);
            //current watched
            LayerImage scene_10_curr_watc = new LayerImage(297, 153);
            Layer scene_10_curr_watc_r1 = ResourceLoader.load("ss_10");
            scene_10_curr_watc_r1.setPosition(0, 7);
            scene_10_curr_watc.addLayer("layer_206", scene_10_curr_watc_r1);
            Layer scene_10_curr_watc_r2 = ResourceLoader.load("ss_current_chapter");
            scene_10_curr_watc_r2.setPosition(50, 115); 
            scene_10_curr_watc.addLayer("layer_210", scene_10_curr_watc_r2);
            Layer scene_10_curr_watc_r3 = ResourceLoader.load("ss_thumbs_sel");
            scene_10_curr_watc_r3.setPosition(41, 0);
            scene_10_curr_watc.addLayer("layer_211", scene_10_curr_watc_r3);
            //button
            Button scene_10_btn = new Button(
                    "scenes_Button_10",
                    297,
                    153,
                    scene_10,
                    scene_10_watched,
                    scene_10_curr_org,
                    scene_10_curr_watc
            );
            // Tenth lc.add call, for scenes_Button_10.
            lc.add(scene_10_btn);
            
            /**
             * scene 11 - select button
             */
            LayerImage scene_11 = new LayerImage(290, 139);
            // Like the overlay, the chapter marker loads the shared ss_current_chapter key in
            // every block, so it looks the same for each scene; only the thumbnail key, the ids
            // and the button make this block scene 11's.
            Layer scene_11_layer1 = ResourceLoader.load("ss_11");
            scene_11_layer1.setOpacity(0.5f);
            scene_11.addLayer("layer_213", scene_11_layer1);
            scene_11.setPosition(0, 7);
            //watched
            LayerImage scene_11_watched = new LayerImage(297, 153);
            Layer scene_11_watched_r1 = ResourceLoader.load("ss_11");
            scene_11_watched_r1.setPosition(0, 7);
            scene_11_watched.addLayer("layer_214", scene_11_watched_r1); 
            Layer scene_11_watched_r2 = ResourceLoader.load("ss_thumbs_sel");
            scene_11_watched_r2.setPosition(41, 0);
            scene_11_watched.addLayer("layer_218", scene_11_watched_r2);
            //current original
            LayerImage scene_11_curr_org = new LayerImage(290, 139);
            Layer scene_11_curr_org_r1 = ResourceLoader.load("ss_11");
            scene_11_curr_org_r1.setOpacity(0.5f);
            scene_11_curr_org.addLayer("layer_215", scene_11_curr_org_r1);
            Layer scene_11_curr_org_r2 = ResourceLoader.load("ss_current_chapter");
            scene_11_curr_org_r2.setPosition(50, 108); 
            scene_11_curr_org.addLayer("layer_219", scene_11_curr_org_r2);
            scene_11_curr_org.setPosition(0, 7);
            //current watched
            LayerImage scene_11_curr_watc = new LayerImage(297, 153);
            Layer scene_11_curr_watc_r1 = ResourceLoader.load("ss_11");
            scene_11_curr_watc_r1.setPosition(0, 7);
            scene_11_curr_watc.addLayer("layer_217", scene_11_curr_watc_r1);
            Layer scene_11_curr_watc_r2 = ResourceLoader.load("ss_current_chapter");
            scene_11_curr_watc_r2.setPosition(50, 115); 
            scene_11_curr_watc.addLayer("layer_220", scene_11_curr_watc_r2);
            Layer scene_11_curr_watc_r3 = ResourceLoader.load("ss_thumbs_sel");
            scene_11_curr_watc_r3.setPosition(41, 0);
            scene_11_curr_watc.addLayer("layer_221", scene_11_curr_watc_r3);
            //button
            Button scene_11_btn = new Button(
                    "scenes_Button_11",
                    297,
                    153,
                    scene_11,
                    scene_11_watched,
                    scene_11_curr_org,
                    scene_11_curr_watc
            );
            // Eleventh lc.add call, for scenes_Button_11.
            lc.add(scene_11_btn);
            
            /**
             * scene 12
             */
            LayerImage scene_12 = new LayerImage(290, 139);
            // Both chapter markers in a scene share x 50 and differ only in y, 108 in the shifted
            // current-original image and 115 in the unshifted current-watched one, so moving the
            // marker means editing both placements in every block.
            Layer scene_12_layer1 = ResourceLoader.load("ss_12");
            scene_12_layer1.setOpacity(0.5f);
            scene_12.addLayer("layer_222", scene_12_layer1);
            scene_12.setPosition(0, 7);
            //watched
            LayerImage scene_12_watched = new LayerImage(297, 153);
            Layer scene_12_watched_r1 = ResourceLoader.load("ss_12");
            scene_12_watched_r1.setPosition(0, 7);
            scene_12_watched.addLayer("layer_223", scene_12_watched_r1); 
            Layer scene_12_watched_r2 = ResourceLoader.load("ss_thumbs_sel");
            scene_12_watched_r2.setPosition(41, 0);
            scene_12_watched.addLayer("layer_226", scene_12_watched_r2);
            //current original
            LayerImage scene_12_curr_org = new LayerImage(290, 139);
            Layer scene_12_curr_org_r1 = ResourceLoader.load("ss_12");
            scene_12_curr_org_r1.setOpacity(0.5f);
            scene_12_curr_org.addLayer("layer_224", scene_12_curr_org_r1);
            Layer scene_12_curr_org_r2 = ResourceLoader.load("ss_current_chapter");
            scene_12_curr_org_r2.setPosition(50, 108); 
            scene_12_curr_org.addLayer("layer_227", scene_12_curr_org_r2);
            scene_12_curr_org.setPosition(0, 7);
            //current watched
            LayerImage scene_12_curr_watc = new LayerImage(297, 153);
            Layer scene_12_curr_watc_r1 = ResourceLoader.load("ss_12");
            scene_12_curr_watc_r1.setPosition(0, 7);
            scene_12_curr_watc.addLayer("layer_225", scene_12_curr_watc_r1);
            Layer scene_12_curr_watc_r2 = ResourceLoader.load("ss_current_chapter");
            scene_12_curr_watc_r2.setPosition(50, 115); 
            scene_12_curr_watc.addLayer("layer_228", scene_12_curr_watc_r2);
            Layer scene_12_curr_watc_r3 = ResourceLoader.load("ss_thumbs_sel");
            scene_12_curr_watc_r3.setPosition(41, 0);
            scene_12_curr_watc.addLayer("layer_229", scene_12_curr_watc_r3);
            //button
            Button scene_12_btn = new Button(
                    "scenes_Button_12",
                    297,
                    153,
                    scene_12,
                    scene_12_watched,
                    scene_12_curr_org,
                    scene_12_curr_watc
            );
            // Twelfth lc.add call, for scenes_Button_12.
            lc.add(scene_12_btn);
            
            /**
             * scene 13 - select button
             */
            LayerImage scene_13 = new LayerImage(290, 139);
            // The catch at the end handles Exception only, so an Error thrown during any of these
            // loads, such as OutOfMemoryError, is not caught here and leaves init without printing
            // anything.
            Layer scene_13_layer1 = ResourceLoader.load("ss_13");
            scene_13_layer1.setOpacity(0.5f);
            scene_13.addLayer("layer_230", scene_13_layer1);
            scene_13.setPosition(0, 7);
            //watched
            LayerImage scene_13_watched = new LayerImage(297, 153);
            Layer scene_13_watched_r1 = ResourceLoader.load("ss_13");
            scene_13_watched_r1.setPosition(0, 7);
            scene_13_watched.addLayer("layer_231", scene_13_watched_r1); 
            Layer scene_13_watched_r2 = ResourceLoader.load("ss_thumbs_sel");
            scene_13_watched_r2.setPosition(41, 0);
            scene_13_watched.addLayer("layer_234", scene_13_watched_r2);
            //current original
            LayerImage scene_13_curr_org = new LayerImage(290, 139);
            Layer scene_13_curr_org_r1 = ResourceLoader.load("ss_13");
            scene_13_curr_org_r1.setOpacity(0.5f);
            scene_13_curr_org.addLayer("layer_232", scene_13_curr_org_r1);
            Layer scene_13_curr_org_r2 = ResourceLoader.load("ss_current_chapter");
            scene_13_curr_org_r2.setPosition(50, 108); 
            scene_13_curr_org.addLayer("layer_235", scene_13_curr_org_r2);
            scene_13_curr_org.setPosition(0, 7);
            //current watched
            LayerImage scene_13_curr_watc = new LayerImage(297, 153);
            Layer scene_13_curr_watc_r1 = ResourceLoader.load("ss_13");
            scene_13_curr_watc_r1.setPosition(0, 7);
            scene_13_curr_watc.addLayer("layer_233", scene_13_curr_watc_r1);
            Layer scene_13_curr_watc_r2 = ResourceLoader.load("ss_current_chapter");
            scene_13_curr_watc_r2.setPosition(50, 115); 
            scene_13_curr_watc.addLayer("layer_236", scene_13_curr_watc_r2);
            Layer scene_13_curr_watc_r3 = ResourceLoader.load("ss_thumbs_sel");
            scene_13_curr_watc_r3.setPosition(41, 0);
            scene_13_curr_watc.addLayer("layer_237", scene_13_curr_watc_r3);
            //button
            Button scene_13_btn = new Button(
                    "scenes_Button_13",
                    297,
                    153,
                    scene_13,
                    scene_13_watched,
                    scene_13_curr_org,
                    scene_13_curr_watc
            );
            // Thirteenth lc.add call, for scenes_Button_13.
            lc.add(scene_13_btn);
            
            /**
             * scene 14 
             */
            LayerImage scene_14 = new LayerImage(290, 139);
            // Ids in this block run layer_238, 239, 244, 241, 247, 243, 248 and 249 in build
            // order, so neither a scene's ids nor their order within the block follow a formula.
            Layer scene_14_layer1 = ResourceLoader.load("ss_14");
            scene_14_layer1.setOpacity(0.5f);
            scene_14.addLayer("layer_238", scene_14_layer1);
            scene_14.setPosition(0, 7);
            //watched
            LayerImage scene_14_watched = new LayerImage(297, 153);
            Layer scene_14_watched_r1 = ResourceLoader.load("ss_14");
            scene_14_watched_r1.setPosition(0, 7);
            scene_14_watched.addLayer("layer_239", scene_14_watched_r1);
            Layer scene_14_watched_r2 = ResourceLoader.load("ss_thumbs_sel");
            scene_14_watched_r2.setPosition(41, 0);
            scene_14_watched.addLayer("layer_244", scene_14_watched_r2);
            //current original
            LayerImage scene_14_curr_org = new LayerImage(290, 139);
            Layer scene_14_curr_org_r1 = ResourceLoader.load("ss_14");
            scene_14_curr_org_r1.setOpacity(0.5f);
            scene_14_curr_org.addLayer("layer_241", scene_14_curr_org_r1);
            Layer scene_14_curr_org_r2 = ResourceLoader.load("ss_current_chapter");
            scene_14_curr_org_r2.setPosition(50, 108); 
            scene_14_curr_org.addLayer("layer_247", scene_14_curr_org_r2);
            scene_14_curr_org.setPosition(0, 7);
            //current watched
            LayerImage scene_14_curr_watc = new LayerImage(297, 153);
            Layer scene_14_curr_watc_r1 = ResourceLoader.load("ss_14");
            scene_14_curr_watc_r1.setPosition(0, 7);
            scene_14_curr_watc.addLayer("layer_243", scene_14_curr_watc_r1);
            Layer scene_14_curr_watc_r2 = ResourceLoader.load("ss_current_chapter");
            scene_14_curr_watc_r2.setPosition(50, 115); 
            scene_14_curr_watc.addLayer("layer_248", scene_14_curr_watc_r2);
            Layer scene_14_curr_watc_r3 = ResourceLoader.load("ss_thumbs_sel");
            scene_14_curr_watc_r3.setPosition(41, 0);
            scene_14_curr_watc.addLayer("layer_249", scene_14_curr_watc_r3);
            //button
            Button scene_14_btn = new Button(
                    "scenes_Button_14",
                    297,
                    153,
                    scene_14,
                    scene_14_watched,
                    scene_14_curr_org,
                    scene_14_curr_watc
            );
            // Fourteenth lc.add call, for scenes_Button_14.
            lc.add(scene_14_btn);
            
            /**
             * scene 15 - select button
             */
            LayerImage scene_15 = new LayerImage(290, 139);
            // Every local in these blocks is declared inside the try block and goes out of scope
            // when init returns; the images and buttons stay reachable only through the container
            // and the panel they were added to.
            Layer scene_15_layer1 = ResourceLoader.load("ss_15");
            scene_15_layer1.setOpacity(0.5f);
            scene_15.addLayer("layer_250", scene_15_layer1);
            scene_15.setPosition(0, 7);
            //watched
            LayerImage scene_15_watched = new LayerImage(297, 153);
            Layer scene_15_watched_r1 = ResourceLoader.load("ss_15");
            scene_15_watched_r1.setPosition(0, 7);
            scene_15_watched.addLayer("layer_251", scene_15_watched_r1); 
            Layer scene_15_watched_r2 = ResourceLoader.load("ss_thumbs_sel");
            scene_15_watched_r2.setPosition(41, 0);
            scene_15_watched.addLayer("layer_254", scene_15_watched_r2);
            //current original
            LayerImage scene_15_curr_org = new LayerImage(290, 139);
            Layer scene_15_curr_org_r1 = ResourceLoader.load("ss_15");
            scene_15_curr_org_r1.setOpacity(0.5f);
            scene_15_curr_org.addLayer("layer_252", scene_15_curr_org_r1);
            Layer scene_15_curr_org_r2 = ResourceLoader.load("ss_current_chapter");
            scene_15_curr_org_r2.setPosition(50, 108); 
            scene_15_curr_org.addLayer("layer_255", scene_15_curr_org_r2);
            scene_15_curr_org.setPosition(0, 7);
            //current watched
            LayerImage scene_15_curr_watc = new LayerImage(297, 153);
            Layer scene_15_curr_watc_r1 = ResourceLoader.load("ss_15");
            scene_15_curr_watc_r1.setPosition(0, 7);
            scene_15_curr_watc.addLayer("layer_253", scene_15_curr_watc_r1);
            Layer scene_15_curr_watc_r2 = ResourceLoader.load("ss_current_chapter");
            scene_15_curr_watc_r2.setPosition(50, 115); 
            scene_15_curr_watc.addLayer("layer_256", scene_15_curr_watc_r2);
            Layer scene_15_curr_watc_r3 = ResourceLoader.load("ss_thumbs_sel");
            scene_15_curr_watc_r3.setPosition(41, 0);
            scene_15_curr_watc.addLayer("layer_258", scene_15_curr_watc_r3);
            //button
            Button scene_15_btn = new Button(
                    "scenes_Button_15",
                    297,
                    153,
                    scene_15,
                    scene_15_watched,
                    scene_15_curr_org,
                    scene_15_curr_watc
            );
            // Fifteenth lc.add call, for scenes_Button_15.
            lc.add(scene_15_btn);
            
            /**
             * scene 16
             */
            LayerImage scene_16 = new LayerImage(290, 139);
            // The container's width of 1497 divided by the button width of 297 is just over 5, so
            // at most five buttons fit side by side in that width, with 12 pixels left, before
            // counting any spacing the layout adds.
            Layer scene_16_layer1 = ResourceLoader.load("ss_16");
            scene_16_layer1.setOpacity(0.5f);
            scene_16.addLayer("layer_260", scene_16_layer1);
            scene_16.setPosition(0, 7);
            //watched
            LayerImage scene_16_watched = new LayerImage(297, 153);
            Layer scene_16_watched_r1 = ResourceLoader.load("ss_16");
            scene_16_watched_r1.setPosition(0, 7);
            scene_16_watched.addLayer("layer_261", scene_16_watched_r1); 
            Layer scene_16_watched_r2 = ResourceLoader.load("ss_thumbs_sel");
            scene_16_watched_r2.setPosition(41, 0);
            scene_16_watched.addLayer("layer_266", scene_16_watched_r2);
            //current original
            LayerImage scene_16_curr_org = new LayerImage(290, 139);
            Layer scene_16_curr_org_r1 = ResourceLoader.load("ss_16");
            scene_16_curr_org_r1.setOpacity(0.5f);
            scene_16_curr_org.addLayer("layer_264", scene_16_curr_org_r1);
            Layer scene_16_curr_org_r2 = ResourceLoader.load("ss_current_chapter");
            scene_16_curr_org_r2.setPosition(50, 108); 
            scene_16_curr_org.addLayer("layer_267", scene_16_curr_org_r2);
            scene_16_curr_org.setPosition(0, 7);
            //current watched
            LayerImage scene_16_curr_watc = new LayerImage(297, 153);
            Layer scene_16_curr_watc_r1 = ResourceLoader.load("ss_16");
            scene_16_curr_watc_r1.setPosition(0, 7);
            scene_16_curr_watc.addLayer("layer_265", scene_16_curr_watc_r1);
            Layer scene_16_curr_watc_r2 = ResourceLoader.load("ss_current_chapter");
            scene_16_curr_watc_r2.setPosition(50, 115); 
            scene_16_curr_watc.addLayer("layer_268", scene_16_curr_watc_r2);
            Layer scene_16_curr_watc_r3 = ResourceLoader.load("ss_thumbs_sel");
            scene_16_curr_watc_r3.setPosition(41, 0);
            scene_16_curr_watc.addLayer("layer_269", scene_16_curr_watc_r3);
            //button
            Button scene_16_btn = new Button(
                    "scenes_Button_16",
                    297,
                    153,
                    scene_16,
                    scene_16_watched,
                    scene_16_curr_org,
                    scene_16_curr_watc
            );
            // Sixteenth lc.add call, for scenes_Button_16.
            lc.add(scene_16_btn);
            
            /**
             * scene 17 - select button
             */
            LayerImage scene_17 = new LayerImage(290, 139);
            // Last scene block; once its button is added, the list is complete and is attached to
            // the panel straight after.
            Layer scene_17_layer1 = ResourceLoader.load("ss_17");
            scene_17_layer1.setOpacity(0.5f);
            scene_17.addLayer("layer_270", scene_17_layer1);
            scene_17.setPosition(0, 7);
            //watched
            LayerImage scene_17_watched = new LayerImage(297, 153);
            Layer scene_17_watched_r1 = ResourceLoader.load("ss_17");
            scene_17_watched_r1.setPosition(0, 7);
            scene_17_watched.addLayer("layer_271", scene_17_watched_r1); 
            Layer scene_17_watched_r2 = ResourceLoader.load("ss_thumbs_sel");
            scene_17_watched_r2.setPosition(41, 0);
            scene_17_watched.addLayer("layer_274", scene_17_watched_r2);
            //current original
            LayerImage scene_17_curr_org = new LayerImage(290, 139);
            Layer scene_17_curr_org_r1 = ResourceLoader.load("ss_17");
            scene_17_curr_org_r1.setOpacity(0.5f);
            scene_17_curr_org.addLayer("layer_272", scene_17_curr_org_r1);
            Layer scene_17_curr_org_r2 = ResourceLoader.load("ss_current_chapter");
            scene_17_curr_org_r2.setPosition(50, 108); 
            scene_17_curr_org.addLayer("layer_281", scene_17_curr_org_r2);
            scene_17_curr_org.setPosition(0, 7);
            //current watched
            LayerImage scene_17_curr_watc = new LayerImage(297, 153);
            Layer scene_17_curr_watc_r1 = ResourceLoader.load("ss_17");
            scene_17_curr_watc_r1.setPosition(0, 7);
            scene_17_curr_watc.addLayer("layer_273", scene_17_curr_watc_r1);
            Layer scene_17_curr_watc_r2 = ResourceLoader.load("ss_current_chapter");
            scene_17_curr_watc_r2.setPosition(50, 115); 
            scene_17_curr_watc.addLayer("layer_282", scene_17_curr_watc_r2);
            Layer scene_17_curr_watc_r3 = ResourceLoader.load("ss_thumbs_sel");
            scene_17_curr_watc_r3.setPosition(41, 0);
            scene_17_curr_watc.addLayer("layer_283", scene_17_curr_watc_r3);
            //button
            Button scene_17_btn = new Button(
                    "scenes_Button_17",
                    297,
                    153,
                    scene_17,
                    scene_17_watched,
                    scene_17_curr_org,
                    scene_17_curr_watc
            );
            // Seventeenth and last button; lc now holds every scene, added in order from
            // scenes_Button_1 to scenes_Button_17.
            lc.add(scene_17_btn);
            
            // The container joins the panel only here, after all seventeen buttons, so it comes
            // after the top bar and before the arrows; an exception anywhere in the scene blocks
            // means it is never added.
            add(lc);
            
            // //////////////////////////////////////////////////
            //arrows right 
            Bitmap arrow_Search_right1 = ResourceLoader.load("arrow_rt");
            // The right arrow's two images come from two load calls on the same arrow_rt key, so
            // the 30 by 30 button receives the same picture in both image slots, unlike the scene
            // buttons, which get four different compositions.
            Bitmap arrow_Search_right2 = ResourceLoader.load("arrow_rt");
            // The right arrow button is added under the id right_Arrow_Search, after the list and
            // before the left arrow.
            add(new Button("right_Arrow_Search",
                    30,
                    30,
                    arrow_Search_right1,
                    arrow_Search_right2));
            
            //arrows left
            Bitmap arrow_Search_left1 = ResourceLoader.load("arrow_lt");
            // The left arrow is built the same way from two loads of arrow_lt and added as
            // left_Arrow_Search.
            Bitmap arrow_Search_left2 = ResourceLoader.load("arrow_lt");
            add(new Button("left_Arrow_Search",
                    30,
                    30,
                    arrow_Search_left1,
                    arrow_Search_left2));              

            //timeline bar
 
            Bitmap ss_timeline_bar = ResourceLoader.load("ss_timeline_bar");
            // The timeline bar image is wrapped in a 1142 by 49 ImageControl; its height of 49
            // matches the 123 by 49 time labels added after it.
            add(new ImageControl("ss_timeline", 1142, 49, ss_timeline_bar));

            Bitmap ss_timeline_fill = ResourceLoader.load("ss_timeline_fill");
            // The progress fill is a ProgressBar of 892 by 9 built around ss_timeline_fill, which
            // is 250 narrower and 40 shorter than the timeline bar image added before it.
            add(new ProgressBar("progress", 892, 9, ss_timeline_fill));
            
            //timeline duration
            TextLabel duration = new TextLabel("- 00:00:00", FontLoader.getFont("font_strip"), 123, 49);
            // The duration label is 123 by 49 and starts with the text - 00:00:00; centring it
            // both ways keeps that text in the middle of its box whatever width the font gives it.
            duration.setHorizontalAlignment(TextLabel.ALIGN_H_CENTER);
            duration.setVerticalAlignment(TextLabel.ALIGN_V_CENTER);
            // The label is wrapped in an ImageControl of the same 123 by 49 size under the id
            // content_duration, the same wrapping the top bar and timeline bitmaps receive.
            add(new ImageControl("content_duration", 123, 49, duration));

            //timeline current media time
            TextLabel media_time = new TextLabel("- 00:00:00", FontLoader.getFont("font_strip"), 123, 49);
            // The current-time label repeats the duration label's font, size, starting text and
            // centring, and differs only in being added under the id current_media_time.
            media_time.setHorizontalAlignment(TextLabel.ALIGN_H_CENTER);
            media_time.setVerticalAlignment(TextLabel.ALIGN_V_CENTER);
            add(new ImageControl("current_media_time", 123, 49, media_time));
            
            //time marker arrow
            LayerImage time_arrow = new LayerImage(138, 58);
            // The time marker is a 138 by 58 LayerImage whose first layer, layer_320, is the
            // ss_timeline_timeMarker_film bitmap.
            Bitmap ss_time_arrow = ResourceLoader.load("ss_timeline_timeMarker_film");              
            time_arrow.addLayer("layer_320", ss_time_arrow);
            TextLabel scene_number = new TextLabel("00:00:00", FontLoader.getFont("font_strip"), 138, 39);
            // The 138 by 39 label is moved down 3 pixels, so its text box covers rows 3 to 41 of
            // the 58-pixel marker and leaves the bottom 16 rows free of text; it starts as
            // 00:00:00, without the leading dash the two time labels use.
            scene_number.setPosition(0, 3);
            scene_number.setHorizontalAlignment(TextLabel.ALIGN_H_CENTER);
            scene_number.setVerticalAlignment(TextLabel.ALIGN_V_CENTER);
            time_arrow.addLayer("scene_number", scene_number);
            // Unlike the numbered ids elsewhere, this label's layer is registered as scene_number,
            // and the finished marker joins the panel last of all as timeline_arrow.
            add(new ImageControl("timeline_arrow", 138, 58, time_arrow));

        } catch (Exception ex) {
            // Any Exception from a load, a font lookup or a constructor lands here and is only
            // printed, so init returns normally with the panel holding whatever was added before
            // the failure; a missing ss_timeline_fill, for example, leaves out the progress bar,
            // both time labels and the marker, while the top bar, list, arrows and timeline bar
            // are already in.
            ex.printStackTrace();
        }
    }


    @Override public String getId() {
        // The id comes from the ScreenIds.SCENE_SELECT constant and does not depend on how much of
        // init succeeded.
        return ScreenIds.SCENE_SELECT;
    }

}
