/*
 * Read-only product title, price and name. It is Serializable so that it can travel inside a
 * serialized parent object.
 */
package com.rentebex.business.mall.bean;

import java.io.Serializable;

/**
 * 商品信息。Serializable because it travels inside PayInfo.
 */
public class ProductInfo implements Serializable {
	private String title;
	private String price;
	private String name;

	public String getTitle() {
		return title;
	}

	public String getPrice() {
		return price;
	}

	public String getName() {
		return name;
	}
}
