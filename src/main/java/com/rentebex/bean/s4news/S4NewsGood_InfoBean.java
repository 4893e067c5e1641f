package com.rentebex.bean.s4news;

import com.j256.ormlite.table.DatabaseTable;

/**
 * 4S 店资讯
 */
@DatabaseTable(tableName = "s4newsgood_infobean")
public class S4NewsGood_InfoBean extends S4News_InfoBean {
}
