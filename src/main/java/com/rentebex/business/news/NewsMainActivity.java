/*
 * Shows the news pages in a ViewPager whose page count and titles both come from TITLES. Positions
 * 0 to 8 map to Fragment1 through Fragment9. The action bar's up arrow finishes the screen.
 */
package com.rentebex.business.news;

import android.app.ActionBar;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;

import com.rentebex.R;

/**
 * 资讯中心: Fragment1..9 are the pages of a ViewPager, swiped one to the next, the page titles
 * shown in the strip above them.
 */
public class NewsMainActivity extends FragmentActivity {

	/**
	 * The array length is the page count. A title added without a matching case gets Fragment9
	 * through the default branch.
	 */
	private static final String[] TITLES = { "推荐", "资讯一", "资讯二", "资讯三", "4S优惠", "精品二手车", "资讯四",
			"资讯五", "图片" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_main);
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new NewsPagerAdapter(getSupportFragmentManager()));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The up arrow closes the screen instead of navigating to a parent.
		case android.R.id.home:
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	class NewsPagerAdapter extends FragmentPagerAdapter {

		public NewsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			switch (position) {
			case 0:
				return new Fragment1();
			case 1:
				return new Fragment2();
			case 2:
				return new Fragment3();
			case 3:
				return new Fragment4();
			case 4:
				return new Fragment5();
			case 5:
				return new Fragment6();
			case 6:
				return new Fragment7();
			case 7:
				return new Fragment8();
			// Covers position 8 and any position beyond it.
			default:
				return new Fragment9();
			}
		}

		@Override
		public int getCount() {
			return TITLES.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return TITLES[position];
		}
	}
}
