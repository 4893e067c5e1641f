/*
 * Read-only record of one inspection date and its id.
 */
package com.rentebex.business.jianche;

/**
 * 检车日期
 */
public class JianCheDateInfo {
	private String date;
	private String id;

	public String getDate() {
		return date;
	}

	public String getId() {
		return id;
	}
}
