/*
 * Base page for one exam subject. A subclass passes its layout and six activity classes, and
 * onCreateView wires each button id in BUTTONS to start the activity at the same index.
 */
package com.rentebex.business.kaoshi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rentebex.R;

/**
 * 一个科目的页面：六个按钮分别进入顺序、随机、专项、难题、易错题练习和模拟考试
 */
public abstract class KaoShiFragment extends Fragment {

	private static final int[] BUTTONS = { R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4, R.id.button1,
			R.id.button2 };

	private final int layout;
	private final Class<?>[] screens;

	/** screens: 按 BUTTONS 的顺序 */
	protected KaoShiFragment(int layout, Class<?>... screens) {
		this.layout = layout;
		this.screens = screens;
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(layout, container, false);
		for (int i = 0; i < BUTTONS.length; i++) {
			// Index i pairs BUTTONS[i] with screens[i], so screens must hold at least six classes.
			// The class is copied into a final local so each listener captures its own iteration's
			// class.
			final Class<?> screen = screens[i];
			v.findViewById(BUTTONS[i]).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					startActivity(new Intent(getActivity(), screen));
				}
			});
		}
		return v;
	}
}
