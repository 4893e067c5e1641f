package com.rentebex.business.mall.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

import com.rentebex.business.mall.MallMainActivity;

/**
 * 商城首页广告栏。While a finger is on it the activity's auto-scroll timer task is paused; on
 * release timeFlag is cleared, and the activity's timeThread resumes the task on its next check.
 */
public class GuideGallery extends Gallery {

	/**
	 * Null until setImageActivity is called. Until then, touches are passed straight to the
	 * Gallery.
	 */
	private MallMainActivity imageActivity;

	public GuideGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageActivity(MallMainActivity imageActivity) {
		this.imageActivity = imageActivity;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The gallery is in the layout before init() hands it the activity.
		if (imageActivity == null) {
			return super.onTouchEvent(event);
		}
		// Actions other than down, up and cancel (a move, for example) leave both flags unchanged.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 按下时暂停自动滚动
			imageActivity.timeTaks.timeCondition = false;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// 抬起后恢复自动滚动
			imageActivity.timeFlag = false;
			break;
		}
		// The event is always passed on, so the gallery still scrolls and flings under the finger.
		return super.onTouchEvent(event);
	}
}
