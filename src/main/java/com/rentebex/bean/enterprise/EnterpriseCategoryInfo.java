/*
 * Exposes an id and a name through getters only; nothing in this class assigns them.
 */
package com.rentebex.bean.enterprise;

/**
 * 商家分类
 */
public class EnterpriseCategoryInfo {
	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
