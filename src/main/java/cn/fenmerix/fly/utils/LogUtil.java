/*
 * Writes verbose log lines under the single fixed tag "fly".
 */
package cn.fenmerix.fly.utils;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "fly";

    public static void v(String msg) {
        Log.v(TAG, msg);
    }
}
