package com.valvavia.sdk.plugin.android.user.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import com.valvavia.sdk.plugin.android.testing.Host;
import com.valvavia.sdk.plugin.android.testing.StandIn;
import com.valvavia.sdk.plugin.android.user.manager.UserManager;
import com.valvavia.sdk.plugin.android.user.model.LoginResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J9: registration with a user name and password. */
@RunWith(RobolectricTestRunner.class)
public class RegistByUserNameTest {

	/**
	 * "rules" plus one to six base-36 characters gives 6 to 11 characters, inside the 6-16 range
	 * the first case checks. "abc" has only 3.
	 */
	private static String unique(String prefix) {
		return prefix + Long.toString(System.nanoTime() % 100000000L, 36);
	}

	private static void fill(Host host, String name, String password, String again) {
		host.type("phone_input_edittext", name);
		host.type("pw_input_edittext", password);
		host.type("sure_pw_input_edittext", again);
		host.click("login");
	}

	@Test
	public void newNameRegistersAndLogsInTakenNameShowsTheServersMessage() {
		String taken = unique("taken");
		// Seeded with a different password, so only the name clash can explain the refusal.
		StandIn.get("/standin/account?passport=" + taken + "&password=other123");
		Host host = new Host();
		host.open(SelectRegistCategoryActivity.class);
		host.click("regist_user_name");
		assertSame(RegistByUsernameActivity.class, host.top().getClass());

		fill(host, taken, "secret123", "secret123");
		host.waitUntil("the refusal", () -> host.toast() != null);
		assertTrue(host.toast(), host.toast().contains("该用户名已被注册"));

		String name = unique("fresh");
		fill(host, name, "secret123", "secret123");
		host.waitUntil("every screen to close", () -> host.top() == null);
		assertEquals(Integer.valueOf(100), host.gameResultCode);
		assertEquals(200, LoginResult.code);
		assertTrue(host.toast(), host.toast().contains("欢迎您," + name));
		assertEquals(name, UserManager.getInstance(host.app).getUser().getPassport());
	}

	@Test
	public void lengthMatchAndAgreementRulesShowTheirTipsAndSendNothing() {
		String name = unique("rules");
		Host host = new Host();
		host.open(RegistByUsernameActivity.class);
		// Each row is name, password, repeat and expected tip. The third row, with a 3-character
		// repeat of a valid password, expects the length tip rather than the mismatch tip, so the
		// repeat's length is judged first.
		String[][] cases = { { "abc", "secret123", "secret123", "用户名为6-16位" },
				{ name, "abc", "abc", "密码为6-16位" },
				{ name, "secret123", "abc", "密码为6-16位" },
				{ name, "secret123", "secret124", "两次输入的密码不一致" } };
		for (String[] c : cases) {
			fill(host, c[0], c[1], c[2]);
			assertTrue(c[3] + " in " + host.texts(), host.texts().contains("[" + c[3] + "]"));
		}
		((CheckBox) host.view("agree_report")).setChecked(false);
		fill(host, name, "secret123", "secret123");
		assertTrue(host.toast(), host.toast().contains("没有同意"));
		host.settle(300);
		// The userRegister request log must not contain the name, so no refused attempt reached
		// the server.
		assertFalse(StandIn.get("/standin/requests?path=/mobile/UserCenter/userRegister").contains(name));
	}
}
