/*
 * Base for layouts: each holds a panel and implements applyLayout.
 */
package unnamed;

public abstract class BaseLayout {
    public ControlPanel presentation;

    public abstract void applyLayout();
}
