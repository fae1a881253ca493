/*
 * Binds a phone to a signed-in account and changes an already bound one. The bind helper runs the
 * shared two-screen chain: it enters the phone, waits for the code screen, tries a wrong code,
 * then the right one. It then waits for both screens to close and checks the toast and the locally
 * stored phone. Texted codes are read back from the server by phone number. The tests differ in
 * how they reach the chain and where the stack ends.
 */
package com.valvavia.sdk.plugin.android.user.activity.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.valvavia.sdk.plugin.android.testing.Game;
import com.valvavia.sdk.plugin.android.testing.Host;
import com.valvavia.sdk.plugin.android.testing.StandIn;
import com.valvavia.sdk.plugin.android.user.manager.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Binding a phone to the account, and changing the bound phone. */
@RunWith(RobolectricTestRunner.class)
public class BindPhoneTest {

	/**
	 * Every test instance signs in under its own nanoTime-based passport.
	 */
	private final String passport = "bind" + System.nanoTime();

	private static String newPhone() {
		return Game.newPhone("137");
	}

	private static String sms(String phone) {
		// On a reply such as {"code":"482913"}, this returns 482913.
		return StandIn.get("/standin/sms?phone=" + phone).replaceAll(".*\"code\":\"?([0-9]*).*", "$1");
	}

	/** A six-digit code that is not the one texted. */
	private static String wrong(String code) {
		// Any code other than "000000" yields "000000", and "000000" yields "111111", so the
		// result is always six digits and never the texted code.
		return code.equals("000000") ? "111111" : "000000";
	}

	/**
	 * On the bind-phone screens: the phone typed, the texted code entered, a wrong one first; every
	 * screen of the chain then closes.
	 */
	private static void bind(Host host, String phone) {
		host.type("phone_input_edittext", phone);
		host.click("get_auth_code");
		host.waitUntil("the code screen", () -> host.top(BindPhoneInputAuthCodeActivity.class) != null);
		// A wrong code first: the server's message must appear, and the chain must stay open for
		// the retry.
		host.type("code_input_edittext", wrong(sms(phone)));
		host.click("next_steup");
		host.waitUntil("the server's message", () -> "[验证码错误或已过期]".equals(host.toast()));
		host.type("code_input_edittext", sms(phone));
		host.click("next_steup");
		// Both screens of the chain have to be gone, not just the code screen, before the result
		// is checked.
		host.waitUntil("the chain closed", () -> host.top(BindPhoneInputAuthCodeActivity.class) == null
				&& host.top(BindPhoneInputPhoneActivity.class) == null);
		assertEquals("[绑定成功]", host.toast());
		assertEquals(phone, UserManager.getInstance(host.app).getUser().getPhoneBind());
	}

	@Test
	public void bindsAPhoneWithTheTextedCode() throws Exception {
		Host host = new Host();
		Game.signedIn(passport, "secret1", "");
		host.open(MeActivity.class);
		host.click("uc_container");
		host.click("user_account_safe_layout");
		host.click("bind_phone");
		assertNotNull(host.texts(), host.top(BindPhoneInputPhoneActivity.class));
		String phone = newPhone();
		bind(host, phone);
		// After a first binding started from the user centre, the stack ends on UcActivity,
		// whereas a change of phone ends on AccountSafeActivity.
		assertSame(UcActivity.class, host.top().getClass());
		assertTrue(StandIn.get("/standin/account?passport=" + passport).contains("\"phone\":\"" + phone + "\""));
	}

	@Test
	public void changesTheBoundPhoneAfterTheOldOnesCode() throws Exception {
		Host host = new Host();
		String old = newPhone();
		Game.signedIn(passport, "secret1", "phone=" + old);
		host.open(MeActivity.class);
		host.click("uc_container");
		host.click("user_account_safe_layout");
		host.click("user_safe_phone_layout");
		assertNotNull(host.texts(), host.top(UpdateBindPhoneAuthCodeActivity.class));
		// The screen texts the old phone when it opens, so the test waits until a code for it is
		// there.
		host.waitUntil("the code to the old phone", () -> !sms(old).isEmpty());
		host.type("code_input_edittext", wrong(sms(old)));
		host.click("next_steup");
		host.waitUntil("the refusal", () -> "[验验证码错误或已过期]".equals(host.toast()));
		host.type("code_input_edittext", sms(old));
		host.click("next_steup");
		host.waitUntil("the new phone's screen", () -> host.top(BindPhoneInputPhoneActivity.class) != null);

		String phone = newPhone();
		bind(host, phone);
		assertSame(AccountSafeActivity.class, host.top().getClass());
		assertTrue(StandIn.get("/standin/account?passport=" + passport).contains("\"phone\":\"" + phone + "\""));
	}

	@Test
	public void aPhoneAnotherAccountHoldsIsRefused() throws Exception {
		Host host = new Host();
		String taken = newPhone();
		// A second account with its own passport is made to hold the phone first, so the signed-in
		// account tries to take a phone that is already in use.
		StandIn.get("/standin/account?passport=holder" + System.nanoTime() + "&phone=" + taken);
		Game.signedIn(passport, "secret1", "");
		host.open(BindPhoneInputPhoneActivity.class);
		host.type("phone_input_edittext", taken);
		host.click("get_auth_code");
		// The refusal shows as text on the screen, not as a toast, and the user stays on the phone
		// screen.
		host.waitUntil("the tip", () -> host.texts().contains("[该手机已注册过示例帐号]"));
		assertNotNull(host.top(BindPhoneInputPhoneActivity.class));
	}
}
