/*
 * Stand-in for SwitchLayout (com.tandong.switchlayout), which no registry serves: a screen with an
 * enter and an exit animation.
 */
package com.tandong.switchlayout;

public interface SwichLayoutInterFace {
    void setEnterSwichLayout();

    void setExitSwichLayout();
}
