/*
 * Holds one slide image entry for ORMLite with an id, a title, a link url and an image address,
 * all strings. Plain getters and setters expose each field.
 */
package com.rentebex.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 首页滚动图片
 */
@DatabaseTable(tableName = "image_slide_infobean")
public class Image_Slide_InfoBean {

	/**
	 * The caller supplies this id, so saving an entry with an existing id targets that same row
	 * rather than adding one.
	 */
	@DatabaseField(id = true)
	private String id;

	@DatabaseField
	private String title;

	@DatabaseField
	private String url;

	@DatabaseField
	private String image_url;

	public Image_Slide_InfoBean() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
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
}
