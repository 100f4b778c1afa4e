/*
 * Adds nothing to TimelineControl and uses its behavior unchanged.
 */
package unnamed;

public class DefaultTimelineControl extends TimelineControl
{

}
