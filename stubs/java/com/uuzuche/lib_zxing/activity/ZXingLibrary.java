/*
 * Stand-in for lib_zxing (com.uuzuche.lib_zxing), which no registry serves. Display options need
 * no setting up here.
 */
package com.uuzuche.lib_zxing.activity;

import android.content.Context;

public class ZXingLibrary {
    public static void initDisplayOpinion(Context context) {
    }
}
