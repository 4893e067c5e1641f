/*
 * Gson target for the wrapped station reply: the jiancheInfoList key fills the private list by
 * field name, and the list is left null when the key is missing.
 */
package com.rentebex.business.jianche;

import java.util.List;

public class JianCheStationInfoList {
    private List<JianCheStationInfo> jiancheInfoList;

    public List<JianCheStationInfo> getJiancheInfoList() {
        return jiancheInfoList;
    }

    public void setJiancheInfoList(List<JianCheStationInfo> jiancheInfoList) {
        this.jiancheInfoList = jiancheInfoList;
    }
}
