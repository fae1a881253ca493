/*
 * Shows a saved screenshot together with a tip. onCreate inflates activity_screenhot, loads the
 * image from the file path in the intent extra bundle_key_data, and writes the save tip into the
 * layout's own toast_text view. A tap on either the image or the root view sets result code 101
 * and closes the screen.
 */
package com.valvavia.sdk.plugin.android.user.activity.login;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvavia.sdk.plugin.android.base.activity.BaseActivity;
import com.valvavia.sdk.plugin.android.logger.Logger;
import com.valvavia.sdk.plugin.yilewan.R;

public class ScreenHotActivity extends BaseActivity implements View.OnClickListener{
	private final String TAG = "ScreenHotActivity";
	private View rootView;
	private ImageView screenshotImage;

	/* (non-Javadoc)
	 * @see com.valvavia.sdk.plugin.android.base.activity.BaseActivity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_screenhot);
		screenshotImage = findViewById(R.id.screenshot);
		screenshotImage.setOnClickListener(this);
		rootView = findViewById(R.id.root_view);
		rootView.setOnClickListener(this);
		String path = that.getIntent().getStringExtra("bundle_key_data");
		Logger.t(TAG).i("获取到的截屏保存路径："+path);
		// An empty or missing path leaves the image view as laid out; decodeFile returns null for
		// an unreadable file, which clears the image instead of throwing.
		if(!TextUtils.isEmpty(path)) {
			try {
				screenshotImage.setImageBitmap(BitmapFactory.decodeFile(path));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// 需要通知提示用户，图片已经保存在部份部位。
		showToast(getResources().getString(R.string.save_screenhot_tip));
		
	}
	@Override
	public void showToast(String text) {
		TextView tv = findViewById(R.id.toast_text);
		tv.setText(text);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
	
			case R.id.root_view:
			case R.id.screenshot:{
				// The result is set before finish, so the calling activity receives 101 when this
				// screen closes.
				setResult(101);
				this.finish();
				break;
			}

			default:
				break;
		}
	}
	
}
