/*
 * Callback that reports the index of the chosen popup menu entry.
 */
package com.rentebex.business.enterprise;

public  interface OnMenuClick {
    public void onPopupMenuClick(int index);
}
