/*
 * Read-only record of one violation, tied to a licence by dabh and personId, with the other values
 * under their abbreviated keys plus desc and score. Every value, score included, is a string, so
 * totals need parsing first.
 */
package com.rentebex.model.driver;

import java.io.Serializable;

/**
 * 驾驶证违法记录
 */
public class VioInfo implements Serializable {

	private String dabh;
	private String personId;
	private String cljgmc;
	private String fkje;
	private String hphm;
	private String hpzl;
	private String wfdz;
	private String wfsj;
	private String wfxw;
	private String desc;
	private String score;

	public String getDabh() {
		return dabh;
	}

	public String getPersonId() {
		return personId;
	}

	public String getCljgmc() {
		return cljgmc;
	}

	public String getFkje() {
		return fkje;
	}

	public String getHphm() {
		return hphm;
	}

	public String getHpzl() {
		return hpzl;
	}

	public String getWfdz() {
		return wfdz;
	}

	public String getWfsj() {
		return wfsj;
	}

	public String getWfxw() {
		return wfxw;
	}

	public String getDesc() {
		return desc;
	}

	public String getScore() {
		return score;
	}

}
