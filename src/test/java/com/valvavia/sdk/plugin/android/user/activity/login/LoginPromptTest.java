/*
 * Checks two prompts, each opened over an account put in place by Game.signedIn: the bind-phone
 * prompt, and the temporary-account prompt whose account is signed in with "status=1". Both
 * prompts show the account name and open a follow-up screen. Back from that screen returns to the
 * prompt, and closing the prompt reports 101. Extras passed to open change a prompt: isContinueUse
 * false hides the continue text, and isFromMe makes back from the reset screen land on MeActivity.
 */
package com.valvavia.sdk.plugin.android.user.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.valvavia.sdk.plugin.android.testing.Game;
import com.valvavia.sdk.plugin.android.testing.Host;
import com.valvavia.sdk.plugin.android.user.activity.uc.BindPhoneInputPhoneActivity;
import com.valvavia.sdk.plugin.android.user.activity.uc.MeActivity;
import com.valvavia.sdk.plugin.android.user.activity.uc.ResetTempAccountPwActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J15 the bind-phone prompt and J16 the temporary-account prompt. */
@RunWith(RobolectricTestRunner.class)
public class LoginPromptTest {

	@Test
	public void bindPhonePromptOpensBindingAndBackGives101() throws Exception {
		Host host = new Host();
		Game.signedIn("bindtip01", "secret123", "");
		host.open(TipBindPhoneActivity.class);
		assertTrue(host.texts(), host.texts().contains("[bindtip01]"));
		host.click("bind_phone");
		assertSame(BindPhoneInputPhoneActivity.class, host.top().getClass());
		host.back();
		assertSame(TipBindPhoneActivity.class, host.top().getClass());

		host.back();
		assertNull(host.top());
		assertEquals(Integer.valueOf(101), host.gameResultCode);
	}

	@Test
	public void bindPhonePromptWithoutContinue() throws Exception {
		Bundle extras = new Bundle();
		extras.putBoolean("isContinueUse", false);
		Host host = new Host();
		Game.signedIn("bindtip02", "secret123", "");
		host.open(TipBindPhoneActivity.class, extras);
		// With isContinueUse false, none of the shown texts may contain the continue-use wording.
		assertFalse(host.texts(), host.texts().contains("继续使用"));
	}

	@Test
	public void tempAccountPromptOpensItsScreensAndBackGives101() throws Exception {
		Host host = new Host();
		Game.signedIn("temptip01", "secret123", "status=1");
		host.open(TiPRestTempAccountActivity.class);
		assertTrue(host.texts(), host.texts().contains("[temptip01]"));
		host.click("reset_account_pw");
		assertSame(ResetTempAccountPwActivity.class, host.top().getClass());
		// The first back leaves the reset screen for the prompt, and the second closes the prompt
		// and gives the result.
		host.back();
		host.back();
		assertNull(host.top());
		assertEquals(Integer.valueOf(101), host.gameResultCode);

		// Reopened on the same host. Here continue_use leads to the personal page instead of back
		// to the game.
		host.open(TiPRestTempAccountActivity.class);
		host.click("continue_use");
		assertSame(MeActivity.class, host.top().getClass());
	}

	@Test
	public void resetFromThePersonalPageGoesBackToIt() throws Exception {
		Bundle extras = new Bundle();
		extras.putBoolean("isFromMe", true);
		Host host = new Host();
		Game.signedIn("temptip02", "secret123", "status=1");
		host.open(TiPRestTempAccountActivity.class, extras);
		host.click("reset_account_pw");
		host.back();
		assertSame(MeActivity.class, host.top().getClass());
	}
}
