/*
 * Holds one withdrawal account as parsed from a reply. chooce is the only field with a setter, so
 * it can be changed after parsing to mark a selection.
 */
package cn.fenmerix.fly.entitty;

import cn.fenmerix.fly.base.BaseEntity;

/**
 * A withdrawal account. chooce marks the one chosen in the account list.
 */
public class AccountInfo extends BaseEntity {
    private String id;
    private String alipay_account;
    private String alipay_username;
    private boolean chooce;

    public String getId() {
        return id;
    }

    public String getAlipay_account() {
        return alipay_account;
    }

    public String getAlipay_username() {
        return alipay_username;
    }

    public boolean isChooce() {
        return chooce;
    }

    public void setChooce(boolean chooce) {
        this.chooce = chooce;
    }
}
