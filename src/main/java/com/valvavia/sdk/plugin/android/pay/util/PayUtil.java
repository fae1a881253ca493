/*
 * Copies a PayInfo into a Bundle and back, so pay parameters can be passed between Android
 * components. Both methods use the same key for each field, so they must be changed together: a
 * key added to only one of them is lost on the round trip.
 */
package com.valvavia.sdk.plugin.android.pay.util;

import android.os.Bundle;

import com.valvavia.sdk.plugin.android.pay.model.PayInfo;

public class PayUtil {
	
	/**
	 * Missing keys come back as null for strings, 0.0 for productPrices and balanceNum, and 0 for
	 * payType, so an incomplete Bundle yields zero amounts rather than an error; a null bundle
	 * throws.
	 */
	public static PayInfo getPayInfoByBundle(Bundle bundle){
		PayInfo payInfo = new PayInfo();
		payInfo.setProductOrderId(bundle.getString("productOrderId"));
		payInfo.setProductName(bundle.getString("productName"));
		payInfo.setCallBackUrl(bundle.getString("callBackUrl"));
		payInfo.setProductPrices(bundle.getDouble("productPrices"));
		payInfo.setProductId(bundle.getString("productId"));
		payInfo.setGameCode(bundle.getString("gameCode"));
		payInfo.setBalanceNum(bundle.getDouble("balanceNum"));
		payInfo.setPayType(bundle.getInt("payType"));
		payInfo.setPayPassword(bundle.getString("payPassword"));
		payInfo.setExt(bundle.getString("ext"));
		payInfo.setServerCode(bundle.getString("serverCode"));
		payInfo.setServerName(bundle.getString("serverName"));

		return payInfo;
	}
	
	/**
	 * A null payInfo throws; a null string field is stored as a null value under its key.
	 */
	public static Bundle getBundleByPayInfo(PayInfo payInfo){
		Bundle bundle = new Bundle();
		bundle.putCharSequence("productOrderId", payInfo.getProductOrderId());
		bundle.putCharSequence("productName", payInfo.getProductName());
		bundle.putCharSequence("callBackUrl", payInfo.getCallBackUrl());
		bundle.putCharSequence("productId", payInfo.getProductId());
		bundle.putCharSequence("gameCode", payInfo.getGameCode());
		bundle.putDouble("productPrices", payInfo.getProductPrices());
		bundle.putDouble("balanceNum", payInfo.getBalanceNum());
		bundle.putInt("payType", payInfo.getPayType());
		bundle.putCharSequence("payPassword", payInfo.getPayPassword());
		bundle.putCharSequence("ext", payInfo.getExt());
		bundle.putCharSequence("serverCode", payInfo.getServerCode());
		bundle.putCharSequence("serverName", payInfo.getServerName());
		return bundle;
	}


}
