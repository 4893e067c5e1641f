/*
 * Read-only set of payment parameters: merchant and order ids, amount, currency, date, type,
 * version, return URLs, gate and check value. Every field is a string, so the amount and date keep
 * the exact text received. Being Serializable lets the whole object go into an intent with
 * putExtra.
 */
package com.rentebex.business.yuyue.bean;

import java.io.Serializable;

/**
 * 补考费支付参数。Serializable so it can travel as the "AppServiceInfo" intent extra.
 */
public class AppServiceInfo implements Serializable {
	private String merId;
	private String ordId;
	private String transAmt;
	private String curyId;
	private String transDate;
	private String transType;
	private String version;
	private String bgRetUrl;
	private String pageRetUrl;
	private String gateId;
	private String chkValue;

	public String getMerId() {
		return merId;
	}

	public String getOrdId() {
		return ordId;
	}

	public String getTransAmt() {
		return transAmt;
	}

	public String getCuryId() {
		return curyId;
	}

	public String getTransDate() {
		return transDate;
	}

	public String getTransType() {
		return transType;
	}

	public String getVersion() {
		return version;
	}

	public String getBgRetUrl() {
		return bgRetUrl;
	}

	public String getPageRetUrl() {
		return pageRetUrl;
	}

	public String getGateId() {
		return gateId;
	}

	public String getChkValue() {
		return chkValue;
	}
}
