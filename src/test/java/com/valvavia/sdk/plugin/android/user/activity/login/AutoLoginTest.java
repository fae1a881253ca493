package com.valvavia.sdk.plugin.android.user.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.valvavia.sdk.plugin.android.testing.Game;
import com.valvavia.sdk.plugin.android.testing.Host;
import com.valvavia.sdk.plugin.android.testing.StandIn;
import com.valvavia.sdk.plugin.android.user.model.LoginResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J2 auto-login with the stored token, and J3 the way to another account. */
@RunWith(RobolectricTestRunner.class)
public class AutoLoginTest {

	/**
	 * Same naming as the other login tests: the prefix plus nanoTime modulo 10^8 in base 36.
	 */
	private static String unique(String prefix) {
		return prefix + Long.toString(System.nanoTime() % 100000000L, 36);
	}

	@Test
	public void validTokenLogsInWithTheWelcomeToast() throws Exception {
		String name = unique("auto");
		Host host = new Host();
		Game.signedIn(name, "secret123", "");
		host.open(AutoOldAccountLoginActivity.class);
		assertTrue(host.texts(), host.texts().contains("[账号:" + name + "]"));

		// No button is pressed. The screen logs in by itself once opened, so the test only waits
		// for it to close.
		host.waitUntil("the screen to close", () -> host.top() == null);
		assertEquals(Integer.valueOf(100), host.gameResultCode);
		assertEquals(200, LoginResult.code);
		assertTrue(host.toast(), host.toast().contains("欢迎您，" + name));
	}

	@Test
	public void outdatedTokenOpensAccountLoginWithTheTip() throws Exception {
		String name = unique("stale");
		Host host = new Host();
		Game.signedIn(name, "secret123", "");
		// a login elsewhere gives the account a new token
		StandIn.get("/standin/account?passport=" + name);
		host.open(AutoOldAccountLoginActivity.class);

		host.waitUntil("account login", () -> host.top() instanceof AccountLoginActivity);
		assertTrue(host.texts(), host.texts().contains("[登录已过期，请重新登录] [" + name + "]"));
		// Result 101 is reported to the game even though the user is only moved on to another
		// login screen.
		assertEquals(Integer.valueOf(101), host.gameResultCode);
	}

	@Test
	public void otherAccountOpensTheChoiceOfAnotherWay() throws Exception {
		String name = unique("other");
		Host host = new Host();
		Game.signedIn(name, "secret123", "");
		host.open(AutoOldAccountLoginActivity.class);
		host.click("login_user_other_account");

		assertSame(SelectAccountActivity.class, host.top().getClass());
		assertTrue(host.texts(), host.texts().contains("[账号:" + name + "]"));
		host.click("user_other_st_account");
		assertSame(AccountLoginActivity.class, host.top().getClass());
	}
}
