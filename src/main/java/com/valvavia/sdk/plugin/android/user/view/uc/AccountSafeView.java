/*
 * Account-security view that shows the bound phone and a password-question row, both handing
 * clicks to an AccountSafePresenter. init inflates the layout and fills the phone label.
 * setPresenter asks the presenter for the question, and onGetQuestionSuccess then relabels the
 * question row. The phone label is re-read from getUser() on resume and after every activity
 * result.
 */
package com.valvavia.sdk.plugin.android.user.view.uc;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.valvavia.sdk.plugin.android.base.presenter.BasePresenter;
import com.valvavia.sdk.plugin.android.base.widget.head.LoginHeadView;
import com.valvavia.sdk.plugin.android.logger.Logger;
import com.valvavia.sdk.plugin.android.user.model.User;
import com.valvavia.sdk.plugin.android.user.presenter.AccountSafePresenter;
import com.valvavia.sdk.plugin.yilewan.R;

public class AccountSafeView extends BaseUcView implements AccountSafeUi ,View.OnClickListener{
	private static String TAG = AccountSafeView.class.getSimpleName();
	private TextView mSafePhoneTv;
	private TextView mPwSafeTv;
	private LoginHeadView mHeadView;
	private View mSafePhoneLayout;
	private View mPwSafeLayout;

	public AccountSafeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public AccountSafeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AccountSafeView(Context context) {
		super(context);

	}

	@Override
	public void init(LayoutInflater inflater) {
		View rootView = inflater.inflate(R.layout.view_account_safe, this);
		mHeadView = rootView.findViewById(R.id.dy_head_view);
		mHeadView.setTitle("账号安全");
		mSafePhoneTv = rootView.findViewById(R.id.user_safe_phone_value);
		mSafePhoneLayout = rootView.findViewById(R.id.user_safe_phone_layout);
		mSafePhoneLayout.setOnClickListener(this);
		mPwSafeTv =  rootView.findViewById(R.id.user_pw_question_value);
		mPwSafeLayout =  rootView.findViewById(R.id.user_pw_question_layout);
		mPwSafeLayout.setOnClickListener(this);
		initData();
	}

	/**
	 * Shows the phone only when a phone-bind value is present; otherwise the label keeps its
	 * layout text. It can run any number of times because it only overwrites the label.
	 */
	private void initData() {
		User user = getUser();
		if (user != null){
			if(!TextUtils.isEmpty(user.getPhoneBind()) && mSafePhoneTv != null){
				mSafePhoneTv.setText(user.getPhone());
			}
		}
	}

	/**
	 * Starts the question lookup as soon as a presenter arrives, so the presenter must be an
	 * AccountSafePresenter or the cast fails.
	 */
	@Override
	public void setPresenter(BasePresenter presenter) {
		super.setPresenter(presenter);
		User user = getUser();
		if(user!= null){
			((AccountSafePresenter)mPresenter).getQuestion(user);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_safe_phone_layout:
			if (mPresenter != null) {
				((AccountSafePresenter) mPresenter).onSafePhoneClick(getUser());
			}
			break;
		case R.id.user_pw_question_layout:
			// Passes the row's current label text, as set by the layout or by
			// onGetQuestionSuccess.
			if (mPresenter != null) {
				((AccountSafePresenter)mPresenter).onPWQuestionClick(mPwSafeTv.getText().toString());
			}
			break;
		}
	}

	/**
	 * Overload that only stores the presenter: a call whose argument is typed AccountSafePresenter
	 * picks this one and skips the question lookup done by the BasePresenter version.
	 */
	public void setPresenter(AccountSafePresenter presenter){
		mPresenter = presenter;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		initData();
		if(data != null){
			// 100 is the result code AccountUpgradeView.onBack sets; any other code, or a null
			// intent, leaves the question label unchanged.
			if(resultCode == 100){
				if(mPwSafeTv != null){
					Logger.t(TAG).i("onactivityresult:点击修改");
					mPwSafeTv.setText("点击修改");
				}
			}
		}
	}

	@Override
	public void onGetQuestionSuccess() {
		if(mPwSafeTv != null){
			Logger.t(TAG).i("onGetQuestionSuccess:点击修改");
			mPwSafeTv.setText("点击修改");
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		Logger.t(TAG).i("onResume");
		initData();
	}
}
