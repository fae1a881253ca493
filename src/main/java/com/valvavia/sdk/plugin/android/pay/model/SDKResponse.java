/*
 * Generic response envelope: an int status, an info text and the data payload kept as raw JSON
 * text. Two factories build it. getSDKResponseFromJson throws JSONException and returns an empty
 * response (status 0) for null input. initFromJson never throws: it unwraps an optional "result"
 * object and reports status 301 with a fixed message for null or malformed input. getObject and
 * getList later turn the stored text into typed values with Gson.
 */
package com.valvavia.sdk.plugin.android.pay.model;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SDKResponse implements Serializable {

	private static final long serialVersionUID = 8159983921153722135L;
	
	private int status;
	private String info;
	
	/**
	 * Kept as text: getString turns a nested object or array into its JSON form, which getObject
	 * and getList parse later.
	 */
	private String data;


	public int getStatus() {
		return status;
	}


	public void setStatus(int status) {
		this.status = status;
	}


	public String getInfo() {
		return info;
	}


	public void setInfo(String info) {
		this.info = info;
	}


	public String getData() {
		return data;
	}


	public void setData(String data) {
		this.data = data;
	}

	
	public static SDKResponse getSDKResponseFromJson(String json) throws JSONException{
		SDKResponse jr = new SDKResponse();
		
		if(json != null){
			JSONObject jo = new JSONObject(json);
			if(!jo.isNull("status")){
				jr.setStatus(jo.getInt("status"));
			}
			if(!jo.isNull("info")){
				jr.setInfo(jo.getString("info"));
			}
			if(!jo.isNull("data")){
				jr.setData(jo.getString("data"));
			}
		}
		
		return jr;
	}
	
	public static SDKResponse initFromJson(String json){
		SDKResponse jr = new SDKResponse();
		if(json == null){
			// The same 301 code marks both null input and bad JSON; only the info text tells them
			// apart.
			jr.setStatus(301);
			jr.setInfo("没有数据");
		}else{
			try{
				JSONObject jo = new JSONObject(json);
				JSONObject jo_result;
				// Reads the fields from an inner "result" object when there is one. For example,
				// {"result":{"status":1}} gives status 1, and so does {"status":1} at the top
				// level.
				if(!jo.isNull("result")){
					jo_result = jo.getJSONObject("result");
				}else{
					jo_result = jo;
				}
				
				if(!jo_result.isNull("status")){
					jr.setStatus(jo_result.getInt("status"));
				}
				if(!jo_result.isNull("info")){
					jr.setInfo(jo_result.getString("info"));
				}
				if(!jo_result.isNull("data")){
					jr.setData(jo_result.getString("data"));
				}
			}catch (JSONException e) {
				e.printStackTrace();
				jr.setStatus(301);
				jr.setInfo("数据格式错误");
			}
		}
		
		
		return jr;
	}
	
	
	/**
	 * Returns null when data is null or when Gson cannot map it to the class; the exception is
	 * only printed.
	 */
	public <T> T getObject(Class<T> clss){
		T t = null;
		if(data == null){
			return null;
		}
		Gson gson = new Gson();
		try {
			t = gson.fromJson(data, clss);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return t;
	}
	
	/**
	 * Data starting with "{" must hold its array under "datas"; other data must itself be array
	 * text. For example, {"datas":[{..},{..}]} gives two items. The method returns null when data
	 * is null or "datas" is absent, and an empty list for an empty array. Malformed JSON throws
	 * JSONException.
	 */
	public <T> List<T> getList(Class<T> clss) throws JSONException{
		List<T> list = null;
		String strlist = null;
		if(data != null){
			if(data.startsWith("{")){
				JSONObject jdata = new JSONObject(data);
				if(jdata.isNull("datas")){
					return list;
				}
				strlist = jdata.getString("datas");
			}else{
				strlist = data;
			}
			
			
			list = new ArrayList<T>();
			Gson gson = new Gson();
			JSONArray ja = new JSONArray(strlist);
			for(int i =0;i<ja.length();i++){
				// Each element is turned back into text and parsed with Gson one at a time into
				// the requested class.
				String s = ja.getString(i);
				T t = gson.fromJson(s, clss);
				list.add(t);
			}
		}
		
		return list;
	}
	
}
