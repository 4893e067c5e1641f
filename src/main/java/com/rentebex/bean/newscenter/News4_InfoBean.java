package com.rentebex.bean.newscenter;

import com.j256.ormlite.table.DatabaseTable;

/**
 * 资讯
 */
@DatabaseTable(tableName = "news4_infobean")
public class News4_InfoBean extends News_InfoBean {
}
