/*
 * Presenter contract inheriting IntentCode and declaring a single onDestory callback.
 */
package com.valvavia.sdk.plugin.android.base.presenter;

import com.valvavia.sdk.plugin.android.base.commen.IntentCode;

public interface BasePresenter extends IntentCode {
    void onDestory();
}
