package cn.fenmerix.fly.utils;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.util.Calendar;

public class FUtil {

    /**
     * Lower-case hex MD5 of the UTF-8 text.
     */
    public static String MD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Whether a shop is open now. openingWeek lists its days, 1 Monday to 7 Sunday, comma
     * separated ("" means every day); the hours are "HH:mm", the end included. An end before the
     * start runs past midnight; equal times, or hours that cannot be read, mean closed.
     */
    public static boolean isPay(String openingWeek, String hourStart, String hourEnd) {
        Calendar now = Calendar.getInstance();
        int day = (now.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
        if (!TextUtils.isEmpty(openingWeek) && !("," + openingWeek.replace(" ", "") + ",").contains("," + day + ",")) {
            return false;
        }
        int start = minutes(hourStart);
        int end = minutes(hourEnd);
        int minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        if (start < 0 || end < 0 || start == end) {
            return false;
        }
        return start < end ? minute >= start && minute <= end : minute >= start || minute <= end;
    }

    private static int minutes(String hour) {
        try {
            String[] parts = hour.trim().split(":");
            return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
        } catch (Exception e) {
            return -1;
        }
    }
}
