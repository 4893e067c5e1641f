/*
 * Backs an alphabetically grouped car-brand ListView. Its first row is a header of ten hot-brand
 * and five hot-model images, and every later row shows one SortModel entry. getView offsets
 * adapter positions by one and shows a letter caption only on the first entry with each initial.
 * It fills logo, id and pid by matching the entry's name against the Constants arrays. Tapping a
 * hot brand with the network up titles and clears the right-hand drawer list, opens the drawer and
 * starts HttpAsyncTask2, which refills the static ConstantCars arrays and attaches itemAdapter;
 * drawer item taps read those arrays by row index, while hot-model taps open BrandInfoMainActivity
 * directly.
 */
package com.rentebex.business.brand;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rentebex.R;
import com.rentebex.business.HttpHelper;
import com.rentebex.business.brand.info.BrandInfoMainActivity;
import com.rentebex.business.brand.model.AutoBrand;
import com.rentebex.business.brand.model.AutoBrandList;
import com.rentebex.business.brand.model.AutoHotConstants;
import com.rentebex.business.brand.model.BrandHotConstants;
import com.rentebex.business.brand.model.ConstantCars;
import com.rentebex.business.brand.model.Constants;
import com.rentebex.business.member.RegCarOwnerBrandActivity;
import com.rentebex.common.Global;
import com.rentebex.common.NetWorkHelper;

import java.util.List;

/**
 * Section numbers used by this adapter are character codes of a sort letter, and section positions
 * are list indexes rather than adapter positions, which are one higher because of the header row.
 */
public class RegSortAdapter extends BaseAdapter implements SectionIndexer {
	/**
	 * Entries for rows 1 and up; row 0 is the header, so adapter position p shows list.get(p - 1).
	 * updateListView replaces the whole list.
	 */
	private List<SortModel> list = null;
	/**
	 * Must be an Activity: every network check casts it to one, and it is also used to inflate
	 * rows and start BrandInfoMainActivity.
	 */
	private Context mContext;
	RegCarOwnerBrandActivity.ItemAdapter2 itemAdapter2;
	/**
	 * Adapter that HttpAsyncTask2 attaches to the drawer list once a child list arrives; only the
	 * five-argument constructor sets it.
	 */
	RegCarOwnerBrandActivity.ItemAdapter2 itemAdapter;

	/*
	 * 二级联动界面
	 */
	private DrawerLayout drawerLayout;// 右滑菜单
	/**
	 * The drawer panel: passed to openDrawer, and searched for right_textview and right_listview.
	 */
	private RelativeLayout rightLayout;// 右滑菜单
	/**
	 * Both drawer views are looked up from rightLayout when getView inflates a new row, so they
	 * are set before any header click handler built in getView can run.
	 */
	TextView right_textview;// right_textview 显示右上角文本
	ListView rightList;
	/**
	 * Last child list parsed by HttpAsyncTask2; its values are also copied into the ConstantCars
	 * arrays.
	 */
	List<AutoBrand> carList;

	BrandMainFragment1 brandMainFragment1 = new BrandMainFragment1();

	/*
	 * 解析
	 */
	public Gson gson = new Gson();
	/**
	 * One Intent reused by every hot-model tap; each tap resets its class and overwrites the same
	 * two extras before starting the activity.
	 */
	Intent intent = new Intent();

	/**
	 * Leaves itemAdapter null, so after a fetch HttpAsyncTask2 attaches no adapter to the drawer
	 * list and it stays empty.
	 */
	public RegSortAdapter(Context mContext, List<SortModel> list,
			DrawerLayout drawerLayout, RelativeLayout rightLayout) {
		this.mContext = mContext;
		this.list = list;
		this.drawerLayout = drawerLayout;
		this.rightLayout = rightLayout;
	}

	/**
	 * Same as the four-argument form but also keeps the adapter that the drawer list receives
	 * after each successful child-list fetch.
	 */
	public RegSortAdapter(Context mContext, List<SortModel> list,
			DrawerLayout drawerLayout, RelativeLayout rightLayout,
			RegCarOwnerBrandActivity.ItemAdapter2 itemAdapter) {
		this.mContext = mContext;
		this.list = list;
		this.drawerLayout = drawerLayout;
		this.rightLayout = rightLayout;
		this.itemAdapter = itemAdapter;
	}

	/**
	 * 当ListView数据发生变化时,调用此方法来更新ListView
	 * 
	 * @param list
	 */
	public void updateListView(List<SortModel> list) {
		// Swaps the reference rather than copying; notifyDataSetChanged makes the ListView query
		// getCount and getView again.
		this.list = list;
		notifyDataSetChanged();
	}

	public int getCount() {
		// One extra row for the hot brands and models header at position 0; with an empty list the
		// count is 1 and only the header is bound.
		return this.list.size() + 1;
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Overwritten on every getView call; each row's own holder lives in its view's tag.
	 */
	ViewHolder viewHolder = null;

	/**
	 * Binds either the header (position 0) or a brand entry (position 1 and up). Both kinds share
	 * one row layout, and a recycled view may have shown the other kind before, so each branch
	 * sets the visibility of top_list itself.
	 */
	public View getView(final int position, View view, ViewGroup arg2) {

		// Inflates with a null parent; every child view is looked up once here and cached in the
		// holder.
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.barnd_item2,
					null);

			viewHolder.tvTitle = (TextView) view.findViewById(R.id.title);
			viewHolder.tvLetter = (TextView) view.findViewById(R.id.catalog);
			viewHolder.ivLoge = (ImageView) view.findViewById(R.id.car_logo);
			viewHolder.tvId = (TextView) view.findViewById(R.id.car_id);
			viewHolder.tvPid = (TextView) view.findViewById(R.id.car_pid);

			viewHolder.brandhot_list = (LinearLayout) view
					.findViewById(R.id.brandhot_list);

			viewHolder.brandbot_image1 = (ImageView) view
					.findViewById(R.id.brandbot_image1);
			viewHolder.brandbot_image2 = (ImageView) view
					.findViewById(R.id.brandbot_image2);
			viewHolder.brandbot_image3 = (ImageView) view
					.findViewById(R.id.brandbot_image3);
			viewHolder.brandbot_image4 = (ImageView) view
					.findViewById(R.id.brandbot_image4);
			viewHolder.brandbot_image5 = (ImageView) view
					.findViewById(R.id.brandbot_image5);
			viewHolder.brandbot_image6 = (ImageView) view
					.findViewById(R.id.brandbot_image6);
			viewHolder.brandbot_image7 = (ImageView) view
					.findViewById(R.id.brandbot_image7);
			viewHolder.brandbot_image8 = (ImageView) view
					.findViewById(R.id.brandbot_image8);
			viewHolder.brandbot_image9 = (ImageView) view
					.findViewById(R.id.brandbot_image9);
			viewHolder.brandbot_image10 = (ImageView) view
					.findViewById(R.id.brandbot_image10);

			viewHolder.autohot_list = (LinearLayout) view
					.findViewById(R.id.autohot_list);
			viewHolder.autohot_image1 = (ImageView) view
					.findViewById(R.id.autohot_image1);
			viewHolder.autohot_image2 = (ImageView) view
					.findViewById(R.id.autohot_image2);
			viewHolder.autohot_image3 = (ImageView) view
					.findViewById(R.id.autohot_image3);
			viewHolder.autohot_image4 = (ImageView) view
					.findViewById(R.id.autohot_image4);
			viewHolder.autohot_image5 = (ImageView) view
					.findViewById(R.id.autohot_image5);

			viewHolder.autohot_tv1 = (TextView) view
					.findViewById(R.id.autohot_tv1);
			viewHolder.autohot_tv2 = (TextView) view
					.findViewById(R.id.autohot_tv2);
			viewHolder.autohot_tv3 = (TextView) view
					.findViewById(R.id.autohot_tv3);
			viewHolder.autohot_tv4 = (TextView) view
					.findViewById(R.id.autohot_tv4);
			viewHolder.autohot_tv5 = (TextView) view
					.findViewById(R.id.autohot_tv5);

			viewHolder.top_list = (LinearLayout) view.findViewById(R.id.top_list);

			// The drawer views are found only on inflation, and each lookup returns the same
			// objects because rightLayout never changes.
			right_textview = (TextView) rightLayout
					.findViewById(R.id.right_textview);
			rightList = (ListView) rightLayout.findViewById(R.id.right_listview);
			// The tag holds the holder, so a recycled view skips the findViewById lookups and
			// takes the else branch.
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		if (position != 0) {
			viewHolder.top_list.setVisibility(View.VISIBLE);
			viewHolder.brandhot_list.setVisibility(View.GONE);
			viewHolder.autohot_list.setVisibility(View.GONE);
			
			// Converts adapter position to list index: position 1 is list index 0.
			final int gposition = position - 1;
			SortModel mContent = list.get(gposition);
			// The section is the character code of the entry's first sort letter; for example 'B'
			// gives 66.
			int section = getSectionForPosition(gposition);

			// The caption shows only on the first entry with that initial. With sort letters A, A,
			// B at indexes 0 to 2, index 1 gets section 65 whose first index is 0, so it hides;
			// index 2 gets 66 whose first index is 2, so it shows B.
			if (gposition == getPositionForSection(section)) {
				viewHolder.tvLetter.setVisibility(View.VISIBLE);
				viewHolder.tvLetter.setText(mContent.getSortLetters());
			} else {
				viewHolder.tvLetter.setVisibility(View.GONE);
			}

			// Linear search for the entry's name in Constants.CARNAMES. n stays 0 when nothing
			// matches, so an unknown name shows entry 0's logo, id and pid under its own title.
			int n = 0;
			for (int i = 0; i < Constants.CARNAMES.length; i++) {
				if (list.get(gposition).getName().equals(Constants.CARNAMES[i])) {
					n = i;
					break;
				}
			}

			viewHolder.tvTitle.setText(this.list.get(gposition).getName());
			// The logo URL is the image host from Global.getImageIp("2") followed by the relative
			// path at index n; ImageLoader loads it asynchronously into the possibly recycled
			// ImageView.
			ImageLoader.getInstance().displayImage(
					Global.getImageIp("2") + Constants.CARIMAGES[n],
					viewHolder.ivLoge, Global.options, null);
			viewHolder.tvId.setText(Integer.toString(Constants.CARID[n]));
			viewHolder.tvPid.setText(" pid：" + Constants.CARPID[n]);
			return view;
		}

		else {
			// Header row: hides the letter and name row. Every image load and listener below is
			// assigned again each time position 0 is bound.
			viewHolder.top_list.setVisibility(View.GONE);
			viewHolder.brandhot_list.setVisibility(View.GONE);
			viewHolder.autohot_list.setVisibility(View.GONE);
			// Ten hot-brand logos come from BrandHotConstants indexes 0 to 9, each prefixed with
			// the same image host as the brand rows.
			ImageLoader.getInstance().displayImage(Global.getImageIp("2") + BrandHotConstants.CARIMAGES[0],viewHolder.brandbot_image1, Global.options, null);
			ImageLoader.getInstance().displayImage(Global.getImageIp("2") + BrandHotConstants.CARIMAGES[1],viewHolder.brandbot_image2, Global.options, null);
			ImageLoader.getInstance().displayImage(Global.getImageIp("2") + BrandHotConstants.CARIMAGES[2],viewHolder.brandbot_image3, Global.options, null);
			ImageLoader.getInstance().displayImage(Global.getImageIp("2") + BrandHotConstants.CARIMAGES[3],viewHolder.brandbot_image4, Global.options, null);
			ImageLoader.getInstance().displayImage(Global.getImageIp("2") + BrandHotConstants.CARIMAGES[4],viewHolder.brandbot_image5, Global.options, null);
			ImageLoader.getInstance().displayImage(Global.getImageIp("2") + BrandHotConstants.CARIMAGES[5],viewHolder.brandbot_image6, Global.options, null);
			ImageLoader.getInstance().displayImage(Global.getImageIp("2") + BrandHotConstants.CARIMAGES[6],viewHolder.brandbot_image7, Global.options, null);
			ImageLoader.getInstance().displayImage(Global.getImageIp("2") + BrandHotConstants.CARIMAGES[7],viewHolder.brandbot_image8, Global.options, null);
			ImageLoader.getInstance().displayImage(Global.getImageIp("2") + BrandHotConstants.CARIMAGES[8],viewHolder.brandbot_image9, Global.options, null);
			ImageLoader.getInstance().displayImage(Global.getImageIp("2") + BrandHotConstants.CARIMAGES[9],viewHolder.brandbot_image10, Global.options, null);

			// Five hot-model images, and their names below, come from AutoHotConstants indexes 0
			// to 4; image k pairs with name k.
			ImageLoader.getInstance().displayImage(Global.getImageIp("2") + AutoHotConstants.CARIMAGES[0],viewHolder.autohot_image1, Global.options, null);
			ImageLoader.getInstance().displayImage(Global.getImageIp("2") + AutoHotConstants.CARIMAGES[1],viewHolder.autohot_image2, Global.options, null);
			ImageLoader.getInstance().displayImage(Global.getImageIp("2") + AutoHotConstants.CARIMAGES[2],viewHolder.autohot_image3, Global.options, null);
			ImageLoader.getInstance().displayImage(Global.getImageIp("2") + AutoHotConstants.CARIMAGES[3],viewHolder.autohot_image4, Global.options, null);
			ImageLoader.getInstance().displayImage(Global.getImageIp("2") + AutoHotConstants.CARIMAGES[4],viewHolder.autohot_image5, Global.options, null);

			viewHolder.autohot_tv1.setText(AutoHotConstants.CARNAMES[0]);
			viewHolder.autohot_tv2.setText(AutoHotConstants.CARNAMES[1]);
			viewHolder.autohot_tv3.setText(AutoHotConstants.CARNAMES[2]);
			viewHolder.autohot_tv4.setText(AutoHotConstants.CARNAMES[3]);
			viewHolder.autohot_tv5.setText(AutoHotConstants.CARNAMES[4]);

			// The first hot brand gets its own inline listener; the other nine brands and all five
			// hot models share autoHotOnClickListener, which chooses its action by view id.
			viewHolder.brandbot_image1.setFocusable(true);
			viewHolder.brandbot_image1
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// 判断网络是否可用
							if (!NetWorkHelper
									.isNetworkAvailable((Activity) mContext)) {
								// Without network, only a toast is shown; the drawer stays closed
								// and no request starts.
								Toast.makeText(mContext, Global.NETWORKMSG,
										Toast.LENGTH_LONG).show();

							} else {

								// The drawer title is the brand name at the same index as the
								// clicked image, 0 here.
								right_textview
										.setText(BrandHotConstants.CARNAMES[0]);

								// Drawer rows are resolved at tap time against ConstantCars, which
								// HttpAsyncTask2 refills for the brand fetched most recently. Row
								// arg2 sends CARID[arg2] as brandid and CARIMAGES[arg2] as image
								// to BrandInfoMainActivity.
								rightList
										.setOnItemClickListener(new AdapterView.OnItemClickListener() {

											@Override
											public void onItemClick(
													AdapterView<?> arg0,
													View arg1, int arg2,
													long arg3) {
												Intent intent = new Intent();
												intent.setClass(mContext,
														BrandInfoMainActivity.class);
												intent.putExtra(
														"brandid",
														ConstantCars.CARID[arg2]
																.toString());
												intent.putExtra(
														"image",
														ConstantCars.CARIMAGES[arg2]
																.toString());
												mContext.startActivity(intent);
											}
										});
								// 清除数据
								rightList.setAdapter(null);
								// The adapter was cleared just above, so the previous brand's rows
								// are not shown while this request runs. The path appends the hot
								// brand's id; if starting the task throws, the title is replaced
								// with the no-data text.
								try {
									String urlString = "/rest/auto/childlist/"
											+ BrandHotConstants.CARID[0];
									new HttpAsyncTask2()
											.execute(urlString);
								} catch (Exception e) {
									right_textview.setText("暂无数据！");

								}
								// The drawer opens at once, before the fetch finishes; its list
								// fills in only when onPostExecute attaches itemAdapter.
								drawerLayout.openDrawer(rightLayout);
							}
						}
					});
			// Each view gets its own listener instance, but the instances keep no state, and each
			// acts on the clicked view's id.
			viewHolder.brandbot_image2
					.setOnClickListener(new autoHotOnClickListener());
			viewHolder.brandbot_image3
					.setOnClickListener(new autoHotOnClickListener());
			viewHolder.brandbot_image4
					.setOnClickListener(new autoHotOnClickListener());
			viewHolder.brandbot_image5
					.setOnClickListener(new autoHotOnClickListener());
			viewHolder.brandbot_image6
					.setOnClickListener(new autoHotOnClickListener());
			viewHolder.brandbot_image7
					.setOnClickListener(new autoHotOnClickListener());
			viewHolder.brandbot_image8
					.setOnClickListener(new autoHotOnClickListener());
			viewHolder.brandbot_image9
					.setOnClickListener(new autoHotOnClickListener());
			viewHolder.brandbot_image10
					.setOnClickListener(new autoHotOnClickListener());
	
			viewHolder.autohot_image1
					.setOnClickListener(new autoHotOnClickListener());
			viewHolder.autohot_image2
					.setOnClickListener(new autoHotOnClickListener());
			viewHolder.autohot_image3
					.setOnClickListener(new autoHotOnClickListener());
			viewHolder.autohot_image4
					.setOnClickListener(new autoHotOnClickListener());
			viewHolder.autohot_image5
					.setOnClickListener(new autoHotOnClickListener());

		}
		return view;

	}

	/**
	 * Handles taps on hot brands 2 to 10 and hot models 1 to 5 by switching on the clicked view's
	 * id; an id not listed does nothing.
	 */
	class autoHotOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Each brand case for brandbot_imageK repeats the first brand's flow with index K-1
			// into BrandHotConstants: network check, drawer title, item-click listener, cleared
			// adapter, fetch of /rest/auto/childlist/ plus the id, then open the drawer.
			switch (v.getId()) {

			// 品牌
			case R.id.brandbot_image2:
				// 判断网络是否可用
				if (!NetWorkHelper.isNetworkAvailable((Activity) mContext)) {
					Toast.makeText(mContext, Global.NETWORKMSG,
							Toast.LENGTH_LONG).show();

				} else {
					// Index 1 matches brandbot_image2; each later case shifts the index by one.
					right_textview.setText(BrandHotConstants.CARNAMES[1]);

					rightList
							.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> arg0,
										View arg1, int arg2, long arg3) {
									Intent intent = new Intent();
									intent.setClass(mContext,
											BrandInfoMainActivity.class);
									intent.putExtra("brandid",
											ConstantCars.CARID[arg2].toString());
									intent.putExtra("image",
											ConstantCars.CARIMAGES[arg2]
													.toString());
									mContext.startActivity(intent);
								}
							});
					// 清除数据
					rightList.setAdapter(null);
					try {
						String urlString = "/rest/auto/childlist/" + BrandHotConstants.CARID[1];
						new HttpAsyncTask2()
								.execute(urlString);
					} catch (Exception e) {
						right_textview.setText("暂无数据！");

					}
					drawerLayout.openDrawer(rightLayout);
				}
				break;
			case R.id.brandbot_image3:
				// 判断网络是否可用
				if (!NetWorkHelper.isNetworkAvailable((Activity) mContext)) {
					Toast.makeText(mContext, Global.NETWORKMSG,
							Toast.LENGTH_LONG).show();

				} else {
					right_textview.setText(BrandHotConstants.CARNAMES[2]);

					rightList
							.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> arg0,
										View arg1, int arg2, long arg3) {
									Intent intent = new Intent();
									intent.setClass(mContext,
											BrandInfoMainActivity.class);
									intent.putExtra("brandid",
											ConstantCars.CARID[arg2].toString());
									intent.putExtra("image",
											ConstantCars.CARIMAGES[arg2]
													.toString());
									mContext.startActivity(intent);
								}
							});
					// 清除数据
					rightList.setAdapter(null);
					try {
						String urlString = "/rest/auto/childlist/" + BrandHotConstants.CARID[2];
						new HttpAsyncTask2()
								.execute(urlString);
					} catch (Exception e) {
						right_textview.setText("暂无数据！");

					}
					drawerLayout.openDrawer(rightLayout);
				}
				break;
			case R.id.brandbot_image4:
				// 判断网络是否可用
				if (!NetWorkHelper.isNetworkAvailable((Activity) mContext)) {
					Toast.makeText(mContext, Global.NETWORKMSG,
							Toast.LENGTH_LONG).show();

				} else {
					right_textview.setText(BrandHotConstants.CARNAMES[3]);

					rightList
							.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> arg0,
										View arg1, int arg2, long arg3) {
									Intent intent = new Intent();
									intent.setClass(mContext,
											BrandInfoMainActivity.class);
									intent.putExtra("brandid",
											ConstantCars.CARID[arg2].toString());
									intent.putExtra("image",
											ConstantCars.CARIMAGES[arg2]
													.toString());
									mContext.startActivity(intent);
								}
							});
					// 清除数据
					rightList.setAdapter(null);
					try {
						String urlString = "/rest/auto/childlist/" + BrandHotConstants.CARID[3];
						new HttpAsyncTask2()
								.execute(urlString);
					} catch (Exception e) {
						right_textview.setText("暂无数据！");

					}
					drawerLayout.openDrawer(rightLayout);
				}
				break;
			case R.id.brandbot_image5:
				// 判断网络是否可用
				if (!NetWorkHelper.isNetworkAvailable((Activity) mContext)) {
					Toast.makeText(mContext, Global.NETWORKMSG,
							Toast.LENGTH_LONG).show();

				} else {
					right_textview.setText(BrandHotConstants.CARNAMES[4]);

					rightList
							.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> arg0,
										View arg1, int arg2, long arg3) {
									Intent intent = new Intent();
									intent.setClass(mContext,
											BrandInfoMainActivity.class);
									intent.putExtra("brandid",
											ConstantCars.CARID[arg2].toString());
									intent.putExtra("image",
											ConstantCars.CARIMAGES[arg2]
													.toString());
									mContext.startActivity(intent);
								}
							});
					// 清除数据
					rightList.setAdapter(null);
					try {
						String urlString = "/rest/auto/childlist/" + BrandHotConstants.CARID[4];
						new HttpAsyncTask2()
								.execute(urlString);
					} catch (Exception e) {
						right_textview.setText("暂无数据！");

					}
					drawerLayout.openDrawer(rightLayout);
				}
				break;
			case R.id.brandbot_image6:
				// 判断网络是否可用
				if (!NetWorkHelper.isNetworkAvailable((Activity) mContext)) {
					Toast.makeText(mContext, Global.NETWORKMSG,
							Toast.LENGTH_LONG).show();

				} else {
					right_textview.setText(BrandHotConstants.CARNAMES[5]);

					rightList
							.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> arg0,
										View arg1, int arg2, long arg3) {
									Intent intent = new Intent();
									intent.setClass(mContext,
											BrandInfoMainActivity.class);
									intent.putExtra("brandid",
											ConstantCars.CARID[arg2].toString());
									intent.putExtra("image",
											ConstantCars.CARIMAGES[arg2]
													.toString());
									mContext.startActivity(intent);
								}
							});
					// 清除数据
					rightList.setAdapter(null);
					try {
						String urlString = "/rest/auto/childlist/" + BrandHotConstants.CARID[5];
						new HttpAsyncTask2()
								.execute(urlString);
					} catch (Exception e) {
						right_textview.setText("暂无数据！");

					}
					drawerLayout.openDrawer(rightLayout);
				}
				break;
			case R.id.brandbot_image7:
				// 判断网络是否可用
				if (!NetWorkHelper.isNetworkAvailable((Activity) mContext)) {
					Toast.makeText(mContext, Global.NETWORKMSG,
							Toast.LENGTH_LONG).show();

				} else {
					right_textview.setText(BrandHotConstants.CARNAMES[6]);

					rightList
							.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> arg0,
										View arg1, int arg2, long arg3) {
									Intent intent = new Intent();
									intent.setClass(mContext,
											BrandInfoMainActivity.class);
									intent.putExtra("brandid",
											ConstantCars.CARID[arg2].toString());
									intent.putExtra("image",
											ConstantCars.CARIMAGES[arg2]
													.toString());
									mContext.startActivity(intent);
								}
							});
					// 清除数据
					rightList.setAdapter(null);
					try {
						String urlString = "/rest/auto/childlist/" + BrandHotConstants.CARID[6];
						new HttpAsyncTask2()
								.execute(urlString);
					} catch (Exception e) {
						right_textview.setText("暂无数据！");

					}
					drawerLayout.openDrawer(rightLayout);
				}
				break;
			case R.id.brandbot_image8:
				// 判断网络是否可用
				if (!NetWorkHelper.isNetworkAvailable((Activity) mContext)) {
					Toast.makeText(mContext, Global.NETWORKMSG,
							Toast.LENGTH_LONG).show();

				} else {
					right_textview.setText(BrandHotConstants.CARNAMES[7]);

					rightList
							.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> arg0,
										View arg1, int arg2, long arg3) {
									Intent intent = new Intent();
									intent.setClass(mContext,
											BrandInfoMainActivity.class);
									intent.putExtra("brandid",
											ConstantCars.CARID[arg2].toString());
									intent.putExtra("image",
											ConstantCars.CARIMAGES[arg2]
													.toString());
									mContext.startActivity(intent);
								}
							});
					// 清除数据
					rightList.setAdapter(null);
					try {
						String urlString = "/rest/auto/childlist/" + BrandHotConstants.CARID[7];
						new HttpAsyncTask2()
								.execute(urlString);
					} catch (Exception e) {
						right_textview.setText("暂无数据！");

					}
					drawerLayout.openDrawer(rightLayout);
				}
				break;
			case R.id.brandbot_image9:
				// 判断网络是否可用
				if (!NetWorkHelper.isNetworkAvailable((Activity) mContext)) {
					Toast.makeText(mContext, Global.NETWORKMSG,
							Toast.LENGTH_LONG).show();

				} else {
					right_textview.setText(BrandHotConstants.CARNAMES[8]);

					rightList
							.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> arg0,
										View arg1, int arg2, long arg3) {
									Intent intent = new Intent();
									intent.setClass(mContext,
											BrandInfoMainActivity.class);
									intent.putExtra("brandid",
											ConstantCars.CARID[arg2].toString());
									intent.putExtra("image",
											ConstantCars.CARIMAGES[arg2]
													.toString());
									mContext.startActivity(intent);
								}
							});
					rightList.setAdapter(null);
					try {
						String urlString = "/rest/auto/childlist/" + BrandHotConstants.CARID[8];
						new HttpAsyncTask2()
								.execute(urlString);
					} catch (Exception e) {
						right_textview.setText("暂无数据！");

					}
					drawerLayout.openDrawer(rightLayout);
				}
				break;
			// Last hot brand, index 9, the highest BrandHotConstants index this adapter reads.
			case R.id.brandbot_image10:
				// 判断网络是否可用
				if (!NetWorkHelper.isNetworkAvailable((Activity) mContext)) {
					Toast.makeText(mContext, Global.NETWORKMSG,
							Toast.LENGTH_LONG).show();

				} else {
					right_textview.setText(BrandHotConstants.CARNAMES[9]);

					rightList
							.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> arg0,
										View arg1, int arg2, long arg3) {
									Intent intent = new Intent();
									intent.setClass(mContext,
											BrandInfoMainActivity.class);
									intent.putExtra("brandid",
											ConstantCars.CARID[arg2].toString());
									intent.putExtra("image",
											ConstantCars.CARIMAGES[arg2]
													.toString());
									mContext.startActivity(intent);
								}
							});
					// 清除数据
					rightList.setAdapter(null);
					try {
						String urlString = "/rest/auto/childlist/" + BrandHotConstants.CARID[9];
						new HttpAsyncTask2()
								.execute(urlString);
					} catch (Exception e) {
						right_textview.setText("暂无数据！");

					}
					drawerLayout.openDrawer(rightLayout);
				}
				break;
			// 车型

			case R.id.autohot_image1:
				// 判断网络是否可用
				if (!NetWorkHelper.isNetworkAvailable((Activity) mContext)) {
					Toast.makeText(mContext, Global.NETWORKMSG,Toast.LENGTH_LONG).show();

				} else {
						// Hot-model taps skip the drawer and open the detail screen directly with
						// the AutoHotConstants id and image at index k-1. The shared intent field
						// is reused, so the extras from a previous tap are overwritten under the
						// same keys.
						intent.setClass(mContext, BrandInfoMainActivity.class);
						intent.putExtra("brandid", AutoHotConstants.CARID[0].toString());
						intent.putExtra("image",AutoHotConstants.CARIMAGES[0].toString());
						mContext.startActivity(intent);
				}
				break;
			case R.id.autohot_image2:
				// 判断网络是否可用
				if (!NetWorkHelper.isNetworkAvailable((Activity) mContext)) {
					Toast.makeText(mContext, Global.NETWORKMSG,Toast.LENGTH_LONG).show();

				} else {
						intent.setClass(mContext, BrandInfoMainActivity.class);
						intent.putExtra("brandid", AutoHotConstants.CARID[1].toString());
						intent.putExtra("image",AutoHotConstants.CARIMAGES[1].toString());
						mContext.startActivity(intent);
				}
				break;
			case R.id.autohot_image3:
				// 判断网络是否可用
				if (!NetWorkHelper.isNetworkAvailable((Activity) mContext)) {
					Toast.makeText(mContext, Global.NETWORKMSG,Toast.LENGTH_LONG).show();

				} else {
						intent.setClass(mContext, BrandInfoMainActivity.class);
						intent.putExtra("brandid", AutoHotConstants.CARID[2].toString());
						intent.putExtra("image",AutoHotConstants.CARIMAGES[2].toString());
						mContext.startActivity(intent);
				}
				break;
			case R.id.autohot_image4:
				// 判断网络是否可用
				if (!NetWorkHelper.isNetworkAvailable((Activity) mContext)) {
					Toast.makeText(mContext, Global.NETWORKMSG,Toast.LENGTH_LONG).show();

				} else {
						intent.setClass(mContext, BrandInfoMainActivity.class);
						intent.putExtra("brandid", AutoHotConstants.CARID[3].toString());
						intent.putExtra("image",AutoHotConstants.CARIMAGES[3].toString());
						mContext.startActivity(intent);
				}
				break;
			case R.id.autohot_image5:
				// 判断网络是否可用
				if (!NetWorkHelper.isNetworkAvailable((Activity) mContext)) {
					Toast.makeText(mContext, Global.NETWORKMSG,Toast.LENGTH_LONG).show();

				} else {
						intent.setClass(mContext, BrandInfoMainActivity.class);
						intent.putExtra("brandid", AutoHotConstants.CARID[4].toString());
						intent.putExtra("image",AutoHotConstants.CARIMAGES[4].toString());
						mContext.startActivity(intent);
				}
				break;
			}
		}
	}

	// 从ListView中根据位置 Position 获取 分类的首字母的 Char的ASCII
	public int getSectionForPosition(int position) {
		// Returns a char widened to int. The position is a list index, not an adapter position,
		// and no case folding is done here.
		return list.get(position).getSortLetters().charAt(0);
	}

	// 根据分类的首字母的 Char 类型，获取第一次出现该首字母 的位置
	public int getPositionForSection(int section) {
		// getCount() - 1 equals list.size(), so only real entries are scanned and the header row
		// is left out.
		for (int i = 0; i < getCount() - 1; i++) {
			String sortStr = list.get(i).getSortLetters();
			// The first letter is upper-cased before it is compared with the section code.
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}

		// -1 means no entry starts with that letter; comparing a list index with it never matches.
		return -1;
	}

	// 提取 ASCII 作为的分类首字母
	private String getAlpha(String str) {
		// Takes the first character after trimming; an empty or all-blank string makes substring
		// throw. Example: " bmw" gives "B", and a string starting with a digit gives "#".
		String sortStr = str.trim().substring(0, 1).toUpperCase();
		// 正则表达式，判断首字母是否是英文字母
		if (sortStr.matches("[A-Z]")) {
			return sortStr;
		} else {
			return "#";
		}
	}

	/**
	 * Returns no section objects, so a fast-scroll overlay has no labels to show; the two index
	 * methods above still answer by character code.
	 */
	@Override
	public Object[] getSections() {
		return null;
	}

	/**
	 * Caches one inflated row's child views; header and brand-entry views exist in every row, and
	 * visibility decides which are shown.
	 */
	static final class ViewHolder {
		ImageView autohot_image1;
		ImageView autohot_image2;
		ImageView autohot_image3;
		ImageView autohot_image4;
		ImageView autohot_image5;
		ImageView brandbot_image1;
		ImageView brandbot_image2;
		ImageView brandbot_image3;
		ImageView brandbot_image4;
		ImageView brandbot_image5;
		ImageView brandbot_image6;
		ImageView brandbot_image7;
		ImageView brandbot_image8;
		ImageView brandbot_image9;
		ImageView brandbot_image10;
		ImageView ivLoge;
		TextView autohot_tv1;
		TextView autohot_tv2;
		TextView autohot_tv3;
		TextView autohot_tv4;
		TextView autohot_tv5;
		TextView tvId;
		TextView tvLetter;
		TextView tvPid;
		TextView tvTitle;
		LinearLayout brandhot_list;
		LinearLayout autohot_list;
		LinearLayout top_list;
	}

	/**
	 * Fetches one brand's child list off the UI thread and publishes it to the drawer list on the
	 * UI thread.
	 */
	private class HttpAsyncTask2 extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... urls) {

			// Only the first URL is used, passed with the same "2" argument that is also given to
			// the image host lookup.
			return HttpHelper.sendGet(urls[0],"2");
		}

		// onPostExecute displays the results of the AsyncTask.
		@Override
		protected void onPostExecute(String result) {

			// The response is treated as a bare JSON array; wrapping it as the carList field lets
			// Gson map it onto AutoBrandList.
			String json = "{\"carList\":" + result + "}";
			// A null or blank body leaves ConstantCars and the drawer list untouched, so the
			// drawer stays empty under its title.
			if (result != null && result.trim().length() > 0) {
				AutoBrandList carList1 = gson.fromJson(json,
						AutoBrandList.class);
				carList = carList1.getCarList();
				// The static arrays are replaced, each sized to the list length; drawer item taps
				// index them by row, so row i maps to entry i.
				ConstantCars.CARIMAGES = new String[carList.size()];
				ConstantCars.CARNAMES = new String[carList.size()];
				ConstantCars.CARID = new Integer[carList.size()];
				ConstantCars.CARPID = new Integer[carList.size()];
				ConstantCars.CARPRICES = new String[carList.size()];

				for (int i = 0; i < carList.size(); i++) {
					ConstantCars.CARID[i] = carList.get(i).getId();
					ConstantCars.CARPID[i] = carList.get(i).getPid();
					ConstantCars.CARIMAGES[i] = carList.get(i).getPic();
					ConstantCars.CARNAMES[i] = carList.get(i).getName();
					// The price text is low-high only when both bounds are present, for example
					// low 10 and high 20 give "10-20"; otherwise the placeholder string is stored.
					if (carList.get(i).getLow_price() != null
							&& carList.get(i).getHigh_price() != null) {
						ConstantCars.CARPRICES[i] = carList.get(i)
								.getLow_price()
								+ "-"
								+ carList.get(i).getHigh_price();
					} else
						ConstantCars.CARPRICES[i] = "暂无 ";

				}
				// This runs on the UI thread, and attaching the adapter here is the step that
				// makes the drawer rows appear.
				rightList.setAdapter(itemAdapter);
				
			}
		}
	}
	
}
