package com.valvavia.dl.dynamicload;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for the dynamic-load framework's plug-in base service. Here the plug-in service runs as
 * a real Service, so {@code that} is this service.
 */
public class STDLBasePluginService extends Service {

	protected Service that = this;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
