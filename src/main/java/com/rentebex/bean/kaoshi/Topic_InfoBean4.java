package com.rentebex.bean.kaoshi;

import com.j256.ormlite.table.DatabaseTable;

/**
 * 科目四题目 (id 为题号)
 */
@DatabaseTable(tableName = "topic_infobean4")
public class Topic_InfoBean4 extends Topic_InfoBean {
}
