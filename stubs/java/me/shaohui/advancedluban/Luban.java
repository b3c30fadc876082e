/*
 * Stand-in for AdvancedLuban, on Android's Bitmap API: an image is shrunk to at most 1280
 * pixels a side (gear 3; 1920 for others), then saved as JPEG at falling quality until it fits
 * in maxSize kilobytes.
 */
package me.shaohui.advancedluban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class Luban {
    private final Context context;
    private File file;
    private int maxSize = 1024;
    private int gear = 3;

    private Luban(Context context) {
        this.context = context;
    }

    public static Luban get(Context context) {
        return new Luban(context);
    }

    public Luban load(File file) {
        this.file = file;
        return this;
    }

    public Luban setMaxSize(int maxSize) {
        this.maxSize = maxSize;
        return this;
    }

    public Luban putGear(int gear) {
        this.gear = gear;
        return this;
    }

    /**
     * The work runs on the calling thread before launch returns, whereas AdvancedLuban compresses
     * in the background and calls back later.
     */
    public void launch(OnCompressListener listener) {
        listener.onStart();
        try {
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            if (bitmap == null) throw new IllegalArgumentException("not an image: " + file);
            int side = gear == 3 ? 1280 : 1920;
            float scale = Math.min(1f, side / (float) Math.max(bitmap.getWidth(), bitmap.getHeight()));
            if (scale < 1f) {
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            int quality = 90;
            do {
                bytes.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
                quality -= 10;
            } while (bytes.size() > maxSize * 1024 && quality > 10);
            File out = new File(context.getCacheDir(), "luban_" + System.currentTimeMillis() + ".jpg");
            FileOutputStream stream = new FileOutputStream(out);
            bytes.writeTo(stream);
            stream.close();
            listener.onSuccess(out);
        } catch (Exception e) {
            listener.onError(e);
        }
    }
}
