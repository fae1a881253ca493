/*
 * Serializable holder of one value, the deposit order id of a recharge result, with a plain getter
 * and setter.
 */
package com.valvavia.sdk.plugin.android.pay.model;

import java.io.Serializable;

/**
 * 充值结果模型
 */
public class BillPayResult implements Serializable {

    private String depositOrderId;

    public String getDepositOrderId() {
        return depositOrderId;
    }

    public void setDepositOrderId(String depositOrderId) {
        this.depositOrderId = depositOrderId;
    }
}
