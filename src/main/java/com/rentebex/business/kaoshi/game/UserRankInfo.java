/*
 * Read-only leaderboard entry holding a player's name, score and time string.
 */
package com.rentebex.business.kaoshi.game;

/**
 * 排行榜中的一项
 */
public class UserRankInfo {
	private Integer score;
	private String time;
	private String name;

	public Integer getScore() {
		return score;
	}

	public String getTime() {
		return time;
	}

	public String getName() {
		return name;
	}
}
