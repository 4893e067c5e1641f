package com.rentebex.bean.kaoshi;

import com.j256.ormlite.table.DatabaseTable;

/**
 * 科目一题目 (id 为题号)
 */
@DatabaseTable(tableName = "topic_infobean1")
public class Topic_InfoBean1 extends Topic_InfoBean {
}
