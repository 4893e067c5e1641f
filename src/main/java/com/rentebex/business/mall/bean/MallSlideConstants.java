/*
 * Holds one public static string array per slide attribute, shared process-wide; nothing in this
 * class assigns them, so each stays null until other code fills it.
 */
package com.rentebex.business.mall.bean;

/**
 * 专区商品常量
 * 
 * @ClassName: MallSlideConstants
 */
public class MallSlideConstants {
	public static  String[] ID;
	public static  String[] TITLE;
	public static  String[] PRICE;
	public static  String[] TAOPRICE;
	public static  String[] JDPRICE;
	public static  String[] NAME;
	public static  String[] IMAGEURL;
	public static  String[] SALESVOLUME;
	public static  String[] URL;
	public static  String[] FEATURE;
}
