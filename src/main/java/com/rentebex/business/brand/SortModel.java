/*
 * Plain holder for one brand-list entry, pairing a brand name with the letter group it is sorted
 * and shown under.
 */
package com.rentebex.business.brand;

/**
 * 品牌列表中的一项：品牌名和它的分类首字母（如 "B"）。
 */
public class SortModel {
	private String name;
	private String sortLetters;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}
