/*
 * Checks that the password-management rows depend on the account: a reset row appears only when a
 * phone is bound, and the pay-password row only when there is a phone. A password-less account
 * gets a set-password row in place of the change row. Each row opens its own screen.
 */
package com.valvavia.sdk.plugin.android.user.activity.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.valvavia.sdk.plugin.android.testing.Game;
import com.valvavia.sdk.plugin.android.testing.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PassWordManageActivityTest {

	@Test
	public void rowsFollowTheAccountAndEachOpensItsScreen() throws Exception {
		Host host = new Host();
		Game.signedIn("pwm_full", "secret1", "phone=13710000001&payPassword=111111");
		host.open(PassWordManageActivity.class);
		// The whole text list is compared exactly, so an extra or missing row fails the test.
		assertEquals("[密码管理] [修改登录密码] [重设登录密码] [修改支付密码]", host.texts());

		host.click("user_change_login_pw_layout");
		assertNotNull(host.top(ChangePwActivity.class));
		host.back();
		host.click("user_reset_login_pw_layout");
		assertNotNull(host.top(ResetPwActivity.class));
		host.back();
		host.click("user_change_pay_pw_layout");
		assertNotNull(host.top(ChangePayPasswordActivity.class));
	}

	@Test
	public void passwordLessAccountWithAPhoneIsOfferedToSetOne() throws Exception {
		Host host = new Host();
		// The passport equals the phone and the password is empty, which makes the account
		// password-less.
		Game.signedIn("13710000002", "", "phone=13710000002&payPassword=");
		host.open(PassWordManageActivity.class);
		assertEquals("[密码管理] [设置登录密码] [未设置]", host.texts());

		// The same row id now opens SettingLoginPasswordActivity instead of ChangePwActivity.
		host.click("user_change_login_pw_layout");
		assertNotNull(host.top(SettingLoginPasswordActivity.class));
	}

	@Test
	public void withoutAPhoneThereIsNoReset() throws Exception {
		Host host = new Host();
		Game.signedIn("pwm_nophone", "secret1", "phone=&payPassword=");
		host.open(PassWordManageActivity.class);
		// Without a phone, neither the reset row nor the pay-password row is shown.
		assertEquals("[密码管理] [修改登录密码]", host.texts());
	}
}
