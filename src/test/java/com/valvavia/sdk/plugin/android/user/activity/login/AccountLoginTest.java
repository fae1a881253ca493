package com.valvavia.sdk.plugin.android.user.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import com.valvavia.sdk.plugin.android.testing.Game;
import com.valvavia.sdk.plugin.android.testing.Host;
import com.valvavia.sdk.plugin.android.testing.StandIn;
import com.valvavia.sdk.plugin.android.user.activity.uc.ResetpwInputPhoneActivity;
import com.valvavia.sdk.plugin.android.user.manager.UserManager;
import com.valvavia.sdk.plugin.android.user.model.LoginResult;
import com.valvavia.sdk.plugin.android.user.model.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J4 account and password login, J5 the same after "device already registered". */
@RunWith(RobolectricTestRunner.class)
public class AccountLoginTest {

	/**
	 * Appends System.nanoTime() modulo 10^8 in base 36, which is at most six characters. For
	 * example, a remainder of 12345 gives "9ix", so "acct" becomes "acct9ix".
	 */
	private static String unique(String prefix) {
		return prefix + Long.toString(System.nanoTime() % 100000000L, 36);
	}

	/**
	 * Fills both fields and presses login but does not wait, so each caller follows it with
	 * waitUntil for the screen's answer.
	 */
	private static Host login(Host host, String name, String password) {
		host.type("phone_input_edittext", name);
		host.type("pw_input_edittext", password);
		host.click("login");
		return host;
	}

	@Test
	public void wrongPasswordShowsTheServersMessageAndTheRightOneLogsIn() {
		String name = unique("acct");
		// The account has to exist on the server before the screen sends anything. Its password is
		// secret123, so the wrong123 attempt below is refused.
		StandIn.get("/standin/account?passport=" + name + "&password=secret123");
		Host host = new Host();
		host.open(AccountLoginActivity.class);

		login(host, name, "wrong123");
		host.waitUntil("the refusal", () -> host.toast() != null);
		assertTrue(host.toast(), host.toast().contains("密码错误"));
		// A refused login must leave the login screen on top, so the same host can retry with the
		// right password.
		assertSame(AccountLoginActivity.class, host.top().getClass());

		login(host, name, "secret123");
		host.waitUntil("the screen to close", () -> host.top() == null);
		assertEquals(Integer.valueOf(100), host.gameResultCode);
		assertEquals(200, LoginResult.code);
		assertTrue(host.toast(), host.toast().contains("欢迎您，" + name));
		// The kept user must carry the typed name and a nonempty token, not just a closed screen.
		User stored = UserManager.getInstance(host.app).getUser();
		assertEquals(name, stored.getPassport());
		assertFalse(stored.getToken().isEmpty());
	}

	@Test
	public void emptyNameOrPasswordShowsItsTipAndSendsNothing() {
		String name = unique("empty");
		Host host = new Host();
		host.open(AccountLoginActivity.class);
		// The empty-name tip is checked right after the click with no wait, so it has to appear
		// synchronously.
		host.click("login");
		assertTrue(host.toast(), host.toast().contains("请输入账号"));
		host.type("phone_input_edittext", name);
		host.click("login");
		host.settle(300);
		assertTrue(host.toast(), host.toast().contains("请输入密码"));
		// The server's request log for currentAccountType must not mention the name, so neither
		// tip may let the login reach the server.
		assertFalse(StandIn.get("/standin/requests?path=/mobile/UserCenter/currentAccountType").contains(name));
	}

	@Test
	public void unknownAccountAndTemporaryAccount() {
		Host host = new Host();
		host.open(AccountLoginActivity.class);
		login(host, unique("nobody"), "secret123");
		host.waitUntil("the refusal", () -> host.toast() != null);
		assertTrue(host.toast(), host.toast().contains("不存在的用户"));

		// a guest account's type sends the login to tmpAccountLogin
		String guest = unique("guest");
		// status=1 seeds a guest account. The server log must show its login under
		// tmpAccountLogin.
		StandIn.get("/standin/account?passport=" + guest + "&password=guest123&status=1");
		login(host, guest, "guest123");
		host.waitUntil("the screen to close", () -> host.top() == null);
		assertEquals(Integer.valueOf(100), host.gameResultCode);
		assertTrue(StandIn.get("/standin/requests?path=/mobile/UserCenter/tmpAccountLogin").contains(guest));
	}

	@Test
	public void aChildClosedWithoutLoginLeavesTheScreenOpenAfterAnEarlierLogin() {
		String name = unique("again");
		StandIn.get("/standin/account?passport=" + name + "&password=secret123");
		Host host = new Host();
		host.open(AccountLoginActivity.class);
		login(host, name, "secret123");
		host.waitUntil("the first login", () -> host.top() == null);
		// Cleared so the assertions after the second opening see only what this screen and its
		// child report.
		host.gameResultCode = null;

		// the game opens the login again, as after "switch account"
		host.open(AccountLoginActivity.class);
		host.click("forget_pw");
		assertSame(ResetpwInputPhoneActivity.class, host.top().getClass());
		// Backing out of the reset-password child must keep the login screen open and report
		// nothing to the game. LoginResult.code must read 420 again, even though the first login
		// left it at 200.
		host.back();
		assertSame(AccountLoginActivity.class, host.top().getClass());
		assertNull(host.gameResultCode);
		assertEquals(420, LoginResult.code);

		login(host, name, "secret123");
		host.waitUntil("the second login", () -> host.top() == null);
		assertEquals(Integer.valueOf(100), host.gameResultCode);
		assertEquals(200, LoginResult.code);
	}

	@Test
	public void deviceAlreadyRegisteredLogsInWithTheStoredAccount() throws Exception {
		String name = unique("device");
		Host host = new Host();
		// Puts a signed-in account on the device, so the screen opens with its name after the
		// already-registered tip. The assertion expects the shown texts as bracketed entries
		// joined by a space.
		Game.signedIn(name, "secret123", "");
		host.open(QuickAccountuserNamePwLoginActivity.class);
		assertTrue(host.texts(), host.texts().contains("[该设备已注册过账号，请登录] [" + name + "]"));

		((CheckBox) host.view("agree_report")).setChecked(false);
		host.type("pw_input_edittext", "secret123");
		host.click("login");
		assertTrue(host.toast(), host.toast().contains("没有同意"));

		((CheckBox) host.view("agree_report")).setChecked(true);
		host.click("login");
		host.waitUntil("the screen to close", () -> host.top() == null);
		assertEquals(Integer.valueOf(100), host.gameResultCode);
		assertEquals(200, LoginResult.code);
	}

	@Test
	public void deviceAlreadyRegisteredOffersTheCodeLogin() throws Exception {
		Host host = new Host();
		Game.signedIn(unique("device"), "secret123", "");
		host.open(QuickAccountuserNamePwLoginActivity.class);
		host.click("to_auth_code_login");
		assertSame(LoginInputPhoneActivity.class, host.top().getClass());
	}
}
