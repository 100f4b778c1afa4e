/*
 * Builds the language-variant menu as five horizontal ListContainers with ids fra, por, spa, nld
 * and zho, each added to the panel after its buttons. Every container uses a
 * HorizontalItemLayout(50) and a NoOpTransition. Each button id starts with its container id and
 * an underscore. Each button gets normal, selected, disabled-normal and disabled-selected bitmaps.
 */
package unnamed;

public class LanguageMenuScreen extends ControlPanel {
    public void init() {
        try {
            ListContainer container;
            Bitmap normal;
            Bitmap selected;
            Bitmap disabledNormal;
            Bitmap disabledSelected;

            // The disabled bitmaps load the same resource names as the enabled ones, so a disabled
            // button shows the enabled images. Each name is still fetched by its own load call.
            container = new ListContainer("fra", 1319, 55, new HorizontalItemLayout(50), new NoOpTransition());
            normal = ResourceLoader.load("can_fre_nor_HDR");
            selected = ResourceLoader.load("can_fre_sel_HDR");
            disabledNormal = ResourceLoader.load("can_fre_nor_HDR");
            disabledSelected = ResourceLoader.load("can_fre_sel_HDR");
            container.addItem(new Button("fra_CF", 774, 55, normal, selected, disabledNormal, disabledSelected));
            normal = ResourceLoader.load("fre_nor_HDR");
            selected = ResourceLoader.load("fre_sel_HDR");
            disabledNormal = ResourceLoader.load("fre_nor_HDR");
            disabledSelected = ResourceLoader.load("fre_sel_HDR");
            container.addItem(new Button("fra_PF", 258, 51, normal, selected, disabledNormal, disabledSelected));
            addControl(container);

            container = new ListContainer("por", 1104, 53, new HorizontalItemLayout(50), new NoOpTransition());
            normal = ResourceLoader.load("por_nor_HDR");
            selected = ResourceLoader.load("por_sel_HDR");
            disabledNormal = ResourceLoader.load("por_nor_HDR");
            disabledSelected = ResourceLoader.load("por_sel_HDR");
            container.addItem(new Button("por_PP", 320, 51, normal, selected, disabledNormal, disabledSelected));
            normal = ResourceLoader.load("bra_por_nor_HDR");
            selected = ResourceLoader.load("bra_por_sel_HDR");
            disabledNormal = ResourceLoader.load("bra_por_nor_HDR");
            disabledSelected = ResourceLoader.load("bra_por_sel_HDR");
            container.addItem(new Button("por_BP", 519, 52, normal, selected, disabledNormal, disabledSelected));
            addControl(container);

            // spa follows the same two-button pattern, with its second button loading the lam_
            // prefixed bitmaps.
            container = new ListContainer("spa", 944, 51, new HorizontalItemLayout(50), new NoOpTransition());
            normal = ResourceLoader.load("spa_nor_HDR");
            selected = ResourceLoader.load("spa_sel_HDR");
            disabledNormal = ResourceLoader.load("spa_nor_HDR");
            disabledSelected = ResourceLoader.load("spa_sel_HDR");
            container.addItem(new Button("spa_CS", 332, 47, normal, selected, disabledNormal, disabledSelected));
            normal = ResourceLoader.load("lam_spa_nor_HDR");
            selected = ResourceLoader.load("lam_spa_sel_HDR");
            disabledNormal = ResourceLoader.load("lam_spa_nor_HDR");
            disabledSelected = ResourceLoader.load("lam_spa_sel_HDR");
            container.addItem(new Button("spa_LS", 240, 51, normal, selected, disabledNormal, disabledSelected));
            addControl(container);

            container = new ListContainer("nld", 946, 43, new HorizontalItemLayout(50), new NoOpTransition());
            normal = ResourceLoader.load("ned_dutch_nor_HDR");
            selected = ResourceLoader.load("ned_dutch_sel_HDR");
            disabledNormal = ResourceLoader.load("ned_dutch_nor_HDR");
            disabledSelected = ResourceLoader.load("ned_dutch_sel_HDR");
            container.addItem(new Button("nld_DUM", 370, 43, normal, selected, disabledNormal, disabledSelected));
            normal = ResourceLoader.load("flem_dutch_nor_HDR");
            selected = ResourceLoader.load("flem_dutch_sel_HDR");
            disabledNormal = ResourceLoader.load("flem_dutch_nor_HDR");
            disabledSelected = ResourceLoader.load("flem_dutch_sel_HDR");
            container.addItem(new Button("nld_FLE", 242, 43, normal, selected, disabledNormal, disabledSelected));
            addControl(container);

            // zho is the only container with three buttons: zho_TM, zho_SM and zho_CAN.
            container = new ListContainer("zho", 944, 53, new HorizontalItemLayout(50), new NoOpTransition());
            normal = ResourceLoader.load("mandarin_nor_HDR");
            selected = ResourceLoader.load("mandarin_sel_HDR");
            disabledNormal = ResourceLoader.load("mandarin_nor_HDR");
            disabledSelected = ResourceLoader.load("mandarin_sel_HDR");
            container.addItem(new Button("zho_TM", 128, 47, normal, selected, disabledNormal, disabledSelected));
            normal = ResourceLoader.load("chi_simp_nor_HDR");
            selected = ResourceLoader.load("chi_simp_sel_HDR");
            disabledNormal = ResourceLoader.load("chi_simp_nor_HDR");
            disabledSelected = ResourceLoader.load("chi_simp_sel_HDR");
            container.addItem(new Button("zho_SM", 179, 50, normal, selected, disabledNormal, disabledSelected));
            normal = ResourceLoader.load("cantonese_nor_HDR");
            selected = ResourceLoader.load("cantonese_sel_HDR");
            disabledNormal = ResourceLoader.load("cantonese_nor_HDR");
            disabledSelected = ResourceLoader.load("cantonese_sel_HDR");
            container.addItem(new Button("zho_CAN", 128, 48, normal, selected, disabledNormal, disabledSelected));
            addControl(container);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getId() {
        return ScreenIds.LANGUAGE_MENU;
    }
}
