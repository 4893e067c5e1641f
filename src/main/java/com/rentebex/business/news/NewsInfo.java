/*
 * Read-only news entry: id, image type and URL, link, title, source, creation time and category.
 * The snake_case field names are kept as they stand, and every value, the time included, is a
 * string.
 */
package com.rentebex.business.news;

/**
 * 资讯
 */
public class NewsInfo {

	private String id;
	private String image_type;
	private String image_url;
	private String url;
	private String title;
	private String source_name;
	private String create_time;
	private String category_id;

	public String getId() {
		return id;
	}

	public String getImage_type() {
		return image_type;
	}

	public String getImage_url() {
		return image_url;
	}

	public String getUrl() {
		return url;
	}

	public String getTitle() {
		return title;
	}

	public String getSource_name() {
		return source_name;
	}

	public String getCreate_time() {
		return create_time;
	}

	public String getCategory_id() {
		return category_id;
	}

}
