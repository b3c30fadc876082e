/*
 * Plain stand-in for JPush (cn.jpush.android.api), a push service that cannot be had here: it
 * takes the calls the app makes and delivers no push.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    public static void init(Context context) {
    }

    public static void setAlias(Context context, int sequence, String alias) {
    }

    public static void deleteAlias(Context context, int sequence) {
    }
}
