/*
 * Holds one public static mutable flag, check, which starts as true.
 */
package com.rentebex.common.update;

public class Cache {
    public static boolean check = true;
}
