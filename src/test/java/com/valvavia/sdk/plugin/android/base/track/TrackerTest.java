/*
 * Checks that loading the account page in HtmlActivity posts a page-visit record to the track
 * server. loadAccountPage opens the page the way the game's float menu does and then fires
 * onPageFinished on the web view by hand. posts filters the requests StandIn recorded down to
 * page-visit bodies. para checks a post's method and host and returns its record array. Each test
 * counts the posts before acting, so records left by earlier tests are not counted.
 */
package com.valvavia.sdk.plugin.android.base.track;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.android.suileyoo.opensdk.common.Constants;
import com.valvavia.dl.bridge.floatwindow.FloatItem;
import com.valvavia.dl.bridge.floatwindow.FloatType;
import com.valvavia.sdk.plugin.android.hostbridge.PluginAction;
import com.valvavia.sdk.plugin.android.hover.activity.HtmlActivity;
import com.valvavia.sdk.plugin.android.testing.Host;
import com.valvavia.sdk.plugin.android.testing.StandIn;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Usage records a screen makes: the account page's load, posted to the track server. */
@RunWith(RobolectricTestRunner.class)
public class TrackerTest {

	/**
	 * The page address. It also appears percent-encoded inside the posted record.
	 */
	private static final String INDEX = "http://account.platform.example/sdk/h5/index";

	private final Host host = new Host();

	/** The game opens the account page from its float menu and the page finishes loading. */
	private void loadAccountPage() {
		new PluginAction().doFloat(host.game, Host.PACKAGE, new FloatItem(FloatType.TYPE_WEB.getIndex(), "", INDEX));
		host.pump();
		WebView web = host.view("html_webview");
		// Robolectric finishes no page load by itself, so the finish callback is called directly.
		// The test expects exactly one new track post after it.
		shadowOf(web).getWebViewClient().onPageFinished(web, INDEX);
	}

	/** The posts of page-visit records the track server received (other tests post other records). */
	private static JSONArray posts() {
		try {
			JSONArray all = new JSONArray(StandIn.get("/standin/requests?path=/sdk/track"));
			JSONArray visits = new JSONArray();
			for (int i = 0; i < all.length(); i++) {
				// Only bodies for the mobile behavior queue count, since other records go to the
				// same track path.
				if (all.getJSONObject(i).getString("body").contains("mq=yilewan_mobile_behavior")) {
					visits.put(all.getJSONObject(i));
				}
			}
			return visits;
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private static JSONArray para(JSONArray posts, int i) throws JSONException {
		JSONObject post = posts.getJSONObject(i);
		assertEquals("POST", post.getString("method"));
		assertEquals("track.gamevendor.example", post.getString("host"));
		// The body is JSON whose para array holds one string per record.
		return new JSONObject(post.getString("body")).getJSONArray("para");
	}

	@Test
	public void pageLoadIsPostedToTheTrackServer() throws Exception {
		// Counting first means the new post is found at index before, whatever earlier tests left
		// behind.
		int before = posts().length();
		loadAccountPage();
		host.waitUntil("the track post", () -> posts().length() == before + 1);

		JSONArray records = para(posts(), before);
		assertEquals(1, records.length());
		String record = records.getString(0);
		assertTrue(record, record.startsWith("mq=yilewan_mobile_behavior&data="));
		// Example: action_id 1 and type 1 on the default channel with game code 1001. The page
		// address appears percent-encoded, with : as %3A and / as %2F.
		assertTrue(record, record.contains("action_id=1&type=1&channel_id=default&game_code=1001"));
		assertTrue(record, record.contains("http%3A%2F%2Faccount.platform.example%2Fsdk%2Fh5%2Findex"));
	}

	@Test
	public void aQuoteInARecordIsPostedInOneRecord() throws Exception {
		// A version name with double quotes checks two things: the quotes reach the record as they
		// are, and the record stays one entry in para.
		Constants.appVersionName = "1.0.7 \"spring\"";
		int before = posts().length();
		loadAccountPage();
		host.waitUntil("the track post", () -> posts().length() == before + 1);

		JSONArray records = para(posts(), before);
		assertEquals(1, records.length());
		assertTrue(records.getString(0), records.getString(0).contains("&app_v_name=1.0.7 \"spring\"&"));
	}

	@Test
	public void failedPostIsKeptAndSentWithTheNextRecord() throws Exception {
		File cache = new File(host.app.getCacheDir(), Tracker.CACHE_YILEWAN_MOILE_BEHAVIOR);
		// StandIn refuses the next single post carrying that text. The first record therefore
		// fails and has to appear in the cache file.
		StandIn.get("/standin/trackdown?text=yilewan_mobile_behavior&times=1");
		int before = posts().length();
		loadAccountPage();
		host.waitUntil("the refused post", () -> posts().length() == before + 1);
		host.waitUntil("the kept record", () -> cache.length() > 0);
		// The refused post must leave the page open.
		assertTrue(host.top() instanceof HtmlActivity);
		assertFalse(host.top().isFinishing());

		// A type 2 record sent afterwards carries the kept type 1 record with it, older first, in
		// one post of two records.
		Tracker.trackWebLoadInfo(host.game, "2", INDEX);
		host.waitUntil("the next post", () -> posts().length() == before + 2);
		JSONArray records = para(posts(), before + 1);
		assertEquals(2, records.length());
		assertTrue(records.getString(0).contains("&type=1&"));
		assertTrue(records.getString(1).contains("&type=2&"));
		// Once that post goes through, the cache file is deleted.
		host.waitUntil("the cache cleared", () -> !cache.exists());
	}
}
