/*
 * Static helpers for an Android SDK plugin: money and date formatting, exact decimal addition and
 * subtraction, package presence and signing checks, launching chat or browser intents, and
 * building the device-and-app parameter set. The intent launchers build an Intent and hand it to
 * ActivityUtils.startActivity, passing a not-installed message where one is given. The two
 * device-info builders fill a fresh Params from DeviceUtil, ChannelUtil and the
 * SharePreferenceManager singleton, and differ only in the uid entry. No method keeps state
 * between calls; the only field is the log tag.
 */
package com.valvavia.sdk.plugin.android.base.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.android.suileyoo.opensdk.common.Constants;
import com.valvavia.sdk.plugin.android.base.bean.Params;
import com.valvavia.sdk.plugin.android.base.manager.SharePreferenceManager;
import com.valvavia.sdk.plugin.android.base.util.device.DeviceUtil;
import com.valvavia.sdk.plugin.android.logger.Logger;
import com.valvavia.sdk.plugin.yilewan.R;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PluginUtil {
    /**
     * Log tag used by isSafe.
     */
    private static String TAG = "PluginUtil";

    /**
     * Builds a new DecimalFormat from pattern on every call; for example, pattern "0.00" with 12.5
     * gives "12.50". An invalid pattern throws IllegalArgumentException.
     */
    public static String parseMoney(String pattern, double payNum) {
        DecimalFormat df = new DecimalFormat(pattern);
        return df.format(payNum);
    }

    /**
     * 获得格式化日期，形如 yyyyMMddHHmmss
     */
    @SuppressLint("SimpleDateFormat")
    public static String formatDate(Date date) {
        // A new SimpleDateFormat is made per call because the class is not thread-safe; the result
        // is 14 digits (year, month, day, 24-hour hour, minute, second) in the default time zone.
        SimpleDateFormat sf = new SimpleDateFormat("yyyyMMddHHmmss");
        return sf.format(date);
    }

    /**
     * 获得格式化日期
     */
    @SuppressLint("SimpleDateFormat")
    public static String formatDate(Date date, String pattern) {
        // Same as above with a caller-supplied pattern; an invalid pattern throws
        // IllegalArgumentException.
        SimpleDateFormat sf = new SimpleDateFormat(pattern);
        return sf.format(date);
    }

    /**
     * 判断应用是否存在
     */
    public static boolean checkApkExist(Context context, String packageName) {
        boolean result = false;
        // A null or empty name returns false without querying the PackageManager.
        if (!TextUtils.isEmpty(packageName)) {
            try {
                context.getPackageManager().getApplicationInfo(packageName,
                    PackageManager.GET_META_DATA | PackageManager.GET_SHARED_LIBRARY_FILES);
                // Reached only when getApplicationInfo finds the package; NameNotFoundException
                // leaves result false.
                result = true;
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        return result;
    }

    /**
     * 启动QQ客服
     */
    public static void launchQQAdvice(Context context) {
        // Uses a fixed chat URI; the string resource is the message handed to
        // ActivityUtils.startActivity along with the intent.
        Intent intent =
            new Intent("android.intent.action.VIEW",
                Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=123456789&version=1"));
        ActivityUtils.startActivity(context, intent, context.getResources().getString(R.string
            .qq_toast));
    }

    /**
     * 启动QQ客服
     */
    public static void launchQQAdvice(Context context, String qq) {
        // qq goes into the uin parameter as given, without encoding; a null qq becomes the text
        // "null" through String.format.
        Intent intent =
            new Intent("android.intent.action.VIEW", Uri.parse(String.format(
                "mqqwpa://im/chat?chat_type=wpa&uin=%s&version=1", qq)));
        ActivityUtils.startActivity(context, intent, "您未安装QQ，请先安装后再尝试！");
    }

    public static boolean launchQQGroupAdvice(Context context, String qq, String key) {
        Intent intent = new Intent();
        // The key is appended unencoded after an already percent-encoded URL inside the scheme
        // URI; only data is set on the intent, no action.
        intent
            .setData(Uri
                .parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D"
                    + key));
        // Becomes true when ActivityUtils.startActivity returns without throwing; that call's own
        // return value is not consulted.
        boolean result = false;
        try {
            ActivityUtils.startActivity(context, intent, "您未安装QQ，请先安装后再尝试！");
            result = true;
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 启动浏览器打开页面
     */
    public static boolean openAppBrowser(Context context, String url) {
        // Returns whatever ActivityUtils.startActivity reports for this VIEW intent; Uri.parse
        // does not validate url.
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        return ActivityUtils.startActivity(context, intent);
    }

    /**
     * Returns true only when the running app's own package name ends in ".yilewan" and the
     * MD5.getSign digest of its first signing certificate equals a fixed string; every other
     * outcome, including a failed lookup, gives false.
     */
    public static boolean isSafe(Context context) {
        boolean result = false;
        String packageName = context.getPackageName();
        if (!TextUtils.isEmpty(packageName)) {
            Logger.t(TAG).i("package:" + packageName);
            if (packageName.endsWith(".yilewan")) {
                PackageManager packageManager = context.getPackageManager();
                try {
                    // GET_SIGNATURES makes packageInfo.signatures available; only element 0 is
                    // compared.
                    PackageInfo packageInfo = packageManager.getPackageInfo(packageName,
                        PackageManager.GET_SIGNATURES);
                    String signAfter = MD5.getSign(packageInfo.signatures[0].toByteArray());
                    Logger.t(TAG).i("md5sign:" + signAfter);
                    if ("3fe9bf2f907bd95f20f44fb362c73259".equals(signAfter)){
                        result = true;
                    }
                } catch (PackageManager.NameNotFoundException e) {
                }
            }
        }
        return result;
    }

    /**
     * Each call builds a new Params. dev_id falls back to DeviceUtil.getUniquePsuedoID when
     * getImei returns null or empty; when it is non-empty, getImei is called twice.
     */
    public static Params getBaseDeviceInfo(Context context) {
        // 设备及应用信息

        Params params = new Params();
        params.put("dev_id",
            TextUtils.isEmpty(DeviceUtil.getImei(context)) ? DeviceUtil.getUniquePsuedoID(context)
                : DeviceUtil.getImei(context));
        params.put("dev_org", DeviceUtil.getDeviceManufacturer());
        params.put("dev_brand", DeviceUtil.getDeviceBrand());
        params.put("dev_moudle", DeviceUtil.getDeviceModel());
        params.put("dev_type", Constants.getDeviceType());
        params.put("net_type", String.valueOf(DeviceUtil.getNetworkType(context)));
        params.put("sys_v", DeviceUtil.getSystemVersionCode());
        params.put("app_name", DeviceUtil.getAppName(context));
        params.put("app_key", DeviceUtil.getMeteData(context, "VALVAVIA_APPKEY"));
        params.put("app_package", DeviceUtil.getPackageName(context));
        params.put("app_v_code", String.valueOf(DeviceUtil.getVersionCode(context)));
        params.put("app_v_name", DeviceUtil.getVersionName(context));
        params.put("plugin_v_code",
            String.valueOf(SharePreferenceManager.getInstance(context).getPluginVersionCode()));
        params.put("plugin_v_name",
            SharePreferenceManager.getInstance(context).getPluginVersionName());
        params.put("sdk_v_code", SharePreferenceManager.getInstance(context).getSdkVersion());
        // A null or empty channel becomes "default".
        params.put("channel_id", TextUtils.isEmpty(ChannelUtil.getChannel(context)) ? "default" :
            ChannelUtil.getChannel(context));
        // send_time uses dashes and colons, unlike the 14-digit output of formatDate(Date).
        params.put("send_time", formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
        // uid is whatever SharePreferenceManager has stored, for example through BaseView.setUser.
        params.put("uid", SharePreferenceManager.getInstance(context).getUserId());
        return params;
    }

    /**
     * Has the same key set as getBaseDeviceInfo, but uid is always the empty string; both builders
     * must be kept in step when a field is added.
     */
    public static Params getBaseDeviceInfoNoUid(Context context) {
        // 设备及应用信息

        Params params = new Params();
        params.put("dev_id",
            TextUtils.isEmpty(DeviceUtil.getImei(context)) ? DeviceUtil.getUniquePsuedoID(context)
                : DeviceUtil.getImei(context));
        params.put("dev_org", DeviceUtil.getDeviceManufacturer());
        params.put("dev_brand", DeviceUtil.getDeviceBrand());
        params.put("dev_moudle", DeviceUtil.getDeviceModel());
        params.put("dev_type", Constants.getDeviceType());
        params.put("net_type", String.valueOf(DeviceUtil.getNetworkType(context)));
        params.put("sys_v", DeviceUtil.getSystemVersionCode());
        params.put("app_name", DeviceUtil.getAppName(context));
        params.put("app_key", DeviceUtil.getMeteData(context, "VALVAVIA_APPKEY"));
        params.put("app_package", DeviceUtil.getPackageName(context));
        params.put("app_v_code", String.valueOf(DeviceUtil.getVersionCode(context)));
        params.put("app_v_name", DeviceUtil.getVersionName(context));
        params.put("plugin_v_code",
            String.valueOf(SharePreferenceManager.getInstance(context).getPluginVersionCode()));
        params.put("plugin_v_name",
            SharePreferenceManager.getInstance(context).getPluginVersionName());
        params.put("sdk_v_code", SharePreferenceManager.getInstance(context).getSdkVersion());
        params.put("channel_id", TextUtils.isEmpty(ChannelUtil.getChannel(context)) ? "default" :
            ChannelUtil.getChannel(context));
        params.put("send_time", formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
        params.put("uid", "");
        return params;
    }

    /**
     * 因为小数计算会有误差，为了解决这个问题，做了这个处理
     */
    public static double sub(String value1, String value2) {
        // new BigDecimal(String) keeps the decimal exactly, so "0.3" minus "0.1" gives 0.2,
        // whereas double subtraction gives 0.19999999999999998; rounding happens only in the final
        // doubleValue. A null argument throws NullPointerException and non-numeric text throws
        // NumberFormatException.
        BigDecimal b1 = new BigDecimal(value1);
        BigDecimal b2 = new BigDecimal(value2);
        return b1.subtract(b2).doubleValue();
    }

    /**
     * 因为小数计算会有误差，为了解决这个问题，做了这个处理
     */
    public static double add(String value1, String value2) {
        // Uses the same exact-decimal approach: "0.1" plus "0.2" gives 0.3 rather than
        // 0.30000000000000004.
        BigDecimal b1 = new BigDecimal(value1);
        BigDecimal b2 = new BigDecimal(value2);
        return b1.add(b2).doubleValue();
    }

}
