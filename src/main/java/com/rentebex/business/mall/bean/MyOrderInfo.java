/*
 * Read-only row of the user's order list: status, ids, product name, price, quantity, image and
 * receiver details. Every value, including price and quantity, is a string, so display code can
 * show it directly but must parse it before doing any arithmetic.
 */
package com.rentebex.business.mall.bean;

/**
 * 我的订单中的一项
 */
public class MyOrderInfo {
	/**
	 * Free text; nothing in this class limits which values it can hold.
	 */
	private String status;
	private String orderId;
	private String productId;
	private String productName;
	private String memberPrice;
	private String num;
	private String imageUrl;
	private String receiverName;
	private String receiverAddress;
	private String receiverMp;
	private String colorName;

	public String getStatus() {
		return status;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getProductId() {
		return productId;
	}

	public String getProductName() {
		return productName;
	}

	public String getMemberPrice() {
		return memberPrice;
	}

	public String getNum() {
		return num;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getReceiverName() {
		return receiverName;
	}

	public String getReceiverAddress() {
		return receiverAddress;
	}

	public String getReceiverMp() {
		return receiverMp;
	}

	public String getColorName() {
		return colorName;
	}
}
