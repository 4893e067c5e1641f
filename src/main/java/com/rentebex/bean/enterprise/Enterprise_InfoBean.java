/*
 * Declares the columns shared by Enterprise_InfoBean1 to 4 and EnterpriseGood_InfoBean. ORMLite
 * collects annotated fields from superclasses, so each subclass table gets all six columns.
 */
package com.rentebex.bean.enterprise;

import com.j256.ormlite.field.DatabaseField;

/**
 * 企业信息各表共用的列, 每张表一个子类
 */
public abstract class Enterprise_InfoBean {

	/**
	 * The id is supplied rather than generated, and it is unique only within each subclass's own
	 * table.
	 */
	@DatabaseField(id = true)
	private int id;

	@DatabaseField
	private String short_name;

	@DatabaseField
	private String title;

	@DatabaseField
	private String url;

	@DatabaseField
	private String image_type;

	@DatabaseField
	private String image_url;

	public int getId() {
		return id;
	}

	public String getShort_name() {
		return short_name;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public String getImage_type() {
		return image_type;
	}

	public String getImage_url() {
		return image_url;
	}
}
