/*
 * Holds app-wide constants: the server base URL, SharedPreferences key names, page sizes and the
 * default image display options, plus small helpers built on them. The server URL comes from the
 * system property named by SERVER, or DEFAULT_SERVER when that property is unset. Every URL helper
 * returns the same base whatever city id it is given.
 */
package com.rentebex.common;

import java.lang.reflect.Field;

import android.graphics.Bitmap;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

import com.ant.liao.GifView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.rentebex.R;

/**
 * 全局常量：服务器地址、SharedPreferences 中的键名、分页行数
 */
public class Global {

	/** 服务器地址的设置名；缺省为本机 */
	public static final String SERVER = "rentebex.server";
	public static final String DEFAULT_SERVER = "http://127.0.0.1:8080";

	// 广告没有数据时点击打开的页面
	public static final String ADURL = getServer() + "/";
	public static final String NETWORKMSG = "网络连接失败，请检查您的网络设置！";
	public static final String IOEXCEPTIONFLAG = "ioExceptionFlag";
	public static final String MEMEBERFLAG = "memberFlag";
	public static final String SMSCODE = "smsCode";
	/**
	 * ADURL, SJZINSTALLIP and TSIMAGEIP are computed once, when the class loads. Setting the
	 * property later changes what getIp and the other helpers return, but not these constants.
	 */
	public static final String SJZINSTALLIP = getServer();
	public static final String TSIMAGEIP = getServer();

	// SharedPreferences("MY_PRE") 中的会员信息
	public static final String SJHM = "sjhm";
	public static final String XM = "xm";
	public static final String SFZ = "sfz";
	public static final String JXBH = "jxbh";
	public static final String ZKCX = "zkcx";
	public static final String MP = "mp";
	public static final String CARNUM = "carnum";
	public static final String NICKNAME = "nickname";

	// 列表每次从数据库读出、从服务器取回的行数
	public static final int BASELIMITE = 10;
	public static final int ROWS = 10;

	/**
	 * The stub drawable is shown while loading, for an empty URI and on failure. Images are cached
	 * in memory and on disk, and decoded as RGB_565, which uses two bytes per pixel instead of
	 * four.
	 */
	public static DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.stubimg).showImageForEmptyUri(R.drawable.stubimg)
			.showImageOnFail(R.drawable.stubimg).cacheInMemory(true).cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565).build();

	private static String getServer() {
		return System.getProperty(SERVER, DEFAULT_SERVER);
	}

	/**
	 * The cityId argument is ignored; getImageIp and getUploadIp behave the same way.
	 */
	public static String getIp(String cityId) {
		return getServer();
	}

	public static String getImageIp(String cityId) {
		return getServer();
	}

	public static String getUploadIp(String cityId) {
		return getServer();
	}

	/** 题号对应的动画 kesi_题号 */
	public static GifView getGifViewById(String topicId, GifView gifView) {
		try {
			// Looks up the drawable field named kesi_ plus the topic id by reflection, so topicId
			// "12" reads R.drawable.kesi_12. If no such field exists, the exception is printed and
			// the view is returned unchanged.
			Field field = R.drawable.class.getField("kesi_" + topicId);
			gifView.setGifImage(field.getInt(null));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return gifView;
	}

	/** 上拉后数组已换成更长的: 通知列表的适配器 (下拉列表的 ListView 外面包着头尾) */
	public static void notifyDataSetChanged(ListView list) {
		// A list with header or footer views reports a WrapperListAdapter. Unwrapping it reaches
		// the BaseAdapter that owns the data; without this step the notify call would be skipped.
		// An adapter that is not a BaseAdapter is left alone.
		ListAdapter adapter = list.getAdapter();
		if (adapter instanceof WrapperListAdapter) {
			adapter = ((WrapperListAdapter) adapter).getWrappedAdapter();
		}
		if (adapter instanceof BaseAdapter) {
			((BaseAdapter) adapter).notifyDataSetChanged();
		}
	}
}
