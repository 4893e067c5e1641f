/*
 * Parallel static string arrays that carry used-car listings between screens, grouped into sets of
 * eight: name, title, brand, image path, detail URL, price, first date and mp. Within one group,
 * index i of every array describes the same car. UsedCarAllListActivity.getData replaces the whole
 * ALL group at once, and its adapter and click handler then read those arrays by row position.
 * Every field is null until something assigns it.
 */
package com.rentebex.business.usedcar;

public final class Constants {
	/**
	 * Null until getData first runs; its length is the adapter's row count, so all eight ALL
	 * arrays must be reassigned together with the same length.
	 */
	public static String[] ALLUSEDCARNAMES;//二手车
	public static String[] ALLUSEDCARTITLES;
	public static String[] ALLUSEDCABRAND;
	public static String[] ALLUSEDCARIMAGES;
	public static String[] ALLUSEDCARURLS;
	public static String[] ALLUSEDCARPRICES;
	public static String[] ALLUSEDCARFIRSTDATES;
	/**
	 * Sent with the URL and name as the "mp" extra when a row is tapped.
	 */
	public static String[] ALLMPS;
	
	/**
	 * Same eight-field layout as the ALL group; each group keeps its own lengths and indexes.
	 */
	public static String[] GOODUSEDCARNAMES;//精品车
	public static String[] GOODUSEDCARTITLES;
	public static String[] GOODUSEDCABRAND;
	public static String[] GOODUSEDCARIMAGES;
	public static String[] GOODUSEDCARURLS;
	public static String[] GOODUSEDCARPRICES;
	public static String[] GOODUSEDCARFIRSTDATES;
	public static String[] GOODMPS;
	
	/**
	 * The numbered groups below repeat this layout, one set of eight arrays per suffix.
	 */
	public static String[] USEDCARNAMES;//查看全部二手车
	public static String[] USEDCARTITLES;
	public static String[] USEDCABRAND;
	public static String[] USEDCARIMAGES;
	public static String[] USEDCARURLS;
	public static String[] USEDCARPRICES;
	public static String[] USEDCARFIRSTDATES;
	public static String[] MPS;
	
	public static String[] USEDCARNAMES1;//二手车
	public static String[] USEDCARTITLES1;
	public static String[] USEDCABRAND1;
	public static String[] USEDCARIMAGES1;
	public static String[] USEDCARURLS1;
	public static String[] USEDCARPRICES1;
	public static String[] USEDCARFIRSTDATES1;
	public static String[] MPS1;
	
	public static String[] USEDCARNAMES2;//二手车
	public static String[] USEDCARTITLES2;
	public static String[] USEDCABRAND2;
	public static String[] USEDCARIMAGES2;
	public static String[] USEDCARURLS2;
	public static String[] USEDCARPRICES2;
	public static String[] USEDCARFIRSTDATES2;
	public static String[] MPS2;
	
	public static String[] USEDCARNAMES3;//二手车
	public static String[] USEDCARTITLES3;
	public static String[] USEDCABRAND3;
	public static String[] USEDCARIMAGES3;
	public static String[] USEDCARURLS3;
	public static String[] USEDCARPRICES3;
	public static String[] USEDCARFIRSTDATES3;
	public static String[] MPS3;
	
	public static String[] USEDCARNAMES4;//二手车
	public static String[] USEDCARTITLES4;
	public static String[] USEDCABRAND4;
	public static String[] USEDCARIMAGES4;
	public static String[] USEDCARURLS4;
	public static String[] USEDCARPRICES4;
	public static String[] USEDCARFIRSTDATES4;
	public static String[] MPS4;
	

}
