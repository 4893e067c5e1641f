/*
 * A GridView that measures itself with a very large AT_MOST height, so every row is laid out at
 * its full height instead of the grid scrolling inside its own bounds.
 */
package com.rentebex.main.mainactivity.me;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class IntegralGridView extends GridView {
	public IntegralGridView(Context context) {
		super(context);
	}

	public IntegralGridView(Context context,
			AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public IntegralGridView(Context context,
			AttributeSet attrs) {
		super(context, attrs);
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Only the height spec is replaced; the width spec passes through unchanged.
		heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(536870911,
				View.MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
