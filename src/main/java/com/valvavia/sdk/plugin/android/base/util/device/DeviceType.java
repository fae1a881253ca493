/*
 * Device kind with two values: a real phone or an emulator.
 */
package com.valvavia.sdk.plugin.android.base.util.device;

/**
 * 设备类型：手机或模拟器
 */
public enum DeviceType {
	PHONE, SIMULATOR
}
