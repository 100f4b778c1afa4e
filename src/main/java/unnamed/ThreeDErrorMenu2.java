/*
 * Defines a panel that adds no controls; its id is the literal threeDErrorMenu.
 */
package unnamed;

public class ThreeDErrorMenu2 extends ControlPanel
{
	public void init()
	{
	}

	public String getId()
	{
		return "threeDErrorMenu";
	}

}
