/*
 * Wraps a list of ReserveList entries under the field reserves, which stays null until setReserves
 * is called.
 */
package com.rentebex.business.yuyue.bean;

import java.util.List;

public class ReserveListBean {
	private List<ReserveList> reserves;

	public List<ReserveList> getReserves() {
		return reserves;
	}

	public void setReserves(List<ReserveList> reserves) {
		this.reserves = reserves;
	}
	
}
