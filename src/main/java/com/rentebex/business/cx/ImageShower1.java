/*
 * Displays the imageshower1 layout and closes on the first touch anywhere.
 */
package com.rentebex.business.cx;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;

import com.rentebex.R;

/**
 * 图片示例展示界面，触摸任意处即关闭
 */
public class ImageShower1 extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.imageshower1);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Finishes on any touch action, including the initial down event, and returns true to
		// consume it.
		finish();
		return true;
	}

}
