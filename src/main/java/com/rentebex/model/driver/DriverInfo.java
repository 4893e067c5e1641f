/*
 * Read-only licence record: the reply's code and desc plus dabh, personId and the other
 * abbreviated fields, all as strings. DBHelperTest stores, updates and deletes these by dabh, so
 * dabh acts as the key. ljjf comes back there as text such as "6".
 */
package com.rentebex.model.driver;

import java.io.Serializable;

/**
 * 驾驶证信息
 */
public class DriverInfo implements Serializable {

	private String code;
	private String desc;
	private String dabh;
	private String personId;
	private String ljjf;
	private String syrq;
	private String yxqz;
	private String zt;
	private String zjcx;
	private String cclzrq;

	public String getCode() {
		return code;
	}

	public String getDesc() {
		return desc;
	}

	public String getDabh() {
		return dabh;
	}

	public String getPersonId() {
		return personId;
	}

	public String getLjjf() {
		return ljjf;
	}

	public String getSyrq() {
		return syrq;
	}

	public String getYxqz() {
		return yxqz;
	}

	public String getZt() {
		return zt;
	}

	public String getZjcx() {
		return zjcx;
	}

	public String getCclzrq() {
		return cclzrq;
	}

}
