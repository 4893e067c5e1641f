/*
 * Add-car form. It checks the plate number, rejects plates already stored in DBHelper and requires
 * a network connection. Then it builds the query path and parameters and opens AddCarDialog, which
 * runs the lookup. The plate's letter comes from the stored city id and is prefixed to the number
 * in the query.
 */
package com.rentebex.main.carviolation;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.rentebex.R;
import com.rentebex.bean.DBHelper;
import com.rentebex.common.CommonActivity;
import com.rentebex.common.NetStatus;

/**
 * 添加车辆：输入车牌号码和车架号后四位，交给 AddCarDialog 查询并保存
 */
public class AddNewCarActivity extends CommonActivity {
	/** 最近打开的添加车辆界面；WzcxSimpleActivity 和 AddCarDialog 用它关闭本界面 */
	public static AddNewCarActivity instance = null;
	private EditText carNumText, clsbdhText, carOwnerText;
	private DBHelper dbHelper;
	private NetStatus netStatus = new NetStatus();
	private String cityId, imei;
	private String cityChar = "A";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_new_car);
		setTitle("添加车辆");
		// Set on every create and never cleared here, so it points at the most recent instance,
		// even after that instance is finished.
		instance = this;
		dbHelper = new DBHelper(this);
		SharedPreferences sp = getSharedPreferences("MY_PRE", MODE_PRIVATE);
		cityId = sp.getString("cityId", "");
		imei = sp.getString("imei", "");
		// Must run after cityId is read, because it maps that value to the plate letter.
		getCityChar();
		// The label shows the province character plus the city letter, for example "冀B" for city
		// 315.
		TextView where = (TextView) findViewById(R.id.car_belong_where);
		where.setText("冀" + cityChar);
		carNumText = (EditText) findViewById(R.id.add_car_num);
		clsbdhText = (EditText) findViewById(R.id.chejia_edit);
		carOwnerText = (EditText) findViewById(R.id.car_owner);

		Button backBtn = (Button) findViewById(R.id.backBtn);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back reopens the violation list rather than simply returning, then closes this
				// form.
				startActivity(new Intent(AddNewCarActivity.this, WzcxSimpleActivity.class));
				finish();
			}
		});

		Button addBtn = (Button) findViewById(R.id.addcarbutton);
		addBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String carNum = carNumText.getText().toString().trim();
				String clsbdh = clsbdhText.getText().toString().trim();
				// Checks run in order: empty plate, plate already stored, then connectivity. Only
				// a plate that passes all three reaches the dialog.
				if ("".equals(carNum)) {
					Toast.makeText(getApplicationContext(), "请您补全信息后再进行添加！", Toast.LENGTH_SHORT).show();
				} else if (dbHelper.getCarInfoByNum(carNum) != null) {
					Toast.makeText(getApplicationContext(), carNum + " 此车辆已经添加过了！", Toast.LENGTH_SHORT).show();
				} else if (!netStatus.isNetworkConnected(AddNewCarActivity.this)) {
					Toast.makeText(getApplicationContext(), "网络异常，请检查网络后添加！", Toast.LENGTH_SHORT).show();
				} else {
					// 与 WzcxSimpleActivity 查询已存车辆时相同：有车架号走 dzjcbycls，否则 dzjc
					String param1 = "/rest/wzcache/dzjc";
					// For city 311, plate "12345" and no VIN digits, this gives
					// cityid=311&uid=<imei>&type=1&carnum=A12345 on the dzjc path.
					String param2 = "cityid=" + cityId + "&uid=" + imei + "&type=1&carnum=" + cityChar + carNum;
					if (!"".equals(clsbdh)) {
						param1 = "/rest/wzcache/dzjcbycls";
						param2 = param2 + "&clsbdh=" + clsbdh;
					}
					Intent intent = new Intent(AddNewCarActivity.this, AddCarDialog.class);
					intent.putExtra("param1", param1);
					intent.putExtra("param2", param2);
					// The owner name is passed untrimmed and may be empty.
					intent.putExtra("carOwnerStr", carOwnerText.getText().toString());
					startActivity(intent);
				}
			}
		});
	}

	// 城市 id 对应的车牌字母，与 WzcxSimpleActivity 相同
	private void getCityChar() {
		// An empty city id maps to 0, which falls to default and keeps the initial "A". A
		// non-numeric id makes Integer.valueOf throw NumberFormatException.
		switch ("".equals(cityId) ? 0 : Integer.valueOf(cityId)) {
		case 311:
			cityChar = "A";
			break;
		case 315:
			cityChar = "B";
			break;
		case 335:
			cityChar = "C";
			break;
		case 4:
			cityChar = "D";
			break;
		case 5:
			cityChar = "E";
			break;
		case 6:
			cityChar = "F";
			break;
		case 7:
			cityChar = "G";
			break;
		case 314:
			cityChar = "H";
			break;
		case 9:
			cityChar = "J";
			break;
		case 10:
			cityChar = "R";
			break;
		case 11:
			cityChar = "T";
			break;
		default:
			break;
		}
	}
}
