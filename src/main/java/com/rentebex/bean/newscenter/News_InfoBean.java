/*
 * Declares the seven columns shared by News1_InfoBean to News5_InfoBean, NewsCgs_InfoBean and
 * NewsGood_InfoBean. ORMLite reads these inherited fields, so each subclass gets its own table
 * with the same layout. Getters and setters expose every column.
 */
package com.rentebex.bean.newscenter;

import com.j256.ormlite.field.DatabaseField;

/**
 * 资讯各表共用的列, 每张表一个子类
 */
public abstract class News_InfoBean {

	/**
	 * The id is supplied rather than generated and is unique only within one subclass's table, so
	 * the same news id may appear in several tables.
	 */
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

	@DatabaseField
	private String source_name;

	/**
	 * create_time is stored as text; ordering by it is lexical, so it only follows time order if
	 * every value has the same format.
	 */
	@DatabaseField
	private String create_time;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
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

	public String getImage_type() {
		return image_type;
	}

	public void setImage_type(String image_type) {
		this.image_type = image_type;
	}

	public String getSource_name() {
		return source_name;
	}

	public void setSource_name(String source_name) {
		this.source_name = source_name;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
}
