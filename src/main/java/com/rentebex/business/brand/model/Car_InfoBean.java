/*
 * Holds only static arrays, brand and model ids, brand and model names, ENAME and PRICE, all null
 * initially, plus Config with DEVELOPER_MODE false.
 */
package com.rentebex.business.brand.model;

public class Car_InfoBean {
	
	public static Integer BRANDID[]=null;
	public static Integer MODELID[]=null;
	public static String BRANDNAME[]=null;
	public static String MODELNAME[]=null;
	public static String ENAME[]=null;
	public static String PRICE[]=null;
    public static class Config {
        public static final boolean DEVELOPER_MODE = false;
    }
}
