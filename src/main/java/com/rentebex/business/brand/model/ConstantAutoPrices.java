/*
 * Holds static arrays for brand and model ids and names, ENAME, CITYID, EID, MP and PRICE, each
 * null until other code fills it; nested Config keeps DEVELOPER_MODE false.
 */
package com.rentebex.business.brand.model;

public class ConstantAutoPrices {
	
	public static Integer BRANDID[]=null;
	public static Integer MODELID[]=null;
	public static String BRANDNAME[]=null;
	public static String MODELNAME[]=null;
	public static String ENAME[]=null;
	public static String CITYID[]=null;
	public static String EID[]=null;
	public static String MP[]=null;
	public static String PRICE[]=null;

    public static class Config {
        public static final boolean DEVELOPER_MODE = false;
    }
}
