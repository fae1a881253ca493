package com.valvavia.sdk.plugin.android.jsbridge;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView with the JavaScript bridge: it is the loader of its own WJBridgeProvider and installs
 * the WJBridgeWebViewClient that hands bridge addresses to it. Declared in the html layouts.
 */
public class WJBridgeWebView6 extends WebView implements WJWebLoader {

	/** Told each time the view has drawn. */
	public interface OnDrawListener {
		void onDrawFinish();
	}

	private WJBridgeProvider mBridgeProvider;
	private WJBridgeWebViewClient mWJBridgeWebViewClient;
	private OnDrawListener mOnDrawListener;

	public WJBridgeWebView6(Context context) {
		super(context);
		init();
	}

	public WJBridgeWebView6(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public WJBridgeWebView6(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		mBridgeProvider = new WJBridgeProvider(this);
		mWJBridgeWebViewClient = new WJBridgeWebViewClient(mBridgeProvider, getContext());
		setWebViewClient(mWJBridgeWebViewClient);
	}

	public WJBridgeWebViewClient getmWJBridgeWebViewClient() {
		return mWJBridgeWebViewClient;
	}

	public void setOnDrawListener(OnDrawListener listener) {
		mOnDrawListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mOnDrawListener != null) {
			mOnDrawListener.onDrawFinish();
		}
	}

	public void registerHandler(String handlerName, WJBridgeHandler handler) {
		mBridgeProvider.registerHandler(handlerName, handler);
	}
}
