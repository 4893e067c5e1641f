/*
 * Maps one driving licence record to an ORMLite table. Every column is a String, so dates and
 * counts are stored as text and any parsing is left to the reader. The row id is generated by the
 * database, and dabh and personId are stored as plain columns beside the record's values.
 */
package com.rentebex.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 驾照信息 (按档案编号 dabh 查询)
 */
@DatabaseTable(tableName = "driverinfo_data_infobean")
public class DriverInfo_Data_InfoBean {

	/**
	 * The database generates this id, so creating the same record twice yields two rows. Replacing
	 * a record needs its old rows removed first.
	 */
	@DatabaseField(generatedId = true)
	private int id;

	/**
	 * dabh is an ordinary column with no index or uniqueness declared, so several rows may share
	 * one value.
	 */
	@DatabaseField
	private String dabh;

	@DatabaseField
	private String personId;

	@DatabaseField
	private String ljjf;

	@DatabaseField
	private String syrq;

	@DatabaseField
	private String yxqz;

	@DatabaseField
	private String zt;

	@DatabaseField
	private String zjcx;

	@DatabaseField
	private String cclzrq;

	public DriverInfo_Data_InfoBean() {
	}

	public String getDabh() {
		return dabh;
	}

	public void setDabh(String dabh) {
		this.dabh = dabh;
	}

	public String getPersonId() {
		return personId;
	}

	public void setPersonId(String personId) {
		this.personId = personId;
	}

	public String getLjjf() {
		return ljjf;
	}

	public void setLjjf(String ljjf) {
		this.ljjf = ljjf;
	}

	public String getSyrq() {
		return syrq;
	}

	public void setSyrq(String syrq) {
		this.syrq = syrq;
	}

	public String getYxqz() {
		return yxqz;
	}

	public void setYxqz(String yxqz) {
		this.yxqz = yxqz;
	}

	public String getZt() {
		return zt;
	}

	public void setZt(String zt) {
		this.zt = zt;
	}

	public String getZjcx() {
		return zjcx;
	}

	public void setZjcx(String zjcx) {
		this.zjcx = zjcx;
	}

	/**
	 * cclzrq is persisted like the other columns, but this class offers no getter for it.
	 */
	public void setCclzrq(String cclzrq) {
		this.cclzrq = cclzrq;
	}
}
