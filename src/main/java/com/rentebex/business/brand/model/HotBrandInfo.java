/*
 * Groups two AutoBrand lists, brandHotList and autoHotList, into one object that AllBrandInfo
 * carries as its hotBrand field; each list has its own getter and setter.
 */
package com.rentebex.business.brand.model;

import java.util.List;

public class HotBrandInfo {
	
	private List<AutoBrand> brandHotList;
	
	private List<AutoBrand> autoHotList;

	public List<AutoBrand> getBrandHotList() {
		return brandHotList;
	}

	public void setBrandHotList(List<AutoBrand> brandHotList) {
		this.brandHotList = brandHotList;
	}

	public List<AutoBrand> getAutoHotList() {
		return autoHotList;
	}

	public void setAutoHotList(List<AutoBrand> autoHotList) {
		this.autoHotList = autoHotList;
	}
	
	

}
