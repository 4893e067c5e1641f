/*
 * Moves from download to storage through fields shared across threads. The AsyncTask fills list1
 * and list4 and sets isComplete on the UI thread, and a grid tap then calls showDialog. The
 * framework runs onCreateDialog once and onPrepareDialog before each display. onPrepareDialog
 * starts a worker thread that inserts rows and posts one INCREASE message per row to the UI-thread
 * handler, which advances the bar and, at the total, records topicFlag and switches activities.
 */
package com.rentebex.business.kaoshi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.rentebex.R;
import com.rentebex.bean.DBHelper;
import com.rentebex.bean.kaoshi.AllTopic;
import com.rentebex.bean.kaoshi.TopicInfo;
import com.rentebex.bean.kaoshi.Topic_InfoBean1;
import com.rentebex.bean.kaoshi.Topic_InfoBean4;
import com.rentebex.business.HttpHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Downloads the topic lists on start, then, when the only grid item is tapped, writes list1 and
 * list4 to the database behind a progress dialog and opens KaoShiMainActivity once progress
 * reaches the number of topics in both lists.
 */
public class KaoShiChooseActivity extends Activity {
	private Context ctx;
	private GridView typegridview;
	private AllTopic allTopic;
	private TextView stateText;
	/**
	 * Opened on the private "MY_PRE" file; its only write here sets topicFlag to "1" once every
	 * topic is stored.
	 */
	private SharedPreferences sp = null;
	private List<TopicInfo> list1;

	private List<TopicInfo> list4;
	private DBHelper dbHelper;

	/**
	 * Dialog id passed to showDialog and matched in onCreateDialog and onPrepareDialog.
	 */
	private final int PROGRESS_DIALOG = 1;
	/**
	 * Message code the worker thread sends once per stored row.
	 */
	private final int INCREASE = 0;
	private ProgressDialog progressDialog = null;
	private Handler handler = null;
	/**
	 * Becomes true only after a non-empty response is parsed, and it gates the grid tap.
	 */
	private boolean isComplete = false;
	
	@SuppressLint("HandlerLeak")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kaoshi_choose);
		ctx = this;
		sp = ctx.getSharedPreferences("MY_PRE", MODE_PRIVATE);
		dbHelper = new DBHelper(this);
		typegridview = (GridView) findViewById(R.id.kaoshitypegrid);
		stateText = (TextView) findViewById(R.id.kaoshi_statetext);
		inittypegridview();
		// Created on the main thread in onCreate, so handleMessage runs there and may update the
		// dialog while the worker thread only sends messages.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case INCREASE:
					progressDialog.incrementProgressBy(1);
					// Moves on only after one INCREASE message per topic in list1 and list4.
					if (progressDialog.getProgress() >= list1.size() + list4.size()) {
						progressDialog.dismiss();
						// commit writes synchronously, so the flag is stored before the next
						// activity starts.
						sp.edit().putString("topicFlag", "1").commit();
						Intent intent = new Intent(KaoShiChooseActivity.this, KaoShiMainActivity.class);
						startActivity(intent);
						finish();
					}
				// INCREASE falls through to default, which only breaks.
				default:
					break;
				}
				super.handleMessage(msg);
			}
		};
		stateText.setVisibility(View.VISIBLE);
		stateText.setText("正在网络下载最新题库中。。。,请您等候！");
		// Runs sendGet off the UI thread; the result comes back in onPostExecute on the UI thread.
		new HttpAsyncTask().execute("/rest/kaoshi/alltopic");
	}
	
	public void inittypegridview() {
		ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<HashMap<String, Object>>();

		HashMap<String, Object> map1 = new HashMap<String, Object>();
		map1.put("ItemImage", R.drawable.kaoshi_choose_xioache);
		map1.put("ItemText", "小车");
		lstImageItem.add(map1);

		SimpleAdapter saImageItems = new SimpleAdapter(this, lstImageItem,
				R.layout.item, new String[] { "ItemImage", "ItemText" },
				new int[] { R.id.ItemImage, R.id.ItemText });
		typegridview.setAdapter(saImageItems);
		typegridview.setOnItemClickListener(new ItemClickListener());
	}

	class ItemClickListener implements AdapterView.OnItemClickListener {
		public void onItemClick(AdapterView<?> arg0,// The AdapterView where the
													// click happened
				View arg1,// The view within the AdapterView that was clicked
				int position,// The position of the view in the adapter
				long arg3// The row id of the item that was clicked
		) {
			switch (position) {
			case 0:
				// Taps before the download finishes are ignored, since list1 and list4 are still
				// unset.
				if(isComplete){
					showDialog(PROGRESS_DIALOG);
				}
				break;
			}
		}
	}

	private class HttpAsyncTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... url) {
			return HttpHelper.sendGet(url[0], "2");
		}

		// onPostExecute displays the results of the AsyncTask.
		@Override
		protected void onPostExecute(String result) {
			Gson gson = new Gson();
			// An empty response leaves isComplete false, so taps stay ignored and the downloading
			// message remains.
			if(result.length()>0){
				allTopic = gson.fromJson(result, AllTopic.class);
				list1 = allTopic.getList1();
				list4 = allTopic.getList4();
				isComplete = true;
				stateText.setText("请您选择驾照类型");
			}
		}
	}
	
	/**
	 * The framework calls this once per id; later showDialog calls reuse the dialog and run only
	 * onPrepareDialog. Ids other than PROGRESS_DIALOG return the current field unchanged.
	 */
	public Dialog onCreateDialog(int id) {
		switch (id) {
		case PROGRESS_DIALOG:
			progressDialog = new ProgressDialog(KaoShiChooseActivity.this);
			// This fixed maximum is replaced in onPrepareDialog by the real count before any
			// progress is made.
			progressDialog.setMax(1973);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setTitle("正在存储科目一、四试题(共1973题)，请您等候！");
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setCancelable(false);
		default:
			break;
		}
		return progressDialog;
	}

	public void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case PROGRESS_DIALOG:
			// Adding the negated progress returns the bar to zero, for example progress 40 plus
			// -40 gives 0, so a repeated display starts from empty.
			progressDialog.incrementProgressBy(-progressDialog.getProgress());
			// This is the same sum the handler compares against: for example, 1200 list1 topics
			// and 700 list4 topics give both a maximum and a finishing threshold of 1900.
			progressDialog.setMax(list1.size() + list4.size());
			new Thread() { // stores the downloaded topics, one progress step each
				public void run() {
					// list1 rows go to createTopicInfo1 first, then list4 rows go to
					// createTopicInfo4. Each message is sent after its insert, so the count
					// reaches the total only after the last row is written.
					for (int i = 0; i < list1.size(); i++) {
						TopicInfo topic = list1.get(i);
						Topic_InfoBean1 topicDB = new Topic_InfoBean1();
						// The row id is the topic id parsed as an int. A non-numeric id throws
						// NumberFormatException, which ends this thread and leaves the count short
						// of the total.
						topicDB.setId(Integer.parseInt(topic.getTopicId()));
						topicDB.setTopic_id(topic.getTopicId());
						topicDB.setTopic(topic.getTopic());
						topicDB.setTopic_explain(topic.getTopicExplain());
						topicDB.setAnswer_a(topic.getAnswerA());
						topicDB.setAnswer_b(topic.getAnswerB());
						topicDB.setAnswer_c(topic.getAnswerC());
						topicDB.setAnswer_d(topic.getAnswerD());
						topicDB.setAnswer_right(topic.getAnswerRight());
						topicDB.setIs_difficult(topic.getIsDifficult());
						topicDB.setIs_easy_error(topic.getIsEasyError());
						topicDB.setIs_img(topic.getIsImg());
						topicDB.setSection_category(topic.getSectionCategory());
						topicDB.setType(topic.getType());
						topicDB.setError_times(topic.getErrorTimes());
						topicDB.setCategory_id(topic.getCategoryId());
						dbHelper.createTopicInfo1(topicDB);
						handler.sendEmptyMessage(INCREASE);
					}

					// Uses the same field mapping as the list1 loop, stored through
					// createTopicInfo4.
					for (int i = 0; i < list4.size(); i++) {
						TopicInfo topic = list4.get(i);
						Topic_InfoBean4 topicDB = new Topic_InfoBean4();
						topicDB.setId(Integer.parseInt(topic.getTopicId()));
						topicDB.setTopic_id(topic.getTopicId());
						topicDB.setTopic(topic.getTopic());
						topicDB.setTopic_explain(topic.getTopicExplain());
						topicDB.setAnswer_a(topic.getAnswerA());
						topicDB.setAnswer_b(topic.getAnswerB());
						topicDB.setAnswer_c(topic.getAnswerC());
						topicDB.setAnswer_d(topic.getAnswerD());
						topicDB.setAnswer_right(topic.getAnswerRight());
						topicDB.setIs_difficult(topic.getIsDifficult());
						topicDB.setIs_easy_error(topic.getIsEasyError());
						topicDB.setIs_img(topic.getIsImg());
						topicDB.setSection_category(topic.getSectionCategory());
						topicDB.setType(topic.getType());
						topicDB.setError_times(topic.getErrorTimes());
						topicDB.setCategory_id(topic.getCategoryId());
						dbHelper.createTopicInfo4(topicDB);
						handler.sendEmptyMessage(INCREASE);
					}
				}
			}.start();

			break;
		}
	}
}
