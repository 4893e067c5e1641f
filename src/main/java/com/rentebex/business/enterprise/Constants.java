/*
 * Holds one compile-time flag and a set of public static string arrays in a class that cannot be
 * instantiated. The arrays start as null and stay null until other code assigns them. They are
 * grouped by kind, with five numbered variants per kind, plus one id array and one name array for
 * categories.
 */
package com.rentebex.business.enterprise;

public final class Constants {
	private Constants() {
    }
	public static class Config {
        /**
         * This is a compile-time constant, so any branch that tests it is settled when the code is
         * built.
         */
        public static final boolean DEVELOPER_MODE = false;
	}
		public static String[] EPIMAGES;
		public static String[] EPIMAGES2;
		public static String[] EPIMAGES3;
		public static String[] EPIMAGES4;
		public static String[] EPIMAGES5;

		public static String[] EPNAMES;
		public static String[] EPNAMES2;
		public static String[] EPNAMES3;
		public static String[] EPNAMES4;
		public static String[] EPNAMES5;

		public static String[] EPTITLES;
		public static String[] EPTITLES2;
		public static String[] EPTITLES3;
		public static String[] EPTITLES4;
		public static String[] EPTITLES5;
		
		
		public static String[] EPCATEGORYID;
		public static String[] EPCATEGORYNAME;
		
		public static String[] EPURLS;
		public static String[] EPURLS2;
		public static String[] EPURLS3;
		public static String[] EPURLS4;
		public static String[] EPURLS5;
		
		public static String[] MPS;
		public static String[] MPS2;
		public static String[] MPS3;
		public static String[] MPS4;
		public static String[] MPS5;
}
