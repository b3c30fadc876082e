package cn.fenmerix.fly;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.Backend;

import cn.fenmerix.fly.base.JsonResult;
import cn.fenmerix.fly.entitty.AreaInfo;
import cn.fenmerix.fly.entitty.UserInfo;
import cn.fenmerix.fly.model.ICouponModel;
import cn.fenmerix.fly.model.IOrderModel;
import cn.fenmerix.fly.model.impl.CouponModel;
import cn.fenmerix.fly.model.impl.OrderModel;
import cn.fenmerix.fly.utils.SPUtils;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.google.gson.JsonObject;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import android.app.Dialog;
import android.widget.AbsListView;
import android.widget.AdapterView;
import cn.fenmerix.fly.base.BaseActivity;
import cn.fenmerix.fly.http.ApiConfig;
import com.google.gson.JsonElement;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.function.IntSupplier;
import org.junit.Assert;
import org.robolectric.android.controller.ActivityController;

/**
 * Shared by the tests: the replacement backend, started once on a free loopback port with the
 * app pointed at it, and a wait that runs the main looper until a condition holds.
 */
public final class TestSupport {
    private static Backend backend;

    private TestSupport() {
    }

    /**
     * For a test class's @Rule: the backend before each test, and after it, the replies still on
     * their way delivered, so that none reaches the next test.
     */
    public static TestRule backend() {
        return new ExternalResource() {
            @Override
            protected void before() {
                server();
            }

            @Override
            protected void after() {
                settle();
            }
        };
    }

    /** Waits until no request is on its way, then delivers the replies that came. */
    public static void settle() {
        try {
            Field field = OkHttpUtils.class.getDeclaredField("client");
            field.setAccessible(true);
            Dispatcher calls = ((OkHttpClient) field.get(OkHttpUtils.getInstance())).dispatcher();
            waitFor(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs body with the field taken out of the backend's seed record of this kind whose idKey is id. */
    public static void without(String kind, String idKey, String id, String field, Runnable body) {
        JsonObject record = seeded(kind, idKey, id);
        JsonElement value = record.remove(field);
        try {
            body.run();
        } finally {
            record.add(field, value);
        }
    }

    private static JsonObject seeded(String kind, String idKey, String id) {
        try {
            Field field = Backend.class.getDeclaredField("seed");
            field.setAccessible(true);
            for (JsonElement e : ((JsonObject) field.get(server())).getAsJsonArray(kind)) {
                if (id.equals(e.getAsJsonObject().get(idKey).getAsString())) return e.getAsJsonObject();
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("no " + kind + " " + id);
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

    /**
     * The screen an activity started last, launched as Android would launch it.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) throw new AssertionError(from.getClass().getSimpleName() + " started no screen");
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return (T) Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The view tree under root, one view a line, with ids and texts.
     */
    public static String dump(View root) {
        StringBuilder out = new StringBuilder();
        dump(root, "", out);
        return out.toString();
    }

    private static void dump(View v, String indent, StringBuilder out) {
        if (v.getVisibility() == View.GONE) return;
        String id = v.getId() == View.NO_ID || v.getId() >>> 24 != 0x7f ? "" : " #" + v.getResources().getResourceEntryName(v.getId());
        String text = v instanceof TextView && ((TextView) v).getText().length() > 0 ? " \"" + ((TextView) v).getText() + "\"" : "";
        out.append(indent).append(v.getClass().getSimpleName()).append(id).append(text).append('\n');
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ", out);
        }
    }

    /**
     * Signs in as the app does after an SMS sign-in: the user with this mobile (made with the
     * balance if new), its token and profile saved, in the district 江干区 of 杭州市.
     */
    public static UserInfo signIn(String mobile, String balance) {
        JsonObject user = server().addUser(mobile, balance);
        UserInfo info = new Gson().fromJson(Backend.userView(user), UserInfo.class);
        SPUtils.put(MyApplication.getInstance(), "token", server().tokenFor(mobile));
        SPUtils.put(MyApplication.getInstance(), "isLogin", true);
        SPUtils.saveBean(MyApplication.getInstance(), "UserInfo", info);
        inArea();
        return info;
    }

    /**
     * Saves 江干区 of 杭州市 as the chosen and the located area, as the start does.
     */
    public static void inArea() {
        AreaInfo area = new Gson().fromJson("{area_code:'330104',area_name:'江干区',city_code:'330100',city_name:'杭州市'}", AreaInfo.class);
        SPUtils.saveBean(MyApplication.getInstance(), "area", area);
        SPUtils.saveBean(MyApplication.getInstance(), "dwarea", area);
    }

    /**
     * The first view of this type under root, depth first.
     */
    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Clicks the row of list whose text is text.
     */
    public static void clickRow(AbsListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView row = find(list.getChildAt(i), TextView.class);
            if (row != null && text.equals(row.getText().toString())) {
                list.performItemClick(list.getChildAt(i), list.getFirstVisiblePosition() + i, i);
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /**
     * Clicks the view showing text in the dialog's window.
     */
    public static void clickText(Dialog dialog, String text) {
        ArrayList<View> found = new ArrayList<>();
        waitFor(() -> {
            dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            return !found.isEmpty();
        });
        View view = found.get(0);
        while (view.getParent() instanceof View && !(view.getParent() instanceof AdapterView)) {
            if (view.isClickable()) break;
            view = (View) view.getParent();
        }
        if (view.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, position);
        } else {
            view.performClick();
        }
    }

    /** A bill of yuan at 西溪火锅, paid from the wallet, as the pay screen sends it. */
    public static void bill(int yuan) {
        String cents = String.valueOf(yuan * 100);
        final AtomicBoolean done = new AtomicBoolean();
        new OrderModel().create("330104", "m002", cents, cents, "1", "", orderDone(done));
        waitFor(done::get);
    }

    /** A "单人午餐" card of 西溪火锅, paid from the wallet, as the pay page sends it. */
    public static void card() {
        final AtomicBoolean done = new AtomicBoolean();
        new OrderModel().cardCreate("330104", "m002", "2990", "2990", "1", "g002", "1", orderDone(done));
        waitFor(done::get);
    }

    private static IOrderModel.ICallBack orderDone(final AtomicBoolean done) {
        return new IOrderModel.ICallBack() {
            @Override
            public void onResult(JsonResult result) {
                done.set(true);
            }

            @Override
            public void onException(Exception e) {
                done.set(true);
            }
        };
    }

    /** A loopback url whose port nothing listens on: every request to it fails. */
    public static String closedUrl() {
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            return "http://127.0.0.1:" + closed.getLocalPort() + "/";
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs body with the ApiConfig endpoint of this name pointed at closedUrl(). */
    public static void failing(String endpoint, Runnable body) {
        try {
            Field url = ApiConfig.class.getField(endpoint);
            String saved = (String) url.get(null);
            url.set(null, closedUrl());
            try {
                body.run();
            } finally {
                url.set(null, saved);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** What the list calls when it is pulled down or scrolled to its end. */
    public static XRecyclerView.LoadingListener paging(XRecyclerView list) {
        try {
            Field field = XRecyclerView.class.getDeclaredField("listener");
            field.setAccessible(true);
            return (XRecyclerView.LoadingListener) field.get(list);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The screen launched with one row a page. */
    public static <T extends BaseActivity> ActivityController<T> onePerPage(Class<T> type) {
        ActivityController<T> controller = Robolectric.buildActivity(type);
        controller.get().pageSize = 1;
        controller.setup();
        settle();
        return controller;
    }

    /**
     * Scrolls a list of one row a page to its end, the first further page failing: a failed page
     * is asked for again, each row comes once, and a short page ends the paging.
     */
    public static void pageThrough(XRecyclerView list, IntSupplier page, String endpoint, int rows) {
        failing(endpoint, () -> {
            paging(list).onLoadMore();
            settle();
        });
        Assert.assertEquals(1, page.getAsInt());
        for (int i = 2; i <= rows + 1; i++) {
            paging(list).onLoadMore();
            settle();
        }
        paging(list).onLoadMore();
        Assert.assertEquals(rows + 1, page.getAsInt());
        Assert.assertEquals(rows + 2, list.getAdapter().getItemCount());
    }

    /** The text of a TextView in a screen or row. */
    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The user's wallet balance in yuan, as the backend holds it. */
    public static String balance(String mobile) {
        return server().userByMobile(mobile).get("balance").getAsBigDecimal().movePointLeft(2).toPlainString();
    }

    /** The user's newest order in the backend, or null. */
    public static JsonObject lastOrder(String mobile) {
        String userId = server().userByMobile(mobile).get("userId").getAsString();
        JsonObject last = null;
        for (JsonObject o : server().orders.values()) {
            if (userId.equals(o.get("userId").getAsString())) last = o;
        }
        return last;
    }

    /** Claims a coupon as the shop page does. */
    public static void claim(String couponId) {
        final AtomicBoolean done = new AtomicBoolean();
        new CouponModel().getCoupon(couponId, new ICouponModel.ICallBack() {
            @Override
            public void onResult(JsonResult result) {
                done.set(true);
            }

            @Override
            public void onException(Exception e) {
                done.set(true);
            }
        });
        waitFor(done::get);
    }
}
