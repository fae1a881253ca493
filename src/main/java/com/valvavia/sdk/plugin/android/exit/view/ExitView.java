/*
 * Exit dialog that can show an ad. init reads the cached ExitConfig from QuitDataManager, inflates
 * the layout and wires the click listeners. It then calls EffectiveTime to set isIntime, and only
 * after that fills the left button and the ad image from the config. When the ad is out of its
 * window, init shrinks the image and shows a cancel label instead. onClick reads the same
 * isIntime: within the window, the ad and the left button open the launch target and are tracked.
 * The right button reports an exit to STSDK, and every listed button finishes the view.
 */
package com.valvavia.sdk.plugin.android.exit.view;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.android.suileyoo.opensdk.platform.STSDK;
import com.squareup.picasso.Picasso;
import com.valvavia.sdk.plugin.android.base.manager.QuitDataManager;
import com.valvavia.sdk.plugin.android.base.track.Tracker;
import com.valvavia.sdk.plugin.android.base.widget.BaseView;
import com.valvavia.sdk.plugin.android.exit.model.ExitConfig;
import com.valvavia.sdk.plugin.android.hover.activity.GameCenterActivity;
import com.valvavia.sdk.plugin.android.logger.Logger;
import com.valvavia.sdk.plugin.yilewan.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 退出主 view
 * 
 */
public class ExitView extends BaseView implements View.OnClickListener {
	private static final String TAG = "ExitView";

	/**
	 * 缓存数据
	 */
	private ExitConfig exitConfig;

	private View convertView;
	private Button leftbtn;
	private Button exitbtn;
	private ImageView adimg;
	private ImageView closebtn;

	private NotificationManager mNotificationManager;
	private Notification mNotification;


	/**
	 * Set only by EffectiveTime. It stays false when exitConfig is null, so both init and onClick
	 * then take the no-ad path.
	 */
	private boolean isIntime;

	/**
	 * 构造函数
	 * 
	 * @param context
	 */
	public ExitView(Context context) {
		super(context);
		mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Override
	public void init(LayoutInflater inflater) {
		Logger.t(TAG).i("init");
		exitConfig = QuitDataManager.getInstance(getAppContext()).getExitData();

		convertView = inflater.inflate(R.layout.view_exit, this);
		leftbtn = convertView.findViewById(R.id.exit_left_btn);
		exitbtn = convertView.findViewById(R.id.exit_right_btn);
		adimg = convertView.findViewById(R.id.adimg);
		closebtn = convertView.findViewById(R.id.closebtn);

		leftbtn.setOnClickListener(this);
		exitbtn.setOnClickListener(this);
		adimg.setOnClickListener(this);

		closebtn.setOnClickListener(this);

		// Must run before the isIntime check below. onClick also relies on the value computed
		// here.
		EffectiveTime();
		if (isIntime) {

			leftbtn.setText(exitConfig.getButtonText());
			String imgurl = exitConfig.getImageUrl();

			if (imgurl != null && !imgurl.isEmpty()) {
				Picasso.with(getAppContext()).load(imgurl).resize(236, 100) // 覆盖布局文件中imageview的尺寸
						.into(adimg);
			} else {
				// There is no image to load, so the ad area shrinks to 50 pixels high rather than
				// keeping its layout size.
				ViewGroup.LayoutParams adimg_lp = adimg.getLayoutParams();
				adimg_lp.height = 50;
				adimg.setLayoutParams(adimg_lp);
			}
		} else {
			// Outside the time window, the ad area shrinks to 50 pixels and the left button
			// becomes a plain cancel button.
			ViewGroup.LayoutParams adimg_lp = adimg.getLayoutParams();
			adimg_lp.height = 50;
			adimg.setLayoutParams(adimg_lp);
			leftbtn.setText(R.string.cancel);
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.closebtn:
			finish();
			break;
		case R.id.adimg:// 点击广告
		case R.id.exit_left_btn: // 左边的按钮
			// Outside the time window, both the ad and the left button only close the view.
			if (isIntime) {
				String str = exitConfig.getLaunchEffect();
				Logger.i(str);

				if (str.startsWith("http")) {
					gotoWeb(exitConfig.getLaunchEffect());
				} else {
					startActivity(GameCenterActivity.class);
				}
				
				// Action 9 is tracked for a left-button click and 10 for an ad-image click, each
				// with the ad id.
				if (v.getId() == R.id.exit_left_btn) {
					Tracker.trackActionEvent_EX(getContext(), 1, 9,
							exitConfig.getAdid(), 0);
				} else {
					Tracker.trackActionEvent_EX(getContext(), 1, 10,
							exitConfig.getAdid(), 0);
				}
			}

			finish();
			break;
		case R.id.exit_right_btn:// 右边的按钮
			Tracker.trackeAppExit(getContext());
			// Reports result code 12 with the exit message to the SDK before the view closes.
			STSDK.getInstance().onResult(12, "退出");
			Logger.i("退出");
			finish();
			break;
		default:
			break;
		}

	}

	/**
	 * 判断是否在有效时间内
	 * 
	 */
	private void EffectiveTime() {
		if (exitConfig != null) {

			long l_start = 0;
			long l_end = 0;
			long l_cur = 0;
			l_cur = System.currentTimeMillis();

			// Times are parsed in the device's default time zone.
			java.text.DateFormat sdf = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			// If the start time fails to parse, both bounds stay 0. If only the end fails, it
			// stays 0. In both cases l_cur < l_end is false, so the ad is treated as out of time.
			try {

				Date start = sdf.parse(exitConfig.getStartTime());
				Date end = sdf.parse(exitConfig.getEndTime());
				l_start = start.getTime();
				l_end = end.getTime();

			} catch (ParseException e) {
				e.printStackTrace();
			}

			Logger.t(TAG).i("%d %d %d", l_start, l_end, l_cur);
			// Both bounds are exclusive. For example, with start 1000 and end 2000, isIntime is
			// true only for times from 1001 to 1999.
			if (l_cur > l_start && l_cur < l_end)
				isIntime = true;
			else
				isIntime = false;
		}
	}

	/**
	 * 跳转到指定网页
	 * 
	 */
	private void gotoWeb(String url) {
		Logger.i("gotoWeb");
		Uri uri = Uri.parse(url);
		Intent intent = new Intent();
		// Hands the URL to whatever app handles the generic VIEW action, started from the
		// application context.
		intent.setAction("android.intent.action.VIEW");
		intent.setData(uri);
		getAppContext().startActivity(intent);
	}

}
