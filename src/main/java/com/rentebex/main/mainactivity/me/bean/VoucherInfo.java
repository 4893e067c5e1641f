/*
 * Read-only voucher record holding ids, a code, a status and a creation time, all as strings. The
 * fields are named eName and eId while their getters are getEname and getEid, so anything matched
 * by field name must use the eName and eId spelling.
 */
package com.rentebex.main.mainactivity.me.bean;

/**
 * 电子凭证。Field names are the JSON keys listed in VoucherBean (eName, eId, ...).
 */
public class VoucherInfo {
	private String id;
	private String eName;
	private String mp;
	private String cityId;
	private String eId;
	private String categoryId;
	private String idCode;
	private String createTime;
	private String status;

	public String getId() {
		return id;
	}

	public String getEname() {
		return eName;
	}

	public String getMp() {
		return mp;
	}

	public String getCityId() {
		return cityId;
	}

	public String getEid() {
		return eId;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public String getIdCode() {
		return idCode;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getStatus() {
		return status;
	}
}
