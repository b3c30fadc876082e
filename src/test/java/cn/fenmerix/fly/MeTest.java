/*
 * Drives the me tab and the screens behind it on Robolectric against the backend replacement the
 * rule supplies. Each test signs in a user with its own mobile number through TestSupport.signIn,
 * builds the activity under test and triggers its views. It then checks both the screen and what
 * the server stored for that number through server(). Replies arrive asynchronously, so every
 * check on loaded data waits with waitFor instead of asserting at once. Some tests also edit the
 * stored preferences (SPUtils keys "UserInfo" and "isLogin") and pause and resume the activity so
 * it redraws from them.
 */
package cn.fenmerix.fly;

import static cn.fenmerix.fly.TestSupport.clickText;
import static cn.fenmerix.fly.TestSupport.find;
import static cn.fenmerix.fly.TestSupport.next;
import static cn.fenmerix.fly.TestSupport.server;
import static cn.fenmerix.fly.TestSupport.signIn;
import static cn.fenmerix.fly.TestSupport.text;
import static cn.fenmerix.fly.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.inputmethod.EditorInfo;
import android.widget.DatePicker;
import android.widget.EditText;

import cn.fenmerix.fly.activity.login.LoginFristActivity;
import cn.fenmerix.fly.activity.my.FeedbackActivity;
import cn.fenmerix.fly.activity.my.InputAddressActivity;
import cn.fenmerix.fly.activity.my.InputOkActivity;
import cn.fenmerix.fly.activity.my.MyActivity;
import cn.fenmerix.fly.activity.my.SettingActivity;
import cn.fenmerix.fly.entitty.UserInfo;
import cn.fenmerix.fly.model.IImgModel;
import cn.fenmerix.fly.model.impl.ImgModel;
import cn.fenmerix.fly.utils.SPUtils;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The me tab, editing the profile, feedback, the partner application,
 * settings and signing out.
 */
@RunWith(RobolectricTestRunner.class)
public class MeTest {

    /**
     * Every helper call here that signs in or reaches server() relies on the backend this rule
     * provides for each test.
     */
    @Rule
    public final TestRule backend = TestSupport.backend();

    @Test
    public void theMeTabShowsTheUser() {
        // The second argument is the balance the tab shows: "66.50" given here comes back in
        // tv_price.
        signIn("13100000001", "66.50");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup().visible();
        MainActivity main = controller.get();
        main.findViewById(R.id.tab_my).performClick();
        // The tab's views exist only after the click and are filled by a later reply, so the test
        // waits for both the view and a non-empty price.
        waitFor(() -> main.findViewById(R.id.tv_price) != null && text(main, R.id.tv_price).length() > 0);
        // In these tests the default nickname follows the mobile number: ...0001 shows FLY0001,
        // and the profile test for ...0008 finds FLY0008 on the server.
        assertEquals("FLY0001", text(main, R.id.name));
        assertEquals("66.50", text(main, R.id.tv_price));
        assertEquals("未开通", text(main, R.id.tv_face));

        // The face status is redrawn from the saved UserInfo, not fetched again: a faceCount of 1
        // written here turns the label to 已开通 once pause and resume redraw the tab.
        UserInfo user = SPUtils.getBean(main, "UserInfo", UserInfo.class);
        user.setFaceCount(1);
        SPUtils.saveBean(main, "UserInfo", user);
        controller.pause().resume();
        assertEquals("已开通", text(main, R.id.tv_face));
        // With isLogin false the redraw clears the name, so the tab shows no user.
        SPUtils.put(main, "isLogin", false);
        controller.pause().resume();
        assertEquals("", text(main, R.id.name));
    }

    /**
     * Returns the profile only once tv_phone is filled, which means the profile reply has arrived;
     * the test with a failing userDetail shows that edits made before then do not reach the
     * server.
     */
    private static MyActivity profile(String mobile) {
        signIn(mobile, "0");
        MyActivity my = Robolectric.buildActivity(MyActivity.class).setup().get();
        waitFor(() -> text(my, R.id.tv_phone).length() > 0);
        return my;
    }

    @Test
    public void theNicknameIsSavedAndCannotBeEmpty() {
        MyActivity my = profile("13100000002");
        EditText nick = (EditText) my.findViewById(R.id.tv_nick_name);
        nick.setText("");
        // The done action on the keyboard is what saves; an empty nickname only raises a toast.
        nick.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitFor(() -> "昵称不能为空".equals(ShadowToast.getTextOfLatestToast()));
        nick.setText("阿飞");
        nick.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitFor(() -> "修改成功!".equals(ShadowToast.getTextOfLatestToast()));
        // The server record, not just the toast, proves the save went out.
        assertEquals("阿飞", server().userByMobile("13100000002").get("nickName").getAsString());
    }

    @Test
    public void aPickedAvatarIsUploadedAndSaved() throws Exception {
        MyActivity my = profile("13100000003");
        // The permissions are granted first so the album choice starts the picker rather than a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        my.findViewById(R.id.rl_head).performClick();
        clickText(ShadowDialog.getLatestDialog(), "从相册选择");
        Intent album = shadowOf(my).getNextStartedActivity();
        File picked = new File(my.getCacheDir(), "picked.jpg");
        writeImage(picked);
        shadowOf(my).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // After the album result the screen asks for a crop, so the next started intent must carry
        // the crop action.
        Intent crop = shadowOf(my).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop result carries no data; the cropped image is read from small.jpg in external
        // storage, so that file must exist before the result is delivered.
        writeImage(new File(Environment.getExternalStorageDirectory(), "small.jpg"));
        shadowOf(my).receiveResult(crop, Activity.RESULT_OK, new Intent());
        waitFor(() -> server().userByMobile("13100000003").get("headImg").getAsString().length() > 0);
        String url = server().userByMobile("13100000003").get("headImg").getAsString();
        // The stored head image is a URL under the server's /files/, and its last segment is the
        // key the server filed the upload under.
        assertTrue(url.startsWith(server().url() + "/files/"));
        assertTrue(server().files.containsKey(url.substring(url.lastIndexOf('/') + 1)));

        // The upload address comes from the fly.upload system property; pointing it at
        // TestSupport.closedUrl() makes ImgModel.upload fail and report through onException.
        String upload = System.getProperty("fly.upload");
        System.setProperty("fly.upload", TestSupport.closedUrl());
        AtomicReference<Exception> failed = new AtomicReference<>();
        try {
            new ImgModel().upload(picked, new IImgModel.ICallBack() {
                @Override
                public void onResult(String url) {
                }

                @Override
                public void onException(Exception e) {
                    failed.set(e);
                }
            });
            waitFor(() -> failed.get() != null);
        } finally {
            // Restored in finally so later tests in the same JVM keep uploading to the backend
            // replacement.
            System.setProperty("fly.upload", upload);
        }
    }

    @Test
    public void beforeTheProfileLoadsNothingIsEdited() {
        signIn("13100000008", "0");
        // While the block runs the userDetail call fails, so the profile never loads; settle
        // drains pending work before the edits are tried.
        TestSupport.failing("userDetail", () -> {
            MyActivity my = Robolectric.buildActivity(MyActivity.class).setup().get();
            TestSupport.settle();
            my.findViewById(R.id.rl_date).performClick();
            ((EditText) my.findViewById(R.id.tv_nick_name)).setText("阿飞");
            ((EditText) my.findViewById(R.id.tv_nick_name)).onEditorAction(EditorInfo.IME_ACTION_DONE);
            // The nickname keeps its default, so without a loaded profile neither the date click
            // nor the done action reached the server.
            assertEquals("FLY0008", server().userByMobile("13100000008").get("nickName").getAsString());
        });
    }

    private static void writeImage(File file) throws Exception {
        // The parent directory, external storage in one caller, may not exist yet, hence mkdirs
        // before writing.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank 200 by 200 bitmap compressed to JPEG gives the file real image content for
            // the screen to read.
            Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    @Test
    public void sexAndBirthdayAreSaved() {
        MyActivity my = profile("13100000004");
        my.findViewById(R.id.rl_sex).performClick();
        // Choosing 男 is stored on the server as sex "1" and shown back in tv_sex.
        clickText(ShadowDialog.getLatestDialog(), "男");
        waitFor(() -> "1".equals(server().userByMobile("13100000004").get("sex").getAsString()));
        waitFor(() -> "男".equals(text(my, R.id.tv_sex)));

        my.findViewById(R.id.rl_date).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so updateDate(1995, 4, 20) is 20 May and is stored
        // and shown as "1995-05-20".
        find(picker.getWindow().getDecorView(), DatePicker.class).updateDate(1995, 4, 20);
        clickText(picker, "确定");
        waitFor(() -> "1995-05-20".equals(server().userByMobile("13100000004").get("birthday").getAsString()));
        waitFor(() -> "1995-05-20".equals(text(my, R.id.tv_date)));
    }

    @Test
    public void feedbackIsKept() {
        signIn("13100000005", "0");
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        feedback.findViewById(R.id.button).performClick();
        // Sending empty feedback only raises a toast.
        waitFor(() -> "请填写反馈内容!".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) feedback.findViewById(R.id.edit)).setText("搜索能按距离排序吗");
        // The counter shows the typed length against the limit: the nine characters of this text
        // give "9/140".
        assertEquals("9/140", text(feedback, R.id.tv_page));
        feedback.findViewById(R.id.button).performClick();
        waitFor(() -> shadowOf(feedback).peekNextStartedActivity() != null);
        InputOkActivity ok = next(feedback);
        assertEquals("反馈成功", text(ok, R.id.tv1));
        // The newest kept feedback is the last entry of server().feedback; the screen sends
        // phone_type "android" with the content.
        JsonObject kept = server().feedback.get(server().feedback.size() - 1);
        assertEquals("搜索能按距离排序吗", kept.get("content").getAsString());
        assertEquals("android", kept.get("phone_type").getAsString());
    }

    @Test
    public void thePartnerApplicationIsKept() {
        signIn("13100000006", "0");
        InputAddressActivity apply = Robolectric.buildActivity(InputAddressActivity.class).setup().get();
        // The city is already filled in before anything is typed.
        assertEquals("杭州市江干区", text(apply, R.id.tv_city));
        ((EditText) apply.findViewById(R.id.et_name)).setText("王五");
        apply.findViewById(R.id.button).performClick();
        waitFor(() -> shadowOf(apply).peekNextStartedActivity() != null);
        assertTrue(next(apply) instanceof InputOkActivity);
        // The newest application is the last entry of server().applications, holding the typed
        // name and the area code sent for the city.
        JsonObject kept = server().applications.get(server().applications.size() - 1);
        assertEquals("王五", kept.get("contact_name").getAsString());
        assertEquals("330104", kept.get("area_code").getAsString());
    }

    @Test
    public void signingOutEndsTheSession() {
        signIn("13100000007", "0");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Signing out finishes the settings screen, starts the login screen and writes isLogin
        // false; reading it with a default of true proves the false was written.
        settings.findViewById(R.id.button).performClick();
        assertTrue(settings.isFinishing());
        assertTrue(next(settings) instanceof LoginFristActivity);
        assertFalse((Boolean) SPUtils.get(settings, "isLogin", true));

        // With the session ended the splash screen also routes to the login screen.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertTrue(next(splash) instanceof LoginFristActivity);
    }
}
