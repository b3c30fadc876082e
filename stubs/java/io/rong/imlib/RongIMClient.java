/*
 * Plain stand-in for RongCloud IM's client, a service that cannot be had here: it keeps the
 * receive listener the app registers and the token it connects with, and delivers no message by
 * itself; a message arrives when the listener's onReceived is called.
 */
package io.rong.imlib;

import io.rong.imlib.model.Message;

public class RongIMClient {
    private static OnReceiveMessageListener receiveMessageListener;
    private static String token;

    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveMessageListener = listener;
    }

    public static void connect(String token) {
        RongIMClient.token = token;
    }
}
