/*
 * Progress layout with spinner, message and countdown text, running the same one-second countdown
 * loop as STProgressDialogWithTimer but started by the caller. setTimer only stores and shows the
 * start value; startTimer then reports the count, posts a task that decrements it after one second
 * and messages it back, and the handler shows it and calls startTimer again. stopTimer halts the
 * loop by clearing the running flag.
 */
package com.valvavia.sdk.plugin.android.base.widget.progress;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valvavia.sdk.plugin.android.base.widget.BaseLinearLayout;
import com.valvavia.sdk.plugin.yilewan.R;

public class STProgressView extends BaseLinearLayout {

    private ProgressBar mProgress;

    private TextView mMessageView;

    private TextView mTimerTv;

    private int mTimer;

    private STProgressDialogWithTimer.OnTimerListener timerEndListener;

    /**
     * Nothing sets it back to true, so after stopTimer any later startTimer call does nothing on
     * this instance.
     */
    private boolean isTimeRuning = true;
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Negative values end the loop; with no listener, a start of 2 shows 1 and 0, then the
            // -1 message stops here.
            if (msg != null && msg.what >= 0) {
                setTimerText(msg.what);
                startTimer();
            }
        }
    };

    public STProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    
    public STProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public STProgressView(Context context) {
        super(context);
    }

    @Override
    public void init(LayoutInflater inflater) {
        View v = inflater.inflate(R.layout.view_progress_dialog, this);
        mProgress = v.findViewById(R.id.progress);
        mMessageView = v.findViewById(R.id.p_message);
        mTimerTv = v.findViewById(R.id.p_timer);
    }

    public void setTimerText(int timerText) {
        // Before init binds the views, mProgress is null and the call does nothing.
        if (mProgress != null) {
            if (mTimerTv.getVisibility() != View.VISIBLE) {
                mTimerTv.setVisibility(View.VISIBLE);
            }
            mTimerTv.setText(String.format("%d", timerText));
        }
    }

    public void setTimer(int timer) {
        mTimer = timer;
        setTimerText(timer);
    }

    public void setMsg(String msg) {
        mMessageView.setText(msg);
        mMessageView.setVisibility(View.VISIBLE);

    }
    
    public void startTimer() {
        if (mHandler != null && isTimeRuning) {
            if (timerEndListener != null) {
                // With a listener, a count of 3 is reported as 3, 2, 1, 0; at 0 onTimerEnd
                // receives the timer text view and no further task is posted.
                timerEndListener.onTimering(mTimer);
                // 最小数为0
                if (mTimer <= 0) {
                    if (mTimer == 0) {
                        if (timerEndListener != null && mTimerTv != null) {
                            timerEndListener.onTimerEnd(mTimerTv);
                        }
                    }
                    return;
                }
            }
            // The task reads mTimer when it runs, so a setTimer call during the wait changes the
            // next value sent.
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    mTimer -= 1;
                    if (mHandler != null) {
                        mHandler.sendEmptyMessage(mTimer);
                    }
                }
            }, 1000);
        }
    }

    public void stopTimer() {
        isTimeRuning = false;
    }

    public ProgressBar getmProgress() {
        return mProgress;
    }

    /**
     * Replaces only the field checked by setTimerText; the inflated views stay in the layout.
     */
    public void setmProgress(ProgressBar mProgress) {
        this.mProgress = mProgress;
    }

    public TextView getmMessageView() {
        return mMessageView;
    }

    public void setmMessageView(TextView mMessageView) {
        this.mMessageView = mMessageView;
    }

    public TextView getmTimerTv() {
        return mTimerTv;
    }

    public void setmTimerTv(TextView mTimerTv) {
        this.mTimerTv = mTimerTv;
    }

    public STProgressDialogWithTimer.OnTimerListener getTimerEndListener() {
        return timerEndListener;
    }

    public void setTimerEndListener(STProgressDialogWithTimer.OnTimerListener timerEndListener) {
        this.timerEndListener = timerEndListener;
    }
}
