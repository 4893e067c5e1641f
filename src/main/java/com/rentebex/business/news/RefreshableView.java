/*
 * A LinearLayout with only the (Context, AttributeSet) constructor, so it can be inflated from
 * layout XML but has no code-only constructor.
 */
package com.rentebex.business.news;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 下拉刷新控件。The news and exam fragments only declare a field of this type and never use it
 * (their lists refresh through PullToRefreshListView), so a plain container is enough.
 */
public class RefreshableView extends LinearLayout {

	public RefreshableView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
