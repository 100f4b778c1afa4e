/*
 * A layout with no placements: applyLayout leaves every node unchanged.
 */
package unnamed;

public class EmptyLayout extends BaseLayout
{
	public void applyLayout()
	{
	}
}
