/*
 * Gson target for the wrapped record reply: the JSON key jianCheMemberInfoList fills the private
 * list by field name, and the list stays null when the key is absent.
 */
package com.rentebex.business.jianche;

import java.util.List;

public class JianCheMemberInfoList {

    private List<JianCheMemberInfo> jianCheMemberInfoList;

    public List<JianCheMemberInfo> getJianCheMemberInfoList() {
        return jianCheMemberInfoList;
    }

    public void setJianCheMemberInfoList(List<JianCheMemberInfo> jianCheMemberInfoList) {
        this.jianCheMemberInfoList = jianCheMemberInfoList;
    }
}
