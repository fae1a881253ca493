/*
 * Logs the user in by having the device itself send an SMS carrying the user's code, then polling
 * a backend until the server accepts that code. login registers two broadcast receivers for the
 * send and delivery results, shows a timed progress dialog, sends the message and schedules the
 * first poll. The dialog's timer callbacks end the attempt if no receiver confirms the SMS or the
 * time runs out. A successful poll fetches the full user by uid, then finishes the screen with
 * result 101 and tears down through onDestory. The flags timerSwitch, counter and smsSent are
 * shared by the poll loop, the timer and the receivers.
 */
package com.valvavia.sdk.plugin.android.user.presenter;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.valvavia.sdk.plugin.android.base.common.ResponseItem;
import com.valvavia.sdk.plugin.android.base.common.ResultItem;
import com.valvavia.sdk.plugin.android.base.track.Tracker;
import com.valvavia.sdk.plugin.android.base.widget.progress.STProgressDialogWithTimer;
import com.valvavia.sdk.plugin.android.http.MyHttpResponseHandler;
import com.valvavia.sdk.plugin.android.http.SDKResHttp;
import com.valvavia.sdk.plugin.android.logger.Logger;
import com.valvavia.sdk.plugin.android.user.model.LoginResult;
import com.valvavia.sdk.plugin.android.user.model.User;
import com.valvavia.sdk.plugin.android.user.view.login.LoginUi;

import org.apache.http.Header;

/**
 * @TODO 快速登陆中sdk后台登陆方案
 */
public class SendSmsLoginPresenterImpl implements LoginPresenter, STProgressDialogWithTimer.OnTimerListener {
	private static final String MSG_ADDR = "10000000000000";
	/**
	 * Prefix of the SMS body: code 1234 is sent as "R 1234".
	 */
	private static final String PRE = "R ";
	private User responseUser = null;
	private String mSmsCode = null;
	/**
	 * Set only by SmsResultReceiver: true on a RESULT_OK send or delivery report, false on any
	 * other result; onTimering reads it.
	 */
	private boolean smsSent = false;
	private LoginUi mUi;
	private Handler mHandler = new Handler();
	/**
	 * Gates polling: login sets it true, cancelCheckRegistState sets it false.
	 */
	private boolean timerSwitch = true;
	/**
	 * Counts poll requests started. login resets it to 1 and each request's onStart adds one, so
	 * polls run at 1→2, 2→3 and 3→4, and a failure at 4 schedules nothing more, giving at most
	 * three polls.
	 */
	private int counter = 1;
	/**
	 * Length handed to the progress dialog's timer; onTimering compares the timer value against
	 * WAIT_TIME - 5.
	 */
	private static final int WAIT_TIME = 30;
	private static String SMS_SEND_ACTION = "SMS_SEND_ACTIOIN";
	private static String SMS_DELIVERED_ACTION = "SMS_DELIVERED_ACTION";
	/**
	 * Both receivers are the same class; each is registered for only one of the two actions.
	 */
	private SmsResultReceiver mSendReceiver;
	private SmsResultReceiver mDeliverReceiver;
	private static final String TAG = "SendSmsLoginPresenterImpl";
	public SendSmsLoginPresenterImpl(LoginUi loginUi) {
		mUi = loginUi;
	}

	@Override
	public void login(User user) {
		if (null == mUi)
			return;
		// Registered before the send so that the send and delivery results of this SMS reach
		// smsSent.
		registerReceivers();
		Tracker.trackAccountEvent(mUi.getAppContext(),
				1, 1, 0, 1);
		// Reset so that a repeated login can poll again after an earlier attempt cancelled
		// polling.
		counter = 1;
		timerSwitch = true;
		mSmsCode = user.getSmsCode();
		// Passing this as the timer listener lets onTimering and onTimerEnd end the attempt.
		mUi.showProgress("验证中...请稍后", WAIT_TIME, this);
		sendMsg(mSmsCode);
		// The first poll runs 9 seconds after the send, not at once.
		checkRegistState();
	}

	@Override
	public void onDestory() {
		// Receivers are unregistered before mUi is cleared, because unregisterReceivers takes the
		// context from mUi. A poll still posted would use mUi, so it is cancelled too.
		unregisterReceivers();
		cancelCheckRegistState();
		mUi = null;
	}

	/**
	 * Errors such as an unregistered receiver are swallowed, so a second call, e.g. onDestory
	 * after a timeout, does not throw.
	 */
	private void unregisterReceivers() {
		if (null != mUi) {
			try {
				mUi.getAppContext().unregisterReceiver(mSendReceiver);
				mUi.getAppContext().unregisterReceiver(mDeliverReceiver);
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void onTimerEnd(View v) {
		Logger.t(TAG).i("倒计时结束:");
		cancelCheckRegistState();
		if (null != mUi) {
			try {
				Tracker.trackAccountEvent(mUi.getAppContext(),
						1,
						2, 4,
						1);
				mUi.dismissProgress();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				unregisterReceivers();
				mUi.showToast("立即进入失败,请输入手机号完成快速登录");
				mUi.joinAtOnceFailed();
			}
		}
	}

	@Override
	public void onTimering(int timer) {
		Logger.t(TAG).i("倒计时开始:"+timer);
		// Below WAIT_TIME - 5, i.e. 25, with no RESULT_OK report from a receiver, the attempt is
		// abandoned the same way as in onTimerEnd.
		if (timer < (WAIT_TIME - 5)) {
			if (!smsSent) {
				if (null != mUi) {
					try {
						cancelCheckRegistState();
						mUi.dismissProgress();
						Tracker.trackAccountEvent(mUi.getAppContext(),
								1,
								2,
								4, 1);
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						unregisterReceivers();
						mUi.showToast("立即进入失败,请输入手机号完成快速登录");
						mUi.joinAtOnceFailed();
					}
				}
			}
		}
	}

	private void checkRegistState() {
		if (timerSwitch && counter <= 3) {
			// Schedules one poll 9 seconds ahead; each later poll is scheduled only from a failed
			// or unsuccessful response.
			mHandler.postDelayed(mCheckRegistStateRunnable, 9 * 1000);
		}
	}

	private void cancelCheckRegistState() {
		// Once false, checkRegistState schedules nothing more until the next login.
		timerSwitch = false;
		mHandler.removeCallbacks(mCheckRegistStateRunnable);
	}

	private void sendMsg(String code) {
		if (null == mUi)
			return;
		String msg = PRE + code;
		SmsManager manager = SmsManager.getDefault();
		manager.divideMessage(msg);
		// These actions match the receivers' filters, so the PendingIntents deliver the send and
		// delivery result codes to smsSent.
		Intent itSend = new Intent(SMS_SEND_ACTION);
		Intent itDeliver = new Intent(SMS_DELIVERED_ACTION);
		PendingIntent sendPI = PendingIntent.getBroadcast(mUi.getAppContext(),
				0, itSend, 0);
		PendingIntent deliverPI = PendingIntent.getBroadcast(mUi
				.getAppContext(), 0, itDeliver, 0);

		// A null service center uses the default one.
		manager.sendTextMessage(MSG_ADDR, null, msg, sendPI, deliverPI);
		Logger.t(TAG).i("sms:" + code);
	}

	/**
	 * @TODO 根据uid 完成登陆
	 * @param puser
	 */
	private void getUserInfoByUid(final User puser) {
		// Fetches the full profile for the uid from a successful poll and copies the poll user's
		// token onto it.
		if (null == puser || TextUtils.isEmpty(puser.getUid()))
			return;
		SDKResHttp.getUseInfoByUid(
				mUi.getAppContext(),
				puser.getUid(),
				new MyHttpResponseHandler<ResultItem<ResponseItem<User>>>(
						new TypeToken<ResultItem<ResponseItem<User>>>() {
						}.getType(), mUi.getAppContext(), false) {

					@Override
					protected void onSuccessResponse(
							ResultItem<ResponseItem<User>> response) {
						if (null == response.getResult()
								|| !response.getResult().isSuccess())
							return;
						// Polling stops once the profile request succeeds.
						cancelCheckRegistState();
						responseUser = response.getResult().getData();
						if (null != responseUser)
							responseUser.setToken(puser.getToken());
						if (null == mUi)
							return;
						if (null != responseUser)
							mUi.setUser(responseUser);
						mUi.dismissProgress();
						mUi.showToast("欢迎您，"
								+ (null == responseUser ? puser.getShowName()
										: responseUser.getShowName()));
						mUi.setResult(101);
						mUi.finish();
						// After returning result 101 to the caller, onDestory unregisters the
						// receivers, cancels polling and clears mUi.
						onDestory();
					}

					@Override
					public void onFinish() {
						super.onFinish();
					}
				});
	}

	/**
	 * Each run sends one auto-login request with the SMS code. A successful result stores the user
	 * and hands it to getUserInfoByUid; an unsuccessful result or a network failure calls
	 * checkRegistState, which the counter limits.
	 */
	private Runnable mCheckRegistStateRunnable = new Runnable() {

		@Override
		public void run() {
			SDKResHttp.autoLoginByShortMessage(mUi.getAppContext(), mSmsCode,

			new MyHttpResponseHandler<ResultItem<ResponseItem<User>>>(
					new TypeToken<ResultItem<ResponseItem<User>>>() {
					}.getType(), mUi.getAppContext(), false) {

				@Override
				public void onStart() {
					super.onStart();
					counter++;
				}

				@Override
				protected void onSuccessResponse(
						ResultItem<ResponseItem<User>> response) {
					if (response != null && null != mUi) {
						if (null != response.getResult()
								&& response.getResult().isSuccess()) {
							User user = response.getResult().getData();
							mUi.setUser(user);
							// Sets the shared static login result code before fetching the
							// profile.
							LoginResult.code = 200;
							getUserInfoByUid(user);
							Tracker.trackAccountEvent(mUi.getAppContext(),
									3,
									2,
									1, 1);
						} else {
							checkRegistState();
						}
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBytes, Throwable throwable) {
					super.onFailure(statusCode, headers, responseBytes,
							throwable);
					checkRegistState();
				}
			});
		}
	};

	// 发送短信
	public class SmsResultReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			Logger.t(TAG).i("发送短信回馈");
			Logger.t(TAG).i(getResultCode()+"");
			if (intent.getAction().equals(SMS_SEND_ACTION)) {
				try {
					switch (getResultCode()) {
					case Activity.RESULT_OK:
						smsSent = true;
						Logger.t(TAG).i("发送短信成功");
						break;
					default:
						smsSent = false;
						break;
					}
				} catch (Exception e) {
					Logger.t(TAG).i( "发送短信失败");
					smsSent = false;
				}

			} else if (intent.getAction().equals(SMS_DELIVERED_ACTION)) {
				Logger.t(TAG).i(getResultCode()+"");
				try {
					switch (getResultCode()) {
					case Activity.RESULT_OK:
						smsSent = true;
						Logger.t(TAG).i("短信成功送达");

						break;
					default:
						smsSent = false;
						break;
					}
				} catch (Exception e) {
					Logger.t(TAG).i("解析短信到达失败");
					smsSent = false;
				}
			}
		}
	}

	/**
	 * Creates new receivers on each call and registers them on the UI's application context.
	 */
	private void registerReceivers() {
		if (null == mUi)
			return;

		// 广播接收器01
		mSendReceiver = new SmsResultReceiver();
		mUi.getAppContext().registerReceiver(mSendReceiver, new IntentFilter(SMS_SEND_ACTION));

		// 广播接收器02
		mDeliverReceiver = new SmsResultReceiver();
		mUi.getAppContext().registerReceiver(mDeliverReceiver, new IntentFilter(SMS_DELIVERED_ACTION));
	}
}
