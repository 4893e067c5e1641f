/*
 * Gson-filled record of one photo group or photo: its id and image path.
 */
package com.rentebex.business.leche;

/**
 * 图片组
 */
public class PhotoGroupInfo {

	private String id;
	private String image_url;

	public String getId() {
		return id;
	}

	public String getImage_url() {
		return image_url;
	}

}
