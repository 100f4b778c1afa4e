/*
 * Holds one Xlet context in a static field, null until bindContext is called.
 */
package unnamed;

import javax.tv.xlet.XletContext;

public class XletBinder {
    private static XletContext context;

    public static void bindContext(XletContext xletContext) {
        context = xletContext;
    }

    public static XletContext getContext() {
        return context;
    }
}
