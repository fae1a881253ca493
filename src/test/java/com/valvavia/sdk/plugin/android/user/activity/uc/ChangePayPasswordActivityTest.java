/*
 * Changes the pay password through a screen that texts a code to the bound phone when it opens,
 * either reached from the password menu or opened directly. One test tries a five-digit password,
 * which is refused locally, and then a valid six-digit one. The other uses a wrong code and checks
 * on the server that no pay password was set.
 */
package com.valvavia.sdk.plugin.android.user.activity.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.valvavia.sdk.plugin.android.testing.Game;
import com.valvavia.sdk.plugin.android.testing.Host;
import com.valvavia.sdk.plugin.android.testing.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChangePayPasswordActivityTest {

	/**
	 * Every attempt fills all three fields before pressing okbtn, so each one starts from the
	 * values given here.
	 */
	private static void fill(Host host, String code, String pw, String repeat) {
		host.type("verify_code", code);
		host.type("pwdfirst", pw);
		host.type("pwdsecond", repeat);
		host.click("okbtn");
	}

	@Test
	public void codeSentOnOpenAndTheRightOneSetsASixDigitPayPassword() throws Exception {
		Host host = new Host();
		// The account starts with a phone and a pay password, which is what lets the menu row open
		// the screen.
		Game.signedIn("cpp_user", "secret1", "phone=13710000031&payPassword=111111");
		host.open(PassWordManageActivity.class);
		host.click("user_change_pay_pw_layout");
		host.waitUntil("the code sent", () -> "[验证码已发送]".equals(host.toast()));
		assertTrue(host.texts(), host.texts().contains("[验证码将发送至手机13710000031]"));

		// The code is the real one, so only the five-digit length can cause this refusal.
		fill(host, PwServer.code("13710000031"), "12345", "12345");
		assertEquals("[请设置6位支付密码]", host.toast());
		fill(host, PwServer.code("13710000031"), "654321", "654321");
		host.waitUntil("the menu again", () -> host.top(PassWordManageActivity.class) != null);
		assertEquals("[支付密码设置成功]", host.toast());
	}

	@Test
	public void aWrongCodeSetsNothing() throws Exception {
		Host host = new Host();
		Game.signedIn("cpp_nopay", "secret1", "phone=13710000032&payPassword=");
		host.open(ChangePayPasswordActivity.class);
		host.waitUntil("the code sent", () -> "[验证码已发送]".equals(host.toast()));

		// wrongCode returns a six-digit code different from the one waiting for this phone.
		fill(host, PwServer.wrongCode("13710000032"), "654321", "654321");
		host.waitUntil("the server's answer", () -> "[验证码错误或已过期]".equals(host.toast()));
		assertNotNull(host.top(ChangePayPasswordActivity.class));
		// payPwdFlag "0" on the server confirms that the account, which started without a pay
		// password, still has none.
		assertTrue(StandIn.get("/standin/account?passport=cpp_nopay").contains("\"payPwdFlag\":\"0\""));
	}
}
