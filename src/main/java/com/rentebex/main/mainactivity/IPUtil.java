/*
 * Keeps a list of server IPs in SharedPreferences under "ipSize" and "ip-0" … "ip-(n-1)", and
 * picks one of them at random.
 */
package com.rentebex.main.mainactivity;

import android.content.SharedPreferences;
import android.util.Log;

import com.rentebex.common.Global;
import com.rentebex.model.onlinemsg.IpInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class IPUtil {
	public static List<IpInfo> ipList =  new ArrayList<IpInfo>();
	
	public static String getIp1(SharedPreferences sp){
		// The default of 1 keeps nextInt's bound positive. A stored size of 0, written from an
		// empty list, falls back to Global.SJZINSTALLIP.
		int size = sp.getInt("ipSize", 1);
		if (size <= 0) {
			return Global.SJZINSTALLIP;
		}
		Random random = new Random();
		// With a stored size of 3, radnum is 0, 1 or 2, so the key read is one of "ip-0" to
		// "ip-2".
		int radnum = random.nextInt(size);
		// A missing key also falls back to Global.SJZINSTALLIP.
		String ip = sp.getString("ip-" + String.valueOf(radnum), Global.SJZINSTALLIP);
		return ip;
	}
	public static void putIp1(SharedPreferences sp,List<IpInfo> ipList){
		SharedPreferences.Editor editor = sp.edit();
		// Writing a shorter list leaves higher "ip-" keys in place, but getIp1 never reads them
		// because radnum stays below the new size.
		editor.putInt("ipSize", ipList.size());
		for (int i = 0; i < ipList.size(); i++) {
			editor.putString("ip-" + String.valueOf(i), ipList.get(i).getIp());
		}
		
		// commit writes the edits synchronously on the calling thread.
		editor.commit();
		Log.i("IPUtil ip", "put ip");
	}
}
