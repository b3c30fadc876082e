/*
 * Tests the shop page, NewShopDescActivity, against the test backend. It covers the shop's fields,
 * description, coupons and cards, the pay button's label and where it leads, claiming a coupon,
 * and the phone and address links. It also covers a failing detail request and a missing
 * description. @Before only saves the area, so the page runs signed out unless a test calls signIn
 * itself. open() builds the page for a merchant id and waits until the title is filled, which
 * shows the detail reply has been applied.
 */
package cn.fenmerix.fly;

import static cn.fenmerix.fly.TestSupport.server;
import static cn.fenmerix.fly.TestSupport.signIn;
import static cn.fenmerix.fly.TestSupport.text;
import static cn.fenmerix.fly.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;

import cn.fenmerix.fly.activity.login.LoginFristActivity;
import cn.fenmerix.fly.activity.order.ChoicePayActivity;
import cn.fenmerix.fly.activity.order.NewShopDescActivity;
import cn.fenmerix.fly.widget.HorizontalListView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The shop page, claiming a coupon.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopPageTest {

    /**
     * Makes sure the backend is up before each test and settles its pending replies afterwards.
     */
    @Rule
    public final TestRule backend = TestSupport.backend();

    @Before
    public void backend() {
        // Saves 330104 as both the chosen and the located area; the pay test expects this code in
        // the intent's areaCode.
        TestSupport.inArea();
    }

    private static NewShopDescActivity open(String id) {
        NewShopDescActivity page = Robolectric.buildActivity(NewShopDescActivity.class, new Intent().putExtra("id", id)).setup().get();
        // A non-empty title is the sign that the shop detail has arrived and been bound.
        waitFor(() -> text(page, R.id.tv_title).length() > 0);
        return page;
    }

    /** The pay button: the page's own, not a coupon's "领取" button, which has the same id. */
    private static Button pay(NewShopDescActivity page) {
        // The first child of the content frame is the activity layout's root. Only its direct
        // children are searched, so a coupon's button with the same id, nested deeper, is never
        // returned.
        ViewGroup root = (ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i).getId() == R.id.button) return (Button) root.getChildAt(i);
        }
        throw new AssertionError("no pay button");
    }

    @Test
    public void thePageShowsTheShopItsCouponsAndCards() {
        NewShopDescActivity page = open("m002");
        assertEquals("西溪火锅", text(page, R.id.tv_title));
        assertEquals("美食", text(page, R.id.tv_type));
        assertEquals("00:00-23:59", text(page, R.id.tv_time));
        assertEquals("江干区新塘路8号", text(page, R.id.tv_address));
        assertEquals("0571-86000002", text(page, R.id.tv_phone));
        // The description is loaded with loadDataWithBaseURL, so the test checks the data last
        // given to the WebView.
        assertTrue(shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data.contains("正宗川味火锅"));
        HorizontalListView coupons = (HorizontalListView) page.findViewById(R.id.horizontalListView);
        // Coupon rows exist only once the list is laid out with data, so the test waits for a
        // first child.
        waitFor(() -> coupons.getChildCount() > 0);
        assertEquals("10", text(coupons.getChildAt(0), R.id.tv_price));
        assertEquals("满50可用", text(coupons.getChildAt(0), R.id.tv_desc));
        ListView cards = (ListView) page.findViewById(R.id.listView);
        assertEquals(2, cards.getAdapter().getCount());
        assertEquals("买单", pay(page).getText().toString());
    }

    @Test
    public void aClosedShopCannotBePaid() {
        NewShopDescActivity page = open("m004");
        // For closed shop m004 the button reads 休息中 and a click starts nothing. m005 shows 下架中.
        assertEquals("休息中", pay(page).getText().toString());
        pay(page).performClick();
        assertNull(shadowOf(page).getNextStartedActivity());
        assertEquals("下架中", pay(open("m005")).getText().toString());
    }

    @Test
    public void payingNeedsASignedInUser() {
        NewShopDescActivity page = open("m002");
        // Signed out, the pay button opens the login screen instead of paying.
        pay(page).performClick();
        assertEquals(LoginFristActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        // The test signs in without reopening the page, so the second click must read the sign-in
        // state at click time.
        signIn("13600000004", "0");
        pay(page).performClick();
        Intent pay = shadowOf(page).getNextStartedActivity();
        assertEquals(ChoicePayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("m002", pay.getStringExtra("merchants_id"));
        assertEquals("330104", pay.getStringExtra("areaCode"));
        assertEquals("西溪火锅", pay.getStringExtra("title"));
    }

    @Test
    public void claimingACouponKeepsItForTheUser() {
        // The test signs in before the page opens, so the claim is made for this user.
        signIn("13600000005", "0");
        NewShopDescActivity page = open("m001");
        HorizontalListView coupons = (HorizontalListView) page.findViewById(R.id.horizontalListView);
        waitFor(() -> coupons.getChildCount() > 0);
        ((Button) coupons.getChildAt(0).findViewById(R.id.button)).performClick();
        waitFor(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
        String userId = server().userByMobile("13600000005").get("userId").getAsString();
        boolean held = false;
        // Scans every relation the backend holds and ORs the matches, so order and unrelated
        // relations do not matter; only a row for this user and coupon c003 counts.
        for (JsonObject r : server().couponRelations.values()) {
            held |= userId.equals(r.get("userId").getAsString()) && "c003".equals(r.get("merchantActivityId").getAsString());
        }
        assertTrue(held);
    }

    @Test
    public void theAddressOpensTheMapAndThePhoneTheDialer() {
        NewShopDescActivity page = open("m002");
        page.findViewById(R.id.tv_phone).performClick();
        // The phone number first raises a confirmation dialog. clickText waits for 确定 and clicks
        // it, which leads to ACTION_DIAL with a tel: URI.
        Dialog call = ShadowDialog.getLatestDialog();
        TestSupport.clickText(call, "确定");
        Intent dial = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0571-86000002", dial.getDataString());

        page.findViewById(R.id.tv_address).performClick();
        Intent map = shadowOf(page).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        // Coordinates are passed as strings with four decimals.
        assertEquals("30.2700", map.getStringExtra("lat"));
        assertEquals("120.2000", map.getStringExtra("lng"));
    }

    @Test
    public void withoutTheShopPayAndAddressDoNothing() {
        signIn("13600000008", "0");
        // The page is built inside the body, so its detail request hits the closed port. After the
        // error toast, neither pay nor address starts any screen.
        TestSupport.failing("detail", () -> {
            NewShopDescActivity page = Robolectric.buildActivity(NewShopDescActivity.class, new Intent().putExtra("id", "m002")).setup().get();
            waitFor(() -> "网络错误,请重试!".equals(ShadowToast.getTextOfLatestToast()));
            pay(page).performClick();
            page.findViewById(R.id.tv_address).performClick();
            assertNull(shadowOf(page).getNextStartedActivity());
        });
    }

    @Test
    public void aShopWithoutADescriptionShowsAnEmptyOne() {
        // without removes shop_about from seed record m003 and puts it back afterwards, so the
        // page gets no description and loads empty data.
        TestSupport.without("shops", "merchants_id", "m003", "shop_about", () -> {
            NewShopDescActivity page = open("m003");
            assertEquals("", shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data);
        });
    }
}
