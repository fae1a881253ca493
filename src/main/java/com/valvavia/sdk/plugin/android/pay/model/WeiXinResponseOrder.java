/*
 * Holds a WeChat order response and builds it from JSON text in one of two layouts. parseJson,
 * also reached through fromJson, reads a nested layout: the order id, money and transaction number
 * sit at the top level, a string-encoded "body" holds user and fee data, and a "body" object
 * inside that holds the app-pay parameters. fromFlatJson reads the app-pay parameters straight
 * from the top level. Both return null for null input or a parse failure, so callers must check
 * the result before use.
 */
package com.valvavia.sdk.plugin.android.pay.model;

import org.json.JSONObject;

public class WeiXinResponseOrder extends ResponseOrder {
	/**
	 * Set only by parseJson: money and tranNo come from the top level, while userName, payFee and
	 * foreignTranNo come from the string-encoded body.
	 */
	private String userName;
	private String money;
	private String tranNo;
	private String foreignTranNo;
	private String payFee;
	
	/**
	 * App-pay parameters, read from the innermost body object by parseJson or from the top level
	 * by fromFlatJson; each stays null until a parser finds its key.
	 */
	private String appid;
	private String partnerid;
	private String prepayid;
	private String noncestr;
	private String timestamp;
	/**
	 * Backed by the JSON key "package", which cannot be a Java field name because package is a
	 * keyword.
	 */
	private String packageValue;
	private String sign;
	  
	
	/**
	 * Declared to return the base type, but the value comes from parseJson and is either a
	 * WeiXinResponseOrder or null.
	 */
	public static ResponseOrder fromJson(String data) {

		return parseJson(data);

	}

	/**
	 * The WeChatPay/handle data, whose payment parameters stand at the top level (no "body"
	 * string). Returns null for null or unparsable input; absent keys leave their field null.
	 */
	public static WeiXinResponseOrder fromFlatJson(String data) {
		if (data == null) {
			return null;
		}
		try {
			JSONObject jsonObject = new JSONObject(data);
			WeiXinResponseOrder responseOrder = new WeiXinResponseOrder();
			// depositOrderId is stored through the setter inherited from ResponseOrder, the same
			// setter parseJson uses.
			responseOrder.setDepositOrderId(jsonObject.optString("depositOrderId", null));
			responseOrder.setAppid(jsonObject.optString("appid", null));
			responseOrder.setPartnerid(jsonObject.optString("partnerid", null));
			responseOrder.setPrepayid(jsonObject.optString("prepayid", null));
			responseOrder.setNoncestr(jsonObject.optString("noncestr", null));
			responseOrder.setTimestamp(jsonObject.optString("timestamp", null));
			responseOrder.setPackageValue(jsonObject.optString("package", null));
			responseOrder.setSign(jsonObject.optString("sign", null));
			return responseOrder;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getTranNo() {
		return tranNo;
	}

	public void setTranNo(String tranNo) {
		this.tranNo = tranNo;
	}

	public String getForeignTranNo() {
		return foreignTranNo;
	}

	public void setForeignTranNo(String foreignTranNo) {
		this.foreignTranNo = foreignTranNo;
	}

	public String getPayFee() {
		return payFee;
	}

	public void setPayFee(String payFee) {
		this.payFee = payFee;
	}

	public String getAppid() {
		return appid;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public String getPartnerid() {
		return partnerid;
	}

	public void setPartnerid(String partnerid) {
		this.partnerid = partnerid;
	}

	public String getPrepayid() {
		return prepayid;
	}

	public void setPrepayid(String prepayid) {
		this.prepayid = prepayid;
	}

	
	public String getNoncestr() {
		return noncestr;
	}

	public void setNoncestr(String noncestr) {
		this.noncestr = noncestr;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public String getPackageValue() {
		return packageValue;
	}

	public void setPackageValue(String packageValue) {
		this.packageValue = packageValue;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	/**
	 * Each key is read only when isNull is false, which is true both for an absent key and for an
	 * explicit JSON null, so missing data leaves the field null instead of throwing.
	 */
	public static WeiXinResponseOrder parseJson(String data) {
		WeiXinResponseOrder responseOrder = null;
		JSONObject jsonObject;
		if (data == null) {
			return null;
		}
		try {
			responseOrder = new WeiXinResponseOrder();
			jsonObject = new JSONObject(data);
			if(!jsonObject.isNull("depositOrderId"))
			responseOrder.setDepositOrderId(jsonObject.getString("depositOrderId"));
			if(!jsonObject.isNull("money"))
				responseOrder.setMoney(jsonObject.getString("money"));
			if(!jsonObject.isNull("tranNo"))
				responseOrder.setTranNo(jsonObject.getString("tranNo"));
			// The outer body holds JSON as text and is parsed a second time; for example, a body
			// whose text is {"payFee":"6"} sets payFee to "6" and leaves the rest unset.
			if(!jsonObject.isNull("body")){
				String body=jsonObject.getString("body");
				JSONObject bodyJson=new JSONObject(body);
				
				if(!bodyJson.isNull("userName"))
					responseOrder.setUserName(bodyJson.getString("userName"));
				if(!bodyJson.isNull("payFee"))
					responseOrder.setPayFee(bodyJson.getString("payFee"));
				if(!bodyJson.isNull("foreignTranNo"))
					responseOrder.setForeignTranNo(bodyJson.getString("foreignTranNo"));
				if(!bodyJson.isNull("body")){
					// The inner body must be a JSON object, not a string; any other value makes
					// getJSONObject throw, and the catch then discards the whole order.
					JSONObject son=bodyJson.getJSONObject("body");
					if(son!=null){
						if(!son.isNull("appid"))
							responseOrder.setAppid(son.getString("appid"));
						if(!son.isNull("partnerid"))
							responseOrder.setPartnerid(son.getString("partnerid"));
						if(!son.isNull("prepayid"))
							responseOrder.setPrepayid(son.getString("prepayid"));
						if(!son.isNull("noncestr"))
							responseOrder.setNoncestr(son.getString("noncestr"));
						if(!son.isNull("timestamp"))
							responseOrder.setTimestamp(son.getString("timestamp"));
						if(!son.isNull("package"))
							responseOrder.setPackageValue(son.getString("package"));
						if(!son.isNull("sign"))
							responseOrder.setSign(son.getString("sign"));
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// A failure at any step drops the partly filled object, so callers get either a full
			// parse or null.
			responseOrder = null;
		} finally {
			// The return in finally hands back the order after success and null after a caught
			// exception.
			return responseOrder;
		}

	}
	
}
