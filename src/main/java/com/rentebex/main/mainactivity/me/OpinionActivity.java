/*
 * Collects a feedback text and posts it to the member opinion endpoint. A text watcher copies the
 * field's text into content on every change. The send button checks content and the network,
 * builds a form-style postData from cityId, mp and content, and starts opinionAsyncTask. The task
 * shows the progress dialog built in onCreateDialog, posts on a worker thread, parses the reply
 * into OpinionBean, and shows a result dialog whose button closes the screen.
 */
package com.rentebex.main.mainactivity.me;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.rentebex.R;
import com.rentebex.business.HttpHelper;
import com.rentebex.common.NetWorkHelper;
import com.rentebex.common.StringUtil;
import com.rentebex.main.mainactivity.me.bean.OpinionBean;
import com.rentebex.common.Global;

/**
 * 意见反馈
 * 
 */
public class OpinionActivity extends Activity {
	/**
	 * Relative path handed to HttpHelper.sendMIPost together with cityId.
	 */
	String url = "/rest/member/opinion";
	/**
	 * Set by the send button just before the task starts. doInBackground reads it, so it must be
	 * filled before execute is called.
	 */
	String postData;
	String cityId;
	TextView text;
	String content;
	String mp;
	OpinionBean opjson;
	private ProgressDialog mProgressDialog;

	private static final int DIALOG_PROGRESS = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_opinion);
		mp = StringUtil.getSjhm(OpinionActivity.this);
		text = (TextView) findViewById(R.id.opiniontext);
		text.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Keeps content in step with the field, so the send handler reads the latest text
				// without querying the view.
				content = text.getText().toString();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		cityId = StringUtil.getCityId(this);

		Button backButton = (Button) this.findViewById(R.id.opinion_back);
		Button sendopinion = (Button) this.findViewById(R.id.oponionsend);

		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
			}
		});

		sendopinion.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// content stays null until the first text change, so this branch catches a field
				// the user never typed in.
				if (content == null) {
					new AlertDialog.Builder(OpinionActivity.this)
							.setMessage("请填写意见后在上传")
							.setPositiveButton("重新填写", null).show();
				} else {
					if (!NetWorkHelper.isNetworkAvailable(OpinionActivity.this)) {
						new AlertDialog.Builder(OpinionActivity.this)
								.setMessage("请连接网络")
								.setPositiveButton("确定", null).show();

					} else {
						if(NetWorkHelper.isNetworkAvailable(OpinionActivity.this)){
							//上传网络数据
							postData = "cityid=" + cityId + "&mp=" + mp
									+ "&content=" + content;
							// The request body is cityid, mp and content joined as key=value pairs
							// with ampersands. The post itself runs off the UI thread inside the
							// task.
							opinionAsyncTask oTask = new opinionAsyncTask();
							oTask.execute();
						}
					}
				}
			}
		});

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		// This is the only id handled, and any other id yields null. The task's showDialog and
		// dismissDialog calls pass the same DIALOG_PROGRESS constant.
		case DIALOG_PROGRESS:
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setMessage("正在上传数据请稍候...");
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			dialog = mProgressDialog;
			break;
		default:
			break;
		}
		return dialog;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.opinion, menu);
		return true;
	}

	private class opinionAsyncTask extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			OpinionActivity.this.showDialog(DIALOG_PROGRESS);
		}

		@Override
		protected String doInBackground(String... params) {
			String opinionJson = HttpHelper.sendMIPost(url, postData, cityId);
			return opinionJson;
		}

		@Override
		protected void onPostExecute(String opinionJson) {
			Gson gson = new Gson();
			// A reply equal to the literal IOException is treated as a failed request and leaves
			// opjson null. Any other reply is mapped onto OpinionBean.
			opjson = "IOException".equals(opinionJson) ? null : gson.fromJson(opinionJson, OpinionBean.class);
			OpinionActivity.this.dismissDialog(DIALOG_PROGRESS);
			// The title is the server's desc when parsing succeeded, otherwise Global.NETWORKMSG.
			// Either way, the confirm button finishes the activity.
			new AlertDialog.Builder(OpinionActivity.this)
					.setTitle(opjson != null ? opjson.getDesc().toString() : Global.NETWORKMSG)
					.setMessage("谢谢您的建议我们会及时完善的")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									finish();
								}
							}).show();
		}

	}
}
