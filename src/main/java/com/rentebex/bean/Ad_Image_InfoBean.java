/*
 * Holds one ad image entry for ORMLite: an id, an image address, a link url and a flag, all stored
 * as strings. Plain getters and setters expose each field.
 */
package com.rentebex.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 广告图片 (id 为广告位编号)
 */
@DatabaseTable(tableName = "ad_image_infobean")
public class Ad_Image_InfoBean {

	/**
	 * The caller supplies this primary key rather than the database generating it, so the table
	 * holds at most one row per id.
	 */
	@DatabaseField(id = true)
	private String id;

	@DatabaseField
	private String image_url;

	@DatabaseField
	private String url;

	@DatabaseField
	private String flag;

	/**
	 * ORMLite needs a no-argument constructor to build objects when it reads rows.
	 */
	public Ad_Image_InfoBean() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getImage_url() {
		return image_url;
	}

	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}
}
