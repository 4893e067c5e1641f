package com.rentebex.bean.enterprise;

import com.j256.ormlite.table.DatabaseTable;

/**
 * 企业信息
 */
@DatabaseTable(tableName = "enterprise_infobean3")
public class Enterprise_InfoBean3 extends Enterprise_InfoBean {
}
