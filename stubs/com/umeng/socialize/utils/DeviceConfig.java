/*
 * Stand-in for Umeng's social SDK (com.umeng.socialize.utils.DeviceConfig): the application context
 * Umeng keeps once the game has initialised it.
 */
package com.umeng.socialize.utils;

import android.content.Context;

public class DeviceConfig {

	public static Context context;
}
