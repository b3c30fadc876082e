/*
 * Builds a plain-text ACTION_SEND intent with the app name as subject and the share text as body,
 * and opens it in a chooser.
 */
package cn.fenmerix.fly.utils;

import android.content.Context;
import android.content.Intent;

import cn.fenmerix.fly.R;

/**
 * Shares the app through the system share sheet.
 */
public class ShareUtils {
    public static void showShare(Context context) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        send.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share_text));
        // The chooser makes the system ask each time instead of going straight to a default app.
        context.startActivity(Intent.createChooser(send, "分享到"));
    }
}
