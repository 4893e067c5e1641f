/*
 * Static arrays hold the latest leaderboard's names, times and scores for the ranking list.
 */
package com.rentebex.business.kaoshi.game;

public final class Constants {
	
	public static class Config {
	    public static final boolean DEVELOPER_MODE = false;
	}
	
	public static String[] NAMES;
	public static String[] TIMES;
	public static Integer[] SCORES;
	
}
