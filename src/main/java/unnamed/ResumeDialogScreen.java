/*
 * Builds a two-button resume dialog in a 612 by 150 container: yesButton uses the return images
 * and noButton the start images. Each Button's last argument reloads its selected image by name. A
 * failure is printed and the container is not added.
 */
package unnamed;

public class ResumeDialogScreen extends ControlPanel {
    public void init() {
        try {
            Bitmap normal;
            Bitmap selected;
            BonusContainer container = new BonusContainer("resumeContainer", 612, 150);
            normal = ResourceLoader.load("return_nor");
            selected = ResourceLoader.load("return_sel");
            container.addItem(new Button("yesButton", 172, 49, normal, selected, ResourceLoader.load("return_sel")));
            normal = ResourceLoader.load("start_nor");
            selected = ResourceLoader.load("start_sel");
            container.addItem(new Button("noButton", 205, 49, normal, selected, ResourceLoader.load("start_sel")));
            addControl(container);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getId() {
        return ScreenIds.RESUME_DIALOG;
    }
}
