/*
 * Downloads the question bank from a REST path in the background, parses the JSON into two topic
 * lists and only then lets the button open a progress dialog. Showing the dialog starts a worker
 * thread that stores each topic through DBHelper and posts one message per stored topic to a
 * handler on the main thread. The handler advances the bar and, once it reaches the combined list
 * size, closes the dialog, opens KaoShiMainActivity and finishes this screen. The order matters:
 * the lists must be set before the dialog is created, because its maximum and the finish check
 * both read them.
 */
package com.rentebex.business.kaoshi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.google.gson.Gson;
import com.rentebex.R;
import com.rentebex.bean.DBHelper;
import com.rentebex.bean.kaoshi.AllTopic;
import com.rentebex.bean.kaoshi.TopicInfo;
import com.rentebex.bean.kaoshi.Topic_InfoBean1;
import com.rentebex.bean.kaoshi.Topic_InfoBean4;
import com.rentebex.business.HttpHelper;

import java.util.List;

/**
 * 异步加载页面
 */
@SuppressLint("HandlerLeak")
public class ProgressDialogActivity extends Activity {

	/**
	 * Dialog id for showDialog; it reaches onCreateDialog on the first show and onPrepareDialog on
	 * every show.
	 */
	private final int PROGRESS_DIALOG = 1;// 进度条
	/**
	 * Message code the worker thread sends once for each topic it has written.
	 */
	private final int INCREASE = 0;

	private Button button;
	private View.OnClickListener listener;
	private AllTopic allTopic;

	/**
	 * Both lists stay null until onPostExecute assigns them, and only after that is the click
	 * listener attached.
	 */
	private List<TopicInfo> list1;
	private List<TopicInfo> list4;

	private ProgressDialog progressDialog = null;
	private Handler handler = null;
	private DBHelper dbHelper;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.progress_dialog_layout);

		button = (Button) findViewById(R.id.button);

		dbHelper = new DBHelper(this);

		// 设置事件监听器
		listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialog(PROGRESS_DIALOG);
			}
		};

		// Created on the main thread, so handleMessage runs there and can touch the dialog, which
		// the worker thread must not do directly.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case INCREASE:

					progressDialog.incrementProgressBy(1);
					// The dialog closes and the next screen opens only when progress reaches the
					// total number of topics in the two lists, matching setMax.
					if (progressDialog.getProgress() >= list1.size() + list4.size()) {
						progressDialog.dismiss();
						Intent intent = new Intent(ProgressDialogActivity.this, KaoShiMainActivity.class);
						startActivity(intent);
						ProgressDialogActivity.this.finish();
					}
					break;
				}
				super.handleMessage(msg);
			}
		};

		// The request runs off the main thread, and the button does nothing until the response has
		// been parsed.
		HttpAsyncTask httpAsyncTask = new HttpAsyncTask();
		httpAsyncTask.execute("/rest/kaoshi/alltopic");
	}

	/**
	 * 创建进度条对话框
	 */
	@Override
	public Dialog onCreateDialog(int id) {
		switch (id) {
		case PROGRESS_DIALOG:
			progressDialog = new ProgressDialog(this);
			// The maximum is the total topic count, for example 3 in list1 and 2 in list4 gives 5,
			// and the handler finishes at progress 5.
			progressDialog.setMax(list1.size() + list4.size());
			progressDialog.setCancelable(false);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			// The count in this title is fixed text and is not taken from the list sizes.
			progressDialog.setTitle("正在下载科一、四试题(共1973题)，请您等候！");
			break;
		}
		return progressDialog;
	}

	/**
	 * 重置进度，并在后台线程中把试题写入数据库，每写一题更新一次进度
	 */
	@Override
	public void onPrepareDialog(int id, final Dialog dialog) {
		switch (id) {
		case PROGRESS_DIALOG:
			// Adding the negative of the current progress resets the bar to zero, since the dialog
			// built once in onCreateDialog is reused on later shows.
			progressDialog.incrementProgressBy(-progressDialog.getProgress());
			new Thread() {
				@Override
				public void run() {
					for (int i = 0; i < list1.size(); i++) {
						Log.i("list1 ", "topic1 = " + list1.get(i).getTopicId());
						TopicInfo topic1 = list1.get(i);
						Topic_InfoBean1 topicInfoBean1 = new Topic_InfoBean1();
						// Integer.parseInt throws on a topic id that is not numeric, which would
						// end this thread before any further progress messages.
						topicInfoBean1.setId(Integer.parseInt(topic1.getTopicId()));
						topicInfoBean1.setTopic_id(topic1.getTopicId());
						topicInfoBean1.setTopic(topic1.getTopic());
						topicInfoBean1.setTopic_explain(topic1.getTopicExplain());
						topicInfoBean1.setAnswer_a(topic1.getAnswerA());
						topicInfoBean1.setAnswer_b(topic1.getAnswerB());
						topicInfoBean1.setAnswer_c(topic1.getAnswerC());
						topicInfoBean1.setAnswer_d(topic1.getAnswerD());
						topicInfoBean1.setAnswer_right(topic1.getAnswerRight());
						topicInfoBean1.setIs_difficult(topic1.getIsDifficult());
						topicInfoBean1.setIs_easy_error(topic1.getIsEasyError());
						topicInfoBean1.setIs_img(topic1.getIsImg());
						topicInfoBean1.setSection_category(topic1.getSectionCategory());
						topicInfoBean1.setType(topic1.getType());
						topicInfoBean1.setError_times(topic1.getErrorTimes());
						topicInfoBean1.setCategory_id(topic1.getCategoryId());
						dbHelper.createTopicInfo1(topicInfoBean1);
						// Sent after the row is written, so the bar counts stored topics rather
						// than queued ones.
						handler.sendEmptyMessage(INCREASE);
					}
					// Topics from list4 are written only after every list1 topic, through
					// createTopicInfo4.
					for (int i = 0; i < list4.size(); i++) {
						Log.i("list4 ", "topic4 = " + list4.get(i).getTopicId());
						TopicInfo topic4 = list4.get(i);
						Topic_InfoBean4 topicInfoBean4 = new Topic_InfoBean4();
						topicInfoBean4.setId(Integer.parseInt(topic4.getTopicId()));
						topicInfoBean4.setTopic_id(topic4.getTopicId());
						topicInfoBean4.setTopic(topic4.getTopic());
						topicInfoBean4.setTopic_explain(topic4.getTopicExplain());
						topicInfoBean4.setAnswer_a(topic4.getAnswerA());
						topicInfoBean4.setAnswer_b(topic4.getAnswerB());
						topicInfoBean4.setAnswer_c(topic4.getAnswerC());
						topicInfoBean4.setAnswer_d(topic4.getAnswerD());
						topicInfoBean4.setAnswer_right(topic4.getAnswerRight());
						topicInfoBean4.setIs_difficult(topic4.getIsDifficult());
						topicInfoBean4.setIs_easy_error(topic4.getIsEasyError());
						topicInfoBean4.setIs_img(topic4.getIsImg());
						topicInfoBean4.setSection_category(topic4.getSectionCategory());
						topicInfoBean4.setType(topic4.getType());
						topicInfoBean4.setError_times(topic4.getErrorTimes());
						topicInfoBean4.setCategory_id(topic4.getCategoryId());
						dbHelper.createTopicInfo4(topicInfoBean4);
						handler.sendEmptyMessage(INCREASE);
					}
				}
			}.start();
			break;
		}
	}

	private class HttpAsyncTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... urls) {
			// Performs the GET on the background thread with the given path and the extra argument
			// shown.
			return HttpHelper.sendGet(urls[0], "315");
		}

		@Override
		protected void onPostExecute(String result) {
			Gson gson = new Gson();
			// An empty response leaves both lists null and the button without a listener.
			if (result.length() > 0) {
				allTopic = gson.fromJson(result, AllTopic.class);
				list1 = allTopic.getList1();
				list4 = allTopic.getList4();
				Log.i("ProgressDialogAcitivity", "list1 size = " + allTopic.getList1().size());
				Log.i("ProgressDialogAcitivity", "list4 size = " + allTopic.getList4().size());
				// Attaching the listener here means the dialog can only be shown once both lists
				// are set.
				button.setOnClickListener(listener);
			}
		}
	}
}
