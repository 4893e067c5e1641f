package com.rentebex.bean.usedcar;

import com.j256.ormlite.table.DatabaseTable;

/**
 * 二手车信息
 */
@DatabaseTable(tableName = "usedcar_infobean1")
public class UsedCar_InfoBean1 extends UsedCar_InfoBean {
}
