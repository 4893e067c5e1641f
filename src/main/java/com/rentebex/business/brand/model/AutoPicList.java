/*
 * Wraps one private list of AutoPic items, read and replaced through a getter and setter.
 */
package com.rentebex.business.brand.model;

import java.util.List;

public class AutoPicList {
	
	
	private List<AutoPic> autoPicList;

	public List<AutoPic> getAutoPicList() {
		return autoPicList;
	}

	public void setAutoPicList(List<AutoPic> autoPicList) {
		this.autoPicList = autoPicList;
	}
	

	
	

}
