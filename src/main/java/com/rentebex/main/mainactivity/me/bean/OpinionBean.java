/*
 * Carries only the desc text of the feedback reply and has no setter.
 */
package com.rentebex.main.mainactivity.me.bean;

/**
 * 意见反馈的返回结果
 */
public class OpinionBean {
	private String desc;

	public String getDesc() {
		return desc;
	}
}
