package com.valvavia.sdk.plugin.android.jsbridge;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One bridge message, in the JSON form the page script and the native side exchange: a call
 * (handlerName, data, and callbackId when an answer is wanted) or an answer (responseId,
 * responseData).
 */
public class WJMessage {

	private static final String CALLBACK_ID = "callbackId";
	private static final String RESPONSE_ID = "responseId";
	private static final String RESPONSE_DATA = "responseData";
	private static final String DATA = "data";
	private static final String HANDLER_NAME = "handlerName";

	private String callbackId;
	private String responseId;
	private String responseData;
	private String data;
	private String handlerName;

	public String getCallbackId() {
		return callbackId;
	}

	public void setCallbackId(String callbackId) {
		this.callbackId = callbackId;
	}

	public String getResponseId() {
		return responseId;
	}

	public void setResponseId(String responseId) {
		this.responseId = responseId;
	}

	public String getResponseData() {
		return responseData;
	}

	public void setResponseData(String responseData) {
		this.responseData = responseData;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getHandlerName() {
		return handlerName;
	}

	public void setHandlerName(String handlerName) {
		this.handlerName = handlerName;
	}

	public String toJson() {
		JSONObject json = new JSONObject();
		try {
			json.put(CALLBACK_ID, callbackId);
			json.put(RESPONSE_ID, responseId);
			json.put(RESPONSE_DATA, responseData);
			json.put(DATA, data);
			json.put(HANDLER_NAME, handlerName);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	/**
	 * The page's message queue: a JSON array of messages. A page may pass data as an object; it is
	 * handed on as its JSON text.
	 */
	public static List<WJMessage> toArrayList(String jsonStr) {
		List<WJMessage> list = new ArrayList<WJMessage>();
		try {
			JSONArray array = new JSONArray(jsonStr);
			for (int i = 0; i < array.length(); i++) {
				JSONObject json = array.getJSONObject(i);
				WJMessage m = new WJMessage();
				m.callbackId = optString(json, CALLBACK_ID);
				m.responseId = optString(json, RESPONSE_ID);
				m.responseData = optString(json, RESPONSE_DATA);
				m.data = optString(json, DATA);
				m.handlerName = optString(json, HANDLER_NAME);
				list.add(m);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	private static String optString(JSONObject json, String name) {
		return json.isNull(name) ? null : json.optString(name);
	}
}
