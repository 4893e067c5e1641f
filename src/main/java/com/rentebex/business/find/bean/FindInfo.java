/*
 * Gson-filled entry for the find section: an image URL, the link to open and its title.
 */
package com.rentebex.business.find.bean;

/**
 * 发现
 */
public class FindInfo {

	private String imageUrl;
	private String findUrl;
	private String title;

	public String getImageUrl() {
		return imageUrl;
	}

	public String getFindUrl() {
		return findUrl;
	}

	public String getTitle() {
		return title;
	}

}
