/*
 * EditText that reports the back key, released while it holds the input method, to an optional
 * listener. onKeyPreIme sees keys before the input method does: every key is logged, a back
 * release fires onKeyBoardDown, and each key is passed on to the superclass.
 */
package com.valvavia.sdk.plugin.android.base.widget.edtitext;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

import com.valvavia.sdk.plugin.android.logger.Logger;

public class KeyBoardhiddenEditText extends EditText {

    private final String TAG = "KeyBoardhiddenEditText";

    /**
     * Optional; while null, back releases are only logged.
     */
    private OnKeyBoardDownListener onKeyBoardDownListener;

    public KeyBoardhiddenEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public KeyBoardhiddenEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyBoardhiddenEditText(Context context) {
        super(context);
    }

    /**
     * 注册键盘向下按下事件
     * 
     * @param onKeyBoardDownListener
     *            onKeyBoardDownListener
     */
    public void setOnKeyBoardDownListener(OnKeyBoardDownListener onKeyBoardDownListener) {
        this.onKeyBoardDownListener = onKeyBoardDownListener;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        boolean result=false;
        Logger.t(TAG).i("onKeyBoardDownListener keyCode"+keyCode+" ;event:"+event.getAction());
        // Matching only ACTION_UP fires the callback once per press rather than on both down and
        // up.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) { // 监听键盘按下事件
            Logger.t(TAG).i("键盘向下 ");
            Logger.t(TAG).i("onKeyBoardDownListener： "+onKeyBoardDownListener);
            if (onKeyBoardDownListener != null) {
                Logger.t(TAG).i("回调键盘向下事件");
                onKeyBoardDownListener.onKeyBoardDown();
            }
            // The superclass still handles the back key; its result is not used, so this branch
            // returns false.
            super.onKeyPreIme(keyCode, event);
        }else{
            result = super.onKeyPreIme(keyCode, event);
        }
        return result;
    }

    // 键盘向下按下事件监听器
    public interface OnKeyBoardDownListener {
        void onKeyBoardDown();
    }
}
