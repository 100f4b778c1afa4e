/*
 * Builds the confirmation overlay controls. These are an "OSI" container with a background, audio
 * and subtitle label images and two nested lists of per-stream images; a standalone scene preview
 * image; and an "OSI_COMM" container with a commentary on/off list. Nothing is built unless
 * AppConfig.resourceLoaded is set. Each control pairs an id with a width, a height and a bitmap
 * loaded by name through ResourceLoader.
 */
package unnamed;

public class ConfirmationScreen extends ControlPanel {

    public void init() {
        try {
            // Returning here leaves the panel with no controls.
            if (!AppConfig.resourceLoaded) {
                return;
            }

            BonusContainer container;
            BonusContainer listContainer;
            Bitmap bitmap;
            LayerImage image;

            container = new BonusContainer("OSI", 506, 262);
            bitmap = ResourceLoader.load("confirmation_bar01");
            container.addItem(new ImageControl("osi_Background", 506, 262, bitmap));
            bitmap = ResourceLoader.load("confirmation_aud");
            container.addItem(new ImageControl("osi_Confirm_Aud", 75, 81, bitmap));
            bitmap = ResourceLoader.load("confirmation_sub");
            container.addItem(new ImageControl("osi_Confirm_Sub", 112, 75, bitmap));
            // Holds six audio images; the fifth and sixth load the same comm_confirm_on bitmap
            // under the ids aud_confirm_05 and aud_confirm_06.
            listContainer = new BonusContainer("audioOSIStreams", 227, 57);
            bitmap = ResourceLoader.load("aud_confirm_01");
            listContainer.addItem(new ImageControl("aud_confirm_01", 227, 57, bitmap));
            bitmap = ResourceLoader.load("aud_confirm_02");
            listContainer.addItem(new ImageControl("aud_confirm_02", 227, 57, bitmap));
            bitmap = ResourceLoader.load("aud_confirm_03");
            listContainer.addItem(new ImageControl("aud_confirm_03", 227, 57, bitmap));
            bitmap = ResourceLoader.load("aud_confirm_04");
            listContainer.addItem(new ImageControl("aud_confirm_04", 227, 57, bitmap));
            bitmap = ResourceLoader.load("comm_confirm_on");
            listContainer.addItem(new ImageControl("aud_confirm_05", 227, 57, bitmap));
            bitmap = ResourceLoader.load("comm_confirm_on");
            listContainer.addItem(new ImageControl("aud_confirm_06", 227, 57, bitmap));
            container.addItem(listContainer);
            // Holds four subtitle images, the last one loaded from sub_confirm_off.
            listContainer = new BonusContainer("subtitleOSIStreams", 272, 59);
            bitmap = ResourceLoader.load("sub_confirm_01");
            listContainer.addItem(new ImageControl("sub_confirm_01", 272, 59, bitmap));
            bitmap = ResourceLoader.load("sub_confirm_02");
            listContainer.addItem(new ImageControl("sub_confirm_02", 272, 59, bitmap));
            bitmap = ResourceLoader.load("sub_confirm_03");
            listContainer.addItem(new ImageControl("sub_confirm_03", 272, 59, bitmap));
            bitmap = ResourceLoader.load("sub_confirm_off");
            listContainer.addItem(new ImageControl("sub_confirm_off", 272, 59, bitmap));
            container.addItem(listContainer);
            addControl(container);
            bitmap = ResourceLoader.load("ss_01");
            // Added to the panel itself, outside both containers.
            addControl(new ImageControl("scenepreview", 290, 139, bitmap));
            container = new BonusContainer("OSI_COMM", 506, 127);
            bitmap = ResourceLoader.load("confirmation_bar02");
            container.addItem(new ImageControl("osi_Background_Comm", 506, 132, bitmap));
            bitmap = ResourceLoader.load("confirmation_aud");
            container.addItem(new ImageControl("osi_Confirm_Aud_Comm", 72, 81, bitmap));
            listContainer = new BonusContainer("audioOSIStreamsComm", 227, 57);
            // Each commentary image is a LayerImage of the list item's size holding one named
            // layer, rather than a bare bitmap.
            image = new LayerImage(227, 57);
            bitmap = ResourceLoader.load("comm_confirm_on");
            image.addLayer("layer_444", bitmap);
            listContainer.addItem(new ImageControl("comm_confirmation_on", 227, 57, image));
            image = new LayerImage(227, 57);
            bitmap = ResourceLoader.load("comm_confirm_off");
            image.addLayer("layer_445", bitmap);
            listContainer.addItem(new ImageControl("comm_confirmation_off", 227, 57, image));
            container.addItem(listContainer);
            addControl(container);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getId() {
        return ScreenIds.CONFIRMATION;
    }
}
