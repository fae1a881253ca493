/*
 * Checks the user centre opened from the Me page. It shows the passport and nickname, fetching a
 * nickname the signed-in user lacks. Guest and third-party accounts are sent to their prompt
 * screens instead. An edited nickname is saved when the keyboard closes. Each instance takes a
 * nanoTime passport, so the requests recorded on the update path can be counted per test by
 * searching for that passport.
 */
package com.valvavia.sdk.plugin.android.user.activity.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.valvavia.sdk.plugin.android.testing.Game;
import com.valvavia.sdk.plugin.android.testing.Host;
import com.valvavia.sdk.plugin.android.testing.StandIn;
import com.valvavia.sdk.plugin.android.user.activity.login.TiPRestTempAccountActivity;
import com.valvavia.sdk.plugin.android.user.activity.login.TipBindPhoneActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UcActivityTest {

	/**
	 * Lists every recorded request to the nickname update path; tests search its text for their
	 * own passport.
	 */
	private static final String UPDATES = "/standin/requests?path=/mobile/UserCenter/userInfoUpdate";
	private final String passport = "uc" + System.nanoTime();

	/** The game opens the Me page; the user opens the user centre from it. */
	private Host openUserCentre(String fields) throws Exception {
		Host host = new Host();
		Game.signedIn(passport, "secret1", fields);
		host.open(MeActivity.class);
		host.click("uc_container");
		return host;
	}

	@Test
	public void homeShowsAccountAndFetchesTheMissingNickname() throws Exception {
		Host host = new Host();
		Game.signedIn(passport, "secret1", "");
		// The nickname is set only on the server after sign-in, so the page has to fetch it before
		// it can show it.
		StandIn.get("/standin/account?passport=" + passport + "&nickName=Nick");
		host.open(MeActivity.class);
		host.click("uc_container");
		assertNotNull(host.top(UcActivity.class));
		host.waitUntil("the nickname", () -> host.texts().contains("[Nick]"));
		assertTrue(host.texts(), host.texts().contains("[个人信息] [" + passport + "] [Nick]"));
	}

	@Test
	public void temporaryAndThirdPartyAccountsGoToTheirPrompts() throws Exception {
		assertNotNull(openUserCentre("status=1").top(TiPRestTempAccountActivity.class));
		// flags=3 with an empty password is a third-party account that has no login password.
		assertNotNull(openUserCentre("status=0&flags=3&password=").top(TipBindPhoneActivity.class));
	}

	@Test
	public void nicknameIsSentWhenTheKeyboardClosesAndAnEmptyOneRestoresIt() throws Exception {
		Host host = openUserCentre("nickName=Old");
		host.click("user_nick_name_value");
		host.type("user_nick_name_value", "NewNick");
		host.hideKeyboard();
		host.waitUntil("the nickname sent", () -> StandIn.get(UPDATES).contains(passport + "&nick_name=NewNick"));
		host.settle(300);
		assertTrue(StandIn.get("/standin/account?passport=" + passport).contains("\"nickName\":\"NewNick\""));
		assertTrue(host.texts(), host.texts().contains("[NewNick]"));

		// The second edit types nothing, so afterwards the field must still show NewNick and no
		// second update may have been recorded.
		host.click("user_nick_name_value");
		host.hideKeyboard();
		host.view("user_nick_name_value").clearFocus();
		host.settle(300);
		assertTrue(host.texts(), host.texts().contains("[NewNick]"));
		// split with limit -1 keeps trailing empty pieces, so the piece count minus one is the
		// number of matches: text holding the passport once splits into 2 pieces, giving 1.
		assertEquals(1, StandIn.get(UPDATES).split(passport, -1).length - 1);
	}
}
