/*
 * View for setting the payment password through an SMS code. Construction at once requests a code
 * for the current user. The countdown on the resend label starts when that request starts and is
 * cut short when it fails. Once the code and a six-character password typed twice pass local
 * checks, the password is encrypted with the app secret and posted with the code. Success marks
 * the user as having a pay password and calls finish(). Both requests are signed query strings
 * built from user fields, the stored app key and secret, and a timestamp.
 */
package com.valvavia.sdk.plugin.android.user.view.uc;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.valvavia.sdk.plugin.android.base.common.ResponseItemNoData;
import com.valvavia.sdk.plugin.android.base.common.ResultItem;
import com.valvavia.sdk.plugin.android.base.manager.SharePreferenceManager;
import com.valvavia.sdk.plugin.android.base.util.PluginUtil;
import com.valvavia.sdk.plugin.android.base.util.STAESSecurity;
import com.valvavia.sdk.plugin.android.base.util.UserCenterApiUtil;
import com.valvavia.sdk.plugin.android.base.widget.BaseView;
import com.valvavia.sdk.plugin.android.base.widget.head.LoginHeadView;
import com.valvavia.sdk.plugin.android.http.MyHttpResponseHandler;
import com.valvavia.sdk.plugin.android.http.SDKResHttp;
import com.valvavia.sdk.plugin.android.user.model.User;
import com.valvavia.sdk.plugin.yilewan.R;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

public class ChangePayPasswordView extends BaseView implements View.OnClickListener {

	private EditText mVerifyCode;
	private EditText mPwdFirst;
	private EditText mPwdSecond;
	private TextView mVerifyTime;
	private ImageView mShowPwd;
	private TextView mCancelBtn;
	private TextView mOkBtn;
	private TextView mInfo;
	private RelativeLayout mSettingPasswordLayout;
	private ProgressBar mSetingPassowrdProcess;
	
	/**
	 * Seconds left on the resend countdown; the send-code handler sets it to 0 so the countdown
	 * ends on its next tick.
	 */
	private int mVerifyTimeCount;
	private LoginHeadView mDlgHeadView;
	/**
	 * Current user captured in initData; both requests and the success update read it, so it must
	 * not be null.
	 */
	private User mUser;


	public ChangePayPasswordView(Context context) {
		// initData uses views found by init and starts the first code request, so those views must
		// exist by this point.
		super(context);
		initData();
	}

	@Override
	public void init(LayoutInflater inflater) {
		View chanpayview = inflater.inflate(R.layout.view_change_pay_passowrd, this);
		mDlgHeadView = chanpayview.findViewById(R.id.dlg_head_view);
		mSettingPasswordLayout = chanpayview.findViewById(R.id.settingPasswordLayout);
		mVerifyCode=chanpayview.findViewById(R.id.verify_code);
		mPwdFirst=chanpayview.findViewById(R.id.pwdfirst);
		mPwdSecond=chanpayview.findViewById(R.id.pwdsecond);
		mVerifyTime=chanpayview.findViewById(R.id.verify_time);
		mCancelBtn=chanpayview.findViewById(R.id.cancelbtn);
		mOkBtn=chanpayview.findViewById(R.id.okbtn);
		mInfo=chanpayview.findViewById(R.id.info);
		mShowPwd=chanpayview.findViewById(R.id.showpwd);
		mSetingPassowrdProcess = chanpayview.findViewById(R.id.setingPassowrdProcess);
	}

	private void initData() {
		mUser = getUser();
		mDlgHeadView.setTitle(getResources().getString(R.string.change_pay_pw));
		mInfo.setText(String.format(getResources().getString(R.string.input_pay_verify_code_toast), mUser.getPhone()));
		applyEvent();
		requestSendPayCode(getContext());
		
	}

	private void applyEvent() {
		mShowPwd.setOnClickListener(this);
		mVerifyTime.setOnClickListener(this);
		mCancelBtn.setOnClickListener(this);
		mOkBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.verify_time://重新发送验证码
			requestSendPayCode(getContext());
			break;
		case R.id.showpwd:// 显示或隐藏密码
			// Flips the first password field between input types 130 and 146 and swaps the eye
			// icon; any other current type switches to 130.
			if (mPwdFirst.getInputType() == 130) {
				mPwdFirst.setInputType(146);

				mShowPwd.setImageResource(R.drawable.icon_eye_light);
			} else {
				mPwdFirst.setInputType(130);//以密码形式显示

				mShowPwd.setImageResource(R.drawable.icon_eye);
			}
		
			break;
		case R.id.cancelbtn://取消
			// Only clears the three fields; the countdown and any pending request keep running.
			mVerifyCode.setText("");
			mPwdFirst.setText("");
			mPwdSecond.setText("");
			break;
		case R.id.okbtn://确定
			// Checks stop at the first failure: code of 6 characters, pay password of exactly 6
			// (for example "12345" is rejected), and a second entry equal to the first.
			if(TextUtils.isEmpty(mVerifyCode.getText().toString()) || mVerifyCode.getText().toString().length() != 6){
				showToast(getResources().getString(R.string.input_verify_code_message));
			}else if(TextUtils.isEmpty(mPwdFirst.getText().toString()) || mPwdFirst.getText().toString().length() != 6){
				showToast(getResources().getString(R.string.set_pay_passowrd));
			}else if(TextUtils.isEmpty(mPwdSecond.getText().toString()) || !TextUtils.equals(mPwdFirst.getText().toString(), mPwdSecond.getText().toString())){
				showToast(getResources().getString(R.string.repart_setting_password_message));
			}else{
				requestSetPayPassword(getContext());
			}
			break;
		}
	}

	/**
	 * 复位发送验证码的计时器
	 */
	private void initVerifyTime() {
		// Disables the resend label and ticks once a second, each tick showing the count and then
		// decrementing. The tick that brings it to 0 or below overwrites the number with the
		// re-get text, re-enables the label and resets the count to 60. Setting the count to 0
		// elsewhere therefore ends the countdown on the next tick.
		mVerifyTimeCount = 60;
		mVerifyTime.setClickable(false);
		post(new Runnable() {
			@Override
			public void run() {
				mVerifyTime.setText(String.format(getResources().getString(R.string.verify_time_text), mVerifyTimeCount));
				mVerifyTimeCount--;
				if (mVerifyTimeCount <= 0) {
					mVerifyTime.setText(getResources().getString(R.string.re_get));
					mVerifyTime.setClickable(true);
					//复位，以便正常获取后重新倒计时
					mVerifyTimeCount = 60;
				} else {
					postDelayed(this, 1000);
				}
			}
		});
	}
	
	
	/**
	 * 支付密码设置:发送验证码
	 */
	private void requestSendPayCode(final Context context) {
		// The sign is computed over uid, app_key and timestamp before it is added, so it does not
		// sign itself. All parameters go in the URL and the POST body is null.
		Map<String, Object> params = new HashMap<String, Object>();
		
		params.put("uid", mUser.getUid());
		params.put("app_key", SharePreferenceManager.getInstance(context)
				.getAppKey());
		params.put("timestamp", PluginUtil.formatDate(new Date()));
		params.put("sign", UserCenterApiUtil.buildSign(params, SharePreferenceManager.getInstance(context)
				.getAppSecret()));
		String requestUrl = "https://api.game-sdk.example/mobile/UserCenter/sendcodeupdate?" + UserCenterApiUtil.CreateUrlString(params);
		SDKResHttp.post(requestUrl, null, new MyHttpResponseHandler<ResultItem<ResponseItemNoData>>(
				new TypeToken<ResultItem<ResponseItemNoData>>() {
				}.getType(), context, false) {
			@Override
			public void onStart() {
				// The countdown starts when the request starts, before any reply.
				initVerifyTime();
			}
			@Override
			protected void onSuccessResponse(
					ResultItem<ResponseItemNoData> response) {
				if (response.getResult().isSuccess()) {
					showToast(getResources().getString(R.string.send_code_success));
				} else {
					showToast(getResources().getString(R.string.send_code_fail));
					// Zero ends the countdown on its next tick, so the user can resend right away.
					mVerifyTimeCount=0;
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable error) {
				mVerifyTimeCount=0;
			}
		});

	}


	/**
	 * 支付密码设置:验证码验证
	 * 
	 * @param context
	 */
	private void requestSetPayPassword(final Context context) {
		Map<String, Object> params = new HashMap<String, Object>();
		// The password is encrypted with the app secret before signing, so the sign covers the
		// encrypted value, not the typed one.
		params.put("passport", mUser.getPassport());
		params.put("phone", mUser.getPhone());
		params.put("code", mVerifyCode.getText().toString());
		params.put("payPassword", STAESSecurity.encrypt(SharePreferenceManager.getInstance(context)
				.getAppSecret(), mPwdFirst.getText().toString()));
		params.put("app_key", SharePreferenceManager.getInstance(context)
				.getAppKey());
		params.put("timestamp", PluginUtil.formatDate(new Date()));
		params.put("sign", UserCenterApiUtil.buildSign(params, SharePreferenceManager.getInstance(context)
				.getAppSecret()));
		String requestUrl = "https://api.game-sdk.example/mobile/UserCenter/setpaypwd?"
				+ UserCenterApiUtil.CreateUrlString(params);
		SDKResHttp.post(requestUrl, null, new MyHttpResponseHandler<ResultItem<ResponseItemNoData>>(
				new TypeToken<ResultItem<ResponseItemNoData>>() {
				}.getType(), context, false) {
			@Override
			public void onStart() {
				// Hides the form behind the progress bar while the request runs.
				mSettingPasswordLayout.setVisibility(View.GONE);
				mSetingPassowrdProcess.setVisibility(View.VISIBLE);
			}
			@Override
			protected void onSuccessResponse(
					ResultItem<ResponseItemNoData> response) {
				if (response.getResult().isSuccess()) {// 成功
					// Stores the updated flag through setUser before finish() is called.
					mUser.setPayPwdFlag(String.valueOf(1));//标识设置标识已设置密码
					setUser(mUser);
					showToast(getResources().getString(R.string.setting_pay_password_success));
					finish();
				} else {
					showToast(response.getResult().getInfo());
				}
			}
			@Override
			public void onFinish() {
				// Resets the form after the request, so a failed attempt starts again from an
				// empty, focused code field.
				mPwdFirst.setText("");
				mPwdSecond.setText("");
				mVerifyCode.setText("");
				mVerifyCode.requestFocus();
				mSettingPasswordLayout.setVisibility(View.VISIBLE);
				mSetingPassowrdProcess.setVisibility(View.GONE);
			}
		});
	}

	
}
