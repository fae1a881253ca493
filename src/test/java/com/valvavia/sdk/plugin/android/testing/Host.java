package com.valvavia.sdk.plugin.android.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.valvavia.dl.dynamicload.internal.STDLIntent;
import com.valvavia.dl.dynamicload.internal.STDLPluginManager;
import com.valvavia.sdk.plugin.android.base.widget.progress.STProgressDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The game and the system's activity manager, as far as tests and the start need them: the game's
 * activity opens plug-in screens through the framework, started screens and services of this app
 * are created, finished screens are closed and their results handed to whoever opened them.
 * Intents for other apps are kept in {@link #external}. A shown popup window is on top of its screen.
 */
public class Host {

	public static final String PACKAGE = "com.valvavia.sdk.plugin.yilewan";

	private static class Screen {
		final ActivityController<? extends Activity> controller;
		final Activity caller;
		final int requestCode;

		Screen(ActivityController<? extends Activity> controller, Activity caller, int requestCode) {
			this.controller = controller;
			this.caller = caller;
			this.requestCode = requestCode;
		}
	}

	public final Application app;
	public final Activity game;
	private final List<Screen> screens = new ArrayList<>();
	public final List<Intent> external = new ArrayList<>();
	/** What the game's activity received when the screen it opened closed; null until then. */
	public Integer gameResultCode;
	public Intent gameResultData;
	/** Printed as screens change, by the start. */
	public boolean verbose;
	private boolean fromGame;

	public Host() {
		Game.start();
		app = RuntimeEnvironment.getApplication();
		game = Robolectric.buildActivity(Activity.class).setup().get();
	}

	public Context context() {
		return app;
	}

	/** The game opens a plug-in screen for result, as it would through the framework. */
	public Activity open(Class<? extends Activity> clazz) {
		return open(clazz, null);
	}

	public Activity open(Class<? extends Activity> clazz, Bundle extras) {
		STDLIntent intent = new STDLIntent(PACKAGE, clazz);
		if (extras != null) {
			intent.putExtras(extras);
		}
		fromGame = true;
		STDLPluginManager.getInstance(game).startPluginActivityForResult(game, intent, 1);
		pump();
		return top();
	}

	/** The screen on top, or null when every plug-in screen has closed. */
	public Activity top() {
		return screens.isEmpty() ? null : screens.get(screens.size() - 1).controller.get();
	}

	@SuppressWarnings("unchecked")
	public <T extends Activity> T top(Class<T> clazz) {
		Activity a = top();
		return clazz.isInstance(a) ? (T) a : null;
	}

	/** Runs what is due on the main thread, starts what was started and closes what finished. */
	public void pump() {
		for (int round = 0; round < 50; round++) {
			shadowOf(Looper.getMainLooper()).idle();
			boolean changed = startStarted() | startServices() | closeFinished();
			if (!changed) {
				return;
			}
		}
	}

	/** Lets time pass (on the main thread's clock too) until the condition holds; fails after 20 s. */
	public void waitUntil(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what + "; screen: " + texts());
			}
			settle(50);
		}
	}

	/** Lets the given time pass, on the wall clock and the main thread's clock. */
	public void settle(long millis) {
		long end = System.currentTimeMillis() + millis;
		do {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			pump();
		} while (System.currentTimeMillis() < end);
	}

	private boolean startStarted() {
		boolean changed = false;
		IntentForResult started;
		List<IntentForResult> all = new ArrayList<>();
		while ((started = shadowOf(game).getNextStartedActivityForResult()) != null) {
			all.add(0, started);
		}
		while (shadowOf(game).getNextStartedActivity() != null) {
			// the same starts, kept in a second list
		}
		for (IntentForResult s : all) {
			Intent intent = s.intent;
			Class<? extends Activity> clazz = ourActivity(intent);
			if (clazz == null) {
				external.add(intent);
				say("-> to another app: " + intent);
				continue;
			}
			Activity caller = top() == null || fromGame ? game : top();
			fromGame = false;
			if (top() != null) {
				screens.get(screens.size() - 1).controller.pause();
			}
			ActivityController<? extends Activity> c = Robolectric.buildActivity(clazz, intent);
			screens.add(new Screen(c, caller, s.requestCode));
			c.setup();
			say("== opened " + clazz.getSimpleName() + ": " + texts());
			changed = true;
		}
		return changed;
	}

	private boolean startServices() {
		boolean changed = false;
		Intent intent;
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			Class<?> clazz = ourClass(intent);
			if (clazz == null || !Service.class.isAssignableFrom(clazz)) {
				external.add(intent);
				continue;
			}
			@SuppressWarnings("unchecked")
			Class<? extends Service> s = (Class<? extends Service>) clazz;
			Robolectric.buildService(s, intent).create().startCommand(0, 1);
			say("== started service " + clazz.getSimpleName());
			changed = true;
		}
		return changed;
	}

	private boolean closeFinished() {
		boolean changed = false;
		for (int i = screens.size() - 1; i >= 0; i--) {
			Screen s = screens.get(i);
			Activity a = s.controller.get();
			if (!a.isFinishing()) {
				continue;
			}
			screens.remove(i);
			int code = shadowOf(a).getResultCode();
			Intent data = shadowOf(a).getResultIntent();
			s.controller.pause().stop().destroy();
			say("== closed " + a.getClass().getSimpleName() + " result " + code + " " + describe(data));
			if (s.requestCode >= 0) {
				if (s.caller == game) {
					gameResultCode = code;
					gameResultData = data;
				} else {
					shadowOf(s.caller).callOnActivityResult(s.requestCode, code, data);
				}
			}
			if (i == screens.size() && top() != null && !top().isFinishing()) {
				screens.get(screens.size() - 1).controller.resume();
			}
			changed = true;
		}
		return changed;
	}

	private Class<? extends Activity> ourActivity(Intent intent) {
		Class<?> clazz = ourClass(intent);
		return clazz != null && Activity.class.isAssignableFrom(clazz) ? clazz.asSubclass(Activity.class) : null;
	}

	private Class<?> ourClass(Intent intent) {
		if (intent.getComponent() == null || !PACKAGE.equals(intent.getComponent().getPackageName())) {
			return null;
		}
		try {
			return Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			return null;
		}
	}

	// ---- what a user does and sees ----

	/**
	 * The view with this resource id name on the top screen, or on a dialog shown over it;
	 * "OUTER/INNER" names the view INNER inside the view OUTER (fields of the same id in several parts).
	 */
	@SuppressWarnings("unchecked")
	public <V extends View> V view(String idName) {
		if (idName.contains("/")) {
			String inner = idName.substring(idName.indexOf('/') + 1);
			View v = ((View) view(idName.substring(0, idName.indexOf('/')))).findViewById(
					app.getResources().getIdentifier(inner, "id", PACKAGE));
			if (v == null) {
				throw new AssertionError("no view " + idName + " on " + texts());
			}
			return (V) v;
		}
		int id = app.getResources().getIdentifier(idName, "id", PACKAGE);
		if (id == 0) {
			throw new AssertionError("no id named " + idName);
		}
		View v = null;
		Dialog d = openDialog();
		if (d != null && d.getWindow() != null) {
			v = d.getWindow().getDecorView().findViewById(id);
		}
		if (v == null && top() != null) {
			v = top().findViewById(id);
		}
		if (v == null) {
			throw new AssertionError("no view " + idName + " on " + texts());
		}
		return (V) v;
	}

	public void type(String idName, String text) {
		((EditText) view(idName)).setText(text);
		pump();
	}

	public void click(String idName) {
		View v = view(idName);
		if (!v.performClick()) {
			throw new AssertionError(idName + " does not respond to a click");
		}
		pump();
	}

	/** Clicks the shown view whose text is this. */
	public void clickText(String text) {
		View v = findText(root(), text);
		if (v == null) {
			throw new AssertionError("no \"" + text + "\" on " + texts());
		}
		// a row of a list: the list takes the tap
		for (View row = v; row.getParent() instanceof View; row = (View) row.getParent()) {
			if (row.getParent() instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) row.getParent();
				int position = list.getPositionForView(row);
				list.performItemClick(row, position, list.getItemIdAtPosition(position));
				pump();
				return;
			}
		}
		while (v != null && !v.isClickable() && v.getParent() instanceof View) {
			v = (View) v.getParent();
		}
		v.performClick();
		pump();
	}

	/** Closes the soft keyboard with the back key, which the focused view sees before the input method. */
	public void hideKeyboard() {
		for (int action : new int[] { KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP }) {
			top().getWindow().getDecorView().dispatchKeyEventPreIme(new KeyEvent(action, KeyEvent.KEYCODE_BACK));
		}
		pump();
	}

	/** The system closes the top screen now (as when it reclaims it), before anything else due on the main thread runs. */
	public void close() {
		top().finish();
		closeFinished();
	}

	public void back() {
		Dialog d = openDialog();
		if (d != null) {
			d.onBackPressed();
		} else if (top() != null) {
			top().onBackPressed();
		}
		pump();
	}

	/** True while a progress dialog shows: a request is on its way. */
	public boolean loading() {
		return openDialog() instanceof STProgressDialog;
	}

	/** The text of the latest toast, or null. */
	public String toast() {
		Toast t = ShadowToast.getLatestToast();
		if (t == null) {
			return null;
		}
		if (t.getView() != null) {
			StringBuilder b = new StringBuilder();
			collect(t.getView(), b, false);
			return b.toString().trim();
		}
		return ShadowToast.getTextOfLatestToast();
	}

	/** The texts shown on the top screen (and a dialog over it), each in brackets. */
	public String texts() {
		StringBuilder b = new StringBuilder();
		View r = root();
		if (r != null) {
			collect(r, b, true);
		}
		return b.toString().trim();
	}

	private View root() {
		PopupWindow p = shadowOf(app).getLatestPopupWindow();
		if (p != null && p.isShowing()) {
			return p.getContentView();
		}
		Dialog d = openDialog();
		if (d != null && d.getWindow() != null) {
			return d.getWindow().getDecorView();
		}
		return top() == null ? null : top().getWindow().getDecorView();
	}

	private Dialog openDialog() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			if (shown.get(i).isShowing()) {
				return shown.get(i);
			}
		}
		return null;
	}

	private static void collect(View v, StringBuilder b, boolean shownOnly) {
		if (shownOnly && v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			if (t == null || t.length() == 0) {
				t = ((TextView) v).getHint();
			}
			if (t != null && t.length() > 0) {
				b.append('[').append(t).append("] ");
			}
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), b, shownOnly);
			}
		}
	}

	private static View findText(View v, String text) {
		if (v == null || v.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				View f = findText(g.getChildAt(i), text);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	public static String describe(Intent data) {
		if (data == null || data.getExtras() == null) {
			return "";
		}
		Bundle e = data.getExtras();
		StringBuilder b = new StringBuilder("{");
		for (String k : e.keySet()) {
			b.append(k).append('=').append(e.get(k)).append(' ');
		}
		return b.toString().trim() + "}";
	}

	private void say(String s) {
		if (verbose) {
			System.out.println(s);
		}
	}
}
