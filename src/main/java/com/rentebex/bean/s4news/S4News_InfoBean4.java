package com.rentebex.bean.s4news;

import com.j256.ormlite.table.DatabaseTable;

/**
 * 4S 店资讯
 */
@DatabaseTable(tableName = "s4news_infobean4")
public class S4News_InfoBean4 extends S4News_InfoBean {
}
