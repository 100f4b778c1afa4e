/*
 * Builds a 30-frame loading animation whose second half repeats the first.
 */
package unnamed;

public class LoaderScreen extends ControlPanel {

    public void init() {
        Bitmap bitmaps[];
        int j;

        bitmaps = new Bitmap[30];
        // Names are padded to two digits, so i = 3 gives load_03 and i = 12 gives load_12.
        for (int i = 0; i < 15; i++) {
            if (i < 10) {
                bitmaps[i] = ResourceLoader.load(new StringBuffer("load_0").append(i).toString());
            } else {
                bitmaps[i] = ResourceLoader.load(new StringBuffer("load_").append(i).toString());
            }
        }

        // Frames 15..29 repeat frames 0..14.
        for (int i = 15; i < 30; i++) {
            j = i - 15;
            if (j < 10) {
                bitmaps[i] = ResourceLoader.load(new StringBuffer("load_0").append(j).toString());
            } else {
                bitmaps[i] = ResourceLoader.load(new StringBuffer("load_").append(j).toString());
            }
        }

        // Width and height come from frame 0 and apply to the whole animation.
        AnimatedImage foxAnim = new AnimatedImage("fox_anim", bitmaps[0].getWidth(), bitmaps[0].getHeight(), bitmaps);
        foxAnim.setDelay(15);
        foxAnim.setRepeatCount(1);
        addControl(foxAnim);
    }

    public String getId() {
        return "loader";
    }
}
