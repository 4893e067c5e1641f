/*
 * Gson fills this holder from the wrapped response, and its field name must match the JSON key
 * s4NewsInfoList.
 */
package com.rentebex.business.auto;

import java.util.List;

public class S4NewsInfoList {
	private List<S4NewsInfo> s4NewsInfoList;

	public List<S4NewsInfo> getS4NewsInfoList() {
		return s4NewsInfoList;
	}

	public void setS4NewsInfoList(List<S4NewsInfo> s4NewsInfoList) {
		this.s4NewsInfoList = s4NewsInfoList;
	}

	
}
