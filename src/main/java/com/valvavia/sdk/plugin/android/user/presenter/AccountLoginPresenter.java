/*
 * Drives account login as two chained requests: login shows a progress dialog and calls
 * accountType, which asks the server for the account's type, and on a successful reply that
 * handler starts either tempAccountLogin or accountLogin with the same User. The progress dialog
 * stays up across the chain, because accountType's own onFinish does not dismiss it; the second
 * request's onFinish does. Both login paths end the same way on success: a welcome toast, setUser,
 * loginResult, a tracking event and finish on the view. Every callback rechecks mUi, since
 * onDestory can null it while a request is still running.
 */
package com.valvavia.sdk.plugin.android.user.presenter;

import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.valvavia.sdk.plugin.android.base.common.ResponseItem;
import com.valvavia.sdk.plugin.android.base.common.ResultItem;
import com.valvavia.sdk.plugin.android.base.manager.SharePreferenceManager;
import com.valvavia.sdk.plugin.android.base.track.Tracker;
import com.valvavia.sdk.plugin.android.http.MyHttpResponseHandler;
import com.valvavia.sdk.plugin.android.http.SDKResHttp;
import com.valvavia.sdk.plugin.android.logger.Logger;
import com.valvavia.sdk.plugin.android.user.model.CodeMsgKeyValue;
import com.valvavia.sdk.plugin.android.user.model.LoginResult;
import com.valvavia.sdk.plugin.android.user.model.User;
import com.valvavia.sdk.plugin.android.user.model.UserType;
import com.valvavia.sdk.plugin.android.user.view.login.LoginUi;
import com.valvavia.sdk.plugin.yilewan.R;

import org.apache.http.Header;

/**
 * 账号登录
 */
public class AccountLoginPresenter implements LoginPresenter {
	private static String TAG = "AccountLoginPresenter" ;
	private LoginUi mUi ;
	/**
	 * Holds the type from the latest successful lookup; it is written in accountType's handler and
	 * read there both to choose the login path and to save the type.
	 */
	private UserType mUserType;
	public AccountLoginPresenter(LoginUi ui){
		this.mUi = ui ;
		Logger.t(TAG).i("初始化");
	}
	/**
	 * Dismisses any open progress before dropping the view, so a dialog left by a pending request
	 * is closed; later callbacks then see null and skip their UI work.
	 */
	@Override
	public void onDestory() {
		if(mUi!=null){
			mUi.dismissProgress();
		}
		mUi = null ;
	}


	/**
	 * Does nothing once the view is gone. The token_loading progress it shows is closed by
	 * whichever callback ends the chain.
	 */
	@Override
	public void login(User usr) {

		
		if(mUi!=null){
			mUi.showProgres(mUi.getAppContext().getResources().getString(R.string.token_loading));
			Logger.t(TAG).i("login");
			accountType(usr) ;
		}
	}

	
	/**
	 * Sends passport and password to the login endpoint. On success the returned User has its user
	 * name replaced by the passport from the input User before it goes to the view. A server
	 * rejection shows the result's info text and calls setVisible(View.VISIBLE); the byte[]
	 * failure override shows net_err and does the same. Tracker events are (4,2,1,1) on success,
	 * (4,2,6,1) on rejection and (4,2,2,1) on failure.
	 */
	public void accountLogin(final User usr) {
		
    	if(mUi!=null){
    		Logger.t(TAG).i("login");
    		SDKResHttp.login(mUi.getAppContext(), usr.getPassport(), usr.getPassword(),
    				new MyHttpResponseHandler<ResultItem<ResponseItem<User>>>(new TypeToken<ResultItem<ResponseItem<User>>>() { }.getType(), mUi.getAppContext(), false) {

    					@Override
    					public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable error) {
    						super.onFailure(statusCode, headers, responseBytes, error);
    						try {
    							if(mUi!=null){
    								mUi.showToast(mUi.getAppContext().getResources().getString(R.string.net_err));
    								mUi.setVisible(View.VISIBLE);
									Tracker.trackAccountEvent(mUi.getAppContext(), 4, 2, 2, 1);
    							}
							} catch (Exception e) {
								e.printStackTrace();
							} 
    						
    					}
    					
    					@Override
    					public void onSuccess(int statusCode, Header[] headers, String content) {
    						super.onSuccess(statusCode, headers, content);
    						Logger.t(TAG).json(content);
    					}

    					@Override
    					protected void onSuccessResponse(ResultItem<ResponseItem<User>> response) {
    						// Any exception thrown while handling the result is caught and printed
    						// here rather than passed up to the handler.
    						if (response != null) {
    							try {
	        						if (response.getResult() != null && response.getResult().isSuccess()) {
	        							User loginUser = response.getResult().getData();
	        							loginUser.setUserName(usr.getPassport());
	        							if(mUi!=null){
	        							mUi.showToast(String.format("%s%s",mUi.getAppContext().getResources().getString(R.string.welcome), loginUser.getShowName()));
	        							mUi.setUser(loginUser);
	        							// loginResult runs before finish, so result code 100 is
	        							// set on the view before it closes.
	        							loginResult(loginUser);
	        							Tracker.trackAccountEvent(mUi.getAppContext(), 4, 2, 1, 1);
	        							mUi.finish() ;
	        							}
	        						} else {
	        							if(mUi!=null){
	        								mUi.showToast(response.getResult().getInfo());
	        								mUi.setVisible(View.VISIBLE);
	        								Tracker.trackAccountEvent(mUi.getAppContext(), 4, 2, 6, 1);
	        							}
	        						      
	        						}
	    						} catch (Exception e) {
									e.printStackTrace();
								}
							}

    					}

    					@Override
    					public void onFinish() {
    						super.onFinish();
    						if(mUi!=null){
    							mUi.dismissProgress();
    						}
    					}

    				});
    	}
		
	}
	/** 设置
	 * 
	 */
	private void loginResult(User user) {
		// Records success in the static LoginResult.code, which is shared by every reader of
		// LoginResult, and sets result code 100 on the view; callers check mUi first because this
		// dereferences it.
		LoginResult.code = 200 ;
		mUi.setResult(100) ;	
	}

	/**
	 * A null User or a missing view makes this a no-op. A server rejection shows the message
	 * CodeMsgKeyValue gives for the result status, and a null response or result shows a fixed
	 * error text; these, and the String-variant failure, each track (4,2,8,1) and dismiss the
	 * progress themselves, because onFinish here does not.
	 */
	public void accountType(final User user) {
		
        if(mUi!=null && user!=null){
        	// Only the status decides the next request: "1" goes to tempAccountLogin. Any other
        	// status, or null data, goes to accountLogin.
        	SDKResHttp.currentAccountType(mUi.getAppContext(), user.getUid(), user.getPassport(),
    				new MyHttpResponseHandler<ResultItem<ResponseItem<UserType>>>(new TypeToken<ResultItem<ResponseItem<UserType>>>() { }.getType(), mUi.getAppContext(),false) {
    					@Override
    					protected void onSuccessResponse(ResultItem<ResponseItem<UserType>> response) {
    						if(response!=null&&response.getResult()!=null){
        						if(response.getResult().isSuccess()){
        							mUserType = response.getResult().getData();
        							
        							if(mUserType!=null && mUserType.getStatus().equals("1")){ //游客登陆
        								        tempAccountLogin(user) ;
        							}
        							else{
        								// accountLogin is started before the type is saved. Saving
        								// happens only on this branch, so a status of "1" is never
        								// written to SharePreferenceManager by this code.
        								accountLogin(user);
        								//保存账号类型到本地
        								if(mUserType!=null){
        									SharePreferenceManager.getInstance(mUi.getAppContext()).setUserType(mUserType.getUid(), mUserType.getStatus());
        								}
        							}
        		
        						}
        						else{
        							try {
	        							if(mUi!=null) {
	        								Tracker.trackAccountEvent(mUi.getAppContext(), 4, 2, 8, 1);
	        								mUi.showToast(CodeMsgKeyValue.getMsg(response.getResult().getStatus(), "不存在的用户"));
	        								mUi.dismissProgress();
	        							}
	        						}
        							catch(Exception e){
        								e.printStackTrace();
        							}
        						}
    						}
    						else{
                                if(mUi!=null){
                                	Tracker.trackAccountEvent(mUi.getAppContext(), 4, 2, 8, 1);
                                	mUi.showToast("其他错误");
                                	mUi.dismissProgress();
                                }
    						}
    					}

    		            @Override
    		            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
    		                super.onFailure(statusCode, headers, responseString, error);
    		                if(mUi!=null){
                               Tracker.trackAccountEvent(mUi.getAppContext(), 4, 2, 8, 1);
                               mUi.dismissProgress();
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
	 * Same flow as accountLogin but through loginTemtAccount, and without overwriting the user
	 * name.
	 */
	private void tempAccountLogin(final User user) {
		if(mUi!=null && user!=null){
			SDKResHttp.loginTemtAccount(mUi.getAppContext(), user.getPassport() , user.getPassword(),
					new MyHttpResponseHandler<ResultItem<ResponseItem<User>>>(new TypeToken<ResultItem<ResponseItem<User>>>() { }.getType(), mUi.getAppContext(),false) {

						@Override
						protected void onSuccessResponse(ResultItem<ResponseItem<User>> response) {
							if (response != null) {
								try {
	        						if (response.getResult() != null && response.getResult().isSuccess()) {
	        							User loginUser = response.getResult().getData();
	        							if(mUi!=null){
	        							mUi.showToast(String.format("%s%s",mUi.getAppContext().getResources().getString(R.string.welcome), loginUser.getShowName()));
	        							mUi.setUser(loginUser);
	        							loginResult(loginUser);
	        							Tracker.trackAccountEvent(mUi.getAppContext(), 4, 2, 1, 1);
	        							mUi.finish() ;
	        							}
	        						} else {
	        							if(mUi!=null){
	        								mUi.showToast(response.getResult().getInfo());
	        								mUi.setVisible(View.VISIBLE);
	        								Tracker.trackAccountEvent(mUi.getAppContext(), 4, 2, 6, 1);
	        							}
	        						      
	        						}
	    						} catch (Exception e) {
									e.printStackTrace();
								}
							}

						}

						@Override
						public void onFinish() {
							super.onFinish();
							if(mUi!=null){
								mUi.dismissProgress();
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
							super.onFailure(statusCode, headers, responseString, error);
                            // On failure this only tracks (4,2,2,1). Unlike accountLogin, it shows
                            // no toast and does not call setVisible.
                            error.printStackTrace();
                              if(mUi!=null){
                            	  Tracker.trackAccountEvent(mUi.getAppContext(), 4, 2, 2, 1);
                              }
                          
						}

					});
		}
	}

	
}
