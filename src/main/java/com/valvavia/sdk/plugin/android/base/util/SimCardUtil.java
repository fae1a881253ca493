/*
 * Reports whether the device has a SIM by reading the TelephonyManager SIM state, and logs the
 * outcome.
 */
package com.valvavia.sdk.plugin.android.base.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.valvavia.sdk.plugin.android.logger.Logger;

public class SimCardUtil {

    public static boolean hasSimCard(Context context) {
        TelephonyManager telMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        boolean result = true;
        // Only ABSENT and UNKNOWN count as no SIM; every other state, such as PIN required or not
        // ready, counts as present.
        int simState = telMgr.getSimState();
        switch (simState) {
            case TelephonyManager.SIM_STATE_ABSENT: // 没有SIM卡
                result = false;
                break;
            case TelephonyManager.SIM_STATE_UNKNOWN:
                result = false;
                break;
        }
        Logger.i(result ? "有SIM卡" : "无SIM卡");
        return result;
    }
}
