package com.valvavia.sdk.plugin.android.pay;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import com.valvavia.sdk.plugin.android.base.util.UserCenterApiUtil;
import com.valvavia.sdk.plugin.android.jsbridge.WJBridgeWebView6;
import com.valvavia.sdk.plugin.android.pay.activity.CommonPayActivity;
import com.valvavia.sdk.plugin.android.testing.Game;
import com.valvavia.sdk.plugin.android.testing.Host;
import com.valvavia.sdk.plugin.android.testing.StandIn;
import com.valvavia.sdk.plugin.android.user.model.User;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;

/** What the pay tests share: the game, a signed-in player, the cashier, and the server's side. */
abstract class PayScreens {

	private static final AtomicInteger NEXT = new AtomicInteger();

	Host host;
	User user;

	@Before
	public void setUp() {
		host = new Host();
	}

	/** A player signed in earlier, with an account made on the server from the given fields. */
	User player(String fields) throws Exception {
		long id = System.currentTimeMillis() % 100000000L * 100 + NEXT.incrementAndGet() % 100;
		user = Game.signedIn("pay" + id, "secret1", String.format("phone=1%010d&", id) + fields);
		return user;
	}

	/** The game's pay extras for a product at this price. */
	static Bundle product(double price) {
		Bundle b = new Bundle();
		b.putString("productOrderId", "G" + System.nanoTime());
		b.putString("productName", "宝石");
		b.putString("callBackUrl", "https://game.example/notify");
		b.putDouble("productPrices", price);
		return b;
	}

	/** The game opens the cashier; returns the pay screen it leads to. */
	Activity cashier(double price) {
		host.open(CommonPayActivity.class, product(price));
		host.waitUntil("a pay screen", () -> host.top() == null || !(host.top() instanceof CommonPayActivity)
				&& !host.loading());
		return host.top();
	}

	void waitForToast(String text) {
		host.waitUntil("toast " + text, () -> ("[" + text + "]").equals(host.toast()));
	}

	void assertGameGot(int resultCode, String value) {
		host.waitUntil("the game's result", () -> host.gameResultCode != null);
		assertEquals(100, (int) host.gameResultCode);
		assertEquals(resultCode, host.gameResultData.getIntExtra("result_code", 0));
		assertEquals(value, host.gameResultData.getStringExtra("result_value"));
	}

	/** The player's balance as the server keeps it. */
	static double balance(User user) {
		Map<String, Object> m = new HashMap<String, Object>();
		m.put("sn", "t");
		m.put("time", "t");
		m.put("user_id", user.getUid());
		m.put("app_key", Game.APP_KEY);
		m.put("sign", UserCenterApiUtil.buildSign(m, Game.APP_SECRET));
		String reply = StandIn.get("/mobile/E/account?" + UserCenterApiUtil.CreateUrlString(m));
		return Double.parseDouble(reply.replaceAll(".*\"account_num\":\"([^\"]*)\".*", "$1"));
	}

	/** The code last texted to the phone, or "". */
	static String sms(String phone) {
		return StandIn.get("/standin/sms?phone=" + phone).replaceAll(".*\"code\":\"?([0-9]*).*", "$1");
	}

	/** The QR screen is shown: the server marks the deposit order it polls for paid. */
	void payPolledOrder() {
		String path = "/standin/requests?path=/mobile/WeChatCheckPay/handle";
		String before = StandIn.get(path);
		host.waitUntil("a poll", () -> !StandIn.get(path).equals(before));
		StandIn.get("/standin/pay?depositOrderId=" + StandIn.get(path).replaceAll("(?s).*depositOrderId=(\\w+).*", "$1"));
	}

	/** What the page's script does to call a native handler: signal its queue, then hand it over when asked. */
	static void pageCalls(WJBridgeWebView6 page, String handler, String data) {
		page.getmWJBridgeWebViewClient().shouldOverrideUrlLoading(page, "wjbridge://__QUEUE_MESSAGE__/");
		String queue = "[{\"handlerName\":\"" + handler + "\",\"data\":" + data + "}]";
		page.getmWJBridgeWebViewClient().shouldOverrideUrlLoading(page, "wjbridge://return/_fetchQueue/" + Uri.encode(queue));
	}
}
