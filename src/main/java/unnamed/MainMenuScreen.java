/*
 * Builds three button bars, each a BonusContainer of 1920 by 140: mainMenuContainer with six
 * buttons, popupContainer with five and addedValueContainer with two. Buttons with the same role
 * in different bars call ResourceLoader.load again for the same names rather than reusing the
 * Bitmap variables. The id prefixes tm_, fpu_ and vpu_ keep the bars' buttons distinct.
 */
package unnamed;

public class MainMenuScreen extends ControlPanel {
    public void init() {
        try {
            BonusContainer container;
            Bitmap normal;
            Bitmap selected;

            container = new BonusContainer("mainMenuContainer", 1920, 140);
            normal = ResourceLoader.load("mm_play_nor");
            selected = ResourceLoader.load("mm_play_sel");
            // Normal and selected bitmaps are passed twice, so the last two image arguments repeat
            // the first two.
            container.addItem(new Button("tm_PlayButton", 257, 54, normal, selected, normal, selected));
            normal = ResourceLoader.load("mm_resume_nor");
            selected = ResourceLoader.load("mm_resume_sel");
            container.addItem(new Button("tm_ResumeButton", 257, 54, normal, selected, normal, selected));
            normal = ResourceLoader.load("mm_ss_nor");
            selected = ResourceLoader.load("mm_ss_sel");
            container.addItem(new Button("tm_SearchButton", 303, 50, normal, selected, normal, selected));
            normal = ResourceLoader.load("mm_aud_nor");
            selected = ResourceLoader.load("mm_aud_sel");
            container.addItem(new Button("tm_AudioButton", 155, 52, normal, selected, normal, selected));
            normal = ResourceLoader.load("mm_sub_nor");
            selected = ResourceLoader.load("mm_sub_sel");
            container.addItem(new Button("tm_SubtitleButton", 188, 48, normal, selected, normal, selected));
            normal = ResourceLoader.load("mm_comm_nor");
            selected = ResourceLoader.load("mm_comm_sel");
            container.addItem(new Button("tm_CommButton", 260, 54, normal, selected, normal, selected));
            addControl(container);

            // popupContainer starts with the disc-menu button in place of play and has no resume
            // button.
            container = new BonusContainer("popupContainer", 1920, 140);
            normal = ResourceLoader.load("mm_discmenu_nor");
            selected = ResourceLoader.load("mm_discmenu_sel");
            container.addItem(new Button("fpu_TopMenuButton", 257, 54, normal, selected, normal, selected));
            normal = ResourceLoader.load("mm_ss_nor");
            selected = ResourceLoader.load("mm_ss_sel");
            container.addItem(new Button("fpu_SearchButton", 303, 50, normal, selected, normal, selected));
            normal = ResourceLoader.load("mm_aud_nor");
            selected = ResourceLoader.load("mm_aud_sel");
            container.addItem(new Button("fpu_AudioButton", 155, 52, normal, selected, normal, selected));
            normal = ResourceLoader.load("mm_sub_nor");
            selected = ResourceLoader.load("mm_sub_sel");
            container.addItem(new Button("fpu_SubtitlesButton", 188, 48, normal, selected, normal, selected));
            normal = ResourceLoader.load("mm_comm_nor");
            selected = ResourceLoader.load("mm_comm_sel");
            container.addItem(new Button("fpu_CommButton", 260, 54, normal, selected, normal, selected));
            addControl(container);

            // addedValueContainer holds only a disc-menu button and a resume button.
            container = new BonusContainer("addedValueContainer", 1920, 140);
            normal = ResourceLoader.load("mm_discmenu_nor");
            selected = ResourceLoader.load("mm_discmenu_sel");
            container.addItem(new Button("vpu_TopMenuButton", 257, 54, normal, selected, normal, selected));
            normal = ResourceLoader.load("mm_resume_nor");
            selected = ResourceLoader.load("mm_resume_sel");
            container.addItem(new Button("vpu_ResumeMovie", 257, 54, normal, selected, normal, selected));
            addControl(container);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getId() {
        return ScreenIds.MAIN_MENU;
    }
}
