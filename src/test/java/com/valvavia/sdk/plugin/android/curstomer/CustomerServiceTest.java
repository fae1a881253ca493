/*
 * Drives the customer service screens as a signed-in user, starting from
 * STCurstomerDialogActivity, and checks what they show and what the server receives. Each test
 * signs in a fresh user, then taps and types through Host. Questions, uploads and answers are set
 * up by calling the service the way the plug-in does. signed builds the sign, upload first gets a
 * sign from getupsign, and reply answers a question through a StandIn control path. shown masks
 * times so that screen texts can be compared exactly.
 */
package com.valvavia.sdk.plugin.android.curstomer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.ListView;

import com.valvavia.sdk.plugin.android.base.util.UserCenterApiUtil;
import com.valvavia.sdk.plugin.android.curstomer.activity.CommonQuestionActivity;
import com.valvavia.sdk.plugin.android.curstomer.activity.MyQuestionActivity;
import com.valvavia.sdk.plugin.android.curstomer.activity.QuestionDetailActivity;
import com.valvavia.sdk.plugin.android.curstomer.activity.STCurstomerDialogActivity;
import com.valvavia.sdk.plugin.android.curstomer.activity.SubmitQuestionActivity;
import com.valvavia.sdk.plugin.android.http.SDKResHttp;
import com.valvavia.sdk.plugin.android.http.asynchttpclient.TextHttpResponseHandler;
import com.valvavia.sdk.plugin.android.imageloader.imageloader.ImageSelectorActivity;
import com.valvavia.sdk.plugin.android.testing.Game;
import com.valvavia.sdk.plugin.android.testing.Host;
import com.valvavia.sdk.plugin.android.testing.StandIn;
import com.valvavia.sdk.plugin.android.user.model.User;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.apache.http.Header;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The customer service as the game opens it for a signed-in user: the hub, QQ chat, the FAQ,
 * submitting a question with a screenshot, one's questions and a question's detail.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerServiceTest {

	private Host host;
	private User user;

	@Before
	public void signIn() throws Exception {
		host = new Host();
		// The nanoTime suffix gives each test its own passport, so this user's question list
		// starts empty.
		user = Game.signedIn("cs" + System.nanoTime(), "pass123", "");
		host.open(STCurstomerDialogActivity.class);
	}

	@Test
	public void hubEntriesOpenTheirScreens() {
		assertEquals("[客服] [QQ客服] [常见问题] [我的问题] [提交问题]", host.texts());
		host.click("advice_button");
		// Here the chat intent is recorded in host.external without any check that an installed
		// app handles it. The next test turns that check on.
		assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=123456789&version=1", host.external.get(0).getDataString());
		host.click("common_question");
		assertNotNull(host.top(CommonQuestionActivity.class));
		host.back();
		host.click("my_question");
		assertNotNull(host.top(MyQuestionActivity.class));
		host.back();
		host.click("submit_button");
		assertNotNull(host.top(SubmitQuestionActivity.class));
	}

	@Test
	public void qqChatOpensQqOrSaysItIsMissing() {
		// With activity checks on, a chat intent that no app resolves gives the not-installed
		// toast and starts nothing. After a resolve entry for QQ's activity is added, the same tap
		// starts it once.
		shadowOf(host.app).checkActivities(true);
		host.click("advice_button");
		assertEquals("您未安装QQ，请先安装后再尝试！", host.toast());
		assertTrue(host.external.isEmpty());

		ResolveInfo qq = new ResolveInfo();
		qq.activityInfo = new ActivityInfo();
		qq.activityInfo.packageName = "com.tencent.mobileqq";
		qq.activityInfo.name = "com.tencent.mobileqq.activity.JumpActivity";
		Intent chat = new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=123456789&version=1"));
		shadowOf(host.app.getPackageManager()).addResolveInfoForIntent(chat, qq);
		host.click("advice_button");
		assertEquals(1, host.external.size());
	}

	@Test
	public void faqCategoryListsItsQuestionsAndATapShowsTheAnswer() {
		host.click("common_question");
		// Categories load from the server, so the test waits for them before tapping.
		host.waitUntil("the categories", () -> host.texts().contains("[账号问题] [充值问题] [游戏问题]"));
		host.clickText("充值问题");
		host.clickText("充值方式");
		host.waitUntil("the FAQs", () -> host.texts().contains("支持哪些充值方式？"));
		// The question list shows the sub-category title followed by its questions.
		assertEquals("[充值方式] [支持哪些充值方式？]", host.texts());
		host.clickText("支持哪些充值方式？");
		assertTrue(host.texts(), host.texts().endsWith("[支持支付宝、微信、游戏点卡和手机充值卡。]"));
	}

	@Test
	public void submitChecksEachFieldThenUploadsTheScreenshotAndPostsTheQuestion() throws Exception {
		picture("Pictures/Screenshots/shot1.png");
		host.click("submit_button");
		host.waitUntil("the categories", () -> !host.texts().contains("加载中"));
		// each tap of submit names the first field still missing; a popup picks a category
		String[][] steps = { { "", "", "请选择问题分类" }, { "select_question_type_container", "账号问题", "请选择问题细分类" },
				{ "select_small_type_container", "登录异常", "请输入区服" }, { "service_area_edittext", "S1", "请输入角色名" },
				{ "role_name_edittext", "x & y 一", "请输入联系人" }, { "contact_name_edittext", "张三", "请输入联系方式" },
				{ "contact_edittext", "13800000000", "请输入问题标题" }, { "question_title_edittext", "登录失败", "请输入问题描述" } };
		for (String[] step : steps) {
			// Ids ending in container open a picker popup, so the step taps the container and then
			// the option shown. Other ids are text fields. The first step fills nothing, which
			// checks the very first missing field.
			if (step[0].endsWith("container")) {
				host.click(step[0]);
				host.clickText(step[1]);
			} else if (!step[0].isEmpty()) {
				host.type(step[0], step[1]);
			}
			host.click("submit_question");
			// Example: once 账号问题 is picked, submit names the sub-category, 请选择问题细分类, as the next
			// missing field.
			assertEquals("[" + step[2] + "]", host.toast());
		}
		host.type("question_message_edittext", "登录时一直提示密码错误");

		host.click("add_image");
		assertNotNull(host.top(ImageSelectorActivity.class));
		// The picker shows the folder holding the one screenshot, with its count of 1.
		host.waitUntil("the pictures", () -> host.texts().contains("[Screenshots] [1]"));
		host.click("id_item_image");
		// Confirming the picked image returns to the form and starts the upload, which the test
		// waits to see at the upload path.
		host.click("tv_title_bar_right");
		assertNotNull(host.top(SubmitQuestionActivity.class));
		host.waitUntil("the upload", () -> StandIn.get("/standin/requests?path=/public/upload/v1").contains("upload"));
		// Gives the upload reply time to reach the form before submitting.
		host.settle(300);

		host.click("submit_question");
		host.waitUntil("the post", () -> host.top(SubmitQuestionActivity.class) == null);
		assertEquals("[问题提交成功]", host.toast());
		String post = StandIn.get("/standin/requests?path=/mobile/Kefu/postuserfaq");
		// Finds the recorded query that carries this user's uid. Its images value must start with
		// the kefu folder, and the role name must be form-encoded: x & y 一 becomes
		// x+%26+y+%E4%B8%80, with each space as + and & as %26.
		Matcher sent = Pattern.compile("\"query\":\"([^\"]*&uid=" + user.getUid() + "&[^\"]*)").matcher(post);
		assertTrue(post, sent.find());
		assertTrue(sent.group(1), sent.group(1).contains("images=kefu%2F"));
		assertTrue(sent.group(1), sent.group(1).contains("rolename=x+%26+y+%E4%B8%80"));
	}

	@Test
	public void myQuestionsAreListedNewestFirstTenAPage() throws Exception {
		// Twelve questions are posted and the newest one is answered. The first page holds ten
		// rows plus a footer row, so the count is 11. The rows run newest first, with the answered
		// question shown as replied.
		String last = null;
		for (int i = 1; i <= 12; i++) {
			last = post("问题" + i, null);
		}
		reply(last, "已为您处理");
		host.click("my_question");
		ListView list = host.view("my_question_listview");
		host.waitUntil("the list", () -> list.getCount() == 11);
		assertTrue(shown(), shown().startsWith("[我的问题] [问题：问题12] [TIME] [已回复] [问题：问题11] [TIME] [待回复]"));

		// Dragging to the end loads page 2, bringing the count to 13: twelve rows and the footer.
		// A second drag shows the all-loaded footer under the oldest question.
		scrollToEnd(list);
		host.waitUntil("page 2", () -> list.getCount() == 13);
		scrollToEnd(list);
		host.waitUntil("the end", () -> shown().endsWith("[问题：问题1] [TIME] [待回复] [已全部加载]"));
	}

	@Test
	public void aLaterPageThatFailsOrIsRefusedKeepsTheListAndIsAskedForAgain() throws Exception {
		for (int i = 1; i <= 12; i++) {
			post("问题" + i, null);
		}
		host.click("my_question");
		ListView list = host.view("my_question_listview");
		host.waitUntil("the list", () -> list.getCount() == 11);

		// For a 503 reply and then a refused 200 reply, the page 2 request fails. The footer
		// returns to load more and the first ten rows stay, so the count stays 11. The request
		// after both succeeds.
		for (String http : new String[] { "503", "200" }) { // a failed request, then a refused one
			StandIn.get("/standin/kefu/busy?uid=" + user.getUid() + "&http=" + http);
			scrollToEnd(list);
			host.waitUntil("page 2 " + http, () -> shown().endsWith("[问题：问题3] [TIME] [待回复] [加载更多]"));
			assertEquals(11, list.getCount());
		}
		scrollToEnd(list);
		host.waitUntil("page 2", () -> list.getCount() == 13);
	}

	@Test
	public void questionDetailShowsTheQuestionTheAnswerAndTheScreenshot() throws Exception {
		// The question is posted with the submit URL of an uploaded picture and then answered, so
		// the detail shows the answer and loads the screenshot.
		String fid = post("充值未到账", upload(picture("DCIM/pay.png")));
		reply(fid, "已补发，请查收");
		host.click("my_question");
		host.waitUntil("the list", () -> host.texts().contains("充值未到账"));
		host.clickText("问题：充值未到账");
		assertNotNull(host.top(QuestionDetailActivity.class));
		host.waitUntil("the detail", () -> host.texts().contains("已补发"));
		assertEquals("[我的问题] [问题状态] [已回复] [客服回复] [已补发，请查收] [问题标题] [充值未到账] [提交时间] [TIME] [游戏名称] [示例游戏] [区服] [S1] [角色名] [hero] [联系人] [张三] [13800000000] [问题详情] [描述]",
				shown());
		ImageView shot = host.view("question_image");
		host.waitUntil("the screenshot", () -> shot.getDrawable() != null);
	}

	// ---- rules and error paths ----

	@Test
	public void faqCategoryWithoutQuestionsSaysSo() {
		// A sub-category with no questions shows only its title and the no-data text.
		host.click("common_question");
		host.waitUntil("the categories", () -> host.texts().contains("游戏问题"));
		host.clickText("游戏问题");
		host.clickText("建议反馈");
		host.waitUntil("the answer", () -> host.texts().equals("[建议反馈] [暂无数据]"));
	}

	@Test
	public void submitWithoutCategoriesOrWithAPickerClosedKeepsTheForm() throws Exception {
		// A wrong app secret makes the server refuse the category request with a sign error. Both
		// pickers then toast instead of opening, and the form stays.
		host.app.getSharedPreferences("valvavia_sdk", 0).edit().putString("app_secret", "wrong").commit();
		host.click("submit_button");
		host.waitUntil("the refusal", () -> "[签名错误]".equals(host.toast()));
		host.click("select_question_type_container");
		assertEquals("[获取问题分类失败]", host.toast());
		host.click("select_small_type_container");
		assertEquals("[请选择问题分类]", host.toast());

		picture("Pictures/a.png");
		host.click("add_image");
		host.waitUntil("the pictures", () -> host.texts().contains("[Pictures] [1]"));
		host.click("id_item_image");
		// Leaving the picker by the title-bar back returns to the form without setting the image.
		host.click("iv_title_bar_back");
		assertNotNull(host.top(SubmitQuestionActivity.class));
		host.settle(300);
		assertFalse(((ImageView) host.view("add_image")).getDrawable() instanceof BitmapDrawable);
		// No getupsign request may carry this user's uid. The trailing & keeps a longer uid from
		// matching as a prefix.
		assertFalse(StandIn.get("/standin/requests?path=/mobile/Kefu/getupsign").contains("uid=" + user.getUid() + "&"));
	}

	@Test
	public void pickerOpensOnTheFullestFolderAndSwitchesFolders() throws Exception {
		// With two camera pictures and one screenshot, the picker opens on Camera, the folder
		// holding the most. Tapping the bottom bar lists the folders to switch to.
		picture("DCIM/Camera/c1.png");
		picture("DCIM/Camera/c2.png");
		picture("Pictures/Screenshots/s1.png");
		host.click("submit_button");
		host.click("add_image");
		host.waitUntil("the pictures", () -> host.texts().contains("[Camera] [2]"));
		host.click("id_bottom_ly");
		host.clickText("Screenshots");
		assertTrue(host.texts(), host.texts().endsWith("[Screenshots] [1]"));
		host.click("id_item_image");
		host.click("tv_title_bar_right");
		host.waitUntil("the upload", () -> StandIn.get("/standin/requests?path=/public/upload/v1").contains("s1.png"));
		assertTrue(((ImageView) host.view("add_image")).getDrawable() instanceof BitmapDrawable);
	}

	@Test
	public void myQuestionsEmptyThenAFullLastPageAndAPendingDetail() throws Exception {
		// With no questions the list shows only the no-data text. After ten posts, the first page
		// holds all ten plus the footer (11), and one drag shows the all-loaded footer.
		host.click("my_question");
		host.waitUntil("the list", () -> host.texts().equals("[我的问题] [暂无数据]"));
		host.back();
		for (int i = 1; i <= 10; i++) {
			post("问题" + i, null);
		}
		host.click("my_question");
		ListView list = host.view("my_question_listview");
		host.waitUntil("the list", () -> list.getCount() == 11);
		scrollToEnd(list);
		host.waitUntil("the end", () -> shown().endsWith("[问题：问题1] [TIME] [待回复] [已全部加载]"));

		host.clickText("问题：问题1");
		host.waitUntil("the detail", () -> host.texts().contains("[问题1]"));
		// An unanswered question shows 待回复 and no customer-service reply rows.
		assertEquals("[我的问题] [问题状态] [待回复] [问题标题] [问题1] [提交时间] [TIME] [游戏名称] [示例游戏] [区服] [S1] [角色名] [hero] "
				+ "[联系人] [张三] [13800000000] [问题详情] [描述]", shown());
	}

	// ---- setup through the service's own calls ----

	/** The shown texts, each time as TIME. */
	private String shown() {
		// Any stamp in yyyy-MM-dd HH:mm form becomes TIME, so rows compare the same on every run.
		return host.texts().replaceAll("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d", "TIME");
	}

	/** A PNG in the device storage, as a screenshot the user took. */
	private static String picture(String path) throws Exception {
		File file = new File(Environment.getExternalStorageDirectory(), path);
		file.getParentFile().mkdirs();
		// A 40 by 60 RGB picture. Only its folder and file name matter to the picker and the
		// upload.
		ImageIO.write(new BufferedImage(40, 60, BufferedImage.TYPE_INT_RGB), "png", file);
		return file.getPath();
	}

	/** A service call signed as the plug-in signs it; images goes after the sign, unsigned. */
	private String signed(String path, Map<String, Object> fields, String images) {
		// The sign covers app_key, the timestamp and the given fields. images is added after
		// signing, so it is sent but not signed.
		fields.put("app_key", Game.APP_KEY);
		fields.put("timestamp", System.currentTimeMillis());
		fields.put("sign", UserCenterApiUtil.buildSign(fields, Game.APP_SECRET));
		if (images != null) {
			fields.put("images", images);
		}
		return StandIn.get(path + "?" + UserCenterApiUtil.CreateUrlString(fields));
	}

	/** The submit url of a picture uploaded with a sign from getupsign. */
	private String upload(String path) {
		Map<String, Object> f = new LinkedHashMap<>();
		f.put("uid", user.getUid());
		// The sign is cut out of the JSON reply with a regex that expects word characters only.
		String sign = signed("/mobile/Kefu/getupsign", f, null).replaceAll(".*\"sign\":\"(\\w+)\".*", "$1");
		// A one-slot array lets the callback hand the reply back. The test waits until it is set,
		// and a failure sets it to a failed text.
		final String[] reply = new String[1];
		SDKResHttp.uploadImage(sign, path, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String response) {
				reply[0] = response;
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String response, Throwable e) {
				reply[0] = "failed " + e;
			}
		});
		host.waitUntil("the upload", () -> reply[0] != null);
		// Returns the submiturl field. If the reply has none, the regex matches nothing and the
		// whole reply comes back unchanged.
		return reply[0].replaceAll(".*\"submiturl\":\"([^\"]+)\".*", "$1");
	}

	/** Posts a question as the plug-in does and returns its id. */
	private String post(String title, String image) {
		Map<String, Object> f = new LinkedHashMap<>();
		// Category 2, sub-category 201 and the contact fields are fixed, so only the title and the
		// optional image vary between questions.
		for (String[] kv : new String[][] { { "cate", "2" }, { "sub_cate", "201" }, { "serverid", "S1" }, { "rolename", "hero" },
				{ "contactname", "张三" }, { "contact", "13800000000" }, { "title", title }, { "description", "描述" } }) {
			f.put(kv[0], kv[1]);
		}
		f.put("uid", user.getUid());
		f.put("passport", user.getPassport());
		// Returns the id field of the reply, which reply uses to answer that question.
		return signed("/mobile/Kefu/postuserfaq", f, image).replaceAll(".*\"id\":\"(\\d+)\".*", "$1");
	}

	private static void reply(String fid, String answer) {
		// The answer is encoded with Uri.encode because it travels in a query.
		StandIn.get("/standin/kefu/reply?fid=" + fid + "&answer=" + Uri.encode(answer));
	}

	/** Drags the list up, as a finger does, until its last row shows (at least a short drag), and lets go. */
	private void scrollToEnd(ListView list) {
		long t = android.os.SystemClock.uptimeMillis();
		float x = list.getWidth() / 2f;
		float y = list.getHeight() - 10;
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Moves 40 pixels up every 100 ms: at least three moves, at most 99, and otherwise until
		// the last row is visible.
		for (int i = 1; (i <= 3 || list.getLastVisiblePosition() < list.getCount() - 1) && i < 100; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, x, y - i * 40, 0));
		}
		// Lifts the finger at the top of the list, then pumps so the list can react to reaching
		// its end, such as loading the next page.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10000, MotionEvent.ACTION_UP, x, 0, 0));
		host.pump();
	}
}
