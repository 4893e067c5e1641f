/*
 * Shows one exam entry handed in by the caller and submits a reservation for it. onCreate reads
 * the ExamList extra and the kskm string from the intent and loads the stored identifiers through
 * StringUtil. Only then does it call initView, which needs exam to be set. doconfirm builds a
 * form-style parameter string and starts HttpAsyncTask. The task posts off the UI thread, then
 * back on the UI thread parses the reply into a ReturnMessage and shows the result on the confirm
 * button and the status view.
 */
package com.rentebex.business.yuyue;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.rentebex.R;
import com.rentebex.business.HttpHelper;
import com.rentebex.business.yuyue.bean.ExamList;
import com.rentebex.business.yuyue.bean.ReturnMessage;
import com.rentebex.common.CommonActivity;
import com.rentebex.common.StringUtil;

public class YuYueDetailActivity extends CommonActivity{
	/**
	 * These values go into the reservation request; kskm comes from the intent and the rest from
	 * StringUtil, not from exam, so they can differ from what exam shows.
	 */
	private String kskm, cityid, uid, sfz, jxbh, zkcx;
	private ExamList exam;
	private TextView ksmeText, kcmcText, ksbhText, jxmcText, symeText, kskmText, ksrqText, yyzzsjText, zkcxText, yystatueText;
	private Button confirm;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yuyue_detail);
		setTitle("会员自主预约考试");
		exam = (ExamList)getIntent().getSerializableExtra("exam");
		kskm = getIntent().getStringExtra("kskm");
		cityid = StringUtil.getCityId(this);
		uid = StringUtil.getUid(this);
		sfz = StringUtil.getSfz(this);
		jxbh = StringUtil.getJxbh(this);
		zkcx = StringUtil.getZkcx(this);
		initView();
	}
	public void initView(){
		ksbhText = (TextView) findViewById(R.id.ksbh);
		ksrqText = (TextView) findViewById(R.id.ksrq);
		kcmcText = (TextView) findViewById(R.id.kcmc);
		jxmcText = (TextView) findViewById(R.id.jxmc);
		kskmText = (TextView) findViewById(R.id.kskm);
		zkcxText = (TextView) findViewById(R.id.zkcx);
		ksmeText = (TextView) findViewById(R.id.ksme);
		symeText = (TextView) findViewById(R.id.syme);
		yystatueText = (TextView) findViewById(R.id.yystatue);
		yyzzsjText = (TextView) findViewById(R.id.yyzzsj);	
		confirm = (Button) findViewById(R.id.confirm);
		ksbhText.setText(exam.getKSBH());
		ksrqText.setText(exam.getKSRQ());
		kcmcText.setText(exam.getKCMC());
		jxmcText.setText(exam.getJXMC());
		kskmText.setText(exam.getKSKM());
		zkcxText.setText(exam.getZKCX());
		// The two counts are ints, so they are wrapped in String.valueOf; setText(int) would look
		// them up as a string resource id instead.
		ksmeText.setText(String.valueOf(exam.getKSME()));
		symeText.setText(String.valueOf(exam.getSYME()));
		yyzzsjText.setText(exam.getYYZZSJ());
	}
	public void doconfirm(View view) {
		confirm.setText("正在预约中。。。请您等候");
		String url = "/rest/yuyue/reserve";
		// ksbh is read back from the text view that initView filled from exam.getKSBH(), so the
		// value sent matches what is on screen.
		String param = "cityid=" + cityid + "&uid=" + uid + "&ksbh=" + ksbhText.getText() + "&sfz="
				+ sfz + "&kskm=" + kskm + "&jxbh=" + jxbh + "&zkcx=" + zkcx;
		new HttpAsyncTask().execute(url, param);
		// The tapped view is made unclickable only after the task has started; the request is
		// already on its way by then.
		view.setClickable(false);
	}
	public void doupdatecode(View view) {
		Toast.makeText(getApplicationContext(), "刷新", Toast.LENGTH_SHORT).show();
	}
	private class HttpAsyncTask extends
			AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... param) {
			// param[0] is the path and param[1] the body, in the order doconfirm passes them;
			// cityid is also handed to sendMIPost as a separate argument.
			return HttpHelper.sendMIPost(param[0], param[1], cityid);
		}

		@Override
		protected void onPostExecute(String result) {
			Gson gson = new Gson();
			// A result equal to the literal "IOException" skips parsing and is treated as no
			// reply; a null from Gson takes the same toast branch.
			ReturnMessage msg = "IOException".equals(result) ? null : gson.fromJson(result, ReturnMessage.class);
			if(msg != null){
				// Only a CODE of "1" counts as success; either way the button is disabled and the
				// server's MESSAGE is shown, so a second attempt needs this screen opened again.
				if("1".equals(msg.getCODE())){
					confirm.setText("预约成功!");
					confirm.setEnabled(false);
					yystatueText.setText(msg.getMESSAGE());
				}else{
					confirm.setText("预约失败!");
					confirm.setEnabled(false);
					yystatueText.setText(msg.getMESSAGE());
				}
			}else{
				// Here the button text stays at the waiting label set in doconfirm.
				Toast.makeText(getApplicationContext(), "网络未连接", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
