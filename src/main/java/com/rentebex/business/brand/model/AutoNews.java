/*
 * Read-only record for one news item: its image URL, title and link URL.
 */
package com.rentebex.business.brand.model;

public class AutoNews {

	private String imageUrl;
	private String title;
	private String url;

	public String getImageUrl() {
		return imageUrl;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

}
