/*
 * Abstract LinearLayout whose three constructors each pass a LayoutInflater for the view's context
 * to the subclass's init, which builds the content.
 */
package com.valvavia.sdk.plugin.android.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

public abstract class BaseLinearLayout extends LinearLayout{

	public BaseLinearLayout(Context context) {
		super(context);
		LayoutInflater layoutInflater = LayoutInflater.from(getContext());
		// init runs from the super constructor, before subclass field initializers and constructor
		// bodies, so subclass fields still hold default values inside init.
		init(layoutInflater);
	}

	public BaseLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater layoutInflater = LayoutInflater.from(getContext());
		init(layoutInflater);
	}

	public BaseLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		LayoutInflater layoutInflater = LayoutInflater.from(getContext());
		init(layoutInflater);
	}
	
	public abstract void init(LayoutInflater inflater);
	
	/**
	 * Empty back-press hook for subclasses.
	 */
	public void onBack(){
		
	}
	
}
