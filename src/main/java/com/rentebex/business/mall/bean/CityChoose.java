/*
 * Read-only city entry with id, name and letter. With no setters or constructor, the private
 * fields can only be set through reflection; otherwise they stay null.
 */
package com.rentebex.business.mall.bean;

/**
 * 城市选择列表中的一项: 城市 id、名称、首字母 (A-Z)
 */
public class CityChoose {
	private String id;
	private String name;
	private String letter;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getLetter() {
		return letter;
	}
}
