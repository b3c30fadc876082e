/*
 * Turns incoming system-conversation text messages into a status-bar notification. The message's
 * JSON extra is parsed into a MessageInfo, and tapping the notification opens the order detail
 * screen with the remark as "id" and the user type. It returns true only after the notification is
 * posted, and false for other conversation types or on any failure.
 */
package cn.fenmerix.fly;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import cn.fenmerix.fly.activity.order.OrderDescActivity;
import cn.fenmerix.fly.entitty.MessageInfo;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

public class MyReceiveMessageListener implements RongIMClient.OnReceiveMessageListener {
    @Override
    public boolean onReceived(Message message, int i) {
        // Other conversation types skip straight to return false.
        if(message.getConversationType() == Conversation.ConversationType.SYSTEM) {
            try {
                // Non-text content throws ClassCastException here, which the catch below absorbs.
                TextMessage msg = (TextMessage) message.getContent();
                String extra = msg.getExtra();
                Gson gson = new GsonBuilder()
                        .setDateFormat("yyyy-MM-dd HH:mm:ss")
                        .create();
                // A null extra makes fromJson return null, so getRemark throws and the catch
                // handles it.
                MessageInfo messageInfo = gson.fromJson(extra,MessageInfo.class);
                Intent intentOrder = new Intent(MyApplication.getInstance(), OrderDescActivity.class);
                intentOrder.putExtra("id",messageInfo.getRemark());
                intentOrder.putExtra("user_type",messageInfo.getUser_type());
                // The activity is started from the application context, not an activity, so it
                // needs a new task.
                intentOrder.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Request code 0 with FLAG_UPDATE_CURRENT means every notification shares one
                // PendingIntent, and its extras are replaced by the latest message.
                PendingIntent pendingIntent = PendingIntent.getActivity(MyApplication.getInstance(), 0, intentOrder, PendingIntent.FLAG_UPDATE_CURRENT);
                //创建通知管理
                NotificationManager notifyManager = (NotificationManager) MyApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
                NotificationCompat.Builder builder = new NotificationCompat.Builder(MyApplication.getInstance());
                builder.setTicker(messageInfo.getTitle());
                builder.setContentTitle(messageInfo.getTitle()).setContentText(messageInfo.getMessage()).setSmallIcon(R.mipmap.logo);
                builder.setDefaults(Notification.DEFAULT_SOUND);
                builder.setContentIntent(pendingIntent);
                builder.setAutoCancel(true);
                // The fixed id 1003 makes each new notification replace the previous one instead
                // of stacking.
                notifyManager.notify(1003,builder.build());
                return true;
            }catch (Exception e){
                // The failure is only logged, so the message falls through to return false.
                e.printStackTrace();
            }
        }
        return false;
    }
}
