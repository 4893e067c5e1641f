/*
 * Read-only school number and name, named after their keys.
 */
package com.rentebex.business.yuyue.bean;

/**
 * 驾校（JXBH 驾校编号，JXMC 驾校名称）
 */
public class SchoolInfo {
	private String JXBH;
	private String JXMC;

	public String getJXBH() {
		return JXBH;
	}

	public String getJXMC() {
		return JXMC;
	}
}
