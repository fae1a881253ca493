/*
 * Walks a signed-in player through each way of paying. The helpers of PayScreens create the player
 * with given account fields, open the cashier for a price, read the balance and check what the
 * game was told. In these tests the balance against the price picks the first screen. A balance
 * that covers the price opens the balance dialog. A short balance opens the dialog and then the
 * pay ways for the rest. A zero balance goes straight to the pay ways. StandIn paths seed a card,
 * mark an order paid or list logged requests, and an emulator fingerprint turns the Alipay button
 * into a QR code.
 */
package com.valvavia.sdk.plugin.android.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ImageView;

import com.android.suileyoo.opensdk.platform.STSDK;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.valvavia.sdk.plugin.android.hover.activity.HtmlActivity;
import com.valvavia.sdk.plugin.android.jsbridge.WJBridgeWebView6;
import com.valvavia.sdk.plugin.android.pay.activity.CreateOrderActivity;
import com.valvavia.sdk.plugin.android.pay.activity.STPayActivity;
import com.valvavia.sdk.plugin.android.pay.activity.STPayDlgActivity;
import com.valvavia.sdk.plugin.android.testing.StandIn;
import com.valvavia.sdk.plugin.android.user.activity.uc.MeActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

/** The game opens the cashier for a signed-in player, who pays each way. */
@RunWith(RobolectricTestRunner.class)
public class PayJobsTest extends PayScreens {

	/**
	 * Balance 200 against price 300: the dialog shows both, and after the pay password only the
	 * missing 100 is left for the pay ways screen.
	 */
	@Test
	public void cashierOpensTheBalanceDialogThenThePayWaysForTheRest() throws Exception {
		player("balance=200&payPassword=123456");
		assertTrue(cashier(300) instanceof STPayDlgActivity);
		assertTrue(host.texts(), host.texts().contains("[商品价格：300.0元] [消费E币：300.0] [E币余额：200.0]"));

		host.click("confirm");
		assertTrue(host.texts(), host.texts().contains("[请输入支付密码，支付300.0元]"));
		host.type("passwordInputView", "123456");
		host.click("paybtn_input");
		assertTrue(host.top() instanceof STPayActivity);
		assertTrue(host.texts(), host.texts().contains("[确认支付100.0元]"));

		// Leaving the pay ways and cancelling the dialog tells the game 301 with the cancel
		// message.
		host.back();
		host.click("cancelbtn_input");
		assertGameGot(301, "支付取消或失败");
	}

	@Test
	public void payFromBalanceTakesThePricePaidWithThePayPassword() throws Exception {
		player("balance=500&payPassword=123456");
		cashier(200);
		host.click("confirm");

		// A wrong password leaves the balance untouched and lets the player retry in the same
		// field.
		host.type("passwordInputView", "111111");
		host.click("paybtn_input");
		waitForToast("支付密码错误");
		assertEquals(500, balance(user), 0.001);

		// The right password takes the price from the balance: 500 - 200 leaves 300.
		host.type("passwordInputView", "123456");
		host.click("paybtn_input");
		assertGameGot(200, "支付成功");
		assertEquals(300, balance(user), 0.001);
	}

	@Test
	public void passwordsAreSetWithTextedCodesBeforeAPasswordPay() throws Exception {
		// An empty password field sends the player to security setup before the password pay can
		// go on.
		player("balance=500&password=");
		cashier(200);
		host.click("confirm");
		assertTrue(host.texts(), host.texts().startsWith("[安全设置]"));

		// Each form waits for its texted code to arrive before the code is typed.
		host.waitUntil("the code", () -> !sms(user.getPhone()).isEmpty());
		host.type("verify_code", sms(user.getPhone()));
		host.type("pwdfirst", "newpass1");
		host.type("pwdsecond", "newpass1");
		host.click("nextbtn");
		// Once the login password is set, the pay password form follows with its own texted code.
		host.waitUntil("the pay password form", () -> host.texts().startsWith("[设置支付密码]"));

		host.waitUntil("the second code", () -> !sms(user.getPhone()).isEmpty());
		host.type("verify_code", sms(user.getPhone()));
		host.type("pwdfirst", "654321");
		host.type("pwdsecond", "654321");
		host.click("nextbtn");
		host.waitUntil("the password entry", () -> host.texts().contains("[请输入支付密码，支付200.0元]"));

		host.type("passwordInputView", "654321");
		host.click("paybtn_input");
		assertGameGot(200, "支付成功");
		assertEquals(300, balance(user), 0.001);
	}

	@Test
	public void alipayAnswersCancelledAndNothingIsPaid() throws Exception {
		// With zero balance the cashier goes straight to the pay ways for the whole price.
		player("balance=0");
		assertTrue(cashier(30) instanceof STPayActivity);
		assertTrue(host.texts(), host.texts().contains("[确认支付30.0元]"));

		// The Alipay step answers cancelled, but the logged AliPay handle request shows the order
		// was still made for the full 30.
		host.click("paybtn");
		waitForToast("支付已取消");
		assertTrue(host.top() instanceof STPayActivity);
		String order = StandIn.get("/standin/requests?path=/mobile/AliPay/handle");
		assertTrue(order, order.contains("rmb=30.0"));

		host.click("backbtn");
		assertGameGot(301, "支付取消或失败");
		assertEquals(0, balance(user), 0.001);
	}

	@Test
	public void wechatAsksToInstallWechatThenIsHandedThePrepayOrderTheServerMade() throws Exception {
		// The WeChat app key comes from third_auth_info in the SDK's shared preferences, written
		// before the player is set up.
		host.app.getSharedPreferences("valvavia_sdk", 0).edit()
				.putString("third_auth_info", "{\"wx_pay\":{\"app_key\":\"wx0001\",\"app_secret\":\"s1\"}}").commit();
		player("balance=0");
		cashier(30);

		host.click("wxselect");
		host.click("paybtn");
		waitForToast("请先安装微信客户端");
		assertTrue(host.top() instanceof STPayActivity);

		PackageInfo weChat = new PackageInfo();
		weChat.packageName = "com.tencent.mm";
		shadowOf(host.app.getPackageManager()).installPackage(weChat);
		// Cleared so that the wait below sees only the request from this click.
		WXAPIFactory.lastRequest = null;
		host.click("paybtn");
		host.waitUntil("the request to WeChat", () -> WXAPIFactory.lastRequest != null);
		PayReq req = WXAPIFactory.lastRequest;
		// The appId comes from the stored app key, while partnerId and prepayId come from the
		// prepay order returned for this payment.
		assertEquals("wx0001", req.appId);
		assertEquals("1900000109", req.partnerId);
		assertTrue(req.prepayId, req.prepayId.matches("wx\\w+"));
		assertTrue(req.nonceStr != null && req.timeStamp != null && req.sign != null);
	}

	@Test
	public void aGameCardPaysTheRestAndTheBalanceTheProduct() throws Exception {
		// Seeds a card worth 50 that the card screen can redeem.
		StandIn.get("/standin/card?type=SNDACARD&number=880001&password=7788&value=50");
		player("balance=0");
		cashier(30);

		host.click("more_layout");
		host.click("cardselect");
		host.click("paybtn");
		host.click("chose_layout");
		host.clickText("盛大卡");
		host.click("rmb50");
		assertTrue(host.texts(), host.texts().contains("[盛大卡]"));
		host.click("nextbtn");
		host.type("cardnum", "880001");
		host.type("cardpwd", "7788");
		host.click("cardpaybtn");
		// the card goes to the balance; ten seconds later the balance pays the product
		host.waitUntil("the product paid", () -> {
			// Time is moved on one second per poll so that the delayed balance payment fires.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			return host.gameResultCode != null;
		});
		assertGameGot(200, "支付成功");
		// The card's 50 goes into a balance of 0 and the price of 30 is taken out, leaving 20.
		assertEquals(20, balance(user), 0.001);
	}

	@Test
	public void theQrCodeIsPaidOnAnEmulator() throws Exception {
		// An emulator-like fingerprint makes the cashier show a QR code instead of handing off to
		// the Alipay app.
		ShadowBuild.setFingerprint("generic/sdk_phone/generic:15");
		player("balance=0");
		cashier(30);

		host.click("paybtn");
		host.waitUntil("the QR code", () -> host.texts().contains("[请用支付宝扫码支付]"));
		assertNotNull(((ImageView) host.view("qrimg")).getDrawable());
		payPolledOrder();

		assertGameGot(200, "支付成功");
	}

	@Test
	public void theOrderPageTellsTheGameItWasPaid() throws Exception {
		player("balance=0");
		// CreateOrderActivity takes the product and ends in an HtmlActivity whose URL carries the
		// depositOrderId.
		host.open(CreateOrderActivity.class, product(30));
		host.waitUntil("the order page", () -> host.top() instanceof HtmlActivity);
		WJBridgeWebView6 page = (WJBridgeWebView6) host.view("html_webview");
		String order = Uri.parse(shadowOf((WebView) page).getLastLoadedUrl()).getQueryParameter("depositOrderId");

		// The order is marked paid before the page reports it, and payComplete with code 200 then
		// records 9 plus the order id.
		StandIn.get("/standin/pay?depositOrderId=" + order);
		pageCalls(page, "payComplete", "{\"code\":200,\"data\":\"" + order + "\"}");
		assertEquals("9 " + order, STSDK.getInstance().results.get(0));
	}

	@Test
	public void aRechargeFromTheMePageReachesTheBalance() throws Exception {
		ShadowBuild.setFingerprint("generic/sdk_phone/generic:15");
		player("balance=10");
		host.open(MeActivity.class);
		host.click("recharge_button");
		host.waitUntil("the recharge screen", () -> host.top() instanceof STPayActivity && host.texts().contains("[充值E币]"));
		// The recharge screen starts at 500 and follows the preset buttons and typed amounts.
		assertTrue(host.texts(), host.texts().contains("[确认支付500元]"));

		host.click("rmb100_rc");
		assertTrue(host.texts(), host.texts().contains("[确认支付100元]"));
		// A typed amount replaces the preset one, here 66 after 100.
		host.type("recharge_money", "66");
		assertTrue(host.texts(), host.texts().contains("[确认支付66元]"));
		host.click("rechargebtn");
		payPolledOrder();

		host.waitUntil("the recharge to end", () -> host.top() == null);
		// The 10 already held plus the 66 recharged gives 76.
		assertEquals(76, balance(user), 0.001);
	}
}
