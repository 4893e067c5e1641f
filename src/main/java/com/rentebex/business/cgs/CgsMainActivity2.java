/*
 * Shows a menu screen whose buttons and layouts each open another screen. Each of the nine buttons
 * opens NewsWebActivity with a fixed page address in the "url" extra. The driver and vehicle
 * layouts open the two notice screens, and ly1 to ly3 open the three list screens. Both listener
 * classes are stateless and choose their action only from the clicked view's id. The action bar's
 * Up button closes this screen.
 */
package com.rentebex.business.cgs;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.rentebex.R;
import com.rentebex.business.news.NewsWebActivity;

/**
 * Menu screen: nine buttons open fixed news pages in NewsWebActivity, two layouts open the
 * driver and vehicle notice screens and three the vehicle-office news lists.
 */
public class CgsMainActivity2 extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.auto_main2);
		// getActionBar is used without a null check, so the activity theme must supply an action
		// bar. Enabling home-as-up shows the Up arrow that onOptionsItemSelected handles.
		ActionBar actionbar = getActionBar();
		actionbar.setDisplayShowTitleEnabled(true);
		actionbar.setDisplayHomeAsUpEnabled(true);
		// Each button gets its own MyOnclickListener instance, but the instances hold no state, so
		// they behave the same and differ only by the view id they receive.
		Button daobanbtn1 = (Button) findViewById(R.id.daobanbtn1);
		daobanbtn1.setOnClickListener(new MyOnclickListener());
		Button daobanbtn2 = (Button) findViewById(R.id.daobanbtn2);
		daobanbtn2.setOnClickListener(new MyOnclickListener());
		Button daobanbtn3 = (Button) findViewById(R.id.daobanbtn3);
		daobanbtn3.setOnClickListener(new MyOnclickListener());
		Button daobanbtn4 = (Button) findViewById(R.id.daobanbtn4);
		daobanbtn4.setOnClickListener(new MyOnclickListener());
		Button daobanbtn5 = (Button) findViewById(R.id.daobanbtn5);
		daobanbtn5.setOnClickListener(new MyOnclickListener());
		Button daobanbtn6 = (Button) findViewById(R.id.daobanbtn6);
		daobanbtn6.setOnClickListener(new MyOnclickListener());
		Button daobanbtn7 = (Button) findViewById(R.id.daobanbtn7);
		daobanbtn7.setOnClickListener(new MyOnclickListener());
		Button daobanbtn8 = (Button) findViewById(R.id.daobanbtn8);
		daobanbtn8.setOnClickListener(new MyOnclickListener());
		Button daobanbtn9 = (Button) findViewById(R.id.daobanbtn9);
		daobanbtn9.setOnClickListener(new MyOnclickListener());
		// The two notice layouts and ly1 to ly3 share the second listener class, which chooses a
		// target activity instead of a page address.
		LinearLayout driver = (LinearLayout) findViewById(R.id.driver_linearlayout);
		driver.setOnClickListener(new LineanrOnClidkListener());
		LinearLayout vehicle = (LinearLayout) findViewById(R.id.vehicle_linearlayout);
		vehicle.setOnClickListener(new LineanrOnClidkListener());
		findViewById(R.id.ly1).setOnClickListener(new LineanrOnClidkListener());
		findViewById(R.id.ly2).setOnClickListener(new LineanrOnClidkListener());
		findViewById(R.id.ly3).setOnClickListener(new LineanrOnClidkListener());
	}
	
	class MyOnclickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v) {
			// The intent is built before the switch, so each case only adds its "url" extra and
			// starts it; for an unknown id the intent is dropped without being started.
			Intent intent = new Intent(CgsMainActivity2.this,NewsWebActivity.class);
			switch (v.getId()) {
			// The page number at the end of each address is one lower than the previous button's,
			// running from button 1 down to button 9.
			case R.id.daobanbtn1:
				intent.putExtra("url", "http://m.news-portal.example/news/2/1/474.html");
				startActivity(intent);
				break;
			case R.id.daobanbtn2:
				intent.putExtra("url", "http://m.news-portal.example/news/2/1/473.html");
				startActivity(intent);
				break;
			case R.id.daobanbtn3:
				intent.putExtra("url", "http://m.news-portal.example/news/2/1/472.html");
				startActivity(intent);
				break;
			case R.id.daobanbtn4:
				intent.putExtra("url", "http://m.news-portal.example/news/2/1/471.html");
				startActivity(intent);
				break;
			case R.id.daobanbtn5:
				intent.putExtra("url", "http://m.news-portal.example/news/2/1/470.html");
				startActivity(intent);
				break;
			case R.id.daobanbtn6:
				intent.putExtra("url", "http://m.news-portal.example/news/2/1/469.html");
				startActivity(intent);
				break;
			case R.id.daobanbtn7:
				intent.putExtra("url", "http://m.news-portal.example/news/2/1/468.html");
				startActivity(intent);
				break;
			case R.id.daobanbtn8:
				intent.putExtra("url", "http://m.news-portal.example/news/2/1/467.html");
				startActivity(intent);
				break;
			case R.id.daobanbtn9:
				intent.putExtra("url", "http://m.news-portal.example/news/2/1/466.html");
				startActivity(intent);
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Opens JsrggActivity for the driver layout, JdcggActivity for the vehicle layout and
	 * CgsListActivity1..3 for ly1..ly3.
	 */
	class LineanrOnClidkListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v) {
			// The intent has no target until a case calls setClass, so the default branch never
			// starts anything.
			Intent intent = new Intent();
			switch (v.getId()) {
			case R.id.driver_linearlayout:
				intent.setClass(CgsMainActivity2.this,JsrggActivity.class);
				startActivity(intent);
				break;
			case R.id.vehicle_linearlayout:
				intent.setClass(CgsMainActivity2.this,JdcggActivity.class);
				startActivity(intent);
				break;
			case R.id.ly1:
				intent.setClass(CgsMainActivity2.this,CgsListActivity1.class);
				startActivity(intent);
				break;
			case R.id.ly2:
				intent.setClass(CgsMainActivity2.this,CgsListActivity2.class);
				startActivity(intent);
				break;
			case R.id.ly3:
				intent.setClass(CgsMainActivity2.this,CgsListActivity3.class);
				startActivity(intent);
				break;
			default:
				break;
			}
		}
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Up calls finish, so the user returns to whatever activity lies beneath on the back
		// stack, not to a declared parent; other items go to the superclass.
		switch (item.getItemId()) {
		// Respond to the action bar's Up/Home button
		case android.R.id.home:
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
