package com.rentebex.bean.newscenter;

import com.j256.ormlite.table.DatabaseTable;

/**
 * 资讯
 */
@DatabaseTable(tableName = "news5_infobean")
public class News5_InfoBean extends News_InfoBean {
}
