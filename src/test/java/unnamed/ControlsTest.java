/*
 * Exercises the UI controls off screen. Tests either paint a control into a fresh ARGB image and
 * sample its pixels, or move focus through containers and read item positions. flat makes a
 * single-colour Bitmap, so a sampled pixel shows which image was drawn.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

public class ControlsTest {
    static Bitmap flat(String name, int width, int height, Color color) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, width, height);
        g.dispose();
        return new Bitmap(name, image);
    }

    static BufferedImage paint(Layer layer, int width, int height) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        // A new ARGB image starts at 0 everywhere, so pixels the layer does not touch stay 0; the
        // ink checks and the progress test rely on this.
        layer.paint(g, 0, 0, 1.0f);
        g.dispose();
        return image;
    }

    @Test
    void buttonShowsTheImageOfItsState() {
        Color[] colors = {Color.red, Color.green, Color.blue, Color.yellow};
        // The images are given in the order normal, focused, activated, then activated and
        // focused, matching the rows of states and the colours.
        Button button = new Button("b", 10, 10, flat("n", 10, 10, colors[0]), flat("f", 10, 10, colors[1]),
                flat("a", 10, 10, colors[2]), flat("af", 10, 10, colors[3]));
        // Each row is {focused, activated}, and row i must show colors[i]; for example {true,
        // false} shows green.
        boolean[][] states = {{false, false}, {true, false}, {false, true}, {true, true}};
        for (int i = 0; i < states.length; i++) {
            button.setFocused(states[i][0]);
            button.setActivated(states[i][1]);
            assertEquals(colors[i].getRGB(), paint(button, 10, 10).getRGB(5, 5), "state " + i);
        }

        // With only three images, focused and activated together falls back to the activated
        // image, which is blue.
        Button threeImages = new Button("c", 10, 10, flat("n", 10, 10, colors[0]), flat("f", 10, 10, colors[1]), flat("a", 10, 10, colors[2]));
        threeImages.setFocused(true);
        threeImages.setActivated(true);
        assertEquals(colors[2].getRGB(), paint(threeImages, 10, 10).getRGB(5, 5));
    }

    @Test
    void containerMovesSelectionSkipsHiddenItemsAndWraps() {
        BonusContainer container = new BonusContainer("list", 300, 50);
        for (int i = 0; i < 3; i++) {
            container.addItem(new Button("item" + i, 10, 10, null, null));
        }
        // Focusing the container focuses its first item.
        container.setFocused(true);
        assertTrue(container.getItemAt(0).isFocused());
        // Moving back from the first item without wrap-around returns null.
        assertNull(container.nextItem(-1));
        container.getItemAt(1).setVisible(false);
        // Item 1 is hidden, so moving forward from item 0 lands on item 2.
        assertSame(container.getItemAt(2), container.nextItem(1));
        container.select(container.nextItem(1));
        assertTrue(container.getItemAt(2).isFocused());
        assertFalse(container.getItemAt(0).isFocused());
        // At the last item, moving forward gives null until wrap-around is turned on, after which
        // it returns item 0.
        assertNull(container.nextItem(1));
        container.setWrapAround(true);
        assertSame(container.getItemAt(0), container.nextItem(1));
    }

    @Test
    void listLaysItemsOutAndCentresTheFocusedOne() {
        ListContainer list = new ListContainer("scene_list", 1000, 100, new HorizontalItemLayout(3), new ListScroll(0.3f, true));
        for (int i = 0; i < 5; i++) {
            list.add(new Button("scene" + i, 100, 100, null, null));
        }
        list.initialize();
        list.select(list.getItemAt(3));
        // The focused item is centred at (1000 - 100) / 2 = 450. Its neighbours sit 103 away, so
        // the layout puts 3 pixels between 100-wide items.
        assertEquals(450, list.getItemAt(3).getX());
        assertEquals(450 - 103, list.getItemAt(2).getX());
        assertEquals(450 + 103, list.getItemAt(4).getX());
    }

    @Test
    void progressBarFillsItsFraction() {
        ProgressBar bar = new ProgressBar("progress", 100, 10, flat("fill", 100, 10, Color.white));
        // Half progress on the 100-wide bar leaves x 45 white and x 55 still transparent.
        bar.setProgress(0.5f);
        BufferedImage image = paint(bar, 100, 10);
        assertEquals(Color.white.getRGB(), image.getRGB(45, 5));
        assertEquals(0, image.getRGB(55, 5));
    }

    @Test
    void textLabelCentresItsText() {
        TextLabel label = new TextLabel("00:00:00", new Font("SansSerif", Font.PLAIN, 20), 300, 40);
        int leftAligned = firstInkColumn(paint(label, 300, 40));
        label.setHorizontalAlignment(TextLabel.ALIGN_H_CENTER);
        label.setVerticalAlignment(TextLabel.ALIGN_V_CENTER);
        BufferedImage centred = paint(label, 300, 40);
        int left = firstInkColumn(centred);
        // Scans in from the right edge for the last column with ink, which gives the right margin
        // as 299 - right.
        int right = 299;
        while (right > 0 && inkInColumn(centred, right) == false) {
            right--;
        }
        // Default alignment draws within 5 pixels of the left edge, while centred text has left
        // and right margins within 3 pixels of each other.
        assertTrue(leftAligned < 5);
        assertTrue(Math.abs(left - (299 - right)) <= 3, left + " " + right);
    }

    /**
     * Any non-zero pixel, including a faint antialiased one, counts as ink.
     */
    static boolean inkInColumn(BufferedImage image, int x) {
        for (int y = 0; y < image.getHeight(); y++) {
            if (image.getRGB(x, y) != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the image width when no column has ink.
     */
    static int firstInkColumn(BufferedImage image) {
        int x = 0;
        while (x < image.getWidth() && !inkInColumn(image, x)) {
            x++;
        }
        return x;
    }
}
