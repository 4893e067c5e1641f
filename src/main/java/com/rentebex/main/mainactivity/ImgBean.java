/*
 * Mutable holder that pairs a downloaded Bitmap with its numeric id, image address, link, title
 * and flag. Every field is a plain getter/setter pair with no checks, so any field stays null or
 * zero until set.
 */
package com.rentebex.main.mainactivity;

import android.graphics.Bitmap;

/**
 * 下载后的图片及其信息
 */
public class ImgBean {

	private int id;
	private Bitmap bitmap;
	private String imageUrl;
	private String url;
	private String title;
	private String flag;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

}
