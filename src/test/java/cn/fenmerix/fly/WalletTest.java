/*
 * Robolectric tests of the wallet screen: its balance, withdrawals and their limits, the history
 * filter, choosing among saved withdrawal accounts and paging the history. addAccount runs the
 * wallet's first withdrawal, which goes through the account screen before TxActivity; withdraw
 * then only types an amount and taps, leaving each test to wait for the outcome. Results are
 * checked on the screens and on server() through balance and ledger. Each test signs in its own
 * mobile number, and the second argument is the balance the wallet is then expected to show.
 */
package cn.fenmerix.fly;

import static cn.fenmerix.fly.TestSupport.balance;
import static cn.fenmerix.fly.TestSupport.next;
import static cn.fenmerix.fly.TestSupport.server;
import static cn.fenmerix.fly.TestSupport.signIn;
import static cn.fenmerix.fly.TestSupport.text;
import static cn.fenmerix.fly.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import cn.fenmerix.fly.activity.my.AccountListActivity;
import cn.fenmerix.fly.activity.my.InputOkActivity;
import cn.fenmerix.fly.activity.my.TxActivity;
import cn.fenmerix.fly.activity.my.UserSetActivity;
import cn.fenmerix.fly.activity.order.WalletActivity;

import com.google.gson.JsonObject;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.android.controller.ActivityController;

/**
 * The wallet and its history, withdrawing, the withdrawal accounts.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    /**
     * Each test and its sign-in run under the rule from TestSupport.backend().
     */
    @Rule
    public final TestRule backend = TestSupport.backend();

    /** Adds an Alipay account through the account screen, as the wallet's first withdrawal does. */
    private static TxActivity addAccount(WalletActivity wallet) {
        // On a wallet with no account yet, tapping withdraw opens UserSetActivity, which the wait
        // and next() pick up.
        wallet.findViewById(R.id.tv_tixian).performClick();
        waitFor(() -> shadowOf(wallet).peekNextStartedActivity() != null);
        UserSetActivity account = next(wallet);
        account.findViewById(R.id.button).performClick();
        // Saving with the fields still empty must be refused with 请输入账号 before any account is
        // typed in.
        waitFor(() -> "请输入账号".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) account.findViewById(R.id.et_zh)).setText("fly@alipay.example");
        ((EditText) account.findViewById(R.id.et_userName)).setText("张三");
        account.findViewById(R.id.button).performClick();
        // A successful save opens TxActivity; the helper returns only once tv_price is filled, so
        // callers can withdraw at once.
        waitFor(() -> shadowOf(account).peekNextStartedActivity() != null);
        TxActivity tx = next(account);
        waitFor(() -> text(tx, R.id.tv_price).length() > 0);
        return tx;
    }

    private static void withdraw(TxActivity tx, String amount) {
        ((EditText) tx.findViewById(R.id.et_price)).setText(amount);
        // No wait here: each caller waits for a toast, a new activity or a balance change.
        tx.findViewById(R.id.button).performClick();
    }

    @Test
    public void withdrawingNeedsAnAccountAndDebitsTheWallet() {
        signIn("13000000001", "150.00");
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        waitFor(() -> "150.00".equals(text(wallet, R.id.tv_price)));
        TxActivity tx = addAccount(wallet);
        assertEquals("fly@alipay.example", text(tx, R.id.tv_user));

        withdraw(tx, "99.99");
        // 99.99 is below the 100 minimum and 150.01 is above the 150.00 balance, so each must be
        // refused with its own toast.
        waitFor(() -> "提现最低额度为100云币!".equals(ShadowToast.getTextOfLatestToast()));
        withdraw(tx, "150.01");
        waitFor(() -> "余额不够了!".equals(ShadowToast.getTextOfLatestToast()));
        // 120 passes both checks: 150.00 − 120 leaves "30.00" on the server, and ledger row 0
        // records cash_sum "120.00" with cash_type 3.
        withdraw(tx, "120");
        waitFor(() -> shadowOf(tx).peekNextStartedActivity() != null);
        InputOkActivity ok = next(tx);
        assertEquals("提现将在7个工作日内到账", text(ok, R.id.text));
        assertEquals("30.00", balance("13000000001"));
        JsonObject row = server().ledger.get(0);
        assertEquals(3, row.get("cash_type").getAsInt());
        assertEquals("120.00", row.get("cash_sum").getAsString());
    }

    @Test
    public void theHistoryIsFilteredByType() {
        signIn("13000000002", "300.00");
        WalletActivity first = Robolectric.buildActivity(WalletActivity.class).setup().get();
        TxActivity tx = addAccount(first);
        withdraw(tx, "100");
        // After withdrawing 100 from 300.00 the balance must reach "200.00" before bill(50) is
        // added and a fresh wallet is opened to read the history.
        waitFor(() -> "200.00".equals(balance("13000000002")));
        TestSupport.bill(50);

        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        RecyclerView history = (RecyclerView) wallet.findViewById(R.id.recyclerView);
        waitFor(() -> history.getAdapter() != null && history.getAdapter().getItemCount() == 4);
        // Opening the filter and picking img4 must narrow the history from 4 items to 3 and show
        // 提现 as the filter label; the row at position 1 is the −100.00 withdrawal.
        wallet.findViewById(R.id.tv_sx).performClick();
        wallet.findViewById(R.id.img4).performClick();
        waitFor(() -> history.getAdapter().getItemCount() == 3);
        waitFor(() -> history.getLayoutManager().findViewByPosition(1) != null);
        assertEquals("提现", ((TextView) history.getLayoutManager().findViewByPosition(1).findViewById(R.id.tv_type)).getText().toString());
        assertEquals("-100.00", ((TextView) history.getLayoutManager().findViewByPosition(1).findViewById(R.id.tv_peice)).getText().toString());
        assertEquals("提现", text(wallet, R.id.tv_sx));
    }

    @Test
    public void theAccountListReturnsTheChosenAccount() {
        signIn("13000000003", "300.00");
        TxActivity tx = addAccount(Robolectric.buildActivity(WalletActivity.class).setup().get());
        tx.findViewById(R.id.tv_user).performClick();
        // Robolectric does not start the account list itself, so it is built from the same intent
        // TxActivity asked for.
        Intent pick = shadowOf(tx).getNextStartedActivity();
        AccountListActivity list = Robolectric.buildActivity(AccountListActivity.class, pick).setup().get();
        RecyclerView accounts = (RecyclerView) list.findViewById(R.id.recyclerView);
        waitFor(() -> accounts.getAdapter() != null && accounts.getLayoutManager().findViewByPosition(1) != null);
        accounts.getLayoutManager().findViewByPosition(1).performClick();
        // Picking the row at position 1 must finish with result code 200, and passing that result
        // back to TxActivity must show the chosen account.
        assertEquals(200, shadowOf(list).getResultCode());
        shadowOf(tx).receiveResult(pick, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertEquals("fly@alipay.example", text(tx, R.id.tv_user));
    }

    @Test
    public void theHistoryPagesOneAtATime() {
        signIn("13000000004", "100.00");
        TestSupport.bill(10);
        TestSupport.bill(20);
        ActivityController<WalletActivity> controller = Robolectric.buildActivity(WalletActivity.class);
        WalletActivity wallet = controller.get();
        // pageSize is set between get() and setup(), before any lifecycle method runs, so the
        // screen's history loads use pages of one entry.
        wallet.pageSize = 1;
        controller.setup();
        TestSupport.settle();
        // With two bills and pages of one, the history is paged through by reading wallet.page,
        // with "history" and 2 passed to TestSupport.pageThrough.
        TestSupport.pageThrough((XRecyclerView) wallet.findViewById(R.id.recyclerView), () -> wallet.page, "history", 2);
    }
}
