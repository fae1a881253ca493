/*
 * Shows a short toast with a custom inflated layout, placed at the top center of the screen, with
 * the given text written into its toast_text view.
 */
package com.valvavia.sdk.plugin.android.base.widget.toast;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.valvavia.sdk.plugin.yilewan.R;

/**
 * @ 功能描述: Toast自定义，
 */

public class STToast {

    public static void show(Context context, String text) {
        Toast toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_SHORT);
        // Offsets are x 0 and y 100 pixels down from the top edge.
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 100);
        View v = LayoutInflater.from(context).inflate(R.layout.view_toast, null);
        TextView textTv = v.findViewById(R.id.toast_text);
        textTv.setText(text);
        toast.setView(v);
        toast.show();
    }
}
