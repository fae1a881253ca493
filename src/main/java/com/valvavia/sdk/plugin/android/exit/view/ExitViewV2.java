/*
 * Exit dialog without an ad. The close and left buttons only finish the view. The right button
 * tracks the app exit, reports result 12 to STSDK after a 500 ms delay, and finishes right away.
 */
package com.valvavia.sdk.plugin.android.exit.view;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.android.suileyoo.opensdk.platform.STSDK;
import com.valvavia.sdk.plugin.android.base.track.Tracker;
import com.valvavia.sdk.plugin.android.base.widget.BaseView;
import com.valvavia.sdk.plugin.android.logger.Logger;
import com.valvavia.sdk.plugin.yilewan.R;

/**
 * 退出主 view
 * 
 */
public class  ExitViewV2 extends BaseView implements View.OnClickListener {
	private static final String TAG = "ExitView";

	
	private View convertView;
	private Button canclebtn;
	private Button exitbtn;
	private ImageView closebtn;

	private boolean isIntime;

	/**
	 * 构造函数
	 * 
	 * @param context
	 */
	public ExitViewV2(Context context) {
		super(context);
	}

	@Override
	public void init(LayoutInflater inflater) {
		Logger.t(TAG).i("init");

		convertView = inflater.inflate(R.layout.view_exit_v_two, this);
		canclebtn = convertView.findViewById(R.id.exit_left_btn);
		exitbtn = convertView.findViewById(R.id.exit_right_btn);
		closebtn = convertView.findViewById(R.id.closebtn);

		canclebtn.setOnClickListener(this);
		exitbtn.setOnClickListener(this);

		closebtn.setOnClickListener(this);

		// The label always comes from the cancel string resource, because this view reads no exit
		// config.
		canclebtn.setText(R.string.cancel);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.closebtn:
			finish();
			break;
		case R.id.exit_left_btn: // 左边的按钮
			finish();
			break;
		case R.id.exit_right_btn:// 右边的按钮
			Tracker.trackeAppExit(getContext());

			try {
				// Posting runs on a Handler tied to the current thread's Looper, so the finish
				// call below runs before the report. If creating or posting the Handler throws,
				// the catch sends the result at once instead.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						STSDK.getInstance().onResult(12, "退出");
					}
				}, 500);
			} catch (Exception e) {
				STSDK.getInstance().onResult(12, "退出");
			}


			Logger.i("退出");
			
			finish();
			break;
		default:
			break;
		}

	}

}
