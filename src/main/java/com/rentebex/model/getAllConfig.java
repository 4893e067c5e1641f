/*
 * An OrmLite-backed Activity that reads key-value configuration rows from the database and copies
 * selected entries into String fields. getAllCon looks up imei, version, type, cityId and isFirst
 * one by one through getConfigValue. Each of those lookups reloads every row through
 * queryListViewItem before scanning them. The lookups depend on getHelper, which
 * OrmLiteBaseActivity sets up in onCreate, so they belong after the activity is created.
 */
package com.rentebex.model;

import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteBaseActivity;
import com.j256.ormlite.dao.Dao;
import com.rentebex.bean.Config_InfoBean;
import com.rentebex.bean.DBHelper;

import java.sql.SQLException;
import java.util.List;

public class getAllConfig extends OrmLiteBaseActivity<DBHelper> {
	/**
	 * Each field starts as a new non-null String, so the getters do not return null before
	 * getAllCon or a setter changes them.
	 */
	private String uid = new String();				//设备标示码
	private String version = new String();			//版本
	private String type = new String();				//设备类型
	private String cityId = new String();			//城市ID
	private String isFirst = new String();			//是否首次启动	
	//数据库操作
	private Dao<Config_InfoBean,Integer> confDao;
	private List<Config_InfoBean> confDatas;		//全局配置词典
	
	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
	
	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}
	
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
	
	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}
	
	public String getIsFirst() {
		return isFirst;
	}

	public void setIsFirst(String isFirst) {
		this.isFirst = isFirst;
	}
	
	//获取全局配置
	public String getConfigValue(String key){
		// Returned unchanged when no row matches key, so a missing key does not give null.
		String value = new String();
		// Reloads every row on each call, so one getAllCon run does five full reads of the table.
		queryListViewItem();
			// The loop does not stop at the first match, so when several rows share a key the last
			// one in query order wins; for example, rows (version,1) then (version,2) give "2".
			for(int i=0;i<confDatas.size();i++){
				if(confDatas.get(i).getKey().equals(key)){
					value = confDatas.get(i).getValue();
				}
			}
		return value;
	}
	//获取数据信息
	private void queryListViewItem(){
		try {
			// The DAO is fetched again on every call rather than reused, and confDao is reassigned
			// each time.
			confDao = getHelper().getConfigDao();
			//获取全部数据信息
			confDatas = confDao.queryForAll();
		} catch (SQLException e) {
			// On SQLException the error is only printed, and confDatas keeps whatever it held
			// before this call.
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Must run before the getters can return stored configuration; until then they return the
	 * initial values.
	 */
	public void getAllCon(){
		uid = getConfigValue("imei");						//设备标示码
		version = getConfigValue("version");			//版本
		type = getConfigValue("type");						//设备类型
		cityId = getConfigValue("cityId");					//城市ID
		isFirst = getConfigValue("isFirst");				//是否首次启动
		Log.i("config", uid+" |"+version+"   |"+type+"  |"+cityId+" |"+ "isFirst");
	}
}
