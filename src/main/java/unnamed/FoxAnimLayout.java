/*
 * Moves node fox_anim to (860,496); if the lookup returns null, this throws NullPointerException.
 */
package unnamed;

public class FoxAnimLayout extends BaseLayout
{
	public void applyLayout()
	{
		Layer l = presentation.findNode("fox_anim");
		l.setPosition(860,496);
	}
}
