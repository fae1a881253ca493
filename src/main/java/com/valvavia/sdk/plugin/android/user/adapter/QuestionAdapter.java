/*
 * Turns a list of Question items into PwSafeQuestionItemView rows and reuses a recycled row when
 * the list passes one of that type.
 */
package com.valvavia.sdk.plugin.android.user.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.valvavia.sdk.plugin.android.base.adapter.BaseSTAdapter;
import com.valvavia.sdk.plugin.android.user.model.Question;
import com.valvavia.sdk.plugin.android.user.view.uc.PwSafeQuestionItemView;

/**
 * 密保问题列表适配器
 */
public class QuestionAdapter extends BaseSTAdapter<Question> {

	public QuestionAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PwSafeQuestionItemView itemView;
		// The instanceof check both reuses rows and guards against a convertView of another type,
		// which is replaced by a new item view.
		if (convertView instanceof PwSafeQuestionItemView) {
			itemView = (PwSafeQuestionItemView) convertView;
		} else {
			itemView = new PwSafeQuestionItemView(mContext);
		}
		itemView.setData(getItem(position));
		return itemView;
	}
}
