/*
 * Shows a purchase sheet for one product, anchored to the bottom of the screen, where the user
 * picks a color and a quantity and then moves on to MallConfirmOrderActivity. onCreate sizes the
 * window, wires the minus, plus and confirm views to MyButtonListener, then calls inital to read
 * the PayInfo from the Intent and build one radio button per color entry. The chosen color id,
 * name and image URL sit in fields that the color listener rewrites and the confirm handler reads,
 * so confirming sends the last checked color together with the count shown on screen.
 */
package com.rentebex.business.mall;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rentebex.R;
import com.rentebex.business.HttpHelper;
import com.rentebex.business.mall.bean.ColorListInfo;
import com.rentebex.business.mall.bean.PayInfo;
import com.rentebex.business.mall.bean.ProductInfo;
import com.rentebex.common.Global;
import com.rentebex.common.SysApplication;

import java.util.List;

public class MallPurchaseActivity extends Activity {

	/**
	 * Set to "315" in onCreate and passed to Global.getImageIp, which supplies the prefix for
	 * every product image URL built here.
	 */
	private String cityId = "";
	private PayInfo payInfo;
	private TextView countTextView;
	private Button countAdd;
	private Button countDecrease;
	/**
	 * With colorId and colorName, holds the current selection: first filled from the first color
	 * entry, then replaced by the color listener, and read when confirming.
	 */
	private String imageUrl;
	private String colorId;
	private String colorName;
	private String id;
	private String orderNum;
	private String title;
	private String name;
	private String price;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		WindowManager m = this.getWindowManager();
		Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
		android.view.WindowManager.LayoutParams p = this.getWindow()
				.getAttributes(); // 获取对话框当前的参数值
		p.height = (int) (d.getHeight() * 1.00); // 高度设置为屏幕的1.0
		p.width = (int) (d.getWidth() * 1.00); // 宽度设置为屏幕的1.0
		p.alpha = 1.0f; // 设置本身透明度
		p.dimAmount = 0.0f; // 设置黑暗度
		this.getWindow().setAttributes(p); // 设置生效
		this.getWindow().setGravity(Gravity.BOTTOM); // 设置底部位置
		this.setContentView(R.layout.activity_mall_purchase); 

		SysApplication.getInstance().addActivity(this);

		this.cityId = "315";

		ImageLoader.getInstance();

		this.countDecrease = (Button) findViewById(R.id.countdecrease);
		// Each view gets its own MyButtonListener instance, so nothing is kept between clicks in
		// the count field; the count is read again from countTextView each time.
		this.countDecrease.setOnClickListener(new MyButtonListener());
		
		this.countAdd =  (Button) findViewById(R.id.countadd);
		this.countAdd.setOnClickListener(new MyButtonListener());
		
		this.countTextView = (TextView)findViewById(R.id.count);
		
		RelativeLayout rlconfirm = (RelativeLayout) findViewById(R.id.rlconfirm);
		rlconfirm.setOnClickListener(new MyButtonListener());
		
		this.inital();
	}

	private void inital() {
		
		// Expects extras holding "productid" and a Serializable "payinfo"; if there are no extras
		// or no payinfo, the calls below throw.
		Bundle bundle = this.getIntent().getExtras();
		id = bundle.getString("productid");
		this.payInfo= (PayInfo) bundle.getSerializable("payinfo");
		this.payInfo.getMember();
		ProductInfo p = payInfo.getProduct();
		this.title=p.getTitle();
		this.name = p.getName();
		this.price=p.getPrice();
		TextView tvtitle = (TextView)findViewById(R.id.title);
		tvtitle.setText(p.getTitle());
		
		TextView tvprice = (TextView) findViewById(R.id.price);
		
		tvprice.setText(p.getPrice());
		
		List<ColorListInfo> lstcinfo= payInfo.getColorList();
		// Four parallel arrays share the color list's indexes, so entry i in each describes the
		// same color, and the listener below uses checkedId as that index.
		final String[] productImageUrls = new String[lstcinfo.size()];
		final String[] colorIds=new String[lstcinfo.size()];
		final String[] colorNames=new String[lstcinfo.size()];
		String[] colorUrls = new String[lstcinfo.size()];
		for(int i=0;i<lstcinfo.size();i++){		
			productImageUrls[i] = lstcinfo.get(i).getImageUrl();
			colorIds[i] = lstcinfo.get(i).getColor().getId();
			colorNames[i]=lstcinfo.get(i).getColor().getName();
			colorUrls[i] = lstcinfo.get(i).getColor().getImageUrl();
		}	
		// 默认显示第一个颜色的照片
		if(lstcinfo.size()>0){
			// With an empty color list this block is skipped, so no buttons or image appear and
			// colorId, colorName and imageUrl stay null when passed on.
			this.colorName = colorNames[0];
			
			final ImageView imageView = (ImageView) findViewById(R.id.image);
			
			this.imageUrl = Global.getImageIp(cityId) + productImageUrls[0];
			ImageLoader.getInstance().displayImage(this.imageUrl, imageView);
			
			// 设置颜色列表
			final RadioGroup rgcolorList = (RadioGroup)findViewById(R.id.colorlist);
			
			// Each button's view id is its index i, so checkedId in the listener is the array
			// index directly; tapping the third color gives checkedId 2 and reads colorIds[2].
			for (int i = 0; i < colorIds.length; i++) {
				// 创建布局文件对象
				RadioButton tempButton = new RadioButton(this);

				// 设置该RadioButton的ID
				tempButton.setId(i);

				// 设置该RadioButton的左、上、右、下的间距
				tempButton.setPadding(10, 0, 10, 0);

				// 设置文字颜色
				tempButton.setTextColor(getResources().getColor(R.drawable.radiobutton_text_mall_product_color));
				// 设置RadioButton的文字
				tempButton.setText(colorNames[i]);

				// 设置RadioButton的背景
				tempButton.setBackgroundResource(R.drawable.radiobutton_mall_product_color);
				// 去掉单选按钮的圆点
				tempButton.setButtonDrawable(android.R.color.transparent);

				// 初始选中第一个颜色
				if (i == 0) {
					// 设置该RadioButton为选中
					tempButton.setChecked(true);
					// The listener is attached only after this loop, so checking the first button
					// does not call it; the first color id is therefore stored here by hand.
					this.colorId = colorIds[i];
				}
				rgcolorList.addView(tempButton);
			}
			rgcolorList
					.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
						// Updates id, name and image URL together and reloads the picture, so the
						// confirm screen receives a matching set.
						public void onCheckedChanged(RadioGroup group,
								int checkedId) {
							// checkedId 即按钮的下标
								colorId = colorIds[checkedId];
								colorName = colorNames[checkedId];
								imageUrl = Global.getImageIp(cityId) + productImageUrls[checkedId];
								ImageLoader.getInstance().displayImage(imageUrl, imageView);
						}
					});
		}
		

	}

	
	// 监听器
	class MyButtonListener implements View.OnClickListener {
		/**
		 * A scratch value, parsed again from countTextView on every click.
		 */
		int count;

		public void onClick(View view) {
			switch (view.getId()) {
			// 数量减少
			case R.id.countdecrease:
				// The count text must parse as an integer or parseInt throws. The lower bound is
				// 1: from 2, a tap gives 1 and sets the minus text to #989898; at 1 it stays at 1.
				count = Integer.parseInt(countTextView.getText().toString());
				if (count > 1) {
					count--;
					if (count == 1) {
						countDecrease.setTextColor(Color.parseColor("#989898"));
						
					}
				}
				countTextView.setText(String.valueOf(count));
				break;
			// 数量增加
			case R.id.countadd:
				// Any add moves the count away from the lower bound, so the minus text color is
				// reset to #000000 first.
				countDecrease.setTextColor(Color.parseColor("#000000"));
				
				count = Integer.parseInt(countTextView.getText().toString());

			
					// No upper bound is checked.
					count++;
					
				countTextView.setText(String.valueOf(count));
				break;
			case R.id.rlconfirm:
				
				// Everything is sent as extras, and the count goes as the displayed text, not as
				// an int.
				Intent intent = new Intent();
				intent.setClass(MallPurchaseActivity.this,MallConfirmOrderActivity.class);
				intent.putExtra("productId", id);
				intent.putExtra("imageUrl", imageUrl);
				intent.putExtra("title", title);
				intent.putExtra("name", name);
				intent.putExtra("price", price);
				intent.putExtra("colorId", colorId);
				intent.putExtra("colorName", colorName);
				intent.putExtra("count",countTextView.getText().toString());
				startActivity(intent);
				// Finishing removes this sheet from the back stack, so going back from the confirm
				// screen does not return here.
				MallPurchaseActivity.this.finish();
			default:
				break;
			}
		}
	}
	private class HttpAsyncTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			return HttpHelper.sendGet(params[0],  cityId);
		}

		@Override
		protected void onPostExecute(String result) {
		}
	}
}
