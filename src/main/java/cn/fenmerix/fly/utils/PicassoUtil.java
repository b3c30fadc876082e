/*
 * Loads a url into an ImageView through Picasso, using the same placeholder while loading and on
 * error. The three public methods differ only in the radius they pass to load. A radius of 0 keeps
 * plain corners, and 8dp in pixels gives rounded corners. A negative value rounds by half the
 * shorter side. Any non-zero radius adds a Transformation that redraws the bitmap with rounded
 * corners.
 */
package cn.fenmerix.fly.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;

/**
 * Loads images with Picasso; the placeholder shows while loading, on failure and for an empty url.
 */
public class PicassoUtil {

    public static void display(Context context, String url, ImageView view, int placeholder) {
        load(context, url, view, placeholder, 0);
    }

    public static void displayCircle(Context context, String url, ImageView view, int placeholder) {
        load(context, url, view, placeholder, -1);
    }

    public static void displayRound(Context context, String url, ImageView view, int placeholder) {
        // density turns 8dp into pixels; at density 3 the radius is 24px.
        load(context, url, view, placeholder, 8 * context.getResources().getDisplayMetrics().density);
    }

    /**
     * radius 0 keeps the corners, a negative radius crops to a circle.
     */
    private static void load(Context context, String url, ImageView view, int placeholder, final float radius) {
        if (TextUtils.isEmpty(url)) {
            // No request is made for an empty url; the placeholder is set directly.
            view.setImageResource(placeholder);
            return;
        }
        RequestCreator request = Picasso.with(context).load(url).placeholder(placeholder).error(placeholder);
        if (radius != 0) {
            request = request.transform(new Transformation() {
                @Override
                public Bitmap transform(Bitmap source) {
                    int size = Math.min(source.getWidth(), source.getHeight());
                    Bitmap out = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
                    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
                    RectF rect = new RectF(0, 0, source.getWidth(), source.getHeight());
                    // For a 200x100 bitmap a negative radius gives r = 50, so the short ends
                    // become half circles.
                    float r = radius < 0 ? size / 2f : radius;
                    new Canvas(out).drawRoundRect(rect, r, r, paint);
                    // Picasso expects the source bitmap to be recycled when a new bitmap is
                    // returned.
                    source.recycle();
                    return out;
                }

                @Override
                public String key() {
                    // Picasso caches transformed images by this key, so each radius gets its own
                    // cache entry.
                    return "corner" + radius;
                }
            });
        }
        request.into(view);
    }
}
