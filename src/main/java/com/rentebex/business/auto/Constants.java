/*
 * Holds static, mutable arrays shared between list screens and their adapters, plus a
 * developer-mode flag. The list activities overwrite a numbered group wholesale from database rows
 * and read it back by row index.
 */
package com.rentebex.business.auto;

/**
 * Application constants
 */
public final class Constants {

	// Config
	public static class Config {
		public static final boolean DEVELOPER_MODE = false;
	}

	private Constants() {
	}

	/**
	 * Within each numbered group the arrays are parallel: the same index in titles, images, names,
	 * URLs and times describes one row, and getData replaces all five together.
	 */
	public static String[] S4NEWSTITLES1;
	public static String[] S4NEWSIMAGES1;
	public static String[] S4NEWSNAMES1;
	public static String[] S4NEWSURLS1;
	public static String[] S4NEWSTIMES1;

	public static String[] S4MPS1;

	public static String[] S4NEWSTITLES2;
	public static String[] S4NEWSIMAGES2;
	public static String[] S4NEWSNAMES2;
	public static String[] S4NEWSURLS2;
	public static String[] S4NEWSTIMES2;

	public static String[] S4MPS2;

	public static String[] S4NEWSTITLES3;
	public static String[] S4NEWSIMAGES3;
	public static String[] S4NEWSNAMES3;
	public static String[] S4NEWSURLS3;
	public static String[] S4NEWSTIMES3;

	public static String[] S4MPS3;
	
	public static String[] S4NEWSTITLES4;
	public static String[] S4NEWSIMAGES4;
	public static String[] S4NEWSNAMES4;
	public static String[] S4NEWSURLS4;
	public static String[] S4NEWSTIMES4;

	public static String[] S4MPS4;
	
	public static String[] S4NEWSTITLES5;
	public static String[] S4NEWSIMAGES5;
	public static String[] S4NEWSNAMES5;
	public static String[] S4NEWSURLS5;
	public static String[] S4NEWSTIMES5;

	public static String[] S4MPS5;

	public static String[] S4NEWSTITLESGOOD;
	public static String[] S4NEWSIMAGESGOOD;
	public static String[] S4NEWSNAMESGOOD;
	public static String[] S4NEWSURLSGOOD;
	public static String[] S4NEWSTIMESGOOD;

	public static String[] ORIGINALPRICES2;
	
	public static String[] MEMBERPRICES2;

	public static String[] S4MPSGOOD;

}
