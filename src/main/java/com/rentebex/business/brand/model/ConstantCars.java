/*
 * Keeps static mutable arrays describing cars: names, images, prices, two Integer id columns and
 * video URLs, all null until assigned, with Config's DEVELOPER_MODE false.
 */
package com.rentebex.business.brand.model;

public final class ConstantCars {


    //车型
    public static String CARNAMES[] = null;
    public static String CARIMAGES[] = null;
    public static String CARPRICES[]=null;
    public static Integer CARID[]=null;
    public static Integer CARPID[]=null;
    public static String VIDEO_URL[]=null;

    public static class Config {
        public static final boolean DEVELOPER_MODE = false;
    }

}
