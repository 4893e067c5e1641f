/*
 * Static, mutable voucher attribute slots shared by any code that uses the class; every field is a
 * String array except ECSIZE, and none is initialised here.
 */
package com.rentebex.main.mainactivity.me.bean;

/**
 * 常量
 * 
 */
public final class Constants_voucher {

	public static String[] CATEGORYID;
	public static String[] MP;
	public static String[] STATUS;
	public static String[] CREATETIME;
	public static String[] IDCODE;
	public static String[] ENAME;
	public static String[] CITYID;
	public static String[] EID;
	/**
	 * A single String, unlike the array fields around it, so it holds one value rather than one
	 * per voucher.
	 */
	public static String ECSIZE;
	public static String[] ID;
}
