/*
 * Plain stand-in for JMessage's BasicCallback (cn.jpush.im.api), see JMessageClient.
 */
package cn.jpush.im.api;

public abstract class BasicCallback {
    public abstract void gotResult(int responseCode, String responseMessage);
}
