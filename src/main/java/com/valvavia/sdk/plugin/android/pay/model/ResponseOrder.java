/*
 * Order details parsed from JSON: a deposit order id, an account and a seller. fromJson sets each
 * field only when its key is present and not JSON null, leaving the others null. It returns null
 * for null input or unparsable text, printing the stack trace. PayResponse.fromJson uses it to
 * read its nested data.
 */
package com.valvavia.sdk.plugin.android.pay.model;

import java.io.Serializable;

import org.json.JSONObject;

public class ResponseOrder implements Serializable {

	private static final long serialVersionUID = 5043800764567129302L;
	
	private String depositOrderId;
	
	private String account;

	private String seller;

	public String getDepositOrderId() {
		return depositOrderId;
	}

	public void setDepositOrderId(String depositOrderId) {
		this.depositOrderId = depositOrderId;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getSeller() {
		return seller;
	}

	public void setSeller(String seller) {
		this.seller = seller;
	}

	/**
	 * Because every exception is caught here, a bad payload yields null instead of throwing.
	 * PayResponse then stores that null as its data.
	 */
	public static ResponseOrder fromJson(String json){
		if(json == null){
			return null;
		}
		try {
			ResponseOrder bean = new ResponseOrder();
			JSONObject jsonObject = new JSONObject(json);
			if(!jsonObject.isNull("depositOrderId")){
				bean.setDepositOrderId(jsonObject.getString("depositOrderId"));
			}
			if(!jsonObject.isNull("account")){
				bean.setAccount(jsonObject.getString("account"));
			}
			if(!jsonObject.isNull("seller")){
				bean.setSeller(jsonObject.getString("seller"));
			}
			return bean;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
}
