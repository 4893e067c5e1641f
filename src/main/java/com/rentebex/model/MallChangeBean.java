/*
 * Request object for a points exchange, filled only through setters, with no getters. City,
 * product and quantity are ints, while id and mp stay text.
 */
package com.rentebex.model;

/**
 * 积分兑换请求
 */
public class MallChangeBean {

	private String id;
	private int cityId;
	private int productId;
	private String mp;
	private int num;

	public void setId(String id) {
		this.id = id;
	}

	public void setCityId(int cityId) {
		this.cityId = cityId;
	}

	public void setProductId(int productId) {
		this.productId = productId;
	}

	public void setMp(String mp) {
		this.mp = mp;
	}

	public void setNum(int num) {
		this.num = num;
	}

}
