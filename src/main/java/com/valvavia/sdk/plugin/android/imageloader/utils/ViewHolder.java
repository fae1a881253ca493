package com.valvavia.sdk.plugin.android.imageloader.utils;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * Holds one row of a CommonAdapter and the views looked up in it, kept in the row's tag.
 */
public class ViewHolder {

	private final SparseArray<View> mViews = new SparseArray<View>();

	private final View mConvertView;

	private final int mImageSize;

	private ViewHolder(Context context, ViewGroup parent, int layoutId) {
		mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		mConvertView.setTag(this);
		// Three cells to a row: a picture is decoded at about the size of one cell.
		mImageSize = Math.max(1, context.getResources().getDisplayMetrics().widthPixels / 3);
	}

	/**
	 * The holder of a recycled row, or a new row of the given layout.
	 */
	public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
		if (convertView == null) {
			return new ViewHolder(context, parent, layoutId);
		}
		return (ViewHolder) convertView.getTag();
	}

	public View getConvertView() {
		return mConvertView;
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int viewId) {
		View view = mViews.get(viewId);
		if (view == null) {
			view = mConvertView.findViewById(viewId);
			mViews.put(viewId, view);
		}
		return (T) view;
	}

	public ViewHolder setImageResource(int viewId, int drawableId) {
		ImageView view = getView(viewId);
		view.setImageResource(drawableId);
		return this;
	}

	/**
	 * Loads a local picture file, scaled down, off the main thread. The image already shown stays
	 * until it is in.
	 */
	public ViewHolder setImageByUrl(int viewId, String path) {
		ImageView view = getView(viewId);
		Picasso.with(mConvertView.getContext()).load(new File(path)).noPlaceholder()
				.resize(mImageSize, mImageSize).centerCrop().into(view);
		return this;
	}
}
