package com.valvavia.sdk.plugin.android.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.valvavia.dl.dynamicload.STDLBasePluginActivity;
import com.valvavia.dl.dynamicload.internal.STDLIntent;
import com.valvavia.dl.dynamicload.internal.STDLPluginManager;
import com.valvavia.sdk.plugin.android.base.manager.SharePreferenceManager;
import com.valvavia.sdk.plugin.android.base.widget.BaseView;
import com.valvavia.sdk.plugin.android.base.widget.progress.STProgressDialog;
import com.valvavia.sdk.plugin.android.base.widget.toast.STToast;
import com.valvavia.sdk.plugin.android.user.manager.UserManager;
import com.valvavia.sdk.plugin.android.user.model.User;
import com.valvavia.sdk.plugin.yilewan.R;

/**
 * Base of every plug-in screen. The screen's content is a BaseView; navigation opens other
 * plug-in screens through the framework, results go to the hosting activity, and the lifecycle
 * (resume, destroy, back, activity results) is handed on to the content view.
 */
public class BaseActivity extends STDLBasePluginActivity {

	/** Extras handed between screens are stored under this key. */
	private static final String INTENT_EXTRAS_KEY = "com.valvavia.sdk.plugin.data";

	protected BaseView contentView;

	private STProgressDialog progressDialog;

	public String getIntentExtrasKey() {
		return INTENT_EXTRAS_KEY;
	}

	public void setAnim() {
		that.overridePendingTransition(R.anim.window_in, R.anim.window_out);
	}

	/**
	 * Opens a plug-in screen named by the intent's class, or hands a system intent (a browser
	 * address, say) to the system.
	 */
	public void startActivity(STDLIntent intent) {
		STDLPluginManager.getInstance(that).startPluginActivity(that, intent);
	}

	public void startActivity(Class<?> clazz) {
		startActivity(new STDLIntent(getPackageName(), clazz));
	}

	public void startActivity(Bundle bundle, Class<?> clazz) {
		STDLIntent intent = new STDLIntent(getPackageName(), clazz);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}

	public void startActivityForResult(Class<?> clazz, int requestCode) {
		startActivityForResult(null, clazz, requestCode);
	}

	public void startActivityForResult(Bundle bundle, Class<?> clazz, int requestCode) {
		STDLIntent intent = new STDLIntent(getPackageName(), clazz);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		STDLPluginManager.getInstance(that).startPluginActivityForResult(that, intent, requestCode);
	}

	/** Sets the result the hosting activity returns to whoever opened it. */
	public void setPluginResult(int resultCode) {
		that.setResult(resultCode);
	}

	public void setPluginResult(int resultCode, Intent data) {
		that.setResult(resultCode, data);
	}

	public void showToast(String msg) {
		STToast.show(that, msg);
	}

	public void showProgres() {
		progressDialog = STProgressDialog.show(that, false);
	}

	public void dismissProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	/**
	 * The stored user. Named apart from Context.getUser(), the system's user handle.
	 */
	public User getStoredUser() {
		return UserManager.getInstance(that).getUser();
	}

	public void setUser(User user) {
		if (user != null && !TextUtils.isEmpty(user.getUid())) {
			SharePreferenceManager.getInstance(that).setUserId(user.getUid());
		}
		UserManager.getInstance(that).setUser(user);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (contentView != null) {
			contentView.onResume();
		}
	}

	@Override
	public void onBackPressed() {
		if (contentView != null) {
			contentView.onBack();
		}
		super.onBackPressed();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (contentView != null) {
			contentView.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onDestroy() {
		dismissProgress();
		if (contentView != null) {
			contentView.onDestroy();
		}
		super.onDestroy();
	}
}
