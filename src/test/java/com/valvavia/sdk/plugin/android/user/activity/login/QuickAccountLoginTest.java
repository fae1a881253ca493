/*
 * Covers the quick guest account screen and its emulator variant. Each test gets a fresh
 * ANDROID_ID, so the server sees an unknown device, and opening the screen yields a new account:
 * it shows the name and password and UserManager keeps it. Logging in reports 100 and saves a
 * screenshot. On the emulator screen the account can first be texted to an eleven-digit phone. A
 * device seen before is sent to the user-name login instead.
 */
package com.valvavia.sdk.plugin.android.user.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;
import android.widget.TextView;

import com.valvavia.sdk.plugin.android.testing.Host;
import com.valvavia.sdk.plugin.android.user.manager.UserManager;
import com.valvavia.sdk.plugin.android.user.model.LoginResult;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Quick guest account (J10) and its emulator variant (J11). */
@RunWith(RobolectricTestRunner.class)
public class QuickAccountLoginTest {

	private Host host;

	@Before
	public void setUp() {
		host = new Host();
		LoginResult.code = 420;
		// a device of its own, which the server has not seen
		Settings.Secure.putString(host.app.getContentResolver(), Settings.Secure.ANDROID_ID, Long.toHexString(System.nanoTime()));
	}

	private String shown(String id) {
		return ((TextView) host.view(id)).getText().toString();
	}

	/**
	 * Waits until the password field is filled, the sign that the account has arrived, then
	 * returns the name shown in the other field.
	 */
	private String openWithNewAccount(Class<? extends android.app.Activity> screen) {
		host.open(screen);
		host.waitUntil("the new account", () -> !shown("pw_input_edittext").isEmpty());
		return shown("phone_input_edittext");
	}

	@Test
	public void guestAccountIsShownAndLoginSavesAScreenshot() {
		String name = openWithNewAccount(QuickAccountLoginActivity.class);
		assertTrue(name, name.startsWith("yl"));
		assertEquals(name, UserManager.getInstance(host.app).getUser().getPassport());

		host.click("login");
		host.waitUntil("the screen to close", () -> host.gameResultCode != null);
		assertEquals(100, (int) host.gameResultCode);
		assertEquals(200, LoginResult.code);
		assertEquals("[截图已保存到相册]", host.toast());
		// Only the first listed file is checked for the .png suffix. A missing directory makes
		// listFiles return null, which fails the assertion.
		File[] shots = new File(QuickAccountLoginActivity.IMAGE_DIR).listFiles();
		assertTrue(shots != null && shots.length > 0 && shots[0].getName().endsWith(".png"));
	}

	@Test
	public void loginWithoutTheAgreementOnlyToasts() {
		openWithNewAccount(QuickAccountLoginActivity.class);
		// The click must leave the agreement unaccepted, so the login below only toasts.
		host.view("agree_report").performClick();
		host.click("login");
		host.settle(300);
		assertEquals("[没有同意盛天用户注册协议]", host.toast());
		assertNull(host.gameResultCode);
	}

	@Test
	public void aDeviceRegisteredBeforeGoesToUserNameLogin() {
		String name = openWithNewAccount(QuickAccountLoginActivity.class);
		// Back reports 110, but the device's ANDROID_ID stays, so the second open below counts as
		// a repeat visit.
		host.back();
		assertEquals(110, (int) host.gameResultCode);

		host.open(QuickAccountLoginActivity.class);
		host.waitUntil("the user-name login", () -> host.top() instanceof QuickAccountuserNamePwLoginActivity);
		assertEquals(name, shown("phone_input_edittext"));
	}

	@Test
	public void emulatorScreenTextsTheAccountToAnElevenDigitPhoneAndLogsIn() {
		openWithNewAccount(QuickAccountLoginInEmulatorActivity.class);
		// Ten digits, which is refused with the invalid-phone toast.
		host.type("phone_input_value", "1380013800");
		host.click("timer_tip_code");
		assertEquals("[请输入合法的手机号]", host.toast());

		host.type("phone_input_value", "13800138000");
		host.click("timer_tip_code");
		host.waitUntil("the sent toast", () -> "[短信发送成功，请稍后查看]".equals(host.toast()));
		// After the SMS is sent, the button's text turns into a number of seconds counting down.
		host.waitUntil("the countdown", () -> shown("timer_tip_code").matches("\\d+"));

		host.click("login");
		// Checked straight after the click with no wait, so this login has to report at once.
		assertEquals(100, (int) host.gameResultCode);
		assertEquals(200, LoginResult.code);
	}
}
