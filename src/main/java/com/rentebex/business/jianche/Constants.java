/*
 * Static arrays meant to hold parallel per-record fields for inspection lists; each stays null
 * until assigned.
 */
package com.rentebex.business.jianche;

public class Constants {
	
	//车辆检修：号牌号码
	public static String[] CARNUM;
	//车辆检修：检测日期
	public static String[] CHECKDATE;
	//车辆检修：状态
	public static String[] STATUS;
	//车辆检修：枚举名称
	public static String[] NAME;
	//车辆检修：枚举返回物
	public static String[] NICKNAME;
	//车辆检修：检测站点
	public static String[] DEPARTMENTID;
	//车辆检修：检测结果
	public static String[] CARNUMRESULT;
}
