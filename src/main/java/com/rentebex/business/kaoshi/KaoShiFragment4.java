package com.rentebex.business.kaoshi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.rentebex.R;
import com.rentebex.business.kaoshi.four.KaoShiFourDifficultActivity;
import com.rentebex.business.kaoshi.four.KaoShiFourEasyErrorActivity;
import com.rentebex.business.kaoshi.four.KaoShiFourMainCategoryActivity;
import com.rentebex.business.kaoshi.four.KaoShiFourMoNiBeforeActivity;
import com.rentebex.business.kaoshi.four.KaoShiFourOrderActivity;
import com.rentebex.business.kaoshi.four.KaoShiFourRandomActivity;

/**
 * 科目四页面：六个按钮分别进入顺序、随机、专项、难题、易错题练习和模拟考试
 */
public class KaoShiFragment4 extends Fragment {

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.kaoshi_frame_4, container, false);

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
				intent.setClass(getActivity(), KaoShiFourOrderActivity.class);
				break;
			case R.id.btn2:
				intent.setClass(getActivity(), KaoShiFourRandomActivity.class);
				break;
			case R.id.btn3:
				intent.setClass(getActivity(), KaoShiFourMainCategoryActivity.class);
				break;
			case R.id.btn4:
				intent.setClass(getActivity(), KaoShiFourDifficultActivity.class);
				break;
			case R.id.button1:
				intent.setClass(getActivity(), KaoShiFourEasyErrorActivity.class);
				break;
			case R.id.button2:
				intent.setClass(getActivity(), KaoShiFourMoNiBeforeActivity.class);
				break;
			}
			startActivity(intent);
		}

	}
}
