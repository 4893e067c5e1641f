/*
 * Shows a three-page intro pager built in code, and when the user taps the button that appears
 * only on the last page, opens MainContentActivity with the "isInstall" flag. If the network is
 * up, it first fetches the startup data from "/rest/app/online" on a background task. It then
 * attaches the parsed ResXrt as "res", or an I/O-failure flag, before leaving. Without a network
 * it opens the main screen at once. The intent is built once in onCreate and filled in later by
 * the task, so it exists before any click.
 */
package com.rentebex.main.lead;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.rentebex.R;
import com.rentebex.business.HttpHelper;
import com.rentebex.common.CommonActivity;
import com.rentebex.common.Global;
import com.rentebex.common.NetStatus;
import com.rentebex.common.StringUtil;
import com.rentebex.main.mainactivity.MainContentActivity;
import com.rentebex.model.ResXrt;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户引导页：安装后选好城市时打开，滑到最后一页点“立即体验”进入主界面（首次安装）
 */
public class UserLeadActivity extends CommonActivity {
	/**
	 * One page per entry. COLORS needs at least as many entries, since page i takes COLORS[i].
	 */
	private static final String[] PAGES = { "违法查询", "驾证查询", "驾考宝典" };
	private static final int[] COLORS = { 0xFF3F8FD2, 0xFF4CAF50, 0xFFF39C12 };
	private List<View> pageViews = new ArrayList<View>();
	private Button enterBtn;
	/**
	 * Created in onCreate and shared by both click branches and onPostExecute, so extras added by
	 * the task land on the same intent that is started.
	 */
	private Intent intent;
	private String cityId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.user_lead);
		// Read once here, then used both in the request parameters and as the third argument to
		// sendMIPost.
		cityId = StringUtil.getCityId(this);
		intent = new Intent(this, MainContentActivity.class);
		// "1" 让 MainActivity 把启动数据里的广告和滚动图片新建到数据库
		intent.putExtra("isInstall", "1");

		for (int i = 0; i < PAGES.length; i++) {
			TextView page = new TextView(this);
			page.setText(PAGES[i]);
			page.setTextSize(28);
			page.setTextColor(0xFFFFFFFF);
			page.setGravity(Gravity.CENTER);
			page.setBackgroundColor(COLORS[i]);
			pageViews.add(page);
		}
		ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
		viewPager.setAdapter(new LeadPagerAdapter());

		enterBtn = (Button) findViewById(R.id.bt);
		// 只在最后一页显示进入按钮
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Only a page change toggles the button, so its state on the first page comes from
				// the layout. With three pages, only position 2 shows it.
				enterBtn.setVisibility(position == PAGES.length - 1 ? View.VISIBLE : View.GONE);
			}
		});
		enterBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Disabled before anything else so a second tap cannot start a second task and a
				// second main screen. It is never re-enabled, since every branch finishes this
				// screen.
				enterBtn.setEnabled(false);
				if (new NetStatus().isNetworkConnected(UserLeadActivity.this)) {
					// 与 Initial2 相同的启动请求，取回广告和滚动图片
					String params = "cityid=" + cityId + "&uid=" + StringUtil.getUid(UserLeadActivity.this)
							+ "&version=" + getSharedPreferences("MY_PRE", MODE_PRIVATE).getString("version", "") + "&type=1";
					// The path and the form-encoded body arrive in doInBackground as params[0] and
					// params[1].
					new HttpAsyncTask().execute("/rest/app/online", params);
				} else {
					startActivity(intent);
					finish();
				}
			}
		});
	}

	/**
	 * Serves the prebuilt pageViews. instantiateItem returns the view itself as the page key,
	 * which is why isViewFromObject compares by identity and destroyItem can cast the key back to
	 * a View.
	 */
	private class LeadPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return pageViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(pageViews.get(position));
			return pageViews.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

	private class HttpAsyncTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			return HttpHelper.sendMIPost(params[0], params[1], cityId);
		}

		@Override
		protected void onPostExecute(String result) {
			// The helper reports failure as the literal text "IOException", which becomes a flag
			// extra instead of being parsed. A blank reply adds neither extra.
			if ("IOException".equals(result)) {
				intent.putExtra(Global.IOEXCEPTIONFLAG, "1");
			} else if (result.trim().length() > 0) {
				intent.putExtra("res", new Gson().fromJson(result, ResXrt.class));
			}
			startActivity(intent);
			finish();
		}
	}
}
