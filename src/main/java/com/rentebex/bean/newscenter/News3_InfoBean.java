package com.rentebex.bean.newscenter;

import com.j256.ormlite.table.DatabaseTable;

/**
 * 资讯
 */
@DatabaseTable(tableName = "news3_infobean")
public class News3_InfoBean extends News_InfoBean {
}
