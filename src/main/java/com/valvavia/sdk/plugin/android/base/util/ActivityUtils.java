/*
 * Starts an activity from a context and returns a boolean that says whether it launched. On
 * failure, one overload logs the exception message and the other shows a toast with a message
 * supplied by the caller.
 */
package com.valvavia.sdk.plugin.android.base.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.valvavia.sdk.plugin.android.logger.Logger;

/**
 * @Package: com.valvavia.sdk.plugin.android.base.util
 * @ClassName: ActivityUtils
 * @Description: Activity启动工具
 */
public class ActivityUtils {
    /**
     * 启动失败，不会进行任何提示
     */
    public static boolean startActivity(Context context, Intent intent) {
        boolean isStart = true;
        try {
            // Only ActivityNotFoundException is caught, so any other exception from startActivity
            // reaches the caller.
            context.startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            Logger.e(anfe.getMessage());
            isStart = false;
        }
        return isStart;
    }

    /**
     * 启动失败，会弹出Toast，并提示
     */
    public static boolean startActivity(Context context, Intent intent, String error) {
        boolean isStart = true;
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            // The toast has its own try block, so a failure to show it still leaves the method
            // returning false.
            try {
                Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            isStart = false;
        }
        return isStart;
    }
}
