package com.rentebex.bean.product;

import com.j256.ormlite.table.DatabaseTable;

/**
 * 商品信息
 */
@DatabaseTable(tableName = "productgood_infobean")
public class ProductGood_InfoBean extends Product_InfoBean {
}
