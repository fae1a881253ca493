/*
 * Measures screen insets in pixels: the status bar height comes from the system dimension
 * resource, and the navigation bar height is the gap between the display's real and usable
 * heights.
 */
package com.valvavia.sdk.plugin.android.base.util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;

public class ScreenUtil {

	/**
	 * 状态栏高度(px)，取不到时为 0
	 */
	public static int getStatusBarHeight(Context context) {
		int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
	}

	/**
	 * 底部虚拟按键高度(px)：屏幕实际高度减去可用高度
	 */
	public static int getBottomKeyboardHeight(Activity activity) {
		Display display = activity.getWindowManager().getDefaultDisplay();
		DisplayMetrics real = new DisplayMetrics();
		display.getRealMetrics(real);
		DisplayMetrics usable = new DisplayMetrics();
		display.getMetrics(usable);
		// Zero when no on-screen keys take up space, e.g. a real height of 1920 minus a usable
		// height of 1920.
		return real.heightPixels - usable.heightPixels;
	}
}
