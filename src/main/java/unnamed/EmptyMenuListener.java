/*
 * Implements MenuListener with no members of its own.
 */
package unnamed;

public class EmptyMenuListener implements MenuListener{}
