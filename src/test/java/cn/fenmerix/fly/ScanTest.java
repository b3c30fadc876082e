/*
 * Runs the QR scan flow with native graphics, so bitmaps hold real pixels and an album picture is
 * decoded for real. pickQrPicture draws a QR code into a PNG, answers the album request with it
 * and returns the screen the scan opens. Whether a merchant link leads to the super-member offer
 * or straight to paying depends on isSuper in the stored UserInfo. Camera text that is no merchant
 * link is only toasted, and the last test joins as super member and reads the super-member card.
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
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.TextView;

import cn.fenmerix.fly.activity.index.SaoChooseActivity;
import cn.fenmerix.fly.activity.index.ZxingActivity;
import cn.fenmerix.fly.activity.my.SuperMemberActivity;
import cn.fenmerix.fly.activity.order.ChoicePayActivity;
import cn.fenmerix.fly.activity.order.NewShopDescActivity;
import cn.fenmerix.fly.entitty.ShopInfo;
import cn.fenmerix.fly.entitty.UserInfo;
import cn.fenmerix.fly.utils.SPUtils;

import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

/**
 * Scanning a merchant's QR code, becoming its super member, the super-member card.
 * Images are real here (native graphics), so the album's QR picture is decoded for real.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanTest {
    /**
     * The merchants_id in this link, m002, is what the scan passes on to the pay screen.
     */
    private static final String LINK = "https://pay.force.cn/shop?merchants_id=m002&from=qr";

    @Rule
    public final TestRule backend = TestSupport.backend();

    /** The album answers with a picture of a QR code holding text. */
    private static Activity pickQrPicture(ZxingActivity scan, String text) throws Exception {
        // The 240 by 240 matrix is copied pixel by pixel, set modules black and the rest white, so
        // the image decodes back to the text.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        Bitmap bitmap = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 240; x++) {
            for (int y = 0; y < 240; y++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        File file = new File(scan.getCacheDir(), "qr.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the pixels reach the decoder unchanged.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        scan.findViewById(R.id.tv_img).performClick();
        Intent pick = shadowOf(scan).getNextStartedActivity();
        // Clicking tv_img must ask for content, and the picked file's URI is handed back as the
        // result.
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(scan).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // Decoding runs after the result is delivered, so the next screen is waited for.
        waitFor(() -> shadowOf(scan).peekNextStartedActivity() != null);
        return next(scan);
    }

    @Test
    public void anAlbumQrCodeLeadsToTheMerchant() throws Exception {
        signIn("13500000001", "0");
        ZxingActivity scan = Robolectric.buildActivity(ZxingActivity.class).setup().get();
        SaoChooseActivity choose = (SaoChooseActivity) pickQrPicture(scan, LINK);
        assertEquals("西溪火锅的超级会员吗?", text(choose, R.id.text));

        UserInfo member = SPUtils.getBean(scan, "UserInfo", UserInfo.class);
        // With isSuper set to 1 in the stored UserInfo, a freshly built scan screen skips the
        // offer and goes to paying.
        member.setIsSuper(1);
        SPUtils.saveBean(scan, "UserInfo", member);
        ZxingActivity again = Robolectric.buildActivity(ZxingActivity.class).setup().get();
        Activity pay = pickQrPicture(again, LINK);
        assertTrue(pay instanceof ChoicePayActivity);
        assertEquals("m002", pay.getIntent().getStringExtra("merchants_id"));
    }

    @Test
    public void aScanThatIsNoMerchantLinkIsShown() throws Exception {
        signIn("13500000002", "0");
        ZxingActivity scan = Robolectric.buildActivity(ZxingActivity.class).setup().get();
        // No camera runs, so the callback the capture fragment holds is fetched by reflection and
        // given the decoded text directly, with no bitmap.
        CaptureFragment camera = (CaptureFragment) scan.getSupportFragmentManager().findFragmentById(R.id.fl_my_container);
        Field callback = CaptureFragment.class.getDeclaredField("analyzeCallback");
        callback.setAccessible(true);
        ((CodeUtils.AnalyzeCallback) callback.get(camera)).onAnalyzeSuccess(null, "今天天气不错");
        waitFor(() -> "今天天气不错".equals(ShadowToast.getTextOfLatestToast()));
        // Text that is no merchant link is toasted and starts no screen.
        assertEquals(null, shadowOf(scan).peekNextStartedActivity());
    }

    @Test
    public void becomingASuperMemberGivesTheCard() {
        signIn("13500000003", "0");
        // A location is set first because the card screen shows a distance.
        MyApplication.getInstance().setAddress(30.2700, 120.2000, "江干区", "杭州市");
        // Gson's default parsing accepts the unquoted names and single quotes in this shop.
        ShopInfo shop = new Gson().fromJson("{merchants_id:'m002',full_name:'西溪火锅',vr_status:1,status:'1'}", ShopInfo.class);
        SaoChooseActivity choose = Robolectric.buildActivity(SaoChooseActivity.class, new Intent().putExtra("bean", shop)).setup().get();
        choose.findViewById(R.id.button).performClick();
        // Binding finishes the screen, toasts success and opens the shop's detail, and the server
        // marks the user super.
        waitFor(choose::isFinishing);
        assertEquals("绑定成功!", ShadowToast.getTextOfLatestToast());
        assertTrue(next(choose) instanceof NewShopDescActivity);
        assertEquals(1, server().userByMobile("13500000003").get("isSuper").getAsInt());

        SuperMemberActivity card = Robolectric.buildActivity(SuperMemberActivity.class).setup().get();
        // The card screen fills its title from a reply, hence the wait; the card number it shows
        // starts with SC.
        waitFor(() -> ((TextView) card.findViewById(R.id.tv_title)).length() > 0);
        assertEquals("西溪火锅", text(card, R.id.tv_title));
        assertEquals("0米", text(card, R.id.tv_distance));
        assertTrue(text(card, R.id.tv_card_nub).startsWith("SC"));
    }
}
