package com.rentebex.bean.product;

import com.j256.ormlite.table.DatabaseTable;

/**
 * 商品信息
 */
@DatabaseTable(tableName = "product_infobean5")
public class Product_InfoBean5 extends Product_InfoBean {
}
