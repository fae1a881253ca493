package com.valvavia.sdk.plugin.android.user.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.valvavia.sdk.plugin.android.testing.Host;
import com.valvavia.sdk.plugin.android.testing.ShadowPhoneSms;
import com.valvavia.sdk.plugin.android.testing.StandIn;
import com.valvavia.sdk.plugin.android.user.manager.UserManager;
import com.valvavia.sdk.plugin.android.user.model.LoginResult;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** One-tap join by an SMS the phone sends to the game's gateway (J12). */
@RunWith(RobolectricTestRunner.class)
public class JoinAtOnceTest {

	private Host host;

	@Before
	public void setUp() {
		host = new Host();
		// LoginResult.code is static and outlives earlier tests, so it is set to 420 first. A 200
		// seen later can then come only from this test's login.
		LoginResult.code = 420;
		host.open(JoinAtOnceActivity.class);
	}

	@Test
	public void theSentSmsLogsInThePhonesAccount() {
		host.click("login_join");
		assertTrue(shadowOf(android.telephony.SmsManager.getDefault()).getLastSentTextMessageParams().getText().startsWith("R "));

		// the radio reports it sent; the app asks the server after 9 s
		host.settle(300);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
		host.waitUntil("the login", () -> host.gameResultCode != null);
		// This screen reports 101 to the game, unlike the 100 of the account and code logins.
		assertEquals(101, (int) host.gameResultCode);
		assertEquals(200, LoginResult.code);
		assertEquals("[欢迎您，" + ShadowPhoneSms.NUMBER + "]", host.toast());
		assertEquals(ShadowPhoneSms.NUMBER, UserManager.getInstance(host.app).getUser().getPhone());
	}

	@Test
	public void withNoServiceItFailsAndOffersThePhoneCodeLogin() {
		// Makes the shadow report RESULT_ERROR_NO_SERVICE on the sent intent and skip the gateway.
		// Its resetter sets the flag back to true for later tests.
		ShadowPhoneSms.inService = false;
		host.click("login_join");
		host.settle(300);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		host.settle(300);
		assertEquals("[立即进入失败,请输入手机号完成快速登录]", host.toast());
		assertTrue(host.top() instanceof LoginInputPhoneActivity);
	}

	@Test
	public void closingTheScreenWhileWaitingStopsAskingTheServer() {
		host.click("login_join");
		host.settle(300);
		// Takes a snapshot of the sdkQuickReg request log before the close. After 30 s of looper
		// time the log must be unchanged, so the closed screen sent nothing.
		String asked = StandIn.get("/standin/requests?path=/mobile/UserCenter/sdkQuickReg");
		host.close(); // the system closes the screen before the app asks the server
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		host.settle(300);
		assertEquals(asked, StandIn.get("/standin/requests?path=/mobile/UserCenter/sdkQuickReg"));
	}
}
