/*
 * Static holder with a constant developer-mode flag set to false and nine public String arrays,
 * each null until other code assigns it; the private constructor prevents instances.
 */
package com.rentebex.business.brand.info;

public final class Constants {

	public static class Config {
		public static final boolean DEVELOPER_MODE = false;
	}

	public static String[] IMAGES1;

	public static String[] IMAGES2;

	public static String[] IMAGES3;

	public static String[] TITLES1;

	public static String[] TITLES2;

	public static String[] TITLES3;

	public static String[] URLS1;
	public static String[] URLS2;
	public static String[] URLS3;

	private Constants() {
	}
}
