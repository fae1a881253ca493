/*
 * Drives the third-party login screens under Robolectric and checks what each run leaves behind:
 * the toast, the result code handed to the game through host.gameResultCode, LoginResult.code, and
 * the user that UserManager stores. The app-based WeChat screen is steered from outside by
 * installing a package under the WeChat package name and by setting the static
 * UMShareAPI.weixinAuthCode. The web screens are driven through authorise, which checks the page
 * their WebView loaded and then replays the provider's redirect into the screen's own
 * WebViewClient. setUp and tearDown reset the shared static state around every test.
 */
package com.valvavia.sdk.plugin.android.user.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.webkit.WebView;

import com.umeng.socialize.UMShareAPI;
import com.valvavia.sdk.plugin.android.testing.Host;
import com.valvavia.sdk.plugin.android.testing.StandIn;
import com.valvavia.sdk.plugin.android.user.manager.UserManager;
import com.valvavia.sdk.plugin.android.user.model.LoginResult;
import com.valvavia.sdk.plugin.android.user.model.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** WeChat login through the WeChat app (J13) and QQ, Weibo and WeChat web authorisation (J14). */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyLoginTest {

	private Host host;

	@Before
	public void setUp() {
		host = new Host();
		// Every test starts from the same non-200 value, so a failure case can assert that it is
		// still 420 and a success case that it became 200.
		LoginResult.code = 420;
	}

	@After
	public void tearDown() {
		// The auth code is a static field, so it outlives the test instance; clearing it keeps a
		// code set by one test from carrying into a later one.
		UMShareAPI.weixinAuthCode = null;
	}

	/**
	 * Success tests read flags and nicknames from this user, the one UserManager holds for the
	 * host application.
	 */
	private User stored() {
		return UserManager.getInstance(host.app).getUser();
	}

	@Test
	public void withoutWeChatInstalledTheWeChatLoginClosesAtOnce() {
		// No package is registered under the WeChat name here, so the screen ends at once with 101
		// and without logging in.
		host.open(WXSDKLoginActivity.class);
		assertEquals("[没有安装微信]", host.toast());
		assertEquals(101, (int) host.gameResultCode);
		assertEquals(420, LoginResult.code);
	}

	private void installWeChat() {
		// Registers an otherwise empty PackageInfo with Robolectric's shadow package manager, so a
		// lookup by the WeChat package name finds an installed app.
		PackageInfo weChat = new PackageInfo();
		weChat.packageName = "com.tencent.mm";
		shadowOf(host.app.getPackageManager()).installPackage(weChat);
	}

	@Test
	public void aCancelledWeChatAuthorisationToastsAndCloses() {
		installWeChat();
		// WeChat is present but no auth code is set, so authorisation yields nothing and the
		// screen reports the failure.
		host.open(WXSDKLoginActivity.class);
		assertEquals("[微信授权失败]", host.toast());
		assertEquals(101, (int) host.gameResultCode);
		assertEquals(420, LoginResult.code);
	}

	@Test
	public void aRefusedWeChatBindingCloses() {
		installWeChat();
		UMShareAPI.weixinAuthCode = "wx-app-code-2";
		// Overwrites app_secret in the valvavia_sdk preferences before the screen opens; commit
		// writes synchronously, so the value is in place in time, and the unchanged 420 afterwards
		// shows the binding was refused.
		host.app.getSharedPreferences("valvavia_sdk", Context.MODE_PRIVATE).edit().putString("app_secret", "not-the-server's").commit();
		host.open(WXSDKLoginActivity.class);
		host.waitUntil("the screen to close", () -> host.gameResultCode != null);
		assertEquals(101, (int) host.gameResultCode);
		assertEquals(420, LoginResult.code);
	}

	@Test
	public void whenTheWeChatProfileFailsOnceItIsAskedAgain() {
		installWeChat();
		UMShareAPI.weixinAuthCode = "wx-app-code-3";
		// Has the server fail the next WeChat profile request once before the screen opens; the
		// login still succeeding afterwards means the screen asked again.
		StandIn.get("/standin/weixindown?times=1");
		host.open(WXSDKLoginActivity.class);
		host.waitUntil("the login", () -> host.gameResultCode != null);
		assertEquals(101, (int) host.gameResultCode);
		assertEquals(200, LoginResult.code);
		assertTrue(stored().getWxNickName(), stored().getWxNickName().startsWith("微信用户"));
	}

	@Test
	public void whenTheWeChatUserAgreesTheOpenIdIsBoundAndLoggedIn() {
		installWeChat();
		UMShareAPI.weixinAuthCode = "wx-app-code-1";

		host.open(WXSDKLoginActivity.class);
		host.waitUntil("the login", () -> host.gameResultCode != null);
		// App-based WeChat login reports 101 to the game even on success, whereas the web flows
		// checked by assertLoggedIn report 100.
		assertEquals(101, (int) host.gameResultCode);
		assertEquals(200, LoginResult.code);
		assertTrue(host.toast(), host.toast().startsWith("[欢迎您,微信用户"));
		// Flags 5 matches the WeChat web flow below; QQ yields 3 and Weibo yields 4.
		assertEquals(5, stored().getFlags());
		assertTrue(stored().getWxNickName(), stored().getWxNickName().startsWith("微信用户"));
	}

	/** Opens the screen, checks the page it loads, and follows the provider's redirect with a code. */
	private WebView authorise(Class<? extends Activity> screen, String webView, String page, String redirect) {
		host.open(screen);
		WebView web = host.view(webView);
		// The full last-loaded URL is the failure message, so a mismatch shows what the screen
		// actually loaded instead of the provider's authorise page.
		assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().startsWith(page));
		// Calls the screen's own WebViewClient with the redirect URL as if the provider had sent
		// the page there; this is how the code, or the cancel flag, reaches the screen.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, redirect);
		// Pumped so the handling this redirect started has run before the caller checks the toast
		// or waits for the login.
		host.pump();
		return web;
	}

	private void assertLoggedIn(int flags) {
		// The web flows finish asynchronously, so the wait is only for a result code to appear;
		// its value is asserted next.
		host.waitUntil("the login", () -> host.gameResultCode != null);
		assertEquals(100, (int) host.gameResultCode);
		assertEquals(200, LoginResult.code);
		assertEquals(flags, stored().getFlags());
	}

	@Test
	public void qqAuthorisationLogsIn() {
		// QQ and WeChat web load their page in a view named html_webview and Weibo in web_view, so
		// the view id is passed per provider.
		authorise(QQAuthLoginActivity.class, "html_webview", "https://graph.qq.com/oauth2.0/authorize?",
				"https://www.gamevendor.example/oauth/qq?code=qq-code-1&state=1");
		assertLoggedIn(3);
		assertTrue(stored().getQqNickName(), stored().getQqNickName().startsWith("QQ用户"));
	}

	@Test
	public void weiboAuthorisationLogsIn() {
		authorise(WBLoginActivity.class, "web_view", "https://api.weibo.com/oauth2/authorize?",
				"https://www.gamevendor.example/oauth/weibo?code=wb-code-1");
		assertLoggedIn(4);
		assertTrue(stored().getWeiboNickName(), stored().getWeiboNickName().startsWith("微博用户"));
	}

	@Test
	public void weChatWebAuthorisationLogsIn() {
		authorise(WxAuthLoginActivity.class, "html_webview", "https://open.weixin.qq.com/connect/qrconnect?",
				"https://www.gamevendor.example/oauth/weixin?code=wx-web-code-1&state=1");
		assertLoggedIn(5);
		assertTrue(stored().getWxNickName(), stored().getWxNickName().startsWith("微信用户"));
	}

	@Test
	public void aRefusedAuthorisationToastsAndShowsThePageAgain() {
		WebView web = authorise(QQAuthLoginActivity.class, "html_webview", "https://graph.qq.com/oauth2.0/authorize?",
				"https://www.gamevendor.example/oauth/qq?usercancel=1&state=1");
		assertEquals("[QQ授权失败]", host.toast());
		// After a refusal the screen reloads the QQ authorise page instead of closing, and with no
		// result sent to the game, gameResultCode stays null.
		assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("https://graph.qq.com/oauth2.0/authorize?"));
		assertNull(host.gameResultCode);
	}
}
