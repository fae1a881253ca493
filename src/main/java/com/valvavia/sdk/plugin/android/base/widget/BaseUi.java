/*
 * Contract for plugin screen views, covering lifecycle, visibility, the current user, cache,
 * presenter binding, toasts and progress dialogs, navigation, results and the intent extras key.
 * BaseView implements all of it by delegating to an attached BaseActivity and to shared managers,
 * so callers can drive a screen without knowing its concrete view class.
 */
package com.valvavia.sdk.plugin.android.base.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.valvavia.sdk.plugin.android.base.presenter.BasePresenter;
import com.valvavia.sdk.plugin.android.base.util.CacheManager;
import com.valvavia.sdk.plugin.android.base.widget.progress.STProgressDialogWithTimer;
import com.valvavia.sdk.plugin.android.user.model.User;

public interface  BaseUi {

    void onDestroy();

    void setVisible(int visible);


    void setUser(User user);

    User getUser();


    CacheManager getCacheManager();


    void setPresenter(BasePresenter presenter);
    
    
    void showToast(String msg);
    
    void showTip(String msg);
    
    void showProgres();
    
    void showProgres(String msg);
    
    /**
     * Progress variant with a countdown; its listener type comes from STProgressDialogWithTimer.
     */
    void showProgress(String msg, int timer,
		STProgressDialogWithTimer.OnTimerListener timerListener);
    
    void dismissProgress();
    
    
    void startActivity(Class<?> clazz);
    
    void startActivity(Bundle bundle, Class<?> clazz);
    
    void startActivityForResult(Class<?> clazz, int requestCode);
    
    void startActivityForResult(Bundle bundle, Class<?> clazz, int requestCode);
    
    /**
     * Result calls set the result of the hosting activity; BaseView does this through
     * setPluginResult.
     */
    void setResult(int resultCode);
    
    void setResult(int resultCode, Intent data);
    	
    void finish();
    
    String getIntentExtrasKey();

    public Context getAppContext();


    public void onActivityResult(int requestCode, int resultCode, Intent data);
    
}
