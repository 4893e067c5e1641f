/*
 * Write-only order payload. It has setters and no getters, so only a reflection-based serializer
 * can read it back out.
 */
package com.rentebex.business.mall.bean;

/**
 * 订单（提交到 /rest/mall/order 的 JSON）
 */
public class OrderBean {
	private String mp;
	private String orderId;
	private String type;
	/**
	 * The ids and the quantity are ints, so a setter that is never called leaves 0 rather than
	 * null. For example, an order built without setNum carries num 0.
	 */
	private int cityId;
	private int productId;
	private int colorId;
	private int num;

	public void setMp(String mp) {
		this.mp = mp;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setCityId(int cityId) {
		this.cityId = cityId;
	}

	public void setProductId(int productId) {
		this.productId = productId;
	}

	public void setColorId(int colorId) {
		this.colorId = colorId;
	}

	public void setNum(int num) {
		this.num = num;
	}
}
