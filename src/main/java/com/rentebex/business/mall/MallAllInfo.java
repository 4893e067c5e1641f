/*
 * Groups the two lists of a mall response, the goods and the slides, behind getters and setters.
 * The lists are kept exactly as set, with no copying and no null checks.
 */
package com.rentebex.business.mall;

import com.rentebex.business.mall.bean.MallGoodInfo;
import com.rentebex.business.mall.bean.MallSlideInfo;

import java.util.List;

public class MallAllInfo {

	//对应goodList
	private List<MallGoodInfo> goodList;
	//对应slideList
	private List<MallSlideInfo> slideList;
	public List<MallSlideInfo> getSlideList() {
		return slideList;
	}
	public void setSlideList(List<MallSlideInfo> slideList) {
		this.slideList = slideList;
	}
	public List<MallGoodInfo> getGoodList() {
		return goodList;
	}
	public void setGoodList(List<MallGoodInfo> goodList) {
		this.goodList = goodList;
	}
	
}
