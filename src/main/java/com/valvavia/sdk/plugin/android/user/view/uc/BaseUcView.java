/*
 * Abstract BaseView subclass that only forwards the three standard View constructors;
 * AccountSafeView extends it instead of BaseView.
 */
package com.valvavia.sdk.plugin.android.user.view.uc;

import android.content.Context;
import android.util.AttributeSet;

import com.valvavia.sdk.plugin.android.base.widget.BaseView;

public abstract class BaseUcView extends BaseView {

	public BaseUcView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public BaseUcView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaseUcView(Context context) {
		super(context);
	}

}
