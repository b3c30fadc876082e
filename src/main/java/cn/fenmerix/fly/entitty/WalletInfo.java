/*
 * Holds one wallet movement as parsed from a reply: an int type code with its display text, and
 * the amount and time as strings. It has no setters.
 */
package cn.fenmerix.fly.entitty;

import cn.fenmerix.fly.base.BaseEntity;

/**
 * A wallet movement; cash_type 1 gift, 2 spending, 3 withdrawal, 4 income.
 */
public class WalletInfo extends BaseEntity {
    private int cash_type;
    private String cash_type_val;
    private String cash_sum;
    private String reg_time;

    public int getCash_type() {
        return cash_type;
    }

    public String getCash_type_val() {
        return cash_type_val;
    }

    public String getCash_sum() {
        return cash_sum;
    }

    public String getReg_time() {
        return reg_time;
    }
}
