// Stand-in for the BD-J platform interface javax.tv.xlet.XletContext: the desktop simulator has no Xlet
// manager, so no member is called on it.
package javax.tv.xlet;

public interface XletContext {
}
