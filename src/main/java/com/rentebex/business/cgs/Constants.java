/*
 * Public, static, non-final string arrays shared across the package; each stays null until some
 * caller assigns it.
 */
package com.rentebex.business.cgs;

public final class Constants {
    public static String[] CGSTITLES;
    public static String[] CGSTIMES;
    public static String[] CGSSOURCESNAMES;
    public static String[] CGSSOURCES;
    public static String[] CGSTYPES;
    public static String[] CGSIMAGES;
    public static String[] CGSURLS;
}
