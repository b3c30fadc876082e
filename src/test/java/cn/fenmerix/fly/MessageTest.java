/*
 * Covers the message centre list and the IM listener that turns a system message into a
 * notification. The list tests create a payment with TestSupport.bill so a payment message sits
 * above the welcome message, then open each row and check the screen it starts. The paging test
 * lowers the page size to one and pages through. The notification test reads static fields of
 * RongIMClient by reflection: it first waits for the token MainActivity connects with, then feeds
 * messages straight to the registered receive listener and inspects the posted notification.
 */
package cn.fenmerix.fly;

import static cn.fenmerix.fly.TestSupport.next;
import static cn.fenmerix.fly.TestSupport.server;
import static cn.fenmerix.fly.TestSupport.signIn;
import static cn.fenmerix.fly.TestSupport.text;
import static cn.fenmerix.fly.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.fenmerix.fly.activity.my.MessageActivity;
import cn.fenmerix.fly.activity.my.MessageDescActivity;
import cn.fenmerix.fly.activity.order.OrderDescActivity;

import com.google.gson.JsonObject;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import org.robolectric.android.controller.ActivityController;

/**
 * The message centre, a system message becoming a notification.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {

    @Rule
    public final TestRule backend = TestSupport.backend();

    @Test
    public void theMessagesOpenTheirOrderOrTheirText() {
        signIn("12900000001", "100.00");
        // A bill of 20 adds a payment message, which the list puts at position 1 above the welcome
        // message at position 2.
        TestSupport.bill(20);
        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class).setup().get();
        RecyclerView list = (RecyclerView) messages.findViewById(R.id.recyclerView);
        // Waiting for position 2 means both message rows are laid out.
        waitFor(() -> list.getAdapter() != null && list.getLayoutManager().findViewByPosition(2) != null);
        View order = list.getLayoutManager().findViewByPosition(1);
        assertEquals("支付成功", text(order, R.id.tv_title));
        assertEquals("您在西溪火锅消费20.00元", text(order, R.id.tv_message));

        order.performClick();
        OrderDescActivity desc = next(messages);
        // The message behind the row is found by its title and by a remark equal to the order id
        // the detail screen received.
        JsonObject message = server().messages.stream().filter(m -> "支付成功".equals(m.get("title").getAsString())
                && desc.getIntent().getStringExtra("id").equals(m.get("remark").getAsString())).findFirst().get();
        // Opening the order marks the message read on the server, which can land after the screen
        // starts, hence the wait.
        waitFor(() -> message.get("is_read").getAsInt() == 1);
        waitFor(() -> "-20.00".equals(text(desc, R.id.tv_price)));

        list.getLayoutManager().findViewByPosition(2).performClick();
        MessageDescActivity welcome = next(messages);
        assertEquals("欢迎加入FLY", text(welcome, R.id.tv_title));
        assertEquals("欢迎使用FLY，发现身边的好店。", text(welcome, R.id.tv_message));
    }

    @Test
    public void aSystemMessageBecomesANotificationOfItsOrder() throws Exception {
        signIn("12900000002", "0");
        Robolectric.buildActivity(MainActivity.class).setup();
        // The token field is set asynchronously by MainActivity's connection to IM, hence the
        // polling; it must equal the user's imToken on the server.
        Field token = RongIMClient.class.getDeclaredField("token");
        token.setAccessible(true);
        waitFor(() -> {
            try {
                return token.get(null) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        assertEquals(server().userByMobile("12900000002").get("imToken").getAsString(), token.get(null));

        Field listener = RongIMClient.class.getDeclaredField("receiveMessageListener");
        listener.setAccessible(true);
        // The text content is JSON: title becomes the notification title, and remark becomes the
        // order id the notification opens.
        String extra = "{\"chat_id\":\"c9\",\"message_type\":\"1\",\"remark\":\"20261217009\",\"user_type\":\"\","
                + "\"title\":\"退款成功\",\"message\":\"您的退款已到账\",\"reg_time\":\"2026-12-17 10:00:00\"}";
        boolean shown = ((RongIMClient.OnReceiveMessageListener) listener.get(null))
                .onReceived(new Message(Conversation.ConversationType.SYSTEM, new TextMessage(extra)), 0);
        assertTrue(shown);
        // Content that is not a text message shows nothing, so the listener returns false.
        assertFalse(((RongIMClient.OnReceiveMessageListener) listener.get(null))
                .onReceived(new Message(Conversation.ConversationType.SYSTEM, new MessageContent() { }), 0));
        NotificationManager manager = (NotificationManager) MyApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is posted under id 1003, and its pending intent opens OrderDescActivity
        // with id set to the remark.
        Notification notification = shadowOf(manager).getNotification(1003);
        assertNotNull(notification);
        assertEquals("退款成功", shadowOf(notification).getContentTitle().toString());
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(OrderDescActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("20261217009", open.getStringExtra("id"));
    }

    @Test
    public void theMessagesPageOneAtATimeAndComeBackToTheFirstPage() {
        signIn("12900000003", "100.00");
        TestSupport.bill(20);
        // Built with one row per page, so the two messages take two pages of histrMsg while the
        // activity's page field is tracked.
        ActivityController<MessageActivity> controller = TestSupport.onePerPage(MessageActivity.class);
        XRecyclerView list = (XRecyclerView) controller.get().findViewById(R.id.recyclerView);
        TestSupport.pageThrough(list, () -> controller.get().page, "histrMsg", 2);
        // Resuming reloads from the first page; the count of 3 is the one-row size, so the second
        // page's row is gone.
        controller.pause().resume();
        TestSupport.settle();
        assertEquals(3, list.getAdapter().getItemCount());
    }
}
