/*
 * Exposes the NetWorkHelper connectivity check in two forms, an instance method returning a boxed
 * Boolean and a static method, which always give the same answer.
 */
package com.rentebex.common;

import android.content.Context;

/**
 * 网络状态
 */
public class NetStatus {

	public Boolean isNetworkConnected(Context context) {
		return NetWorkHelper.isNetworkAvailable(context);
	}

	public static boolean getNetWorkStatus(Context context) {
		return NetWorkHelper.isNetworkAvailable(context);
	}
}
