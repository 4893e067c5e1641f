/*
 * Holds one reservation entry as a Serializable bean with a plain getter and setter per field.
 * ReserveListBean carries a list of these under reserves. Every field is a String, including CODE
 * and MESSAGE, the same pair that ExamList and StuInfo have.
 */
package com.rentebex.business.yuyue.bean;

import java.io.Serializable;

public class ReserveList implements Serializable{
	/**
	 * A fixed serialVersionUID keeps stored or passed instances readable after edits to the class,
	 * as long as this number stays and field types stay compatible. ExamList and StuInfo declare
	 * none, so theirs is computed from the class shape.
	 */
	private static final long serialVersionUID = 7789178700867912031L;
	/**
	 * KSBH, KSRQ, KSKM, JXMC, KCMC and ZKCX share names with ExamList fields, but all are Strings
	 * here.
	 */
	private String KSBH;
	private String KSRQ;
	private String KSKM;
	private String JXMC;
	private String YYLX;
	private String SFZMHM;
	private String KCMC;
	private String  XM;
	private String  SJHM;
	private String ZKCX;
	private String ZT;
	private String ZTXX;
	private String CODE;
	private String MESSAGE;
	public String getKSBH() {
		return KSBH;
	}
	public void setKSBH(String kSBH) {
		KSBH = kSBH;
	}
	public String getKSRQ() {
		return KSRQ;
	}
	public void setKSRQ(String kSRQ) {
		KSRQ = kSRQ;
	}
	public String getKSKM() {
		return KSKM;
	}
	public void setKSKM(String kSKM) {
		KSKM = kSKM;
	}
	public String getJXMC() {
		return JXMC;
	}
	public void setJXMC(String jXMC) {
		JXMC = jXMC;
	}
	public String getYYLX() {
		return YYLX;
	}
	public void setYYLX(String yYLX) {
		YYLX = yYLX;
	}
	public String getSFZMHM() {
		return SFZMHM;
	}
	public void setSFZMHM(String sFZMHM) {
		SFZMHM = sFZMHM;
	}
	public String getKCMC() {
		return KCMC;
	}
	public void setKCMC(String kCMC) {
		KCMC = kCMC;
	}
	public String getXM() {
		return XM;
	}
	public void setXM(String xM) {
		XM = xM;
	}
	public String getSJHM() {
		return SJHM;
	}
	public void setSJHM(String sJHM) {
		SJHM = sJHM;
	}
	public String getZKCX() {
		return ZKCX;
	}
	public void setZKCX(String zKCX) {
		ZKCX = zKCX;
	}
	public String getZT() {
		return ZT;
	}
	public void setZT(String zT) {
		ZT = zT;
	}
	public String getZTXX() {
		return ZTXX;
	}
	public void setZTXX(String zTXX) {
		ZTXX = zTXX;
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
