/*
 * Holds static String arrays of ids, brand ids, brand names, picture URLs and categories, null
 * until assigned, and a false Config flag.
 */
package com.rentebex.business.brand.model;

public class ConstantAutoPics {
	
	public static String ID[]=null;
	public static String BRANDID[]=null;
	public static String BRANDNAME[]=null;
	public static String PICURL[]=null;
	public static String PICCATEGORY[]=null;

    public static class Config {
        public static final boolean DEVELOPER_MODE = false;
    }
}
