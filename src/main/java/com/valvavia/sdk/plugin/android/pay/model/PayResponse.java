/*
 * Parses a status/info/data JSON envelope whose data part describes an order. The two factories
 * differ only in which parser reads the nested data: ResponseOrder.fromJson or
 * WeiXinResponseOrder.fromJson. Both return null for null input or any exception while parsing.
 * Keys that are missing or JSON null leave their field null.
 */
package com.valvavia.sdk.plugin.android.pay.model;

import java.io.Serializable;

import org.json.JSONObject;

public class PayResponse implements Serializable {
	
	private static final long serialVersionUID = 2209478646715012972L;
	
	
	private String status;
	
	private String info;
	
	private ResponseOrder data;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public ResponseOrder getData() {
		return data;
	}

	public void setData(ResponseOrder data) {
		this.data = data;
	}
	
	/**
	 * data is read with getString, so a nested object arrives as its JSON text and is parsed a
	 * second time. An empty string leaves data null. If the nested parse fails it yields null, but
	 * the outer bean is still returned.
	 */
	public static PayResponse fromJson(String json){
		if(json == null){
			return null;
		}
		try {
			PayResponse bean = new PayResponse();
	
				JSONObject jsonObject = new JSONObject(json);
				if(!jsonObject.isNull("status")){
					// getString also accepts a numeric status and stores its string form.
					bean.setStatus(jsonObject.getString("status"));
				}
				if(!jsonObject.isNull("info")){
					bean.setInfo(jsonObject.getString("info"));
				}
				if(!jsonObject.isNull("data")){
					String strdata = jsonObject.getString("data");
					if(strdata.length() > 0){
						ResponseOrder data = ResponseOrder.fromJson(strdata);
						bean.setData(data);
					}
					
				}
				return bean;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	
	/**
	 * Same envelope handling as fromJson, but the nested data goes to
	 * WeiXinResponseOrder.fromJson. Whatever it returns is stored as a ResponseOrder.
	 */
	public static PayResponse fromJsonWeixin(String json){
		if(json == null){
			return null;
		}
		try {
			PayResponse bean = new PayResponse();
	
				JSONObject jsonObject = new JSONObject(json);
				if(!jsonObject.isNull("status")){
					bean.setStatus(jsonObject.getString("status"));
				}
				if(!jsonObject.isNull("info")){
					bean.setInfo(jsonObject.getString("info"));
				}
				if(!jsonObject.isNull("data")){
					String strdata = jsonObject.getString("data");
					if(strdata.length() > 0){
						ResponseOrder data = WeiXinResponseOrder.fromJson(strdata);
						bean.setData(data);
					}
					
				}
				return bean;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

}
