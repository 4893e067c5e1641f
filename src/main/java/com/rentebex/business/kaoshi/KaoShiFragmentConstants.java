/*
 * Holds static id, title and image arrays, null until KaoShiFragment3 fills them.
 */
package com.rentebex.business.kaoshi;

public class KaoShiFragmentConstants {
	public static class Config {
		public static final boolean DEVELOPER_MODE = false;
	}

	public static String[] ID;

	public static String[] TITLE;

	public static String[] IMAGE_URL;
	
	
	

	
}
