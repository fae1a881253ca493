/*
 * Builds each popup row as a plain styled TextView in code, with no layout resource, and sets its
 * text to the card type's name.
 */
package com.valvavia.sdk.plugin.android.pay.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvavia.sdk.plugin.android.pay.model.CardType;

import java.util.List;

/**
 * Rows of the card type popup in STPayView: each shows the card's Chinese name.
 */
public class CardTypeAdapter extends BaseAdapter {

	private final Context mContext;
	private final List<CardType> mData;

	public CardTypeAdapter(Context context, List<CardType> data) {
		mContext = context;
		mData = data;
	}

	@Override
	public int getCount() {
		// A null list shows as an empty popup.
		return mData == null ? 0 : mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is always a TextView made below, so it is styled only once and later
		// calls only change its text.
		TextView row = (TextView) convertView;
		if (row == null) {
			// 14 dp converted to pixels by screen density, e.g. 28 px at density 2.
			int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,
					mContext.getResources().getDisplayMetrics());
			row = new TextView(mContext);
			row.setPadding(padding, padding, padding, padding);
			row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			row.setTextColor(Color.DKGRAY);
			row.setBackgroundColor(Color.WHITE);
		}
		row.setText(mData.get(position).getStrCNCard());
		return row;
	}
}
