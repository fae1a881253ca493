/*
 * Page header with a back button and a title. A back click runs the inherited onBack, then onBack
 * on an optional content view, then finishes the hosting activity, found either as the view's
 * context or by unwrapping ContextWrapper layers. init must run before setTitle or setBackVisible,
 * which use the views it binds.
 */
package com.valvavia.sdk.plugin.android.base.widget.head;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.valvavia.sdk.plugin.android.base.widget.BaseLinearLayout;
import com.valvavia.sdk.plugin.android.logger.Logger;
import com.valvavia.sdk.plugin.yilewan.R;

/**
 *
 * ClassName: 页面通用头部<br/>
 */
public class LoginHeadView extends BaseLinearLayout implements View.OnClickListener{
	
	private TextView mTitleTv;
	
	private ImageButton mBackIv;
	
	/**
	 * Optional second view told about back clicks; set through setContenView.
	 */
	private BaseLinearLayout mContenView;
	
	private String mTitleStr;
	private final String TAG ="LoginHeadView";
	public LoginHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	public LoginHeadView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public LoginHeadView(Context context) {
		super(context);
	}

	@Override
	public void init(LayoutInflater inflater) {
		Logger.t(TAG).i("初始化头部布局");
		View view = inflater.inflate(R.layout.view_login_head, this);
		mBackIv = view.findViewById(R.id.head_iv_back);
		mTitleTv = view.findViewById(R.id.head_tv_title);
		Logger.t(TAG).i("设置了点击事件");
		//设置默认的点击事件
		mBackIv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Logger.t(TAG).i("点击了返回按钮:%s",this.getContext() );
		onBack();
		if(mContenView !=null){
			mContenView.onBack();
		}
		
		// A wrapped context is not an Activity itself, hence the unwrap below; if no Activity is
		// found nothing is finished.
		if(this.getContext() instanceof Activity){
			Logger.t(TAG).i("点击了返回按钮222222:%s", getContext());
			((Activity)this.getContext()).finish();
		}else{
			Logger.t(TAG).i("点击了返回按钮33333333:");
			Activity activity = scanForActivity(this.getContext());
			Logger.t(TAG).i("点击了返回按钮444444444:%s",activity);
			if(activity !=null){
				activity.finish();
			}
		}
	}
	
	/**
	 * 设置标题内容
	 * @param title
	 */
	public void setTitle(String title){
		mTitleStr = title;
		mTitleTv.setText(mTitleStr);
	}
	
	/**
	 * 设置返回事件显示
	 * @param visible
	 */
	public void setBackVisible(int visible){
		mBackIv.setVisibility(visible);
	}
	
	/**
	 * 设置点击事件
	 * @param listener
	 */
	public void setBackOnClickListener(OnClickListener listener){
		Logger.t(TAG).i("外面设置了点击事件");
		// Replaces this view as listener, so the onBack calls and the activity finish in onClick
		// no longer run on back clicks.
		mBackIv.setOnClickListener(listener);
	}
	
	public void setContenView(BaseLinearLayout contenView){
		mContenView = contenView;
	}
	
	/**
	 * Follows getBaseContext through nested ContextWrappers until an Activity turns up; a null or
	 * non-wrapper context ends the search with null.
	 */
	private Activity scanForActivity(Context cont) {
		Logger.t(TAG).i("点击了返回按钮5555555:%s", cont);
	    if (cont == null)
	    {
	        return null;
	    }
	    else if (cont instanceof Activity)
	    {
	        return (Activity)cont;
	    }
	    else if (cont instanceof ContextWrapper)
	    {
	        return scanForActivity(((ContextWrapper)cont).getBaseContext());
	    }

	    return null;
	}

}
