/*
 * Gives layers setOffset, which sets the layer's position to the given coordinates rather than
 * adding to it.
 */
package unnamed;

public abstract class AbstractLayer extends Layer {
    public void setOffset(int offsetX, int offsetY) {
        setPosition(offsetX, offsetY);
    }
}
