/*
 * Shows a grid of driver notices that is filtered by one of twelve month buttons. onCreate wires
 * each month button to a MyBtnOnClickListener and finds the grid, which stays empty until a button
 * is clicked. A click moves the selected background from the button whose id is held in the static
 * bid to the clicked button and sets the name column. dataLoad then fills the other columns with
 * fixed arrays and binds four rows to the grid through a SimpleAdapter. The Up arrow in the action
 * bar closes the screen.
 */
package com.rentebex.business.cgs;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import com.rentebex.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 【驾驶人公告】界面
 */
public class JsrggActivity extends Activity {
	/**
	 * Id of the month button that currently has the selected background. It starts at the first
	 * month and, being static, keeps its value across instances of this screen within the process.
	 */
	private static int bid = R.id.btnmonth1;
	
    private GridView contentGridView ; 
    /**
     * Parallel column arrays: index i of each array describes row i of the grid. txt_name is set
     * by the click handler before dataLoad runs, and the other arrays are filled inside dataLoad.
     */
    String[] txt_name = null;
    String[] txt_leixing = null;
    String[] txt_paihao = null;
    String[] txt_data = null;
    String[] txt_serverse_name = null;
    String[] txt_serverse_neirong = null;
    
    @Override  
    protected void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);  
        setContentView(R.layout.jsrgg_activity); 
        
        // getActionBar returns null under a theme without an action bar, and in that case the next
        // line throws.
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayShowTitleEnabled(true);
        // The Up arrow enabled here arrives in onOptionsItemSelected as android.R.id.home.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("驾驶人公告");
        
		Button btnmonth1 = (Button) findViewById(R.id.btnmonth1);
		Button btnmonth2 = (Button) findViewById(R.id.btnmonth2);
		Button btnmonth3 = (Button) findViewById(R.id.btnmonth3);
		Button btnmonth4 = (Button) findViewById(R.id.btnmonth4);
		Button btnmonth5 = (Button) findViewById(R.id.btnmonth5);
		Button btnmonth6 = (Button) findViewById(R.id.btnmonth6);
		Button btnmonth7 = (Button) findViewById(R.id.btnmonth7);
		Button btnmonth8 = (Button) findViewById(R.id.btnmonth8);
		Button btnmonth9 = (Button) findViewById(R.id.btnmonth9);
		Button btnmonth10 = (Button) findViewById(R.id.btnmonth10);
		Button btnmonth11 = (Button) findViewById(R.id.btnmonth11);
		Button btnmonth12 = (Button) findViewById(R.id.btnmonth12);
		
        // Each button gets its own listener instance. The listeners hold no state, so all twelve
        // behave the same and branch on the clicked view's id.
        btnmonth1.setOnClickListener(new MyBtnOnClickListener());  
        btnmonth2.setOnClickListener(new MyBtnOnClickListener());  
        btnmonth3.setOnClickListener(new MyBtnOnClickListener());  
        btnmonth4.setOnClickListener(new MyBtnOnClickListener());
        btnmonth5.setOnClickListener(new MyBtnOnClickListener());  
        btnmonth6.setOnClickListener(new MyBtnOnClickListener());  
        btnmonth7.setOnClickListener(new MyBtnOnClickListener());  
        btnmonth8.setOnClickListener(new MyBtnOnClickListener());
        btnmonth9.setOnClickListener(new MyBtnOnClickListener());  
        btnmonth10.setOnClickListener(new MyBtnOnClickListener());  
        btnmonth11.setOnClickListener(new MyBtnOnClickListener());  
        btnmonth12.setOnClickListener(new MyBtnOnClickListener());
        
        contentGridView = (GridView) findViewById(R.id.contentgridview) ;//获取GridView 
    }
    
    /**
     * 数据加载
     */
    public void dataLoad(){
        // Each array needs at least four entries because the loop below reads indices 0 to 3.
        // txt_name is read here but not assigned, so the click handler must set it first.
        txt_leixing= new String[]{"C1", "A2","B1B2E","B2"};
        txt_paihao= new String[]{"京B04307", "京B04587","京B06507","京B07807"};
        txt_data= new String[]{"2015-04-13", "2015-04-13","2015-04-13","2015-04-13"};
        txt_serverse_name= new String[]{"记分满分", "AB证满分注销","记分满分","AB证满分注销"};
        txt_serverse_neirong= new String[]{"您应当于2015-04-30之前30日内，为您的驾驶证(130228*0734)办理审验业务，目前已逾期，请尽快办理审验业务。", "sf","sf","sf"};
        
    	ArrayList<HashMap<String, Object>> imageItem = new ArrayList<HashMap<String, Object>>() ;
    	
        // Builds one map per row with keys itemText0 to itemText5, so the grid always gets exactly
        // four rows.
        for(int i=0;i<4;i++)  
        {  
        	HashMap<String, Object> map = new HashMap<String, Object>() ;
            map.put("itemText0", txt_name[i]);
            map.put("itemText1", txt_leixing[i]);
            map.put("itemText2", txt_paihao[i]);
            map.put("itemText3", txt_data[i]);
            map.put("itemText4", txt_serverse_name[i]);
            map.put("itemText5", txt_serverse_neirong[i]);
            
            imageItem.add(map) ;  
        }  
          
        // SimpleAdapter pairs keys with view ids by position: itemText0 goes to holdername,
        // itemText1 to platetype, and so on up to itemText5, which goes to servicecontent. Each
        // value is set as text in an inflated jsrgg_activity_gridview_item row.
        SimpleAdapter gvadapter = new SimpleAdapter(this, 
        		imageItem, 
        		R.layout.jsrgg_activity_gridview_item, 
         		new String[] {"itemText0","itemText1","itemText2","itemText3","itemText4","itemText5"},    
                 new int[] {R.id.holdername,R.id.platetype,R.id.platenumber,R.id.relateddate,R.id.servicename,R.id.servicecontent}
         );
          
        // Every click installs a fresh adapter, so the grid is rebuilt rather than appended to.
        contentGridView.setAdapter(gvadapter) ;//添加适配器  
	}
    
    /**
     * 重置上一次被选中的Button的样式
     */
    private void resetBtnDrawable(){
    	// bid still holds the previously selected id here because the click handler calls this
    	// method before overwriting bid. On the first click it is the first month button.
    	Button mBtn=(Button) this.findViewById(bid);
    	mBtn.setBackgroundResource(R.drawable.btn_cgs_month);
    }
    
    /**
     * 改变被选中的Button的样式
     * @param v
     */
    private void changeBtnDrawable(View v){
    	Button mBtn=(Button) this.findViewById(v.getId());
    	mBtn.setBackgroundResource(R.drawable.btn_cgs_month2);
    }
    
    class MyBtnOnClickListener implements View.OnClickListener {   
        @Override
        public void onClick(View v) {   
        	// The order matters. The reset uses the old bid, then bid moves to the clicked id,
        	// then the new button is highlighted. Swapping the first two steps would leave the old
        	// button highlighted.
        	resetBtnDrawable();
        	bid=v.getId();
        	changeBtnDrawable(v);
        	
        	// Default name order for every month. Only the first two cases replace it, so months
        	// three to twelve show the same rows as month one. Clicking btnmonth2 puts the first
        	// name of its array in row 0.
        	txt_name = new String[]{"张三", "李四","王五","赵六"};
        	
        	switch(v.getId()){
        		case R.id.btnmonth1 : 
        			txt_name = new String[]{"张三", "李四","王五","赵六"};
        			dataLoad();        			
        		break;
        		
        		case R.id.btnmonth2 : 
        			txt_name = new String[]{"王五", "张三","李四","赵六"}; 
        			dataLoad();       			
            	break;
        		
        		case R.id.btnmonth3 : 
        			dataLoad();
            	break;
        		
        		case R.id.btnmonth4 : 
        			dataLoad();
            	break;
        		
        		case R.id.btnmonth5 : 
        			dataLoad();
            	break;
        		
        		case R.id.btnmonth6 : 
        			dataLoad();
            	break;
        		
        		case R.id.btnmonth7 : 
        			dataLoad();
            	break;
        		
        		case R.id.btnmonth8 : 
        			dataLoad();
            	break;
        		
        		case R.id.btnmonth9 : 
        			dataLoad();
            	break;
        		
        		case R.id.btnmonth10 : 
        			dataLoad();
            	break;
        		
        		case R.id.btnmonth11 : 
        			dataLoad();
            	break;
        		
        		case R.id.btnmonth12 : 
        			dataLoad();
            	break;
        	}
        }   
    } 

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean flag = true;
		// home finishes the activity and reports the item as handled. Any other item returns
		// whatever the superclass returns.
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;

		default:
			flag = super.onOptionsItemSelected(item);
			break;
		}
		return flag;
	}
}
