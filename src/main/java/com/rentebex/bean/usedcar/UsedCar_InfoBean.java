/*
 * Declares the nine columns shared by UsedCarAll_InfoBean, UsedCarGood_InfoBean and
 * UsedCar_InfoBean1 to 4. ORMLite picks up these inherited fields, so each subclass owns a table
 * with the same layout. Getters and setters expose every column.
 */
package com.rentebex.bean.usedcar;

import com.j256.ormlite.field.DatabaseField;

/**
 * 二手车信息各表共用的列, 每张表一个子类
 */
public abstract class UsedCar_InfoBean {

	/**
	 * The id is supplied rather than generated and is unique only inside one subclass's table.
	 */
	@DatabaseField(id = true)
	private int id;

	@DatabaseField
	private String short_name;

	@DatabaseField
	private String title;

	@DatabaseField
	private String image_url;

	@DatabaseField
	private String brand_name;

	@DatabaseField
	private String url;

	/**
	 * price and first_date are strings, so sorting by either column compares text, not numbers or
	 * dates.
	 */
	@DatabaseField
	private String price;

	@DatabaseField
	private String first_date;

	@DatabaseField
	private String mp;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getShort_name() {
		return short_name;
	}

	public void setShort_name(String short_name) {
		this.short_name = short_name;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImage_url() {
		return image_url;
	}

	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}

	public String getBrand_name() {
		return brand_name;
	}

	public void setBrand_name(String brand_name) {
		this.brand_name = brand_name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getFirst_date() {
		return first_date;
	}

	public void setFirst_date(String first_date) {
		this.first_date = first_date;
	}

	public String getMp() {
		return mp;
	}

	public void setMp(String mp) {
		this.mp = mp;
	}
}
