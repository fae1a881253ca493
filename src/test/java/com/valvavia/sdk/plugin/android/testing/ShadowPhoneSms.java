package com.valvavia.sdk.plugin.android.testing;

import android.app.Activity;
import android.app.PendingIntent;
import android.os.Handler;
import android.os.Looper;
import android.telephony.SmsManager;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowSmsManager;

/**
 * The phone's radio and carrier for text messages (Robolectric keeps them only): a message is split
 * as the radio splits it, sent and reported sent through its sent and delivery intents, and one to
 * the game's SMS gateway number reaches the stand-in server (/standin/gateway) from this phone's
 * number. While {@link #inService} is false the phone has no service: the send is reported failed.
 */
@Implements(SmsManager.class)
public class ShadowPhoneSms extends ShadowSmsManager {

	public static final String NUMBER = "13912345678";
	public static final String GATEWAY = "10000000000000";
	public static boolean inService = true;

	@Resetter
	public static void reset() {
		ShadowSmsManager.reset();
		inService = true;
	}

	@Implementation
	protected ArrayList<String> divideMessage(String text) {
		int size = text.chars().allMatch(c -> c < 128) ? 160 : 70;
		ArrayList<String> parts = new ArrayList<>();
		for (int i = 0; i < text.length(); i += size) {
			parts.add(text.substring(i, Math.min(text.length(), i + size)));
		}
		return parts;
	}

	@Override
	@Implementation
	protected void sendTextMessage(String destination, String scAddress, String text, PendingIntent sent, PendingIntent delivered) {
		super.sendTextMessage(destination, scAddress, text, sent, delivered);
		if (inService && GATEWAY.equals(destination)) {
			StandIn.get("/standin/gateway?from=" + NUMBER + "&text=" + URLEncoder.encode(text, StandardCharsets.UTF_8));
		}
		final boolean service = inService;
		new Handler(Looper.getMainLooper()).post(() -> {
			report(sent, service ? Activity.RESULT_OK : SmsManager.RESULT_ERROR_NO_SERVICE);
			if (service) {
				report(delivered, Activity.RESULT_OK);
			}
		});
	}

	private static void report(PendingIntent intent, int code) {
		try {
			if (intent != null) {
				intent.send(RuntimeEnvironment.getApplication(), code, null);
			}
		} catch (PendingIntent.CanceledException e) {
			// nobody waits for it any more
		}
	}
}
