/*
 * Stand-in for support-v4's DrawerLayout, which support-v4 r7 (the newest served) lacks.
 * Only the members the app calls: children with a layout_gravity are drawers, hidden until
 * openDrawer shows one over the content; a tap outside an open drawer closes it.
 */
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Drawers are hidden with GONE and shown at once by openDrawer, unlike support DrawerLayout, which
 * slides them in over a dimming scrim.
 */
public class DrawerLayout extends FrameLayout {

	private View openDrawer;

	public DrawerLayout(Context context) {
		super(context);
	}

	public DrawerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (((LayoutParams) child.getLayoutParams()).gravity != Gravity.NO_GRAVITY
					&& ((LayoutParams) child.getLayoutParams()).gravity != -1) {
				child.setVisibility(View.GONE);
			}
		}
	}

	public void openDrawer(View drawer) {
		drawer.setVisibility(View.VISIBLE);
		drawer.bringToFront();
		openDrawer = drawer;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (openDrawer != null && event.getAction() == MotionEvent.ACTION_DOWN
				&& (event.getX() < openDrawer.getLeft() || event.getX() > openDrawer.getRight())) {
			openDrawer.setVisibility(View.GONE);
			openDrawer = null;
			return true;
		}
		return super.onInterceptTouchEvent(event);
	}
}
