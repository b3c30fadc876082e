package cn.fenmerix.fly.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Lets through only amounts of money: digits with at most two decimals.
 */
public class MoneyValueFilter implements InputFilter {
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        return result.matches("\\d*(\\.\\d{0,2})?") ? null : "";
    }
}
