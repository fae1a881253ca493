package com.valvavia.dl.dynamicload.internal;

import android.content.Intent;

/**
 * Stand-in for the dynamic-load framework's plug-in intent: an Intent naming a class of a plug-in
 * package. Here plug-in classes are the app's own, so the intent names that class directly.
 */
public class STDLIntent extends Intent {

	public STDLIntent() {
	}

	public STDLIntent(String pluginPackage, Class<?> clazz) {
		this(pluginPackage, clazz.getName());
	}

	public STDLIntent(String pluginPackage, String pluginClass) {
		setClassName(pluginPackage, pluginClass);
	}
}
