/*
 * Hosts seven fragment pages in a ViewPager, with a row of buttons acting as the visible tab bar
 * plus a back button. onCreate wires the buttons and hands the intent extras to the fragments. It
 * then sets up the hidden action bar, the pager and the action-bar tabs, in that order. A page
 * change made by swipe, button or tab reaches the pager's onPageSelected, which restyles every
 * button and highlights the one for the new page. btn1 is the back button, and btn2 through btn8
 * map in order to pages 0 to 6.
 */
package com.rentebex.business.brand.info;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.rentebex.R;

public class BrandInfoMainActivity extends FragmentActivity implements
		ActionBar.TabListener {

	/**
	 * Page positions 0 to 6 are shared by the click handler, the page listener, the titles and
	 * getItem. TAB_INDEX_COUNT is the page count the adapter reports.
	 */
	private static final int TAB_INDEX_ONE = 0;
	private static final int TAB_INDEX_TWO = 1;
	private static final int TAB_INDEX_THREE = 2;
	private static final int TAB_INDEX_FOUR = 3;
	private static final int TAB_INDEX_FIVE = 4;
	private static final int TAB_INDEX_SIX = 5;
	private static final int TAB_INDEX_SEVEN = 6;
	private static final int TAB_INDEX_COUNT = 7;
	/**
	 * One instance of each page fragment is created with the activity, and getItem returns that
	 * same instance for its position.
	 */
	private Fragment1 mFragment1 = new Fragment1();
	private Fragment2 mFragment2 = new Fragment2();
	private Fragment3 mFragment3 = new Fragment3();
	private Fragment4 mFragment4 = new Fragment4();
	private Fragment5 mFragment5 = new Fragment5();
	private Fragment6 mFragment6 = new Fragment6();
	private Fragment7 mFragment7 = new Fragment7();
	private ViewPager mViewPager;
	private ViewPagerAdapter mViewPagerAdapter;
	private Button btn1, btn2, btn3, btn4, btn5, btn6, btn7,btn8;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.brand_info_main_activity);

		btn1 = (Button) findViewById(R.id.back);
		btn1.setOnClickListener(new MyClickListener());
		btn2 = (Button) findViewById(R.id.citylowprice);
		btn2.setOnClickListener(new MyClickListener());
		btn3 = (Button) findViewById(R.id.image);
		btn3.setOnClickListener(new MyClickListener());
		btn4 = (Button) findViewById(R.id.distributor);
		btn4.setOnClickListener(new MyClickListener());
		btn5 = (Button) findViewById(R.id.pingce);
		btn5.setOnClickListener(new MyClickListener());
		btn6 = (Button) findViewById(R.id.tiche);
		btn6.setOnClickListener(new MyClickListener());
		btn7 = (Button) findViewById(R.id.baoyang);
		btn7.setOnClickListener(new MyClickListener());
		btn8 = (Button) findViewById(R.id.ershou);
		btn8.setOnClickListener(new MyClickListener());
		// The new Bundle is replaced at once by the intent's extras, and that one extras object
		// becomes the arguments of the first six fragments.
		Bundle bundle = new Bundle();
		bundle = getIntent().getExtras();
		mFragment1.setArguments(bundle);
		mFragment2.setArguments(bundle);
		mFragment3.setArguments(bundle);
		mFragment4.setArguments(bundle);
		mFragment5.setArguments(bundle);
		mFragment6.setArguments(bundle);

		// Order matters here. setUpTabs reads mViewPagerAdapter, and adding tabs can call
		// onTabSelected, which uses mViewPager, so the pager must exist first.
		setUpActionBar();

		setUpViewPager();

		setUpTabs();
	}

	@SuppressLint("NewApi")
	class MyClickListener implements View.OnClickListener {
		@Override
		@SuppressLint("NewApi")
		public void onClick(View v) {

			// Back finishes the activity. Every other button moves the pager to its page, resets
			// all buttons to a white background and grey text, and then turns its own text blue.
			// When the page actually changes, onPageSelected also runs.
			switch (v.getId()) {
			case R.id.back:
				BrandInfoMainActivity.this.finish();
				break;
			case R.id.citylowprice:
				mViewPager.setCurrentItem(TAB_INDEX_ONE);
				clearColor();
				clearTextColor();
				btn2.setTextColor(Color.parseColor("#00CCFF"));
				break;
			case R.id.image:
				mViewPager.setCurrentItem(TAB_INDEX_TWO);
				clearColor();
				clearTextColor();
				btn3.setTextColor(Color.parseColor("#00CCFF"));
				break;
			case R.id.distributor:
				mViewPager.setCurrentItem(TAB_INDEX_THREE);
				clearColor();
				clearTextColor();
				btn4.setTextColor(Color.parseColor("#00CCFF"));
				break;
			case R.id.pingce:
				mViewPager.setCurrentItem(TAB_INDEX_FOUR);
				clearColor();
				clearTextColor();
				btn5.setTextColor(Color.parseColor("#00CCFF"));
				break;
			case R.id.tiche:
				mViewPager.setCurrentItem(TAB_INDEX_FIVE);
				clearColor();
				clearTextColor();
				btn6.setTextColor(Color.parseColor("#00CCFF"));
				break;
			case R.id.baoyang:
				mViewPager.setCurrentItem(TAB_INDEX_SIX);
				clearColor();
				clearTextColor();
				btn7.setTextColor(Color.parseColor("#00CCFF"));
				break;
			case R.id.ershou:
				mViewPager.setCurrentItem(TAB_INDEX_SEVEN);
				clearColor();
				clearTextColor();
				btn8.setTextColor(Color.parseColor("#00CCFF"));
				break;
			}
		}

	}

	/**
	 * Gives all eight buttons, the back button included, a plain white background; used together
	 * with clearTextColor to reset the row before one button is highlighted.
	 */
	private void clearColor() {
		btn1.setBackgroundColor(Color.parseColor("#ffffff"));
		btn2.setBackgroundColor(Color.parseColor("#ffffff"));
		btn3.setBackgroundColor(Color.parseColor("#ffffff"));
		btn4.setBackgroundColor(Color.parseColor("#ffffff"));
		btn5.setBackgroundColor(Color.parseColor("#ffffff"));
		btn6.setBackgroundColor(Color.parseColor("#ffffff"));
		btn7.setBackgroundColor(Color.parseColor("#ffffff"));
		btn8.setBackgroundColor(Color.parseColor("#ffffff"));
	}

	/**
	 * Grey text is the unselected look for every button.
	 */
	private void clearTextColor() {
		btn1.setTextColor(Color.parseColor("#AAAAAA"));
		btn2.setTextColor(Color.parseColor("#AAAAAA"));
		btn3.setTextColor(Color.parseColor("#AAAAAA"));
		btn4.setTextColor(Color.parseColor("#AAAAAA"));
		btn5.setTextColor(Color.parseColor("#AAAAAA"));
		btn6.setTextColor(Color.parseColor("#AAAAAA"));
		btn7.setTextColor(Color.parseColor("#AAAAAA"));
		btn8.setTextColor(Color.parseColor("#AAAAAA"));
	}

	/**
	 * Loads bg_maincategory_button once and sets that same Drawable object on all eight buttons.
	 */
	@SuppressLint("NewApi")
	private void clearBackground() {
		Drawable d = getResources().getDrawable(
				R.drawable.bg_maincategory_button);
		btn1.setBackground(d);
		btn2.setBackground(d);
		btn3.setBackground(d);
		btn4.setBackground(d);
		btn5.setBackground(d);
		btn6.setBackground(d);
		btn7.setBackground(d);
		btn8.setBackground(d);
	}

	/**
	 * Tab navigation mode lets the tabs added later drive the pager. The bar is then hidden,
	 * leaving the button row as the only visible tab control.
	 */
	private void setUpActionBar() {
		final ActionBar bar = getActionBar();

		bar.setHomeButtonEnabled(false);
		bar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		bar.setDisplayShowTitleEnabled(false);
		bar.setDisplayShowHomeEnabled(false);
		bar.hide();
	}

	private void setUpViewPager() {
		mViewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());

		mViewPager = (ViewPager) findViewById(R.id.pager);
		mViewPager.setAdapter(mViewPagerAdapter);

		mViewPager
				.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
					@SuppressLint("NewApi")
					@Override
					public void onPageSelected(int position) {
						// Selecting the matching action-bar tab keeps the hidden tabs in step with
						// the pager; onTabSelected then asks for the page already showing.
						ActionBar bar = getActionBar();
						bar.setSelectedNavigationItem(position);
						Drawable d = getResources().getDrawable(
								R.drawable.bg_maincategory_button);
						// Each case resets all buttons, then gives the button for this page the
						// category background and blue text. That button is btn(position + 2), so
						// page 2 maps to btn4. Any other position only resets.
						switch (position) {
						case TAB_INDEX_ONE:
							clearColor();
							clearBackground();
							clearTextColor();
							btn2.setBackground(d);
							btn2.setTextColor(Color.parseColor("#00CCFF"));
							break;
						case TAB_INDEX_TWO:
							clearColor();
							clearBackground();
							clearTextColor();
							btn3.setBackground(d);
							btn3.setTextColor(Color.parseColor("#00CCFF"));
							break;
						case TAB_INDEX_THREE:
							clearColor();
							clearBackground();
							clearTextColor();
							btn4.setBackground(d);
							btn4.setTextColor(Color.parseColor("#00CCFF"));
							break;
						case TAB_INDEX_FOUR:
							clearColor();
							clearBackground();
							clearTextColor();
							btn5.setBackground(d);
							btn5.setTextColor(Color.parseColor("#00CCFF"));
							break;
						case TAB_INDEX_FIVE:
							clearColor();
							clearBackground();
							clearTextColor();
							btn6.setBackground(d);
							btn6.setTextColor(Color.parseColor("#00CCFF"));
							break;
						case TAB_INDEX_SIX:
							clearColor();
							clearBackground();
							clearTextColor();
							btn7.setBackground(d);
							btn7.setTextColor(Color.parseColor("#00CCFF"));
							break;
						case TAB_INDEX_SEVEN:
							clearColor();
							clearBackground();
							clearTextColor();
							btn8.setBackground(d);
							btn8.setTextColor(Color.parseColor("#00CCFF"));
							break;
						default:
							clearColor();
							clearBackground();
							clearTextColor();
							break;
						}
					}

					@Override
					public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
						super.onPageScrolled(position, positionOffset, positionOffsetPixels);
					}

					@Override
					public void onPageScrollStateChanged(int state) {
						// These are ViewPager scroll states: 0 idle, 1 dragging, 2 settling. No
						// branch acts on them.
						switch (state) {
						case 2:
							break;
						case 1:
							break;
						case 0:
							break;
						}
					}
				});
	}

	private void setUpTabs() {
		ActionBar bar = getActionBar();

		// Adds one action-bar tab per adapter page, seven in all, each titled by getPageTitle and
		// listened to by this activity.
		for (int i = 0; i < mViewPagerAdapter.getCount(); i++) {
			bar.addTab(bar.newTab().setText(mViewPagerAdapter.getPageTitle(i))
					.setTabListener(this));
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onTabReselected(android.app.ActionBar.Tab tab,
			FragmentTransaction ft) {
	}

	@Override
	public void onTabSelected(android.app.ActionBar.Tab tab,
			FragmentTransaction ft) {
		// Tab position equals page position, so a chosen tab maps straight to setCurrentItem.
		mViewPager.setCurrentItem(tab.getPosition());
	}

	@Override
	public void onTabUnselected(android.app.ActionBar.Tab tab,
			FragmentTransaction ft) {
	}

	public class ViewPagerAdapter extends FragmentPagerAdapter {

		public ViewPagerAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Fixed titles cover positions 0 to 6; any other position returns null.
			CharSequence charSequence = null;
			switch (position) {
			case TAB_INDEX_ONE:
				charSequence = "\u7b2c\u4e00\u9875";
				break;
			case TAB_INDEX_TWO:
				charSequence = "\u7b2c\u4e8c\u9875";
				break;
			case TAB_INDEX_THREE:
				charSequence = "\u7b2c\u4e09\u9875";
				break;
			case TAB_INDEX_FOUR:
				charSequence = "\u7b2c\u56db\u9875";
				break;
			case TAB_INDEX_FIVE:
				charSequence = "\u7b2c\u4e94\u9875";
				break;
			case TAB_INDEX_SIX:
				charSequence = "\u7b2c\u516d\u9875";
				break;
			case TAB_INDEX_SEVEN:
				charSequence = "\u7b2c\u4e03\u9875";
				break;
			}
			return charSequence;
		}

		@Override
		public int getCount() {
			return TAB_INDEX_COUNT;
		}

		@Override
		public Fragment getItem(int position) {
			// FragmentPagerAdapter calls getItem only when it has no fragment yet for the
			// position. So the btn2 highlight runs when the first page is created, giving the
			// starting page the highlight that onPageSelected never supplies for the initial item.
			switch (position) {
			case TAB_INDEX_ONE:
				// 城市低价
				btn2.setTextColor(Color.parseColor("#00CCFF"));
				return mFragment1;
			case TAB_INDEX_TWO:
				return mFragment2;
			case TAB_INDEX_THREE:
				return mFragment3;
			case TAB_INDEX_FOUR:
				return mFragment4;
			case TAB_INDEX_FIVE:
				return mFragment5;
			case TAB_INDEX_SIX:
				return mFragment6;
			case TAB_INDEX_SEVEN:
				return mFragment7;
			}
			// A position outside 0 to 6 throws instead of returning a null fragment.
			throw new IllegalStateException("No fragment at position "
					+ position);
		}
	}

}
