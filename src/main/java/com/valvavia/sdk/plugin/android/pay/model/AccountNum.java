/*
 * Gson model for the balance payload: the JSON field account_num maps to accountNum as text, which
 * the caller parses into a double.
 */
package com.valvavia.sdk.plugin.android.pay.model;

import com.google.gson.annotations.SerializedName;

/**
 * 余额信息
 */
public class AccountNum {

    @SerializedName("account_num")
    private String accountNum;

    public String getAccountNum() {
        return accountNum;
    }

    public void setAccountNum(String accountNum) {
        this.accountNum = accountNum;
    }
}
