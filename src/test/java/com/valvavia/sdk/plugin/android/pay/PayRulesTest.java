/*
 * Drives the plug-in's pay screens as a player would, and checks the toasts, the screen texts, the
 * result the game's activity gets and the balance the server keeps. Each test first makes a
 * signed-in account on the StandIn server with player(...), because the cashier reads that stored
 * user. It then opens the cashier or a pay screen with product extras and clicks and types by
 * resource id name. Host, and with it the game's result, is rebuilt for every test by
 * PayScreens.setUp.
 */
package com.valvavia.sdk.plugin.android.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.alipay.sdk.app.PayTask;
import com.android.suileyoo.opensdk.platform.STSDK;
import com.valvavia.sdk.plugin.android.hover.activity.HtmlActivity;
import com.valvavia.sdk.plugin.android.jsbridge.WJBridgeWebView6;
import com.valvavia.sdk.plugin.android.pay.activity.CommonPayActivity;
import com.valvavia.sdk.plugin.android.pay.activity.CreateOrderActivity;
import com.valvavia.sdk.plugin.android.pay.activity.STPayActivity;
import com.valvavia.sdk.plugin.android.pay.activity.STPayDlgActivity;
import com.valvavia.sdk.plugin.android.testing.Game;
import com.valvavia.sdk.plugin.android.testing.StandIn;
import com.valvavia.sdk.plugin.android.user.activity.uc.BindPhoneInputAuthCodeActivity;
import com.valvavia.sdk.plugin.android.user.activity.uc.BindPhoneInputPhoneActivity;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayRulesTest extends PayScreens {

	// ---- cashier routing ----

	@Test
	public void withoutAPlayerTheCashierAsksToSignInAndCloses() {
		// No player() was called, so no user is stored; the cashier toasts, finishes and leaves no
		// screen, and the game gets result code 0.
		host.open(CommonPayActivity.class, product(30));
		assertEquals("[请先登录]", host.toast());
		assertNull(host.top());
		assertEquals(0, (int) host.gameResultCode);
	}

	@Test
	public void aSmallPriceTheBalanceCoversIsPaidWithoutAPassword() throws Exception {
		player("balance=300");
		// A balance of 300 covers a price of 100, so the confirm dialog comes up and the balance
		// falls to 300 - 100 = 200.
		assertTrue(cashier(100) instanceof STPayDlgActivity);
		host.click("confirm");
		assertGameGot(200, "支付成功");
		assertEquals(200, balance(user), 0.001);
	}

	@Test
	public void aBalanceUnder150ThatFallsShortGoesStraightToThePayWays() throws Exception {
		player("balance=100");
		// A balance of 100 falls short of 120: the pay-ways screen spends all 100 E-coins and asks
		// for the remaining 120 - 100 = 20.
		assertTrue(cashier(120) instanceof STPayActivity);
		assertTrue(host.texts(), host.texts().contains("[E币余额：100.0] [消费E币：100.0]"));
		assertTrue(host.texts(), host.texts().contains("[确认支付20.0元]"));
	}

	// ---- setting up before a password pay ----

	@Test
	public void withoutAPhoneThePlayerBindsOneAndTheDialogGoesOn() throws Exception {
		// player() puts its own phone= before these fields, so this empty phone= comes later in
		// the query; the test expects an account with no phone.
		player("balance=500&phone=");
		cashier(200);
		host.click("confirm");
		assertTrue(host.top() instanceof BindPhoneInputPhoneActivity);

		String phone = Game.newPhone("135");
		host.type("phone_input_edittext", phone);
		host.click("get_auth_code");
		host.waitUntil("the code screen", () -> host.top() instanceof BindPhoneInputAuthCodeActivity);
		// Takes the digits after "code" in the StandIn reply for this phone, as PayScreens.sms
		// does.
		host.type("code_input_edittext", StandIn.get("/standin/sms?phone=" + phone).replaceAll(".*\"code\":\"?([0-9]*).*", "$1"));
		host.click("next_steup");
		host.waitUntil("the bind chain closed", () -> host.top() instanceof STPayDlgActivity);
		assertEquals("[绑定成功]", host.toast());
		// Still null: the bind chain returned to the dialog without the game getting a result.
		assertNull(host.gameResultCode);
		host.click("confirm");
		assertTrue(host.texts(), host.texts().startsWith("[设置支付密码]"));
	}

	@Test
	public void aWrongCodeOrAMismatchedPasswordSetsNothing() throws Exception {
		// An empty password field gives an account with no pay password, so confirm sends a code
		// first.
		player("balance=500&password=");
		cashier(200);
		host.click("confirm");
		host.waitUntil("the code to be sent", () -> "[验证码已发送]".equals(host.toast()));

		host.type("verify_code", "000000");
		host.type("pwdfirst", "newpass1");
		host.type("pwdsecond", "newpass2");
		host.click("nextbtn");
		// The mismatch is refused on the screen at once, with no request, so the toast is checked
		// without waiting.
		assertEquals("[两次输入的密码不一致]", host.toast());

		host.type("pwdsecond", "newpass1");
		host.click("nextbtn");
		// 000000 is not the code that was sent, so the server refuses it; the screen stays and the
		// first password field is cleared.
		host.waitUntil("the server's answer", () -> "[验证码错误或已过期]".equals(host.toast()));
		assertTrue(host.texts(), host.texts().startsWith("[安全设置]"));
		assertEquals("", ((EditText) host.view("pwdfirst")).getText().toString());
	}

	// ---- pay ways ----

	@Test
	public void alipayPaidGivesTheGameThePayment() throws Exception {
		// Sets PayTask's static userPays flag so the Alipay call reports a payment; finally resets
		// it, because static state outlives the test.
		Field pays = PayTask.class.getDeclaredField("userPays");
		pays.setAccessible(true);
		pays.setBoolean(null, true);
		try {
			player("balance=0");
			cashier(30);
			host.click("paybtn");
			assertGameGot(200, "支付成功");
		} finally {
			pays.setBoolean(null, false);
		}
	}

	@Test
	public void aCardNeedsItsTypeAndValueAndAWrongOneIsRefused() throws Exception {
		player("balance=0");
		cashier(30);
		host.click("more_layout");
		host.click("phoneselect");
		host.click("paybtn");
		assertTrue(host.texts(), host.texts().contains("[请选择充值卡类型]"));

		host.click("nextbtn");
		assertEquals("[请选择充值卡类型]", host.toast());
		host.click("chose_layout");
		assertEquals("[电信充值卡] [移动充值卡] [联通充值卡]", host.texts());
		host.clickText("移动充值卡");
		host.click("nextbtn");
		assertEquals("[请选择充值卡面额]", host.toast());

		host.click("rmb20");
		host.click("nextbtn");
		host.type("cardnum", "1300001");
		host.type("cardpwd", "99");
		host.click("cardpaybtn");
		// This card was never registered with StandIn, so the server refuses it; the card step
		// stays open and the balance stays 0.
		host.waitUntil("the server's answer", () -> "[卡号或密码错误]".equals(host.toast()));
		assertEquals(View.VISIBLE, host.view("steptwolayout").getVisibility());
		assertEquals(0, balance(user), 0.001);
	}

	@Test
	public void aRechargeByCardShowsTheServersAnswer() throws Exception {
		// Registers a telecom card worth 20 with StandIn so the recharge below can succeed.
		StandIn.get("/standin/card?type=TELECOM&number=1300002&password=5566&value=20");
		player("balance=5");
		Bundle recharge = new Bundle();
		recharge.putString("productOrderId", "R1");
		// An order id with payType 2 opens the screen in recharge mode, whose controls carry the
		// _rc ids.
		recharge.putInt("payType", 2);
		host.open(STPayActivity.class, recharge);
		host.click("more_layout_rc");
		host.click("phoneselect_rc");
		host.click("rechargebtn");
		host.click("chose_layout");
		host.clickText("电信充值卡");
		host.click("rmb20");
		host.click("nextbtn");
		host.type("cardnum", "1300002");
		host.type("cardpwd", "5566");
		host.click("cardpaybtn");

		assertGameGot(200, "充值成功，20元已存入E币");
		assertEquals("[充值成功，20元已存入E币]", host.toast());
		// 5 before, plus the 20-yuan card: 25.
		assertEquals(25, balance(user), 0.001);
	}

	// ---- the order page ----

	@Test
	public void anOrderPageFailureTellsTheGame() throws Exception {
		player("balance=0");
		host.open(CreateOrderActivity.class, product(30));
		host.waitUntil("the order page", () -> host.top() instanceof HtmlActivity);
		pageCalls((WJBridgeWebView6) host.view("html_webview"), "payComplete", "{\"code\":301,\"data\":\"支付取消\"}");
		// Index 0 works because Game.start clears the results list for each test.
		assertEquals("10 支付取消", STSDK.getInstance().results.get(0));
	}
}
