/*
 * Progress dialog with a countdown shown in the inherited timer text view. setTimer stores the
 * count in the inherited mTimer and starts a loop: startTimer reports the count, then posts a
 * one-second task that decrements it and sends it as a message, whose handler shows it and calls
 * startTimer again. dismiss stops the loop by clearing the running flag and the handler.
 */
package com.valvavia.sdk.plugin.android.base.widget.progress;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * ClassName: 自定义加载框<br/>
 */
public class STProgressDialogWithTimer extends STProgressDialog {

    private OnTimerListener timerEndListener;

    private boolean isTimeRuning = true;
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Negative counts end the loop here; without a listener the count reaches -1 and stops
            // at this check.
            if (msg != null && msg.what >= 0) {
                setTimerText(msg.what);
                startTimer();
            }
        }
    };

    public STProgressDialogWithTimer(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected void setTimer(int timer) {
        super.mTimer = timer;
        startTimer();
    }

    @Override
    public void setTimerText(int timerText) {
        if (mProgress != null) {
            if (mTimerTv.getVisibility() != View.VISIBLE) {
                mTimerTv.setVisibility(View.VISIBLE);
            }
            mTimerTv.setText(timerText + "");
        }
    }

    @Override
    public void dismiss() {
        endTimer();
        mHandler = null;
        super.dismiss();
    }

    private void startTimer() {
        if (mHandler != null && isTimeRuning) {
            if (timerEndListener != null) {
                // With a listener, a start of 3 reports 3, 2, 1, 0, and at 0 also calls onTimerEnd
                // and posts nothing more.
                timerEndListener.onTimering(mTimer);
                // 最小数为0
                if (mTimer <= 0) {
                    if (mTimer == 0) {
                        if (mTimerTv != null) {
                            timerEndListener.onTimerEnd(mTimerTv);
                        }
                    }
                    return;
                }
            }
            if (mHandler != null) {
                mHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        mTimer -= 1;
                        // A task already queued when dismiss ran still runs, but finds the handler
                        // null and sends nothing.
                        if (mHandler != null) {
                            mHandler.sendEmptyMessage(mTimer);
                        }
                    }
                }, 1000);
            }
        }
    }

    private void endTimer() {
        isTimeRuning = false;
    }

    public interface OnTimerListener {
        void onTimering(int timer);
        void onTimerEnd(View tv);
    }

    public void setOnTimerListener(OnTimerListener timerEndListener) {
        this.timerEndListener = timerEndListener;
    }
}
