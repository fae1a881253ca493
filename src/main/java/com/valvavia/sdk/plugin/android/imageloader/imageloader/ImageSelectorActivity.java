/*
 * The selection lives in the static MyAdapter.mSelectedImage, which every grid adapter shares:
 * onCreate and each folder switch clear it, and confirm copies it into the result. scanImages
 * walks the storage tree with collectFolders on a new thread and hands the list back through
 * runOnUiThread, where mImageFolders is filled. The folder popup is built on its first opening and
 * reads from that same list. Each folder shown gets a fresh MyAdapter over that folder's sorted
 * file names.
 */
package com.valvavia.sdk.plugin.android.imageloader.imageloader;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valvavia.sdk.plugin.android.base.activity.BaseActivity;
import com.valvavia.sdk.plugin.android.imageloader.utils.CommonAdapter;
import com.valvavia.sdk.plugin.android.imageloader.utils.ViewHolder;
import com.valvavia.sdk.plugin.yilewan.R;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Picks one picture from the device storage. The folders holding pictures are looked up off the
 * main thread; the fullest one is shown first, and the bottom bar switches folders. Confirm
 * returns the chosen path as an ArrayList under "data"; back returns nothing.
 */
public class ImageSelectorActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * The suffix test is done in lower case, so "IMG.JPG" is accepted, while ".gif" and ".webp"
	 * are not.
	 */
	private static final FilenameFilter IMAGE_FILTER = new FilenameFilter() {
		@Override
		public boolean accept(File dir, String filename) {
			String name = filename.toLowerCase();
			return name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png");
		}
	};

	private GridView mGirdView;
	private TextView mChooseDir;
	private TextView mImageCount;
	private View mBottomLy;
	private PopupWindow mDirPopupWindow;

	/** Folders holding at least one picture. */
	private final List<ImageFolder> mImageFolders = new ArrayList<ImageFolder>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_selector_main);
		mGirdView = findViewById(R.id.id_gridView);
		mBottomLy = findViewById(R.id.id_bottom_ly);
		mChooseDir = findViewById(R.id.id_choose_dir);
		mImageCount = findViewById(R.id.id_total_count);
		((TextView) findViewById(R.id.tv_title_bar_title)).setText(R.string.add_screenshot);
		findViewById(R.id.iv_title_bar_back).setOnClickListener(this);
		findViewById(R.id.tv_title_bar_right).setOnClickListener(this);
		mBottomLy.setOnClickListener(this);
		// The selection is shared by every grid; a pick from an earlier visit must not come back.
		MyAdapter.mSelectedImage.clear();
		scanImages();
	}

	private void scanImages() {
		// The progress indicator stays up until the scan's UI-thread callback dismisses it.
		showProgres();
		new Thread(new Runnable() {
			@Override
			public void run() {
				final List<ImageFolder> folders = new ArrayList<ImageFolder>();
				collectFolders(Environment.getExternalStorageDirectory(), folders);
				that.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						dismissProgress();
						// A long scan can outlast the activity; the progress is still dismissed,
						// but views are left untouched.
						if (that.isFinishing()) {
							return;
						}
						mImageFolders.addAll(folders);
						ImageFolder fullest = null;
						for (ImageFolder folder : folders) {
							// The strict > keeps the earliest of equally full folders. Subfolders
							// are added before their parent, so with DCIM/Camera and DCIM both
							// holding 5 pictures, Camera is shown.
							if (fullest == null || folder.count > fullest.count) {
								fullest = folder;
							}
						}
						if (fullest != null) {
							showFolder(fullest);
						} else {
							// With no pictures at all, the grid stays empty and the folder popup
							// refuses to open.
							mImageCount.setText("0");
						}
					}
				});
			}
		}).start();
	}

	private static void collectFolders(File dir, List<ImageFolder> folders) {
		// listFiles gives null for an unreadable folder, which then contributes nothing.
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		String first = null;
		int count = 0;
		for (File file : files) {
			// Dot-named entries are skipped, both hidden files and whole hidden folders.
			if (file.getName().startsWith(".")) {
				continue;
			}
			if (file.isDirectory()) {
				// Depth-first: the whole subtree is added before this folder, since this folder is
				// added only after the loop.
				collectFolders(file, folders);
			} else if (IMAGE_FILTER.accept(dir, file.getName())) {
				count++;
				// This is the first picture in listing order, not in sorted order; it becomes the
				// folder's thumbnail in the popup.
				if (first == null) {
					first = file.getAbsolutePath();
				}
			}
		}
		if (count > 0) {
			folders.add(new ImageFolder(dir, first, count));
		}
	}

	private void showFolder(ImageFolder folder) {
		// The folder is listed again rather than reusing the scan, so the count shown can differ
		// from folder.count if files changed in between. The names are sorted case-sensitively.
		List<String> names = new ArrayList<String>(Arrays.asList(folder.dir.list(IMAGE_FILTER)));
		Collections.sort(names);
		mGirdView.setAdapter(new MyAdapter(that, names, R.layout.view_image_selector_grid_item,
				folder.dir.getAbsolutePath(), 1));
		mChooseDir.setText(folder.dir.getName());
		mImageCount.setText(String.valueOf(names.size()));
	}

	private void showDirPopupWindow() {
		// Before the scan ends, or when it found nothing, there is nothing to list.
		if (mImageFolders.isEmpty()) {
			return;
		}
		// Built only once; its adapter holds mImageFolders itself, which is already filled by the
		// time the bar can open it.
		if (mDirPopupWindow == null) {
			View view = LayoutInflater.from(that).inflate(R.layout.view_image_selector_list_dir, null);
			ListView listDir = view.findViewById(R.id.id_list_dir);
			listDir.setAdapter(new CommonAdapter<ImageFolder>(that, mImageFolders,
					R.layout.view_image_selector_list_dir_item) {
				@Override
				public void convert(ViewHolder helper, ImageFolder item) {
					helper.setImageResource(R.id.id_dir_item_image, R.drawable.pic_dir);
					helper.setImageByUrl(R.id.id_dir_item_image, item.firstImagePath);
					((TextView) helper.getView(R.id.id_dir_item_name)).setText(item.dir.getName());
					((TextView) helper.getView(R.id.id_dir_item_count)).setText(String.valueOf(item.count));
				}
			});
			listDir.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
					// Without this, a pick from the previous folder would still be returned on
					// confirm.
					MyAdapter.mSelectedImage.clear();
					showFolder(mImageFolders.get(position));
					mDirPopupWindow.dismiss();
				}
			});
			mDirPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
					that.getResources().getDisplayMetrics().heightPixels * 7 / 10, true);
			// A transparent background together with outside-touchable lets a tap outside the
			// popup close it.
			mDirPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
			mDirPopupWindow.setOutsideTouchable(true);
			mDirPopupWindow.setAnimationStyle(R.style.anim_popup_dir);
		}
		// Opens upwards, just above the bottom bar.
		mDirPopupWindow.showAtLocation(mBottomLy, Gravity.BOTTOM, 0, mBottomLy.getHeight());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_title_bar_back:
				finish();
				break;
			case R.id.tv_title_bar_right:
				Intent intent = new Intent();
				// The selection is copied into a new ArrayList because the extra needs an
				// ArrayList; it is empty when nothing was picked.
				intent.putStringArrayListExtra("data", new ArrayList<String>(MyAdapter.mSelectedImage));
				setPluginResult(RESULT_OK, intent);
				finish();
				break;
			case R.id.id_bottom_ly:
				showDirPopupWindow();
				break;
		}
	}

	@Override
	protected void onDestroy() {
		if (mDirPopupWindow != null) {
			// A popup still showing when the activity is destroyed would leak its window.
			mDirPopupWindow.dismiss();
		}
		super.onDestroy();
	}

	/** A folder of pictures: the first one stands for it in the folder list. */
	private static class ImageFolder {
		final File dir;
		final String firstImagePath;
		/**
		 * The number of pictures directly in this folder at scan time, used to pick the fullest
		 * folder and shown in the popup.
		 */
		final int count;

		ImageFolder(File dir, String firstImagePath, int count) {
			this.dir = dir;
			this.firstImagePath = firstImagePath;
			this.count = count;
		}
	}
}
