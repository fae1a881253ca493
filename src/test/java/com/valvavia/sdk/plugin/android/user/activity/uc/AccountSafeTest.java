/*
 * Walks a signed-in user to the account-safety screen and through setting and answering the
 * security question. Accounts are created on the test server by Game.signedIn. Each test instance
 * gets its own passport from System.nanoTime and its own phone from Game.newPhone, so tests never
 * share an account. The fields string passed to signedIn carries the account's starting state,
 * such as a bound phone or an existing question and answer, and withQuestion builds that part.
 * Screens are checked through host.texts(), which the assertions read as bracketed items.
 */
package com.valvavia.sdk.plugin.android.user.activity.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.valvavia.sdk.plugin.android.testing.Game;
import com.valvavia.sdk.plugin.android.testing.Host;
import com.valvavia.sdk.plugin.android.user.manager.UserManager;
import com.valvavia.sdk.plugin.android.user.model.User;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The account-safety page, and setting and verifying the security question from it. */
@RunWith(RobolectricTestRunner.class)
public class AccountSafeTest {

	private static final String QUESTION = "你的小学名称是？";
	/**
	 * A nanoTime suffix gives every test instance its own account.
	 */
	private final String passport = "safe" + System.nanoTime();
	private final String phone = Game.newPhone("139");

	/** The user goes from the Me page through the user centre to account safety. */
	private Host openAccountSafety(String fields) throws Exception {
		Host host = new Host();
		// fields is appended right after the phone parameter, so it must be empty or start with
		// "&"; withQuestion's result does.
		Game.signedIn(passport, "secret1", "phone=" + phone + fields);
		host.open(MeActivity.class);
		host.click("uc_container");
		host.click("user_account_safe_layout");
		// Confirms the click chain reached AccountSafeActivity; the collected texts become the
		// failure message if it did not.
		assertNotNull(host.texts(), host.top(AccountSafeActivity.class));
		return host;
	}

	private static String withQuestion(String answer) {
		// The question is URL-encoded as UTF-8 because it holds non-ASCII text and a full-width
		// question mark, while the answer goes in as given and must not need encoding. For
		// example, withQuestion("Hope") yields "&question=<encoded question>&answer=Hope".
		return "&question=" + URLEncoder.encode(QUESTION, StandardCharsets.UTF_8) + "&answer=" + answer;
	}

	@Test
	public void showsTheBoundPhoneAndThatAQuestionIsSet() throws Exception {
		Host host = openAccountSafety(withQuestion("Hope"));
		host.waitUntil("the question state", () -> host.texts().contains("[密保问题] [点击修改]"));
		assertTrue(host.texts(), host.texts().contains("[安全手机] [" + phone + "]"));
	}

	@Test
	public void setsAQuestionWithItsAnswer() throws Exception {
		Host host = openAccountSafety("");
		// With no question set there is no change to wait for, so the screen gets a fixed settle
		// time to load its state before the unset label is checked.
		host.settle(500);
		assertTrue(host.texts(), host.texts().contains("[密保问题] [未设置]"));
		host.click("user_pw_question_layout");
		host.click("select_question_layout");
		host.clickText(QUESTION);
		assertTrue(host.texts(), host.texts().contains("[" + QUESTION + "]"));
		host.type("answer_input_edittext", "Hope");
		host.click("next_steup");
		host.waitUntil("back on account safety", () -> host.top(AccountSafeActivity.class) != null);
		assertEquals("[密保设置成功]", host.toast());
		assertTrue(host.texts(), host.texts().contains("[密保问题] [点击修改]"));

		// Signs in again without question fields, so the "[点击修改]" label can only come from what
		// the freshly opened screen loads back.
		Host again = new Host(); // the server kept it
		Game.signedIn(passport, "secret1", "");
		again.open(AccountSafeActivity.class);
		again.waitUntil("the question state", () -> again.texts().contains("[点击修改]"));
	}

	@Test
	public void aQuestionNeedsAnAnswerAndAChoice() throws Exception {
		Host host = new Host();
		Game.signedIn(passport, "secret1", "");
		host.open(SetPwQuestionActivity.class);
		// The answer is checked before the choice of question: with neither given, the first click
		// prompts for the answer, and only once an answer is typed does the missing question get
		// reported.
		host.click("next_steup");
		assertEquals("[请输入答案]", host.toast());
		host.type("answer_input_edittext", "Hope");
		host.click("next_steup");
		assertEquals("[请选择密保问题]", host.toast());
		assertNotNull(host.top(SetPwQuestionActivity.class));
	}

	@Test
	public void aRefusedQuestionLeavesTheScreenUsable() throws Exception {
		Host host = new Host();
		User user = Game.signedIn(passport, "secret1", "");
		user.setUid("0"); // signed in earlier to an account the server no longer has
		UserManager.getInstance(host.app).setUser(user);
		host.open(SetPwQuestionActivity.class);
		host.click("select_question_layout");
		host.clickText(QUESTION);
		host.type("answer_input_edittext", "Hope");
		host.click("next_steup");
		host.waitUntil("the refusal", () -> "[用户不存在]".equals(host.toast()));
		// After the refusal, the loading indicator must be gone and the screen still open, so the
		// user can try again.
		assertFalse(host.loading());
		assertNotNull(host.top(SetPwQuestionActivity.class));
	}

	@Test
	public void theRightAnswerOpensSettingANewQuestion() throws Exception {
		Host host = openAccountSafety(withQuestion("Hope"));
		host.waitUntil("the question state", () -> host.texts().contains("[点击修改]"));
		host.click("user_pw_question_layout");
		assertTrue(host.texts(), host.top(AuthPwQuestionActivity.class) != null && host.texts().contains(QUESTION));

		// "Hop" is one letter short of the stored "Hope"; the wrong answer keeps the user on this
		// screen with an error text.
		host.type("answer_input_edittext", "Hop");
		host.click("next_steup");
		assertTrue(host.texts(), host.texts().contains("[答案错误]"));

		host.type("answer_input_edittext", "Hope");
		host.click("next_steup");
		assertNotNull(host.texts(), host.top(SetPwQuestionActivity.class));
	}

	@Test
	public void withoutALoadedQuestionNoAnswerIsTaken() throws Exception {
		Host host = new Host();
		Game.signedIn(passport, "secret1", withQuestion("Hope"));
		// Opened directly rather than from account safety, the screen has not loaded a question,
		// and even the correct answer is refused.
		host.open(AuthPwQuestionActivity.class);
		host.type("answer_input_edittext", "Hope");
		host.click("next_steup");
		assertTrue(host.texts(), host.top(AuthPwQuestionActivity.class) != null && host.texts().contains("[答案错误]"));
	}
}
