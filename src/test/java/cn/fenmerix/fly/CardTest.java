/*
 * Drives the card purchase screens inside Robolectric against the backend that the TestSupport
 * rule provides. cardPage, payPage and orderPage each open a screen with its intent extras and
 * return only once a field filled by the load is non-empty; each test then clicks through the
 * following screens, picking up every newly started screen with next. Results are checked both on
 * screen and in the backend's own records through lastOrder, balance and server(), and each test
 * that signs in uses a different mobile.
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import cn.fenmerix.fly.activity.order.NewCardDescActivity;
import cn.fenmerix.fly.activity.order.NewCardDetailActivity;
import cn.fenmerix.fly.activity.order.NewGoodOkActivity;
import cn.fenmerix.fly.activity.order.NewGoodPayActivity;
import cn.fenmerix.fly.activity.order.NewOrderDescActivity;
import cn.fenmerix.fly.activity.order.NewRefundActivity;
import cn.fenmerix.fly.activity.order.NewRefundOkActivity;
import cn.fenmerix.fly.activity.my.CardListActivity;
import cn.fenmerix.fly.activity.vr.VrShopActivity;
import cn.fenmerix.fly.adapter.NewOrderAdapter;
import cn.fenmerix.fly.entitty.OrderInfo;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import com.google.gson.Gson;
import java.util.ArrayList;
import java.util.Arrays;
import org.robolectric.android.controller.ActivityController;

/**
 * Buying a card, the card order (cancel, pay again, redeem codes), asking for a
 * refund.
 */
@RunWith(RobolectricTestRunner.class)
public class CardTest {

    /**
     * Every test runs inside this rule, which sets up the backend that the static helpers signIn,
     * lastOrder, balance and server() read and change.
     */
    @Rule
    public final TestRule backend = TestSupport.backend();

    /** The card's page as a shop page opens it, once it has loaded. */
    private static NewCardDescActivity cardPage(String goodsId) {
        // The goods id goes in as "id" together with areaCode 330104; the title is filled only
        // after the detail load, so returning before it is non-empty would let callers read empty
        // fields.
        NewCardDescActivity card = Robolectric.buildActivity(NewCardDescActivity.class,
                new Intent().putExtra("id", goodsId).putExtra("areaCode", "330104")).setup().get();
        waitFor(() -> text(card, R.id.tv_title).length() > 0);
        return card;
    }

    /** The card's page, then its pay page. */
    private static NewGoodPayActivity payPage(String goodsId) {
        NewCardDescActivity card = cardPage(goodsId);
        // Clicking the card page's button starts the pay screen, which next builds from that
        // intent; tv_text1 being filled shows the pay data has loaded.
        card.findViewById(R.id.button).performClick();
        NewGoodPayActivity pay = next(card);
        waitFor(() -> text(pay, R.id.tv_text1).length() > 0);
        return pay;
    }

    /** An order's page, once it has loaded. */
    private static NewOrderDescActivity orderPage(String id) {
        // user_type is passed as an empty string; tv_orderNo being non-empty marks the order as
        // loaded.
        NewOrderDescActivity page = Robolectric.buildActivity(NewOrderDescActivity.class,
                new Intent().putExtra("id", id).putExtra("user_type", "")).setup().get();
        waitFor(() -> text(page, R.id.tv_orderNo).length() > 0);
        return page;
    }

    @Test
    public void theCardPageShowsPriceSalesValidityAndRules() {
        NewCardDescActivity card = cardPage("g001");
        assertEquals("双人火锅套餐", text(card, R.id.tv_title));
        assertEquals("¥98.00", text(card, R.id.tv_price));
        assertEquals("158.00", text(card, R.id.tv_price2));
        // Only the form is checked, so any number of copies sold passes.
        assertTrue(text(card, R.id.tv_count).matches("已售\\d+份"));
        assertEquals("• 购买后30天内有效", text(card, R.id.tv1));
        assertEquals("• 每桌限用一张", text(card, R.id.tv3));
    }

    @Test
    public void theWalletBuysCardsWithinTheLimitAndTheOrderHasTheirCodes() {
        signIn("13300000001", "1000.00");
        NewGoodPayActivity pay = payPage("g001");
        assertEquals("限购5份", text(pay, R.id.tv_count));
        // Seven clicks on plus still leave the count at 5, so the stepper stops at the purchase
        // limit shown in tv_count instead of going past it.
        for (int i = 0; i < 7; i++) pay.findViewById(R.id.img_plus).performClick();
        assertEquals("5", ((EditText) pay.findViewById(R.id.et_count)).getText().toString());
        // switchView turns on paying from the wallet; the amounts checked below come out of the
        // balance.
        pay.findViewById(R.id.switchView).performClick();
        pay.findViewById(R.id.button).performClick();
        waitFor(pay::isFinishing);

        NewGoodOkActivity ok = next(pay);
        waitFor(() -> text(ok, R.id.tv_price1).length() > 0);
        // Worked numbers: 5 × ¥98.00 = 490.00, all of it covered by the wallet, so ¥0.00 is left
        // to pay and the backend balance drops from 1000.00 to 510.00.
        assertEquals("490.00元", text(ok, R.id.tv_price1));
        assertEquals("-490.00元", text(ok, R.id.tv_fl));
        assertEquals("¥0.00", text(ok, R.id.tv_price));
        assertEquals("510.00", balance("13300000001"));

        ok.findViewById(R.id.button).performClick();
        NewOrderDescActivity order = next(ok);
        waitFor(() -> text(order, R.id.tv_orderNo).length() > 0);
        assertEquals("(5份)", text(order, R.id.tv_count));
        // The order lists one row per bought card (five here), and a paid order's but_canel offers
        // a refund.
        assertEquals(5, ((ListView) order.findViewById(R.id.listView)).getAdapter().getCount());
        assertEquals("申请退款", text(order, R.id.but_canel));
    }

    @Test
    public void anUnpaidCardOrderIsPaidAgainOrCancelled() {
        // With a zero balance and no wallet switch, the pay attempt fails with a toast but still
        // leaves an order with order_status 0.
        signIn("13300000002", "0");
        NewGoodPayActivity pay = payPage("g002");
        pay.findViewById(R.id.button).performClick();
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject order = lastOrder("13300000002");
        assertEquals(0, order.get("order_status").getAsInt());

        NewOrderDescActivity page = orderPage(order.get("order_fly_id").getAsString());
        assertEquals("待支付", text(page, R.id.tv_type));
        // Clearing the toast from the first failure keeps the next waitFor from passing at once on
        // that stale text.
        ShadowToast.reset();
        page.findViewById(R.id.but_pay).performClick();
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        page.findViewById(R.id.but_canel).performClick();
        waitFor(page::isFinishing);
        assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
        // This reads the same JsonObject that lastOrder returned before the cancel, so it can only
        // pass if that object is the backend's live record, which the cancel moves from 0 to 3.
        assertEquals(3, order.get("order_status").getAsInt());
    }

    @Test
    public void anUnusedCardIsRefundedForAReason() {
        signIn("13300000003", "100.00");
        NewGoodPayActivity pay = payPage("g002");
        // A 100.00 wallet covers one g002 card, so the pay screen finishes and leaves a paid
        // order.
        pay.findViewById(R.id.switchView).performClick();
        pay.findViewById(R.id.button).performClick();
        waitFor(pay::isFinishing);
        JsonObject order = lastOrder("13300000003");

        NewOrderDescActivity page = orderPage(order.get("order_fly_id").getAsString());
        page.findViewById(R.id.but_canel).performClick();
        NewRefundActivity refund = next(page);
        // The first submit, made before any reason is chosen, only shows a toast asking for one
        // and keeps the screen open.
        refund.findViewById(R.id.button).performClick();
        waitFor(() -> "请选择退款原因".equals(ShadowToast.getTextOfLatestToast()));
        ListView reasons = (ListView) refund.findViewById(R.id.listView2);
        // The second reason row (index 1) is checked; its text is stored as the order's reason,
        // and the status becomes 6.
        reasons.getChildAt(1).findViewById(R.id.checkbox).performClick();
        refund.findViewById(R.id.button).performClick();
        waitFor(refund::isFinishing);
        assertEquals(6, order.get("order_status").getAsInt());
        assertEquals("计划有变，没时间消费", order.get("reason").getAsString());
        NewRefundOkActivity done = next(refund);
        assertEquals("退款申请已提交", text(done, R.id.tv1));
        // The refund confirmation hides its back button.
        assertEquals(View.GONE, done.findViewById(R.id.button_back).getVisibility());
    }

    @Test
    public void theDetailPageGoesBackAndAVrShopsOrderOpensItsVrView() {
        NewCardDescActivity card = cardPage("g003");
        // tv_desc opens the detail screen, and img_back finishes it.
        card.findViewById(R.id.tv_desc).performClick();
        NewCardDetailActivity detail = next(card);
        assertEquals("¥45.00", text(detail, R.id.tv_desc_price));
        detail.findViewById(R.id.img_back).performClick();
        assertTrue(detail.isFinishing());

        signIn("13300000004", "100.00");
        NewGoodPayActivity pay = payPage("g003");
        pay.findViewById(R.id.switchView).performClick();
        pay.findViewById(R.id.button).performClick();
        waitFor(pay::isFinishing);
        NewOrderDescActivity page = orderPage(lastOrder("13300000004").get("order_fly_id").getAsString());
        // Tapping an order's title starts VrShopActivity with the shop id m001. Only the started
        // intent is inspected; that activity is never built.
        page.findViewById(R.id.tv_title).performClick();
        Intent vr = shadowOf(page).getNextStartedActivity();
        assertEquals(VrShopActivity.class.getName(), vr.getComponent().getClassName());
        assertEquals("m001", vr.getStringExtra("id"));
    }

    @Test
    public void withoutTheCardNothingIsBoughtAndWithoutItsDetailThePageIsEmpty() {
        // While goodsDetail fails, the card page shows the network-error toast, and its buy button
        // then starts no activity.
        TestSupport.failing("goodsDetail", () -> {
            NewCardDescActivity card = Robolectric.buildActivity(NewCardDescActivity.class,
                    new Intent().putExtra("id", "g001").putExtra("areaCode", "330104")).setup().get();
            waitFor(() -> "网络错误,请重试!".equals(ShadowToast.getTextOfLatestToast()));
            card.findViewById(R.id.button).performClick();
            assertNull(shadowOf(card).getNextStartedActivity());
        });

        // With goods_detail removed from g003's goods record, the detail screen still opens and
        // shows the ¥45.00 price.
        TestSupport.without("goods", "goods_id", "g003", "goods_detail", () -> {
            NewCardDescActivity card = cardPage("g003");
            card.findViewById(R.id.tv_desc).performClick();
            NewCardDetailActivity page = next(card);
            assertEquals("¥45.00", text(page, R.id.tv_desc_price));
        });
    }

    @Test
    public void aToppedUpWalletCanBeUsedOnReturn() {
        signIn("13300000009", "0");
        NewCardDescActivity card = cardPage("g001");
        card.findViewById(R.id.button).performClick();
        // The pay screen is built through a controller from the intent the card page started, so
        // that pause() and resume() can be driven on it later.
        ActivityController<NewGoodPayActivity> controller =
                Robolectric.buildActivity(NewGoodPayActivity.class, shadowOf(card).getNextStartedActivity()).setup();
        TestSupport.settle();
        // The balance is raised only on the server, after the pay screen has loaded with 0. The
        // 98.00 deduction for one g001 card can appear only if resuming loads the balance again.
        server().userByMobile("13300000009").addProperty("balance", 20000);
        controller.pause().resume();
        TestSupport.settle();
        controller.get().findViewById(R.id.switchView).performClick();
        assertEquals(", 本次抵扣98.00元", text(controller.get(), R.id.tv_text2));
    }

    @Test
    public void aCardOrderWithoutALabelShowsNoneInARecycledRow() {
        // Gson accepts these single-quoted values and unquoted keys because fromJson parses
        // leniently. Both are card orders (order_type '2'), with statuses 4 and 1.
        OrderInfo unused = new Gson().fromJson("{order_type:'2',order_status:4,goods_name:'单人午餐'}", OrderInfo.class);
        OrderInfo paid = new Gson().fromJson("{order_type:'2',order_status:1,goods_name:'单人午餐'}", OrderInfo.class);
        NewOrderAdapter adapter = new NewOrderAdapter(Robolectric.buildActivity(CardListActivity.class).setup().get(),
                new ArrayList<>(Arrays.asList(unused, paid)));
        // One holder is bound to position 0 and then to 1, the way a RecyclerView reuses rows.
        // Status 4 sets a label, and status 1 must clear it to "" instead of keeping the old
        // label.
        NewOrderAdapter.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(row, 0);
        assertEquals("未使用", text(((RecyclerView.ViewHolder) row).itemView, R.id.tv_status));
        adapter.onBindViewHolder(row, 1);
        assertEquals("", text(((RecyclerView.ViewHolder) row).itemView, R.id.tv_status));
    }
}
