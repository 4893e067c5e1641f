/*
 * Read-only review of a product, holding the product's image, title and member price alongside the
 * review's level, creation time, text and image paths. Price and level are strings too, so callers
 * convert them themselves.
 */
package com.rentebex.main.mainactivity.me.bean;

/**
 * 商品评价。cimageUrl holds ':'-separated paths.
 */
public class CommentInfo2 {
	private String pimageUrl;
	private String title;
	private String memberPrice;
	private String level;
	private String createTime;
	private String content;
	private String cimageUrl;

	public String getPimageUrl() {
		return pimageUrl;
	}

	public String getTitle() {
		return title;
	}

	public String getMemberPrice() {
		return memberPrice;
	}

	public String getLevel() {
		return level;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getContent() {
		return content;
	}

	public String getCimageUrl() {
		return cimageUrl;
	}
}
