/*
 * Tests starting the app and signing in against the test backend. It covers how SplashActivity
 * routes with and without a token, the area it stores from a simulated GPS fix or after a failed
 * area request, and SMS sign-in and sign-up on LoginSecondActivity. It also covers code checks and
 * the agreement page. Screens are chained with next(), which launches whatever the previous screen
 * started. SMS codes are read back from the backend, so tests type exactly the code the server
 * issued.
 */
package cn.fenmerix.fly;

import static cn.fenmerix.fly.TestSupport.next;
import static cn.fenmerix.fly.TestSupport.server;
import static cn.fenmerix.fly.TestSupport.text;
import static cn.fenmerix.fly.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.webkit.WebView;
import android.widget.EditText;

import cn.fenmerix.fly.activity.login.BindFaceActivity;
import cn.fenmerix.fly.activity.login.LoginFristActivity;
import cn.fenmerix.fly.activity.login.LoginSecondActivity;
import cn.fenmerix.fly.activity.vr.WebActivity;
import cn.fenmerix.fly.entitty.AreaInfo;
import cn.fenmerix.fly.entitty.UserInfo;
import cn.fenmerix.fly.utils.SPUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Start, SMS sign-in and sign-up, the user agreement.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /**
     * Makes sure the backend is up before each test and settles its pending replies afterwards.
     */
    @Rule
    public final TestRule backend = TestSupport.backend();

    private static Activity afterSplash() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // peekNextStartedActivity only looks at the started intent, leaving it for next() to take
        // and launch.
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return next(splash);
    }

    @Test
    public void withoutATokenTheStartLocatesAndAsksToSignIn() {
        Application app = RuntimeEnvironment.getApplication();
        // Location permission, an enabled GPS provider and a simulated fix let the start screen
        // locate the device without hardware.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(30.2590);
        here.setLongitude(120.1500);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).simulateLocation(here);

        Activity next = afterSplash();
        assertTrue(next instanceof LoginFristActivity);
        AreaInfo area = SPUtils.getBean(next, "area", AreaInfo.class);
        // The backend resolves the fix to area 330104 in 杭州市, which the start saves under "area".
        assertEquals("330104", area.getArea_code());
        assertEquals("杭州市", area.getCity_name());
        // The coordinates are stored as strings with trailing zeros dropped: 30.2590 becomes
        // "30.259" and 120.1500 becomes "120.15".
        assertEquals("30.259", MyApplication.getInstance().getAddress().get("lat"));
        assertEquals("120.15", MyApplication.getInstance().getAddress().get("lon"));
    }

    @Test
    public void whenTheAreaRequestFailsTheStartStillAsksToSignIn() {
        TestSupport.failing("location", () -> {
            Activity next = afterSplash();
            assertTrue(next instanceof LoginFristActivity);
            // Even with the area request failing, the located area "dwarea" holds 330104.
            assertEquals("330104", SPUtils.getBean(next, "dwarea", AreaInfo.class).getArea_code());
        });
    }

    @Test
    public void withAValidTokenTheStartOpensTheTabs() {
        // A token the backend issued for an existing user is saved before the start runs, so the
        // start sees a signed-in user.
        SPUtils.put(MyApplication.getInstance(), "token", server().tokenFor("13800000001"));
        Activity next = afterSplash();
        assertTrue(next instanceof MainActivity);
        // Besides isLogin, the start saves the user's profile, whose nickname comes from the
        // backend.
        assertTrue((Boolean) SPUtils.get(next, "isLogin", false));
        assertEquals("老顾客", SPUtils.getBean(next, "UserInfo", UserInfo.class).getNickName());
    }

    private LoginSecondActivity secondScreen(String mobile) {
        LoginFristActivity first = Robolectric.buildActivity(LoginFristActivity.class).setup().get();
        ((EditText) first.findViewById(R.id.et_phone)).setText(mobile);
        first.findViewById(R.id.but_login).performClick();
        // The phone check is a request, so the test waits until the first screen has started the
        // second before launching it.
        waitFor(() -> shadowOf(first).peekNextStartedActivity() != null);
        return next(first);
    }

    @Test
    public void aKnownPhoneSignsInWithTheSmsCode() {
        LoginSecondActivity second = secondScreen("13800000001");
        assertEquals("登录", text(second, R.id.window_title));
        // The code is sent after the second screen opens; the test waits until the backend has
        // recorded it.
        waitFor(() -> server().smsCode("13800000001") != null);
        ((EditText) second.findViewById(R.id.et_code)).setText(server().smsCode("13800000001"));
        second.findViewById(R.id.but_login).performClick();
        waitFor(() -> shadowOf(second).peekNextStartedActivity() != null);
        assertEquals(BindFaceActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
        // The token saved on sign-in must map, in the backend, to this user's id.
        String token = (String) SPUtils.get(second, "token", "");
        assertEquals(server().userByMobile("13800000001").get("userId").getAsString(), server().tokens.get(token));
    }

    @Test
    public void aNewPhoneSignsUpWithAnInviteCode() {
        // An unknown number gets the sign-up title 注册 instead of 登录.
        assertEquals("注册", text(secondScreen("16600000002"), R.id.window_title));
        LoginSecondActivity second = secondScreen("13900000002");
        assertEquals("注册", text(second, R.id.window_title));
        // Asking for a code with no invite code only raises a toast.
        second.findViewById(R.id.tv_code).performClick();
        waitFor(() -> "请输入邀请码!".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) second.findViewById(R.id.et_yqm)).setText("FLY001");
        second.findViewById(R.id.tv_code).performClick();
        waitFor(() -> server().smsCode("13900000002") != null);
        ((EditText) second.findViewById(R.id.et_code)).setText(server().smsCode("13900000002"));
        second.findViewById(R.id.but_login).performClick();
        waitFor(() -> shadowOf(second).peekNextStartedActivity() != null);
        // Sign-up creates the backend user and saves a profile whose nickname is FLY0002.
        assertNotNull(server().userByMobile("13900000002"));
        assertEquals("FLY0002", SPUtils.getBean(second, "UserInfo", UserInfo.class).getNickName());
    }

    @Test
    public void signInRefusesAnEmptyOrWrongCode() {
        LoginSecondActivity second = secondScreen("13800000001");
        // The test waits for the code-sent toast first, so the later toast checks cannot match a
        // toast from before.
        waitFor(() -> "验证码已发送 请您查收!".equals(ShadowToast.getTextOfLatestToast()));
        second.findViewById(R.id.but_login).performClick();
        waitFor(() -> "验证码不能为空!".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) second.findViewById(R.id.et_code)).setText("000000x");
        second.findViewById(R.id.but_login).performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(second).peekNextStartedActivity());
    }

    @Test
    public void theAgreementOpensItsPage() {
        LoginFristActivity first = Robolectric.buildActivity(LoginFristActivity.class).setup().get();
        // The agreement link opens WebActivity titled 用户协议, which loads the protocol page's URL.
        first.findViewById(R.id.tv_xy).performClick();
        WebActivity web = next(first);
        assertEquals("用户协议", text(web, R.id.window_title));
        assertEquals("http://api.tools.example-host.example/docs/user.protocol.html",
                shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
