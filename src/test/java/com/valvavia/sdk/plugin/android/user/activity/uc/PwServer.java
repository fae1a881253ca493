package com.valvavia.sdk.plugin.android.user.activity.uc;

import com.google.gson.reflect.TypeToken;
import com.valvavia.sdk.plugin.android.base.common.ResponseItem;
import com.valvavia.sdk.plugin.android.base.common.ResultItem;
import com.valvavia.sdk.plugin.android.http.MyHttpResponseHandler;
import com.valvavia.sdk.plugin.android.http.SDKResHttp;
import com.valvavia.sdk.plugin.android.testing.Host;
import com.valvavia.sdk.plugin.android.testing.StandIn;
import com.valvavia.sdk.plugin.android.user.model.User;

/** What the password tests read from the stand-in server: texted codes, requests, and whether a password logs in. */
final class PwServer {

	private PwServer() {
	}

	/** The code the server last texted to the phone, or "" when none is waiting. */
	static String code(String phone) {
		return StandIn.get("/standin/sms?phone=" + phone).replaceAll(".*\"code\":\"?([0-9]*).*", "$1");
	}

	/** A six-digit code other than the one waiting for the phone. */
	static String wrongCode(String phone) {
		String code = code(phone);
		return String.format("%06d", code.isEmpty() ? 1 : (Integer.parseInt(code) + 1) % 1000000);
	}

	/** How many requests to this path the server has had. */
	static int sent(String path) {
		return StandIn.get("/standin/requests?path=" + path).split("\"method\"", -1).length - 1;
	}

	/** The status the server answers the plug-in's own login call with: "200" when the password is the account's. */
	static String login(Host host, String passport, String password) {
		final String[] status = {null};
		SDKResHttp.login(host.context(), passport, password, new MyHttpResponseHandler<ResultItem<ResponseItem<User>>>(
				new TypeToken<ResultItem<ResponseItem<User>>>() {
				}.getType(), host.context(), false) {
			@Override
			protected void onSuccessResponse(ResultItem<ResponseItem<User>> bean) {
				status[0] = bean.getResult().getStatus();
			}
		});
		host.waitUntil("the login answer", () -> status[0] != null);
		return status[0];
	}
}
