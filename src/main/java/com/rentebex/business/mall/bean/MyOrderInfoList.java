/*
 * Bean carrying a list of MyOrderInfo orders through one field, with a getter and setter that
 * store and return the list as given.
 */
package com.rentebex.business.mall.bean;

import java.util.List;

/**
 * 订单信息的List
 * 
 * @ClassName: MyOrderInfoList
 */
public class MyOrderInfoList {
	private List<MyOrderInfo> myOrderInfoList;

	public List<MyOrderInfo> getMyOrderInfoList() {
		return myOrderInfoList;
	}

	public void setMyOrderInfoList(List<MyOrderInfo> myOrderInfoList) {
		this.myOrderInfoList = myOrderInfoList;
	}

}
