/*
 * Drives PluginAction for float menu items and launch tracking, and checks what each item type
 * opens or refuses. The tap helper builds a FloatItem from a type index, key and value, passes it
 * to doFloat with the game activity and package, then pumps the looper so started screens and
 * toasts exist before any assert. A native item naming a plug-in screen opens it, while a foreign
 * class or a javascript: web URL is refused with a configuration-error toast. QQ items are checked
 * through the external intents Host captures, and launch tracking through the request lists
 * StandIn returns per path.
 */
package com.valvavia.sdk.plugin.android.hostbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import com.valvavia.dl.bridge.floatwindow.FloatItem;
import com.valvavia.dl.bridge.floatwindow.FloatType;
import com.valvavia.sdk.plugin.android.base.manager.SharePreferenceManager;
import com.valvavia.sdk.plugin.android.exit.activity.ExitActivity;
import com.valvavia.sdk.plugin.android.hover.activity.HtmlActivity;
import com.valvavia.sdk.plugin.android.testing.Host;
import com.valvavia.sdk.plugin.android.testing.StandIn;
import com.valvavia.sdk.plugin.yilewan.R;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** What the game's float menu and launch count ask of the plug-in. */
@RunWith(RobolectricTestRunner.class)
public class PluginActionTest {

	/**
	 * JUnit builds a new test instance, and so a new Host, for every test method.
	 */
	private final Host host = new Host();

	private void tap(FloatType type, String key, String value) {
		new PluginAction().doFloat(host.game, Host.PACKAGE, new FloatItem(type.getIndex(), key, value));
		host.pump();
	}

	@Test
	public void webItemOpensItsPage() {
		tap(FloatType.TYPE_WEB, "", "https://account.platform.example/sdk/h5/gift");
		HtmlActivity page = host.top(HtmlActivity.class);
		assertEquals("https://account.platform.example/sdk/h5/gift", page.getIntent().getStringExtra("html_url"));
		WebView web = host.view("html_webview");
		assertEquals("https://account.platform.example/sdk/h5/gift", shadowOf(web).getLastLoadedUrl());
		// A page without canback gets no back button view at all, unlike the page in the next
		// test.
		assertNull(page.findViewById(R.id.back));
	}

	@Test
	public void webItemRules() {
		// With canback=1 in the query the page gets a back button, and the URL is still loaded
		// unchanged, query included.
		tap(FloatType.TYPE_WEB, "", "file:///android_asset/help.html?canback=1");
		WebView web = host.view("html_webview");
		assertEquals("file:///android_asset/help.html?canback=1", shadowOf(web).getLastLoadedUrl());
		// the back button shows once the page has loaded
		assertEquals(View.GONE, host.view("back").getVisibility());
		// The shadow WebView never loads anything itself, so full progress is reported by hand.
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
		assertTrue(host.texts().contains("[返回]"));
		host.click("back");
		// Back finishes the only screen, leaving no activity on top.
		assertNull(host.top());

		// A javascript: URL is refused and no screen opens.
		tap(FloatType.TYPE_WEB, "", "javascript:alert(1)");
		assertEquals("配置错误", ShadowToast.getTextOfLatestToast());
		assertNull(host.top());
	}

	@Test
	public void nativeItemOpensPluginScreensOnly() {
		// A class outside the plug-in is refused with the same toast as a bad web URL.
		tap(FloatType.TYPE_NATIVE, "", "com.example.Other");
		assertEquals("配置错误", ShadowToast.getTextOfLatestToast());
		assertNull(host.top());

		tap(FloatType.TYPE_NATIVE, "", ExitActivity.class.getName());
		assertTrue(host.top() instanceof ExitActivity);
	}

	@Test
	public void qqItemOpensTheChatOrGroupInQq() {
		// With activity checking on, starting an intent no activity resolves fails, and the
		// plug-in answers with the not-installed toast.
		shadowOf(host.app).checkActivities(true);
		tap(FloatType.TYPE_QQ, "", "800012345");
		assertEquals("您未安装QQ，请先安装后再尝试！", ShadowToast.getTextOfLatestToast());
		assertTrue(host.external.isEmpty());

		// Registering a resolver for exactly this chat URI makes QQ look installed for the
		// plain-number case.
		Intent chat = new Intent(Intent.ACTION_VIEW, Uri.parse(
				"mqqwpa://im/chat?chat_type=wpa&uin=800012345&version=1"));
		ResolveInfo qq = new ResolveInfo();
		qq.activityInfo = new android.content.pm.ActivityInfo();
		qq.activityInfo.packageName = "com.tencent.mobileqq";
		qq.activityInfo.name = "com.tencent.mobileqq.activity.JumpActivity";
		shadowOf(host.app.getPackageManager()).addResolveInfoForIntent(chat, qq);
		tap(FloatType.TYPE_QQ, "", "800012345");
		// The external intent carries the chat URI built from the number in the item's value.
		assertEquals(chat.getDataString(), host.external.get(0).getDataString());

		// Checking is turned off because the group link below uses a different URI with no
		// registered resolver.
		shadowOf(host.app).checkActivities(false);
		// A non-empty key switches to the group join link. The key ends up URL-encoded inside the
		// url parameter, so "&k=Kx9Q" appears as "%26k%3DKx9Q".
		tap(FloatType.TYPE_QQ, "Kx9Q", "800012345");
		assertTrue(host.external.get(1).getDataString().startsWith("mqqopensdkapi://bizAgent/qm/qr?url="));
		assertTrue(host.external.get(1).getDataString().endsWith("%26k%3DKx9Q"));
	}

	@Test
	public void launchCountPostsTheOpenAndTheFirstOpenOnce() throws Exception {
		// Baselines are taken first because the request lists may already hold entries from other
		// tests, and every check below is relative to them.
		int opens = requests("/reyun/openApp");
		int firsts = requests("/reyun/firstOpenApp");

		// The first call posts both an open and a first open, and stores the first_open flag.
		new PluginAction().reyunTrack(host.game);
		host.waitUntil("the first open", () -> requests("/reyun/firstOpenApp") == firsts + 1
				&& requests("/reyun/openApp") == opens + 1);
		assertEquals("first_open", SharePreferenceManager.getInstance(host.app).getFirstOpenREYUNFlag());
		// Index firsts picks the request this call added, since the entries before it came
		// earlier.
		String query = new JSONArray(StandIn.get("/standin/requests?path=/reyun/firstOpenApp"))
				.getJSONObject(firsts).getString("query");
		assertTrue(query, query.contains("game_code=1001") && query.contains("_ryos=Android"));

		// With the flag now stored, the second call posts only the open.
		new PluginAction().reyunTrack(host.game);
		host.waitUntil("the second open", () -> requests("/reyun/openApp") == opens + 2);
		// Waits a little longer so that a late first-open post would still be counted before the
		// final check.
		host.settle(300);
		assertEquals(firsts + 1, requests("/reyun/firstOpenApp"));
	}

	/**
	 * Counts the requests StandIn lists for a path. JSON errors become unchecked so the count can
	 * be used inside the waitUntil conditions.
	 */
	private static int requests(String path) {
		try {
			return new JSONArray(StandIn.get("/standin/requests?path=" + path)).length();
		} catch (org.json.JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
