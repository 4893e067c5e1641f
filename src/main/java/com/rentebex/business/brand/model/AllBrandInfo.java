/*
 * Plain holder pairing a top brand list with a nested HotBrandInfo, read and replaced only through
 * getters and setters.
 */
package com.rentebex.business.brand.model;

import java.util.List;

public class AllBrandInfo {
	
	private List<AutoBrand> topList;
	
	private HotBrandInfo hotBrand;
	

	public List<AutoBrand> getTopList() {
		return topList;
	}

	public void setTopList(List<AutoBrand> topList) {
		this.topList = topList;
	}

	public HotBrandInfo getHotBrand() {
		return hotBrand;
	}

	public void setHotBrand(HotBrandInfo hotBrand) {
		this.hotBrand = hotBrand;
	}

	
	
	

}
