package com.valvavia.sdk.plugin.android.user.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.valvavia.sdk.plugin.android.testing.Game;
import com.valvavia.sdk.plugin.android.testing.Host;
import com.valvavia.sdk.plugin.android.testing.StandIn;
import com.valvavia.sdk.plugin.android.user.manager.UserManager;
import com.valvavia.sdk.plugin.android.user.model.LoginResult;
import com.valvavia.sdk.plugin.android.user.model.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J6 phone and SMS-code login, J7 and J8 registration by phone through the registration chooser. */
@RunWith(RobolectricTestRunner.class)
public class PhoneCodeLoginTest {

	/**
	 * Each test takes its number from Game.newPhone with the prefix 139.
	 */
	private static String newPhone() {
		return Game.newPhone("139");
	}

	/** The code the stand-in server last texted to the phone, once it has. */
	private static String texted(Host host, String phone) {
		// A one-element array, because the lambda cannot assign a local; it carries the code out
		// of waitUntil.
		String[] code = new String[1];
		host.waitUntil("a code texted to " + phone, () -> {
			// Keeps only the digits after "code":, with or without an opening quote, so a body
			// like {"code":"482913"} yields 482913. An empty result keeps the wait going.
			code[0] = StandIn.get("/standin/sms?phone=" + phone).replaceAll(".*\"code\":\"?([0-9]*).*", "$1");
			return !code[0].isEmpty();
		});
		return code[0];
	}

	@Test
	public void codeIsRequestedWrongCodeIsRefusedRightCodeLogsIn() {
		String phone = newPhone();
		// The account is tied to the phone in advance, so the code login finds passport "ph" +
		// phone, which is checked at the end.
		StandIn.get("/standin/account?passport=ph" + phone + "&phone=" + phone);
		Host host = new Host();
		host.open(LoginInputPhoneActivity.class);
		host.type("phone_input_edittext", phone);
		host.click("get_auth_code");
		assertSame(LoginInputAuthCodeActivity.class, host.top().getClass());
		assertTrue(host.texts(), host.texts().contains("手机" + phone + "将会收到一条含有六位验证码的短信"));
		String code = texted(host, phone);

		// Changes only the first digit so the code is surely wrong. For example, 482913 becomes
		// 982913, and 912345 becomes 112345.
		host.type("code_input_edittext", code.charAt(0) == '9' ? "1" + code.substring(1) : "9" + code.substring(1));
		host.click("next_steup");
		host.waitUntil("the refusal", () -> host.toast() != null);
		assertTrue(host.toast(), host.toast().contains("验证码错误"));

		host.type("code_input_edittext", code);
		host.click("next_steup");
		host.waitUntil("both screens to close", () -> host.top() == null);
		assertEquals(Integer.valueOf(100), host.gameResultCode);
		assertEquals(200, LoginResult.code);
		User stored = UserManager.getInstance(host.app).getUser();
		assertEquals("ph" + phone, stored.getPassport());
		assertEquals(phone, stored.getPhone());
	}

	@Test
	public void newPhoneRegistersThroughTheRegistrationChooser() {
		String phone = newPhone();
		Host host = new Host();
		host.open(SelectRegistCategoryActivity.class);
		host.click("regist_phone_no");
		assertSame(RegistInputPhoneActivity.class, host.top().getClass());
		assertTrue(host.texts(), host.texts().startsWith("[账号注册]"));
		host.type("phone_input_edittext", phone);
		host.click("get_auth_code");
		host.type("code_input_edittext", texted(host, phone));
		host.click("next_steup");

		host.waitUntil("every screen to close", () -> host.top() == null);
		assertEquals(Integer.valueOf(100), host.gameResultCode);
		assertEquals(200, LoginResult.code);
		assertEquals(phone, UserManager.getInstance(host.app).getUser().getPhone());
	}

	@Test
	public void badPhoneOrCodeShowsItsTipAndSendsNothing() {
		Host host = new Host();
		host.open(LoginInputPhoneActivity.class);
		host.click("get_auth_code");
		assertTrue(host.texts(), host.texts().contains("[请输入手机号]"));
		// Seven digits, short of the eleven the tip asks for.
		host.type("phone_input_edittext", "1390000");
		host.click("get_auth_code");
		assertTrue(host.texts(), host.texts().contains("[请输入正确的11位手机号]"));
		assertSame(LoginInputPhoneActivity.class, host.top().getClass());

		String phone = newPhone();
		host.type("phone_input_edittext", phone);
		host.click("get_auth_code");
		// Pressed with no code typed, which must give the fill-in tip.
		host.click("next_steup");
		assertTrue(host.texts(), host.texts().contains("[请填入你刚刚收到的安全验证码]"));
		// Three digits, short of the six the tip names.
		host.type("code_input_edittext", "123");
		host.click("next_steup");
		assertTrue(host.texts(), host.texts().contains("[验证码为6位数字，请输入正确的验证码]"));
		host.settle(300);
		// The quickreg request log must not name this phone, so none of the tipped attempts
		// reached the server.
		assertTrue(!StandIn.get("/standin/requests?path=/mobile/UserCenter/quickreg").contains(phone));
		assertNull(host.gameResultCode);
	}
}
