package com.rentebex.bean.usedcar;

import com.j256.ormlite.table.DatabaseTable;

/**
 * 二手车信息
 */
@DatabaseTable(tableName = "usedcargood_infobean")
public class UsedCarGood_InfoBean extends UsedCar_InfoBean {
}
