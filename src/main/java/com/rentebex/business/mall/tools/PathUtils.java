/*
 * Gathers request paths as static strings read at class load. mainurlString and integral_main_url
 * are built from Global with an empty city id, the check-car entries are complete addresses, and
 * integral_post_url is only a path that a caller must join to a host.
 */
package com.rentebex.business.mall.tools;

/**
 * 该类用来存放请求路径
 * 
 * @ClassName: PathUtils
 */
public class PathUtils {
	/**
	 * This is computed once when PathUtils is first used, so later changes inside Global are not
	 * picked up.
	 */
	public static String mainurlString = com.rentebex.common.Global.getImageIp("");

	// 查看记录
	public static String jianche_record_url = "http://app.appserver.example/rest/checkcar/recordlist/2/13800000000";

	// 查看同站点检车预约
	public static String jianche_same_url = "http://app.appserver.example/rest/checkcar/list/2/";

	// 检车站点和名称
	public static String jianche_line_url = "http://app.appserver.example/rest/checkcar/stations/2";

	// Mall 积分商城
	public static String integral_main_url = com.rentebex.common.Global.getIp("") + "/rest/mall/changelist";
	/**
	 * No host is included here, unlike integral_main_url, so the caller must supply one.
	 */
	public static String integral_post_url = "/rest/mall/change";

}
