/*
 * Wrapper whose findInfoList field lets Gson parse a list of FindInfo entries.
 */
package com.rentebex.business.find.bean;

import java.util.List;

public class FindInfoList {

	private List<FindInfo> findInfoList;

	public List<FindInfo> getFindInfoList() {
		return findInfoList;
	}

}
