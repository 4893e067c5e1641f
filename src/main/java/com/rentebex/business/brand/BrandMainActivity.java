package com.rentebex.business.brand;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.rentebex.R;

/**
 * Brand screen with three pages: a ViewPager of three fragments, three buttons acting as tabs, and
 * hidden action-bar tabs kept in step with the pager. Pager setup is deferred to MyHandler, so the
 * loading view stays up until page 0 is built.
 */
@SuppressLint("DefaultLocale")
public class BrandMainActivity extends FragmentActivity implements
		ActionBar.TabListener {

	private static final int TAB_INDEX_ONE = 0;
	private static final int TAB_INDEX_TWO = 1;
	private static final int TAB_INDEX_THREE = 2;
	private static final int TAB_INDEX_COUNT = 3;
	private ViewPager mViewPager;
	private ViewPagerAdapter mViewPagerAdapter;

	private BrandMainFragment1 mFragment1 = new BrandMainFragment1();
	private BrandMainFragment2 mFragment2 = new BrandMainFragment2();
	private BrandMainFragment3 mFragment3 = new BrandMainFragment3();

	private Button btn1;
	private Button btn2;
	private Button btn3;

	private LinearLayout item_image_layout;

	/**
	 * On create method
	 */
	@Override
	public void onCreate(final Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Main activity layout set.
		setContentView(R.layout.brand_main_activity);
		getActionBar().hide();

		// Button initilize and click event binding.
		btn1 = (Button) findViewById(R.id.brandback2);

		btn2 = (Button) findViewById(R.id.citylowprice);
		btn2.setOnClickListener(new MyClickListener());
		btn3 = (Button) findViewById(R.id.image);
		btn3.setOnClickListener(new MyClickListener());

		// ViewPager initilize.
		mViewPager = (ViewPager) findViewById(R.id.pager);
		// With three pages, a limit of 2 keeps every page alive. From page 0, pages 1 and 2 both
		// stay attached, so no fragment is torn down on a swipe.
		mViewPager.setOffscreenPageLimit(2);

		item_image_layout = (LinearLayout) findViewById(R.id.page_loading);
		item_image_layout.setVisibility(View.VISIBLE);// 在等待...的图标

		// getExtras() returns null when the intent has none. The same reference is handed to all
		// three fragments.
		Bundle bundle = new Bundle();
		bundle = this.getIntent().getExtras();

		// Transfer data to fragments.
		mFragment1.setArguments(bundle);
		mFragment2.setArguments(bundle);
		mFragment3.setArguments(bundle);

		btn1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mViewPager.setCurrentItem(TAB_INDEX_ONE);
				clearColor();
				clearTextColor();
				btn1.setTextColor(Color.parseColor("#00CCFF"));
			}
		});

		// New thread start to load activity.
		this.myHandler = new MyHandler();
		// myHandler must be assigned before the thread starts because MyThread reads it. It is
		// created here on the UI thread, so handleMessage runs there.
		MyThread myThread = new MyThread();
		new Thread(myThread).start();
	}

	/**
	 * To clear button background color.
	 */
	private void clearColor() {
		btn1.setBackgroundColor(Color.parseColor("#ffffff"));
		btn2.setBackgroundColor(Color.parseColor("#ffffff"));
		btn3.setBackgroundColor(Color.parseColor("#ffffff"));
	}

	/**
	 * To clear button background.
	 */
	@SuppressLint("NewApi")
	private void clearBackground() {
		Drawable drawable = getResources().getDrawable(
				R.drawable.bg_maincategory_button);
		btn1.setBackground(drawable);
		btn2.setBackground(drawable);
		btn3.setBackground(drawable);
	}

	/**
	 * To clear button text color.
	 */
	private void clearTextColor() {
		btn1.setTextColor(Color.parseColor("#AAAAAA"));
		btn2.setTextColor(Color.parseColor("#AAAAAA"));
		btn3.setTextColor(Color.parseColor("#AAAAAA"));
	}

	/**
	 * Actionbar set method.
	 */
	private void setUpActionBar() {
		final ActionBar actionBar = getActionBar();

		actionBar.setHomeButtonEnabled(false);

		// Set the action bar to tab navigation.
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.hide();
	}

	/**
	 * Viewpager set method.
	 */
	private void setUpViewPager() {

		mViewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());

		mViewPager.setAdapter(mViewPagerAdapter);
		// setSelectedNavigationItem needs tab navigation mode, which setUpActionBar sets before
		// this listener is attached. Page and tab indices must stay in the same order.
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@SuppressLint("NewApi")
			@Override
			public void onPageSelected(final int position) {
				// When swiping between pages, select the corrent tab.
				getActionBar().setSelectedNavigationItem(position);

				Drawable bg = getResources().getDrawable(
						R.drawable.bg_maincategory_button);

				// Each branch resets all three buttons, then highlights the selected one.
				switch (position) {

				case TAB_INDEX_ONE:
					clearColor();
					clearBackground();
					clearTextColor();
					btn1.setBackground(bg);
					btn1.setTextColor(Color.parseColor("#00CCFF"));
					break;

				case TAB_INDEX_TWO:
					clearColor();
					clearBackground();
					clearTextColor();
					btn2.setBackground(bg);
					btn2.setTextColor(Color.parseColor("#00CCFF"));
					break;

				case TAB_INDEX_THREE:
					clearColor();
					clearBackground();
					clearTextColor();
					btn3.setBackground(bg);
					btn3.setTextColor(Color.parseColor("#00CCFF"));
					break;

				default:
					clearColor();
					clearBackground();
					clearTextColor();
					break;
				}
			}

			@Override
			public void onPageScrollStateChanged(final int state) {
				switch (state) {
				case ViewPager.SCROLL_STATE_IDLE:
					break;

				case ViewPager.SCROLL_STATE_DRAGGING:
					break;

				case ViewPager.SCROLL_STATE_SETTLING:
					break;
				}
			}

			@Override
			public void onPageScrolled(final int position, final float positionOffset,
					final int positionOffsetPixels) {
				super.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}
		});
	}

	/**
	 * Click listener for the page buttons.
	 */
	class MyClickListener implements View.OnClickListener {
		@SuppressLint("NewApi")
		@Override
		public void onClick(final View v) {
			// Only btn2 and btn3 use this listener; btn1 has its own, and other ids are ignored.
			switch (v.getId()) {

			case R.id.citylowprice:
				mViewPager.setCurrentItem(TAB_INDEX_TWO);
				clearColor();
				clearTextColor();
				btn2.setTextColor(Color.parseColor("#00CCFF"));
				break;

			case R.id.image:
				mViewPager.setCurrentItem(TAB_INDEX_THREE);
				clearColor();
				clearTextColor();
				btn3.setTextColor(Color.parseColor("#00CCFF"));
				break;

			}
		}
	}

	/**
	 * Tabs set method.
	 */
	private void setUpTabs() {
		final ActionBar actionBar = getActionBar();
		// Adds one tab per adapter page, so mViewPagerAdapter must already exist; MyHandler runs
		// setUpViewPager first.
		for (int i = 0; i < mViewPagerAdapter.getCount(); i++) {
			actionBar.addTab(actionBar.newTab()
					.setText(mViewPagerAdapter.getPageTitle(i))
					.setTabListener(this));
		}
		actionBar.hide();
	}

	/**
	 * Destroy method
	 */
	@Override
	protected void onDestroy() {

		super.onDestroy();
	}

	/**
	 * @param tab
	 *            The tab that was selected
	 * @param fragmentTransaction
	 *            A {@link android.app.FragmentTransaction} for queuing fragment
	 *            operations to execute once this method returns
	 */
	@Override
	public void onTabSelected(final ActionBar.Tab tab,
			final FragmentTransaction fragmentTransaction) {
		// When the tab is selected, switch to the
		// corresponding page in the ViewPager.
		mViewPager.setCurrentItem(tab.getPosition());
	}

	/**
	 * @param tab
	 *            The tab that was reselected.
	 * @param fragmentTransaction
	 *            A {@link FragmentTransaction} for queuing fragment operations
	 *            to execute once this method returns
	 */
	@Override
	public void onTabReselected(final ActionBar.Tab tab,
			final FragmentTransaction fragmentTransaction) {
	}

	/**
	 * @param tab
	 *            The tab that was unselected.
	 * @param fragmentTransaction
	 *            A {@link FragmentTransaction} for queuing fragment operations
	 *            to execute once this method returns
	 */
	@Override
	public void onTabUnselected(final ActionBar.Tab tab,
			final FragmentTransaction fragmentTransaction) {
	}

	/**
	 * ViewPager adapter class.
	 */
	public class ViewPagerAdapter extends FragmentPagerAdapter {

		/**
		 * @param fm
		 *            Fragment manager
		 */
		public ViewPagerAdapter(final FragmentManager fm) {
			super(fm);
		}

		/**
		 * @param position
		 *            Page index
		 * @return The {@link Fragment} at index {@code position}.
		 */
		@Override
		public Fragment getItem(final int position) {
			// The fragments are fields, so each position always returns the same instance.
			// FragmentPagerAdapter calls this only for a page not yet added; page 0's button and
			// loading view are set in instantiateItem, which also runs for a restored page.
			switch (position) {
			case TAB_INDEX_ONE:
				return mFragment1;
			case TAB_INDEX_TWO:
				return mFragment2;
			case TAB_INDEX_THREE:
				return mFragment3;
			default:
				throw new IllegalStateException("No fragment at position "
						+ position);
			}
		}

		/**
		 * @param container
		 *            The pager view
		 * @param position
		 *            Page index
		 * @return The page object at index {@code position}.
		 */
		@Override
		public Object instantiateItem(final ViewGroup container, final int position) {
			// A page restored by the fragment manager skips getItem, so page 0 is handled here.
			if (position == TAB_INDEX_ONE) {
				btn1.setTextColor(Color.parseColor("#00CCFF"));
				item_image_layout.setVisibility(View.GONE);
			}
			return super.instantiateItem(container, position);
		}

		/**
		 * @return The number of ViewPager pages
		 */
		@Override
		public int getCount() {
			return TAB_INDEX_COUNT;
		}

		/**
		 * @param position
		 *            The page index
		 * @return The corresponding page title
		 */
		@Override
		public CharSequence getPageTitle(final int position) {
			// Positions outside 0–2 get a null title.
			String tabLabel = null;
			switch (position) {
			case TAB_INDEX_ONE:
				tabLabel = "第一页";
				break;

			case TAB_INDEX_TWO:
				tabLabel = "第二页";
				break;

			case TAB_INDEX_THREE:
				tabLabel = "第三页";
				break;
			}
			return tabLabel;
		}
	}

	// Declare our handler
	MyHandler myHandler;

	/**
	 * MyHandler class.
	 */
	@SuppressLint("HandlerLeak")
	class MyHandler extends Handler {
		@Override
		public void handleMessage(final Message msg) {
			// Only what == 1 triggers setup. The order is tab navigation mode, then the adapter,
			// then tabs that read the adapter's count.
			switch (msg.what) {
			case 1:
				// Setup up action bar tabs, options and view pager.
				setUpActionBar();
				setUpViewPager();
				setUpTabs();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	}

	/**
	 * MyThread class.
	 */
	class MyThread implements Runnable {
		public void run() {
			Message msg = new Message();
			msg.what = 1;
			try {
				// The 50 ms pause lets onCreate return before setup runs. An interrupt only cuts
				// the wait short; the message is still sent.
				Thread.sleep(50);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			myHandler.sendMessage(msg);
		}
	}
}
