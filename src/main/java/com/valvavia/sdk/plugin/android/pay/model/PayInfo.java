/*
 * Serializable carrier of one payment, passed whole between screens and filled in along the way by
 * the game, the cashier and the pay request. It holds only plain fields with getters and setters
 * and does no checking, so any field may still be null or zero when a screen reads it.
 */
package com.valvavia.sdk.plugin.android.pay.model;

import java.io.Serializable;

/**
 * 支付信息: what the game hands to the pay screens in the extras (see PayUtil), plus the balance
 * and pay type the cashier fills in and the deposit order id a pay request returns.
 */
public class PayInfo implements Serializable {

	/**
	 * Kept fixed, because changing it makes earlier serialized forms fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	private String productOrderId;
	private String productName;
	private String callBackUrl;
	/**
	 * Prices are doubles, so an amount such as 0.1 is not held exactly.
	 */
	private double productPrices;
	private String productId;
	private String gameCode;
	/**
	 * Filled in by the cashier, not by the game.
	 */
	private double balanceNum;
	/** 1 为商品支付，2 为充值 */
	private int payType;
	/** The pay password, already AES-encrypted with the app secret. */
	private String payPassword;
	/**
	 * Passed through the object as given; nothing here reads or checks it.
	 */
	private String ext;
	private String serverCode;
	private String serverName;
	/**
	 * Empty until a pay request returns an order.
	 */
	private String stntOrderId;

	public String getProductOrderId() {
		return productOrderId;
	}

	public void setProductOrderId(String productOrderId) {
		this.productOrderId = productOrderId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getCallBackUrl() {
		return callBackUrl;
	}

	public void setCallBackUrl(String callBackUrl) {
		this.callBackUrl = callBackUrl;
	}

	public double getProductPrices() {
		return productPrices;
	}

	public void setProductPrices(double productPrices) {
		this.productPrices = productPrices;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getGameCode() {
		return gameCode;
	}

	public void setGameCode(String gameCode) {
		this.gameCode = gameCode;
	}

	public double getBalanceNum() {
		return balanceNum;
	}

	public void setBalanceNum(double balanceNum) {
		this.balanceNum = balanceNum;
	}

	public int getPayType() {
		return payType;
	}

	public void setPayType(int payType) {
		this.payType = payType;
	}

	public String getPayPassword() {
		return payPassword;
	}

	public void setPayPassword(String payPassword) {
		this.payPassword = payPassword;
	}

	public String getExt() {
		return ext;
	}

	public void setExt(String ext) {
		this.ext = ext;
	}

	public String getServerCode() {
		return serverCode;
	}

	public void setServerCode(String serverCode) {
		this.serverCode = serverCode;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public String getStntOrderId() {
		return stntOrderId;
	}

	public void setStntOrderId(String stntOrderId) {
		this.stntOrderId = stntOrderId;
	}
}
