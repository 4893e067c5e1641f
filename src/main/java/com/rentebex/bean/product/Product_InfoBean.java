/*
 * Declares the columns shared by ProductGood_InfoBean and Product_InfoBean2 to 5, each of which
 * gets its own table through ORMLite's superclass field scan. Only getters exist, and both prices
 * are strings.
 */
package com.rentebex.bean.product;

import com.j256.ormlite.field.DatabaseField;

/**
 * 商品信息各表共用的列, 每张表一个子类
 */
public abstract class Product_InfoBean {

	@DatabaseField(id = true)
	private int id;

	@DatabaseField
	private String title;

	@DatabaseField
	private String url;

	@DatabaseField
	private String image_url;

	@DatabaseField
	private String image_type;

	/**
	 * Prices are text, so comparing or subtracting them needs parsing first.
	 */
	@DatabaseField
	private String original_price;

	@DatabaseField
	private String member_price;

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public String getImage_url() {
		return image_url;
	}

	public String getImage_type() {
		return image_type;
	}

	public String getOriginal_price() {
		return original_price;
	}

	public String getMember_price() {
		return member_price;
	}
}
