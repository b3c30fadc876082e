/*
 * Robolectric tests of the VR feed on MainActivity's VR tab, the VR shop screen and the shop sheet
 * (NewVrShopDescActivity), all run against the backend rule from TestSupport. The feed tests read
 * each page's X5webview through loaded(), a VR shop test follows the sheet to a coupon claim and
 * counts the claim on server(), and the last test opens the sheet under TestSupport.failing and
 * TestSupport.without. Each test signs in the same user first, and the coupon count filters by
 * that user.
 */
package cn.fenmerix.fly;

import static cn.fenmerix.fly.TestSupport.find;
import static cn.fenmerix.fly.TestSupport.next;
import static cn.fenmerix.fly.TestSupport.server;
import static cn.fenmerix.fly.TestSupport.signIn;
import static cn.fenmerix.fly.TestSupport.text;
import static cn.fenmerix.fly.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import cn.fenmerix.fly.activity.order.NewVrShopDescActivity;
import cn.fenmerix.fly.activity.vr.VrShopActivity;
import cn.fenmerix.fly.entitty.AreaInfo;
import cn.fenmerix.fly.utils.SPUtils;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The VR feed, the VR shop view and its shop sheet.
 */
@RunWith(RobolectricTestRunner.class)
public class VrTest {

    @Rule
    public final TestRule backend = TestSupport.backend();

    @Before
    public void backend() {
        // Every test starts signed in as 13600000006; the coupon test later looks this mobile up
        // on server() to get the userId it counts claims for.
        signIn("13600000006", "0");
    }

    /** The url the web view X5 shows its page in last loaded. */
    private static String loaded(View page) {
        // The Robolectric shadow gives null until the web view has loaded something, so the waits
        // below use a non-null result to tell that a page has started loading.
        return shadowOf(find(page.findViewById(R.id.X5webview), WebView.class)).getLastLoadedUrl();
    }

    private static MainActivity vrTab() {
        // setup() takes the activity through create, start and resume, and visible() attaches its
        // window, so clicks and layout take effect.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        main.findViewById(R.id.tab_vr).performClick();
        // The VR list is looked up only after the tab click has been handled, so it is waited for
        // rather than read at once.
        waitFor(() -> main.findViewById(R.id.xrecyclerView) != null);
        return main;
    }

    @Test
    public void theVrTabPagesThroughTheVrShops() {
        MainActivity main = vrTab();
        RecyclerView pages = (RecyclerView) main.findViewById(R.id.xrecyclerView);
        // Both the first child and its load must exist before the asserts; reading earlier would
        // compare against null.
        waitFor(() -> pages.getChildCount() > 0 && loaded(pages.getChildAt(0)) != null);
        assertEquals("https://vr.shopping.example/pano?id=m001&mode=index", loaded(pages.getChildAt(0)));
        assertEquals("湖畔咖啡馆", text(pages.getChildAt(0), R.id.tv_title));

        // Position 1 has to be laid out and loading before it can be read; the expected page is
        // shop m003 in index mode.
        pages.smoothScrollToPosition(1);
        waitFor(() -> pages.getLayoutManager().findViewByPosition(1) != null
                && loaded(pages.getLayoutManager().findViewByPosition(1)) != null);
        assertEquals("https://vr.shopping.example/pano?id=m003&mode=index", loaded(pages.getLayoutManager().findViewByPosition(1)));
    }

    @Test
    public void withoutVrShopsTheEmptyViewShows() {
        // Saves area 海曙区 (330203) under the "area" key before the tab opens, so the feed is
        // requested for that area, where the test expects no VR shops: the empty layout shows and
        // the list is GONE.
        SPUtils.saveBean(MyApplication.getInstance(), "area", new Gson().fromJson(
                "{area_code:'330203',area_name:'海曙区',city_code:'330200',city_name:'宁波市'}", AreaInfo.class));
        MainActivity main = vrTab();
        waitFor(() -> main.findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, main.findViewById(R.id.xrecyclerView).getVisibility());
    }

    @Test
    public void aVrShopShowsItsSheetWhereCouponsAreClaimed() {
        // The shop screen gets its page url and shop id only from these two extras, and the web
        // view must load the url exactly as given.
        VrShopActivity vr = Robolectric.buildActivity(VrShopActivity.class, new Intent()
                .putExtra("url", "https://vr.shopping.example/pano?id=m001").putExtra("id", "m001")).setup().get();
        assertEquals("https://vr.shopping.example/pano?id=m001", loaded(vr.getWindow().getDecorView()));
        vr.findViewById(R.id.button).performClick();
        NewVrShopDescActivity sheet = next(vr);
        // The button opens the sheet with isPay true, the same extra the last test passes by hand.
        assertTrue(sheet.getIntent().getBooleanExtra("isPay", false));
        RecyclerView coupons = (RecyclerView) sheet.findViewById(R.id.recyclerView);
        // Both the coupon rows and the title come in after the sheet opens, so the asserts wait
        // until both are filled.
        waitFor(() -> coupons.getChildCount() > 0 && ((TextView) sheet.findViewById(R.id.tv_title)).length() > 0);
        assertEquals("湖畔咖啡馆", text(sheet, R.id.tv_title));
        assertEquals("江干区钱江路1号", text(sheet, R.id.tv_address));
        assertEquals("满30可用", text(coupons.getChildAt(0), R.id.tv_desc));

        coupons.getChildAt(0).performClick();
        waitFor(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
        // A claim counts once: exactly one coupon relation on server() may carry this user's
        // userId.
        assertEquals(1, server().couponRelations.values().stream().filter(r -> r.get("userId").getAsString()
                .equals(server().userByMobile("13600000006").get("userId").getAsString())).count());
    }

    @Test
    public void theSheetBearsAMissingShopOrDescription() {
        // While "detail" is made to fail, the sheet must toast a network error, and tapping the
        // address must then start no activity.
        TestSupport.failing("detail", () -> {
            NewVrShopDescActivity sheet = Robolectric.buildActivity(NewVrShopDescActivity.class,
                    new Intent().putExtra("id", "m001").putExtra("isPay", true)).setup().get();
            waitFor(() -> "网络错误,请重试!".equals(ShadowToast.getTextOfLatestToast()));
            sheet.findViewById(R.id.tv_address).performClick();
            assertNull(shadowOf(sheet).getNextStartedActivity());
        });

        // With shop_about taken out of shop m001, the sheet must still fill its title and address.
        TestSupport.without("shops", "merchants_id", "m001", "shop_about", () -> {
            NewVrShopDescActivity sheet = Robolectric.buildActivity(NewVrShopDescActivity.class,
                    new Intent().putExtra("id", "m001").putExtra("isPay", true)).setup().get();
            waitFor(() -> ((TextView) sheet.findViewById(R.id.tv_title)).length() > 0);
            assertEquals("江干区钱江路1号", text(sheet, R.id.tv_address));
        });
    }
}
