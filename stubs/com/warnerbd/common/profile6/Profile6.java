// Stand-in for the vendor library's UHD (profile 6) player query: the PC's display is not HDR capable.
package com.warnerbd.common.profile6;

public class Profile6 {
    private static Profile6 instance;

    public static synchronized Profile6 getInstance() {
        if(instance == null) {
            instance = new Profile6();
        }

        return instance;
    }

    public boolean isDisplayHDRCapable() {
        return false;
    }
}
