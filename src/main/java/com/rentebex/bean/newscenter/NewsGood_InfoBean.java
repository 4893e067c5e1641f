package com.rentebex.bean.newscenter;

import com.j256.ormlite.table.DatabaseTable;

/**
 * 资讯
 */
@DatabaseTable(tableName = "newsgood_infobean")
public class NewsGood_InfoBean extends News_InfoBean {
}
