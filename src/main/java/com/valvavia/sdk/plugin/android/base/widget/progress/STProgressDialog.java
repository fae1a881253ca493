/*
 * Builds a loading dialog with a spinner, an optional message line and a countdown text, which
 * cannot be dismissed by touching outside it. Each static show overload builds the dialog and
 * passes it to showDialog, which stores the message, sets cancel behaviour and shows it. The views
 * exist only once onCreate has run inside show, so setMessage keeps the text in mMessage and
 * onCreate applies it afterwards. The timer overload builds the STProgressDialogWithTimer
 * subclass, sets its listener before showing, and only then writes the start value and hands it to
 * setTimer.
 */
package com.valvavia.sdk.plugin.android.base.widget.progress;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valvavia.sdk.plugin.yilewan.R;

/**
 * ClassName: 自定义加载框<br/>
 * Same layout and views as STProgressView: a spinner, an optional message and a countdown text
 * that STProgressDialogWithTimer fills.
 */
public class STProgressDialog extends Dialog {

	protected ProgressBar mProgress;

	private TextView mMessageView;

	protected TextView mTimerTv;

	protected int mTimer;

	private CharSequence mMessage;

	public STProgressDialog(Context context) {
		super(context, R.style.Theme_Dialog_Progress);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_progress_dialog);
		mProgress = findViewById(R.id.progress);
		mMessageView = findViewById(R.id.p_message);
		mTimerTv = findViewById(R.id.p_timer);
		// showDialog stored the message before show(), while mMessageView was still null; applying
		// it here is what makes it appear.
		setMessage(mMessage);
	}

	/**
	 * Shown once the dialog is created; an empty message hides the line.
	 */
	private void setMessage(CharSequence message) {
		mMessage = message;
		// Before onCreate the view is null, so only mMessage is kept and onCreate calls back here
		// later.
		if (mMessageView != null) {
			mMessageView.setText(message);
			mMessageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
		}
	}

	public void setTimerText(int timerText) {
		// Before onCreate this does nothing, which is why the timer overload calls it only after
		// showing.
		if (mTimerTv != null) {
			mTimerTv.setVisibility(View.VISIBLE);
			mTimerTv.setText(String.valueOf(timerText));
		}
	}

	public static STProgressDialog show(Context context, boolean cancelable) {
		return show(context, cancelable, null, null);
	}

	public static STProgressDialog show(Context context, boolean cancelable, String msg) {
		return show(context, cancelable, msg, null);
	}

	public static STProgressDialog show(Context context, boolean cancelable, String msg,
			DialogInterface.OnCancelListener cancelListener) {
		STProgressDialog dialog = new STProgressDialog(context);
		showDialog(dialog, cancelable, msg, cancelListener);
		return dialog;
	}

	/**
	 * Countdown variant: shows timer, then counts down one a second, telling timerListener each
	 * value and onTimerEnd at 0.
	 */
	public static STProgressDialog show(Context context, boolean cancelable, int timer,
			STProgressDialogWithTimer.OnTimerListener timerListener, String msg,
			DialogInterface.OnCancelListener cancelListener) {
		STProgressDialogWithTimer dialog = new STProgressDialogWithTimer(context);
		// The listener is set first so it is in place before setTimer starts the countdown.
		dialog.setOnTimerListener(timerListener);
		showDialog(dialog, cancelable, msg, cancelListener);
		// Must come after showDialog: show() runs onCreate, which finds mTimerTv; called any
		// earlier, the start value would be dropped.
		dialog.setTimerText(timer);
		dialog.setTimer(timer);
		return dialog;
	}

	private static void showDialog(STProgressDialog dialog, boolean cancelable, String msg,
			DialogInterface.OnCancelListener cancelListener) {
		dialog.setMessage(msg);
		dialog.setCancelable(cancelable);
		// Only the back key can cancel, and only when cancelable is true.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnCancelListener(cancelListener);
		dialog.show();
	}
}
