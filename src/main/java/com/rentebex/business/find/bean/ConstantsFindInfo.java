/*
 * Static arrays shared between the fetch task and the list adapter, indexed by row.
 */
package com.rentebex.business.find.bean;

public final class ConstantsFindInfo {
	/** 发现图片地址*/
	public static String[] IMAGEURL;
	/** 发现网页地址*/
	public static String[] FINDURL;
	/** 发现标题*/
	public static String[] TITLE;
}
