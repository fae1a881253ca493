/*
 * Drives the bind-phone code screen: getAuthCode sends a bind code for the user's uid and phone,
 * and onNextClick submits uid, SMS code and password to bind the phone. Both requests show
 * progress first and hide it in onFinish. On a successful bind the returned user replaces the
 * screen's user with the old token kept, LoginResult.code is set to 200, and the screen sets
 * result 100 and finishes. Each callback checks mUi because onDestory can null it while a request
 * is in flight.
 */
package com.valvavia.sdk.plugin.android.user.presenter;

import com.google.gson.reflect.TypeToken;
import com.valvavia.sdk.plugin.android.base.common.ResponseItem;
import com.valvavia.sdk.plugin.android.base.common.ResultItem;
import com.valvavia.sdk.plugin.android.base.track.Tracker;
import com.valvavia.sdk.plugin.android.base.widget.BaseUi;
import com.valvavia.sdk.plugin.android.http.MyHttpResponseHandler;
import com.valvavia.sdk.plugin.android.http.SDKResHttp;
import com.valvavia.sdk.plugin.android.user.model.LoginResult;
import com.valvavia.sdk.plugin.android.user.model.User;
import com.umeng.socialize.utils.DeviceConfig;

import org.apache.http.Header;

public class BindPhoneAuthCodePresenterImpl implements AuthCodePresenter {

	private final String TAG = "BindPhoneAuthCodePresenterImpl";

	private BaseUi mUi;

	public BindPhoneAuthCodePresenterImpl(BaseUi ui) {
		mUi = ui;
	}

	@Override
	public void onDestory() {
		mUi = null;
	}

	@Override
	public void getAuthCode(User user) {
		if(mUi!=null){
			mUi.showProgres();
			SDKResHttp.sendCodeBind(mUi.getAppContext(), user.getUid(), user.getPhone(), new MyHttpResponseHandler<ResponseItem<String>>(new TypeToken<ResponseItem<String>> (){}.getType(), mUi.getAppContext() , false){

				@Override
				protected void onSuccessResponse(ResponseItem<String> t) {
					
				}
				@Override
				public void onFinish() {
					super.onFinish();
					if (mUi != null) {
						mUi.dismissProgress();
					} 
				}
			});
		}
		
	}



	@Override
	public void onNextClick(final User user) {
    	if(mUi!=null){
    		// Logs an account event before sending; the same group is logged again with third
    		// value 1 on success, 7 on a rejected result and 2 on an HTTP failure.
    		Tracker.trackAccountEvent(mUi.getAppContext() , 8, 1, 0, 1);
    		mUi.showProgres();
    		SDKResHttp.bindPhone(mUi.getAppContext(), user.getUid(), user.getSmsCode(), user.getPassword(), new MyHttpResponseHandler<ResultItem<ResponseItem<User>>>(new TypeToken<ResultItem<ResponseItem<User>>>(){}.getType() , DeviceConfig.context , false){

				@Override
				protected void onSuccessResponse(
						ResultItem<ResponseItem<User>> t) {
					
					if(t!=null && t.getResult()!=null && t.getResult().isSuccess())
					{
						if(mUi!=null){
							if(t.getResult().getData()!=null)
							{
								try{
								// The current user's token is copied onto the returned user before
								// it replaces the screen's user, so the token survives the swap;
								// any exception here, such as a null current user, is printed and
								// the success path still continues.
								User oldUser = mUi.getUser();
								User newUser = t.getResult().getData();
								newUser.setToken(oldUser.getToken());
								mUi.setUser(newUser);
								}catch(Exception ex){
									ex.printStackTrace();
								}
							}
							mUi.showToast("绑定成功");
							Tracker.trackAccountEvent(mUi.getAppContext() , 8, 2, 1, 1);
							// Sets the shared static LoginResult.code to 200 before the screen
							// reports result 100 and closes.
							LoginResult.code = 200;
							mUi.setResult(100);
							mUi.finish();
						}
					}else {
						if(mUi!=null){
							if(t!=null && t.getResult()!=null)
								mUi.showToast(t.getResult().getInfo());
							else
								mUi.showToast("绑定手机号失败");
							Tracker.trackAccountEvent(mUi.getAppContext() , 8, 2, 7, 1);
						}
					}
				}
				
				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBytes, Throwable error) {
					super.onFailure(statusCode, headers, responseBytes, error);
					if(mUi!=null){
						Tracker.trackAccountEvent(mUi.getAppContext() , 8, 2, 2, 1);
					}
				}
				@Override
				public void onFinish() {
					super.onFinish();
					if (mUi != null) {
						mUi.dismissProgress();
					} 
				}
			});	
    	}		
	}

}
