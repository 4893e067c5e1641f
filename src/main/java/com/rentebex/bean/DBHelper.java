/*
 * Keeps the app's local SQLite store through ORMLite: it creates one table per bean class on first
 * open, drops and rebuilds them all on a schema version change, and offers typed read and write
 * helpers for each table. Each table has a DAO field that starts null; every helper first calls
 * the matching getter, which builds the DAO on first use and reuses it afterwards. Most writes
 * follow one path: look the row up by id, insert it when absent, otherwise rewrite a fixed list of
 * columns. Reads return lists ordered by id, highest id first with a row limit for the feed
 * tables, and the topic helpers add random draws over id ranges. Only the DAO getters and
 * deleteDatabase let SQLException out; every other helper prints it and returns null, an empty
 * default or whatever a shared result field already held.
 */
package com.rentebex.bean;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.rentebex.bean.brand.AutoBrand_InfoBean;
import com.rentebex.bean.brand.HotBrand_InfoBean;
import com.rentebex.bean.enterprise.EnterpriseGood_InfoBean;
import com.rentebex.bean.enterprise.Enterprise_InfoBean1;
import com.rentebex.bean.enterprise.Enterprise_InfoBean2;
import com.rentebex.bean.enterprise.Enterprise_InfoBean3;
import com.rentebex.bean.enterprise.Enterprise_InfoBean4;
import com.rentebex.bean.kaoshi.Topic_InfoBean1;
import com.rentebex.bean.kaoshi.Topic_InfoBean4;
import com.rentebex.bean.newscenter.News1_InfoBean;
import com.rentebex.bean.newscenter.News2_InfoBean;
import com.rentebex.bean.newscenter.News3_InfoBean;
import com.rentebex.bean.newscenter.News4_InfoBean;
import com.rentebex.bean.newscenter.News5_InfoBean;
import com.rentebex.bean.newscenter.NewsCgs_InfoBean;
import com.rentebex.bean.newscenter.NewsGood_InfoBean;
import com.rentebex.bean.product.ProductGood_InfoBean;
import com.rentebex.bean.product.Product_InfoBean2;
import com.rentebex.bean.product.Product_InfoBean3;
import com.rentebex.bean.product.Product_InfoBean4;
import com.rentebex.bean.product.Product_InfoBean5;
import com.rentebex.bean.s4news.S4NewsGood_InfoBean;
import com.rentebex.bean.s4news.S4News_InfoBean1;
import com.rentebex.bean.s4news.S4News_InfoBean2;
import com.rentebex.bean.s4news.S4News_InfoBean3;
import com.rentebex.bean.s4news.S4News_InfoBean4;
import com.rentebex.bean.s4news.S4News_InfoBean5;
import com.rentebex.bean.usedcar.UsedCarAll_InfoBean;
import com.rentebex.bean.usedcar.UsedCarGood_InfoBean;
import com.rentebex.bean.usedcar.UsedCar_InfoBean1;
import com.rentebex.bean.usedcar.UsedCar_InfoBean2;
import com.rentebex.bean.usedcar.UsedCar_InfoBean3;
import com.rentebex.bean.usedcar.UsedCar_InfoBean4;
import com.rentebex.model.driver.DriverInfo;
import com.rentebex.model.driver.VioInfo;
import com.rentebex.model.wzmsg.WzAllInfo;
import com.rentebex.model.wzmsg.WzData;
import com.rentebex.model.wzmsg.WzSum;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/*
 * 实    现    01:    建立数据库模板
 */
public class DBHelper extends OrmLiteSqliteOpenHelper {

	// name of the database file
	private static final String DATABASE_NAME = "rentebex.db";

	// any time you make changes to your database objects, you may have to
	// increase the database version
	private static final int DATABASE_VERSION = 2;

    /**
     * DAO cache fields: each starts null and is filled by its own getter on first use, then reused
     * by every helper that touches that table. The helpers also reassign the field from the
     * getter, which hands back the same instance once the field is set, so the assignment never
     * swaps DAOs.
     */
    private Dao<Wz_Data_InfoBean, Integer> wzDataDao = null;
    private Dao<Wz_Detail_InfoBean, Integer> wzDetailDao = null;

    private Dao<Image_Slide_InfoBean, Integer> imageDao = null;

    private Dao<Config_InfoBean, Integer> configDao = null;

    private Dao<Ad_Image_InfoBean, Integer> adImageDao = null;
    
    /**
     * newsDao serves the NewsCgs table, which holds several categories and is filtered by
     * category_id in getNewsInfoList. newsGoodDao and newsDao1 to newsDao5 each serve their own
     * table, read with a row limit and highest id first.
     */
    private Dao<NewsCgs_InfoBean, Integer> newsDao = null;
    private Dao<NewsGood_InfoBean, Integer> newsGoodDao = null;
    private Dao<News1_InfoBean, Integer> newsDao1 = null;
    private Dao<News2_InfoBean, Integer> newsDao2 = null;
    private Dao<News3_InfoBean, Integer> newsDao3 = null;
    private Dao<News4_InfoBean, Integer> newsDao4 = null;
    private Dao<News5_InfoBean, Integer> newsDao5 = null;

    /**
     * One DAO per S4 news table. Table 2 is the only one whose update also writes original_price
     * and member_price, and table 5 is insert-only, so existing rows there are never rewritten.
     */
    private Dao<S4NewsGood_InfoBean, Integer> s4NewsGoodDao = null;
    private Dao<S4News_InfoBean1, Integer> s4NewsDao1 = null;
    private Dao<S4News_InfoBean2, Integer> s4NewsDao2 = null;
    private Dao<S4News_InfoBean3, Integer> s4NewsDao3 = null;
    private Dao<S4News_InfoBean4, Integer> s4NewsDao4 = null;
    private Dao<S4News_InfoBean5, Integer> s4NewsDao5 = null;
    
    
    /**
     * Result holders shared across calls rather than locals. getValueByKey writes configList;
     * getDetailWzDataListByCarNum writes wzDetailList; getAdImageByUrl, getAdImageInfo and
     * getAdInfoList all write adList. Because getDetailWzDataListByCarNum and getAdInfoList return
     * the field itself, a failed query in them hands back whatever an earlier call left there, or
     * null if none has run yet.
     */
    private List<Config_InfoBean> configList = null;
    private List<Wz_Detail_InfoBean> wzDetailList = null;
    private List<Ad_Image_InfoBean> adList  =null;

    
    /**
     * Licence and violation DAOs. Both tables are matched on the dabh column in every lookup,
     * update and delete in this class, and both are emptied by deleteDatabase.
     */
    private Dao<DriverInfo_Data_InfoBean, Integer> driverInfoDataDao = null;
    private Dao<VioInfo_Data_InfoBean, Integer> vioInfoDataDao = null;
    
    
    /**
     * UsedCarAll is the one used-car table with its own create method (createUsedCarInfo) and list
     * read (getUsedCarAllList); EnterpriseGood is written by createEnterpriseGoodInfo and read by
     * getEnterpriseGoodList.
     */
    private Dao<UsedCarAll_InfoBean, Integer> usedCarAllDao = null;
    private Dao<EnterpriseGood_InfoBean, Integer> enterpriseGoodDao = null;
    
    
    /**
     * Four enterprise tables, each with its own bean class, so rows never mix between them; each
     * has an upsert writing six columns and a limited, highest-id-first list read.
     */
    private Dao<Enterprise_InfoBean1, Integer> enterpriseDao1 = null;
    private Dao<Enterprise_InfoBean2, Integer> enterpriseDao2 = null;
    private Dao<Enterprise_InfoBean3, Integer> enterpriseDao3 = null;
    private Dao<Enterprise_InfoBean4, Integer> enterpriseDao4 = null; 
    
    /**
     * Product tables start at 2; the ProductGood table plays the part of the first one. Every
     * product upsert writes the same seven columns.
     */
    private Dao<ProductGood_InfoBean, Integer> productGoodDao = null; 
    private Dao<Product_InfoBean2, Integer> productDao2 = null;
    private Dao<Product_InfoBean3, Integer> productDao3 = null;
    private Dao<Product_InfoBean4, Integer> productDao4 = null;
    private Dao<Product_InfoBean5, Integer> productDao5 = null;    
    
    /**
     * Used-car tables 1 to 4 plus UsedCarGood share the same nine-column upsert and the same
     * limited list read.
     */
    private Dao<UsedCarGood_InfoBean, Integer> usedCarGoodDao = null;
    private Dao<UsedCar_InfoBean1, Integer> usedCarDao1 = null;    
    private Dao<UsedCar_InfoBean2, Integer> usedCarDao2 = null;
    private Dao<UsedCar_InfoBean3, Integer> usedCarDao3 = null;
    private Dao<UsedCar_InfoBean4, Integer> usedCarDao4 = null;    
    
    /**
     * Two topic tables, type 1 and type 4. Both are read by random id draws, full ordered reads,
     * category filters and the is_difficult and is_easy_error flag filters.
     */
    private Dao<Topic_InfoBean1, Integer> topicDao1 = null;
    private Dao<Topic_InfoBean4, Integer> topicDao4 = null;

    /**
     * Brand DAOs: AutoBrand rows are the types, and HotBrand rows carry an auto_brand_type column
     * that ties each brand to one type.
     */
    private Dao<AutoBrand_InfoBean, Integer> autoBrandDao = null;

    private Dao<HotBrand_InfoBean, Integer> hotBrandDao = null;

	/**
	 * Opens or creates the rentebex.db file at schema version 2 with the default cursor factory
	 * (the null argument). The framework calls onCreate the first time the file is opened and
	 * onUpgrade when the stored version is lower than DATABASE_VERSION.
	 */
	public DBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * This is called when the database is first created. Usually you should
	 * call createTable statements here to create the tables that will store
	 * your data.
	 */
	@Override
	public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
		// Tables are created one after another inside a single try. If one createTable throws, the
		// error is logged and every table after it in this list is left uncreated, so later
		// queries on those tables fail inside the helpers and come back as null. A new bean class
		// needs a createTable line here and a matching dropTable line in onUpgrade, or it will be
		// missing after an upgrade.
		try {
			TableUtils.createTable(connectionSource, Wz_Detail_InfoBean.class);
			TableUtils.createTable(connectionSource, Wz_Data_InfoBean.class);
			TableUtils.createTable(connectionSource, Config_InfoBean.class);
			TableUtils.createTable(connectionSource, Ad_Image_InfoBean.class);
			TableUtils.createTable(connectionSource, DriverInfo_Data_InfoBean.class);
            TableUtils.createTable(connectionSource, VioInfo_Data_InfoBean.class);
            TableUtils.createTable(connectionSource, Image_Slide_InfoBean.class);
            TableUtils.createTable(connectionSource, NewsCgs_InfoBean.class);
            TableUtils.createTable(connectionSource, NewsGood_InfoBean.class);
            TableUtils.createTable(connectionSource, News1_InfoBean.class);
            TableUtils.createTable(connectionSource, News2_InfoBean.class);
            TableUtils.createTable(connectionSource, News3_InfoBean.class);    
            TableUtils.createTable(connectionSource, News4_InfoBean.class);
            
            TableUtils.createTable(connectionSource, News5_InfoBean.class);
            TableUtils.createTable(connectionSource, S4NewsGood_InfoBean.class);
            TableUtils.createTable(connectionSource, S4News_InfoBean1.class);
            TableUtils.createTable(connectionSource, S4News_InfoBean2.class);
            TableUtils.createTable(connectionSource, S4News_InfoBean3.class);
            TableUtils.createTable(connectionSource, S4News_InfoBean4.class);
            TableUtils.createTable(connectionSource, S4News_InfoBean5.class);  

            TableUtils.createTable(connectionSource, ProductGood_InfoBean.class);
            TableUtils.createTable(connectionSource, Product_InfoBean2.class);  
            TableUtils.createTable(connectionSource, Product_InfoBean3.class);
            TableUtils.createTable(connectionSource, Product_InfoBean4.class);
            TableUtils.createTable(connectionSource, Product_InfoBean5.class);

            TableUtils.createTable(connectionSource, UsedCarAll_InfoBean.class);
            
            TableUtils.createTable(connectionSource, EnterpriseGood_InfoBean.class);
            TableUtils.createTable(connectionSource, Enterprise_InfoBean1.class);            
            TableUtils.createTable(connectionSource, Enterprise_InfoBean2.class); 
            TableUtils.createTable(connectionSource, Enterprise_InfoBean3.class);
            TableUtils.createTable(connectionSource, Enterprise_InfoBean4.class);
            
            TableUtils.createTable(connectionSource, UsedCarGood_InfoBean.class);
            
            TableUtils.createTable(connectionSource, UsedCar_InfoBean1.class);
            TableUtils.createTable(connectionSource, UsedCar_InfoBean2.class);
            TableUtils.createTable(connectionSource, UsedCar_InfoBean3.class);
            TableUtils.createTable(connectionSource, UsedCar_InfoBean4.class);
            
            TableUtils.createTable(connectionSource, Topic_InfoBean1.class);
            TableUtils.createTable(connectionSource, Topic_InfoBean4.class);
            
            TableUtils.createTable(connectionSource, AutoBrand_InfoBean.class);
            TableUtils.createTable(connectionSource, HotBrand_InfoBean.class);      
		} catch (SQLException e) {
			// The error is only logged; onCreate still returns normally, so the framework records
			// the database as created at this version and does not run onCreate again for any
			// table that was skipped.
			Log.e(DBHelper.class.getName(), "Unable to create database", e);
		}
	}

	/**
	 * This is called when your application is upgraded and it has a higher
	 * version number. This allows you to adjust the various data to match the
	 * new version number.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource,
			int oldVersion, int newVersion) {
		// Upgrades are destructive: every table is dropped and then rebuilt by onCreate, so all
		// stored news, product, topic, car, licence, config and ad rows are lost whatever
		// oldVersion was. The true argument tells dropTable to ignore errors, so a table that
		// never existed, for example one skipped by a failed onCreate, does not stop the sequence.
		try {
			TableUtils.dropTable(connectionSource, Wz_Data_InfoBean.class, true);
			TableUtils.dropTable(connectionSource, Wz_Detail_InfoBean.class, true);
			TableUtils.dropTable(connectionSource, Config_InfoBean.class, true);
			TableUtils.dropTable(connectionSource, Ad_Image_InfoBean.class, true);
			TableUtils.dropTable(connectionSource, DriverInfo_Data_InfoBean.class, true);
			TableUtils.dropTable(connectionSource, VioInfo_Data_InfoBean.class, true);
            TableUtils.dropTable(connectionSource, Image_Slide_InfoBean.class, true);
            TableUtils.dropTable(connectionSource, NewsCgs_InfoBean.class, true);
            TableUtils.dropTable(connectionSource, NewsGood_InfoBean.class, true);
            TableUtils.dropTable(connectionSource, News1_InfoBean.class, true);
            TableUtils.dropTable(connectionSource, News2_InfoBean.class, true);
            TableUtils.dropTable(connectionSource, News3_InfoBean.class, true);            
            TableUtils.dropTable(connectionSource, News4_InfoBean.class, true);
            TableUtils.dropTable(connectionSource, News5_InfoBean.class, true);
            TableUtils.dropTable(connectionSource, S4NewsGood_InfoBean.class, true);
            TableUtils.dropTable(connectionSource, S4News_InfoBean1.class, true);
            TableUtils.dropTable(connectionSource, S4News_InfoBean2.class, true);
            TableUtils.dropTable(connectionSource, S4News_InfoBean3.class, true);
            TableUtils.dropTable(connectionSource, S4News_InfoBean4.class, true);
            TableUtils.dropTable(connectionSource, S4News_InfoBean5.class, true);
            
            TableUtils.dropTable(connectionSource, ProductGood_InfoBean.class, true);
            
            TableUtils.dropTable(connectionSource, Product_InfoBean2.class, true);
            TableUtils.dropTable(connectionSource, Product_InfoBean3.class, true);
            TableUtils.dropTable(connectionSource, Product_InfoBean4.class, true);
            TableUtils.dropTable(connectionSource, Product_InfoBean5.class, true);    
            
            TableUtils.dropTable(connectionSource, UsedCarAll_InfoBean.class, true);
            
        	TableUtils.dropTable(connectionSource, EnterpriseGood_InfoBean.class, true);
        	TableUtils.dropTable(connectionSource, Enterprise_InfoBean1.class, true);
        	TableUtils.dropTable(connectionSource, Enterprise_InfoBean2.class, true);
        	TableUtils.dropTable(connectionSource, Enterprise_InfoBean3.class, true);
        	TableUtils.dropTable(connectionSource, Enterprise_InfoBean4.class, true);
        	
            TableUtils.dropTable(connectionSource, UsedCarGood_InfoBean.class, true);
            
            TableUtils.dropTable(connectionSource, UsedCar_InfoBean1.class, true);
            TableUtils.dropTable(connectionSource, UsedCar_InfoBean2.class, true);
            TableUtils.dropTable(connectionSource, UsedCar_InfoBean3.class, true);
            TableUtils.dropTable(connectionSource, UsedCar_InfoBean4.class, true);
            
            TableUtils.dropTable(connectionSource, Topic_InfoBean1.class, true);
            TableUtils.dropTable(connectionSource, Topic_InfoBean4.class, true);

        	TableUtils.dropTable(connectionSource, AutoBrand_InfoBean.class, true);
        	TableUtils.dropTable(connectionSource, HotBrand_InfoBean.class, true);
            
            // Runs after all drops so the schema is rebuilt from the current bean classes with the
            // same list and order as a fresh install.
            onCreate(db, connectionSource);
		} catch (SQLException e) {
			Log.e(DBHelper.class.getName(), "Unable to upgrade database from version "
					+ oldVersion + " to new " + newVersion, e);
		}
	}
	

	 /**
     * 实    现    01:得到 AutoBrand Dao
     */
    public Dao<AutoBrand_InfoBean, Integer> getAutoBrandDao() throws SQLException {
        // Lazy initialisation: the first call asks the helper's getDao for the AutoBrand DAO and
        // stores it; later calls return the stored one. It throws SQLException when the DAO cannot
        // be built, which the list and upsert helpers below catch and print.
        if (autoBrandDao == null) {
            autoBrandDao = getDao(AutoBrand_InfoBean.class);
        }
        return autoBrandDao;
    }

    
    /**
     * 实    现    01:得到 HotBrand Dao
     */
    public Dao<HotBrand_InfoBean, Integer> getHotBrandDao() throws SQLException {
        // Same lazy pattern for HotBrand; the field is shared with getHotBrandList,
        // deleteAutoBrandInfo2 and createAutoBrandInfo2.
        if (hotBrandDao == null) {
            hotBrandDao = getDao(HotBrand_InfoBean.class);
        }
        return hotBrandDao;
    }
    
    
    /**
     * 实   现   01:查询所有的 AutoBrand (车型分类), 按 id 排序
     */
    public List<AutoBrand_InfoBean> getAutoBrandList(){
    	// Returns every AutoBrand row in ascending id order, for example stored ids 3, 1, 2 come
    	// back as 1, 2, 3. On SQLException the stack trace is printed and null is returned, so
    	// callers must handle null as well as an empty list.
    	List<AutoBrand_InfoBean> list = null;	    	
    	try {
    		autoBrandDao = this.getAutoBrandDao();
    		QueryBuilder<AutoBrand_InfoBean, Integer> queryBuilder = autoBrandDao.queryBuilder().orderBy("id", true);
    		list = queryBuilder.query();	    		
		} catch (SQLException e) {	
			e.printStackTrace();
		} 
    	return list;
    }
    
    
    /**
     * 实  现  01:查询某种车型分类下的 HotBrand (品牌)
     */
    public List<HotBrand_InfoBean> getHotBrandList(int autoBrandType){
	   	 // Filters on the auto_brand_type column, so only brands saved under that type come back.
	   	 // No orderBy is set, so the order is whatever SQLite returns.
	   	 List<HotBrand_InfoBean> list = null;
	   	 
	   	 try {
			hotBrandDao = this.getHotBrandDao();
			QueryBuilder<HotBrand_InfoBean, Integer> queryBuilder = hotBrandDao.queryBuilder();			
			queryBuilder.where().eq("auto_brand_type", autoBrandType);
			
			list = queryBuilder.query();
			
			// Logs each brand name with its index under the tag dbhelper3, one line per row, after
			// the query has finished.
			for (int i = 0; i < list.size(); i++) {
				Log.i("dbhelper3", i + ":" + list.get(i).getName());
			}
			
		} catch (SQLException e) {
			e.printStackTrace();
		}   
	   	 // Logs the final row count under the tag brands; this runs after the try block has
	   	 // finished.
	   	 Log.i("brands", "hahhasize:" + list.size());
	   	 return list;
       }  
    
    
    /**
     * 实   现  01:新增 AutoBrand_InfoBean 到数据库中(或者更新)	
     */
    public void createAutoBrandInfo(AutoBrand_InfoBean autoBrand){
    	// Upsert keyed on id: a lookup by id decides between insert and update. Example: saving a
    	// brand with id 7 when no row 7 exists inserts it; saving it again with a new name
    	// rewrites id, pid, name and pic on row 7 and leaves any other column as it was.
    	try {
    		autoBrandDao = getAutoBrandDao();

    		List<AutoBrand_InfoBean> autoBrandList = autoBrandDao.queryBuilder().where()
    				.eq("id", autoBrand.getId()).query();    		
    	
			// Zero matches means the id is new. Any non-empty result takes the update path, whose
			// where clause matches every row with that id, so duplicate id rows would all be
			// rewritten.
			if(autoBrandList.size() == 0){
				autoBrandDao.create(autoBrand);
			}else{			
				UpdateBuilder<AutoBrand_InfoBean, Integer> updateBuilder = autoBrandDao.updateBuilder();
				updateBuilder.where().eq("id", autoBrand.getId());
				
			    // The id is set to the same value used in the where clause, so the key does not
			    // change; it is written together with the other columns in one UPDATE statement.
			    updateBuilder.updateColumnValue("id", autoBrand.getId());
			    updateBuilder.updateColumnValue("pid", autoBrand.getPid());
			    updateBuilder.updateColumnValue("name", autoBrand.getName());
			    updateBuilder.updateColumnValue("pic", autoBrand.getPic());	
			    
			    updateBuilder.update();
		   }		
		} catch (SQLException e) {
			e.printStackTrace();
		}
    }
    
    
    /**
     * 实   现  01:按车型分类删除数据库中的 HotBrand_InfoBean	
     */
	public void deleteAutoBrandInfo2(int type){
    	// Removes every HotBrand row whose auto_brand_type equals type; rows of other types stay.
    	// Any exception, not only SQLException, is caught and dropped without logging, so the
    	// caller cannot tell whether the delete happened.
    	try {
			hotBrandDao = getHotBrandDao();
			DeleteBuilder<HotBrand_InfoBean, Integer> deleteBuilder = hotBrandDao.deleteBuilder();
			deleteBuilder.where().eq("auto_brand_type", type);
			deleteBuilder.delete();
		} catch (Exception e) {
		}
    }
	
    
    /**
     * 实   现  01:新增 HotBrand_InfoBean 到数据库中(或者更新) 	
     */
	public void createAutoBrandInfo2(HotBrand_InfoBean autoBrand){
		// Same id-keyed upsert as createAutoBrandInfo, for HotBrand rows. The update also rewrites
		// auto_brand_type, so re-saving a brand with another type moves it into that type's result
		// in getHotBrandList.
		try {
			hotBrandDao = getHotBrandDao();

			List<HotBrand_InfoBean> autoBrandList = hotBrandDao.queryBuilder().where()
					.eq("id", autoBrand.getId()).query();
	
			if(autoBrandList.size() == 0){
				// Only new inserts are logged, with name and type under the tag dbhelper2; the
				// update path writes no log.
				Log.i("dbhelper2", "name:" + autoBrand.getName() + "type:" + autoBrand.getAutoBrandType());
				hotBrandDao.create(autoBrand);
			}else{			
				UpdateBuilder<HotBrand_InfoBean, Integer> updateBuilder = hotBrandDao.updateBuilder();
				updateBuilder.where().eq("id", autoBrand.getId());
				
				updateBuilder.updateColumnValue("id", autoBrand.getId());
				updateBuilder.updateColumnValue("pid", autoBrand.getPid());
				updateBuilder.updateColumnValue("name", autoBrand.getName());
				updateBuilder.updateColumnValue("pic", autoBrand.getPic());	
				updateBuilder.updateColumnValue("auto_brand_type", autoBrand.getAutoBrandType());	
			    
			    updateBuilder.update();
		   }		
		} catch (SQLException e) {
			e.printStackTrace();
		}
    }
    

    /**
     * Lazy getter for the type-4 topic table, used by createTopicInfo4, getTopic4ById and every
     * type-4 list query.
     */
    public Dao<Topic_InfoBean4, Integer> getTopicDao4() throws SQLException {
        if (topicDao4 == null) {
        	topicDao4 = getDao(Topic_InfoBean4.class);
        }
        return topicDao4;
    }    

    /**
     * Lazy getter for the type-1 topic table, used by createTopicInfo1, getTopic1ById and every
     * type-1 list query.
     */
    public Dao<Topic_InfoBean1, Integer> getTopicDao1() throws SQLException {
        if (topicDao1 == null) {
        	topicDao1 = getDao(Topic_InfoBean1.class);
        }
        return topicDao1;
    }    

   
    /**
     * This and the enterprise, S4 news, used-car, product and news getters below all repeat the
     * same check-null-then-cache pattern, each for its own table and its own field declared at the
     * top of the class.
     */
    public Dao<Enterprise_InfoBean4, Integer> getEnterpriseDao4() throws SQLException {
        if (enterpriseDao4 == null) {
            enterpriseDao4 = getDao(Enterprise_InfoBean4.class);
        }
        return enterpriseDao4;
    }

    
    public Dao<Enterprise_InfoBean3, Integer> getEnterpriseDao3() throws SQLException {
        if (enterpriseDao3 == null) {
            enterpriseDao3 = getDao(Enterprise_InfoBean3.class);
        }
        return enterpriseDao3;
    } 
    
    
    public Dao<Enterprise_InfoBean2, Integer> getEnterpriseDao2() throws SQLException {
        if (enterpriseDao2 == null) {
            enterpriseDao2 = getDao(Enterprise_InfoBean2.class);
        }
        return enterpriseDao2;
    }


    public Dao<Enterprise_InfoBean1, Integer> getEnterpriseDao1() throws SQLException {
        if (enterpriseDao1 == null) {
            enterpriseDao1 = getDao(Enterprise_InfoBean1.class);
        }
        return enterpriseDao1;
    }

    
    /**
     * Lazy getter for the EnterpriseGood table, shared by createEnterpriseGoodInfo and
     * getEnterpriseGoodList.
     */
    public Dao<EnterpriseGood_InfoBean, Integer> getEnterpriseGoodDao() throws SQLException {
        if (enterpriseGoodDao == null) {
            enterpriseGoodDao = getDao(EnterpriseGood_InfoBean.class);
        }
        return enterpriseGoodDao;
    }

    
    
	/**
	 * Lazy getter for the S4NewsGood table, shared by createS4NewsGoodInfo and getS4NewsGoodList.
	 */
	public Dao<S4NewsGood_InfoBean, Integer> getS4NewsGoodDao() throws SQLException {
        if (s4NewsGoodDao == null) {
            s4NewsGoodDao = getDao(S4NewsGood_InfoBean.class);
        }
        return s4NewsGoodDao;
    }
	
	
    
	/**
	 * First of five getters, one per numbered S4 news table; each bean class maps its own table,
	 * so the five DAOs never read each other's rows.
	 */
	public Dao<S4News_InfoBean1, Integer> getS4NewsDao1() throws SQLException {
	    if (s4NewsDao1 == null) {
	        s4NewsDao1 = getDao(S4News_InfoBean1.class);
	    }
	    return s4NewsDao1;
	}
	

    
	public Dao<S4News_InfoBean2, Integer> getS4NewsDao2() throws SQLException {
	    if (s4NewsDao2 == null) {
	        s4NewsDao2 = getDao(S4News_InfoBean2.class);
	    }
	    return s4NewsDao2;
	}
	

    
	public Dao<S4News_InfoBean3, Integer> getS4NewsDao3() throws SQLException {
	    if (s4NewsDao3 == null) {
	        s4NewsDao3= getDao(S4News_InfoBean3.class);
	    }
	    return s4NewsDao3;
	}
	

    
	public Dao<S4News_InfoBean4, Integer> getS4NewsDao4() throws SQLException {
	    if (s4NewsDao4 == null) {
	        s4NewsDao4 = getDao(S4News_InfoBean4.class);
	    }
	    return s4NewsDao4;
	}
	

    
	public Dao<S4News_InfoBean5, Integer> getS4NewsDao5() throws SQLException {
	    if (s4NewsDao5 == null) {
	    	s4NewsDao5 = getDao(S4News_InfoBean5.class);
	    }
	    return s4NewsDao5;
	}
	
    
    
    
    /**
     * Lazy getter for the UsedCarGood table, shared by createUsedCarGoodInfo and
     * getUsedCarGoodInfoList.
     */
    public Dao<UsedCarGood_InfoBean, Integer> getUsedCarGoodDao() throws SQLException {
        if (usedCarGoodDao == null) {
        	usedCarGoodDao = getDao(UsedCarGood_InfoBean.class);
        }
        return usedCarGoodDao;
    }

    
    /**
     * First of four getters for the numbered used-car tables 1 to 4, each used by its own create
     * and list method.
     */
    public Dao<UsedCar_InfoBean1, Integer> getUsedCarDao1() throws SQLException {
        if (usedCarDao1 == null) {
        	usedCarDao1 = getDao(UsedCar_InfoBean1.class);
        }
        return usedCarDao1;
    }
    
    
    
    public Dao<UsedCar_InfoBean2, Integer> getUsedCarDao2() throws SQLException {
        if (usedCarDao2 == null) {
        	usedCarDao2 = getDao(UsedCar_InfoBean2.class);
        }
        return usedCarDao2;
    }
    
    
    
    public Dao<UsedCar_InfoBean3, Integer> getUsedCarDao3() throws SQLException {
        if (usedCarDao3 == null) {
        	usedCarDao3 = getDao(UsedCar_InfoBean3.class);
        }
        return usedCarDao3;
    }
    
    
    
    public Dao<UsedCar_InfoBean4, Integer> getUsedCarDao4() throws SQLException {
        if (usedCarDao4 == null) {
        	usedCarDao4 = getDao(UsedCar_InfoBean4.class);
        }
        return usedCarDao4;
    }
    
    
	/**
	 * Lazy getter for the UsedCarAll table, shared by createUsedCarInfo and getUsedCarAllList.
	 */
	public Dao<UsedCarAll_InfoBean, Integer> getUsedCarAllDao() throws SQLException {
        if (usedCarAllDao == null) {
            usedCarAllDao = getDao(UsedCarAll_InfoBean.class);
        }
        return usedCarAllDao;
    }
	
	
	/**
	 * Lazy getter for the ProductGood table, shared by createProductGoodInfo and
	 * getProductGoodInfoList.
	 */
	public Dao<ProductGood_InfoBean, Integer> getProductGoodDao() throws SQLException {
        if (productGoodDao == null) {
        	productGoodDao = getDao(ProductGood_InfoBean.class);
        }
        return productGoodDao;
    }
	
	/**
	 * First of the product table getters, numbered 2 to 5; there is no product table 1 in this
	 * class.
	 */
	public Dao<Product_InfoBean2, Integer> getProductDao2() throws SQLException {
        if (productDao2 == null) {
        	productDao2 = getDao(Product_InfoBean2.class);
        }
        return productDao2;
    }
	
	public Dao<Product_InfoBean3, Integer> getProductDao3() throws SQLException {
        if (productDao3 == null) {
        	productDao3 = getDao(Product_InfoBean3.class);
        }
        return productDao3;
    }
	
	
	public Dao<Product_InfoBean4, Integer> getProductDao4() throws SQLException {
        if (productDao4 == null) {
        	productDao4 = getDao(Product_InfoBean4.class);
        }
        return productDao4;
    }
	
	
	public Dao<Product_InfoBean5, Integer> getProductDao5() throws SQLException {
        if (productDao5 == null) {
        	productDao5 = getDao(Product_InfoBean5.class);
        }
        return productDao5;
    }
	

	/**
	 * Lazy getter for the NewsGood table, shared by createNewsGoodInfo and getNewsGoodInfoList.
	 */
	public Dao<NewsGood_InfoBean, Integer> getNewsGoodDao() throws SQLException {
        if (newsGoodDao == null) {
            newsGoodDao = getDao(NewsGood_InfoBean.class);
        }
        return newsGoodDao;
    }
	
	
	/**
	 * Serves NewsCgs rows, which carry a category_id so one table holds several categories; see
	 * createNewsInfo and getNewsInfoList.
	 */
	public Dao<NewsCgs_InfoBean, Integer> getNewsDao() throws SQLException {
        if (newsDao == null) {
            newsDao = getDao(NewsCgs_InfoBean.class);
        }
        return newsDao;
    }
	
	
	/**
	 * First of five getters for the numbered news tables 1 to 5, each used by its own upsert and
	 * list read.
	 */
	public Dao<News1_InfoBean, Integer> getNewsDao1() throws SQLException {
	    if (newsDao1 == null) {
	        newsDao1 = getDao(News1_InfoBean.class);
	    }
	    return newsDao1;
	}
	
	
	public Dao<News2_InfoBean, Integer> getNewsDao2() throws SQLException {
	    if (newsDao2 == null) {
	        newsDao2 = getDao(News2_InfoBean.class);
	    }
	    return newsDao2;
	}

	
	public Dao<News3_InfoBean, Integer> getNewsDao3() throws SQLException {
	    if (newsDao3 == null) {
	    	newsDao3 = getDao(News3_InfoBean.class);
	    }
	    return newsDao3;
	}
	
	
	public Dao<News4_InfoBean, Integer> getNewsDao4() throws SQLException {
	    if (newsDao4 == null) {
	    	newsDao4 = getDao(News4_InfoBean.class);
	    }
	    return newsDao4;
	}
	
	
	
	public Dao<News5_InfoBean, Integer> getNewsDao5() throws SQLException {
	    if (newsDao5 == null) {
	    	newsDao5 = getDao(News5_InfoBean.class);
	    }
	    return newsDao5;
	}
	
    
    
    /**
     * Lazy getter for the slide image table, used by the create, update and lookup helpers for
     * slides; deleteDatabase does not clear this table.
     */
    public Dao<Image_Slide_InfoBean, Integer> getImageDao() throws SQLException {
        if (imageDao == null) {
            imageDao = getDao(Image_Slide_InfoBean.class);
        }
        return imageDao;
    }
    
    
    /**
     * Lazy getter for the licence table, matched on dabh by every helper that uses it.
     */
    public Dao<DriverInfo_Data_InfoBean, Integer> getDriverInfoDataDao() throws SQLException {
        if (driverInfoDataDao == null) {
            driverInfoDataDao = getDao(DriverInfo_Data_InfoBean.class);
        }
        return driverInfoDataDao;
    }
    
    
    /**
     * Lazy getter for the licence violation table, also matched on dabh.
     */
    public Dao<VioInfo_Data_InfoBean, Integer> getVioInfoDataDao() throws SQLException {
        if (vioInfoDataDao == null) {
            vioInfoDataDao = getDao(VioInfo_Data_InfoBean.class);
        }
        return vioInfoDataDao;
    }
    
    
    
    /**
     * Lazy getter for the ad image table; its query results go into the shared adList field.
     */
    public Dao<Ad_Image_InfoBean, Integer> getAdImageDao() throws SQLException {
        if (adImageDao == null) {
            adImageDao = getDao(Ad_Image_InfoBean.class);
        }
        return adImageDao;
    }
    
    
    /**
     * Lazy getter for the car summary table, matched on car_num in every lookup, update and delete
     * here.
     */
    public Dao<Wz_Data_InfoBean, Integer> getWzDataDao() throws SQLException {
        if (wzDataDao == null) {
            wzDataDao = getDao(Wz_Data_InfoBean.class);
        }
        return wzDataDao;
    }

    
    
    /**
     * Lazy getter for the per-car violation detail table, also matched on car_num.
     */
    public Dao<Wz_Detail_InfoBean, Integer> getWzDetailDao() throws SQLException {
        if (wzDetailDao == null) {
            wzDetailDao = getDao(Wz_Detail_InfoBean.class);
        }
        return wzDetailDao;
    }
    
    
    /**
     * Lazy getter for the key/value config table used by saveConfigBean and getValueByKey.
     */
    public Dao<Config_InfoBean, Integer> getConfigDao() throws SQLException {
        if (configDao == null) {
            configDao = getDao(Config_InfoBean.class);
        }
        return configDao;
    } 
    
    
    /**
     * Inserts or updates through createOrUpdate, which decides by the bean's ORMLite id field and
     * writes all mapped columns, unlike the other create methods that query by id and set a fixed
     * column list by hand.
     */
    public void createTopicInfo1(Topic_InfoBean1 topic){
    	try{
    		topicDao1 = getTopicDao1();    	
    		topicDao1.createOrUpdate(topic);
    	}catch(SQLException e){
    		e.printStackTrace();
    	}
    }

    
    /**
     * Same createOrUpdate path for type-4 topics; a failure is printed and the topic is not
     * stored.
     */
    public void createTopicInfo4(Topic_InfoBean4 topic){
    	try{
    		topicDao4 = getTopicDao4();    	
    		topicDao4.createOrUpdate(topic);
    	}catch(SQLException e){
    		e.printStackTrace();
    	}
    }
    
    
    
    /**
     * Looks a question up by its topic_id column, compared as a string, not by the table's id
     * column. Returns the first matching row, or null when nothing matches or the query fails;
     * getTopicMoNiList1 and getTopicRandomList1 rely on that null to skip ids.
     */
    public Topic_InfoBean1 getTopic1ById(String topicId){
    	Topic_InfoBean1 topic =  null;
    	try {
			topicDao1 = getTopicDao1();			
			QueryBuilder<Topic_InfoBean1, Integer> queryBuilder = topicDao1.queryBuilder();
	    	
	    	List<Topic_InfoBean1> list = queryBuilder.where().eq("topic_id", topicId).query();
	    	// When several rows share one topic_id, only the first row returned is used.
	    	if(list.size() != 0){
				topic = list.get(0);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
    	return topic;
    }

    

	/**
	 * Type-4 counterpart of getTopic1ById: topic_id matched as a string, first match or null.
	 */
	public Topic_InfoBean4 getTopic4ById(String topicId){
    	Topic_InfoBean4 topic =  null;
    	try {
			topicDao4 = getTopicDao4();			
			QueryBuilder<Topic_InfoBean4, Integer> queryBuilder = topicDao4.queryBuilder();
	    	
	    	List<Topic_InfoBean4> list = queryBuilder.where().eq("topic_id", topicId).query();
	    	if(list.size() != 0){
				topic = list.get(0);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
    	return topic;
    }
    
    
    
    
    
    /**
     * Returns the numbers min..max as strings, each once, in random order. n sizes the marks and
     * must be greater than max.
     */
    public static List<String> getRandomList(int min, int max, int n){
		// Example: min 1, max 3, n 4 gives marks of length 4; draws land in 1..3, so index 0 stays
		// unused and a result could be "2", "3", "1". The list always holds max - min + 1 entries,
		// one per value.
		List<String> randomList = new ArrayList<String>();
		Random rand = new Random();
		// bool marks the values already handed out, indexed by the value itself.
		boolean[] bool = new boolean[n];
		int randInt = 0;
		for (int i = min; i <= max; i++) {
		    // Draw again until an unused value comes up. Retries grow as the slots fill.
		    do {
		        randInt = min + rand.nextInt(max - min + 1);
		    } while (bool[randInt]);

		    bool[randInt] = true;
		    // Values are stored as decimal strings because callers pass them straight to
		    // getTopic1ById and getTopic4ById, which take a String topic_id.
		    randomList.add(String.valueOf(randInt));
		}
		return randomList;

	}
    
    /**
	 * 随机抽取 100 道题 (模拟考试)
	 */
	public List<Topic_InfoBean1> getTopicMoNiList1() {
		// Builds a 100-question mock exam from type-1 topics: 100 distinct ids are drawn, then
		// each is looked up by topic_id in draw order, so the question order is random as well.
		List<Topic_InfoBean1> list = new ArrayList<Topic_InfoBean1>();
		// Draws 100 distinct ids from 1..1073. Ids with no stored topic are skipped in the loop
		// below, so the exam can be shorter than 100 when the table does not cover that whole
		// range.
		List<String> randomList = randomCommon(1, 1073, 100);
		Topic_InfoBean1 topic;
		
		for(int i = 0; i < randomList.size(); i++){
			topic = getTopic1ById(randomList.get(i));
			// A null from getTopic1ById, for a missing row or a failed query, is left out rather
			// than added.
			if(topic != null){
				list.add(topic);
			}
		}
		return list;
	}
	
	
	/**
	 * 随机抽取 50 道题 (模拟考试)
	 */
	public List<Topic_InfoBean4> getTopicMoNiList4() {
		// Type-4 mock exam: 50 distinct ids drawn from 1..900, looked up in draw order, missing
		// ones skipped.
		List<Topic_InfoBean4> list = new ArrayList<Topic_InfoBean4>();
		List<String> randomList = randomCommon(1, 900, 50);
		
		Topic_InfoBean4 topic;
		
		for(int i = 0; i < randomList.size(); i++){
			topic = getTopic4ById(randomList.get(i));
			if(topic != null){
				list.add(topic);
			}
		}
		return list;
	}
	
	
	// n distinct random numbers in [min, max], or null if the range is too small
	public static List<String> randomCommon(int min, int max, int n){
        // Rejects requests that cannot be filled: more distinct values than the range holds, for
        // example n = 6 over 1..5, which has 5 values, or an inverted range with max below min.
        // Callers get null in that case, not an empty list.
        if (n > (max - min + 1) || max < min) {
            return null;
        }
        int[] result = new int[n];
        List<String> randomList = new ArrayList<String>();
        int count = 0;
        while(count < n) {
            // Math.random() is in [0, 1), so scaling by the range size and truncating gives 0 to
            // size - 1, and adding min shifts it to min..max. For 1..5: 0.99 × 5 = 4.95, truncated
            // to 4, plus 1 gives 5.
            int num = (int) (Math.random() * (max - min + 1)) + min;
            boolean flag = true;
            // Linear scan over the values kept so far. A repeat is dropped and a new number drawn,
            // so count only advances on a fresh value; each draw costs a scan of count entries,
            // and repeats grow more likely as count nears the range size.
            for (int j = 0; j < count; j++) {
                if(num == result[j]){
                    flag = false;
                    break;
                }
            }
            if(flag){
                result[count] = num;
                randomList.add(String.valueOf(num));
                count++;
            }
        }
        return randomList;
    }
    
    /**
     * Returns all type-1 topics in shuffled order, looking each id up with its own query, so one
     * call runs 1073 separate topic_id queries.
     */
    public List<Topic_InfoBean1> getTopicRandomList1() {
		
    	List<Topic_InfoBean1> list = new ArrayList<Topic_InfoBean1>();
		// Every id 1..1073 once, shuffled. Any id with no matching row is skipped by the null check
		// below, so the result can be shorter than 1073.
		List<String> randomList = getRandomList(1, 1073, 1074);
		Topic_InfoBean1 topic;
		
		for(int i = 0; i < randomList.size(); i++){
			topic = getTopic1ById(randomList.get(i));
			if(topic != null){
				list.add(topic);
			}
		}
		return list;
	}
	
    
    
	/**
	 * Shuffles ids 1..900 through getRandomList; n is 901 so the marks array has a slot at index
	 * 900.
	 */
	public List<Topic_InfoBean4> getTopicRandomList4() {
		
    	List<Topic_InfoBean4> list = new ArrayList<Topic_InfoBean4>();
		List<String> randomList = getRandomList(1, 900, 901);
		Topic_InfoBean4 topic;
		
		// The argument is a String, so this is List.remove(Object); no id "0" is drawn, so the
		// list keeps its 900 ids.
		randomList.remove("0");
		
		for(int i = 0; i < randomList.size(); i++){
			topic = getTopic4ById(randomList.get(i));			
			// Each lookup result is added as returned, without a null check, so the list always
			// has one entry per drawn id, 900 in all, and an id with no matching row or a failed
			// query appears as a null element that callers must expect.
			list.add(topic);			
		}
		return list;
	}
	
	
	
	/**
	 * Every type-1 topic in ascending id order; null when the query fails.
	 */
	public List<Topic_InfoBean1> getTopicOrderList1(){		
		 List<Topic_InfoBean1> list = null;
		 try {
			topicDao1 = getTopicDao1();
		    QueryBuilder<Topic_InfoBean1, Integer> queryBuilder = topicDao1.queryBuilder().orderBy("id", true);
			list = queryBuilder.query();	
			
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}
		

	
	
	/**
	 * Every type-4 topic in ascending id order; null when the query fails.
	 */
	public List<Topic_InfoBean4> getTopicOrderList4(){		
		 List<Topic_InfoBean4> list = null;
		 try {
			topicDao4 = getTopicDao4();
		    QueryBuilder<Topic_InfoBean4, Integer> queryBuilder = topicDao4.queryBuilder().orderBy("id", true);
			list = queryBuilder.query();	
			
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}	    
	   
	   
	/**
	 * Topics of one category in ascending id order; categoryId is compared with the category_id
	 * column as a string. Null on failure.
	 */
	public List<Topic_InfoBean1> getTopicListByCategoryId1(String categoryId){
	   	 List<Topic_InfoBean1> list = null;	    	
	   	 try {
	   		topicDao1 = getTopicDao1();
	   		QueryBuilder<Topic_InfoBean1, Integer> queryBuilder = topicDao1.queryBuilder().orderBy("id", true);
				list = queryBuilder.where().eq("category_id", categoryId).query();	    		
	   	 } catch (SQLException e) {	
			e.printStackTrace();
	   	 } 
	   	 return list;
	    }
	   
	   
	/**
	 * Type-4 counterpart: one category, ascending id, null on failure.
	 */
	public List<Topic_InfoBean4> getTopicListByCategoryId4(String categoryId){
	   	 List<Topic_InfoBean4> list = null;	    	
	   	 try {
	   		topicDao4 = getTopicDao4();
	   		QueryBuilder<Topic_InfoBean4, Integer> queryBuilder = topicDao4.queryBuilder().orderBy("id", true);
				list = queryBuilder.where().eq("category_id", categoryId).query();	    		
	   	 } catch (SQLException e) {	
			e.printStackTrace();
	   	 } 
	   	 return list;
	    }	    
	
	
	/**
	 * Rows whose is_difficult column equals the string "1", in ascending id order; any other
	 * value, null included, is left out.
	 */
	public List<Topic_InfoBean1> getTopicListByDifficult1(){
    	 List<Topic_InfoBean1> list = null;	    	
    	 try {
    		topicDao1 = getTopicDao1();
    		QueryBuilder<Topic_InfoBean1, Integer> queryBuilder = topicDao1.queryBuilder().orderBy("id", true);
			list = queryBuilder.where().eq("is_difficult", "1").query();	    		
    	 } catch (SQLException e) {	
			e.printStackTrace();
    	 } 
    	 return list;
     }
    
 
	/**
	 * Type-4 rows with is_difficult equal to "1", ascending by id.
	 */
	public List<Topic_InfoBean4> getTopicListByDifficult4(){
    	 List<Topic_InfoBean4> list = null;	    	
    	 try {
    		topicDao4 = getTopicDao4();
    		QueryBuilder<Topic_InfoBean4, Integer> queryBuilder = topicDao4.queryBuilder().orderBy("id", true);
			list = queryBuilder.where().eq("is_difficult", "1").query();	    		
    	 } catch (SQLException e) {	
			e.printStackTrace();
    	 } 
    	 return list;
     }    

	
	/**
	 * Rows whose is_easy_error column equals the string "1", ascending by id; null on failure.
	 */
	public List<Topic_InfoBean1> getTopicListByEasyError1(){
    	 List<Topic_InfoBean1> list = null;	    	
    	 try {
    		topicDao1 = getTopicDao1();
    		QueryBuilder<Topic_InfoBean1, Integer> queryBuilder = topicDao1.queryBuilder().orderBy("id", true);
			list = queryBuilder.where().eq("is_easy_error", "1").query();	    		
    	 } catch (SQLException e) {	
			e.printStackTrace();
    	 } 
    	 return list;
     }	    

	
	/**
	 * Type-4 rows with is_easy_error equal to "1", ascending by id.
	 */
	public List<Topic_InfoBean4> getTopicListByEasyError4(){
    	 List<Topic_InfoBean4> list = null;	    	
    	 try {
    		topicDao4 = getTopicDao4();
    		QueryBuilder<Topic_InfoBean4, Integer> queryBuilder = topicDao4.queryBuilder().orderBy("id", true);
			list = queryBuilder.where().eq("is_easy_error", "1").query();	    		
    	 } catch (SQLException e) {	
			e.printStackTrace();
    	 } 
    	 return list;
     }
    
	
	
	/**
	 * Same query-then-insert-or-update flow as createAutoBrandInfo. The orderBy on the lookup does
	 * not affect the outcome, which only checks whether the result is empty. An update rewrites
	 * six columns: id, short_name, title, url, image_type and image_url; any other column keeps
	 * its stored value.
	 */
	public void createEnterpriseGoodInfo(EnterpriseGood_InfoBean enterprise){
    	try {
    		enterpriseGoodDao = getEnterpriseGoodDao();
    		QueryBuilder<EnterpriseGood_InfoBean, Integer> queryBuilder = enterpriseGoodDao.queryBuilder().orderBy("id", true);	    		
    		
			List<EnterpriseGood_InfoBean> eList = queryBuilder.where().eq("id", enterprise.getId()).query();
			
			if(eList.size() == 0){
				enterpriseGoodDao.create(enterprise);
			}else{
				UpdateBuilder<EnterpriseGood_InfoBean, Integer> updateBuilder = enterpriseGoodDao.updateBuilder();
				updateBuilder.where().eq("id", enterprise.getId());
				
			    updateBuilder.updateColumnValue("id", enterprise.getId());
			    updateBuilder.updateColumnValue("short_name", enterprise.getShort_name());
			    updateBuilder.updateColumnValue("title", enterprise.getTitle());
			    updateBuilder.updateColumnValue("url", enterprise.getUrl());
			    updateBuilder.updateColumnValue("image_type", enterprise.getImage_type());
			    updateBuilder.updateColumnValue("image_url", enterprise.getImage_url());
			    
			    updateBuilder.update();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}    			
    }
    
    
    
	/**
	 * Upsert for enterprise table 1, writing the same six columns on update as
	 * createEnterpriseGoodInfo.
	 */
	public void createEnterpriseInfo1(Enterprise_InfoBean1 enterprise){
	    try {
	    	enterpriseDao1 = getEnterpriseDao1();
	    	QueryBuilder<Enterprise_InfoBean1, Integer> queryBuilder = enterpriseDao1.queryBuilder().orderBy("id", true);	    		
	    	
	    	List<Enterprise_InfoBean1> eList = queryBuilder.where().eq("id", enterprise.getId()).query();
			
			if(eList.size() == 0){
				enterpriseDao1.create(enterprise);
			}else{
				UpdateBuilder<Enterprise_InfoBean1, Integer> updateBuilder = enterpriseDao1.updateBuilder();
				updateBuilder.where().eq("id", enterprise.getId());
				
			    updateBuilder.updateColumnValue("id", enterprise.getId());
			    updateBuilder.updateColumnValue("short_name", enterprise.getShort_name());
			    updateBuilder.updateColumnValue("title", enterprise.getTitle());
			    updateBuilder.updateColumnValue("url", enterprise.getUrl());
			    updateBuilder.updateColumnValue("image_type", enterprise.getImage_type());
			    updateBuilder.updateColumnValue("image_url", enterprise.getImage_url());
			    
			    updateBuilder.update();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}    	    	
	}    
    
    

	/**
	 * Upsert for enterprise table 2; same lookup, insert and six-column update.
	 */
	public void createEnterpriseInfo2(Enterprise_InfoBean2 enterprise){
	    try {
	    	enterpriseDao2 = getEnterpriseDao2();
	    	QueryBuilder<Enterprise_InfoBean2, Integer> queryBuilder = enterpriseDao2.queryBuilder().orderBy("id", true);	    		
	    	
	    	List<Enterprise_InfoBean2> eList = queryBuilder.where().eq("id", enterprise.getId()).query();
			
			if(eList.size() == 0){
				enterpriseDao2.create(enterprise);
			}else{
				UpdateBuilder<Enterprise_InfoBean2, Integer> updateBuilder = enterpriseDao2.updateBuilder();
				updateBuilder.where().eq("id", enterprise.getId());
				
			    updateBuilder.updateColumnValue("id", enterprise.getId());
			    updateBuilder.updateColumnValue("short_name", enterprise.getShort_name());
			    updateBuilder.updateColumnValue("title", enterprise.getTitle());
			    updateBuilder.updateColumnValue("url", enterprise.getUrl());
			    updateBuilder.updateColumnValue("image_type", enterprise.getImage_type());
			    updateBuilder.updateColumnValue("image_url", enterprise.getImage_url());
			    
			    updateBuilder.update();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}    	    		
	}
    
    
    
    /**
     * Upsert for enterprise table 3; same lookup, insert and six-column update.
     */
    public void createEnterpriseInfo3(Enterprise_InfoBean3 enterprise){
        try {
        	enterpriseDao3 = getEnterpriseDao3();
        	QueryBuilder<Enterprise_InfoBean3, Integer> queryBuilder = enterpriseDao3.queryBuilder().orderBy("id", true);	    		
        	
        	List<Enterprise_InfoBean3> eList = queryBuilder.where().eq("id", enterprise.getId()).query();
			
			if(eList.size() == 0){
				enterpriseDao3.create(enterprise);
			}else{
				UpdateBuilder<Enterprise_InfoBean3, Integer> updateBuilder = enterpriseDao3.updateBuilder();
				updateBuilder.where().eq("id", enterprise.getId());
				
			    updateBuilder.updateColumnValue("id", enterprise.getId());
			    updateBuilder.updateColumnValue("short_name", enterprise.getShort_name());
			    updateBuilder.updateColumnValue("title", enterprise.getTitle());
			    updateBuilder.updateColumnValue("url", enterprise.getUrl());
			    updateBuilder.updateColumnValue("image_type", enterprise.getImage_type());
			    updateBuilder.updateColumnValue("image_url", enterprise.getImage_url());
			    
			    updateBuilder.update();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}    	        		
	}
    
    
    
    /**
     * Upsert for enterprise table 4; same lookup, insert and six-column update.
     */
    public void createEnterpriseInfo4(Enterprise_InfoBean4 enterprise){
        try {
        	enterpriseDao4 = getEnterpriseDao4();
        	QueryBuilder<Enterprise_InfoBean4, Integer> queryBuilder = enterpriseDao4.queryBuilder().orderBy("id", true);	    		
        	
        	List<Enterprise_InfoBean4> eList = queryBuilder.where().eq("id", enterprise.getId()).query();
			
			if(eList.size() == 0){
				enterpriseDao4.create(enterprise);
			}else{
				UpdateBuilder<Enterprise_InfoBean4, Integer> updateBuilder = enterpriseDao4.updateBuilder();
				updateBuilder.where().eq("id", enterprise.getId());
				
			    updateBuilder.updateColumnValue("id", enterprise.getId());
			    updateBuilder.updateColumnValue("short_name", enterprise.getShort_name());
			    updateBuilder.updateColumnValue("title", enterprise.getTitle());
			    updateBuilder.updateColumnValue("url", enterprise.getUrl());
			    updateBuilder.updateColumnValue("image_type", enterprise.getImage_type());
			    updateBuilder.updateColumnValue("image_url", enterprise.getImage_url());
			    
			    updateBuilder.update();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}    	        		
	}
    
    
    /**
     * Upsert by id for the S4NewsGood table. On update seven columns are rewritten: id, eid,
     * title, short_name, url, image_url and create_time.
     */
    public void createS4NewsGoodInfo(S4NewsGood_InfoBean s4News){
    	try {
    		s4NewsGoodDao = getS4NewsGoodDao();
    		QueryBuilder<S4NewsGood_InfoBean, Integer> queryBuilder = s4NewsGoodDao.queryBuilder().orderBy("id", true);	    		
    		
			List<S4NewsGood_InfoBean> s4NewsList = queryBuilder.where().eq("id", s4News.getId()).query();
			
			if(s4NewsList.size() == 0){
				s4NewsGoodDao.create(s4News);
			}else{
				UpdateBuilder<S4NewsGood_InfoBean, Integer> updateBuilder = s4NewsGoodDao.updateBuilder();
				updateBuilder.where().eq("id", s4News.getId());
				
			    updateBuilder.updateColumnValue("id", s4News.getId());
			    updateBuilder.updateColumnValue("eid", s4News.getEid());
			    updateBuilder.updateColumnValue("title", s4News.getTitle());
			    updateBuilder.updateColumnValue("short_name", s4News.getShort_name());
			    updateBuilder.updateColumnValue("url", s4News.getUrl());
			    updateBuilder.updateColumnValue("image_url", s4News.getImage_url());
			    updateBuilder.updateColumnValue("create_time", s4News.getCreate_time());
			    
			    updateBuilder.update();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}    			
    }
    
    
    
    /**
     * Upsert for S4 news table 1 with the same seven columns as createS4NewsGoodInfo.
     */
    public void createS4NewsInfo1(S4News_InfoBean1 s4News){
    	try {
    		s4NewsDao1 = getS4NewsDao1();
    		QueryBuilder<S4News_InfoBean1, Integer> queryBuilder = s4NewsDao1.queryBuilder().orderBy("id", true);	    		
    		
			List<S4News_InfoBean1> s4NewsList = queryBuilder.where().eq("id", s4News.getId()).query();
			
			if(s4NewsList.size() == 0){
				s4NewsDao1.create(s4News);
			}else{
				UpdateBuilder<S4News_InfoBean1, Integer> updateBuilder = s4NewsDao1.updateBuilder();
				updateBuilder.where().eq("id", s4News.getId());
				
			    updateBuilder.updateColumnValue("id", s4News.getId());
			    updateBuilder.updateColumnValue("eid", s4News.getEid());
			    updateBuilder.updateColumnValue("title", s4News.getTitle());
			    updateBuilder.updateColumnValue("short_name", s4News.getShort_name());
			    updateBuilder.updateColumnValue("url", s4News.getUrl());
			    updateBuilder.updateColumnValue("image_url", s4News.getImage_url());
			    updateBuilder.updateColumnValue("create_time", s4News.getCreate_time());
			    
			    updateBuilder.update();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}    			
    }
    
    
    /**
     * Upsert for S4 news table 2. Unlike the other S4 tables the update also writes original_price
     * and member_price, nine columns in all.
     */
    public void createS4NewsInfo2(S4News_InfoBean2 s4News){
    	try {
    		s4NewsDao2 = getS4NewsDao2();
    		QueryBuilder<S4News_InfoBean2, Integer> queryBuilder = s4NewsDao2.queryBuilder().orderBy("id", true);	    		
    		
			List<S4News_InfoBean2> s4NewsList = queryBuilder.where().eq("id", s4News.getId()).query();
			
			if(s4NewsList.size() == 0){
				s4NewsDao2.create(s4News);
			}else{
				UpdateBuilder<S4News_InfoBean2, Integer> updateBuilder = s4NewsDao2.updateBuilder();
				updateBuilder.where().eq("id", s4News.getId());
				
			    updateBuilder.updateColumnValue("id", s4News.getId());
			    updateBuilder.updateColumnValue("eid", s4News.getEid());
			    updateBuilder.updateColumnValue("title", s4News.getTitle());
			    updateBuilder.updateColumnValue("original_price", s4News.getOriginal_price());
			    updateBuilder.updateColumnValue("member_price", s4News.getMember_price());	
			    updateBuilder.updateColumnValue("short_name", s4News.getShort_name());
			    updateBuilder.updateColumnValue("url", s4News.getUrl());
			    updateBuilder.updateColumnValue("image_url", s4News.getImage_url());
			    updateBuilder.updateColumnValue("create_time", s4News.getCreate_time());
			    
			    updateBuilder.update();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
    	
    }
    
        
    
    /**
     * Upsert for S4 news table 3 with the seven-column update.
     */
    public void createS4NewsInfo3(S4News_InfoBean3 s4News){
    	try {
    		s4NewsDao3 = getS4NewsDao3();
    		QueryBuilder<S4News_InfoBean3, Integer> queryBuilder = s4NewsDao3.queryBuilder().orderBy("id", true);	    		
    		
			List<S4News_InfoBean3> s4NewsList = queryBuilder.where().eq("id", s4News.getId()).query();
			
			if(s4NewsList.size() == 0){
				s4NewsDao3.create(s4News);
			}else{
				UpdateBuilder<S4News_InfoBean3, Integer> updateBuilder = s4NewsDao3.updateBuilder();
				updateBuilder.where().eq("id", s4News.getId());
				
			    updateBuilder.updateColumnValue("id", s4News.getId());
			    updateBuilder.updateColumnValue("eid", s4News.getEid());
			    updateBuilder.updateColumnValue("title", s4News.getTitle());
			    updateBuilder.updateColumnValue("short_name", s4News.getShort_name());
			    updateBuilder.updateColumnValue("url", s4News.getUrl());
			    updateBuilder.updateColumnValue("image_url", s4News.getImage_url());
			    updateBuilder.updateColumnValue("create_time", s4News.getCreate_time());
			    
			    updateBuilder.update();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}    			
    }
    
    
    
    /**
     * Upsert for S4 news table 4 with the seven-column update.
     */
    public void createS4NewsInfo4(S4News_InfoBean4 s4News){
    	try {
    		s4NewsDao4 = getS4NewsDao4();
    		QueryBuilder<S4News_InfoBean4, Integer> queryBuilder = s4NewsDao4.queryBuilder().orderBy("id", true);	    		
    		
			List<S4News_InfoBean4> s4NewsList = queryBuilder.where().eq("id", s4News.getId()).query();
			
			if(s4NewsList.size() == 0){
				s4NewsDao4.create(s4News);
			}else{
				UpdateBuilder<S4News_InfoBean4, Integer> updateBuilder = s4NewsDao4.updateBuilder();
				updateBuilder.where().eq("id", s4News.getId());
				
			    updateBuilder.updateColumnValue("id", s4News.getId());
			    updateBuilder.updateColumnValue("eid", s4News.getEid());
			    updateBuilder.updateColumnValue("title", s4News.getTitle());
			    updateBuilder.updateColumnValue("short_name", s4News.getShort_name());
			    updateBuilder.updateColumnValue("url", s4News.getUrl());
			    updateBuilder.updateColumnValue("image_url", s4News.getImage_url());
			    updateBuilder.updateColumnValue("create_time", s4News.getCreate_time());
			    
			    updateBuilder.update();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}    			
    }
    
    
    
    /**
     * Insert-only: a row is created when its id is absent, and an existing row with that id is
     * left untouched, so later changes to that item are not stored here.
     */
    public void createS4NewsInfo5(S4News_InfoBean5 s4News){
    	try {
    		s4NewsDao5 = getS4NewsDao5();
    		QueryBuilder<S4News_InfoBean5, Integer> queryBuilder = s4NewsDao5.queryBuilder().orderBy("id", true);	    		
    		
			List<S4News_InfoBean5> s4NewsList = queryBuilder.where().eq("id", s4News.getId()).query();
			
			if(s4NewsList.size() == 0){
				s4NewsDao5.create(s4News);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
    }
    
    
    
    
    
	/**
	 * Returns at most limit rows, highest id first; for ids 1..10 and limit 3 the result is 10, 9,
	 * 8. offset(0) starts at the first row of that order. Null on failure.
	 */
	public List<EnterpriseGood_InfoBean> getEnterpriseGoodList(int limit){		
		 List<EnterpriseGood_InfoBean> list = null;
		 try {
			enterpriseGoodDao = getEnterpriseGoodDao();
		    QueryBuilder<EnterpriseGood_InfoBean, Integer> queryBuilder = enterpriseGoodDao.queryBuilder().orderBy("id", false);
		    queryBuilder.limit(limit);
		    queryBuilder.offset(0);
			list = queryBuilder.query();			
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	
	
	
	/**
	 * Same limited, highest-id-first read for enterprise table 1.
	 */
	public List<Enterprise_InfoBean1> getEnterpriseList1(int limit){		
		 List<Enterprise_InfoBean1> list = null;
		 try {
			enterpriseDao1 = getEnterpriseDao1();
		    QueryBuilder<Enterprise_InfoBean1, Integer> queryBuilder = enterpriseDao1.queryBuilder().orderBy("id", false);
		    queryBuilder.limit(limit);
		    queryBuilder.offset(0);
			list = queryBuilder.query();			
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}
	

	
	/**
	 * Same limited, highest-id-first read for enterprise table 2.
	 */
	public List<Enterprise_InfoBean2> getEnterpriseList2(int limit){		
		 List<Enterprise_InfoBean2> list = null;
		 try {
			enterpriseDao2 = getEnterpriseDao2();
		    QueryBuilder<Enterprise_InfoBean2, Integer> queryBuilder = enterpriseDao2.queryBuilder().orderBy("id", false);
		    queryBuilder.limit(limit);
		    queryBuilder.offset(0);
			list = queryBuilder.query();			
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}
    
	
	
	/**
	 * Same limited, highest-id-first read for enterprise table 3.
	 */
	public List<Enterprise_InfoBean3> getEnterpriseList3(int limit){		
		 List<Enterprise_InfoBean3> list = null;
		 try {
			enterpriseDao3 = getEnterpriseDao3();
		    QueryBuilder<Enterprise_InfoBean3, Integer> queryBuilder = enterpriseDao3.queryBuilder().orderBy("id", false);
		    queryBuilder.limit(limit);
		    queryBuilder.offset(0);
			list = queryBuilder.query();			
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}  
	
	
	
	/**
	 * Same limited, highest-id-first read for enterprise table 4.
	 */
	public List<Enterprise_InfoBean4> getEnterpriseList4(int limit){		
		 List<Enterprise_InfoBean4> list = null;
		 try {
			enterpriseDao4 = getEnterpriseDao4();
		    QueryBuilder<Enterprise_InfoBean4, Integer> queryBuilder = enterpriseDao4.queryBuilder().orderBy("id", false);
		    queryBuilder.limit(limit);
		    queryBuilder.offset(0);
			list = queryBuilder.query();			
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}    
	
	
	
	/**
	 * Limited, highest-id-first read of the S4NewsGood table; null on failure.
	 */
	public List<S4NewsGood_InfoBean> getS4NewsGoodList(int limit){		
		 List<S4NewsGood_InfoBean> list = null;
		 try {
			s4NewsGoodDao = getS4NewsGoodDao();
		    QueryBuilder<S4NewsGood_InfoBean, Integer> queryBuilder = s4NewsGoodDao.queryBuilder().orderBy("id", false);
		    queryBuilder.limit(limit);
		    queryBuilder.offset(0);
			list = queryBuilder.query();			
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}   
	
	
	
    
    
    
    /**
     * Upsert by id for the UsedCarGood table. An update rewrites nine columns: id, short_name,
     * title, image_url, brand_name, url, price, first_date and mp.
     */
    public void createUsedCarGoodInfo(UsedCarGood_InfoBean usedCar){
    	try {
    		usedCarGoodDao = getUsedCarGoodDao();
    		QueryBuilder<UsedCarGood_InfoBean, Integer> queryBuilder = usedCarGoodDao.queryBuilder().orderBy("id", true);	    		
    		
			List<UsedCarGood_InfoBean> usedCarList = queryBuilder.where().eq("id", usedCar.getId()).query();
			
			if(usedCarList.size() == 0){
				usedCarGoodDao.create(usedCar);
			}else{
				UpdateBuilder<UsedCarGood_InfoBean, Integer> updateBuilder = usedCarGoodDao.updateBuilder();
				updateBuilder.where().eq("id", usedCar.getId());
				
			    updateBuilder.updateColumnValue("id", usedCar.getId());
			    updateBuilder.updateColumnValue("short_name", usedCar.getShort_name());
			    updateBuilder.updateColumnValue("title", usedCar.getTitle());
			    updateBuilder.updateColumnValue("image_url", usedCar.getImage_url());
			    updateBuilder.updateColumnValue("brand_name", usedCar.getBrand_name());
			    updateBuilder.updateColumnValue("url", usedCar.getUrl());
			    updateBuilder.updateColumnValue("price", usedCar.getPrice());
			    updateBuilder.updateColumnValue("first_date", usedCar.getFirst_date());
			    updateBuilder.updateColumnValue("mp", usedCar.getMp());
			    
			    updateBuilder.update();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}    			
    }
    
    
    
    /**
     * Upsert for used-car table 1 with the same nine columns.
     */
    public void createUsedCarInfo1(UsedCar_InfoBean1 usedCar){
    	try {
    		usedCarDao1 = getUsedCarDao1();
    		QueryBuilder<UsedCar_InfoBean1, Integer> queryBuilder = usedCarDao1.queryBuilder().orderBy("id", true);	    		
    		
			List<UsedCar_InfoBean1> usedCarList = queryBuilder.where().eq("id", usedCar.getId()).query();
			
			if(usedCarList.size() == 0){
				usedCarDao1.create(usedCar);
			}else{
				UpdateBuilder<UsedCar_InfoBean1, Integer> updateBuilder = usedCarDao1.updateBuilder();
				updateBuilder.where().eq("id", usedCar.getId());
				
			    updateBuilder.updateColumnValue("id", usedCar.getId());
			    updateBuilder.updateColumnValue("short_name", usedCar.getShort_name());
			    updateBuilder.updateColumnValue("title", usedCar.getTitle());
			    updateBuilder.updateColumnValue("image_url", usedCar.getImage_url());
			    updateBuilder.updateColumnValue("brand_name", usedCar.getBrand_name());
			    updateBuilder.updateColumnValue("url", usedCar.getUrl());
			    updateBuilder.updateColumnValue("price", usedCar.getPrice());
			    updateBuilder.updateColumnValue("first_date", usedCar.getFirst_date());
			    updateBuilder.updateColumnValue("mp", usedCar.getMp());
			    
			    updateBuilder.update();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}    		
    }
    
    
    
    /**
     * Upsert for used-car table 2 with the same nine columns.
     */
    public void createUsedCarInfo2(UsedCar_InfoBean2 usedCar){
        try {
        	usedCarDao2 = getUsedCarDao2();
        	QueryBuilder<UsedCar_InfoBean2, Integer> queryBuilder = usedCarDao2.queryBuilder().orderBy("id", true);	    		
        	
			List<UsedCar_InfoBean2> usedCarList = queryBuilder.where().eq("id", usedCar.getId()).query();
			
			if(usedCarList.size() == 0){
				usedCarDao2.create(usedCar);
			}else{
				UpdateBuilder<UsedCar_InfoBean2, Integer> updateBuilder = usedCarDao2.updateBuilder();
				updateBuilder.where().eq("id", usedCar.getId());
				
			    updateBuilder.updateColumnValue("id", usedCar.getId());
			    updateBuilder.updateColumnValue("short_name", usedCar.getShort_name());
			    updateBuilder.updateColumnValue("title", usedCar.getTitle());
			    updateBuilder.updateColumnValue("image_url", usedCar.getImage_url());
			    updateBuilder.updateColumnValue("brand_name", usedCar.getBrand_name());
			    updateBuilder.updateColumnValue("url", usedCar.getUrl());
			    updateBuilder.updateColumnValue("price", usedCar.getPrice());
			    updateBuilder.updateColumnValue("first_date", usedCar.getFirst_date());
			    updateBuilder.updateColumnValue("mp", usedCar.getMp());
			    
			    updateBuilder.update();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}    		
        
    }
    
  
    
    /**
     * Upsert for used-car table 3 with the same nine columns.
     */
    public void createUsedCarInfo3(UsedCar_InfoBean3 usedCar){
        try {
        	usedCarDao3 = getUsedCarDao3();
        	QueryBuilder<UsedCar_InfoBean3, Integer> queryBuilder = usedCarDao3.queryBuilder().orderBy("id", true);	    		
        	
			List<UsedCar_InfoBean3> usedCarList = queryBuilder.where().eq("id", usedCar.getId()).query();
			
			if(usedCarList.size() == 0){
				usedCarDao3.create(usedCar);
			}else{
				UpdateBuilder<UsedCar_InfoBean3, Integer> updateBuilder = usedCarDao3.updateBuilder();
				updateBuilder.where().eq("id", usedCar.getId());
				
			    updateBuilder.updateColumnValue("id", usedCar.getId());
			    updateBuilder.updateColumnValue("short_name", usedCar.getShort_name());
			    updateBuilder.updateColumnValue("title", usedCar.getTitle());
			    updateBuilder.updateColumnValue("image_url", usedCar.getImage_url());
			    updateBuilder.updateColumnValue("brand_name", usedCar.getBrand_name());
			    updateBuilder.updateColumnValue("url", usedCar.getUrl());
			    updateBuilder.updateColumnValue("price", usedCar.getPrice());
			    updateBuilder.updateColumnValue("first_date", usedCar.getFirst_date());
			    updateBuilder.updateColumnValue("mp", usedCar.getMp());
			    
			    updateBuilder.update();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}    	        
        
    }
   
    
    
    /**
     * Upsert for used-car table 4 with the same nine columns.
     */
    public void createUsedCarInfo4(UsedCar_InfoBean4 usedCar){
        try {
        	usedCarDao4 = getUsedCarDao4();
        	QueryBuilder<UsedCar_InfoBean4, Integer> queryBuilder = usedCarDao4.queryBuilder().orderBy("id", true);	    		
        	
			List<UsedCar_InfoBean4> usedCarList = queryBuilder.where().eq("id", usedCar.getId()).query();
			
			if(usedCarList.size() == 0){
				usedCarDao4.create(usedCar);
			}else{
				UpdateBuilder<UsedCar_InfoBean4, Integer> updateBuilder = usedCarDao4.updateBuilder();
				updateBuilder.where().eq("id", usedCar.getId());
				
			    updateBuilder.updateColumnValue("id", usedCar.getId());
			    updateBuilder.updateColumnValue("short_name", usedCar.getShort_name());
			    updateBuilder.updateColumnValue("title", usedCar.getTitle());
			    updateBuilder.updateColumnValue("image_url", usedCar.getImage_url());
			    updateBuilder.updateColumnValue("brand_name", usedCar.getBrand_name());
			    updateBuilder.updateColumnValue("url", usedCar.getUrl());
			    updateBuilder.updateColumnValue("price", usedCar.getPrice());
			    updateBuilder.updateColumnValue("first_date", usedCar.getFirst_date());
			    updateBuilder.updateColumnValue("mp", usedCar.getMp());
			    
			    updateBuilder.update();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}    	        
        
    }
    
    
    
    /**
     * Limited, highest-id-first read of UsedCarGood rows; null on failure.
     */
    public List<UsedCarGood_InfoBean> getUsedCarGoodInfoList(int limit){	       
        List<UsedCarGood_InfoBean> list = null;
		try {
			usedCarGoodDao = getUsedCarGoodDao();
		    QueryBuilder<UsedCarGood_InfoBean, Integer> queryBuilder = usedCarGoodDao.queryBuilder().orderBy("id", false);
		    queryBuilder.limit(limit);
		    queryBuilder.offset(0);
			list = queryBuilder.query();	
		} catch (SQLException e) {
			e.printStackTrace();
		}
        return list;        
    }
    
    
    
    
    /**
     * Limited, highest-id-first read of the UsedCarAll table filled by createUsedCarInfo.
     */
    public List<UsedCarAll_InfoBean> getUsedCarAllList(int limit){	       
        List<UsedCarAll_InfoBean> list = null;
		try {
			usedCarAllDao = getUsedCarAllDao();
		    QueryBuilder<UsedCarAll_InfoBean, Integer> queryBuilder = usedCarAllDao.queryBuilder().orderBy("id", false);
		    queryBuilder.limit(limit);
		    queryBuilder.offset(0);
			list = queryBuilder.query();	
			
		} catch (SQLException e) {
			e.printStackTrace();
		}
        return list;        
    }   
    
    
    
    /**
     * Limited, highest-id-first read of used-car table 1.
     */
    public List<UsedCar_InfoBean1> getUsedCarList1(int limit){	       
        List<UsedCar_InfoBean1> list = null;
		try {
			usedCarDao1 = getUsedCarDao1();
		    QueryBuilder<UsedCar_InfoBean1, Integer> queryBuilder = usedCarDao1.queryBuilder().orderBy("id", false);
		    queryBuilder.limit(limit);
		    queryBuilder.offset(0);
			list = queryBuilder.query();	
			
		} catch (SQLException e) {
			e.printStackTrace();
		}
        return list;        
    }
    
    
    /**
     * Limited, highest-id-first read of used-car table 2.
     */
    public List<UsedCar_InfoBean2> getUsedCarList2(int limit){	       
        List<UsedCar_InfoBean2> list = null;
		try {
			usedCarDao2 = getUsedCarDao2();
		    QueryBuilder<UsedCar_InfoBean2, Integer> queryBuilder = usedCarDao2.queryBuilder().orderBy("id", false);
		    queryBuilder.limit(limit);
		    queryBuilder.offset(0);
			list = queryBuilder.query();	
			
		} catch (SQLException e) {
			e.printStackTrace();
		}
        return list;        
    } 
    
    
    /**
     * Limited, highest-id-first read of used-car table 3.
     */
    public List<UsedCar_InfoBean3> getUsedCarList3(int limit){	       
        List<UsedCar_InfoBean3> list = null;
		try {
			usedCarDao3 = getUsedCarDao3();
		    QueryBuilder<UsedCar_InfoBean3, Integer> queryBuilder = usedCarDao3.queryBuilder().orderBy("id", false);
		    queryBuilder.limit(limit);
		    queryBuilder.offset(0);
			list = queryBuilder.query();	
			
		} catch (SQLException e) {
			e.printStackTrace();
		}
        return list;        
    } 
    
    
    
    /**
     * Limited, highest-id-first read of used-car table 4.
     */
    public List<UsedCar_InfoBean4> getUsedCarList4(int limit){	       
        List<UsedCar_InfoBean4> list = null;
		try {
			usedCarDao4 = getUsedCarDao4();
		    QueryBuilder<UsedCar_InfoBean4, Integer> queryBuilder = usedCarDao4.queryBuilder().orderBy("id", false);
		    queryBuilder.limit(limit);
		    queryBuilder.offset(0);
			list = queryBuilder.query();	
			
		} catch (SQLException e) {
			e.printStackTrace();
		}
        return list;        
    } 
    
    
    /**
     * Upsert by id for ProductGood rows. An update rewrites seven columns: id, title, url,
     * image_url, image_type, original_price and member_price.
     */
    public void createProductGoodInfo(ProductGood_InfoBean product){
    	try {
    		productGoodDao = getProductGoodDao();
    		QueryBuilder<ProductGood_InfoBean, Integer> queryBuilder = productGoodDao.queryBuilder().orderBy("id", true);	    		
    		
			List<ProductGood_InfoBean> productList = queryBuilder.where().eq("id", product.getId()).query();
			
			if(productList.size() == 0){
				productGoodDao.create(product);
			}else{
				
				UpdateBuilder<ProductGood_InfoBean, Integer> updateBuilder = productGoodDao.updateBuilder();
				updateBuilder.where().eq("id", product.getId());
				
			    updateBuilder.updateColumnValue("id", product.getId());
			    updateBuilder.updateColumnValue("title", product.getTitle());
			    updateBuilder.updateColumnValue("url", product.getUrl());
			    updateBuilder.updateColumnValue("image_url", product.getImage_url());
			    updateBuilder.updateColumnValue("image_type", product.getImage_type());
			    updateBuilder.updateColumnValue("original_price", product.getOriginal_price());
			    updateBuilder.updateColumnValue("member_price", product.getMember_price());
			    
			    updateBuilder.update();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}    			
    }
    
    
    /**
     * Upsert for product table 2 with the same seven columns.
     */
    public void createProductInfo2(Product_InfoBean2 product){
    	try {
    		productDao2 = getProductDao2();
    		QueryBuilder<Product_InfoBean2, Integer> queryBuilder = productDao2.queryBuilder().orderBy("id", true);	    		
    		
			List<Product_InfoBean2> productList = queryBuilder.where().eq("id", product.getId()).query();
			
			if(productList.size() == 0){
				productDao2.create(product);
			}else{
				UpdateBuilder<Product_InfoBean2, Integer> updateBuilder = productDao2.updateBuilder();
				updateBuilder.where().eq("id", product.getId());
				
			    updateBuilder.updateColumnValue("id", product.getId());
			    updateBuilder.updateColumnValue("title", product.getTitle());
			    updateBuilder.updateColumnValue("url", product.getUrl());
			    updateBuilder.updateColumnValue("image_url", product.getImage_url());
			    updateBuilder.updateColumnValue("image_type", product.getImage_type());
			    updateBuilder.updateColumnValue("original_price", product.getOriginal_price());
			    updateBuilder.updateColumnValue("member_price", product.getMember_price());
			    
			    updateBuilder.update();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}    			
    }
  
    
    
    
    /**
     * Upsert for product table 3 with the same seven columns.
     */
    public void createProductInfo3(Product_InfoBean3 product){
    	try {
    		productDao3 = getProductDao3();
    		QueryBuilder<Product_InfoBean3, Integer> queryBuilder = productDao3.queryBuilder().orderBy("id", true);	    		
    		
			List<Product_InfoBean3> productList = queryBuilder.where().eq("id", product.getId()).query();
			
			if(productList.size() == 0){
				productDao3.create(product);
			}else{
				UpdateBuilder<Product_InfoBean3, Integer> updateBuilder = productDao3.updateBuilder();
				updateBuilder.where().eq("id", product.getId());
				
			    updateBuilder.updateColumnValue("id", product.getId());
			    updateBuilder.updateColumnValue("title", product.getTitle());
			    updateBuilder.updateColumnValue("url", product.getUrl());
			    updateBuilder.updateColumnValue("image_url", product.getImage_url());
			    updateBuilder.updateColumnValue("image_type", product.getImage_type());
			    updateBuilder.updateColumnValue("original_price", product.getOriginal_price());
			    updateBuilder.updateColumnValue("member_price", product.getMember_price());
			    
			    updateBuilder.update();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}    			
    }
  
    
    
    
    /**
     * Upsert for product table 4 with the same seven columns.
     */
    public void createProductInfo4(Product_InfoBean4 product){
    	try {
    		productDao4 = getProductDao4();
    		QueryBuilder<Product_InfoBean4, Integer> queryBuilder = productDao4.queryBuilder().orderBy("id", true);	    		
    		
			List<Product_InfoBean4> productList = queryBuilder.where().eq("id", product.getId()).query();
			
			if(productList.size() == 0){
				productDao4.create(product);
			}else{
				UpdateBuilder<Product_InfoBean4, Integer> updateBuilder = productDao4.updateBuilder();
				updateBuilder.where().eq("id", product.getId());
				
			    updateBuilder.updateColumnValue("id", product.getId());
			    updateBuilder.updateColumnValue("title", product.getTitle());
			    updateBuilder.updateColumnValue("url", product.getUrl());
			    updateBuilder.updateColumnValue("image_url", product.getImage_url());
			    updateBuilder.updateColumnValue("image_type", product.getImage_type());
			    updateBuilder.updateColumnValue("original_price", product.getOriginal_price());
			    updateBuilder.updateColumnValue("member_price", product.getMember_price());
			    
			    updateBuilder.update();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}    			
    }
  
    
    
    
    /**
     * Upsert for product table 5 with the same seven columns.
     */
    public void createProductInfo5(Product_InfoBean5 product){
    	try {
    		productDao5 = getProductDao5();
    		QueryBuilder<Product_InfoBean5, Integer> queryBuilder = productDao5.queryBuilder().orderBy("id", true);	    		
    		
			List<Product_InfoBean5> productList = queryBuilder.where().eq("id", product.getId()).query();
			
			if(productList.size() == 0){
				productDao5.create(product);
			}else{
				UpdateBuilder<Product_InfoBean5, Integer> updateBuilder = productDao5.updateBuilder();
				updateBuilder.where().eq("id", product.getId());
				
			    updateBuilder.updateColumnValue("id", product.getId());
			    updateBuilder.updateColumnValue("title", product.getTitle());
			    updateBuilder.updateColumnValue("url", product.getUrl());
			    updateBuilder.updateColumnValue("image_url", product.getImage_url());
			    updateBuilder.updateColumnValue("image_type", product.getImage_type());
			    updateBuilder.updateColumnValue("original_price", product.getOriginal_price());
			    updateBuilder.updateColumnValue("member_price", product.getMember_price());
			    
			    updateBuilder.update();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}    			
    } 
    
    
    /**
     * Limited, highest-id-first read of ProductGood rows; null on failure.
     */
    public List<ProductGood_InfoBean> getProductGoodInfoList(int limit){	       
        List<ProductGood_InfoBean> list = null;
		try {
			productGoodDao = getProductGoodDao();
		    QueryBuilder<ProductGood_InfoBean, Integer> queryBuilder = productGoodDao.queryBuilder().orderBy("id", false);
		    queryBuilder.limit(limit);
		    queryBuilder.offset(0);
			list = queryBuilder.query();	
		} catch (SQLException e) {
			e.printStackTrace();
		}
        return list;        
    }
    
    
    /**
     * Limited, highest-id-first read of product table 2.
     */
    public List<Product_InfoBean2> getProductInfoList2(int limit){	       
        List<Product_InfoBean2> list = null;
		try {
			productDao2 = getProductDao2();
		    QueryBuilder<Product_InfoBean2, Integer> queryBuilder = productDao2.queryBuilder().orderBy("id", false);
		    queryBuilder.limit(limit);
		    queryBuilder.offset(0);
			list = queryBuilder.query();	
		} catch (SQLException e) {
			e.printStackTrace();
		}
        return list;        
    }  
    
    
    
    /**
     * Limited, highest-id-first read of product table 3.
     */
    public List<Product_InfoBean3> getProductInfoList3(int limit){	       
        List<Product_InfoBean3> list = null;
		try {
			productDao3 = getProductDao3();
		    QueryBuilder<Product_InfoBean3, Integer> queryBuilder = productDao3.queryBuilder().orderBy("id", false);
		    queryBuilder.limit(limit);
		    queryBuilder.offset(0);
			list = queryBuilder.query();	
		} catch (SQLException e) {
			e.printStackTrace();
		}
        return list;        
    }
    
    
    
    /**
     * Limited, highest-id-first read of product table 4.
     */
    public List<Product_InfoBean4> getProductInfoList4(int limit){	       
        List<Product_InfoBean4> list = null;
		try {
			productDao4 = getProductDao4();
		    QueryBuilder<Product_InfoBean4, Integer> queryBuilder = productDao4.queryBuilder().orderBy("id", false);
		    queryBuilder.limit(limit);
		    queryBuilder.offset(0);
			list = queryBuilder.query();	
		} catch (SQLException e) {
			e.printStackTrace();
		}
        return list;        
    }
    
    
    
    /**
     * Limited, highest-id-first read of product table 5.
     */
    public List<Product_InfoBean5> getProductInfoList5(int limit){	       
        List<Product_InfoBean5> list = null;
		try {
			productDao5 = getProductDao5();
		    QueryBuilder<Product_InfoBean5, Integer> queryBuilder = productDao5.queryBuilder().orderBy("id", false);
		    queryBuilder.limit(limit);
		    queryBuilder.offset(0);
			list = queryBuilder.query();	
		} catch (SQLException e) {
			e.printStackTrace();
		}
        return list;        
    }   
    
    
	/**
	 * Upsert by id for NewsGood rows. An update rewrites seven columns: id, title, url, image_url,
	 * image_type, source_name and create_time.
	 */
	public void createNewsGoodInfo(NewsGood_InfoBean news){
    	try {
    		newsGoodDao = getNewsGoodDao();
    		QueryBuilder<NewsGood_InfoBean, Integer> queryBuilder = newsGoodDao.queryBuilder().orderBy("id", true);	 

			List<NewsGood_InfoBean> list = queryBuilder.where().eq("id", news.getId()).query();
			
			if(list.size() == 0){
				newsGoodDao.create(news);
			}else{
				
				UpdateBuilder<NewsGood_InfoBean, Integer> updateBuilder = newsGoodDao.updateBuilder();
				updateBuilder.where().eq("id", news.getId());
				
			    updateBuilder.updateColumnValue("id", news.getId());
			    updateBuilder.updateColumnValue("title", news.getTitle());
			    updateBuilder.updateColumnValue("url", news.getUrl());
			    updateBuilder.updateColumnValue("image_url", news.getImage_url());
			    updateBuilder.updateColumnValue("image_type", news.getImage_type());
			    updateBuilder.updateColumnValue("source_name", news.getSource_name());
			    updateBuilder.updateColumnValue("create_time", news.getCreate_time());
			    
			    updateBuilder.update();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}    			
    }    
  
	
	
	/**
	 * Upsert for news table 1 with the same seven columns.
	 */
	public void createNewsInfo1(News1_InfoBean news){
    	try {
    		newsDao1 = getNewsDao1();
    		QueryBuilder<News1_InfoBean, Integer> queryBuilder = newsDao1.queryBuilder().orderBy("id", true);	 

			List<News1_InfoBean> list = queryBuilder.where().eq("id", news.getId()).query();
			
			if(list.size() == 0){
				newsDao1.create(news);
			}else{
				
				UpdateBuilder<News1_InfoBean, Integer> updateBuilder = newsDao1.updateBuilder();
				updateBuilder.where().eq("id", news.getId());
				
			    updateBuilder.updateColumnValue("id", news.getId());
			    updateBuilder.updateColumnValue("title", news.getTitle());
			    updateBuilder.updateColumnValue("url", news.getUrl());
			    updateBuilder.updateColumnValue("image_url", news.getImage_url());
			    updateBuilder.updateColumnValue("image_type", news.getImage_type());
			    updateBuilder.updateColumnValue("source_name", news.getSource_name());
			    updateBuilder.updateColumnValue("create_time", news.getCreate_time());
			    
			    updateBuilder.update();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}    			
    }
  

	
	/**
	 * Upsert for news table 2 with the same seven columns.
	 */
	public void createNewsInfo2(News2_InfoBean news){
    	try {
    		newsDao2 = getNewsDao2();
    		QueryBuilder<News2_InfoBean, Integer> queryBuilder = newsDao2.queryBuilder().orderBy("id", true);	 

			List<News2_InfoBean> list = queryBuilder.where().eq("id", news.getId()).query();
			
			if(list.size() == 0){
				newsDao2.create(news);
			}else{
				
				UpdateBuilder<News2_InfoBean, Integer> updateBuilder = newsDao2.updateBuilder();
				updateBuilder.where().eq("id", news.getId());
				
			    updateBuilder.updateColumnValue("id", news.getId());
			    updateBuilder.updateColumnValue("title", news.getTitle());
			    updateBuilder.updateColumnValue("url", news.getUrl());
			    updateBuilder.updateColumnValue("image_url", news.getImage_url());
			    updateBuilder.updateColumnValue("image_type", news.getImage_type());
			    updateBuilder.updateColumnValue("source_name", news.getSource_name());
			    updateBuilder.updateColumnValue("create_time", news.getCreate_time());
			    
			    updateBuilder.update();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}    			
    }
  
    
	
	/**
	 * Upsert for news table 3 with the same seven columns.
	 */
	public void createNewsInfo3(News3_InfoBean news){
    	try {
    		newsDao3 = getNewsDao3();
    		QueryBuilder<News3_InfoBean, Integer> queryBuilder = newsDao3.queryBuilder().orderBy("id", true);	 

			List<News3_InfoBean> list = queryBuilder.where().eq("id", news.getId()).query();
			
			if(list.size() == 0){
				newsDao3.create(news);
			}else{
				
				UpdateBuilder<News3_InfoBean, Integer> updateBuilder = newsDao3.updateBuilder();
				updateBuilder.where().eq("id", news.getId());
				
			    updateBuilder.updateColumnValue("id", news.getId());
			    updateBuilder.updateColumnValue("title", news.getTitle());
			    updateBuilder.updateColumnValue("url", news.getUrl());
			    updateBuilder.updateColumnValue("image_url", news.getImage_url());
			    updateBuilder.updateColumnValue("image_type", news.getImage_type());
			    updateBuilder.updateColumnValue("source_name", news.getSource_name());
			    updateBuilder.updateColumnValue("create_time", news.getCreate_time());
			    
			    updateBuilder.update();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}    			
    }
    
    
	/**
	 * Upsert for news table 4 with the same seven columns.
	 */
	public void createNewsInfo4(News4_InfoBean news){
    	try {
    		newsDao4 = getNewsDao4();
    		QueryBuilder<News4_InfoBean, Integer> queryBuilder = newsDao4.queryBuilder().orderBy("id", true);	 

			List<News4_InfoBean> list = queryBuilder.where().eq("id", news.getId()).query();
			
			if(list.size() == 0){
				newsDao4.create(news);
			}else{
				
				UpdateBuilder<News4_InfoBean, Integer> updateBuilder = newsDao4.updateBuilder();
				updateBuilder.where().eq("id", news.getId());
				
			    updateBuilder.updateColumnValue("id", news.getId());
			    updateBuilder.updateColumnValue("title", news.getTitle());
			    updateBuilder.updateColumnValue("url", news.getUrl());
			    updateBuilder.updateColumnValue("image_url", news.getImage_url());
			    updateBuilder.updateColumnValue("image_type", news.getImage_type());
			    updateBuilder.updateColumnValue("source_name", news.getSource_name());
			    updateBuilder.updateColumnValue("create_time", news.getCreate_time());
			    
			    updateBuilder.update();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}    			
    }   
    
    
	/**
	 * Upsert for news table 5 with the same seven columns.
	 */
	public void createNewsInfo5(News5_InfoBean news){
    	try {
    		newsDao5 = getNewsDao5();
    		QueryBuilder<News5_InfoBean, Integer> queryBuilder = newsDao5.queryBuilder().orderBy("id", true);	 

			List<News5_InfoBean> list = queryBuilder.where().eq("id", news.getId()).query();
			
			if(list.size() == 0){
				newsDao5.create(news);
			}else{
				
				UpdateBuilder<News5_InfoBean, Integer> updateBuilder = newsDao5.updateBuilder();
				updateBuilder.where().eq("id", news.getId());
				
			    updateBuilder.updateColumnValue("id", news.getId());
			    updateBuilder.updateColumnValue("title", news.getTitle());
			    updateBuilder.updateColumnValue("url", news.getUrl());
			    updateBuilder.updateColumnValue("image_url", news.getImage_url());
			    updateBuilder.updateColumnValue("image_type", news.getImage_type());
			    updateBuilder.updateColumnValue("source_name", news.getSource_name());
			    updateBuilder.updateColumnValue("create_time", news.getCreate_time());
			    
			    updateBuilder.update();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}    			
    }
	
	
	
	/**
	 * Insert-only with a result: true when the row was inserted, false when a row with that id
	 * already existed and nothing was written. flag starts true, so if the lookup or the insert
	 * throws, the method still returns true although the row may not be stored.
	 */
	public boolean createNewsInfo(NewsCgs_InfoBean news) {
		boolean flag = true;
		try {
			newsDao = getNewsDao();
			QueryBuilder<NewsCgs_InfoBean, Integer> queryBuilder = newsDao
					.queryBuilder().orderBy("id", true);

			List<NewsCgs_InfoBean> newsList = queryBuilder.where()
					.eq("id", news.getId()).query();

			if (newsList.size() == 0) {
				newsDao.create(news);
				flag = true;
			} else {

				flag = false;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return flag;
	}
    
    
    
    
    /**
     * Unlike the other list reads this one filters by category and sets no offset; null on
     * failure.
     */
    public List<NewsCgs_InfoBean> getNewsInfoList(String categoryId, int limit){	       
        List<NewsCgs_InfoBean> list = null;
		try {
			newsDao = getNewsDao();
					
		    // The first limit rows of one category, highest id first; categoryId is compared as
		    // a string.
		    QueryBuilder<NewsCgs_InfoBean, Integer> queryBuilder = newsDao.queryBuilder().orderBy("id", false);
		    queryBuilder.limit(limit);
			list = queryBuilder.where().eq("category_id", categoryId).query();	    		
		} catch (SQLException e) {
			e.printStackTrace();
		}
        return list;        
    }
    
    
    /**
     * Limited, highest-id-first read of NewsGood rows; null on failure.
     */
    public List<NewsGood_InfoBean> getNewsGoodInfoList(int limit){	       
        List<NewsGood_InfoBean> list = null;
		try {
			newsGoodDao = getNewsGoodDao();
		    QueryBuilder<NewsGood_InfoBean, Integer> queryBuilder = newsGoodDao.queryBuilder().orderBy("id", false);
		    queryBuilder.limit(limit);
		    queryBuilder.offset(0);
			list = queryBuilder.query();	
		} catch (SQLException e) {
			e.printStackTrace();
		}
        return list;        
    }    
    
    
    
    /**
     * Limited, highest-id-first read of news table 1.
     */
    public List<News1_InfoBean> getNewsInfoList1(int limit){	       
        List<News1_InfoBean> list = null;
		try {
			newsDao1 = getNewsDao1();
		    QueryBuilder<News1_InfoBean, Integer> queryBuilder = newsDao1.queryBuilder().orderBy("id", false);
		    queryBuilder.limit(limit);
		    queryBuilder.offset(0);
			list = queryBuilder.query();	
		} catch (SQLException e) {
			e.printStackTrace();
		}
        return list;        
    }  
	
	
	
	/**
	 * Limited, highest-id-first read of news table 2.
	 */
	public List<News2_InfoBean> getNewsInfoList2(int limit){	       
        List<News2_InfoBean> list = null;
		try {
			newsDao2 = getNewsDao2();
		    QueryBuilder<News2_InfoBean, Integer> queryBuilder = newsDao2.queryBuilder().orderBy("id", false);
		    queryBuilder.limit(limit);
		    queryBuilder.offset(0);
			list = queryBuilder.query();	
		} catch (SQLException e) {
			e.printStackTrace();
		}
        return list;        
    }  
	
	
	
	/**
	 * Limited, highest-id-first read of news table 3.
	 */
	public List<News3_InfoBean> getNewsInfoList3(int limit){	       
        List<News3_InfoBean> list = null;
		try {
			newsDao3 = getNewsDao3();
		    QueryBuilder<News3_InfoBean, Integer> queryBuilder = newsDao3.queryBuilder().orderBy("id", false);
		    queryBuilder.limit(limit);
		    queryBuilder.offset(0);
			list = queryBuilder.query();	
		} catch (SQLException e) {
			e.printStackTrace();
		}
        return list;        
    }  
	
	
	
	/**
	 * Limited, highest-id-first read of news table 4.
	 */
	public List<News4_InfoBean> getNewsInfoList4(int limit){	       
        List<News4_InfoBean> list = null;
		try {
			newsDao4 = getNewsDao4();
		    QueryBuilder<News4_InfoBean, Integer> queryBuilder = newsDao4.queryBuilder().orderBy("id", false);
		    queryBuilder.limit(limit);
		    queryBuilder.offset(0);
			list = queryBuilder.query();	
		} catch (SQLException e) {
			e.printStackTrace();
		}
        return list;        
    }  
	
	
	/**
	 * Limited, highest-id-first read of news table 5.
	 */
	public List<News5_InfoBean> getNewsInfoList5(int limit){	       
        List<News5_InfoBean> list = null;
		try {
			newsDao5 = getNewsDao5();
		    QueryBuilder<News5_InfoBean, Integer> queryBuilder = newsDao5.queryBuilder().orderBy("id", false);
		    queryBuilder.limit(limit);
		    queryBuilder.offset(0);
			list = queryBuilder.query();	
		} catch (SQLException e) {
			e.printStackTrace();
		}
        return list;        
    }  
	
	
	
	/**
	 * Limited, highest-id-first read of S4 news table 1.
	 */
	public List<S4News_InfoBean1> getS4NewsInfoList1(int limit){	       
        List<S4News_InfoBean1> list = null;
		try {
			s4NewsDao1 = getS4NewsDao1();
		    QueryBuilder<S4News_InfoBean1, Integer> queryBuilder = s4NewsDao1.queryBuilder().orderBy("id", false);
		    queryBuilder.limit(limit);
		    queryBuilder.offset(0);
			list = queryBuilder.query();	
		} catch (SQLException e) {
			e.printStackTrace();
		}
        return list;        
    }
	
	
	
	/**
	 * Limited, highest-id-first read of S4 news table 2.
	 */
	public List<S4News_InfoBean2> getS4NewsInfoList2(int limit){	       
        List<S4News_InfoBean2> list = null;
		try {
			s4NewsDao2 = getS4NewsDao2();
		    QueryBuilder<S4News_InfoBean2, Integer> queryBuilder = s4NewsDao2.queryBuilder().orderBy("id", false);
		    queryBuilder.limit(limit);
		    queryBuilder.offset(0);
			list = queryBuilder.query();	
		} catch (SQLException e) {
			e.printStackTrace();
		}
        return list;        
    }
	
	
	
	/**
	 * Limited, highest-id-first read of S4 news table 3.
	 */
	public List<S4News_InfoBean3> getS4NewsInfoList3(int limit){	       
        List<S4News_InfoBean3> list = null;
		try {
			s4NewsDao3 = getS4NewsDao3();
		    QueryBuilder<S4News_InfoBean3, Integer> queryBuilder = s4NewsDao3.queryBuilder().orderBy("id", false);
		    queryBuilder.limit(limit);
		    queryBuilder.offset(0);
			list = queryBuilder.query();	
		} catch (SQLException e) {
			e.printStackTrace();
		}
        return list;        
    }
	
	
	
	/**
	 * Limited, highest-id-first read of S4 news table 4.
	 */
	public List<S4News_InfoBean4> getS4NewsInfoList4(int limit){	       
        List<S4News_InfoBean4> list = null;
		try {
			s4NewsDao4 = getS4NewsDao4();
		    QueryBuilder<S4News_InfoBean4, Integer> queryBuilder = s4NewsDao4.queryBuilder().orderBy("id", false);
		    queryBuilder.limit(limit);
		    queryBuilder.offset(0);
			list = queryBuilder.query();	
		} catch (SQLException e) {
			e.printStackTrace();
		}
        return list;        
    }
	
	
	
	/**
	 * Limited, highest-id-first read of S4 news table 5.
	 */
	public List<S4News_InfoBean5> getS4NewsInfoList5(int limit){	       
        List<S4News_InfoBean5> list = null;
		try {
			s4NewsDao5 = getS4NewsDao5();
		    QueryBuilder<S4News_InfoBean5, Integer> queryBuilder = s4NewsDao5.queryBuilder().orderBy("id", false);
		    queryBuilder.limit(limit);
		    queryBuilder.offset(0);
			list = queryBuilder.query();	
		} catch (SQLException e) {
			e.printStackTrace();
		}
        return list;        
    }
    
    
    /**
     * Every stored car summary, highest id first, with no limit; null on failure.
     */
    public List<Wz_Data_InfoBean> getWzSimpleDataList(){	       
        List<Wz_Data_InfoBean> list = null;
		try {
			wzDataDao = getWzDataDao();
		    QueryBuilder<Wz_Data_InfoBean, Integer> queryBuilder = wzDataDao.queryBuilder().orderBy("id", false);
			list = queryBuilder.query();	
		} catch (SQLException e) {
			e.printStackTrace();
		}
        return list;        
    }
    
    
    /**
     * 实 现 01: 把滚动图片插入数据库中	
     */
    public void createImageBean(Image_Slide_InfoBean image){
    	// Plain insert with no duplicate check, so the same slide saved twice gives two rows;
    	// getSlideImageByUrl reports whether a URL is already stored.
    	try {
    		imageDao = getImageDao();
			imageDao.create(image);
		} catch (SQLException e) {
			e.printStackTrace();
		}
    }
    
    
    /**
     * 实 现 01: 更新数据库中的滚动图片	
     */
    public void updateImageBean(Image_Slide_InfoBean image){
    	try {
    		imageDao = getImageDao();
			UpdateBuilder<Image_Slide_InfoBean, Integer> updateBuilder = imageDao.updateBuilder();
			// The id goes in as its string form both in the where clause and in the set list, so
			// the row keeps its id and only title, url and image_url change. An id with no row
			// updates nothing and creates nothing.
			updateBuilder.where().eq("id", String.valueOf(image.getId()));
			
		    updateBuilder.updateColumnValue("id", String.valueOf(image.getId()));
		    updateBuilder.updateColumnValue("title", image.getTitle());
		    updateBuilder.updateColumnValue("url", image.getUrl());
		    updateBuilder.updateColumnValue("image_url", image.getImage_url());
		    
		    updateBuilder.update();
		} catch (SQLException e) {
			e.printStackTrace();
		}
    }
    
    
    /**
     * 实现 01:查询所有的滚动图片信息	
     */
    public List<Image_Slide_InfoBean> getSlideImages(){
    	 // All slides in ascending id order; null on failure.
    	 List<Image_Slide_InfoBean> list = null;	    	
    	 try {
    		 imageDao = getImageDao();
    		 QueryBuilder<Image_Slide_InfoBean, Integer> queryBuilder = imageDao.queryBuilder().orderBy("id", true);
			 list = queryBuilder.query();	    		
    	 } catch (SQLException e) {	
			e.printStackTrace();
    	 } 
    	 return list;
     }
    
    
    /**
     * 实现 01:通过id得到一张滚动图片信息	
     */
    public Image_Slide_InfoBean getSlideImageById(String slideId){
    	 // First slide whose id equals the given string, or null when none matches or the query
    	 // fails; the null check on the list also covers a null query result.
    	 Image_Slide_InfoBean slideImage =  null;
    	 List<Image_Slide_InfoBean> slideImages;
    	 try {
       		imageDao = getImageDao(); 
       		QueryBuilder<Image_Slide_InfoBean, Integer> queryBuilder = imageDao.queryBuilder().orderBy("id", true); 
    		slideImages= queryBuilder.where().eq("id", slideId).query();
    		if (slideImages!= null && slideImages.size() != 0) {
    			slideImage = slideImages.get(0);
    		}
    	 } catch (SQLException e) {	
			e.printStackTrace();
    	 } 
    	 return slideImage;
    }
    
    
    /**
     * 实现 01:判断该url的滚动图片是否已存在	
     */
    public boolean getSlideImageByUrl(String url){
    	// Returns true when any slide row has exactly this url. flag starts true, so a failed
    	// query also reports the URL as present.
    	boolean flag = true;
    	 List<Image_Slide_InfoBean> slideImages;
    	 try {
       		imageDao = getImageDao(); 
       		QueryBuilder<Image_Slide_InfoBean, Integer> queryBuilder = imageDao.queryBuilder().orderBy("url", true); 
    		slideImages= queryBuilder.where().eq("url", url).query();
    		if (slideImages!= null && slideImages.size() != 0) {
    			return true;
    		}else{
    			flag = false;
    		}
    	 } catch (SQLException e) {	
			e.printStackTrace();
    	 } 
    	 return flag;
    }
    
    
    /**
     * 实现 01:判断该url的广告图片是否已存在	
     */
    public boolean getAdImageByUrl(String url){
    	// Same existence check for ad images. The matches are stored in the shared adList field,
    	// replacing whatever getAdInfoList or getAdImageInfo last put there; a failed query also
    	// returns true.
    	boolean flag = true;
    	try {
      		adImageDao = getAdImageDao(); 
      		QueryBuilder<Ad_Image_InfoBean, Integer> queryBuilder = adImageDao.queryBuilder().orderBy("url", true); 
      		adList= queryBuilder.where().eq("url", url).query();
    		if (adList!= null && adList.size() != 0) {
    			return true;
    		}else{
    			flag = false;
    		}
      	} catch (SQLException e) {	
    		e.printStackTrace();
      	} 
	    return flag;
    }
    
    
    
    
    /**
     * Always inserts a new key/value row. Saving the same key twice leaves two rows, and
     * getValueByKey then returns whichever one its query yields first.
     */
    public void saveConfigBean(String key, String value) {
        Config_InfoBean configBean = new Config_InfoBean();
        configBean.setKey(key);
        configBean.setValue(value);
        try {
        	configDao = getConfigDao();
        	 configDao.create(configBean);
		} catch (SQLException e) {
			e.printStackTrace();
		}  
    }
    
    /**
     * Returns the value stored for key, or the empty string when no row has that key or the query
     * fails, so a missing key looks the same as one saved with an empty value.
     */
    public String getValueByKey(String key){
    	String value = "";
    	try {
    		configDao = getConfigDao();
    		configList = configDao.queryBuilder().where().eq("key", key).query();
    		if (configList!= null && configList.size() != 0) {
    			Config_InfoBean config = configList.get(0);
    			value = config.getValue();
    		}
		} catch (SQLException e) {
			e.printStackTrace();
		}
    	return value;
    }
    
    
    /**
     * 实 现 01: 把广告图片信息插入数据库中	
     */
    public void createAdInfo(Ad_Image_InfoBean adImage) {
        // Plain insert with no duplicate check; getAdImageByUrl reports whether a URL is already
        // stored.
        try {
            adImageDao = getAdImageDao();
            adImageDao.create(adImage);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
    
    
    
    /**
     * 实 现 01: 从数据库中删除广告图片信息	
     */
    public void deleteAdInfo(Ad_Image_InfoBean adImage) {
        // Dao.delete removes the row matching the bean's ORMLite id field; the bean's other fields
        // are not compared.
        try {
        	adImageDao = getAdImageDao();
        	adImageDao.delete(adImage);
        } catch (SQLException e) {
            e.printStackTrace();
        }
     }
    
    
    
    
    /**
     * 实 现 01: 通过id查询广告图片信息	
     */
    public Ad_Image_InfoBean getAdImageInfo(String id) {
    	// Matches the id column against the given string and returns the first row or null. The
    	// matches also replace the shared adList field.
    	Ad_Image_InfoBean adImageInfoBean = null;
        try {
        	adImageDao = getAdImageDao();
        	
        	QueryBuilder<Ad_Image_InfoBean, Integer> queryBuilder = adImageDao.queryBuilder().orderBy("id", true);
    		adList= queryBuilder.where().eq("id", id).query();
    		if (adList!= null && adList.size() != 0) {
    			adImageInfoBean = adList.get(0);
    		}
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return adImageInfoBean;
     }
    
    
    
    
    /**
     * 实 现 01:得到所有的广告图片信息	
     */
    public List<Ad_Image_InfoBean>  getAdInfoList(){
    	// Loads every ad row with queryForAll and keeps them in adList. On failure the field is
    	// returned as it was, so the caller gets the last list any ad lookup stored there, or null
    	// if none ran.
    	try {
        	adImageDao = getAdImageDao();
        	adList = adImageDao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return adList;
    }
    
     
    /**
     * 实 现 01: 把广告图片更新数据库中	
     */
    public void updateAdImage(Ad_Image_InfoBean adImage){
    	try {
			 adImageDao = getAdImageDao();
			 
			 // Rewrites image_url, url and flag for the row with the bean's id, setting id to its
			 // own value. An id with no row updates nothing, and no row is created.
			 UpdateBuilder<Ad_Image_InfoBean, Integer> updateBuilder = adImageDao.updateBuilder();
			 updateBuilder.where().eq("id", adImage.getId());
				
			 updateBuilder.updateColumnValue("id", adImage.getId());
			 updateBuilder.updateColumnValue("image_url", adImage.getImage_url());
			 updateBuilder.updateColumnValue("url", adImage.getUrl());
			 updateBuilder.updateColumnValue("flag", adImage.getFlag());

			 updateBuilder.update();
		} catch (SQLException e) {
			e.printStackTrace();
		}
    } 
    
    
    /**
     * 实 现 01: 通过车牌号更新违章车辆信息	
     */
    public void updateWzCarByCarNum(String carNum, WzSum wzSum){
    	// Refreshes the summary columns of every row with this car_num: count from getTimes, fine,
    	// score, between_days and check_date. Owner, frame number, type and the other columns set
    	// by createWzCar stay unchanged, and an unknown car_num updates nothing.
    	try {
			 wzDataDao = getWzDataDao();
			
			 UpdateBuilder<Wz_Data_InfoBean, Integer> updateBuilder = wzDataDao.updateBuilder();
			 updateBuilder.where().eq("car_num", carNum);

			 updateBuilder.updateColumnValue("count", wzSum.getTimes());
			 updateBuilder.updateColumnValue("fine", wzSum.getFine());
			 updateBuilder.updateColumnValue("score", wzSum.getScore());
			 updateBuilder.updateColumnValue("between_days", wzSum.getBetween_days());	
			 updateBuilder.updateColumnValue("check_date", wzSum.getCheck_date());
			 
			 updateBuilder.update();
		} catch (SQLException e) {
			e.printStackTrace();
		}			
    }
    
    
    /**
     * 实现 01:得到会员车辆总数	
     */
    public int getCarSize() {
    	// Counts stored cars by loading every row with queryForAll and taking the list size; 0
    	// when the table is empty or the query fails.
    	int carSize = 0;
    	List<Wz_Data_InfoBean> carList;
		try {
			wzDataDao = getWzDataDao();
			if(wzDataDao != null) {
				carList = wzDataDao.queryForAll();
				carSize = carList.size();
			} 
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return carSize;  	
    }
    
    
    /**
     * 实现 01:通过车牌号得到一个会员车辆信息	
     */
    public Wz_Data_InfoBean getCarInfoByNum(String carNum){
	   	 // First car summary row with this car_num, or null when none matches or the query fails.
	   	 List<Wz_Data_InfoBean> carList;
	   	 Wz_Data_InfoBean carInfo = null;
	   	 try {
			wzDataDao = getWzDataDao(); 
			carList = wzDataDao.queryBuilder().where().eq("car_num", carNum).query();
			if (carList != null && carList.size() != 0) {
				carInfo = carList.get(0);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} 
     	return carInfo;
     }
    
    
    
    /**
     * 实现 01:得到驾照数量	
     */
    public int getDriverInfoSize() {
    	// Counts stored licences by loading all rows; 0 when empty or on failure.
    	int driverInfoSize = 0;
    	List<DriverInfo_Data_InfoBean> driverInfoList;
		try {
			driverInfoDataDao = getDriverInfoDataDao();

			if(driverInfoDataDao != null) {
				driverInfoList = driverInfoDataDao.queryForAll();
				
				driverInfoSize = driverInfoList.size();
			} 
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		return driverInfoSize;  	
    }
    
    
    
    
    /**
     * 实现 01:通过车牌号得到会员违章详细信息	
     */
    public List<Wz_Detail_InfoBean> getDetailWzDataListByCarNum(String carNum) {
    	// All detail rows for one car_num, in no set order. The result is kept in the shared
    	// wzDetailList field and returned from there, so after a failed query the caller receives
    	// the previous call's list, possibly for another car.
    	try {
			wzDetailDao = getWzDetailDao();
			wzDetailList = wzDetailDao.queryBuilder().where().eq("car_num", carNum).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
    	return wzDetailList;
    }	

    
    
    /**
     * 实 现 01:通过车牌号在数据库中删除车辆的违章记录	
     */
    public void deleteWzCarDetailByCarNum(String carNum){
    	// Deletes every detail row for the plate. createWzCarDetail only appends, so replacing a
    	// car's detail list needs this delete first, or old and new rows pile up together.
    	try {
			wzDetailDao = getWzDetailDao();
			
			DeleteBuilder<Wz_Detail_InfoBean, Integer> deleteBuilder = wzDetailDao.deleteBuilder();
			deleteBuilder.where().eq("car_num", carNum);
			deleteBuilder.delete();
		} catch (SQLException e) {
			e.printStackTrace();
		}
     	
     }
    
    
    /**
     * 实现 01:通过档案编号得到一个驾照信息	
     */
    public DriverInfo_Data_InfoBean getDriverInfoByDabh(String dabh) {
      	// First licence row with this dabh, or null when none matches or the query fails.
      	DriverInfo_Data_InfoBean driverInfo = null;
      	List<DriverInfo_Data_InfoBean> driverInfoList;
    	 try {
      		driverInfoDataDao = getDriverInfoDataDao(); 
      		driverInfoList = driverInfoDataDao.queryBuilder().where().eq("dabh", dabh).query();
      		if (driverInfoList != null && driverInfoList.size() != 0) {
      			driverInfo = driverInfoList.get(0);
      		}
      	} catch (SQLException e) {	
    		e.printStackTrace();
      	} 
     	return driverInfo;
      }
      
    
    
    /**
     * 实 现 01: 通过档案编号更新驾照信息	
     */
    public void updateDriByDabh(String dabh, DriverInfo driInfo) {
    	// Finds rows by the dabh argument but writes dabh from driInfo, so a DriverInfo carrying
    	// another dabh re-keys the row and later lookups must use the new value. Eight columns are
    	// written: dabh, cclzrq, zjcx, syrq, zt, ljjf, yxqz and personId.
    	try {
			 driverInfoDataDao = getDriverInfoDataDao();
			 
			 UpdateBuilder<DriverInfo_Data_InfoBean, Integer> updateBuilder = driverInfoDataDao.updateBuilder();
			 updateBuilder.where().eq("dabh", dabh); 
			 
			 updateBuilder.updateColumnValue("dabh", driInfo.getDabh());
			 updateBuilder.updateColumnValue("cclzrq", driInfo.getCclzrq());
			 updateBuilder.updateColumnValue("zjcx", driInfo.getZjcx());
			 updateBuilder.updateColumnValue("syrq", driInfo.getSyrq());
			 updateBuilder.updateColumnValue("zt", driInfo.getZt());
			 updateBuilder.updateColumnValue("ljjf", driInfo.getLjjf());
			 updateBuilder.updateColumnValue("yxqz", driInfo.getYxqz());
			 updateBuilder.updateColumnValue("personId", driInfo.getPersonId());

			 updateBuilder.update();
		} catch (SQLException e) {
			e.printStackTrace();
		}     		
     }
     
     
     
     /**
      * Upsert by id for the UsedCarAll table, writing the same nine used-car columns on update as
      * the numbered used-car tables.
      */
     public void createUsedCarInfo(UsedCarAll_InfoBean usedCar){
     	try {
     		usedCarAllDao = getUsedCarAllDao();
     		QueryBuilder<UsedCarAll_InfoBean, Integer> queryBuilder = usedCarAllDao.queryBuilder().orderBy("id", true);	    		
     		
 			List<UsedCarAll_InfoBean> usedCarList = queryBuilder.where().eq("id", usedCar.getId()).query();
 			
 			if(usedCarList.size() == 0){
 				usedCarAllDao.create(usedCar);
 			}else{
 				
 				UpdateBuilder<UsedCarAll_InfoBean, Integer> updateBuilder = usedCarAllDao.updateBuilder();
 				updateBuilder.where().eq("id", usedCar.getId());
 				
 			    updateBuilder.updateColumnValue("id", usedCar.getId());
 			    updateBuilder.updateColumnValue("short_name", usedCar.getShort_name());
 			    updateBuilder.updateColumnValue("image_url", usedCar.getImage_url());
 			    updateBuilder.updateColumnValue("title", usedCar.getTitle());
 			    updateBuilder.updateColumnValue("brand_name", usedCar.getBrand_name());
 			    updateBuilder.updateColumnValue("url", usedCar.getUrl());
 			    updateBuilder.updateColumnValue("price", usedCar.getPrice());
 			    updateBuilder.updateColumnValue("first_date", usedCar.getFirst_date());
 			    updateBuilder.updateColumnValue("mp", usedCar.getMp());
 			    
 			    updateBuilder.update();
 			}
 		} catch (SQLException e) {
 			e.printStackTrace();
 		}    		
     } 
     
     
     /**
      * 实现 01:通过档案编号得到驾照违章信息	
      */
     public List<VioInfo_Data_InfoBean> getVioInfoByDabh(String dabh) {
     	
     	// Every violation row stored for this dabh; null on failure.
     	List<VioInfo_Data_InfoBean> vioInfoList = null;
     	try {
			vioInfoDataDao = getVioInfoDataDao();
			vioInfoList = vioInfoDataDao.queryBuilder().where().eq("dabh", dabh).query();

		} catch (SQLException e) {
			e.printStackTrace();
		}
     	return  vioInfoList;
     }
     
     
     
     /**
      * 实 现 01: 把wzAllInfo 插入数据库中
      */
     public void createWzCarDetail(WzAllInfo wzAllInfo) {
   	  // Turns each WzData of the response into a detail row and inserts it. Nothing is deleted or
   	  // checked first, so running it twice for one car doubles its rows; a failed insert is
   	  // printed and the loop moves on, so one bad entry does not stop the rest.
   	  List<WzData> wzDataList = wzAllInfo.getWzDataList();
    	try {
			// The DAO is fetched once before the loop and reused for every insert.
			wzDetailDao = getWzDetailDao();
         } catch (SQLException e) {
         	e.printStackTrace();
         }
           
         for (int i = 0; i < wzDataList.size(); i++) {
              WzData wzData = wzDataList.get(i);
              Wz_Detail_InfoBean mWzDetail = new Wz_Detail_InfoBean();
              
              mWzDetail.setCar_num(wzData.getCarNum());
              mWzDetail.setDescription(wzData.getDescriptin());
              mWzDetail.setDate(wzData.getDate());
              mWzDetail.setFine(wzData.getFine());
              mWzDetail.setPlace(wzData.getPlace());
              mWzDetail.setScore(wzData.getScore());
              // comment_time gets the same fixed string "100" on every inserted row.
              mWzDetail.setComment_time("100");
              try {
					wzDetailDao.create(mWzDetail);
				} catch (SQLException e) {
					e.printStackTrace();
				}
         }
    }
    
    
    /**
     * 实 现 01: 通过车牌号在数据库中删除车	
     */
    public void deleteWzCar(String carNum){
    	// Deletes the car's summary rows only; its detail rows remain until
    	// deleteWzCarDetailByCarNum runs for the same plate.
    	try {
			wzDataDao = getWzDataDao();
			
			DeleteBuilder<Wz_Data_InfoBean, Integer> deleteBuilder = wzDataDao.deleteBuilder();
			deleteBuilder.where().eq("car_num", carNum);
			deleteBuilder.delete();
		} catch (SQLException e) {
			e.printStackTrace();
		}
     	
     }
    
    
    //把wzSum插入数据库中
    public void createWzCar(WzSum wzSum) {
           // Copies fourteen fields of the WzSum into a new summary row and inserts it without
           // checking car_num, so saving one plate twice gives two rows and getCarInfoByNum
           // returns whichever comes first.
           Wz_Data_InfoBean mWzData = new Wz_Data_InfoBean();
           
           mWzData.setCar_num(wzSum.getCarNum());
           mWzData.setCar_owner(wzSum.getCar_owner());
           mWzData.setCar_frame_num(wzSum.getCar_frame_num());
           mWzData.setCar_type(wzSum.getCar_type());
           // count is filled from getTimes, the same mapping updateWzCarByCarNum uses for the
           // count column.
           mWzData.setCount(wzSum.getTimes());
           mWzData.setScore(wzSum.getScore());
           mWzData.setFine(wzSum.getFine());
           mWzData.setUpdate_date(wzSum.getUpdate_date());
           mWzData.setCheck_date(wzSum.getCheck_date());
           mWzData.setScrap_date(wzSum.getScrap_date());
           mWzData.setStatus(wzSum.getStatus());
           mWzData.setBrand(wzSum.getBrand());
           mWzData.setColor(wzSum.getColor());
           mWzData.setBetween_days(wzSum.getBetween_days());
           
           try {
           	 wzDataDao = getWzDataDao();
				wzDataDao.create(mWzData);
			} catch (SQLException e) {
				e.printStackTrace();
			}
           
    }
    
    
    
    
    
    /**
     * 实现 01:通过档案编号删除驾照信息	
     */
    public void deleteDriverIfno(String dabh){
    	// Removes the licence rows for dabh; the matching violation rows are removed separately by
    	// deleteVioIfno.
    	try {
			driverInfoDataDao = getDriverInfoDataDao();
			DeleteBuilder<DriverInfo_Data_InfoBean, Integer> deleteBuilder = driverInfoDataDao.deleteBuilder();
			deleteBuilder.where().eq("dabh", dabh);
			deleteBuilder.delete();
		} catch (SQLException e) {
			e.printStackTrace();
		}
     }
     
     
     
     /**
      * 实现 01:通过档案编号删除驾照违章信息	
      */
     public void deleteVioIfno(String dabh){
     	// Removes every violation row stored under dabh; the licence row itself stays.
     	try {
     		vioInfoDataDao = getVioInfoDataDao();
 			DeleteBuilder<VioInfo_Data_InfoBean, Integer> deleteBuilder = vioInfoDataDao.deleteBuilder();
 			deleteBuilder.where().eq("dabh", dabh);
 			deleteBuilder.delete();
 		} catch (SQLException e) {
 			e.printStackTrace();
 		}
      }
     
     
     /**
      * 把driverInfo插入数据库中
      */
     public void createDriverInfo(DriverInfo driverInfo) { 
              // Copies eight fields of the DriverInfo into a new row and inserts it with no
              // duplicate check on dabh, so getDriverInfoByDabh returns the first of any repeats.
              DriverInfo_Data_InfoBean driverInfoData = new DriverInfo_Data_InfoBean();
              
              driverInfoData.setDabh(driverInfo.getDabh());
              driverInfoData.setPersonId(driverInfo.getPersonId());
              driverInfoData.setLjjf(driverInfo.getLjjf());
              driverInfoData.setSyrq(driverInfo.getSyrq());
              driverInfoData.setYxqz(driverInfo.getYxqz());
              driverInfoData.setZt(driverInfo.getZt());
              driverInfoData.setZjcx(driverInfo.getZjcx());
              driverInfoData.setCclzrq(driverInfo.getCclzrq());
              
              try {
            	 driverInfoDataDao = getDriverInfoDataDao();
            	 driverInfoDataDao.create(driverInfoData);
				} catch (SQLException e) {
					e.printStackTrace();
				}
     }
     
     
     
     /**
      * 实 现 01:把vioInfo插入数据库中	
      */
     public void createVioInfo(VioInfo vioInfo){
   	    
 		// Copies eleven fields of the VioInfo into a new row and inserts it; no duplicate check is
 		// made.
 		VioInfo_Data_InfoBean vioInfoData = new VioInfo_Data_InfoBean();
 		
 		vioInfoData.setDabh(vioInfo.getDabh());
 		vioInfoData.setPersonId(vioInfo.getPersonId());
 		vioInfoData.setCljgmc(vioInfo.getCljgmc());
 		vioInfoData.setFkje(vioInfo.getFkje());
 		vioInfoData.setHphm(vioInfo.getHphm());
 		vioInfoData.setHpzl(vioInfo.getHpzl());
 		vioInfoData.setWfdz(vioInfo.getWfdz());
 		vioInfoData.setWfsj(vioInfo.getWfsj());
 		vioInfoData.setWfxw(vioInfo.getWfxw());
 		vioInfoData.setDesc(vioInfo.getDesc());
 		vioInfoData.setScore(vioInfo.getScore());
 		try {
			vioInfoDataDao = getVioInfoDataDao();
			vioInfoDataDao.create(vioInfoData);
		} catch (SQLException e) {
			e.printStackTrace();
		}  		
     }
     
     
     
     
     /**
      * 实 现 01: 删除数据库表中保存的记录	
      */
     public void deleteDatabase() throws SQLException {
 	    
 	  // Empties six tables in this order: licences, config, violation details, car summaries, ad
 	  // images and licence violations; the schema stays. News, product, used-car, enterprise,
 	  // topic, brand and slide tables are left as they are. Missing DAOs are built here with
 	  // getDao, and SQLException escapes, so a failure leaves every later table in the order still
 	  // filled.
 	  Log.i("DBHelper","deleteDataBase");
 	  
 	  if(driverInfoDataDao == null) {
  	      driverInfoDataDao = getDao(DriverInfo_Data_InfoBean.class);
  	  }
 	  // A delete builder with no where clause removes every row of its table.
 	  driverInfoDataDao.deleteBuilder().delete();
 	  
 	  if(configDao == null) {
 		  configDao = getDao(Config_InfoBean.class);
 	  }
 	  configDao.deleteBuilder().delete();
 	  
 	  if(wzDetailDao == null) {
		  wzDetailDao = getDao(Wz_Detail_InfoBean.class);
      }
 	  wzDetailDao.deleteBuilder().delete();
      if(wzDataDao == null) {
  	      wzDataDao = getDao(Wz_Data_InfoBean.class);
      }
      wzDataDao.deleteBuilder().delete();
	  if(adImageDao == null) {
 	      adImageDao = getDao(Ad_Image_InfoBean.class);
      }
      adImageDao.deleteBuilder().delete();
	            
      if(vioInfoDataDao == null) {
 	      vioInfoDataDao = getDao(VioInfo_Data_InfoBean.class);
      }
      vioInfoDataDao.deleteBuilder().delete();    
 }
    
}
