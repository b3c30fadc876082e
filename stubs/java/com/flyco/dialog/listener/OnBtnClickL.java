/*
 * Stand-in for FlycoDialog (com.flyco.dialog), which no registry serves: a dialog button's click.
 */
package com.flyco.dialog.listener;

public interface OnBtnClickL {
    void onBtnClick();
}
