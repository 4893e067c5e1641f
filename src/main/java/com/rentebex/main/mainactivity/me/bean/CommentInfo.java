/*
 * Read-only record of one review: its text, time and level, the reviewer's name, ename, mp and
 * image paths. With only getters, any value absent when the object was built stays null.
 */
package com.rentebex.main.mainactivity.me.bean;

/**
 * 评价。imageUrl holds ':'-separated paths.
 */
public class CommentInfo {
	private String content;
	private String ename;
	private String imageUrl;
	private String mp;
	private String time;
	private String name;
	private String level;

	public String getContent() {
		return content;
	}

	public String getEname() {
		return ename;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getMp() {
		return mp;
	}

	public String getTime() {
		return time;
	}

	public String getName() {
		return name;
	}

	public String getLevel() {
		return level;
	}
}
