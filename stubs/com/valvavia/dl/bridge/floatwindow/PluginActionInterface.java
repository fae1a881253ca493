package com.valvavia.dl.bridge.floatwindow;

import android.content.Context;

/**
 * Stand-in for the framework's float-window bridge: what the game's float menu asks of the plug-in.
 */
public interface PluginActionInterface {

	void doFloat(Context context, String packageName, FloatItem floatItem);

	void reyunTrack(Context context);
}
