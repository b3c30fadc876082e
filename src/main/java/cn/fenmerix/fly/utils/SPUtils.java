/*
 * Reads and writes one private preferences file for the app. The typed getter or setter is chosen
 * by the runtime type of the value or default passed in. Beans go through Java serialization:
 * saveBean writes the object to bytes, Base64-encodes them and stores the text through put, and
 * getBean reads that string back, decodes it and deserializes it. Every method reaches the file
 * through sp, so keys written by put and by saveBean share one namespace.
 */
package cn.fenmerix.fly.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import cn.fenmerix.fly.MyApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Saved settings: plain values (Boolean, String, Integer, Long, Float) and Serializable beans,
 * kept as Base64 text. A null context falls back to the application.
 */
public class SPUtils {
    private static final String FILE_NAME = "fly";

    private static SharedPreferences sp(Context context) {
        if (context == null) context = MyApplication.getInstance();
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object object) {
        SharedPreferences.Editor editor = sp(context).edit();
        if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else {
            // Every other type falls through to a string, so a Double or a bean is saved as its
            // toString text, and null is passed on as a null string.
            editor.putString(key, object == null ? null : object.toString());
        }
        // commit writes before returning, so a get made right after sees the new value.
        editor.commit();
    }

    /**
     * The saved value of the same type as defaultObject, or defaultObject when none is saved.
     */
    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = sp(context);
        if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        }
        // Any other default is read as a string, so here it must be a String or null; for example,
        // get(ctx, "name", null) returns null while "name" is unsaved.
        return sp.getString(key, (String) defaultObject);
    }

    public static void remove(Context context, String key) {
        sp(context).edit().remove(key).commit();
    }

    public static void saveBean(Context context, String key, Object bean) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(bean);
            out.close();
            // The bean must be Serializable, or writeObject throws; the exception is only printed,
            // and any older value under key stays as it was.
            put(context, key, Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The saved bean, or null when none is saved or it cannot be read back.
     */
    public static Object getBean(Context context, String key) {
        String text = sp(context).getString(key, null);
        if (text == null) return null;
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.DEFAULT)));
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static <T> T getBean(Context context, String key, Class<T> clazz) {
        Object bean = getBean(context, key);
        // isInstance is false for null, so a missing bean, an unreadable one or one of another
        // class all give null rather than a ClassCastException.
        return clazz.isInstance(bean) ? clazz.cast(bean) : null;
    }
}
