/*
 * Logs a saved user back in with their stored uid and token while a three-second progress timer
 * runs. A token accepted by the server starts a chain: accountType, then getUserByUid, and then
 * accountLoginSuccess, which either finishes the login or opens a password or phone-binding step.
 * When the token is rejected, only the user details are fetched, and loginFailed picks a recovery
 * screen from whatever details have arrived. The callbacks share their results through the fields
 * hasNet, tokenAuth, isTimeEnd, mUserType and userDetail. onBtnClick can leave the flow at any
 * time by opening account selection.
 */
package com.valvavia.sdk.plugin.android.user.presenter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valvavia.sdk.plugin.android.base.common.ResponseItem;
import com.valvavia.sdk.plugin.android.base.common.ResultItem;
import com.valvavia.sdk.plugin.android.base.manager.SharePreferenceManager;
import com.valvavia.sdk.plugin.android.base.track.Tracker;
import com.valvavia.sdk.plugin.android.base.widget.progress.STProgressDialogWithTimer;
import com.valvavia.sdk.plugin.android.http.MyHttpResponseHandler;
import com.valvavia.sdk.plugin.android.http.SDKResHttp;
import com.valvavia.sdk.plugin.android.http.asynchttpclient.TextHttpResponseHandler;
import com.valvavia.sdk.plugin.android.logger.Logger;
import com.valvavia.sdk.plugin.android.pay.model.SDKResponse;
import com.valvavia.sdk.plugin.android.user.activity.login.AccountLoginActivity;
import com.valvavia.sdk.plugin.android.user.activity.login.LoginInputAuthCodeActivity;
import com.valvavia.sdk.plugin.android.user.activity.login.QQAuthLoginActivity;
import com.valvavia.sdk.plugin.android.user.activity.login.SelectAccountActivity;
import com.valvavia.sdk.plugin.android.user.activity.login.TipBindPhoneActivity;
import com.valvavia.sdk.plugin.android.user.activity.login.WBLoginActivity;
import com.valvavia.sdk.plugin.android.user.activity.login.WxAuthLoginActivity;
import com.valvavia.sdk.plugin.android.user.activity.uc.AccountUpdateInputPhoneActivity;
import com.valvavia.sdk.plugin.android.user.activity.uc.ResetTempAccountPwActivity;
import com.valvavia.sdk.plugin.android.user.model.LoginResult;
import com.valvavia.sdk.plugin.android.user.model.LoginType;
import com.valvavia.sdk.plugin.android.user.model.User;
import com.valvavia.sdk.plugin.android.user.model.UserType;
import com.valvavia.sdk.plugin.android.user.view.login.LoginUi;
import com.valvavia.sdk.plugin.yilewan.R;

import org.apache.http.Header;

/**
 * Token auto-login with a 3-second progress timer. The network replies and the timer race each
 * other. The outcome is decided in onTimerEnd, or in getUserByUid when the user-detail request
 * ends (answered or not) after the timer has already ended.
 */
public class TokenLoginPresenter implements LoginPresenter,
		STProgressDialogWithTimer.OnTimerListener {
	private static String TAG = TokenLoginPresenter.class.getSimpleName();
	private LoginUi mUi;
	/**
	 * Holds the parsed token-check reply; only its status is read, to split accepted tokens from
	 * rejected ones.
	 */
	private SDKResponse mResponse = null;
	/**
	 * The user passed to login. It gets the account status copied in and is handed to the UI on
	 * success, and its show name labels account selection.
	 */
	private User oldUser;
	/**
	 * Stays null until a user-detail request succeeds. While null, loginFailed uses the
	 * account-login branches and no phone-binding prompt is shown.
	 */
	private User userDetail = null;
	/**
	 * Set false only by a failed token request. A token request still pending at the timer's end
	 * leaves it true and tokenAuth false, so that case goes to loginFailed.
	 */
	private boolean hasNet = true;
	private boolean tokenAuth = false;
	/**
	 * Set once the timer ends, so a late user-detail request knows to continue the flow itself
	 * instead of waiting for onTimerEnd.
	 */
	private boolean isTimeEnd = false;
	/**
	 * Set by selectLogin and never cleared. Once it is true, loginSuccess does nothing, so no
	 * success result follows a switch to account selection.
	 */
	private boolean cancelled = false;
	/**
	 * Stays null until accountType succeeds, and accountLoginSuccess takes no step until it is
	 * set.
	 */
	private UserType mUserType;

	public TokenLoginPresenter(LoginUi loginUi) {
		mUi = loginUi;
		cancelled = false;
	}

	@Override
	public void onDestory() {
		// Every callback checks mUi first, so after this, replies and timer events that are still
		// in flight change no screen.
		mUi = null;
	}

	@Override
	public void login(final User usr) {
		oldUser = usr;
		hasNet = true;
		Logger.t(TAG).i("phone:" + (oldUser == null ? null : oldUser.getUserPhone()));
		Logger.t(TAG).i("user:" + usr);
		// Without a UI, or without a user, uid and token, no timer starts and no request is sent,
		// so none of the callbacks below ever run.
		if (mUi != null && usr != null && !TextUtils.isEmpty(usr.getUid())
				&& !TextUtils.isEmpty(usr.getToken())) {
			// The timer is started before the request and reports to this presenter, so onTimerEnd
			// makes the decision even if the token request never answers.
			mUi.showProgress(mUi.getAppContext().getResources()
					.getString(R.string.token_loading), 3, this);

			Logger.t(TAG).i("init autoLogin:" + new Gson().toJson(usr));
			SDKResHttp.autoLoginByToken(mUi.getAppContext(), usr.getUid(),
					usr.getToken(), new TextHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								String content) {

							// An empty body leaves tokenAuth false, so the timer's end treats it
							// as a rejected token with no details requested.
							if (!TextUtils.isEmpty(content) && mUi != null) {
								hasNet = true;
								try {
									Logger.t(TAG).json("token登陆结果:" + content);

									mResponse = SDKResponse.initFromJson(content);
									// Only status 200 counts as accepted. Any other status fetches
									// the user details, so that loginFailed can choose a password,
									// code or phone screen.
									if (mResponse.getStatus() == 200) {
										// The login count is recorded before accountType is
										// requested, so the later getLoginCount reads come after
										// this write.
										SharePreferenceManager
												.getInstance(
														mUi.getAppContext())
												.addLoginCount(usr.getUid());
										tokenAuth = true;
										accountType(usr);
										Tracker.trackAccountEvent(
												mUi.getAppContext(), 3, 2, 1,
												1);
									} else {
										Tracker.trackAccountEvent(
												mUi.getAppContext(), 3, 2, 3, 1);
										getUserByUid(usr);
									}
								} catch (Exception e) {
									e.printStackTrace();

									Tracker.trackAccountEvent(
											mUi.getAppContext(), 3, 2, 8, 1);
								}
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								String content, Throwable throwable) {
							try {
								if (mUi != null) {

									Tracker.trackAccountEvent(
											mUi.getAppContext(), 3, 2, 2, 1);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}

							Logger.t(TAG).i("autoLoginByToken fail");
							throwable.printStackTrace();
							// A failure that arrives after the timer has ended triggers nothing
							// more, because only onTimerEnd reads this flag.
							hasNet = false;
						}
					});
		}
	}

	public void onBtnClick() {
		selectLogin();
	}

	/**
	 * Uses the same object lock as loginSuccess and loginFailed. Because cancelled is set before
	 * the activity starts, a success that arrives later cannot also close the screen.
	 */
	private synchronized void selectLogin() {
		if (mUi != null) {
			cancelled = true;
			Bundle bundle = new Bundle();
			// An empty string is sent when no saved user exists.
			bundle.putString(mUi.getIntentExtrasKey(), oldUser == null ? ""
					: oldUser.getShowName());
			mUi.startActivityForResult(bundle, SelectAccountActivity.class,
					201);

		}
	}

	/**
	 * Copies the account status into oldUser, gives the user to the UI, and sets code 200 and
	 * result 100 after an optional phone-binding prompt. It finishes the screen even when oldUser
	 * or mUserType is null.
	 */
	private synchronized void loginSuccess() {
		if (!cancelled && mUi != null) {
			if (oldUser != null && mUserType != null) {
				oldUser.setStatus(mUserType.getStatus());
				mUi.setUser(oldUser);
				LoginResult.code = 200;
				int count = SharePreferenceManager.getInstance(mUi.getAppContext()).getLoginCount(mUserType.getUid());
				//第3到5次登录且未绑定手机时提示绑定手机
				if (count < 6&&count>2) {
					// When the detail request failed, userDetail is null and the prompt is
					// skipped. For example, a count of 4 with no details goes straight to the
					// welcome toast.
					if(userDetail!=null&& TextUtils.isEmpty(userDetail.getUserPhone())){
						Logger.t(TAG).i("token校验成功：没有绑定手机号，提示进行账号升级");
						mUi.startActivityForResult(TipBindPhoneActivity.class,
								200);
					}
				}
				Logger.t(TAG).i("token校验成功：进入游戏");
				if (!cancelled) {
					mUi.showToast(String.format("%s%s", mUi.getAppContext().getResources().getString(R.string.welcome), oldUser.getShowName()));
					mUi.setResult(100);
				}
			}
			mUi.finish();
		}
	}

	@Override
	public void onTimerEnd(View view) {
		try {
			Logger.t(TAG).i("第二次登录：倒计时结束");
			isTimeEnd = true;
			((TextView) view).setText("");
			Logger.t(TAG).i(
					"第二次登录：hasNet：" + hasNet);
			if (!hasNet) {
				selectLogin();
			} else {
				Logger.t(TAG).i("第二次登录：tokenAuth：" + tokenAuth);
				if (tokenAuth) {
					// If mUserType has not arrived yet, this does nothing. The end of the
					// user-detail request retries it, because isTimeEnd is now true.
					accountLoginSuccess();

				} else if (!tokenAuth) {
					loginFailed();

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onTimering(int timer) {
	}

	/**
	 * Without details, the old user's third-party flag chooses between that provider's login and
	 * account login. With details, password, phone and login type choose the screen.
	 */
	private synchronized void loginFailed() {
		Logger.t(TAG).i("loginFailed111");
		if (mUi != null && userDetail == null) {
			if (oldUser != null && oldUser.isThirdLogin()) {
				LoginType loginType = oldUser.getLoginType();
				thirdLogin(loginType);
			} else {
				Logger.t(TAG).i("loginFailed666");
				Logger.t(TAG).i(new Gson().toJson(userDetail));
				Bundle bundle = new Bundle();
				bundle.putString("from", "token_auto_login");
				bundle.putString(
						mUi.getIntentExtrasKey(),
						mUi.getAppContext().getResources()
								.getString(R.string.token_outdate));
				mUi.startActivityForResult(bundle, AccountLoginActivity.class,
						201);
			}
		} else if (mUi != null && userDetail != null) {
			//判断个人资料是否有密码或手机号码，如果有密码，跳转密码登录，如果有手机号码没有密码，跳转到验证界面，没有密码也没有手机号码，跳转到填写手机号码界面
			//如果是第三方登录跳转到对应的登录界面
			Logger.t(TAG).i(new Gson().toJson(userDetail));
			if (userDetail.hasSetPwd()) {
				Logger.t(TAG).i("token校验失败：已经设置过密码");
				Bundle bundle = new Bundle();
				bundle.putString("from", "token_auto_login");
				bundle.putString(
						mUi.getIntentExtrasKey(),
						mUi.getAppContext().getResources()
								.getString(R.string.token_outdate));
				mUi.startActivityForResult(bundle, AccountLoginActivity.class,
						201);
			} else {
				Logger.t(TAG).i("token校验失败：没有设置过密码，如果绑定过手机，跳转到输入验证码界面，如果没有绑定手机，跳转到输入手机号码页面");
				String phone = userDetail.getUserPhone();
				if (TextUtils.isEmpty(phone)) {
					Logger.t(TAG).i("token校验失败：没有设置密码且没有绑定手机号码");
					LoginType loginType = userDetail.getLoginType();
					if (loginType == null) {
						if (mUi != null) {
							Bundle bundle = new Bundle();
							// phone is empty on this branch, so the extra carries no number.
							bundle.putString(mUi.getIntentExtrasKey(), phone);
							bundle.putString("from", "token_auto_login");
							mUi.startActivityForResult(bundle,
									AccountUpdateInputPhoneActivity.class,
									200);
						}
					} else {
						Logger.t(TAG).i("token校验失败：第三方登录，跳转到相关的第三方登录页面");
						thirdLogin(loginType);
					}
				} else {
					Logger.t(TAG).i("token校验失败：没有设置密码但已经绑定手机号码");
					Bundle bundle = new Bundle();
					bundle.putString(mUi.getIntentExtrasKey(),
							userDetail.getUserPhone());
					bundle.putString("from", "token_auto_login");
					mUi.startActivityForResult(bundle,
							LoginInputAuthCodeActivity.class,
							201);
				}
			}
			// Only the branch with details sets result 101 and finishes. The branch without
			// details leaves this screen open under the started activity.
			mUi.setResult(101);
			mUi.finish();
		} else {
			selectLogin();
		}
	}

	/**
	 * Each known type starts its own auth activity with request code 201, and other types start
	 * nothing. A null type throws from the switch, which is why the detail branch of loginFailed
	 * checks for null before calling here.
	 */
	private void thirdLogin(LoginType loginType) {
		switch (loginType) {
		case QQ:
			if (mUi != null) {
				mUi.startActivityForResult(QQAuthLoginActivity.class,
						201);
			}
			break;
		case WeiBo:
			if (mUi != null) {
				mUi.startActivityForResult(WBLoginActivity.class,
						201);
			}
			break;
		case WeiXin:
			if (mUi != null) {
				mUi.startActivityForResult(WxAuthLoginActivity.class,
						201);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Called after an accepted account-type reply and after a rejected token. Either way it fills
	 * userDetail and, once the timer has ended, moves the flow on.
	 */
	private void getUserByUid(final User user) {
		Logger.t(TAG).i("getUserByUid");
		if (mUi != null) {
			final Context context = mUi.getAppContext();

			SDKResHttp
					.getUseInfoByUid(
							context,
							user.getUid(),
							new MyHttpResponseHandler<
									ResultItem<ResponseItem<User>>>(
									new TypeToken<ResultItem<ResponseItem<User>>>() {
									}.getType(), context, false) {
								@Override
								public void onSuccess(int statusCode,
										Header[] headers, String result) {
									// The raw body is logged before the base handler parses it and
									// calls onSuccessResponse.
									if (!TextUtils.isEmpty(result)) {
										Logger.t(TAG).json(result);
									}
									super.onSuccess(statusCode, headers, result);
								}

								@Override
								protected void onSuccessResponse(
										ResultItem<ResponseItem<User>> result) {

									Logger.t(TAG).i("第二次登录："+"获取用户详细信息成功");
									try {
										if (result!= null) {
											// A null inner result throws here; the catch leaves
											// userDetail unset.
											if (result.getResult().isSuccess()) {
												userDetail = result.getResult().getData();
											} else {
												// On the rejected-token path accountType never ran,
												// so mUserType is null and no toast appears.
												if (mUi != null && mUserType!=null&&mUserType.getStatus().equals("0")) {
													mUi.showToast(result.getResult()
															.getInfo());
												}
											}
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}

								@Override
								public void onFinish() {
									super.onFinish();
									//倒计时已结束时立即继续登录流程，详情请求失败时也一样
									if (isTimeEnd) {
											// On the rejected-token path mUserType is null, so
											// this call does nothing. If the timer has not ended
											// yet, onTimerEnd makes the later call instead.
											accountLoginSuccess();
									}
								}
							});
		}
	}

	private void loginResult() {
		LoginResult.code = 200;
		if (mUi != null) {
			mUi.setResult(100);
		}
	}
	/**
	 * 根据uid获取账号类型
	 */
	public void accountType(final User user) {
		// On success it stores the type, saves its uid and status, and requests the details. On
		// failure it shows the server's info, and mUserType stays null, so accountLoginSuccess
		// takes no step.
		if (mUi != null && user != null) {
			final Context context = mUi.getAppContext();
			SDKResHttp
					.currentAccountType(
							context,
							user.getUid(),
							"",
							new MyHttpResponseHandler<
									ResultItem<ResponseItem<UserType>>>(
									new TypeToken<ResultItem<ResponseItem<UserType>>>() {
									}.getType(), context, false) {
								@Override
								protected void onSuccessResponse(
										ResultItem<ResponseItem<UserType>> result) {
									try {
										if (result != null && result.getResult() != null) {
											if (result.getResult().isSuccess()) {
												mUserType = result.getResult().getData();
												if (mUserType != null) {
													SharePreferenceManager.
															getInstance(context)
															.setUserType(mUserType.getUid(),mUserType.getStatus());
												}
//												再根据uid获取User详情，判断是否有绑定手机号
												getUserByUid(user);
												
											} else {
												if (mUi != null) {
													mUi.showToast(result
															.getResult()
															.getInfo());
												}
											}
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}

								@Override
								public void onFinish() {
									super.onFinish();
									
								}
								
							});
		}
	}
	/**
	 * Does nothing until mUserType is known, or once the screen is gone. A temporary account
	 * (status "1") on logins 3..5 is sent to set a password. An account whose password was reset
	 * but has no phone is prompted to bind one. Everything else goes to loginSuccess.
	 */
	private void accountLoginSuccess() {
		if (mUserType!=null && mUi != null) {
			
//			1是临时账号
			int count = SharePreferenceManager.getInstance(mUi.getAppContext()).getLoginCount(mUserType.getUid());
			// A temporary account with a count of 4 is sent to set a password. With a count of 6
			// it falls through to the reset-password check.
			if (mUserType.getStatus().equals("1")&&count<6&&count>2&&mUi != null) {
				mUi.startActivityForResult(ResetTempAccountPwActivity.class, 200);
			}else {
				boolean isResetPw = false;
				if (mUserType != null) {
					isResetPw= SharePreferenceManager.getInstance(mUi.getAppContext()).isResetPw(mUserType.getUid());
				}
				// Neither this prompt nor the temporary-account branch calls loginSuccess, so
				// those paths set no result and do not finish the screen.
				if (isResetPw&&count<6&&count>2&&userDetail!=null&& TextUtils.isEmpty(userDetail.getUserPhone())&&mUi != null) {
					mUi.startActivityForResult(TipBindPhoneActivity.class, 200);
				}else {
					loginSuccess();
					
				}
			}
		}
		
	}
}
