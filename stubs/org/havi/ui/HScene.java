// Stand-in for the BD-J platform class org.havi.ui.HScene: on a disc player the scene is the graphics plane,
// on the PC the simulator hands an ordinary AWT container to Xlet instead.
package org.havi.ui;

import java.awt.Container;

public class HScene extends Container {
    /**
     * In this stub dispose only removes the children, while a HAVi scene's dispose also frees the
     * scene itself.
     */
    public void dispose() {
        removeAll();
    }
}
