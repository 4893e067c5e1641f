/*
 * Holds the member total as text, so callers parse it before doing arithmetic.
 */
package com.rentebex.main.mainactivity.me.bean;

/**
 * 会员总数
 */
public class MemberCount {
	private String size;

	public String getSize() {
		return size;
	}
}
