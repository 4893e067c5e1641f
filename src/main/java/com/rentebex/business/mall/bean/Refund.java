/*
 * Pairs an order id with the refund text. Both stay null until their setters are called.
 */
package com.rentebex.business.mall.bean;

/**
 * 退款申请（提交到 /rest/mall/refund 的 JSON）
 */
public class Refund {
	private String orderId;
	private String content;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
