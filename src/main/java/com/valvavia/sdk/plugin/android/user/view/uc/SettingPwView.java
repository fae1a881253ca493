/*
 * View with two InputPwView password fields and a submit button. init inflates the layout, sets a
 * hint on the confirmation field and registers this view as the submit button's click listener, so
 * init has to run before any submit tap can reach onClick.
 */
package com.valvavia.sdk.plugin.android.user.view.uc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.valvavia.sdk.plugin.android.base.widget.BaseView;
import com.valvavia.sdk.plugin.android.base.widget.InputPwView;
import com.valvavia.sdk.plugin.yilewan.R;

public class SettingPwView extends BaseView implements View.OnClickListener {

	private InputPwView mPwView;
	private InputPwView mRePwView;
	private TextView submitTv;

	public SettingPwView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public SettingPwView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SettingPwView(Context context) {
		super(context);
	}
	
	public void init(LayoutInflater inflater) {
		inflater.inflate(R.layout.view_setting_password, this);
		mPwView = findViewById(R.id.input_password);
		mRePwView = findViewById(R.id.re_input_password);
		mRePwView.setHint("再次输入密码，与上面保持一致");
		submitTv = findViewById(R.id.next_steup);
		submitTv.setOnClickListener(this);
	}



	@Override
	public void onClick(View v) {
		if (mPresenter == null) {
		}
	}

}
