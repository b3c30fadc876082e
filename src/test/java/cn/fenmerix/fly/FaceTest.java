/*
 * Plays face capture by calling onLivenessCompletion on FaceLivenessExpActivity with an image
 * string under "bestImage0", in place of a camera; backend users hold a face string and a
 * faceCount. capture walks MyFaceActivity to the liveness screen, completes it and waits until
 * that screen starts its next one. faceSignIn first saves a device user with faceCount 1 and signs
 * it out locally, then opens FaceLoginActivity and calls capture. Tests check which screen follows
 * and that the saved token maps to the expected user id in server().tokens.
 */
package cn.fenmerix.fly;

import static cn.fenmerix.fly.TestSupport.next;
import static cn.fenmerix.fly.TestSupport.server;
import static cn.fenmerix.fly.TestSupport.signIn;
import static cn.fenmerix.fly.TestSupport.text;
import static cn.fenmerix.fly.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import cn.fenmerix.fly.activity.login.FaceLivenessExpActivity;
import cn.fenmerix.fly.activity.login.FaceLoginActivity;
import cn.fenmerix.fly.activity.login.FourNubActivity;
import cn.fenmerix.fly.activity.login.LoginFristActivity;
import cn.fenmerix.fly.activity.my.InputOkActivity;
import cn.fenmerix.fly.activity.my.MyFaceActivity;
import cn.fenmerix.fly.entitty.UserInfo;
import cn.fenmerix.fly.utils.SPUtils;
import cn.fenmerix.fly.widget.PasswordView;

import com.baidu.idl.face.platform.FaceStatusEnum;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

/**
 * Face sign-in, the four-digit fallback, turning face sign-in on. The camera is played
 * by ending the capture with an image, as the face SDK would.
 */
@RunWith(RobolectricTestRunner.class)
public class FaceTest {

    @Rule
    public final TestRule backend = TestSupport.backend();

    /** From a screen that opened MyFaceActivity: its button, then a capture of image. */
    private static Activity capture(Activity from, String image) {
        // Precondition: the next activity that from started must be MyFaceActivity.
        MyFaceActivity face = next(from);
        face.findViewById(R.id.button).performClick();
        FaceLivenessExpActivity liveness = next(face);
        HashMap<String, String> images = new HashMap<>();
        images.put("bestImage0", image);
        liveness.onLivenessCompletion(FaceStatusEnum.OK, "", images);
        waitFor(() -> shadowOf(liveness).peekNextStartedActivity() != null);
        // The liveness screen itself is returned, so callers can check which screen it started
        // next.
        return liveness;
    }

    /**
     * Face sign-in on a device whose last user, mobile, had turned face sign-in on and is signed
     * out; the camera sees image.
     */
    private static Activity faceSignIn(String mobile, String image) {
        UserInfo last = signIn(mobile, "0");
        // The device's last user gets faceCount 1 and is saved as "UserInfo". Setting isLogin to
        // false and removing the token leave it signed out.
        last.setFaceCount(1);
        SPUtils.saveBean(MyApplication.getInstance(), "UserInfo", last);
        SPUtils.put(MyApplication.getInstance(), "isLogin", false);
        SPUtils.remove(MyApplication.getInstance(), "token");
        FaceLoginActivity login = Robolectric.buildActivity(FaceLoginActivity.class).setup().get();
        login.findViewById(R.id.but_face).performClick();
        return capture(login, image);
    }

    private static void boundFace(String mobile, String image) {
        // Only the backend record is set up here: its face and faceCount 1, with no device state.
        JsonObject user = server().addUser(mobile, "0");
        user.addProperty("face", image);
        user.addProperty("faceCount", 1);
    }

    @Test
    public void turningFaceSignInOnStoresTheFace() {
        signIn("13700000001", "0");
        MyFaceActivity start = Robolectric.buildActivity(MyFaceActivity.class).setup().get();
        start.findViewById(R.id.button).performClick();
        FaceLivenessExpActivity liveness = next(start);
        HashMap<String, String> images = new HashMap<>();
        images.put("bestImage0", "face-of-0001");
        liveness.onLivenessCompletion(FaceStatusEnum.OK, "", images);
        waitFor(() -> shadowOf(liveness).peekNextStartedActivity() != null);

        InputOkActivity ok = next(liveness);
        assertEquals("开启成功", text(ok, R.id.window_title));
        JsonObject user = server().userByMobile("13700000001");
        // The captured image is stored as the user's face, and faceCount becomes 1.
        assertEquals("face-of-0001", user.get("face").getAsString());
        assertEquals(1, user.get("faceCount").getAsInt());
    }

    @Test
    public void theBoundFaceSignsIn() {
        boundFace("13700000002", "face-of-0002");
        Activity liveness = faceSignIn("13700000002", "face-of-0002");
        assertTrue(next(liveness) instanceof MainActivity);
        String token = (String) SPUtils.get(liveness, "token", "");
        // After face sign-in, the token saved on the device maps to this user's id in the backend.
        assertEquals(server().userByMobile("13700000002").get("userId").getAsString(), server().tokens.get(token));
    }

    @Test
    public void anUnknownFaceGoesToSmsSignIn() {
        Activity liveness = faceSignIn("13700000003", "nobody's face");
        // 13700000003 never bound a face, so no user matches and the flow falls back to SMS
        // sign-in.
        assertTrue(next(liveness) instanceof LoginFristActivity);
    }

    private static void type(Activity screen, String keys) {
        ViewGroup pad = (ViewGroup) screen.findViewById(R.id.myKeyBoardView);
        // For each key, every button in every row whose label equals it is clicked; this assumes
        // every child of the pad is a row of Buttons.
        for (char key : keys.toCharArray()) {
            for (int row = 0; row < pad.getChildCount(); row++) {
                ViewGroup line = (ViewGroup) pad.getChildAt(row);
                for (int i = 0; i < line.getChildCount(); i++) {
                    Button button = (Button) line.getChildAt(i);
                    if (button.getText().toString().equals(String.valueOf(key))) button.performClick();
                }
            }
        }
    }

    @Test
    public void anotherUsersFaceAsksForTheFourDigits() {
        boundFace("13700000004", "face-of-0004");
        // The captured face is 13700000004's, while the device's last user is 13700000005, so the
        // four-digit screen follows.
        Activity liveness = faceSignIn("13700000005", "face-of-0004");
        FourNubActivity four = next(liveness);

        // 0005, the last four digits of the device user's mobile, are refused: the message shows
        // and the entry is cleared. 0004, those of the mobile whose face matched, then sign in as
        // that user.
        type(four, "0005");
        waitFor(() -> four.findViewById(R.id.tv_msg).getVisibility() == View.VISIBLE);
        assertEquals("", ((PasswordView) four.findViewById(R.id.passwordView)).getPassword());

        type(four, "0004");
        waitFor(() -> shadowOf(four).peekNextStartedActivity() != null);
        assertTrue(next(four) instanceof MainActivity);
        String token = (String) SPUtils.get(four, "token", "");
        assertEquals(server().userByMobile("13700000004").get("userId").getAsString(), server().tokens.get(token));
    }
}
