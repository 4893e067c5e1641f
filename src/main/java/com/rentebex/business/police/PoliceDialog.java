/*
 * Sends one question in the background and shows the server's reply. onCreate reads the city id
 * and the values from StringUtil.getUid and getSjhm, takes the category id and text from the
 * Intent, and joins them into a parameter string. That string goes with the path to HttpAsyncTask.
 * onPostExecute then hides the loading view and shows either the Result description or
 * Global.NETWORKMSG.
 */
package com.rentebex.business.police;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.rentebex.R;
import com.rentebex.business.HttpHelper;
import com.rentebex.common.CommonActivity;
import com.rentebex.common.Global;
import com.rentebex.common.StringUtil;

public class PoliceDialog extends CommonActivity {
	String uid;
	String membermp;
	String cityid;
	String catagoryid;
	String content;
	private TextView pdstatue;
	LinearLayout item_image_layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.kesan_dialog);

		cityid = StringUtil.getCityId(this);
		uid = StringUtil.getUid(this);
		membermp = StringUtil.getSjhm(this);

		catagoryid = getIntent().getStringExtra("questionid");
		content = getIntent().getStringExtra("content");
		item_image_layout = (LinearLayout) findViewById(R.id.page_loading);
		pdstatue = (TextView) findViewById(R.id.pdstatue);
		String urlstring = "/rest/question/add";

		// This local content shadows the field, so this.content is the description from the
		// Intent; with cityid 1, uid 2, membermp 3, categoryid 4 and content x the string is
		// cityid=1&uid=2&membermp=3&categoryid=4&content=x.
		String content = "cityid=" + cityid + "&uid=" + uid + "&membermp="
				+ membermp + "&categoryid=" + catagoryid
				+ "&content=" + this.content;
		new HttpAsyncTask().execute(urlstring, content);

	}

	public void doconfirm(View v) {
		this.finish();
	}

	private class HttpAsyncTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... url) {

			// url[0] is the path and url[1] the parameter string, in the order they were passed to
			// execute.
			return HttpHelper.sendMIPost(url[0], url[1], cityid);

		}

		@Override
		protected void onPostExecute(String msg) {
			Gson gson = new Gson();
			// The literal reply IOException is treated as failure and is not parsed, which leads
			// to the network message below.
			com.rentebex.model.Result result = "IOException".equals(msg) ? null : gson.fromJson(msg,
					com.rentebex.model.Result.class);
			// The loading view is swapped for the status text whatever the outcome.
			item_image_layout.setVisibility(View.GONE);
			pdstatue.setVisibility(View.VISIBLE);
			pdstatue.setText(result != null ? result.getDesc() : Global.NETWORKMSG);
		}
	}
	

}
