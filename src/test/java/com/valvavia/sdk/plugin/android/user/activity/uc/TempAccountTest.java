/*
 * Walks a guest account (status=1) from the Me page to the screen that converts it into an
 * ordinary account. A name that another account already holds is refused; a free name is then
 * accepted. After that, both the local user and the server's record show the new passport and
 * status 0 under the guest's uid. nanoTime suffixes keep every name unique across runs against the
 * same server.
 */
package com.valvavia.sdk.plugin.android.user.activity.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.valvavia.sdk.plugin.android.testing.Game;
import com.valvavia.sdk.plugin.android.testing.Host;
import com.valvavia.sdk.plugin.android.testing.StandIn;
import com.valvavia.sdk.plugin.android.user.manager.UserManager;
import com.valvavia.sdk.plugin.android.user.model.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TempAccountTest {

	@Test
	public void aTemporaryAccountTakesAFreeNameAndBecomesNormal() throws Exception {
		Host host = new Host();
		String taken = "taken" + System.nanoTime();
		String name = "named" + System.nanoTime();
		// Creates an account with this name first, so the first attempt meets a name already in
		// use.
		StandIn.get("/standin/account?passport=" + taken);
		User guest = Game.signedIn("guest" + System.nanoTime(), "g123456", "status=1");
		host.open(MeActivity.class);
		host.click("uc_container");
		host.click("reset_account_pw");
		// The host.texts() message shows what was on screen if the conversion page did not open.
		assertNotNull(host.texts(), host.top(ResetTempAccountPwActivity.class));

		host.type("phone_input_edittext", taken);
		host.type("pw_input_edittext", "abc123");
		host.type("sure_pw_input_edittext", "abc123");
		host.click("login");
		host.waitUntil("the refusal", () -> "[帐号已经被使用]".equals(host.toast()));

		// Only the name changes; the password fields keep what was typed above.
		host.type("phone_input_edittext", name);
		host.click("login");
		host.waitUntil("back on the Me page", () -> host.top() instanceof MeActivity);
		User user = UserManager.getInstance(host.app).getUser();
		assertEquals(name, user.getPassport());
		assertEquals("0", user.getStatus());
		String server = StandIn.get("/standin/account?passport=" + name);
		assertTrue(server, server.contains("\"uid\":\"" + guest.getUid() + "\"") && server.contains("\"status\":\"0\""));

		// With status 0, the same click now opens the user centre instead of the guest prompt.
		host.click("uc_container"); // an ordinary account now
		assertNotNull(host.texts(), host.top(UcActivity.class));
	}
}
