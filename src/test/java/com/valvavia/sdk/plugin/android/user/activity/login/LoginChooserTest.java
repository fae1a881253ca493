/*
 * Covers the login chooser. Each of its three buttons opens a child screen, and back from that
 * child returns to the chooser without reporting to the game. Backing out of the chooser itself
 * reports 110. An account login finished in a child closes the child and the chooser together with
 * result 100.
 */
package com.valvavia.sdk.plugin.android.user.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.valvavia.sdk.plugin.android.testing.Host;
import com.valvavia.sdk.plugin.android.testing.StandIn;
import com.valvavia.sdk.plugin.android.user.manager.UserManager;
import com.valvavia.sdk.plugin.android.user.model.LoginResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J1: the login chooser. */
@RunWith(RobolectricTestRunner.class)
public class LoginChooserTest {

	@Test
	public void eachChoiceOpensItsScreenAndBackGives110() {
		Host host = new Host();
		host.open(SelectLoginActivity.class);
		// Each pair is a view id and the screen class that clicking it must open.
		Object[][] choices = { { "old_account", AccountLoginActivity.class },
				{ "to_auth_code_login", LoginInputPhoneActivity.class },
				{ "user_name_regist", SelectRegistCategoryActivity.class } };
		for (Object[] choice : choices) {
			host.click((String) choice[0]);
			assertSame(choice[1], host.top().getClass());
			host.back();
			assertSame(SelectLoginActivity.class, host.top().getClass());
		}
		// Visiting and leaving the children must not set a result; only the chooser's own back may
		// do that.
		assertNull(host.gameResultCode);

		host.back();
		assertNull(host.top());
		assertEquals(Integer.valueOf(110), host.gameResultCode);
	}

	@Test
	public void childLoginClosesTheChooserWithItsResult() {
		String name = "chooser" + Long.toString(System.nanoTime() % 100000000L, 36);
		StandIn.get("/standin/account?passport=" + name + "&password=secret123");
		Host host = new Host();
		host.open(SelectLoginActivity.class);
		host.click("old_account");
		host.type("phone_input_edittext", name);
		host.type("pw_input_edittext", "secret123");
		host.click("login");

		host.waitUntil("every login screen closed", () -> host.top() == null);
		assertEquals(Integer.valueOf(100), host.gameResultCode);
		assertEquals(200, LoginResult.code);
		assertEquals(name, UserManager.getInstance(host.app).getUser().getPassport());
	}
}
