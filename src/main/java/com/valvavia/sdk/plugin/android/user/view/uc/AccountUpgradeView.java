/*
 * Form for an account upgrade: an SMS code plus a new password typed twice. A valid form goes to
 * an AuthCodePresenter as a new User carrying uid, token, code and password. The target phone
 * comes from the hosting Activity's intent. Resending a code starts a 60-second countdown:
 * startTimer posts a delayed tick, the tick sends the seconds left as the message code, and
 * handleMessage shows it and schedules the next tick until zero.
 */
package com.valvavia.sdk.plugin.android.user.view.uc;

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
import com.valvavia.sdk.plugin.android.base.widget.InputPwView;
import com.valvavia.sdk.plugin.android.user.model.User;
import com.valvavia.sdk.plugin.android.user.presenter.AuthCodePresenter;
import com.valvavia.sdk.plugin.yilewan.R;

public class AccountUpgradeView extends BaseView implements View.OnClickListener {
	private TextView mCodeTipeTv;
	private TextView mErrorTipeTv;
	private InputPwView mPwView;
	private InputPwView mRePwView;
	private boolean mPwVisible = false;
	private EditText mAuthCodeEt;
	private TextView mConfirmTv;
	private String phone;
	private int mTimer = 60;
	/**
	 * Set on back navigation so startTimer schedules no further ticks.
	 */
	private boolean isEndTimer = false;
	private Handler mHandler;

	public AccountUpgradeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public AccountUpgradeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AccountUpgradeView(Context context) {
		super(context);
	}

	@Override
	public void init(LayoutInflater inflater) {
		inflater.inflate(R.layout.view_account_upgrade, this);
		mAuthCodeEt = findViewById(R.id.code_input_edittext);
		mCodeTipeTv = findViewById(R.id.tip_code);
		mCodeTipeTv.setOnClickListener(this);
		mConfirmTv = findViewById(R.id.next_steup);
		mConfirmTv.setOnClickListener(this);

		mErrorTipeTv = findViewById(R.id.tip_error);
		mPwView = findViewById(R.id.input_password);
		mPwView.setHint("6-16位字母或数字");
		mRePwView = findViewById(R.id.re_input_password);
		mRePwView.setHint("再输入一次密码");

		mPwView.setLable(getResources().getString(R.string.password));
		mRePwView.setLable(getResources().getString(R.string.sure));

		// Message what is the seconds left: 0 shows the re-get text and ends the loop, and any
		// other value is displayed and chains the next tick. For example 60 goes to 59, then 58,
		// down to 0 over one minute.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg != null) {
					if (msg.what == 0) {
						mCodeTipeTv.setText(getContext().getResources().getString(R.string.re_get));
					} else {
						mCodeTipeTv.setText(msg.what + "");
						startTimer();
					}
				}
			};
		};
		setAuthCodeTip();
	}

	@Override
	public void showTip(String msg) {
		if (TextUtils.isEmpty(msg)) {
			mErrorTipeTv.setText("");
			mErrorTipeTv.setVisibility(View.GONE);
		} else {
			mErrorTipeTv.setVisibility(View.VISIBLE);
			mErrorTipeTv.setText(msg);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tip_code:
			String codeTip = mCodeTipeTv.getText().toString();
			if (!TextUtils.isEmpty(codeTip)) {
				// Resends only when the label holds this text; while a number is showing, the
				// click does nothing.
				if("重新获取".equals(codeTip)){
					mAuthCodeEt.setText("");
					getAuthCode();
				}
			}
			break;
		case R.id.next_steup:
			String tip = mErrorTipeTv.getText().toString();
			// A tip starting with this prefix blocks submission until another showTip call
			// replaces it.
			if (tip != null && tip.startsWith("手机号")) {
				break;
			}
			upgrade();
			break;
		}

	}

	/**
	 * Checks run in order and stop at the first problem: code present and 6 characters, password
	 * 6–16 characters, repeat 6–16 characters and equal to the first. For example code "12345"
	 * fails on length. Nothing is sent without a presenter or a current user.
	 */
	private void upgrade() {
		if (mPresenter != null) {
			String authCode = mAuthCodeEt.getText().toString();
			if (TextUtils.isEmpty(authCode)) {
				showTip("请填入你刚刚收到的安全验证码");
			} else if (authCode.length() != 6) {
				showTip("验证码为6位数字，请输入正确的验证码");
			} else {
				String newPw = mPwView.getInputText();
				if (TextUtils.isEmpty(newPw)) {
					showTip("请输入密码");
				} else if(!(newPw.length() >=6 && newPw.length() <= 16)){
					showTip("请设置6-16位的登录密码");
				} else {
					String reNewPw = mRePwView.getInputText();
					if (TextUtils.isEmpty(reNewPw)) {
						showTip("请再次输入新密码");
					} else if(!(reNewPw.length() >=6 && reNewPw.length() <= 16)){
						showTip("请设置6-16位的登录密码");
					} else if (!newPw.equals(reNewPw)) {
						showToast("两次输入的新密码不一样");
					} else {
						User user = getUser();
						if (user != null) {
							User upgradeUser = new User();
							upgradeUser.setUid(user.getUid());
							upgradeUser.setPassword(newPw);
							upgradeUser.setSmsCode(authCode);
							upgradeUser.setToken(user.getToken());
							((AuthCodePresenter) mPresenter)
									.onNextClick(upgradeUser);

						}

					}
				}
			}
		}
	}

	private void setAuthCodeTip() {
		// Requires the hosting Context to be an Activity; if the extra is missing, phone stays
		// null and getAuthCode does nothing.
		Intent intent = ((Activity) getContext()).getIntent();
		if (intent != null) {
			phone = intent.getStringExtra(getIntentExtrasKey());
			showTip("手机" + phone + "将会收到一条含有六位验证码的短信");
		}
	}

	public void getAuthCode() {
		// The countdown restarts only after the request is handed to the presenter, which needs a
		// current user for its uid.
		if (mPresenter != null && !TextUtils.isEmpty(phone)) {
			mTimer = 60;
			User user = new User();
			user.setPhone(phone);
			User userParameter = getUser();
			if(userParameter != null){
				user.setUid(userParameter.getUid());
				((AuthCodePresenter) mPresenter).getAuthCode(user);
				startTimer();
			}
		}
	}

	public void startTimer() {
		if (mTimer != 0 && !isEndTimer) {
			if (mHandler != null) {
				// Each tick decrements before sending, so the first message, one second later,
				// carries 59.
				mHandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						mTimer--;
						if (mHandler != null) {
							mHandler.sendEmptyMessage(mTimer);
						}
					}
				}, 1000);
			}
		}
	}
	
	@Override
	public void onBack() {
		// Stops the countdown chain and reports 100 to the caller before leaving.
		isEndTimer = true;
		setResult(100);
		super.onBack();
	}
}
