/*
 * Resets the login password by SMS. This is done from the login screen's forgotten-password link,
 * which ends by logging the user in, and from the password menu, which sends the code as the
 * screen opens. Each flow checks the new password against the server through PwServer.login. The
 * last test closes screens before the server's replies arrive and checks that no toast appears and
 * no next screen opens, while the request still takes effect.
 */
package com.valvavia.sdk.plugin.android.user.activity.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.valvavia.sdk.plugin.android.testing.Game;
import com.valvavia.sdk.plugin.android.testing.Host;
import com.valvavia.sdk.plugin.android.testing.StandIn;
import com.valvavia.sdk.plugin.android.user.activity.login.AccountLoginActivity;
import com.valvavia.sdk.plugin.android.user.manager.UserManager;
import com.valvavia.sdk.plugin.android.user.model.LoginResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResetPwActivityTest {

	/**
	 * On the reset screen the code goes into the view with id phone_input_edittext, and the submit
	 * button's id is login.
	 */
	private static void fill(Host host, String code, String pw, String repeat) {
		host.type("phone_input_edittext", code);
		host.type("pw_input_edittext", pw);
		host.type("sure_pw_input_edittext", repeat);
		host.click("login");
	}

	@Test
	public void forgotPasswordResetsBySmsAndTheNewPasswordLogsIn() {
		Host host = new Host();
		// Set to 420 first so that the 200 afterwards proves the reset logged the user in.
		LoginResult.code = 420;
		// The account is created directly on the server without signing in, since this flow starts
		// from the login screen.
		StandIn.get("/standin/account?passport=rpw_user&password=oldpass1&phone=13710000041");
		host.open(AccountLoginActivity.class);
		host.clickText("忘记密码？");
		host.type("phone_input_edittext", "13710000041");
		host.click("get_auth_code");
		host.waitUntil("the reset screen", () -> host.top(ResetPwActivity.class) != null);

		fill(host, PwServer.code("13710000041"), "newpass9", "newpass9");
		// A reset started from login closes every screen and signs in: the game gets 100,
		// LoginResult.code becomes 200, and the stored user has this passport.
		host.waitUntil("every screen closed", () -> host.top() == null);
		assertEquals("[修改成功]", host.toast());
		assertEquals(Integer.valueOf(100), host.gameResultCode);
		assertEquals(200, LoginResult.code);
		assertEquals("rpw_user", UserManager.getInstance(host.context()).getUser().getPassport());
		assertEquals("200", PwServer.login(host, "rpw_user", "newpass9"));
		assertEquals("403", PwServer.login(host, "rpw_user", "oldpass1"));
	}

	@Test
	public void anUnknownPhoneShowsTheServersMessage() {
		Host host = new Host();
		host.open(ResetpwInputPhoneActivity.class);
		host.type("phone_input_edittext", "13719999999");
		host.click("get_auth_code");
		host.waitUntil("the server's answer", () -> host.texts().contains("[该手机号未绑定账号]"));
		// An unknown phone leaves the user on the input screen with the server's text, and no
		// reset screen opens.
		assertNull(host.top(ResetPwActivity.class));
	}

	@Test
	public void fromTheMenuACodeIsSentOnOpenAndChecked() throws Exception {
		Host host = new Host();
		Game.signedIn("rpw_menu", "oldpass1", "phone=13710000042");
		host.open(PassWordManageActivity.class);
		host.click("user_reset_login_pw_layout");
		// Opening the screen from the menu texts the account's phone, so the test waits until a
		// code is waiting before filling the form.
		host.waitUntil("the code sent", () -> !PwServer.code("13710000042").isEmpty());

		fill(host, PwServer.code("13710000042"), "newpass9", "newpass8");
		// A mismatched repeat is caught on the screen with a valid code in hand, so it is checked
		// before the code.
		assertTrue(host.texts(), host.texts().contains("[两次输入的密码不一致]"));
		fill(host, PwServer.wrongCode("13710000042"), "newpass9", "newpass9");
		host.waitUntil("the server's answer", () -> host.texts().contains("[验证码错误或已过期]"));
		fill(host, PwServer.code("13710000042"), "newpass9", "newpass9");
		host.waitUntil("the menu again", () -> host.top(PassWordManageActivity.class) != null);
		assertEquals("[修改成功]", host.toast());
		// A reset from the menu leaves a signed-in user with a token stored locally.
		assertNotNull(UserManager.getInstance(host.context()).getUser().getToken());
		assertEquals("200", PwServer.login(host, "rpw_menu", "newpass9"));
	}

	@Test
	public void screensClosedBeforeTheirRepliesShowNoError() throws Exception {
		Host host = new Host();
		String phone = Game.newPhone("137");
		Game.signedIn("rpw_closed", "oldpass1", "phone=" + phone);
		host.open(PassWordManageActivity.class);
		host.click("user_reset_login_pw_layout");
		host.waitUntil("the code sent", () -> !PwServer.code(phone).isEmpty());
		host.type("phone_input_edittext", PwServer.code(phone));
		host.type("pw_input_edittext", "newpass9");
		host.type("sure_pw_input_edittext", "newpass9");
		// Counted before the click, so the wait below ends once this reset request has reached the
		// server.
		int resets = PwServer.sent("/mobile/UserCenter/resetpassword");
		host.view("login").performClick();
		host.close(); // the system closes the screen before the server's reply is in
		// Once the request is in, the settle time lets its reply arrive; a null toast shows that
		// the closed screen reported nothing, while the login check shows the reset still applied.
		host.waitUntil("the reset sent", () -> PwServer.sent("/mobile/UserCenter/resetpassword") > resets);
		host.settle(500);
		assertNull(host.toast());
		assertEquals("200", PwServer.login(host, "rpw_closed", "newpass9"));

		host.open(ResetpwInputPhoneActivity.class);
		host.type("phone_input_edittext", phone);
		int codes = PwServer.sent("/mobile/UserCenter/sendcodepwd");
		host.view("get_auth_code").performClick();
		host.close();
		// The same check for the code request: no toast appears and no reset screen opens after
		// the input screen has closed.
		host.waitUntil("the code sent", () -> PwServer.sent("/mobile/UserCenter/sendcodepwd") > codes);
		host.settle(500);
		assertNull(host.toast());
		assertNull(host.top(ResetPwActivity.class));
	}
}
