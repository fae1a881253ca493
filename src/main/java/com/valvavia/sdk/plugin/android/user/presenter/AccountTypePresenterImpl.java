/*
 * Requests the current account type for a user's uid and uses the reply only for logging. A
 * progress dialog is shown before the request and dismissed in both the success and the failure
 * callbacks. onDestory nulls the view, so late callbacks skip the dismissal.
 */
package com.valvavia.sdk.plugin.android.user.presenter;

import com.valvavia.sdk.plugin.android.base.widget.BaseUi;
import com.valvavia.sdk.plugin.android.http.SDKResHttp;
import com.valvavia.sdk.plugin.android.http.asynchttpclient.TextHttpResponseHandler;
import com.valvavia.sdk.plugin.android.logger.Logger;
import com.valvavia.sdk.plugin.android.user.model.User;

import org.apache.http.Header;

public class AccountTypePresenterImpl implements AccountTypePresenter{
    private final String TAG = "AccountTypePresenterImpl" ;
	private BaseUi mUi ;
	public AccountTypePresenterImpl(BaseUi ui){
		this.mUi = ui ;
	}
	@Override
	public void accountType(User user) {
		if(mUi!=null){
			//此处添加加载动画
			if(mUi!=null){
				mUi.showProgres();
			}
	        // user must be non-null. The raw response text is logged but never parsed, so this
	        // presenter stores no account type.
	        SDKResHttp.currentAccountType(mUi.getAppContext(), user.getUid(), "", new TextHttpResponseHandler() {
				
				@Override
				public void onSuccess(int statusCode, Header[] headers, String responseString) {
					Logger.t(TAG).i(String.format("获取账号类型成功:%s",responseString));
					//关闭hud窗口
					  if(mUi!=null){
						  mUi.dismissProgress();
							
					  }
					
				}
				
				@Override
				public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
					Logger.t(TAG).i(String.format("获取账号类型失败:"));
				  	throwable.printStackTrace();
				  	if(mUi!=null){
				  		mUi.dismissProgress();
				  	}
				}
			});	
		}
       
      
	}
	
	@Override
	public void onDestory() {
		mUi = null ;
	}

	

}
