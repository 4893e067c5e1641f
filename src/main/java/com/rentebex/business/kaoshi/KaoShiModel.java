/*
 * Read-only record with an id, a title and an image URL, all strings.
 */
package com.rentebex.business.kaoshi;

public class KaoShiModel {
	private String id;
	private String title;
	private String image_url;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getImage_url() {
		return image_url;
	}
}
