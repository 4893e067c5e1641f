/*
 * Shows a grid of 11 city tiles and, on a tap, maps the tile's position to a city id, where only
 * the first four positions lead on. When the device is online and one of those four is tapped, the
 * city id, "isFirst" = "1", the app version, the device id and type "1" are committed to the
 * "MY_PRE" preferences. UserLeadActivity then opens with the slide image list this activity
 * received. The other seven tiles only show a not-yet-available toast, and an offline tap shows a
 * prompt to connect and stores nothing. Writing "isFirst" as "1" is what sends Initial2 down its
 * online-request route on later starts.
 */
package com.rentebex.main.initial;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.rentebex.R;
import com.rentebex.common.CommonActivity;
import com.rentebex.common.NetStatus;
import com.rentebex.main.lead.UserLeadActivity;
import com.rentebex.model.onlinemsg.SlideImageInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 选择城市网格视图
 */

public class SearchCity extends CommonActivity {

    private GridView gridview;
    
    /**
     * Read from the launching intent's "slideImageList" extra and only passed on to
     * UserLeadActivity; Initial2 starts this activity without that extra, so on that path it is
     * null.
     */
    List<SlideImageInfo>  slideImageList  = null;
    
    /**
     * Same "MY_PRE" file that Initial2 reads at start-up.
     */
    SharedPreferences sp = null;
    
    /**
     * Refreshed on every tap rather than once in onCreate, so connecting while the grid is shown
     * takes effect on the next tap.
     */
    private Boolean isNetWork = false;

 	private NetStatus netStatus = new NetStatus();   //查看网络状态获取的实例对象

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.searchcity);
		
		
		 
		
		sp = getSharedPreferences("MY_PRE", MODE_PRIVATE);// 存个人相关的信息
  
		
		setTitle("请您选择所在的城市");
		
        gridview = (GridView) findViewById(R.id.citygridview);
        // getSerializableExtra returns null when the extra is absent, and the cast to
        // List<SlideImageInfo> is unchecked.
        slideImageList = (List<SlideImageInfo>) getIntent().getSerializableExtra("slideImageList");
        //生成动态数组，加入数据  
        ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<HashMap<String, Object>>();  
        HashMap<String, Object> map = new HashMap<String, Object>();  
        map.put("ItemImage", R.drawable.shijiazhuang);//添加图像资源的ID  
        map.put("ItemText", "石家庄");//城市名称做ItemText  
        lstImageItem.add(map); 
         
        HashMap<String, Object> map2 = new HashMap<String, Object>();  
        map2.put("ItemImage", R.drawable.tangshan);//添加图像资源的ID  
        map2.put("ItemText", "唐山");//城市名称做ItemText  
        lstImageItem.add(map2); 
         
        HashMap<String, Object> map3 = new HashMap<String, Object>();  
        map3.put("ItemImage", R.drawable.qinghuangdao);//添加图像资源的ID  
        map3.put("ItemText", "秦皇岛");//城市名称做ItemText  
        lstImageItem.add(map3); 
        
        HashMap<String, Object> map8 = new HashMap<String, Object>();  
        map8.put("ItemImage", R.drawable.chengde);//添加图像资源的ID  
        map8.put("ItemText", "承德");//城市名称做ItemText  
        lstImageItem.add(map8); 
        
        HashMap<String, Object> map5 = new HashMap<String, Object>();  
        map5.put("ItemImage", R.drawable.xingtai);//添加图像资源的ID  
        map5.put("ItemText", "邢台");//城市名称做ItemText  
        lstImageItem.add(map5); 
         
        HashMap<String, Object> map6 = new HashMap<String, Object>();  
        map6.put("ItemImage", R.drawable.baoding);//添加图像资源的ID  
        map6.put("ItemText", "保定");//城市名称做ItemText  
        lstImageItem.add(map6); 
         
        HashMap<String, Object> map7 = new HashMap<String, Object>();  
        map7.put("ItemImage", R.drawable.zhangjiakou);//添加图像资源的ID  
        map7.put("ItemText", "张家口");//城市名称做ItemText  
        lstImageItem.add(map7); 
       
        HashMap<String, Object> map4 = new HashMap<String, Object>();  
        map4.put("ItemImage", R.drawable.handan);//添加图像资源的ID  
        map4.put("ItemText", "邯郸");//城市名称做ItemText  
        lstImageItem.add(map4); 
        
        HashMap<String, Object> map9 = new HashMap<String, Object>();  
        map9.put("ItemImage", R.drawable.cangzhou);//添加图像资源的ID  
        map9.put("ItemText", "沧州");//城市名称做ItemText  
        lstImageItem.add(map9); 
        
        HashMap<String, Object> map10 = new HashMap<String, Object>();  
        map10.put("ItemImage", R.drawable.langfang);//添加图像资源的ID  
        map10.put("ItemText", "廊坊");//城市名称做ItemText  
        lstImageItem.add(map10); 
        
        HashMap<String, Object> map11 = new HashMap<String, Object>();  
        map11.put("ItemImage", R.drawable.hengshui);//添加图像资源的ID  
        map11.put("ItemText", "衡水");//城市名称做ItemText  
        lstImageItem.add(map11); 
         
        //生成适配器，数组===》ImageItem  
        SimpleAdapter saImageItems = new SimpleAdapter(this,
                                                  lstImageItem,//数据来源   
                                                  R.layout.item,//item的XML实现  
                                                   
                                                  //动态数组与ImageItem对应的子项          
                                                  new String[] {"ItemImage","ItemText"},   
                                                   
                                                  //item的XML文件里面的一个ImageView和一个TextView的ID
                                                  new int[] {R.id.ItemImage,R.id.ItemText});  
         
        //添加并且显示  
        gridview.setAdapter(saImageItems);  
         
        //添加消息处理  
        gridview.setOnItemClickListener(new ItemClickListener());  
 
 
	}
	
	
	
	/**
	 * Handles a tile tap; it always sets the title to the tapped city's name first, even when
	 * nothing is stored afterwards.
	 */
	class ItemClickListener implements AdapterView.OnItemClickListener{  
        public void onItemClick(AdapterView<?> arg0,//The AdapterView where the click happened   
                                View arg1,//The view within the AdapterView that was clicked   
                                int arg2,//The position of the view in the adapter   
                                long arg3//The row id of the item that was clicked   
                                ) {  
            //在本例中arg2=arg3  
            @SuppressWarnings("unchecked")
			HashMap<String, Object> item=(HashMap<String, Object>) arg0.getItemAtPosition(arg2);  
 
            setTitle((String)item.get("ItemText"));
            
            String cityId = "";
            
            isNetWork = getIsNetWort();
            
            // The position picks the id, e.g. the third tile (position 2) gives "335"; positions 4
            // to 10 show a toast and still set an id, but those ids never pass the check below.
            switch(arg2){
            case 0:
            	cityId = "311";
            	break;
            case 1:
            	cityId = "315";
            	break;
            case 2:
            	cityId = "335";
            	break;
            case 3:
            	cityId = "314";
            	break;
            case 4:
            	 Toast.makeText(getApplicationContext(), "您所在的城市即将开放数据！",
						     Toast.LENGTH_SHORT).show();
            	 cityId = "5";
            	break;
            case 5:
            	 Toast.makeText(getApplicationContext(), "您所在的城市即将开放数据！",
						     Toast.LENGTH_SHORT).show();
            	 cityId = "312";
            	break;
            case 6:
           	 Toast.makeText(getApplicationContext(), "您所在的城市即将开放数据！",
					     Toast.LENGTH_SHORT).show();
           	 cityId = "313";
           	break;
            case 7:
            	 Toast.makeText(getApplicationContext(), "您所在的城市即将开放数据！",
						     Toast.LENGTH_SHORT).show();
            	 cityId = "4";
            	break;
            case 8:
            	 Toast.makeText(getApplicationContext(), "您所在的城市即将开放数据！",
						     Toast.LENGTH_SHORT).show();
            	 cityId = "9";
            	break;
            case 9:
            	 Toast.makeText(getApplicationContext(), "您所在的城市即将开放数据！",
						     Toast.LENGTH_SHORT).show();
            	 cityId = "316";
            	break;
            case 10:
            	 Toast.makeText(getApplicationContext(), "您所在的城市即将开放数据！",
						     Toast.LENGTH_SHORT).show();
            	 cityId = "11";
            	break;
            }
            
            if(isNetWork){
            	
            	// Only these four ids are stored; online, the other seven tiles end with just the
            	// toast from the switch, and offline they show that toast plus the connect prompt.
            	if(cityId.equals("311") || cityId.equals("315") || cityId.equals("314") || cityId.equals("335")){
            		// 存入SharedPreferences中 
                	SharedPreferences.Editor editor = sp.edit();
                	editor.putString("cityId", cityId);
                	editor.putString("isFirst", "1");
                	editor.putString("version", getAppVersionName(getBaseContext()));
                	editor.putString("imei", getPhoneImei());
                	editor.putString("type", "1");
                	// commit writes synchronously, so the values are saved before UserLeadActivity
                	// starts and this activity finishes.
                	editor.commit();
            	    Intent intent = new Intent();
            	    intent.setClass(SearchCity.this, UserLeadActivity.class);   //去用户引导页的地方
            	    intent.putExtra("slideImageList",(Serializable) slideImageList); 
            	    startActivity(intent);
            	    finish();
            	}
            	
            
            
            }else{
            	Toast tishi = Toast.makeText(getApplicationContext(), "请您联网后继续安装！", Toast.LENGTH_SHORT);// 将要提示的信息放入Toast中
				tishi.show();// 将含有信息的Toast儿显示出来
            }
    
  }  
	} 
 
     /**
	     * 获取当前程序的版本名（Name）
	     */
		private String getAppVersionName(Context context) {
			// Starts empty so that a null or empty versionName, or any exception from the package
			// lookup, still returns "" and the stored "version" is never null.
			String versionName = "";
			try {
				// ---get the package info---
				PackageManager pm = context.getPackageManager();
				PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
				versionName = pi.versionName;
				if (TextUtils.isEmpty(versionName)) {
					versionName = "";
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return versionName;
		}
		
		
	private String getPhoneImei(){
		TelephonyManager tm = (TelephonyManager)SearchCity.this.getSystemService(Context.TELEPHONY_SERVICE);   
	 	// getDeviceId needs the READ_PHONE_STATE permission and can return null on a device
	 	// without a telephony id; the value is returned unchanged and stored as "imei".
	 	String imei = tm.getDeviceId();//Unique device ID, for CDMA device is the MEID or ESN code
	 	 
		return imei;
	}
 
	
		public boolean getIsNetWort() {
			// Asks NetStatus for the current connection state on every call.
			return netStatus.isNetworkConnected(SearchCity.this);
		}
		 
		 
		@Override
		protected void onResume() {
			super.onResume();
			
		}
 
		@Override
		protected void onStop() {
			super.onStop();
		}
}
