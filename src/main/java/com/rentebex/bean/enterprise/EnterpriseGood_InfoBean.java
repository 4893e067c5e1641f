package com.rentebex.bean.enterprise;

import com.j256.ormlite.table.DatabaseTable;

/**
 * 企业信息
 */
@DatabaseTable(tableName = "enterprisegood_infobean")
public class EnterpriseGood_InfoBean extends Enterprise_InfoBean {
}
