/*
 * Changes the login password from its screen. Success is checked against the server with
 * PwServer.login: the new password logs in and the old one no longer does. Refusals are split by
 * where they happen: a blank old password and a mismatched repeat are caught locally, with the
 * request count to SENT proving nothing was sent, while a wrong old password is refused by the
 * server. All of these show in the screen's error line rather than as a toast.
 */
package com.valvavia.sdk.plugin.android.user.activity.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.valvavia.sdk.plugin.android.testing.Game;
import com.valvavia.sdk.plugin.android.testing.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChangePwActivityTest {

	/**
	 * The change request's path; counting server requests to it shows whether a refusal was local.
	 */
	private static final String SENT = "/mobile/UserCenter/updatepassword";

	private static void fill(Host host, String oldPw, String newPw, String repeat) {
		host.type("input_old_password/pw_input_edittext", oldPw);
		host.type("input_password/pw_input_edittext", newPw);
		host.type("re_input_password/pw_input_edittext", repeat);
		host.click("next_steup");
	}

	@Test
	public void rightOldPasswordChangesItAndTheNewOneLogsIn() throws Exception {
		Host host = new Host();
		Game.signedIn("cpw_user", "oldpass1", "phone=13710000011");
		host.open(PassWordManageActivity.class);
		host.click("user_change_login_pw_layout");

		fill(host, "oldpass1", "newpass2", "newpass2");
		host.waitUntil("the menu again", () -> host.top(PassWordManageActivity.class) != null);
		assertEquals("[密码修改成功]", host.toast());
		// PwServer.login calls the server directly, apart from the screens, so "200" for the new
		// password and "403" for the old one prove the change took effect there.
		assertEquals("200", PwServer.login(host, "cpw_user", "newpass2"));
		assertEquals("403", PwServer.login(host, "cpw_user", "oldpass1"));
	}

	@Test
	public void refusalsShowInTheErrorLine() throws Exception {
		Host host = new Host();
		Game.signedIn("cpw_refused", "oldpass1", "");
		host.open(ChangePwActivity.class);
		// Counted before any attempt, so any request made by the local refusals would raise it.
		int sent = PwServer.sent(SENT);

		fill(host, "", "newpass2", "newpass2");
		assertTrue(host.texts(), host.texts().contains("[请输入旧密码]"));
		fill(host, "oldpass1", "newpass2", "newpass3");
		assertTrue(host.texts(), host.texts().contains("[两次输入的新密码不一样]"));
		// An unchanged count means neither local refusal reached the server.
		assertEquals(sent, PwServer.sent(SENT));

		fill(host, "wrongpw1", "newpass2", "newpass2");
		// A wrong old password goes to the server, and its answer appears in the same error line.
		host.waitUntil("the server's answer", () -> host.texts().contains("[原密码错误]"));
		assertNotNull(host.top(ChangePwActivity.class));
		// The old password still logs in, so the refused request changed nothing.
		assertEquals("200", PwServer.login(host, "cpw_refused", "oldpass1"));
	}
}
