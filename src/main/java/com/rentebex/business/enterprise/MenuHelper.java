/*
 * Drops a white list of strings directly under a button and hands the tapped position to a
 * callback. showMenu builds a new ListView on each open, and hideMenu removes it and clears
 * menuList, so a non-null menuList is the only sign that the menu is showing. Tapping an item
 * hides the menu first and then calls back.
 */
package com.rentebex.business.enterprise;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

/**
 * 弹出菜单：showMenu 在 anchor 按钮下方列出 menuData，点击一项后收起菜单并回调
 * OnMenuClick.onPopupMenuClick(位置)。The list is laid over the screen inside the given
 * FrameLayout, which must contain the anchor. Calling showMenu while the list is shown closes
 * it.
 */
public class MenuHelper {

	private Activity activity;
	private Button anchor;
	private OnMenuClick onMenuClick;
	private List<String> menuData;
	private FrameLayout container;
	private ListView menuList;

	public MenuHelper(Activity activity, Button anchor, OnMenuClick onMenuClick,
			List<String> menuData, FrameLayout container) {
		this.activity = activity;
		this.anchor = anchor;
		this.onMenuClick = onMenuClick;
		this.menuData = menuData;
		this.container = container;
	}

	public void showMenu() {
		if (menuList != null) {
			hideMenu();
			return;
		}
		// Created fresh on every open; the adapter wraps menuData directly.
		menuList = new ListView(activity);
		menuList.setBackgroundColor(Color.WHITE);
		menuList.setAdapter(new ArrayAdapter<String>(activity,
				android.R.layout.simple_list_item_1, menuData) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView tv = (TextView) super.getView(position, convertView, parent);
				// Forces black text so that items read against the white background set above.
				tv.setTextColor(Color.BLACK);
				return tv;
			}
		});
		menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				hideMenu();
				onMenuClick.onPopupMenuClick(position);
			}
		});
		// 菜单与按钮同宽，紧贴按钮下边
		int[] anchorXY = new int[2];
		int[] containerXY = new int[2];
		anchor.getLocationInWindow(anchorXY);
		container.getLocationInWindow(containerXY);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(anchor.getWidth(),
				FrameLayout.LayoutParams.WRAP_CONTENT);
		// Both points are window coordinates, so subtracting the container's gives margins
		// relative to it. For example, an anchor at (120, 300), a container at (0, 80) and an
		// anchor height of 48 give left 120 and top 268.
		lp.leftMargin = anchorXY[0] - containerXY[0];
		lp.topMargin = anchorXY[1] - containerXY[1] + anchor.getHeight();
		container.addView(menuList, lp);
	}

	private void hideMenu() {
		container.removeView(menuList);
		menuList = null;
	}
}
