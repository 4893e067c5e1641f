/*
 * Holds one list of SchoolInfo. It stays null when the key is absent from the parsed text.
 */
package com.rentebex.business.yuyue.bean;

import java.util.List;

/**
 * Gson target. The field name must match the schoolInfoList key wrapped around the response.
 */
public class SchoolInfoList {
	private List<SchoolInfo> schoolInfoList;

	public List<SchoolInfo> getSchoolInfoList() {
		return schoolInfoList;
	}
}
