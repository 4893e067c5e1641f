/*
 * Bean carrying a list of MallGoodInfo items through one field, with a getter and setter that
 * store and return the list as given.
 */
package com.rentebex.business.mall.bean;

import java.util.List;

/**
 * 商品信息的List
 * 
 * @ClassName: MallGoodInfoList
 */
public class MallGoodInfoList {
	private List<MallGoodInfo> mallGoodInfoList;

	public List<MallGoodInfo> getMallGoodInfoList() {
		return mallGoodInfoList;
	}

	public void setMallGoodInfoList(List<MallGoodInfo> mallGoodInfoList) {
		this.mallGoodInfoList = mallGoodInfoList;
	}

}
