/*
 * Pre-exam screen for the subject-four mock test. It titles the action bar and fills the
 * question-count label. Its start button opens KaoShiFourMoNiActivity and finishes this screen,
 * and the up arrow also just finishes it.
 */
package com.rentebex.business.kaoshi.four;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.rentebex.R;
import com.rentebex.common.CommonActivity;

public class KaoShiFourMoNiBeforeActivity extends CommonActivity {
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kaoshi_frame_1_moni_before);
        // 显示返回标志
      	ActionBar actionBar = getActionBar();
      	actionBar.setDisplayShowTitleEnabled(true);
      	actionBar.setDisplayHomeAsUpEnabled(true);
      	
      	getActionBar().setTitle("科目四·模拟考试");
 
      	TextView tx = (TextView) findViewById(R.id.tx2);
      	// The count label is fixed text set here; it is not read from the exam activity.
      	tx.setText("考题数量    50题");
      	
      	Button button = (Button) findViewById(R.id.moniBeForebtn1);
        button.setOnClickListener(new View.OnClickListener() {

               public void onClick(View v) {
            	   Intent intent = new Intent(KaoShiFourMoNiBeforeActivity.this, KaoShiFourMoNiActivity.class);
	         	    startActivity(intent);  
	         	    // Finishing here drops this screen from the back stack, so backing out of the
	         	    // exam skips past it.
	         	    finish();
               }
           });
        
    }
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean res=false;
		
		switch (item.getItemId()) {
	        case android.R.id.home:
	            finish();
	            res = true;
	            break;
	        default:
	        	res = super.onOptionsItemSelected(item);
	        	break;
	        }
	
	        return res;
		}
}
