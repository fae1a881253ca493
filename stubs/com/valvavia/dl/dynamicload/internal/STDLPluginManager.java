package com.valvavia.dl.dynamicload.internal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the dynamic-load framework's plug-in manager, through which the game and the
 * plug-in open plug-in screens. Here the plug-in is loaded with the app, so a plug-in screen is
 * started as an ordinary Activity of this package.
 */
public class STDLPluginManager {

	private static STDLPluginManager sInstance;

	private final Context mContext;

	private STDLPluginManager(Context context) {
		mContext = context.getApplicationContext();
	}

	public static synchronized STDLPluginManager getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new STDLPluginManager(context);
		}
		return sInstance;
	}

	public void startPluginActivity(Context context, STDLIntent intent) {
		forApp(intent);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	public void startPluginActivityForResult(Activity activity, STDLIntent intent, int requestCode) {
		forApp(intent);
		activity.startActivityForResult(intent, requestCode);
	}

	/** A plug-in class named under the game's package is found in this app. */
	private void forApp(STDLIntent intent) {
		if (intent.getComponent() != null) {
			intent.setClassName(mContext.getPackageName(), intent.getComponent().getClassName());
		}
	}
}
