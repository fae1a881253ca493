/*
 * Carries out a float-menu item for the host. doFloat picks the action by item type: a web page in
 * HtmlActivity, a native plugin activity, or a QQ contact. It logs a null item or an unknown type.
 * Both page launchers check the target first and show a config-error toast if it is not allowed;
 * otherwise they start the activity through STDLPluginManager with an STDLIntent for the given
 * package. reyunTrack records an app-open count, plus a first-start event only while no first-open
 * flag is stored.
 */
package com.valvavia.sdk.plugin.android.hostbridge;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.valvavia.dl.bridge.floatwindow.FloatItem;
import com.valvavia.dl.bridge.floatwindow.FloatType;
import com.valvavia.dl.bridge.floatwindow.PluginActionInterface;
import com.valvavia.dl.dynamicload.internal.STDLIntent;
import com.valvavia.dl.dynamicload.internal.STDLPluginManager;
import com.valvavia.sdk.plugin.android.base.manager.SharePreferenceManager;
import com.valvavia.sdk.plugin.android.base.track.CountHelper;
import com.valvavia.sdk.plugin.android.base.util.PluginUtil;
import com.valvavia.sdk.plugin.android.base.util.device.DeviceUtil;
import com.valvavia.sdk.plugin.android.hover.activity.HtmlActivity;
import com.umeng.socialize.utils.Log;

public class PluginAction implements PluginActionInterface {

	private final String TAG = "PluginAction";
	public final static String HTML_ACTIVITY_CLASS_NAME = "com.valvavia.sdk.plugin.android.hover.activity.HtmlActivity";
	/**
	 * Extra key under which openWebActivity passes the URL on to HtmlActivity.
	 */
	public final static String HTML_URL = "html_url";

	@Override
	public void doFloat(Context context, String packageName, FloatItem floatItem) {
		if (floatItem == null) {
			Log.e("stsdk plugin " + TAG + " floatItem is null");
		} else
			//打开打开一个针对游戏的专区的 webview,
			if (floatItem.getType() == FloatType.TYPE_WEB.getIndex()) {
				openWebActivity(context, packageName, new Bundle(), floatItem.getValue());
			} else
				//游戏中心的活动专区,
				if (floatItem.getType() == FloatType.TYPE_NATIVE.getIndex()) {
					openNativePage(context, packageName, floatItem.getValue());
				} else
					if (floatItem.getType() == FloatType.TYPE_QQ.getIndex()) {

						//通过key来进行判断是否为QQ群
						if (!TextUtils.isEmpty(floatItem.getKey())) {
							PluginUtil.launchQQGroupAdvice(context, floatItem.getValue(), floatItem.getKey());
						} else {
							PluginUtil.launchQQAdvice(context, floatItem.getValue());
						}

					} else {
						// other
						Log.e("stsdk plugin not found floatItem type");
					}
	}


	/**
	 * activityClassName is the float item's value. It names the activity started inside
	 * packageName.
	 */
	private void openNativePage(Context context, String packageName, String activityClassName) {
		// Only class names under com.valvavia.sdk are launched. Any other value shows a config-error
		// toast instead.
		if(!activityClassName.startsWith("com.valvavia.sdk")) {
			//非法连接
			Toast.makeText(context, "配置错误", Toast.LENGTH_SHORT).show();
		} else {
			STDLPluginManager mPluginManager = STDLPluginManager.getInstance(context);
			STDLIntent intent = new STDLIntent(packageName, activityClassName);
			mPluginManager.startPluginActivity(context, intent);
		}
	}
	
	private void openWebActivity(Context context, String packageName, Bundle bundle , String url) {

	    if(!url.startsWith("http://")
                &&!url.startsWith("https://")
                &&!url.startsWith("file:///android_asset")) {
            //非法连接
            Toast.makeText(context, "配置错误", Toast.LENGTH_SHORT).show();
        } else {
            STDLPluginManager mPluginManager = STDLPluginManager.getInstance(context);
            STDLIntent intent = new STDLIntent(packageName, HtmlActivity.class);
            // The URL is added to the caller's bundle under HTML_URL, so any keys already in that
            // bundle are passed along too.
            bundle.putString(HTML_URL, url);
            intent.putExtras(bundle);
            mPluginManager.startPluginActivity(context, intent);
        }
	}


	/**
	 * 热云点击
	 * @param context
	 */
	@Override
	public void reyunTrack(Context context) {
		//appOpen 统计点击量
		CountHelper.getInstance().start(context, DeviceUtil.getDefaultScreenDensity(context));
		//第一次启动
		SharePreferenceManager sharePreferenceManager = SharePreferenceManager.getInstance(context);
		// An empty flag means the first run. firstStart is then called once and the "first_open"
		// marker is stored, so later calls skip it while the preference keeps its value.
		String firstOpen = sharePreferenceManager.getFirstOpenREYUNFlag();
		if (TextUtils.isEmpty(firstOpen)) {
			CountHelper.getInstance().firstStart(context);
			sharePreferenceManager.setFirstOpenREYUNFlag("first_open");
		}
	}
}
