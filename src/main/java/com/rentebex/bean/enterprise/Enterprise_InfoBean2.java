package com.rentebex.bean.enterprise;

import com.j256.ormlite.table.DatabaseTable;

/**
 * 企业信息
 */
@DatabaseTable(tableName = "enterprise_infobean2")
public class Enterprise_InfoBean2 extends Enterprise_InfoBean {
}
