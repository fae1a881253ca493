/*
 * Shows the image files of one directory as thumbnails, each loaded from the directory path joined
 * with the item name. A tap stores that image's full path in a static list shared by every adapter
 * instance. The tapped cell is marked and dimmed, and the cell tapped before it is restored
 * through the two remembered views.
 */
package com.valvavia.sdk.plugin.android.imageloader.imageloader;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.valvavia.sdk.plugin.android.imageloader.utils.CommonAdapter;
import com.valvavia.sdk.plugin.android.imageloader.utils.ViewHolder;
import com.valvavia.sdk.plugin.yilewan.R;

import java.util.LinkedList;
import java.util.List;

public class MyAdapter extends CommonAdapter<String> {

	private String mDirPath;

	/**
	 * Because this list is static, a selection outlives the adapter that made it. getSelectList
	 * returns this same list.
	 */
	public static List<String> mSelectedImage = new LinkedList<String>();

	/**
	 * 用户选择图片的最大数量
	 */
	private int maxSelect = 1;

	/**
	 * These hold the views of the last tapped cell so the next tap can undo its check mark and
	 * dimming. They are null until the first tap.
	 */
	private ImageView preselect = null;

	private ImageView prebgcover = null;

	public MyAdapter(Context context, List<String> mDatas, int itemLayoutId,
			String dirPath) {
		super(context, mDatas, itemLayoutId);
		this.mDirPath = dirPath;
	}

	public MyAdapter(Context context, List<String> mDatas, int itemLayoutId,
			String dirPath, int maxSelect) {
		super(context, mDatas, itemLayoutId);
		this.mDirPath = dirPath;
		this.maxSelect = maxSelect;
	}

	@Override
	public void convert(final ViewHolder helper, final String item) {
		// 设置no_pic
		helper.setImageResource(R.id.id_item_image, R.drawable.pictures_no);
		// 设置no_selected
		helper.setImageResource(R.id.id_item_select,
				R.drawable.picture_unselected);
		// 设置图片
		helper.setImageByUrl(R.id.id_item_image, mDirPath + "/" + item);

		final ImageView mImageView = helper.getView(R.id.id_item_image);
		final ImageView mSelect = helper.getView(R.id.id_item_select);

		// This clears any dimming left on the ImageView by an earlier selection.
		mImageView.setColorFilter(null);
		// 设置ImageView的点击事件
		mImageView.setOnClickListener(new View.OnClickListener() {
			// 选择，则将图片变暗，并取消上一次的选择
			public void onClick(View v) {
				if (preselect != null)
					preselect.setImageResource(R.drawable.picture_unselected);
				if (prebgcover != null)
					prebgcover.setColorFilter(null);

				// Clearing before adding leaves one path per tap. For example, tapping a.jpg and
				// then b.jpg leaves only dirPath/b.jpg.
				mSelectedImage.clear();
				mSelectedImage.add(mDirPath + "/" + item);
				mSelect.setImageResource(R.drawable.pictures_selected);
				mImageView.setColorFilter(Color.parseColor("#77000000"));

				preselect = mSelect;
				prebgcover = mImageView;
			}
		});
	}
	public List<String> getSelectList() {
		return mSelectedImage;
	}
}
