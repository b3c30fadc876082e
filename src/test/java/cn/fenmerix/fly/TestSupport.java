package cn.fenmerix.fly;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.Backend;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Shared by the tests: the replacement backend, started once on a free loopback port with the
 * app pointed at it, and a wait that runs the main looper until a condition holds.
 */
public final class TestSupport {
    private static Backend backend;

    private TestSupport() {
    }

    public static synchronized Backend server() {
        if (backend == null) {
            try {
                backend = new Backend(0);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("fly.api", backend.url());
            System.setProperty("fly.upload", backend.url() + "/tools/upload/file.do");
        }
        return backend;
    }

    /**
     * Runs the main looper, 100 ms of the app's time a step, until the condition holds; fails
     * after 10 s of real time.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not met in time");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
