package com.rentebex.bean.usedcar;

import com.j256.ormlite.table.DatabaseTable;

/**
 * 二手车信息
 */
@DatabaseTable(tableName = "usedcarall_infobean")
public class UsedCarAll_InfoBean extends UsedCar_InfoBean {
}
