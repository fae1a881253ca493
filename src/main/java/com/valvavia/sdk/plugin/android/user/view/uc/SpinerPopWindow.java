/*
 * Pop-up window that shows a list inflated from view_question_list; callers give it an adapter and
 * an item-click listener, then show it as a drop-down. The layout and the list are set up in the
 * constructor, so setAdatper and setOnItemClickLintener can be called right after construction.
 */
package com.valvavia.sdk.plugin.android.user.view.uc;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.valvavia.sdk.plugin.android.base.adapter.BaseSTAdapter;
import com.valvavia.sdk.plugin.yilewan.R;

public class SpinerPopWindow extends PopupWindow {
	private Context mContext;
	private ListView mListView;
	private BaseAdapter mAdapter;

	public SpinerPopWindow(Context context) {
		super(context);
		this.mContext = context;
		init();
	}

	/**
	 * The adapter is kept in mAdapter and attached to the list at once, replacing any earlier one.
	 */
	public void setAdatper(BaseSTAdapter adapter) {
		this.mAdapter = adapter;
		mListView.setAdapter(mAdapter);
	}

	public void setOnItemClickLintener(AdapterView.OnItemClickListener clickLintener) {
		if (mListView != null)
			mListView.setOnItemClickListener(clickLintener);
	}

	private void init() {
		View view = LayoutInflater.from(mContext).inflate(R.layout.view_question_list, null);
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Being focusable lets the window take focus while shown, so a tap outside it or the back
		// key dismisses it.
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		mListView = view.findViewById(R.id.list);
	}

}
