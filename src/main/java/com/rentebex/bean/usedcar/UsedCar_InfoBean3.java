package com.rentebex.bean.usedcar;

import com.j256.ormlite.table.DatabaseTable;

/**
 * 二手车信息
 */
@DatabaseTable(tableName = "usedcar_infobean3")
public class UsedCar_InfoBean3 extends UsedCar_InfoBean {
}
