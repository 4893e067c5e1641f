package com.rentebex.bean.product;

import com.j256.ormlite.table.DatabaseTable;

/**
 * 商品信息
 */
@DatabaseTable(tableName = "product_infobean2")
public class Product_InfoBean2 extends Product_InfoBean {
}
