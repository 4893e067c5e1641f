/*
 * Holds request constants; getNewsFrameUrl returns an empty string whatever categoryId is given.
 */
package com.rentebex.business;

public class HttpManager {

	public static String TAG = "HttpHelper";
	public static String pages="60";

	public static String getNewsFrameUrl(String categoryId) {
		return "";
		
	}

}
