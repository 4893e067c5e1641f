/*
 * Holds one record as a Serializable bean, with every field a String and a plain getter and setter
 * for each. Several field names also appear in ReserveList, such as SFZMHM, XM, JXMC, ZKCX and
 * SJHM.
 */
package com.rentebex.business.yuyue.bean;

import java.io.Serializable;

public class StuInfo implements Serializable {
	private String SFZMHM;
	private String XM;
	private String JXBH;
	private String JXMC;
	private String ZKCX;
	private String SJHM;
	/**
	 * CODE and MESSAGE sit beside the data fields, as they do in ExamList and ReserveList.
	 */
	private String CODE;
	private String MESSAGE;
	public String getSFZMHM() {
		return SFZMHM;
	}
	public void setSFZMHM(String sFZMHM) {
		SFZMHM = sFZMHM;
	}
	public String getXM() {
		return XM;
	}
	public void setXM(String xM) {
		XM = xM;
	}
	public String getJXBH() {
		return JXBH;
	}
	public void setJXBH(String jXBH) {
		JXBH = jXBH;
	}
	public String getJXMC() {
		return JXMC;
	}
	public void setJXMC(String jXMC) {
		JXMC = jXMC;
	}
	public String getZKCX() {
		return ZKCX;
	}
	public void setZKCX(String zKCX) {
		ZKCX = zKCX;
	}
	public String getSJHM() {
		return SJHM;
	}
	public void setSJHM(String sJHM) {
		SJHM = sJHM;
	}
	public String getCODE() {
		return CODE;
	}
	public void setCODE(String cODE) {
		CODE = cODE;
	}
	public String getMESSAGE() {
		return MESSAGE;
	}
	public void setMESSAGE(String mESSAGE) {
		MESSAGE = mESSAGE;
	}
}
