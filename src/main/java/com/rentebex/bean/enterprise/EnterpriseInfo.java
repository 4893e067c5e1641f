/*
 * Holds five string fields of a shop through getters only. Unlike Enterprise_InfoBean it is not an
 * ORMLite table and has no id, and no code here sets its fields.
 */
package com.rentebex.bean.enterprise;

/**
 * 商家
 */
public class EnterpriseInfo {
	private String short_name;
	private String title;
	private String image_url;
	private String cheap_url;
	private String mp;

	public String getShort_name() {
		return short_name;
	}

	public String getTitle() {
		return title;
	}

	public String getImage_url() {
		return image_url;
	}

	public String getCheap_url() {
		return cheap_url;
	}

	public String getMp() {
		return mp;
	}
}
