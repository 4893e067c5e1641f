/*
 * Static String array slots for comment attributes, shared by any code that uses the class and
 * left null until some other code assigns them.
 */
package com.rentebex.main.mainactivity.me.bean;

/**
 * 常量
 * 
 */
public class Constants_comment {

	public static String NAME[];
	public static String IMAGEURL[];
	public static String CONTENT[];
	public static String TIME[];
	public static String ENAME[];
	public static String LEVEL[];
	public static String MP[];
}
