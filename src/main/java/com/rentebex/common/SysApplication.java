/*
 * Process-wide singleton that keeps a list of opened activities. Each add first drops entries that
 * are already finishing, so the list does not keep growing with closed screens.
 */
package com.rentebex.common;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import android.app.Activity;

/**
 * 记录商城购买流程中打开的界面
 */
public class SysApplication {

	private static SysApplication instance;
	private List<Activity> activityList = new LinkedList<Activity>();

	/**
	 * The singleton is created lazily; synchronized ensures only one instance exists even if
	 * threads race on the first call.
	 */
	public static synchronized SysApplication getInstance() {
		if (instance == null) {
			instance = new SysApplication();
		}
		return instance;
	}

	/**
	 * Entries are removed through the iterator, because removing them from the list while looping
	 * over it would throw ConcurrentModificationException.
	 */
	public void addActivity(Activity activity) {
		Iterator<Activity> it = activityList.iterator();
		while (it.hasNext()) {
			if (it.next().isFinishing()) {
				it.remove();
			}
		}
		activityList.add(activity);
	}
}
