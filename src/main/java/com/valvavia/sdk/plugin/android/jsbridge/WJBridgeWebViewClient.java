/*
 * Routes WebView navigation for an SDK HTML view and reports how the index page loaded. A URL
 * containing canback=1 opens in a new HtmlActivity and the current view closes. WeChat pay and
 * Alipay scheme URLs go to external apps. Other URLs are offered to the WJBridgeProvider first,
 * then to WebView's default handling. If no base view is set through setmBaseView, the canback
 * redirect drops into the provider fallback and the HtmlView hooks are skipped.
 */
package com.valvavia.sdk.plugin.android.jsbridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.valvavia.dl.utils.LOG;
import com.valvavia.sdk.plugin.android.base.track.Tracker;
import com.valvavia.sdk.plugin.android.base.widget.BaseView;
import com.valvavia.sdk.plugin.android.hover.activity.HtmlActivity;
import com.valvavia.sdk.plugin.android.hover.view.HtmlView;

import java.util.HashMap;
import java.util.Map;

public class WJBridgeWebViewClient extends WebViewClient {

	private WJBridgeProvider mProvider;
	/**
	 * This is set only by the two-argument constructor. It is the context used for tracking and
	 * for the Alipay launch.
	 */
	private Context mContext;
	private static final String TAG = "WJBridgeWebViewClient";
	private boolean loadError = false;

	private int indexTrackCount = 0;

	private BaseView mBaseView;

	public WJBridgeWebViewClient(WJBridgeProvider provider) {
		mProvider = provider;
	}

	public WJBridgeWebViewClient(WJBridgeProvider provider, Context context) {
		mProvider = provider;
		mContext = context;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		try {

			LOG.i("",
					String.format("stsdk WJBridgeWebViewClient url : %s", url));

			// The new activity receives the target URL plus the current page URL as last_url. This
			// view then finishes, so the page is replaced rather than loaded here.
			if (url.contains("canback=1")) {
				LOG.i("",
						String.format(
								"stsdk WJBridgeWebViewClient shouldOverrideUrlLoading url : %s",
								url));
				Bundle bundle = new Bundle();
				bundle.putString("html_url", url);
				bundle.putString("last_url", ((HtmlView) mBaseView).getUrl());
				mBaseView.startActivity(bundle, HtmlActivity.class);
				mBaseView.finish();
				return true;
			}
		} catch (Exception e) {
			// This runs when mBaseView is null, is not an HtmlView, or the launch fails. The URL
			// then goes straight to the provider, skipping the wallet checks.
			LOG.i("",
					String.format(
							"stsdk WJBridgeWebViewClient shouldOverrideUrlLoading exception : %s",
							""));
			e.printStackTrace();
			return mProvider.shouldOverrideUrlLoading(mProvider.getLoader(),
					url) || super.shouldOverrideUrlLoading(view, url);
		}

		// Returning true, even when no app handles the intent, keeps the WebView from loading the
		// pay scheme itself. The user sees a toast instead.
		if (url.startsWith("weixin://wap/pay?")) {

			try {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));
				view.getContext().startActivity(intent);

			} catch (Exception e) {
				Toast.makeText(view.getContext(), "未检测到微信客户端，请安装后重试。",
						Toast.LENGTH_SHORT).show();
			}
			return true;
		} else {
			Map<String, String> extraHeaders = new HashMap<String, String>();
			extraHeaders.put("Referer", view.getUrl());

			// Alipay scheme URLs are launched externally but still fall through to the provider
			// check below, which decides the return value.
			if ((url.startsWith("alipays:") || url.startsWith("alipay"))) {
				try {
					mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse(url)));
				} catch (Exception e) {
					Toast.makeText(view.getContext(), "未检测到支付宝客户端，请安装后重试。",
							Toast.LENGTH_SHORT).show();
				}
			}
			// The provider gets the first say. WebViewClient's default is used only when the
			// provider declines.
			return mProvider.shouldOverrideUrlLoading(mProvider.getLoader(),
					url) || super.shouldOverrideUrlLoading(view, url);
		}
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		LOG.i("", "stsdk plugin onPageFinished=" + url);
		super.onPageFinished(view, url);
		mProvider.onPageFinished();

		// This stays false unless the base view is an HtmlView, in which case that view's own
		// title check is used.
		boolean titleError = false;
		if (mBaseView != null && mBaseView instanceof HtmlView) {
			titleError = ((HtmlView) mBaseView).isTitleError();
		}

		// indexTrackCount caps tracking at the first finish of this page per client instance.
		if ("http://account.platform.example/sdk/h5/index".equals(url)
				&& indexTrackCount < 1) {
			indexTrackCount += 1;
			// The load is tracked as "1" only when neither the title nor a main-page error failed,
			// and as "2" otherwise. For example, with the newer error callback, a failed image
			// request alone still tracks "1".
			if (!titleError && !loadError) {
				Tracker.trackWebLoadInfo(mContext, "1", url);
			} else {
				Tracker.trackWebLoadInfo(mContext, "2", url);
			}
		}
	}

	@Override
	public WebResourceResponse shouldInterceptRequest(WebView view,
			WebResourceRequest request) {

		LOG.i("",
				String.format(
						"stsdk WJBridgeWebViewClient shouldInterceptRequest url : %s",
						request.getUrl()));
		// This only logs each request URL. The response comes from the default implementation.
		return super.shouldInterceptRequest(view, request);
	}

	/**
	 * loadError is set by either onReceivedError overload for the main page and is cleared only
	 * through setLoadError(false).
	 */
	public boolean isLoadError() {
		return loadError;
	}

	public void setLoadError(boolean loadError) {
		this.loadError = loadError;
	}

	public BaseView getmBaseView() {
		return mBaseView;
	}

	public void setmBaseView(BaseView mBaseView) {
		this.mBaseView = mBaseView;
	}

	@Override
	public void onReceivedError(WebView view, WebResourceRequest request,
			WebResourceError error) {
		super.onReceivedError(view, request, error);
		LOG.i("", "stsdk plugin onReceivedError");
		// Errors from images or scripts inside the page are ignored. Only a failure of the main
		// document marks the load as failed.
		if (request.isForMainFrame()) {
			loadError = true;
		}
	}

	@Deprecated
	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		LOG.i("", "stsdk plugin onReceivedError2");
		super.onReceivedError(view, errorCode, description, failingUrl);
		// This older callback has no request to check, so any error it reports sets the flag.
		loadError = true;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		LOG.i("", "stsdk plugin onPageStarted:url=" + url);
		super.onPageStarted(view, url, favicon);
		// Notifies the HtmlView of each page start. onPageFinished later reads that view's title
		// error.
		if (mBaseView != null && mBaseView instanceof HtmlView) {
			((HtmlView) mBaseView).onPageStared();
		}
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler,
			SslError error) {
		// Reject pages with invalid certificates
		handler.cancel();
	}

	private boolean aliPayApp(String url) {
		if (url.startsWith("http") || url.startsWith("https")) {
			PayTask task = new PayTask((Activity) mContext);
			boolean isIntercepted = task.payInterceptorWithUrl(url, true,
					new H5PayCallback() {
						@Override
						public void onPayResult(final H5PayResultModel result) {
							result.getReturnUrl();

							((Activity) mContext).runOnUiThread(new Runnable() {
								@Override
								public void run() {
									mBaseView.finish();
								}
							});

						}
					});
			return isIntercepted;
		} else {
			return false;
		}
	}

}
