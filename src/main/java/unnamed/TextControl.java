/*
 * A control whose text is set from one string.
 */
package unnamed;

public interface TextControl {
    public void setText(String text);
}
