/*
 * Marker interface: a menu listener is an EventController with nothing added.
 */
package unnamed;

public interface MenuListener extends EventController {
}
