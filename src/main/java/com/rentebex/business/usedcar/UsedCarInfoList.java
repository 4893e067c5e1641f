/*
 * Target type for Gson when parsing the wrapped JSON; its one field holds the downloaded used-car
 * entries.
 */
package com.rentebex.business.usedcar;

import java.util.List;

public class UsedCarInfoList {
	
	private List<UsedCarInfo>  usedCarInfoList;

	public List<UsedCarInfo> getUsedCarInfoList() {
		return usedCarInfoList;
	}

	public void setUsedCarInfoList(List<UsedCarInfo> usedCarInfoList) {
		this.usedCarInfoList = usedCarInfoList;
	}

}
