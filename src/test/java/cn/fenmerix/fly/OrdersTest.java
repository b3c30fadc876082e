/*
 * Covers the orders tab in MainActivity and the my-coupons and my-cards screens. After signIn the
 * tests make data through TestSupport (bill, card, claim), wait for the list, read rows by
 * position from 1 and check the intent a clicked row starts. The paging tests lower the page size
 * to one, page through a named endpoint and check that resuming brings the list back to its first
 * page.
 */
package cn.fenmerix.fly;

import static cn.fenmerix.fly.TestSupport.signIn;
import static cn.fenmerix.fly.TestSupport.text;
import static cn.fenmerix.fly.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.fenmerix.fly.activity.my.CardListActivity;
import cn.fenmerix.fly.activity.my.CouponListActivity;
import cn.fenmerix.fly.activity.order.ChoicePayActivity;
import cn.fenmerix.fly.activity.order.NewOrderDescActivity;
import cn.fenmerix.fly.activity.order.OrderDescActivity;
import cn.fenmerix.fly.fragment.NewOrderFragment;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The orders tab, my coupons, my cards.
 */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

    /**
     * Every helper call here that signs in or makes data relies on the backend this rule provides
     * for each test.
     */
    @Rule
    public final TestRule backend = TestSupport.backend();

    /**
     * Opens MainActivity visibly and switches to the orders tab; the tab's list and its adapter
     * exist only after the click and a reply, so both are waited for.
     */
    private static RecyclerView ordersTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        main.findViewById(R.id.tab_order).performClick();
        waitFor(() -> main.findViewById(R.id.xrecyclerView) != null
                && ((RecyclerView) main.findViewById(R.id.xrecyclerView)).getAdapter() != null);
        return (RecyclerView) main.findViewById(R.id.xrecyclerView);
    }

    /**
     * Clicks the row at a position and returns the intent its activity started;
     * getNextStartedActivity takes that intent off the queue, so successive clicks each return
     * their own.
     */
    private static Intent clickRow(RecyclerView list, int position) {
        View row = list.getLayoutManager().findViewByPosition(position);
        row.performClick();
        return shadowOf((Activity) row.getContext()).getNextStartedActivity();
    }

    @Test
    public void theOrdersTabListsBillsAndCards() {
        signIn("13200000001", "500.00");
        // The bill is made before the card, and the card is listed above the bill.
        TestSupport.bill(60);
        TestSupport.card();
        RecyclerView orders = ordersTab();
        waitFor(() -> orders.getLayoutManager().findViewByPosition(2) != null);
        View card = orders.getLayoutManager().findViewByPosition(1);
        // A card row shows type 购买 and status 未使用, a bill row 买单 and 交易成功.
        assertEquals("购买", text(card, R.id.tv_type));
        assertEquals("未使用", text(card, R.id.tv_status));
        assertEquals("单人午餐", text(card, R.id.tv_name));
        View bill = orders.getLayoutManager().findViewByPosition(2);
        assertEquals("买单", text(bill, R.id.tv_type));
        assertEquals("交易成功", text(bill, R.id.tv_status));
        assertEquals("实付款 : 0.00元", text(bill, R.id.tv_price));
        // A bill opens OrderDescActivity and a card opens NewOrderDescActivity.
        assertEquals(OrderDescActivity.class.getName(), clickRow(orders, 2).getComponent().getClassName());
        assertEquals(NewOrderDescActivity.class.getName(), clickRow(orders, 1).getComponent().getClassName());
    }

    @Test
    public void theNextPageOfOrdersLoadsAtTheEnd() {
        signIn("13200000002", "500.00");
        // With 21 bills the item count grows by one only after scrolling to the end fetches the
        // next page.
        for (int i = 1; i <= 21; i++) TestSupport.bill(i);
        RecyclerView orders = ordersTab();
        waitFor(() -> orders.getAdapter().getItemCount() == 22);
        // Smooth scrolling to the end triggers the next page; the plain scroll afterwards lays out
        // row 21 so its price can be read.
        orders.smoothScrollToPosition(21);
        waitFor(() -> orders.getAdapter().getItemCount() == 23);
        orders.scrollToPosition(21);
        waitFor(() -> orders.getLayoutManager().findViewByPosition(21) != null);
        assertEquals("实付款 : 0.00元", text(orders.getLayoutManager().findViewByPosition(21), R.id.tv_price));
    }

    @Test
    public void myCouponsListTheClaimedOnesAndLeadToPaying() {
        signIn("13200000003", "0");
        // The claimed coupon c001 belongs to merchant m002, which the row's button passes on to
        // the pay screen as merchants_id.
        TestSupport.claim("c001");
        CouponListActivity coupons = Robolectric.buildActivity(CouponListActivity.class).setup().get();
        RecyclerView list = (RecyclerView) coupons.findViewById(R.id.xrecyclerView);
        waitFor(() -> list.getAdapter() != null && list.getLayoutManager().findViewByPosition(1) != null);
        View row = list.getLayoutManager().findViewByPosition(1);
        assertEquals("10元优惠券", text(row, R.id.tv_type));
        assertEquals("满50元使用", text(row, R.id.tv_name));
        assertEquals("西溪火锅", text(row, R.id.tv_title));
        row.findViewById(R.id.button).performClick();
        Intent pay = shadowOf(coupons).getNextStartedActivity();
        assertEquals(ChoicePayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("m002", pay.getStringExtra("merchants_id"));
    }

    @Test
    public void myCardsListTheBoughtCards() {
        signIn("13200000004", "500.00");
        TestSupport.card();
        TestSupport.bill(10);
        CardListActivity cards = Robolectric.buildActivity(CardListActivity.class).setup().get();
        RecyclerView list = (RecyclerView) cards.findViewById(R.id.xrecyclerView);
        waitFor(() -> list.getAdapter() != null && list.getLayoutManager().findViewByPosition(1) != null);
        // The bill does not enter the card list: a single card row gives a count of 3.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("单人午餐", text(list.getLayoutManager().findViewByPosition(1), R.id.tv_name));
    }

    @Test
    public void myCardsAndCouponsPageOneAtATime() {
        signIn("13200000005", "500.00");
        // Two cards, and two claims of the same coupon, each give two rows, which one row per page
        // spreads over two pages of mycards and of getCouponList.
        TestSupport.card();
        TestSupport.card();
        CardListActivity cards = TestSupport.onePerPage(CardListActivity.class).get();
        TestSupport.pageThrough((XRecyclerView) cards.findViewById(R.id.xrecyclerView), () -> cards.page, "mycards", 2);

        TestSupport.claim("c003");
        TestSupport.claim("c003");
        CouponListActivity coupons = TestSupport.onePerPage(CouponListActivity.class).get();
        TestSupport.pageThrough((XRecyclerView) coupons.findViewById(R.id.xrecyclerView), () -> coupons.page, "getCouponList", 2);
    }

    @Test
    public void theOrdersTabPagesAndComesBackToItsFirstPage() {
        signIn("13200000006", "500.00");
        TestSupport.bill(10);
        TestSupport.bill(20);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup().visible();
        controller.get().findViewById(R.id.tab_order).performClick();
        TestSupport.settle();
        NewOrderFragment orders = null;
        // The tab's fragment is found among the activity's fragments because the test needs its
        // page fields.
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof NewOrderFragment) orders = (NewOrderFragment) f;
        }
        NewOrderFragment tab = orders;
        XRecyclerView list = (XRecyclerView) tab.getView().findViewById(R.id.xrecyclerView);
        // The fragment has already loaded with its normal page size, so after setting pageSize to
        // 1 the test calls the list's refresh listener to reload with one row per page.
        tab.pageSize = 1;
        TestSupport.paging(list).onRefresh();
        TestSupport.settle();
        TestSupport.pageThrough(list, () -> tab.page, "orderList", 2);
        // Resuming returns the tab to its first page: the count of 3 is the same one-row size seen
        // for a single card.
        controller.pause().resume();
        TestSupport.settle();
        assertEquals(3, list.getAdapter().getItemCount());
    }
}
