/*
 * Describes one card as a name, an int type and an int image value, with CARD_ constants numbering
 * card kinds 0 to 14. Because it is Serializable, instances can be written to streams or Bundles.
 */
package com.selletor.dataanalyse.entity;

import java.io.Serializable;

public class Cards implements Serializable {
	/**
	 * A fixed serialVersionUID keeps previously serialized Cards readable as long as the field
	 * layout stays compatible.
	 */
	private static final long serialVersionUID = 1L;

	/***卡片类型ID标识***/
	public static final int CARD_MD5 = 0;
	public static final int CARD_AES = 1;
	public static final int CARD_SHA1 = 2;
	public static final int CARD_DES = 3;
	public static final int CARD_BASE64 = 4;
	public static final int CARD_HEX_EDITOR = 5;
	public static final int CARD_DATA_INTEGER_CONVERT = 6;
	public static final int CARD_DATA_STRING_CONVERT = 7;
	public static final int CARD_DATA_UNICODE_CONVERT = 8;
	public static final int CARD_DATA_URLENCODER_CONVERT = 9;
	public static final int CARD_DATA_CHARSET_CONVERT = 10;
	public static final int CARD_ANALYSIS_CHARSET = 11;
	public static final int CARD_ANALYSIS_HEX_DATA = 12;
	public static final int CARD_ANALYSIS_DECRYPT_DATA = 13;
	public static final int CARD_DATA_URL_CONVERT = 14;
	
	/***卡片名称***/
	private String cardName;
	/***卡片类型***/
	private int cardType;
	/***卡片图片类型***/
	private int cardImageRes;
	public int getCardImageRes() {
		return cardImageRes;
	}
	public String getCardName() {
		return cardName;
	}
	public int getCardType() {
		return cardType;
	}
	public void setCardImageRes(int cardImageRes) {
		this.cardImageRes = cardImageRes;
	}
	public void setCardName(String cardName) {
		this.cardName = cardName;
	}
	public void setCardType(int cardType) {
		this.cardType = cardType;
	}
	/**
	 * Neither this constructor nor setCardType checks cardType against the CARD_ constants, so any
	 * int is stored as given; the no-arg constructor leaves the name null and both ints 0, which
	 * equals CARD_MD5.
	 */
	public Cards(String cardName, int cardType,int cardImageRes) {
		this.cardName = cardName;
		this.cardType = cardType;
		this.cardImageRes=cardImageRes;
	}
	public Cards() {
	}

}
