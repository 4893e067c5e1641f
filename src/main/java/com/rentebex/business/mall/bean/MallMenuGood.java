/*
 * Read-only product entry of a category list. All fields are strings and there are no setters, so
 * values only arrive through reflection.
 */
package com.rentebex.business.mall.bean;

/**
 * 商品大类列表中的商品
 */
public class MallMenuGood {
	private String id;
	private String title;
	private String feature;
	private String price;
	private String salesVolume;
	/**
	 * Text like the other price fields; nothing here parses or checks it.
	 */
	private String aprice;
	private String url;
	private String imageUrl;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getFeature() {
		return feature;
	}

	public String getPrice() {
		return price;
	}

	public String getSalesVolume() {
		return salesVolume;
	}

	public String getAprice() {
		return aprice;
	}

	public String getUrl() {
		return url;
	}

	public String getImageUrl() {
		return imageUrl;
	}
}
