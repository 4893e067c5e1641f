/*
 * Shows a page of four text buttons and five image buttons, each wired in onCreateView to its own
 * MyBtnClickListener instance. The listener switches on the clicked view's id and starts
 * NewsWebActivity with a page address in the "url" extra. Becoming visible to the user posts a
 * SET_LIST message to a shared static Handler.
 */
package com.rentebex.business.kaoshi;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.rentebex.R;
import com.rentebex.business.news.NewsInfo;
import com.rentebex.business.news.NewsWebActivity;
import com.rentebex.business.news.RefreshableView;

import java.util.List;

@SuppressLint("HandlerLeak")
public class KaoShiFragment2 extends Fragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	protected boolean isVisible;

	/**
	 * Because it is static, one Handler is shared by all instances and bound to the looper of the
	 * thread that loads the class. It is a plain Handler, so the SET_LIST messages it receives go
	 * to the default handleMessage, which does nothing.
	 */
	static Handler handler = new Handler();
	private static final int SET_LIST = 0;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {

		if (isVisibleToUser) {

			// Pagers call this as the fragment moves in and out of view. Only the visible case
			// posts a message, and obtainMessage sets this handler as the target.
			handler.obtainMessage(SET_LIST).sendToTarget();
		}
		// The superclass is updated for both values, after the message is posted.
		super.setUserVisibleHint(isVisibleToUser);
	}

	public Gson gson = new Gson();
	List<NewsInfo> newsInfoList;

	boolean networkFlag = true;
	
	RefreshableView refreshableView;

	ImageLoaderConfiguration config;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager attaches the returned view to the
		// container itself.
		View v = inflater.inflate(R.layout.kaoshi_frame_2, container, false);
		
		// Each button gets a new listener, but all of them share one switch on view id, so adding
		// a button means adding both a lookup here and a case below.
		Button topButton1 = (Button)v.findViewById(R.id.topButton1);
		topButton1.setOnClickListener(new MyBtnClickListener());
		Button topButton2 = (Button)v.findViewById(R.id.topButton2);
		topButton2.setOnClickListener(new MyBtnClickListener());
		Button topButton3 = (Button)v.findViewById(R.id.topButton3);
		topButton3.setOnClickListener(new MyBtnClickListener());
		Button topButton4 = (Button)v.findViewById(R.id.topButton4);
		topButton4.setOnClickListener(new MyBtnClickListener());
		
		ImageButton btn1 = (ImageButton)v.findViewById(R.id.imagebtn1);
		btn1.setOnClickListener(new MyBtnClickListener());
		ImageButton btn2 = (ImageButton)v.findViewById(R.id.imagebtn2);
		btn2.setOnClickListener(new MyBtnClickListener());
		ImageButton btn3 = (ImageButton)v.findViewById(R.id.imagebtn3);
		btn3.setOnClickListener(new MyBtnClickListener());
		ImageButton btn4 = (ImageButton)v.findViewById(R.id.imagebtn4);
		btn4.setOnClickListener(new MyBtnClickListener());
		ImageButton btn5 = (ImageButton)v.findViewById(R.id.imagebtn5);
		btn5.setOnClickListener(new MyBtnClickListener());
		
		return v;
	}
	
	class MyBtnClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// The intent is built before the switch, so a view whose id has no case creates it but
			// starts nothing.
			Intent intent = new Intent(getActivity(), NewsWebActivity.class);
			// Every case puts a different article address under "url", the extra NewsWebActivity
			// receives, and starts it at once.
			switch(v.getId()){
			case R.id.topButton1:
				intent.putExtra("url", "http://m.news-site.example/news/2/1/1171.html");
				startActivity(intent);
				break;
			case R.id.topButton2:
				intent.putExtra("url", "http://m.news-site.example/news/2/1/1174.html");
				startActivity(intent);
				break;
			case R.id.topButton3:
				intent.putExtra("url", "http://m.news-site.example/news/2/1/1172.html");
				startActivity(intent);
				break;
			case R.id.topButton4:
				intent.putExtra("url", "http://m.news-site.example/news/2/1/1173.html");
				startActivity(intent);
				break;
			case R.id.imagebtn1:
				intent.putExtra("url", "http://m.news-site.example/news/2/1/1179.html");
				startActivity(intent);
				break;
			case R.id.imagebtn2:
				intent.putExtra("url", "http://m.news-site.example/news/2/1/1178.html");
				startActivity(intent);
				break;
			case R.id.imagebtn3:
				intent.putExtra("url", "http://m.news-site.example/news/2/1/1175.html");
				startActivity(intent);
				break;
			case R.id.imagebtn4:
				intent.putExtra("url", "http://m.news-site.example/news/2/1/1176.html");
				startActivity(intent);
				break;
			case R.id.imagebtn5:
				intent.putExtra("url", "http://m.news-site.example/news/2/1/1177.html");
				startActivity(intent);
				break;
			}
			
		}
		
	}
}
