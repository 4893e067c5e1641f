package com.rentebex.bean.enterprise;

import com.j256.ormlite.table.DatabaseTable;

/**
 * 企业信息
 */
@DatabaseTable(tableName = "enterprise_infobean1")
public class Enterprise_InfoBean1 extends Enterprise_InfoBean {
}
