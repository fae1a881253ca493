/*
 * Base screen view for the plugin, built on BaseLinearLayout and implementing BaseUi. Navigation,
 * result and finish calls go to a BaseActivity attached with setBaseActivity, and until one is
 * attached they do nothing. Progress dialogs are tracked in one field, toasts go through STToast,
 * user data flows to UserManager and SharePreferenceManager, and onDestroy forwards to the
 * attached presenter. The title and back-button helpers look up the head view by id and skip
 * silently when the layout lacks it.
 */
package com.valvavia.sdk.plugin.android.base.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.accessibility.AccessibilityEvent;

import com.google.gson.Gson;
import com.valvavia.dl.dynamicload.internal.STDLIntent;
import com.valvavia.sdk.plugin.android.base.activity.BaseActivity;
import com.valvavia.sdk.plugin.android.base.manager.SharePreferenceManager;
import com.valvavia.sdk.plugin.android.base.presenter.BasePresenter;
import com.valvavia.sdk.plugin.android.base.util.CacheManager;
import com.valvavia.sdk.plugin.android.base.widget.head.LoginHeadView;
import com.valvavia.sdk.plugin.android.base.widget.progress.STProgressDialog;
import com.valvavia.sdk.plugin.android.base.widget.progress.STProgressDialogWithTimer;
import com.valvavia.sdk.plugin.android.base.widget.toast.STToast;
import com.valvavia.sdk.plugin.android.logger.Logger;
import com.valvavia.sdk.plugin.android.user.manager.UserManager;
import com.valvavia.sdk.plugin.android.user.model.User;
import com.valvavia.sdk.plugin.yilewan.R;

public abstract class BaseView extends BaseLinearLayout implements BaseUi{
	private final String TAG = "BaseView";

	/**
	 * Holds only the dialog from the latest showProgres or showProgress call; each new call
	 * replaces the reference, so dismissProgress reaches only that dialog.
	 */
	protected STProgressDialog progressDialog;
	
	/**
	 * Set by setPresenter and notified in onDestroy; it is still null while the constructor runs
	 * init.
	 */
	protected BasePresenter mPresenter;
	
	/**
	 * Host activity; null until setBaseActivity is called, and each delegating method checks it
	 * first.
	 */
	protected BaseActivity mBaseActvity;
	
	
	
    public BaseView(Context context) {
        super(context);
    }


    public BaseView(Context context, AttributeSet attr) {
        super(context, attr);
    }
    

	public BaseView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	

	@Override
	public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
		super.onInitializeAccessibilityEvent(event);
	}
	
	public void showToast(String msg){	
		STToast.show(getContext(), msg);
	}

	public void setBaseActivity(BaseActivity baseActivity) {
		this.mBaseActvity = baseActivity;
	}

	@Override
	public void showTip(String msg) {
		// Tips are shown as toasts here.
		showToast(msg);
	}


	public void showProgres() {
		progressDialog = STProgressDialog.show(getContext(), false);
	}

	
	public void showProgres(String msg) {
		progressDialog = STProgressDialog.show(getContext(), false, msg, null);
	}
	
	public void showProgress(String msg, int timer,
			STProgressDialogWithTimer.OnTimerListener timerListener) {
		progressDialog = STProgressDialog.show(getContext(), false, timer, timerListener, msg, null);
	}
	
	public void dismissProgress() {
		// The field is null before any dialog is shown, so an early dismiss does nothing; the
		// reference is kept after dismiss.
		if(progressDialog != null){
			progressDialog.dismiss();
		}
	}
	
	/**
	 * Not part of BaseUi; routes STDLIntent launches through the host activity.
	 */
	public void startActivity(STDLIntent intent){
		if(null != mBaseActvity){
			mBaseActvity.startActivity(intent);
		}
	}
	
	@Override
	public void startActivity(Class<?> clazz){
		if(null != mBaseActvity){
			mBaseActvity.startActivity(clazz);
		}
	}

	@Override
	public void startActivity(Bundle bundle, Class<?> clazz) {
		if(null != mBaseActvity){
			mBaseActvity.startActivity(bundle, clazz);
		}
	}


	@Override
	public void startActivityForResult(Class<?> clazz, int requestCode) {
		if (null != mBaseActvity) {
			mBaseActvity.startActivityForResult(clazz, requestCode);
		}
	}


	@Override
	public void startActivityForResult(Bundle bundle, Class<?> clazz,
			int requestCode) {
		if(null != mBaseActvity){
			mBaseActvity.startActivityForResult(bundle, clazz, requestCode);
		}	
	}
    
    @Override
    public void setResult(int resultCode){
		if(null != mBaseActvity){
			// Routed to the host's setPluginResult rather than to Activity.setResult.
			mBaseActvity.setPluginResult(resultCode);
		}
    }
    
    
    @Override
    public void setResult(int resultCode, Intent data){
		if(null != mBaseActvity){
			mBaseActvity.setPluginResult(resultCode, data);
		}
    }


	@Override
	public void finish() {
		if(null != mBaseActvity){
			Logger.t(TAG).i("finish");
			mBaseActvity.finish();
		}
	}


	@Override
	public void setPresenter(BasePresenter presenter) {
		this.mPresenter = presenter;
	}
	
	@Override
	public String getIntentExtrasKey() {
		// Without a host, the fixed key is returned, so callers always get a non-null key.
		if(null != mBaseActvity){
			return mBaseActvity.getIntentExtrasKey();
		}else{
			return "com.valvavia.sdk.plugin.data";
		}
		
	}

    public void setTitle(String text) {
		Logger.t(TAG).i("setTitle1111:%s", text);
        // Returns early when the inflated layout has no dy_head_view.
        LoginHeadView headView = findViewById(R.id.dy_head_view);
		Logger.t(TAG).i("setTitle22222:%s", text);
        if (headView == null) {
			Logger.t(TAG).i("setTitle33333:%s", text);
            return;
        }
		Logger.t(TAG).i("setTitle44444:%s", text);
        headView.setTitle(text);
    }

	public LoginHeadView getHeadView() {
		// Returns null when the layout has no dy_head_view.
		return findViewById(R.id.dy_head_view);
	}
    
    @Override
    public void onBack() {
    	super.onBack();
    }
    
    public void setBackBtnVisible(int visible) {
    	// Does nothing when there is no head view.
    	LoginHeadView headView = findViewById(R.id.dy_head_view);
        if (headView != null) {
        	headView.setBackVisible(visible);
        }
	}
    
    
    public CacheManager getCacheManager(){
    	// Looks up the cache by this view's context on each call.
    	return CacheManager.get(getContext());
    }

	@Override
	public void onDestroy() {
		if(mPresenter != null){
			// Forwards to the presenter's onDestory; the progress dialog is not dismissed here.
			mPresenter.onDestory();
		}
	}
	
	@Override
	public void setVisible(int visible){
		setVisibility(visible);
	}


	@Override
	public void setUser(User user) {
		Logger.t(TAG).i("设置用户信息");
		if (user != null) {
			Logger.t(TAG).i(new Gson().toJson(user));
		}
		// The uid is saved only for a non-null user with a non-empty uid, so a null user leaves
		// the stored uid in place, where getBaseDeviceInfo still reads it. The user, null or not,
		// is always handed to UserManager.
		if (user != null && !TextUtils.isEmpty(user.getUid())) {
			SharePreferenceManager.getInstance(getAppContext()).setUserId(user.getUid());
		}
		UserManager.getInstance(getContext()).setUser(user);
	}
	
	@Override
	public User getUser() {
		// Read from the UserManager singleton rather than from this view.
		return UserManager.getInstance(getContext()).getUser();
	}


	/**
	 * Empty by default, for subclasses to override.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public Context getAppContext() {
		// Returns the view's own context, which is not necessarily the application context.
		return getContext();
	}

	/**
	 * Only logs; subclasses can override it.
	 */
	public void onResume(){
		Logger.t(TAG).i("onResume");
	}
	
}
