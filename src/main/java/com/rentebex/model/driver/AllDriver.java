/*
 * Serializable pair of one DriverInfo and its list of VioInfo entries, so both can be passed
 * together wherever a single object is expected.
 */
package com.rentebex.model.driver;

import java.io.Serializable;
import java.util.List;

public class AllDriver implements Serializable {

	private DriverInfo driverInfo;
	private List<VioInfo> vioList;
	public DriverInfo getDriverInfo() {
		return driverInfo;
	}
	public void setDriverInfo(DriverInfo driverInfo) {
		this.driverInfo = driverInfo;
	}
	public List<VioInfo> getVioList() {
		return vioList;
	}
	public void setVioList(List<VioInfo> vioList) {
		this.vioList = vioList;
	}
	
}
