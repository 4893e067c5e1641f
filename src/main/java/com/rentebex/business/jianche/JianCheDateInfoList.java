/*
 * Gson target for the date reply; the field name must match the jiancheInfoList key that
 * JianCheActivity wraps around it.
 */
package com.rentebex.business.jianche;

import java.util.List;

public class JianCheDateInfoList {
	/** 检车日期列表 */
	private List<JianCheDateInfo> jiancheInfoList;

	public List<JianCheDateInfo> getJiancheInfoList() {
		return jiancheInfoList;
	}

	public void setJiancheInfoList(List<JianCheDateInfo> jiancheInfoList) {
		this.jiancheInfoList = jiancheInfoList;
	}

}
