/*
 * Carries one 4S news item through getters only. Unlike the table classes, its id is a string, and
 * it combines the shared columns with the two prices that only S4News_InfoBean2 stores.
 */
package com.rentebex.business.auto;

/**
 * 4S店资讯
 */
public class S4NewsInfo {

	private String id;
	private String eid;
	private String title;
	private String short_name;
	private String image_url;
	private String url;
	private String create_time;
	private String member_price;
	private String original_price;

	public String getId() {
		return id;
	}

	public String getEid() {
		return eid;
	}

	public String getTitle() {
		return title;
	}

	public String getShort_name() {
		return short_name;
	}

	public String getImage_url() {
		return image_url;
	}

	public String getUrl() {
		return url;
	}

	public String getCreate_time() {
		return create_time;
	}

	public String getMember_price() {
		return member_price;
	}

	public String getOriginal_price() {
		return original_price;
	}

}
