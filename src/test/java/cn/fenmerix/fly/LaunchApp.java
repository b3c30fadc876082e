package cn.fenmerix.fly;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app, outside the test suite: mvn -q test -Dtest=LaunchApp. The backend replacement
 * runs on a free loopback port, the launcher screen starts, and each screen it moves on to is
 * started in turn until one stays; that screen is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() {
        TestSupport.server();
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity;
        try {
            activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                    .setup().visible().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        while (true) {
            final Activity current = activity;
            try {
                TestSupport.waitFor(() -> current.isFinishing() || shadowOf(current).peekNextStartedActivity() != null);
            } catch (AssertionError settled) {
                break;
            }
            if (shadowOf(current).peekNextStartedActivity() == null) break;
            activity = TestSupport.next(current);
        }
        System.out.println("Reached " + activity.getClass().getName());
        System.out.print(TestSupport.dump(activity.getWindow().getDecorView()));
    }
}
