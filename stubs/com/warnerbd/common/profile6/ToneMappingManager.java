// Stand-in for the vendor library's tone mapping control of UHD (profile 6) players: the PC has no HDR
// display, so it only keeps the mode it was last given.
package com.warnerbd.common.profile6;

public class ToneMappingManager {
    public static final int CONSTANT_TONE_MAPPING_MODE = 0;
    public static final int DYNAMIC_TONE_MAPPING_MODE = 1;
    private static ToneMappingManager instance;
    private int mode = DYNAMIC_TONE_MAPPING_MODE;

    public static synchronized ToneMappingManager getInstance() {
        if(instance == null) {
            instance = new ToneMappingManager();
        }

        return instance;
    }

    public void setToneMappingMode(int mode, int transitionDuration) {
        this.mode = mode;
    }
}
