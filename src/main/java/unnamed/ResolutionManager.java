package unnamed;

import java.awt.Rectangle;

// Fits a video of another resolution into the 1920x1080 graphics plane.
public class ResolutionManager {
    private static ResolutionManager instance;
    private int width = 1920;
    private int height = 1080;
    private boolean wideScreen = true;

    public static synchronized ResolutionManager getInstance() {
        if(instance == null) {
            instance = new ResolutionManager();
        }

        return instance;
    }

    // The largest 16:9 (or 4:3) rectangle of the plane, centred.
    public Rectangle computeRect(int videoWidth, int videoHeight, boolean wide) {
        int fitWidth = wide ? 1920 : 1440;
        return new Rectangle((1920 - fitWidth) / 2, 0, fitWidth, 1080);
    }

    public void setResolution(int newWidth, int newHeight, boolean wide) {
        width = newWidth;
        height = newHeight;
        wideScreen = wide;
    }
}
