/*
 * Bean carrying the list of MallSlideInfo carousel entries through one field, with a getter and
 * setter that store and return the list as given.
 */
package com.rentebex.business.mall.bean;

import java.util.List;

/**
 * 轮播信息的List
 * 
 * @ClassName: MallSlideInfoList
 */
public class MallSlideInfoList {
	private List<MallSlideInfo> mallSlideInfoList;

	public List<MallSlideInfo> getMallSlideInfoList() {
		return mallSlideInfoList;
	}

	public void setMallSlideInfoList(List<MallSlideInfo> mallSlideInfoList) {
		this.mallSlideInfoList = mallSlideInfoList;
	}

}
