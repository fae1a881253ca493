package com.valvavia.dl.dynamicload;

import android.app.Activity;
import android.content.ComponentName;

import com.valvavia.dl.dynamicload.internal.STDLIntent;

/**
 * Stand-in for the dynamic-load framework's plug-in base activity. In the framework {@code that}
 * is the proxy activity hosting the plug-in; here the plug-in screen is itself the Activity, so
 * {@code that} is this activity.
 */
public class STDLBasePluginActivity extends STDLProxyActivity {

	protected Activity that = this;

	public ComponentName startPluginService(STDLIntent intent) {
		return that.startService(intent);
	}
}
