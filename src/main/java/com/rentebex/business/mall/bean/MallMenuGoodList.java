/*
 * Bean carrying a list of MallMenuGood categories through one field, with a getter and setter that
 * store and return the list as given.
 */
package com.rentebex.business.mall.bean;

import java.util.List;

/**
 * 商品大类的List
 * 
 * @ClassName: MallMenuGoodList
 */
public class MallMenuGoodList {
	private List<MallMenuGood> mallMenuGoodList;

	public List<MallMenuGood> getMallMenuGoodList() {
		return mallMenuGoodList;
	}

	public void setMallMenuGoodList(List<MallMenuGood> mallMenuGoodList) {
		this.mallMenuGoodList = mallMenuGoodList;
	}
}
