/*
 * Upgrades a password-less account. The user enters a phone, receives an SMS code, and types a
 * password twice: first a mismatched pair, which the screen rejects with a toast, then a matching
 * one. After that, the local user has pwdFlag "1" and the phone bound, the server's account record
 * shows the same, and the game receives result 100.
 */
package com.valvavia.sdk.plugin.android.user.activity.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.valvavia.sdk.plugin.android.testing.Game;
import com.valvavia.sdk.plugin.android.testing.Host;
import com.valvavia.sdk.plugin.android.testing.StandIn;
import com.valvavia.sdk.plugin.android.user.manager.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountUpgradeTest {

	@Test
	public void phoneCodeAndPasswordUpgradeTheAccount() throws Exception {
		Host host = new Host();
		String passport = "upgrade" + System.nanoTime();
		String phone = Game.newPhone("136");
		// An empty password makes the account password-less, the state in which the login flow
		// opens this screen.
		Game.signedIn(passport, "", "");
		host.open(AccountUpdateInputPhoneActivity.class); // as the login flow opens it for a password-less account
		host.type("phone_input_edittext", phone);
		host.click("get_auth_code");
		host.waitUntil("the code screen", () -> host.top(AccountUpdateActivity.class) != null);
		// The regex keeps only the digits after "code": in the server's reply, with or without a
		// quote, so a body such as {"code":"482913"} yields 482913.
		String code = StandIn.get("/standin/sms?phone=" + phone).replaceAll(".*\"code\":\"?([0-9]*).*", "$1");
		host.type("code_input_edittext", code);
		host.type("input_password/pw_input_edittext", "abc123");
		host.type("re_input_password/pw_input_edittext", "abc124");
		host.click("next_steup");
		assertEquals("[两次输入的新密码不一样]", host.toast());

		host.type("re_input_password/pw_input_edittext", "abc123");
		host.click("next_steup");
		// A null top means every screen of the upgrade flow has closed.
		host.waitUntil("the upgrade", () -> host.top() == null);
		assertEquals("1", UserManager.getInstance(host.app).getUser().getPwdFlag());
		assertEquals(phone, UserManager.getInstance(host.app).getUser().getPhoneBind());
		String server = StandIn.get("/standin/account?passport=" + passport);
		// The server's own account record is checked as well, so a change made only on the device
		// would fail.
		assertTrue(server, server.contains("\"phone\":\"" + phone + "\"") && server.contains("\"pwdFlag\":\"1\""));
		assertEquals(Integer.valueOf(100), host.gameResultCode);
	}
}
