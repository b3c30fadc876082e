/*
 * Robolectric tests of the bill-paying screen and the order page it leads to. Each test signs in a
 * phone number with a wallet balance through TestSupport and opens ChoicePayActivity for one
 * merchant with payScreen. The test then drives the screen by setting text and clicking. It checks
 * views and toasts, and also the balance and last order read back through TestSupport. waitFor is
 * used wherever a value or toast may appear after the triggering call returns.
 */
package cn.fenmerix.fly;

import static cn.fenmerix.fly.TestSupport.balance;
import static cn.fenmerix.fly.TestSupport.lastOrder;
import static cn.fenmerix.fly.TestSupport.next;
import static cn.fenmerix.fly.TestSupport.server;
import static cn.fenmerix.fly.TestSupport.signIn;
import static cn.fenmerix.fly.TestSupport.text;
import static cn.fenmerix.fly.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import cn.fenmerix.fly.activity.order.ChoicePayActivity;
import cn.fenmerix.fly.activity.order.OrderDescActivity;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Paying a merchant's bill, the bill order's page.
 */
@RunWith(RobolectricTestRunner.class)
public class BillTest {

    /**
     * JUnit applies this public rule around every test method.
     */
    @Rule
    public final TestRule backend = TestSupport.backend();

    /** The pay screen of 西溪火锅, once it has the wallet balance. */
    static ChoicePayActivity payScreen() {
        // The extras give the merchant id, area code and title; setup takes the activity through
        // create, start and resume.
        ChoicePayActivity pay = Robolectric.buildActivity(ChoicePayActivity.class, new Intent()
                .putExtra("merchants_id", "m002").putExtra("areaCode", "330104").putExtra("title", "西溪火锅")).setup().get();
        // A non-empty tv_text1 is the sign that the balance label has been filled.
        waitFor(() -> text(pay, R.id.tv_text1).length() > 0);
        return pay;
    }

    @Test
    public void theScreenShowsTheBalanceAndUsableCoupons() {
        signIn("13400000001", "200.00");
        TestSupport.claim("c001");
        ChoicePayActivity pay = payScreen();
        assertEquals("西溪火锅", text(pay, R.id.tv_title));
        // The label carries the 200.00 given at sign-in.
        assertEquals("可用200.00云币", text(pay, R.id.tv_text1));
        RecyclerView coupons = (RecyclerView) pay.findViewById(R.id.recyclerView);
        // Only the claimed coupon c001 is listed, with a face value of 10.
        waitFor(() -> coupons.getChildCount() == 1);
        assertEquals("10", text(coupons.getChildAt(0), R.id.tv_price));

        ((EditText) pay.findViewById(R.id.et_price)).setText("30");
        // With 30 entered, picking this coupon is refused with a toast instead of being applied.
        coupons.getChildAt(0).performClick();
        waitFor(() -> "不满足使用条件!".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aCouponNotMetDropsTheOneChosenBefore() {
        signIn("13400000005", "0");
        TestSupport.claim("c001");
        TestSupport.claim("c002");
        ChoicePayActivity pay = payScreen();
        RecyclerView coupons = (RecyclerView) pay.findViewById(R.id.recyclerView);
        waitFor(() -> coupons.getChildCount() == 2);
        ((EditText) pay.findViewById(R.id.et_price)).setText("60");
        // The on-screen order of the two coupons is not assumed, so the 10 coupon is found by its
        // price text.
        View ten = "10".equals(text(coupons.getChildAt(0), R.id.tv_price)) ? coupons.getChildAt(0) : coupons.getChildAt(1);
        View twenty = ten == coupons.getChildAt(0) ? coupons.getChildAt(1) : coupons.getChildAt(0);
        ten.performClick();
        // 60 minus the 10 coupon leaves 50 due.
        assertEquals("50元", due(pay.findViewById(android.R.id.content)));
        twenty.performClick();
        // The 20 coupon is not applied at 60, and the earlier 10 is dropped as well, so the full
        // 60 is due.
        assertEquals("60元", due(pay.findViewById(android.R.id.content)));
    }

    /** The amount due: the screen's own tv_price, not a coupon's. */
    private static String due(View view) {
        // Walks the tree depth first and returns the first tv_price outside any RecyclerView,
        // because every coupon row also has a tv_price.
        if (view.getId() == R.id.tv_price) return ((TextView) view).getText().toString();
        if (view instanceof ViewGroup && !(view instanceof RecyclerView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String found = due(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void anAmountIsNeeded() {
        // With no amount the button gives one toast, and with 0 it gives another; neither creates
        // an order.
        signIn("13400000002", "0");
        ChoicePayActivity pay = payScreen();
        pay.findViewById(R.id.button).performClick();
        waitFor(() -> "请输入金额！".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) pay.findViewById(R.id.et_price)).setText("0");
        pay.findViewById(R.id.button).performClick();
        waitFor(() -> "请输入正确金额！".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(lastOrder("13400000002"));
    }

    @Test
    public void theWalletPaysTheBillAndTheOrderShowsIt() {
        signIn("13400000003", "200.00");
        ChoicePayActivity pay = payScreen();
        ((EditText) pay.findViewById(R.id.et_price)).setText("88");
        // Turning on the wallet switch takes the whole 88 from the balance, leaving 0 to pay.
        pay.findViewById(R.id.switchView).performClick();
        assertEquals("0元", text(pay, R.id.tv_price));
        pay.findViewById(R.id.button).performClick();
        waitFor(pay::isFinishing);
        // After payment the screen finishes and the balance drops by 88, from 200.00 to 112.00.
        assertEquals("112.00", balance("13400000003"));

        OrderDescActivity order = next(pay);
        waitFor(() -> order.findViewById(R.id.bj).getVisibility() == View.GONE);
        assertEquals("西溪火锅 >", text(order, R.id.tv_title));
        // The order page shows the amount as negative with two decimals.
        assertEquals("-88.00", text(order, R.id.tv_price));
        assertEquals("云币", text(order, R.id.tv_pay));
        // The number shown matches order_fly_id of the newest order kept for this phone.
        assertEquals(lastOrder("13400000003").get("order_fly_id").getAsString(), text(order, R.id.tv_orderNo));
    }

    @Test
    public void alipayAnswersUnpaidAndTheOrderStaysUnpaid() {
        signIn("13400000004", "0");
        ChoicePayActivity pay = payScreen();
        ((EditText) pay.findViewById(R.id.et_price)).setText("50");
        // With a zero balance and the switch left off, the 50 goes to the other payment, whose
        // answer here is unpaid.
        pay.findViewById(R.id.button).performClick();
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject order = lastOrder("13400000004");
        // The stored order keeps status 0 and pay_method 1, and no next screen is started.
        assertEquals(0, order.get("order_status").getAsInt());
        assertEquals(1, order.get("pay_method").getAsInt());
        assertNull(shadowOf(pay).peekNextStartedActivity());
    }
}
