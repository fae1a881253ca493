package com.valvavia.sdk.plugin.android.base.commen;

/**
 * Super-interface of BasePresenter. No member of it is used.
 */
public interface IntentCode {
}
