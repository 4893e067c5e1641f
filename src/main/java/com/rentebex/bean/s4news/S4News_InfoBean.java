/*
 * Declares the columns shared by S4News_InfoBean1 to 5 and S4NewsGood_InfoBean. ORMLite includes
 * these inherited fields, giving every subclass table the same seven columns. S4News_InfoBean2
 * adds two price columns on top.
 */
package com.rentebex.bean.s4news;

import com.j256.ormlite.field.DatabaseField;

/**
 * 4S 店资讯各表共用的列, 每张表一个子类
 */
public abstract class S4News_InfoBean {

	/**
	 * The int id is supplied by the caller and is unique per subclass table, so one id may appear
	 * in several of these tables.
	 */
	@DatabaseField(id = true)
	private int id;

	/**
	 * eid is a separate text column with no uniqueness declared, so many rows can share one eid.
	 */
	@DatabaseField
	private String eid;

	@DatabaseField
	private String title;

	@DatabaseField
	private String short_name;

	@DatabaseField
	private String url;

	@DatabaseField
	private String image_url;

	/**
	 * create_time is text, so ordering on it is string ordering.
	 */
	@DatabaseField
	private String create_time;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getEid() {
		return eid;
	}

	public void setEid(String eid) {
		this.eid = eid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getShort_name() {
		return short_name;
	}

	public void setShort_name(String short_name) {
		this.short_name = short_name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getImage_url() {
		return image_url;
	}

	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
}
