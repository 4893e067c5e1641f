/*
 * Reads the member fields that other screens store in the "MY_PRE" preferences, using the key
 * names defined in Global. It also masks phone and ID numbers for display, builds order numbers,
 * and turns date strings into day counts or relative-time labels.
 */
package com.rentebex.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 字符串工具：读取 SharedPreferences("MY_PRE") 中的用户信息、脱敏、日期换算
 */
public class StringUtil {

	public static final String DATETIME = "yyyy-MM-dd HH:mm:ss";

	private static String get(Context context, String key) {
		SharedPreferences sp = context.getSharedPreferences("MY_PRE", Context.MODE_PRIVATE);
		// A missing key yields an empty string, never null, which is what isLogin relies on.
		return sp.getString(key, "");
	}

	public static String getCityId(Context context) {
		return get(context, "cityId");
	}

	/** 设备标识（SearchCity 存入的 imei） */
	public static String getUid(Context context) {
		return get(context, "imei");
	}

	public static String getSjhm(Context context) {
		return get(context, Global.SJHM);
	}

	/** 注册时填写的手机号码（RegStepOneActivity 存入） */
	public static String getMp(Context context) {
		return get(context, Global.MP);
	}

	public static String getXm(Context context) {
		return get(context, Global.XM);
	}

	public static String getSfz(Context context) {
		return get(context, Global.SFZ);
	}

	public static String getJxbh(Context context) {
		return get(context, Global.JXBH);
	}

	public static String getZkcx(Context context) {
		return get(context, Global.ZKCX);
	}

	public static String getNickName(Context context) {
		return get(context, Global.NICKNAME);
	}

	/** [0] 姓名, [1] 手机号码 */
	public static String[] getMemberNameAndPhone(Context context) {
		return new String[] { getXm(context), getSjhm(context) };
	}

	public static boolean isLogin(Context context) {
		// A member counts as logged in exactly when a non-empty phone number is stored.
		return !"".equals(getSjhm(context));
	}

	/** 手机号码中间四位隐藏 */
	public static String getMiSjhm(String sjhm) {
		if (sjhm == null || sjhm.length() < 7) {
			return sjhm;
		}
		// Takes the first three characters and everything from index 7 on, so "13812345678"
		// becomes "138****5678". A string of exactly seven characters becomes its first three plus
		// "****".
		return sjhm.substring(0, 3) + "****" + sjhm.substring(7);
	}

	/** 身份证号码只显示前三位和后四位 */
	public static String getMiSfz(String sfz) {
		if (sfz == null || sfz.length() < 8) {
			return sfz;
		}
		StringBuilder mask = new StringBuilder(sfz.substring(0, 3));
		// Stars fill every position between the first three and the last four. An 18-character
		// number gets 11 stars; the minimum length of 8 gets one.
		for (int i = 3; i < sfz.length() - 4; i++) {
			mask.append('*');
		}
		return mask.append(sfz.substring(sfz.length() - 4)).toString();
	}

	/** 订单号：时间加四位随机数 */
	public static String getOrderNo() {
		// The result is 14 timestamp digits plus a zero-padded random part, for 18 characters in
		// all; a random value of 42 adds "0042".
		return DateToString(new Date(), "yyyyMMddHHmmss")
				+ String.format("%04d", new Random().nextInt(10000));
	}

	public static String DateToString(Date date, String format) {
		return new SimpleDateFormat(format).format(date);
	}

	/** 两个 yyyy-MM-dd 日期相隔的天数 */
	public static String getBetweenDays(String now, String date) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		try {
			// The difference in milliseconds is divided by the number of milliseconds in a day and
			// truncated. The sign is dropped, so a 9-day gap in either direction gives "9天".
			long days = (format.parse(now).getTime() - format.parse(date).getTime()) / (24L * 3600 * 1000);
			return Math.abs(days) + "天";
		} catch (ParseException e) {
			return "暂无数据";
		}
	}

	/** 发布时间距今多久 */
	public static String getDatePoor(String time) {
		try {
			long minutes = (new Date().getTime() - new SimpleDateFormat(DATETIME).parse(time).getTime()) / 60000;
			// Whole minutes elapsed choose the unit. For example, 1500 minutes gives "1天前", 150
			// gives "2小时前" and 5 gives "5分钟前". Zero minutes, or a time in the future, gives "刚刚".
			if (minutes >= 24 * 60) {
				return minutes / (24 * 60) + "天前";
			} else if (minutes >= 60) {
				return minutes / 60 + "小时前";
			} else if (minutes > 0) {
				return minutes + "分钟前";
			}
			return "刚刚";
		} catch (Exception e) {
			// Any failure, including unparseable text, falls back to the date part of the raw
			// string.
			return getStrDate(time);
		}
	}

	/** 发布时间的日期部分 */
	public static String getStrDate(String time) {
		// A null string, or one too short to hold yyyy-MM-dd, is returned as it is.
		if (time == null || time.length() < 10) {
			return time;
		}
		return time.substring(0, 10);
	}
}
