/*
 * Serializable pair of one WzSum summary and its list of WzData records, exposed through plain
 * getters and setters.
 */
package com.rentebex.model.wzmsg;

import java.io.Serializable;
import java.util.List;

public class WzAllInfo implements Serializable {

	private WzSum wzSum;
	private List<WzData> wzDataList;
	public WzSum getWzSum() {
		return wzSum;
	}
	public void setWzSum(WzSum wzSum) {
		this.wzSum = wzSum;
	}
	public List<WzData> getWzDataList() {
		return wzDataList;
	}
	public void setWzDataList(List<WzData> wzDataList) {
		this.wzDataList = wzDataList;
	}
	
}
