/*
 * Holds the enterprise area list as one object; the list stays null until it is set.
 */
package com.rentebex.bean.enterprise;

import java.util.List;

public class AreaInfoList {
	private List<EnterpriseAreaInfo> areaList;

	public List<EnterpriseAreaInfo> getAreaList() {
		return areaList;
	}

	public void setAreaList(List<EnterpriseAreaInfo> areaList) {
		this.areaList = areaList;
	}
	
	
}
