/*
 * A ViewPager for a home-page carousel. Callers set the page ids, titles and bitmaps, then call
 * startRoll, which installs the adapter, highlights the current dot and schedules a repeating task
 * on the view's Handler. Each tick advances one page, wrapping to 0 after the last. Every page
 * change, whether from the timer or a swipe, recolors the shared dots and swaps the title. Tapping
 * a page reports its index to the callback given at construction. titles and imageBitmaps are
 * indexed by page position, so they must cover every index of resImageIds.
 */
package com.rentebex.main.mainactivity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 首页轮播图：每隔几秒自动翻到下一张，翻页时更新圆点和标题，点击图片回调 onPagerClick。
 * The page count is the length of the array given to setResImageIds; page i shows
 * imageBitmaps[i].
 */
public class RollViewPager extends ViewPager {

	/** 自动翻页间隔（毫秒） */
	private static final int ROLL_DELAY = 4000;

	private ArrayList<View> dots;
	private int focusDrawable;
	private int normalDrawable;
	private OnPagerClickCallback onPagerClickCallback;
	private int[] resImageIds;
	private TextView titleView;
	private String[] titles;
	private Bitmap[] imageBitmaps;
	private Handler handler = new Handler();

	private Runnable rollTask = new Runnable() {
		@Override
		public void run() {
			// With 3 pages, item 2 goes to (2 + 1) % 3 = 0, so the carousel wraps to the first
			// image. The task then reposts itself and keeps running until it is removed.
			setCurrentItem((getCurrentItem() + 1) % resImageIds.length);
			handler.postDelayed(this, ROLL_DELAY);
		}
	};

	public interface OnPagerClickCallback {
		public void onPagerClick(int position);
	}

	public RollViewPager(Context context, ArrayList<View> dots, int focusDrawable,
			int normalDrawable, OnPagerClickCallback onPagerClickCallback) {
		super(context);
		this.dots = dots;
		this.focusDrawable = focusDrawable;
		this.normalDrawable = normalDrawable;
		this.onPagerClickCallback = onPagerClickCallback;
		// Swipes and the roll task both end up here, so the dots and title follow every change.
		setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showPosition(position);
			}
		});
	}

	/**
	 * Its length sets the page count, so it must be set before startRoll installs the adapter.
	 */
	public void setResImageIds(int[] resImageIds) {
		this.resImageIds = resImageIds;
	}

	public void setTitle(TextView titleView, String[] titles) {
		this.titleView = titleView;
		this.titles = titles;
	}

	public void setImageBitmaps(Bitmap[] imageBitmaps) {
		this.imageBitmaps = imageBitmaps;
	}

	/**
	 * 装入图片并开始自动滚动
	 */
	public void startRoll() {
		setAdapter(new RollAdapter());
		showPosition(getCurrentItem());
		// Removing any pending tick first means a repeated startRoll keeps a single roll chain
		// instead of doubling the speed.
		handler.removeCallbacks(rollTask);
		handler.postDelayed(rollTask, ROLL_DELAY);
	}

	/**
	 * A pager removed from the layout (MainActivity replaces it on every reload) stops rolling,
	 * so it no longer moves the shared dots and title.
	 */
	@Override
	protected void onDetachedFromWindow() {
		handler.removeCallbacks(rollTask);
		super.onDetachedFromWindow();
	}

	/** 当前页的圆点高亮，标题换成当前页的标题 */
	private void showPosition(int position) {
		// Every dot is reset, so at most one is highlighted. A position beyond the dots list
		// highlights none.
		for (int i = 0; i < dots.size(); i++) {
			dots.get(i).setBackgroundResource(i == position ? focusDrawable : normalDrawable);
		}
		titleView.setText(titles[position]);
	}

	private class RollAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return resImageIds.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			ImageView imageView = new ImageView(getContext());
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setImageBitmap(imageBitmaps[position]);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onPagerClickCallback.onPagerClick(position);
				}
			});
			container.addView(imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
