package com.rentebex.business.kaoshi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.rentebex.R;
import com.rentebex.business.kaoshi.one.KaoShiOneDifficultActivity;
import com.rentebex.business.kaoshi.one.KaoShiOneEasyErrorActivity;
import com.rentebex.business.kaoshi.one.KaoShiOneMainCategoryActivity;
import com.rentebex.business.kaoshi.one.KaoShiOneMoNiBeforeActivity;
import com.rentebex.business.kaoshi.one.KaoShiOneOrderActivity;
import com.rentebex.business.kaoshi.one.KaoShiOneRandomActivity;

/**
 * 科目一页面：六个按钮分别进入顺序、随机、专项、难题、易错题练习和模拟考试
 */
public class KaoShiFragment1 extends Fragment {

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.kaoshi_frame_1, container, false);

		Button btn1 = (Button) v.findViewById(R.id.btn1);
		btn1.setOnClickListener(new MyBtnClickListener());
		Button btn2 = (Button) v.findViewById(R.id.btn2);
		btn2.setOnClickListener(new MyBtnClickListener());
		Button btn3 = (Button) v.findViewById(R.id.btn3);
		btn3.setOnClickListener(new MyBtnClickListener());
		Button btn4 = (Button) v.findViewById(R.id.btn4);
		btn4.setOnClickListener(new MyBtnClickListener());
		Button button1 = (Button) v.findViewById(R.id.button1);
		button1.setOnClickListener(new MyBtnClickListener());
		Button button2 = (Button) v.findViewById(R.id.button2);
		button2.setOnClickListener(new MyBtnClickListener());

		return v;
	}

	class MyBtnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			switch (v.getId()) {
			case R.id.btn1:
				intent.setClass(getActivity(), KaoShiOneOrderActivity.class);
				break;
			case R.id.btn2:
				intent.setClass(getActivity(), KaoShiOneRandomActivity.class);
				break;
			case R.id.btn3:
				intent.setClass(getActivity(), KaoShiOneMainCategoryActivity.class);
				break;
			case R.id.btn4:
				intent.setClass(getActivity(), KaoShiOneDifficultActivity.class);
				break;
			case R.id.button1:
				intent.setClass(getActivity(), KaoShiOneEasyErrorActivity.class);
				break;
			case R.id.button2:
				intent.setClass(getActivity(), KaoShiOneMoNiBeforeActivity.class);
				break;
			}
			startActivity(intent);
		}

	}
}
