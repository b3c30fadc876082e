/*
 * Plain stand-in for JMessage (cn.jpush.im.android.api), an IM service that cannot be had here:
 * register keeps a user and password, login checks them; both answer through the callback
 * (0 ok, another code with a message otherwise).
 */
package cn.jpush.im.android.api;

import android.content.Context;

import cn.jpush.im.api.BasicCallback;

import java.util.HashMap;
import java.util.Map;

public class JMessageClient {
    private static final Map<String, String> users = new HashMap<>();

    public static void init(Context context) {
    }

    public static void register(String user, String password, BasicCallback callback) {
        if (users.containsKey(user)) {
            callback.gotResult(898001, "user exist");
        } else {
            users.put(user, password);
            callback.gotResult(0, "");
        }
    }

    public static void login(String user, String password, BasicCallback callback) {
        if (password != null && password.equals(users.get(user))) {
            callback.gotResult(0, "");
        } else {
            callback.gotResult(801003, "login failed");
        }
    }
}
