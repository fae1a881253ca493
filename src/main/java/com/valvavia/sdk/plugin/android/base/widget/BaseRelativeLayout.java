/*
 * Abstract RelativeLayout whose three constructors each ask the subclass's init for a content
 * view, built with a LayoutInflater, and add that view as a child.
 */
package com.valvavia.sdk.plugin.android.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

public abstract class BaseRelativeLayout extends RelativeLayout{

	public BaseRelativeLayout(Context context) {
		super(context);
		LayoutInflater layoutInflater = LayoutInflater.from(getContext());
		// init runs before subclass fields are initialized; if the returned view carries no layout
		// params, it gets default ones when added.
		addView(init(layoutInflater));
	}

	public BaseRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater layoutInflater = LayoutInflater.from(getContext());
		addView(init(layoutInflater));
	}

	public BaseRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		LayoutInflater layoutInflater = LayoutInflater.from(getContext());
		addView(init(layoutInflater));
	}
	
	public abstract View init(LayoutInflater inflater);
	
}
