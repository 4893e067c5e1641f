package com.rentebex.bean.enterprise;

/**
 * 商家区域。Only the element type of AreaInfoList; nothing reads its members yet.
 */
public class EnterpriseAreaInfo {
}
