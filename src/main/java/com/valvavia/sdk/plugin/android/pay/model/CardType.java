/*
 * Serializable pair of strings, cardType and strCNCard, with plain accessors; the fixed
 * serialVersionUID keeps serialized forms compatible while the fields stay unchanged.
 */
package com.valvavia.sdk.plugin.android.pay.model;

import java.io.Serializable;

public class CardType implements Serializable {

	private static final long serialVersionUID = -8083268091820211809L;

	private String cardType;
	
	private String strCNCard;

	public String getCardType() {
		return cardType;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	public String getStrCNCard() {
		return strCNCard;
	}

	public void setStrCNCard(String strCNCard) {
		this.strCNCard = strCNCard;
	}
}
