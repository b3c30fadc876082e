package cn.fenmerix.fly.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;

import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Picking and storing images: the camera or album sheet, the file path of a picked image, and
 * saving a bitmap to a file.
 */
public class ImageTools {
    /**
     * The file the camera writes its photo to; set when the camera is opened.
     */
    public static String path = "";

    /**
     * A sheet offering the camera (result request 0, photo in path) or the album (request 1, up
     * to count images).
     */
    public static void ActionSheetDialogNoTitle(final Activity activity, View anchor, final int count) {
        final ActionSheetDialog dialog = new ActionSheetDialog(activity, new String[]{"拍照", "从相册选择"}, anchor);
        dialog.title("选择头像");
        dialog.show();
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                if (position == 0) {
                    File photo = new File(activity.getExternalCacheDir(), System.currentTimeMillis() + ".jpg");
                    path = photo.getAbsolutePath();
                    Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
                    activity.startActivityForResult(camera, 0);
                } else {
                    Intent album = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    album.setType("image/*");
                    album.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, count > 1);
                    activity.startActivityForResult(album, 1);
                }
            }
        });
    }

    /**
     * The file path behind a file or media uri; null when there is none.
     */
    public static String getImageAbsolutePath(Context context, Uri uri) {
        if (uri == null) return null;
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) return cursor.getString(0);
                } finally {
                    cursor.close();
                }
            }
            return null;
        }
        return uri.getPath();
    }

    /**
     * Writes the bitmap as name.jpg in the app's cache; compress trades quality (80) for size.
     * Returns the file's path.
     */
    public static String saveBitMapToFile(Context context, String name, Bitmap bitmap, boolean compress) {
        File file = new File(context.getCacheDir(), name + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, compress ? 80 : 100, out);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file.getAbsolutePath();
    }
}
