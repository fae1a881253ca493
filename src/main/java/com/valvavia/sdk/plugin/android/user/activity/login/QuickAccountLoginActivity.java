/*
 * Shows the quick account login view and can save the activity's window as a PNG. startScreenshot
 * builds the decor view's drawing cache on the calling thread, and a new thread writes that bitmap
 * to a timestamped file under IMAGE_DIR and posts the file path to mHandler. The handler, created
 * in onCreate, shows the saved tip, sets LoginResult.code to 200, reports plugin result 100 and
 * finishes the activity. The worker also inserts the image into the media store and broadcasts a
 * media scan.
 */
package com.valvavia.sdk.plugin.android.user.activity.login;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;

import com.valvavia.sdk.plugin.android.base.activity.BaseActivity;
import com.valvavia.sdk.plugin.android.logger.Logger;
import com.valvavia.sdk.plugin.android.user.model.LoginResult;
import com.valvavia.sdk.plugin.android.user.view.login.QuickAccountLoginView;
import com.valvavia.sdk.plugin.yilewan.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class QuickAccountLoginActivity extends BaseActivity {
	private final String TAG = "QuickAccountLoginActivity";
	/**
	 * Shared between startScreenshot and the worker thread; it is assigned before the thread
	 * starts.
	 */
	View decorView;

	 /**
	  * Computed once when the class loads: the external storage root plus a "yilewan" folder.
	  */
	 public static final String IMAGE_DIR = Environment.getExternalStorageDirectory() + File.separator + "yilewan";

	/* (non-Javadoc)
	 * @see com.valvavia.sdk.plugin.android.base.activity.BaseActivity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
		setContentView(contentView);
		// mHandler is created here, so startScreenshot must not run before onCreate; otherwise the
		// worker's obtainMessage call has no handler.
		mHandler = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				// Only a message that carries the file path counts as a saved screenshot; the
				// worker sends its one message with obj set.
				super.handleMessage(msg);
				// 判断是否已经保存成功
				if(msg != null && msg.obj != null) {
					showToast(getResources().getString(R.string.save_screenhot_tip));
					// 通知Game,已经生成游戏帐号了
					LoginResult.code = 200;
					setPluginResult(100);
					// 关闭现在的界面
					finish();
				}
			}
			
		};
	}

	private void init() {
		Logger.t("QuickAccountLoginActivity").i("init");
		contentView = new QuickAccountLoginView(that);
		contentView.setBaseActivity(this);
	}
	
	private Handler mHandler;
	/**
	 * The drawing cache is built here on the calling thread, which should be the UI thread, and
	 * only the file work is moved to a new thread.
	 */
	public void startScreenshot() {
		decorView = getWindow().getDecorView();
		decorView.setDrawingCacheEnabled(true);
		decorView.buildDrawingCache();
		new Thread(){
			@Override
			public void run() {
				screenshot();
			}
		}.start();
	}
	
	//截屏
  	private void screenshot() {
  		Logger.t(TAG).i("开始截屏");
		// This is the cache built in startScreenshot. If it is null, nothing is saved, no message
		// is sent and the activity stays open.
		Bitmap bmp = decorView.getDrawingCache();
		
		if (bmp != null) {
			try {
				Logger.t(TAG).i("开始截屏111");
				File imageDir = new File(IMAGE_DIR);
				if (!imageDir.exists()) {
					imageDir.mkdir();
				}

				Logger.t(TAG).i("开始截屏2222");
				// The file name is the current time in milliseconds, for example
				// 1700000000000.png; an existing file with that name is deleted and recreated.
				String imageName = new StringBuilder(String.valueOf(System.currentTimeMillis())).append(".png").toString();
				File file = new File(imageDir,imageName);
				try {
					Logger.t(TAG).i("开始截屏333");
					if (file.exists()) {
						Logger.t(TAG).i("开始截屏444");
						file.delete();
					}
					file.createNewFile();
					Logger.t(TAG).i("开始截屏555");

				} catch (IOException e) {
					// A failed createNewFile is only logged; the FileOutputStream below still
					// tries to open the file and throws into the outer catch if it cannot.
					Logger.t(TAG).i("开始截屏666");
					e.printStackTrace();
				}

				FileOutputStream out = new FileOutputStream(file);
				// PNG is lossless, so the quality value 100 has no effect.
				bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
				
				Message msg = mHandler.obtainMessage();
				msg.obj = file.getAbsolutePath();
				mHandler.sendMessage(msg);

				Logger.t(TAG).i("开始截屏77777");
				out.flush();
				out.close();
				// Releases the cache built in startScreenshot after the bitmap has been written.
				decorView.destroyDrawingCache();
				Logger.t(TAG).i("截屏结束");
				try {
					// Failures in the media store insert or the scan broadcast are caught here, so
					// they do not reach the outer catch.
					MediaStore.Images.Media.insertImage(that.getContentResolver(),
							file.getAbsolutePath(), imageName, null);
					Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
							Uri.fromFile(file));
					that.sendBroadcast(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
				Logger.t(TAG).i("开始截屏888888");
			}
		}
  	}
}
