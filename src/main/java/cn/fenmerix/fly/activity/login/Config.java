/*
 * Holds two static, reassignable strings: a license ID and a license file name.
 */
package cn.fenmerix.fly.activity.login;

public class Config {

    public static String licenseID = "YOUR_LICENSE_ID";
    public static String licenseFileName = "idl-license.face-android";

}
