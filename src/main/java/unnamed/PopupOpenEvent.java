/*
 * Adds nothing to MenuEvent; built through its no-argument constructor, so its fields stay unset.
 */
package unnamed;

public class PopupOpenEvent extends MenuEvent {
}
