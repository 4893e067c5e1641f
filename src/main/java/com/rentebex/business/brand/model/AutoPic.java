/*
 * Read-only record for one picture: its URL and the category it belongs to.
 */
package com.rentebex.business.brand.model;

public class AutoPic {

	private String picUrl;
	private String picCategory;

	public String getPicUrl() {
		return picUrl;
	}

	public String getPicCategory() {
		return picCategory;
	}

}
