/*
 * Read-only name and id of a question category, both null until filled by reflection.
 */
package com.rentebex.business.police;

/**
 * 问题分类
 */
public class QuestionInfo {
	private String name;
	private String id;

	public String getName() {
		return name;
	}

	public String getId() {
		return id;
	}
}
