/*
 * Stand-in for the swipe-card layout manager (com.mcxtzhang.layoutmanager.swipecard), which no
 * registry serves: how many cards show, and how much each card under the top one is shrunk and
 * lowered.
 */
package com.mcxtzhang.layoutmanager.swipecard;

import android.content.Context;

public class CardConfig {
    public static int MAX_SHOW_COUNT;
    public static float SCALE_GAP;
    public static int TRANS_Y_GAP;

    public static void initConfig(Context context) {
        MAX_SHOW_COUNT = 4;
        SCALE_GAP = 0.05f;
        TRANS_Y_GAP = (int) (15 * context.getResources().getDisplayMetrics().density);
    }
}
