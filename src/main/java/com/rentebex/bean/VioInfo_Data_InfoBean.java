/*
 * Maps one violation record to an ORMLite table whose id is generated by the database. All values,
 * including amounts and scores, are strings, so any arithmetic or ordering on them needs parsing
 * first. dabh, personId, hpzl and wfxw can be written but have no getters here, so callers can
 * only read the remaining columns through this class.
 */
package com.rentebex.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 驾照违章信息 (按档案编号 dabh 查询)
 */
@DatabaseTable(tableName = "vioinfo_data_infobean")
public class VioInfo_Data_InfoBean {

	/**
	 * Because this id is generated, re-saving the same violation creates another row unless
	 * earlier rows for that dabh are removed first.
	 */
	@DatabaseField(generatedId = true)
	private int id;

	@DatabaseField
	private String dabh;

	@DatabaseField
	private String personId;

	@DatabaseField
	private String cljgmc;

	/**
	 * fkje is kept as text; sorting on this column compares strings, so "100" orders before "20".
	 */
	@DatabaseField
	private String fkje;

	@DatabaseField
	private String hphm;

	@DatabaseField
	private String hpzl;

	@DatabaseField
	private String wfdz;

	@DatabaseField
	private String wfsj;

	@DatabaseField
	private String wfxw;

	@DatabaseField
	private String desc;

	@DatabaseField
	private String score;

	public VioInfo_Data_InfoBean() {
	}

	/**
	 * dabh and personId are set before saving so each row carries its owner values; nothing in
	 * this class reads them back.
	 */
	public void setDabh(String dabh) {
		this.dabh = dabh;
	}

	public void setPersonId(String personId) {
		this.personId = personId;
	}

	public String getCljgmc() {
		return cljgmc;
	}

	public void setCljgmc(String cljgmc) {
		this.cljgmc = cljgmc;
	}

	public String getFkje() {
		return fkje;
	}

	public void setFkje(String fkje) {
		this.fkje = fkje;
	}

	public String getHphm() {
		return hphm;
	}

	public void setHphm(String hphm) {
		this.hphm = hphm;
	}

	public void setHpzl(String hpzl) {
		this.hpzl = hpzl;
	}

	public String getWfdz() {
		return wfdz;
	}

	public void setWfdz(String wfdz) {
		this.wfdz = wfdz;
	}

	public String getWfsj() {
		return wfsj;
	}

	public void setWfsj(String wfsj) {
		this.wfsj = wfsj;
	}

	public void setWfxw(String wfxw) {
		this.wfxw = wfxw;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	/**
	 * score is a string like the other columns; summing scores means parsing each one.
	 */
	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}
}
