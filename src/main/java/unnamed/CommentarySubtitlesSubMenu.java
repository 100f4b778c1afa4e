/*
 * Subclass of the commentary subtitle menu that adds no behaviour.
 */
package unnamed;

public class CommentarySubtitlesSubMenu extends CommentarySubtitlesMenu
{

}
