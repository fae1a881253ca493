/*
 * Each test starts from a web float item opened through PluginAction, then fires onPageFinished by
 * hand, which is when the native side injects the bridge script. The call helper follows the
 * bridge's two-step exchange. First a queue signal URL, which the native side answers with a fetch
 * request. Then a return URL carrying one JSON message with handler name, callback id and optional
 * data. Answers come back as the argument of a javascript: URL and are matched to their call by
 * callback id. The tests cover environment, user, browser, screen, payment, clipboard and page
 * handlers, link interception and bad input.
 */
package com.valvavia.sdk.plugin.android.hover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.suileyoo.opensdk.common.Constants;
import com.android.suileyoo.opensdk.platform.STSDK;
import com.valvavia.dl.bridge.floatwindow.FloatItem;
import com.valvavia.dl.bridge.floatwindow.FloatType;
import com.valvavia.sdk.plugin.android.hostbridge.PluginAction;
import com.valvavia.sdk.plugin.android.hover.activity.HtmlActivity;
import com.valvavia.sdk.plugin.android.hover.view.HtmlView;
import com.valvavia.sdk.plugin.android.testing.Host;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The float menu's web page and the calls its page makes into the native side. The shadow WebView
 * runs no JavaScript: the test does the page script's part of the bridge, signalling its queue and
 * handing it back by the bridge addresses, and reads the answer the native side loads into the page.
 */
@RunWith(RobolectricTestRunner.class)
public class HtmlViewTest {

	/**
	 * A pay page with a query, which must be loaded exactly as given.
	 */
	private static final String PAGE = "https://account.platform.example/sdk/h5/pay?id=7";
	/**
	 * Prefix of the URL that carries a native answer. The call helper strips it and the last two
	 * characters to get the string literal.
	 */
	private static final String ANSWER = "javascript:WebViewJavascriptBridge._handleMessageFromNative(";

	private Host host;
	private WebView web;
	private WebViewClient client;
	/**
	 * Numbers the callback ids cb_1, cb_2 and so on, so each answer can be matched to its own
	 * call.
	 */
	private int calls;

	@Before
	public void openPage() {
		host = new Host();
		new PluginAction().doFloat(host.game, Host.PACKAGE, new FloatItem(FloatType.TYPE_WEB.getIndex(), "", PAGE));
		host.pump();
		web = host.view("html_webview");
		assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
		client = shadowOf(web).getWebViewClient();
		// Firing page load end is what makes the native side inject the bridge script checked
		// below.
		client.onPageFinished(web, PAGE);
		assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:(function () {"));
		assertTrue(shadowOf(web).getLastLoadedUrl().contains("_handleMessageFromNative"));
	}

	/** The page calls a native handler; returns the native answer, or null when none came. */
	private String call(String handler, String data) throws Exception {
		// Step one: the queue signal must be intercepted, and the native side replies by asking
		// the page for its queue.
		assertTrue(client.shouldOverrideUrlLoading(web, "wjbridge://__QUEUE_MESSAGE__/"));
		assertEquals("javascript:WebViewJavascriptBridge._fetchQueue();", shadowOf(web).getLastLoadedUrl());
		String callbackId = "cb_" + (++calls);
		JSONObject message = new JSONObject().put("handlerName", handler).put("callbackId", callbackId);
		if (data != null) {
			message.put("data", data);
		}
		String queue = new JSONArray().put(message).toString();
		// Step two: the queue goes back URL-encoded after the return prefix, as a JSON array
		// holding one message.
		assertTrue(client.shouldOverrideUrlLoading(web, "wjbridge://return/_fetchQueue/" + Uri.encode(queue)));
		// Handlers may post work to the main looper, so it is run before the answer is read.
		host.pump();
		String loaded = shadowOf(web).getLastLoadedUrl();
		// Any other last URL means no answer was sent, as for closeWebview or an unknown handler.
		if (!loaded.startsWith(ANSWER)) {
			return null;
		}
		// The argument is a JSON string literal whose text is itself JSON, so JSONTokener unquotes
		// it first and the result is then parsed as an object.
		String literal = loaded.substring(ANSWER.length(), loaded.length() - 2);
		JSONObject answer = new JSONObject((String) new JSONTokener(literal).nextValue());
		assertEquals(callbackId, answer.getString("responseId"));
		return answer.getString("responseData");
	}

	@Test
	public void pageReadsTheEnvironmentSignsInAndCloses() throws Exception {
		// Empty data still counts as a call and is answered with code 200.
		JSONObject env = new JSONObject(call("appEnviroment", ""));
		assertEquals(200, env.getInt("code"));
		assertEquals("android", env.getJSONObject("data").getString("platform"));
		assertEquals(false, env.getJSONObject("data").getBoolean("simulator"));

		// The same HtmlView is exposed to script as MCLIENT, and its getEnviorment reports the
		// game's ids and versions.
		HtmlView page = (HtmlView) shadowOf(web).getJavascriptInterface("MCLIENT");
		JSONObject game = new JSONObject(page.getEnviorment());
		assertEquals("1001", game.getString("gameId"));
		assertEquals("default", game.getString("channel_id"));
		assertEquals("1.0.7", game.getString("app_v_name"));
		assertEquals("3.2.0", game.getString("sdk_ver"));

		// The nickname holds quotes and a percent sign, to check that they survive URL encoding,
		// the answer literal and storage.
		String user = "{\"uid\":\"u42\",\"passport\":\"tom\",\"nickName\":\"Tom \\\"100%\\\"\"}";
		JSONObject signedIn = new JSONObject(call("appGetUserinfo", user));
		assertEquals("u42", signedIn.getJSONObject("data").getString("uid"));
		assertEquals("4 " + user, STSDK.getInstance().results.get(0));
		assertEquals("u42", Constants.getUid());
		// A call without data returns the user stored by the previous call.
		JSONObject stored = new JSONObject(call("appGetUserinfo", null));
		assertEquals("Tom \"100%\"", stored.getJSONObject("data").getString("nickName"));

		// Success answers have a space after the colon, so the check matches the raw text rather
		// than parsed JSON.
		assertTrue(call("openAppBrowser", "{\"url\":\"https://www.example.org/\"}").startsWith("{\"code\": 200"));
		Intent browser = host.external.get(host.external.size() - 1);
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("https://www.example.org/", browser.getDataString());

		// closeWebview finishes the screen without sending any answer.
		assertNull(call("closeWebview", null));
		assertNull(host.top());
	}

	@Test
	public void pageDrivesScreenPaymentAndClipboard() throws Exception {
		HtmlActivity activity = host.top(HtmlActivity.class);
		// Screen 1 maps to portrait and screen 2 to landscape.
		call("changeScreen", "{\"screen\":1}");
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
		call("changeScreen", "{\"screen\":2}");
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());

		// Width and height are applied as given to web_container's layout params, here 300 by 400.
		call("changeAppSize", "{\"width\":300,\"height\":400}");
		assertEquals(300, host.view("web_container").getLayoutParams().width);
		assertEquals(400, host.view("web_container").getLayoutParams().height);

		// A payComplete with code 200 is recorded as 9 plus its data, and one with code 500 as 10.
		// appLogout records 15 plus its raw data.
		call("payComplete", "{\"code\":200,\"data\":\"order-1\"}");
		call("payComplete", "{\"code\":500,\"data\":\"order-2\"}");
		call("appLogout", "{\"uid\":\"u42\"}");
		assertEquals("[9 order-1, 10 order-2, 15 {\"uid\":\"u42\"}]", STSDK.getInstance().results.toString());

		// copyToClip answers "copy success" and puts the str value on the system clipboard.
		assertEquals("copy success", new JSONObject(call("copyToClip", "{\"str\":\"GIFT-2024\"}")).getString("data"));
		ClipboardManager clip = (ClipboardManager) host.app.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("GIFT-2024", clip.getText().toString());

		// newWebView starts another HtmlActivity on top instead of loading the URL in this one.
		call("newWebView", "{\"url\":\"https://account.platform.example/sdk/h5/gift\"}");
		assertTrue(host.top() != activity);
		assertEquals("https://account.platform.example/sdk/h5/gift",
				host.top().getIntent().getStringExtra("html_url"));
	}

	@Test
	public void canbackLinkOpensInAScreenWithBackThatReturnsToThePage() {
		String next = "https://account.platform.example/sdk/h5/detail?canback=1";
		// A link with canback=1 is intercepted and opened in a new screen that keeps the current
		// page as last_url.
		assertTrue(client.shouldOverrideUrlLoading(web, next));
		host.pump();
		assertEquals(next, host.top().getIntent().getStringExtra("html_url"));
		assertEquals(PAGE, host.top().getIntent().getStringExtra("last_url"));

		WebView nextWeb = host.view("html_webview");
		// The back button appears only after the new page starts and reaches full progress, and
		// both events are fired by hand.
		shadowOf(nextWeb).getWebViewClient().onPageStarted(nextWeb, next, null);
		shadowOf(nextWeb).getWebChromeClient().onProgressChanged(nextWeb, 100);
		assertTrue(host.texts().contains("[返回]"));
		// Back leads to a screen showing the old page, and that screen carries no last_url of its
		// own.
		host.click("back");
		assertEquals(PAGE, host.top().getIntent().getStringExtra("html_url"));
		assertNull(host.top().getIntent().getStringExtra("last_url"));
	}

	@Test
	public void badCallsAnswerAnErrorAndUnknownOnesGoUnanswered() throws Exception {
		// Data that is not a JSON object is answered with code 0, both for unparsable text and for
		// an array.
		assertTrue(call("openAppBrowser", "not json").startsWith("{\"code\": 0"));
		assertTrue(call("changeScreen", "[]").startsWith("{\"code\": 0"));
		// A missing url is reported through errorMsg and nothing is opened.
		JSONObject noUrl = new JSONObject(call("newWebView", "{}"));
		assertEquals(0, noUrl.getInt("code"));
		assertEquals("url is null", noUrl.getString("errorMsg"));
		// An unknown handler gets no answer and leaves the page open.
		assertNull(call("noSuchHandler", "{}"));
		assertTrue(host.top() instanceof HtmlActivity);
	}
}
