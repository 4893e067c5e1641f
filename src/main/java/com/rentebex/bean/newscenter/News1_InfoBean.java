package com.rentebex.bean.newscenter;

import com.j256.ormlite.table.DatabaseTable;

/**
 * 资讯
 */
@DatabaseTable(tableName = "news1_infobean")
public class News1_InfoBean extends News_InfoBean {
}
