/*
 * Transition that does nothing: apply and end leave controls as they are, the speed setter is
 * ignored and the speed always reads 0.
 */
package unnamed;

import java.awt.Rectangle;

public class NoOpTransition implements Transition {

	public NoOpTransition() 
	{
	}

	public void applyTransition(Rectangle bounds, Control oldFocus,Control newFocus, LayoutManager layoutManager) 
	{
	}

	public void endTransition() 
	{
	}

	public void setTransitionSpeed(float speed) 
	{
	}

	public float getTransitionSpeed() 
	{
		return 0.0f;
	}
}
