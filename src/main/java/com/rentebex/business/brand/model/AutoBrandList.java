/*
 * Wraps a single list of AutoBrand entries, named carList, behind a getter and setter.
 */
package com.rentebex.business.brand.model;

import java.util.List;

public class AutoBrandList {
	
	
	private List<AutoBrand> carList;

	public List<AutoBrand> getCarList() {
		return carList;
	}

	public void setCarList(List<AutoBrand> carList) {
		this.carList = carList;
	}
	

	
	

}
