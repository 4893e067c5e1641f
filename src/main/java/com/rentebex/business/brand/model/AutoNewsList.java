/*
 * Wraps one list of AutoNews items; the field is package-private besides its getter and setter.
 */
package com.rentebex.business.brand.model;

import java.util.List;

public class AutoNewsList {
	
	
	List<AutoNews> autoNewsList;

	public List<AutoNews> getAutoNewsList() {
		return autoNewsList;
	}

	public void setAutoNewsList(List<AutoNews> autoNewsList) {
		this.autoNewsList = autoNewsList;
	}

	

}
