package com.valvavia.sdk.plugin.android.user.view.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valvavia.sdk.plugin.android.base.widget.BaseView;
import com.valvavia.sdk.plugin.android.user.model.User;
import com.valvavia.sdk.plugin.android.user.presenter.AuthCodePresenter;
import com.valvavia.sdk.plugin.yilewan.R;

/**
 * SMS code entry for the phone passed in the intent extras. The presenter the activity sets sends
 * the code and checks it; after a request the code label counts down the seconds until another
 * code may be requested. When a step it opens ends with 100, this screen closes with the same
 * result.
 */
public class InputCodeView extends BaseView implements View.OnClickListener {
	private TextView mPhoneTipTv;
	private TextView mCodeTipTv;
	private TextView mErrorTipTv;
	private EditText mAuthCodeEt;
	private String phone;
	/**
	 * Seconds left before another code can be requested. getAuthCode resets it to 60 and each tick
	 * lowers it by one.
	 */
	private int mTimer = 60;
	private boolean isEndTimer = false;
	private boolean isTimerDoing = false;
	private Handler mHandler;

	public InputCodeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public InputCodeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public InputCodeView(Context context) {
		super(context);
	}

	@Override
	public void init(LayoutInflater inflater) {
		inflater.inflate(R.layout.view_regist_auth_code, this);
		getHeadView().setContenView(this);
		mPhoneTipTv = findViewById(R.id.tip_auth_code);
		mAuthCodeEt = findViewById(R.id.code_input_edittext);
		mCodeTipTv = findViewById(R.id.tip_code);
		mCodeTipTv.setOnClickListener(this);
		mErrorTipTv = findViewById(R.id.tip_error);
		findViewById(R.id.next_steup).setOnClickListener(this);

		// msg.what is the seconds left: nonzero shows the number and schedules the next tick, 0
		// shows re_get and stops.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 0) {
					isTimerDoing = false;
					mCodeTipTv.setText(getContext().getResources().getString(R.string.re_get));
				} else {
					mCodeTipTv.setText(msg.what + "");
					startTimer();
				}
			}
		};
		// The context must be an Activity; the phone comes from its intent extras.
		Intent intent = ((Activity) getContext()).getIntent();
		if (intent != null) {
			phone = intent.getStringExtra(getIntentExtrasKey());
			mPhoneTipTv.setText("手机" + phone + "将会收到一条含有六位验证码的短信");
		}
	}

	@Override
	public void showTip(String msg) {
		if (TextUtils.isEmpty(msg)) {
			mErrorTipTv.setText("");
			mErrorTipTv.setVisibility(View.GONE);
		} else {
			mErrorTipTv.setVisibility(View.VISIBLE);
			mErrorTipTv.setText(msg);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 100) {
			setResult(100);
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tip_code:
			// A running countdown shows a number, so taps then do nothing.
			if (!isTimerDoing) {
				mAuthCodeEt.setText("");
				getAuthCode();
			}
			break;
		case R.id.next_steup:
			next();
			break;
		default:
			break;
		}
	}

	private void next() {
		String authCode = mAuthCodeEt.getText().toString().trim();
		if (TextUtils.isEmpty(authCode)) {
			showTip("请填入你刚刚收到的安全验证码");
		} else if (authCode.length() != 6) {
			showTip("验证码为6位数字，请输入正确的验证码");
		} else if (mPresenter != null) {
			showTip("");
			User user = new User();
			user.setPhone(phone);
			user.setSmsCode(authCode);
			User stored = getUser();
			if (stored != null) {
				user.setUid(stored.getUid());
			}
			((AuthCodePresenter) mPresenter).onNextClick(user);
		}
	}

	/**
	 * Asks the presenter to send a code to the phone and starts the countdown. Needs a presenter and
	 * a phone; a stored user is not needed (a first login has none), its uid is sent when there is
	 * one.
	 */
	public void getAuthCode() {
		if (mPresenter != null && !TextUtils.isEmpty(phone)) {
			User user = new User();
			user.setPhone(phone);
			User stored = getUser();
			if (stored != null) {
				user.setUid(stored.getUid());
			}
			((AuthCodePresenter) mPresenter).getAuthCode(user);
			if (!isTimerDoing) {
				isTimerDoing = true;
				mTimer = 60;
				mCodeTipTv.setText(mTimer + "");
				startTimer();
			}
		}
	}

	private void startTimer() {
		// Stops at 0 or after onBack. Each call schedules a single tick one second later.
		if (mTimer > 0 && !isEndTimer) {
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					mTimer--;
					mHandler.sendEmptyMessage(mTimer);
				}
			}, 1000);
		}
	}

	@Override
	public void onBack() {
		isEndTimer = true;
		super.onBack();
	}

	@Override
	public void onDestroy() {
		isEndTimer = true;
		super.onDestroy();
	}
}
