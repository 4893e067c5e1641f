/*
 * Extends the shared news columns with a category_id column. This class can set that column but
 * offers no getter for it.
 */
package com.rentebex.bean.newscenter;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 车管所资讯 (按 category_id 查询)
 */
@DatabaseTable(tableName = "newscgs_infobean")
public class NewsCgs_InfoBean extends News_InfoBean {

	@DatabaseField
	private String category_id;

	public void setCategory_id(String category_id) {
		this.category_id = category_id;
	}
}
