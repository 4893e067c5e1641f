/*
 * Holds static, mutable arrays of car names, images, prices and two Integer id columns, each null
 * until assigned, plus a Config flag fixed to false.
 */
package com.rentebex.business.brand.model;

public final class AutoHotConstants {

    //车型
    public static String CARNAMES[] = null;
    public static String CARIMAGES[] = null;
    public static String CARPRICE[]=null;
    public static Integer CARID[]=null;
    public static Integer CARPID[]=null;

    public static class Config {
        public static final boolean DEVELOPER_MODE = false;
    }

}
