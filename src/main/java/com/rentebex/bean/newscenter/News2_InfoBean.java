package com.rentebex.bean.newscenter;

import com.j256.ormlite.table.DatabaseTable;

/**
 * 资讯
 */
@DatabaseTable(tableName = "news2_infobean")
public class News2_InfoBean extends News_InfoBean {
}
