/*
 * Base list adapter that keeps its rows in an ArrayList, appends whole batches and refreshes the
 * list after each non-null batch, and uses the row position as the item id. Subclasses supply
 * getView and can use the stored context and the inflater built from it.
 */
package com.valvavia.sdk.plugin.android.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类：持有数据列表，子类只需实现 getView
 */
public abstract class BaseSTAdapter<T> extends BaseAdapter {

	protected Context mContext;
	protected LayoutInflater mInflater;
	protected List<T> mData = new ArrayList<T>();

	public BaseSTAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * Appends the items and refreshes the list; null adds nothing.
	 */
	public void addData(List<T> data) {
		if (data != null) {
			mData.addAll(data);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public T getItem(int position) {
		// A position outside 0 to getCount()-1 throws IndexOutOfBoundsException.
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
