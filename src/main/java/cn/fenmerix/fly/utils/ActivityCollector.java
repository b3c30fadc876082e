/*
 * Keeps one activity per class in a static, insertion-ordered map, so registering a second
 * instance of a class replaces the first.
 */
package cn.fenmerix.fly.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The live screens, one per class: the latest registered instance of each.
 */
public class ActivityCollector {
    private static final Map<Class<?>, Activity> activities = new LinkedHashMap<>();

    public static void addActivity(Activity activity, Class<?> clazz) {
        activities.put(clazz, activity);
    }

    public static void removeActivity(Activity activity) {
        // Removes by value, so the caller does not need the key the activity was registered under.
        activities.values().remove(activity);
    }

    public static void removeAllActivity() {
        // Iterates over a copy so that changes to the map during the loop cannot break it.
        for (Activity activity : new ArrayList<>(activities.values())) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }

    public static <T extends Activity> T getActivity(Class<T> clazz) {
        return clazz.cast(activities.get(clazz));
    }
}
