package com.rentebex.bean.product;

import com.j256.ormlite.table.DatabaseTable;

/**
 * 商品信息
 */
@DatabaseTable(tableName = "product_infobean3")
public class Product_InfoBean3 extends Product_InfoBean {
}
