/*
 * Gson target. The ranking activity wraps the server's array under the key userRankInfoList, which
 * fills this field.
 */
package com.rentebex.business.kaoshi.game;

import java.util.List;

public class UserRankInfoList {

	private List<UserRankInfo> userRankInfoList;

	public List<UserRankInfo> getUserRankInfoList() {
		return userRankInfoList;
	}

	public void setUserRankInfoList(List<UserRankInfo> userRankInfoList) {
		this.userRankInfoList = userRankInfoList;
	}	
}
