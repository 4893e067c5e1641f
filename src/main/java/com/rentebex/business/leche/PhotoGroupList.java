/*
 * Holds a list of PhotoGroupInfo items that is read and replaced through a getter and a setter.
 */
package com.rentebex.business.leche;

import java.util.List;

public class PhotoGroupList {

	private List<PhotoGroupInfo> groupList;

	public List<PhotoGroupInfo> getGroupList() {
		return groupList;
	}

	public void setGroupList(List<PhotoGroupInfo> groupList) {
		this.groupList = groupList;
	}
	

}
