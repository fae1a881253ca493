/*
 * Checks runtime permissions through ContextCompat.checkSelfPermission and treats a permission as
 * missing only when the result equals PERMISSION_DENIED.
 */
package com.valvavia.sdk.plugin.android.base.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

public class PermissionsChecker {

    /**
     * 判断权限集合
     * @param context
     * @param permissions
     * @return
     */
    public static boolean lacksPermissions(Context context, String... permissions){
        boolean hasLacksPermission=false;
        // Stops at the first missing permission. An empty permissions list leaves the result
        // false, so passing no arguments reports nothing lacking.
        for (String permission : permissions) {
            // 只要有一个权限没有被授予, 则直接返回 true
            if (lacksPermission(context, permission)) {
                hasLacksPermission= true;
                break;
            }
        }
        return hasLacksPermission;
    }

    /**
     * 判断是否缺少权限
     * @param context
     * @param permission
     * @return
     */
    public static boolean lacksPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) ==
                PackageManager.PERMISSION_DENIED;
    }
}
