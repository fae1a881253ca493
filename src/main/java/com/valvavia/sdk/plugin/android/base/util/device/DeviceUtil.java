/*
 * Collects device, network and app facts as plain values for callers to report. getReyunDeviceId
 * tries the IMEI, then ANDROID_ID, then a UUID built from build fields, in that order. Network
 * state is reduced to a small integer code, and getNetworkTypeResultString turns that code into
 * text. Package details come from PackageManager. Where a lookup catches a missing-permission or
 * missing-package exception, it returns "", 0 or null instead of throwing.
 */
package com.valvavia.sdk.plugin.android.base.util.device;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.util.UUID;

/**
 * 设备与应用信息。需要权限的读取在没有权限时返回空串(或 0)。
 */
public class DeviceUtil {

	// getNetworkType 的取值
	private static final int NETWORK_NONE = 0;
	private static final int NETWORK_WIFI = 1;
	private static final int NETWORK_2G = 2;
	private static final int NETWORK_3G = 3;
	private static final int NETWORK_4G = 4;
	private static final int NETWORK_5G = 5;
	/**
	 * Used for any connected network that is neither Wi-Fi nor a known cellular subtype.
	 */
	private static final int NETWORK_MOBILE = 6;

	/**
	 * IMEI; "" when the device does not give it (no READ_PHONE_STATE, or Android 10 and later).
	 */
	@SuppressWarnings("deprecation")
	public static String getImei(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String imei = tm == null ? null : tm.getDeviceId();
			return imei == null ? "" : imei;
		} catch (SecurityException | UnsupportedOperationException e) {
			return "";
		}
	}

	/**
	 * An id made from build fields only, so it needs no permission and stays the same on one
	 * device (it changes with a system update that changes the fingerprint).
	 */
	public static String getUniquePsuedoID() {
		// Builds a nine-character string: "35" followed by one digit per build field, each digit
		// being that field's length mod 10; e.g. a BOARD of seven characters adds "7".
		String devIdShort = "35" + Build.BOARD.length() % 10 + Build.BRAND.length() % 10
				+ Build.DEVICE.length() % 10 + Build.HARDWARE.length() % 10
				+ Build.MANUFACTURER.length() % 10 + Build.MODEL.length() % 10
				+ Build.PRODUCT.length() % 10;
		// The most significant bits come from the hash of the digit string and the least
		// significant bits from the hash of the fingerprint; String.valueOf keeps a null
		// fingerprint from throwing.
		return new UUID(devIdShort.hashCode(), String.valueOf(Build.FINGERPRINT).hashCode()).toString();
	}

	public static String getUniquePsuedoID(Context context) {
		// Ignores the context and returns the same value as the form without arguments.
		return getUniquePsuedoID();
	}

	public static String getDeviceManufacturer() {
		return Build.MANUFACTURER;
	}

	public static String getDeviceBrand() {
		return Build.BRAND;
	}

	public static String getDeviceModel() {
		return Build.MODEL;
	}

	/**
	 * Manufacturer and model, e.g. "Xiaomi MI 6"; the model alone when it already starts with the
	 * manufacturer.
	 */
	public static String getDeviceName() {
		String manufacturer = Build.MANUFACTURER;
		String model = Build.MODEL;
		// The comparison ignores case, e.g. manufacturer "Foo" with model "FOO X1" returns "FOO
		// X1", while model "X1" would give "Foo X1".
		if (model != null && manufacturer != null && model.toLowerCase().startsWith(manufacturer.toLowerCase())) {
			return model;
		}
		return manufacturer + " " + model;
	}

	/**
	 * 0 none, 1 WIFI, 2 2G, 3 3G, 4 4G, 5 5G, 6 other mobile or network.
	 */
	@SuppressWarnings("deprecation")
	public static int getNetworkType(Context context) {
		NetworkInfo info;
		// A SecurityException, e.g. when ACCESS_NETWORK_STATE is not granted, is reported as no
		// network.
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			info = cm == null ? null : cm.getActiveNetworkInfo();
		} catch (SecurityException e) {
			return NETWORK_NONE;
		}
		if (info == null || !info.isConnected()) {
			return NETWORK_NONE;
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return NETWORK_WIFI;
		}
		// Ethernet, Bluetooth, VPN and other non-cellular types end up here as 6.
		if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
			return NETWORK_MOBILE;
		}
		// Cellular subtypes are grouped by generation; IWLAN counts as 4G, and unknown or newer
		// subtypes fall through to 6.
		switch (info.getSubtype()) {
			case TelephonyManager.NETWORK_TYPE_GPRS:
			case TelephonyManager.NETWORK_TYPE_EDGE:
			case TelephonyManager.NETWORK_TYPE_CDMA:
			case TelephonyManager.NETWORK_TYPE_1xRTT:
			case TelephonyManager.NETWORK_TYPE_IDEN:
			case TelephonyManager.NETWORK_TYPE_GSM:
				return NETWORK_2G;
			case TelephonyManager.NETWORK_TYPE_UMTS:
			case TelephonyManager.NETWORK_TYPE_EVDO_0:
			case TelephonyManager.NETWORK_TYPE_EVDO_A:
			case TelephonyManager.NETWORK_TYPE_EVDO_B:
			case TelephonyManager.NETWORK_TYPE_HSDPA:
			case TelephonyManager.NETWORK_TYPE_HSUPA:
			case TelephonyManager.NETWORK_TYPE_HSPA:
			case TelephonyManager.NETWORK_TYPE_EHRPD:
			case TelephonyManager.NETWORK_TYPE_HSPAP:
			case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
				return NETWORK_3G;
			case TelephonyManager.NETWORK_TYPE_LTE:
			case TelephonyManager.NETWORK_TYPE_IWLAN:
				return NETWORK_4G;
			case TelephonyManager.NETWORK_TYPE_NR:
				return NETWORK_5G;
			default:
				return NETWORK_MOBILE;
		}
	}

	/**
	 * getNetworkType in words: "NONE", "WIFI", "2G", "3G", "4G", "5G" or "MOBILE".
	 */
	public static String getNetworkTypeResultString(Context context) {
		// Any code not listed, 0 included, reads as "NONE".
		switch (getNetworkType(context)) {
			case NETWORK_WIFI:
				return "WIFI";
			case NETWORK_2G:
				return "2G";
			case NETWORK_3G:
				return "3G";
			case NETWORK_4G:
				return "4G";
			case NETWORK_5G:
				return "5G";
			case NETWORK_MOBILE:
				return "MOBILE";
			default:
				return "NONE";
		}
	}

	/**
	 * 系统版本，如 "9"
	 */
	public static String getSystemVersionCode() {
		return Build.VERSION.RELEASE;
	}

	public static String getAppName(Context context) {
		try {
			PackageManager pm = context.getPackageManager();
			ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(), 0);
			// Label of the context's own package; the catch below gives "" when the package
			// manager cannot find that package.
			return String.valueOf(pm.getApplicationLabel(info));
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/**
	 * The application's meta-data value for key as text, "" when absent.
	 */
	public static String getMeteData(Context context, String key) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			Bundle metaData = info.metaData;
			// A value of any type is turned into text, e.g. an integer meta-data value of 100
			// becomes "100"; a null bundle means no meta-data is declared.
			Object value = metaData == null ? null : metaData.get(key);
			return value == null ? "" : String.valueOf(value);
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public static String getPackageName(Context context) {
		return context.getPackageName();
	}

	@SuppressWarnings("deprecation")
	public static int getVersionCode(Context context) {
		PackageInfo info = getPackageInfo(context);
		// Reads the deprecated int versionCode field; 0 when the package info cannot be found.
		return info == null ? 0 : info.versionCode;
	}

	public static String getVersionName(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null || info.versionName == null ? "" : info.versionName;
	}

	/**
	 * 热云设备标识：IMEI，没有时取 ANDROID_ID，再没有时取 getUniquePsuedoID
	 */
	public static String getReyunDeviceId(Context context) {
		// Each later step runs only when the previous one gave null or ""; the last step always
		// yields a non-empty 36-character UUID string.
		String id = getImei(context);
		if (TextUtils.isEmpty(id)) {
			id = getAndroidId(context);
		}
		if (TextUtils.isEmpty(id)) {
			id = getUniquePsuedoID(context);
		}
		return id;
	}

	/**
	 * ANDROID_ID, "" when unavailable.
	 */
	public static String getAndroidId(Context context) {
		// Read from the secure settings; reading it needs no permission.
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}

	/**
	 * 屏幕分辨率，如 "1080*1920"
	 */
	public static String getDefaultScreenDensity(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Width first, then height, in pixels for the current orientation, e.g. "1920*1080" in
		// landscape.
		return dm.widthPixels + "*" + dm.heightPixels;
	}

	/**
	 * 运营商名称：中国移动、中国联通、中国电信，其它为 SIM 卡上的名称，没有 SIM 卡时为 ""
	 */
	public static String getProvidersName(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		if (tm == null) {
			return "";
		}
		// The SIM operator code is its MCC and MNC digits; without a SIM it is usually empty, and
		// an empty code matches no prefix.
		String operator = tm.getSimOperator();
		if (operator == null) {
			operator = "";
		}
		// The groups are checked in order and the first match wins; a code outside all three
		// groups falls through to the SIM's own operator name.
		if (operator.startsWith("46000") || operator.startsWith("46002") || operator.startsWith("46004")
				|| operator.startsWith("46007") || operator.startsWith("46008")) {
			return "中国移动";
		} else if (operator.startsWith("46001") || operator.startsWith("46006") || operator.startsWith("46009")) {
			return "中国联通";
		} else if (operator.startsWith("46003") || operator.startsWith("46005") || operator.startsWith("46011")) {
			return "中国电信";
		}
		String name = tm.getSimOperatorName();
		return name == null ? "" : name;
	}

	/**
	 * Judged from build fields that emulator images carry (generic fingerprints, sdk products,
	 * emulator hardware).
	 */
	public static boolean isEmulator() {
		// A single matching field is enough to return true; only the Build constants are read.
		return Build.FINGERPRINT.startsWith("generic")
				|| Build.FINGERPRINT.startsWith("unknown")
				|| Build.MODEL.contains("google_sdk")
				|| Build.MODEL.contains("Emulator")
				|| Build.MODEL.contains("Android SDK built for")
				|| Build.MANUFACTURER.contains("Genymotion")
				|| (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
				|| "google_sdk".equals(Build.PRODUCT)
				|| Build.PRODUCT.startsWith("sdk")
				|| Build.HARDWARE.contains("goldfish")
				|| Build.HARDWARE.contains("ranchu")
				|| Build.HARDWARE.contains("vbox86");
	}

	/**
	 * Shared by getVersionCode and getVersionName; null means the package could not be found.
	 */
	private static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
