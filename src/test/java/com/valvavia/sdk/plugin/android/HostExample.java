package com.valvavia.sdk.plugin.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.android.suileyoo.opensdk.platform.STSDK;
import com.google.gson.Gson;
import com.valvavia.dl.bridge.floatwindow.FloatItem;
import com.valvavia.dl.bridge.floatwindow.FloatType;
import com.valvavia.sdk.plugin.android.hostbridge.PluginAction;
import com.valvavia.sdk.plugin.android.jsbridge.WJBridgeWebView6;
import com.valvavia.sdk.plugin.android.testing.Game;
import com.valvavia.sdk.plugin.android.testing.Host;
import com.valvavia.sdk.plugin.android.testing.StandIn;
import com.valvavia.sdk.plugin.android.user.model.LoginResult;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: does the game's part and no more. It starts the stand-in server, sets what a game
 * sets, opens the plug-in screen named by -Dscreen (default: the login chooser), prints what the
 * screen shows, runs the -Dsteps a user would take, and prints what the game receives.
 *
 * <pre>
 * mvn -q test -Dtest=HostExample -Dscreen=ExitActivity -Dsteps="click:exit_right_btn"
 * </pre>
 *
 * Steps, separated by ';': type:ID=TEXT, click:ID, text:SHOWN TEXT (clicks it), back, hidekeyboard, wait:MS,
 * open:SCREEN, web:URL (the screen's web view goes to URL, as a link or a redirect would),
 * signin:PASSPORT,PASSWORD[,FIELDS] (an account the game signed in earlier),
 * server:PATH (prints a stand-in server control path, e.g. /standin/requests?path=/sdk/track),
 * picture:DIR/NAME.png (a picture the user has in the device storage, e.g. a screenshot),
 * float:TYPE,KEY,VALUE (the game's float menu item, TYPE web|native|qq), reyun (the game's launch count),
 * setting:KEY=VALUE (a plug-in setting the game writes), emulator (the device is an emulator),
 * page:HANDLER=JSON (the shown page's script calls that bridge handler; Robolectric runs no scripts).
 * In TEXT, {sms:PHONE} stands for the code the server last texted to that phone. Put
 * signin before the screen with -Dscreen=none. A screen may take the game's extras:
 * SCREEN?KEY=VALUE&KEY=VALUE, a VALUE with a decimal point going as a double.
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

	@Test
	public void run() throws Exception {
		Host host = new Host();
		host.verbose = true;
		String screen = System.getProperty("screen", "SelectLoginActivity");
		if (!screen.equals("none")) {
			open(host, screen);
		}
		String steps = System.getProperty("steps", "");
		for (String step : steps.split(";")) {
			step = step.trim();
			if (step.isEmpty()) {
				continue;
			}
			System.out.println("> " + step);
			String arg = step.contains(":") ? step.substring(step.indexOf(':') + 1) : "";
			if (step.startsWith("type:")) {
				host.type(arg.substring(0, arg.indexOf('=')), withCodes(arg.substring(arg.indexOf('=') + 1)));
			} else if (step.startsWith("click:")) {
				host.click(arg);
			} else if (step.startsWith("text:")) {
				host.clickText(arg);
			} else if (step.equals("back")) {
				host.back();
			} else if (step.equals("hidekeyboard")) {
				host.hideKeyboard();
			} else if (step.startsWith("wait:")) {
				host.settle(Long.parseLong(arg));
			} else if (step.startsWith("open:")) {
				open(host, arg);
			} else if (step.startsWith("web:")) {
				WebView web = webView(host.top().getWindow().getDecorView());
				System.out.println("web view showed " + shadowOf(web).getLastLoadedUrl());
				if (!shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, arg)) {
					web.loadUrl(arg);
				}
			} else if (step.startsWith("signin:")) {
				String[] a = arg.split(",", 3);
				System.out.println("signed in: " + new Gson().toJson(Game.signedIn(a[0], a[1], a.length > 2 ? a[2] : "")));
				continue;
			} else if (step.startsWith("picture:")) {
				File file = new File(Environment.getExternalStorageDirectory(), arg);
				file.getParentFile().mkdirs();
				ImageIO.write(new BufferedImage(40, 60, BufferedImage.TYPE_INT_RGB), "png", file);
				System.out.println("picture in the device storage: " + file);
				continue;
			} else if (step.startsWith("float:")) {
				String[] a = arg.split(",", 3);
				FloatType type = FloatType.valueOf("TYPE_" + a[0].toUpperCase());
				ShadowToast.reset();
				new PluginAction().doFloat(host.game, Host.PACKAGE, new FloatItem(type.getIndex(), a[1], a[2]));
			} else if (step.equals("reyun")) {
				new PluginAction().reyunTrack(host.game);
			} else if (step.startsWith("setting:")) {
				RuntimeEnvironment.getApplication().getSharedPreferences("valvavia_sdk", Context.MODE_PRIVATE).edit()
						.putString(arg.substring(0, arg.indexOf('=')), arg.substring(arg.indexOf('=') + 1)).commit();
				continue;
			} else if (step.startsWith("page:")) {
				WJBridgeWebView6 page = host.view("html_webview");
				String queue = "[{\"handlerName\":\"" + arg.substring(0, arg.indexOf('=')) + "\",\"data\":" + arg.substring(arg.indexOf('=') + 1) + "}]";
				page.getmWJBridgeWebViewClient().shouldOverrideUrlLoading(page, "wjbridge://__QUEUE_MESSAGE__/");
				page.getmWJBridgeWebViewClient().shouldOverrideUrlLoading(page, "wjbridge://return/_fetchQueue/" + Uri.encode(queue));
			} else if (step.equals("emulator")) {
				ShadowBuild.setFingerprint("generic/sdk_phone/generic:15");
				continue;
			} else if (step.startsWith("server:")) {
				System.out.println(StandIn.get(arg));
				continue;
			} else {
				throw new IllegalArgumentException("unknown step " + step);
			}
			host.settle(1500);
			show(host);
		}
		host.settle(1000);
		System.out.println("== the game received");
		System.out.println("activity result: " + (host.gameResultCode == null ? "none (screen still open)"
				: host.gameResultCode + " " + Host.describe(host.gameResultData)));
		System.out.println("LoginResult: " + LoginResult.code + " " + LoginResult.userInfo);
		System.out.println("STSDK.onResult: " + STSDK.getInstance().results);
	}

	private static void open(Host host, String screen) throws ClassNotFoundException {
		Bundle extras = new Bundle();
		if (screen.contains("?")) {
			for (String pair : screen.substring(screen.indexOf('?') + 1).split("&")) {
				String key = pair.substring(0, pair.indexOf('=')), value = pair.substring(pair.indexOf('=') + 1);
				if (value.matches("-?\\d+\\.\\d+")) {
					extras.putDouble(key, Double.parseDouble(value));
				} else {
					extras.putString(key, value);
				}
			}
			screen = screen.substring(0, screen.indexOf('?'));
		}
		Class<? extends Activity> clazz = screenClass(screen);
		System.out.println("> open " + clazz.getName() + (extras.isEmpty() ? "" : " " + extras));
		host.open(clazz, extras);
		host.settle(1500);
		show(host);
	}

	private static void show(Host host) {
		Activity top = host.top();
		System.out.println("screen: " + (top == null ? "(none open)" : top.getClass().getSimpleName() + " " + host.texts()));
		if (host.toast() != null) {
			System.out.println("toast: " + host.toast());
		}
	}

	private static WebView webView(View v) {
		if (v instanceof WebView) {
			return (WebView) v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			WebView w = webView(((ViewGroup) v).getChildAt(i));
			if (w != null) {
				return w;
			}
		}
		return null;
	}

	/** TEXT with each {sms:PHONE} replaced by the code the server last texted to PHONE. */
	private static String withCodes(String text) {
		Matcher m = Pattern.compile("\\{sms:(\\d+)\\}").matcher(text);
		StringBuffer b = new StringBuffer();
		while (m.find()) {
			String reply = StandIn.get("/standin/sms?phone=" + m.group(1));
			m.appendReplacement(b, reply.replaceAll(".*\"code\":\"?([0-9]*).*", "$1"));
		}
		return m.appendTail(b).toString();
	}

	/** A screen by its class name, simple or full, among the plug-in's activities. */
	private static Class<? extends Activity> screenClass(String name) throws ClassNotFoundException {
		if (!name.contains(".")) {
			String[] areas = { "user.activity.login", "user.activity.uc", "pay.activity", "curstomer.activity",
					"exit.activity", "hover.activity", "imageloader.imageloader" };
			for (String area : areas) {
				try {
					return Class.forName("com.valvavia.sdk.plugin.android." + area + "." + name).asSubclass(Activity.class);
				} catch (ClassNotFoundException e) {
					// try the next area
				}
			}
		}
		return Class.forName(name).asSubclass(Activity.class);
	}
}
