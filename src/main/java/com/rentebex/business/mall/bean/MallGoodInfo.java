/*
 * Read-only product entry whose fields include three price values, sales volume, a link and an
 * image. MallSlideInfo extends it unchanged. All values, prices included, are strings, so any
 * comparison or sum needs parsing first.
 */
package com.rentebex.business.mall.bean;

/**
 * 商品信息（商城首页 goodList 的一项）
 */
public class MallGoodInfo {
	private String feature;
	private String id;
	private String imageUrl;
	/**
	 * Kept as text exactly as received; no number formatting is applied.
	 */
	private String jdPrice;
	private String name;
	private String price;
	private String salesVolume;
	private String taoPrice;
	private String title;
	private String url;

	public String getFeature() {
		return feature;
	}

	public String getId() {
		return id;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getJdPrice() {
		return jdPrice;
	}

	public String getName() {
		return name;
	}

	public String getPrice() {
		return price;
	}

	public String getSalesVolume() {
		return salesVolume;
	}

	public String getTaoPrice() {
		return taoPrice;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}
}
