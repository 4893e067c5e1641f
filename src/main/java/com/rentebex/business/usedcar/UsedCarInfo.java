/*
 * Read-only used-car entry. Price, first date and mp are kept as strings, exactly as received,
 * with no parsing or validation.
 */
package com.rentebex.business.usedcar;

/**
 * 二手车
 */
public class UsedCarInfo {

	private String id;
	private String short_name;
	private String title;
	private String brand_name;
	private String image_url;
	private String url;
	private String price;
	private String first_date;
	private String mp;

	public String getId() {
		return id;
	}

	public String getShort_name() {
		return short_name;
	}

	public String getTitle() {
		return title;
	}

	public String getBrand_name() {
		return brand_name;
	}

	public String getImage_url() {
		return image_url;
	}

	public String getUrl() {
		return url;
	}

	public String getPrice() {
		return price;
	}

	public String getFirst_date() {
		return first_date;
	}

	public String getMp() {
		return mp;
	}

}
