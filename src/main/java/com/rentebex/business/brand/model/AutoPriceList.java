/*
 * Wraps one private list of AutoPrice items, exposed only through its getter and setter pair.
 */
package com.rentebex.business.brand.model;

import java.util.List;

public class AutoPriceList {
	

	
	private List<AutoPrice> autoPriceList;

	

	public List<AutoPrice> getAutoPriceList() {
		return autoPriceList;
	}

	public void setAutoPriceList(List<AutoPrice> autoPriceList) {
		this.autoPriceList = autoPriceList;
	}

	
	
	

}
