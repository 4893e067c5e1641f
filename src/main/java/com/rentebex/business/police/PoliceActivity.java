/*
 * Lets the user pick a question category and type a description, then hands both to PoliceDialog
 * for sending. onCreate checks the network and starts QuestionAsyncTask. Its result fills two
 * parallel arrays of category names and ids and sets the spinner's adapter. The selection listener
 * turns the chosen position into an id, and doConfirm later puts that id into the Intent together
 * with the description.
 */
package com.rentebex.business.police;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.rentebex.R;
import com.rentebex.business.HttpHelper;
import com.rentebex.common.CommonActivity;
import com.rentebex.common.Global;
import com.rentebex.common.NetWorkHelper;
import com.rentebex.common.StringUtil;

import java.util.List;

public class PoliceActivity extends CommonActivity {

	/**
	 * Id of the selected category, copied from questionids by the spinner listener; it stays null
	 * until an item has been selected.
	 */
	private String questiontype;
	private TextView txquestiondesc;
	private String cityId;
	private ArrayAdapter<String> questionadapter;
	/**
	 * questiontypes and questionids are filled together in onPostExecute, so index i of each
	 * describes the same category: the adapter shows the names and the listener reads the id at
	 * the same position.
	 */
	private  String[] questiontypes ;
	private String[] questionids;

	Spinner questionSelect;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow()
				.setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		setContentView(R.layout.police);
		this.setTitle("交警在线");
		cityId = StringUtil.getCityId(this);
		initViews();
		
		// Without a network the categories are never requested, so the spinner stays without an
		// adapter and no id can be chosen.
		if (!NetWorkHelper.isNetworkAvailable(this)) {
			Toast.makeText(this, Global.NETWORKMSG, Toast.LENGTH_LONG).show();
		} else {
		   new QuestionAsyncTask().execute("/rest/question/categorys");
		}
	}

	public void initViews(){
		//问卷类型
		questionSelect=(Spinner)findViewById(R.id.question_type);
		questionSelect.setOnItemSelectedListener(new questionSpinnerSelectedListener());
		txquestiondesc=(TextView)findViewById(R.id.qusetion_desc);
	}
	
	/**
	 * 提交事件
	 */
	public void doConfirm(View v){
		String questiondesc = txquestiondesc.getText().toString();
		// Only a non-empty description is passed on; otherwise a short toast asks for one and no
		// screen is started.
		if(questiondesc.length() != 0){
		Intent intent = new Intent();
		intent.putExtra("questionid", questiontype);
		intent.putExtra("content", questiondesc);
		intent.setClass(getApplicationContext(), PoliceDialog.class);
		startActivity(intent);
		}
		else{
			Toast.makeText(getApplication(), "请您填写问题描述!", Toast.LENGTH_SHORT).show();
		}
		
	}
	
	private class QuestionAsyncTask extends AsyncTask<String, Void, String> {
		
		@Override
		protected String doInBackground(String... url) {
			// url[0] is the path given to execute; the city id read in onCreate goes with it to
			// HttpHelper.sendGet, and the returned string reaches onPostExecute on the UI thread.
			return HttpHelper.sendGet(url[0], cityId);
		}

		// onPostExecute displays the results of the AsyncTask.
		@Override
		protected void onPostExecute(String msg) {
			// A null or empty reply leaves the spinner and both arrays untouched.
			if (msg == null || msg.length() == 0) {
				return;
			}
			Gson gson = new Gson();
            // The reply is a bare JSON array, so it is wrapped in an object whose key matches the
            // policeInfoList field of QuestionInfoList for Gson to fill; for example [{...},{...}]
            // becomes {"policeInfoList":[{...},{...}]} and yields two categories.
            msg = "{\"policeInfoList\":"+msg+"}";  
            Log.i("school msg ", msg);
            QuestionInfoList questionInfoList = gson.fromJson(msg, QuestionInfoList.class);    
            List<QuestionInfo> questionList = questionInfoList.getPoliceInfoList();
            
            questiontypes = new String[questionList.size()];
            questionids = new String[questionList.size()];
            for(int i = 0; i<questionList.size();i++){
            	questiontypes[i]=questionList.get(i).getName();
            	questionids[i]=questionList.get(i).getId();
            }
            
            questionadapter = new ArrayAdapter<String>(PoliceActivity.this,
            		android.R.layout.simple_spinner_item, questiontypes);
            questionSelect.setAdapter(questionadapter);
		}
	}
	
	class questionSpinnerSelectedListener implements OnItemSelectedListener {
		public void onItemSelected(AdapterView<?> parent, View view, int pos,
				long id) {
			Toast.makeText(getApplicationContext(),
					"您选择了" + questiontypes[pos], Toast.LENGTH_SHORT)
					.show();
			// The spinner position is also the index into questionids, so the stored value is the
			// id belonging to the name shown.
			questiontype = questionids[pos];

		}

		public void onNothingSelected(AdapterView<?> arg0) {

		}
	}
}
