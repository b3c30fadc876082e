package cn.fenmerix.fly.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import cn.fenmerix.fly.MyApplication;

import com.flyco.animation.BaseAnimatorSet;

/**
 * Toasts, posted to the main looper so any thread may call them, and shown with the application's
 * context, which outlives the screen that asked; empty text shows nothing.
 * mBasIn and mBasOut hold the enter and exit animations of the last dialog shown.
 */
public class T {
    public static BaseAnimatorSet mBasIn;
    public static BaseAnimatorSet mBasOut;
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void showMessage(Context context, String message) {
        show(context, message, Toast.LENGTH_SHORT);
    }

    public static void showMessageLong(Context context, String message) {
        show(context, message, Toast.LENGTH_LONG);
    }

    private static void show(final Context context, final String message, final int duration) {
        if (TextUtils.isEmpty(message)) return;
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(MyApplication.getInstance(), message, duration).show();
            }
        });
    }
}
