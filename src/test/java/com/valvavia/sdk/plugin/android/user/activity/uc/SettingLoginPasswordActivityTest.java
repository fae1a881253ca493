/*
 * Drives the screen that sets a login password for an account signed in by phone, then checks the
 * toasts, the stored user's pwdFlag and whether a login with the new password succeeds. Each test
 * signs in its own phone number, so codes and passwords from one test do not reach the other. The
 * code is sent as soon as the screen opens, so both tests wait for that toast before filling in
 * the form.
 */
package com.valvavia.sdk.plugin.android.user.activity.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.valvavia.sdk.plugin.android.testing.Game;
import com.valvavia.sdk.plugin.android.testing.Host;
import com.valvavia.sdk.plugin.android.user.manager.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingLoginPasswordActivityTest {

	/**
	 * Fills in the code and both password fields, then submits; callers read the outcome from
	 * host.toast().
	 */
	private static void fill(Host host, String code, String pw, String repeat) {
		host.type("verify_code", code);
		host.type("pwdfirst", pw);
		host.type("pwdsecond", repeat);
		host.click("okbtn");
	}

	@Test
	public void codeSentOnOpenAndTheRightOneSetsThePassword() throws Exception {
		Host host = new Host();
		Game.signedIn("13710000021", "", "phone=13710000021");
		host.open(PassWordManageActivity.class);
		host.click("user_change_login_pw_layout");
		host.waitUntil("the code sent", () -> "[验证码已发送]".equals(host.toast()));

		// Reads the code just sent to this phone, so the test never depends on a fixed value.
		fill(host, PwServer.code("13710000021"), "setpw123", "setpw123");
		host.waitUntil("the menu again", () -> host.top(PassWordManageActivity.class) != null);
		assertEquals("[登录密码设置成功]", host.toast());
		// A pwdFlag of "1" means the signed-in user now has a login password.
		assertEquals("1", UserManager.getInstance(host.context()).getUser().getPwdFlag());
		assertEquals("200", PwServer.login(host, "13710000021", "setpw123"));
	}

	@Test
	public void shortPasswordAndWrongCodeAreRefused() throws Exception {
		Host host = new Host();
		Game.signedIn("13710000022", "", "phone=13710000022");
		host.open(SettingLoginPasswordActivity.class);
		host.waitUntil("the code sent", () -> "[验证码已发送]".equals(host.toast()));

		// The short-password and mismatch refusals are asserted right after the click with no
		// wait, unlike the wrong-code refusal below, which has to be waited for.
		fill(host, PwServer.code("13710000022"), "abc12", "abc12");
		assertEquals("[请设置6-16位登录密码]", host.toast());
		fill(host, PwServer.code("13710000022"), "setpw123", "setpw124");
		assertEquals("[两次输入的密码不一致]", host.toast());
		fill(host, PwServer.wrongCode("13710000022"), "setpw123", "setpw123");
		host.waitUntil("the server's answer", () -> "[验证码错误或已过期]".equals(host.toast()));
		// A refused code leaves the screen open and the password unset, so a login with it is
		// answered 403.
		assertNotNull(host.top(SettingLoginPasswordActivity.class));
		assertEquals("403", PwServer.login(host, "13710000022", "setpw123"));
	}
}
