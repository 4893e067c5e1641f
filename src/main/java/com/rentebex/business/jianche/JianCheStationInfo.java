/*
 * Read-only record of one inspection station's name and id.
 */
package com.rentebex.business.jianche;

/**
 * 检测站
 */
public class JianCheStationInfo {
	private String name;
	private String id;

	public String getName() {
		return name;
	}

	public String getId() {
		return id;
	}
}
