/*
 * Holds one exam entry, which YuYueDetailActivity receives as the "exam" intent extra; being
 * Serializable is what lets it travel in the intent. ExamListBean carries a list of these under
 * exams. Each field has a plain getter and setter with no checks.
 */
package com.rentebex.business.yuyue.bean;

import java.io.Serializable;

public class ExamList implements Serializable {
	private String KSBH;
	private String KSRQ;
	private String KCMC;
	private String JXMC;
	private String KSKM;
	private String ZKCX;
	/**
	 * KSME and SYME are the only int fields and stay 0 when never set; the detail screen turns
	 * them into text with String.valueOf.
	 */
	private int KSME;
	private int SYME;
	private String YYZZSJ;
	/**
	 * CODE and MESSAGE sit beside the exam data here, as in ReserveList and StuInfo.
	 */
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
	public String getKCMC() {
		return KCMC;
	}
	public void setKCMC(String kCMC) {
		KCMC = kCMC;
	}
	public String getJXMC() {
		return JXMC;
	}
	public void setJXMC(String jXMC) {
		JXMC = jXMC;
	}
	public String getKSKM() {
		return KSKM;
	}
	public void setKSKM(String kSKM) {
		KSKM = kSKM;
	}
	public String getZKCX() {
		return ZKCX;
	}
	public void setZKCX(String zKCX) {
		ZKCX = zKCX;
	}
	public int getKSME() {
		return KSME;
	}
	public void setKSME(int kSME) {
		KSME = kSME;
	}
	public int getSYME() {
		return SYME;
	}
	public void setSYME(int sYME) {
		SYME = sYME;
	}
	public String getYYZZSJ() {
		return YYZZSJ;
	}
	public void setYYZZSJ(String yYZZSJ) {
		YYZZSJ = yYZZSJ;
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
