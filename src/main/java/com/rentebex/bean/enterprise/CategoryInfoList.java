/*
 * Holds a list of EnterpriseCategoryInfo under categoryList; it stays null until setCategoryList
 * is called.
 */
package com.rentebex.bean.enterprise;

import java.util.List;

public class CategoryInfoList {
	private List<EnterpriseCategoryInfo> categoryList;

	public List<EnterpriseCategoryInfo> getCategoryList() {
		return categoryList;
	}

	public void setCategoryList(List<EnterpriseCategoryInfo> categoryList) {
		this.categoryList = categoryList;
	}

	
	
	
}
