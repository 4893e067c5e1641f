/*
 * Backs a brand list with a letter index and a pinned header row, and drives a side drawer that
 * lists the sub-brands of a tapped hot brand. Row 0 shows ten hot-brand logos and five hot
 * sub-brand logos with names, all read from constant arrays. Later rows show entries of the sorted
 * brand list, with a letter heading at the start of each letter group. Tapping a hot-brand logo
 * sets the drawer title, clears the drawer list, starts HttpAsyncTask2 for that brand's child list
 * and opens the drawer. The task then refills the static ConstantCars arrays and attaches the item
 * adapter, and tapping a drawer row or a hot sub-brand logo starts BrandInfoMainActivity with a
 * brand id and an image path.
 */
package com.rentebex.business.brand;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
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
 * The adapter reports one more row than the list holds, so list index i is drawn at position i + 1
 * and position 0 is reserved for the header.
 */
public class SortAdapter extends BaseAdapter implements SectionIndexer {
	/**
	 * Sorted brands shown from position 1 on; this class only reassigns the reference, in the
	 * constructor and in updateListView.
	 */
	private List<SortModel> list = null;
	private Context mContext;
	private DrawerLayout drawerLayout;
	private RelativeLayout rightLayout;
	/**
	 * Title view and list inside the drawer panel. They are looked up in getView when a row view
	 * is first inflated, so they stay null until the list has drawn a row, and every tap handler
	 * relies on that having happened.
	 */
	TextView right_textview;
	ListView rightList;
	BrandMainFragment1.ItemAdapter itemAdapter;
	RegCarOwnerBrandActivity.ItemAdapter2 itemAdapter2;
	List<AutoBrand> carList;// 所有品牌下的子品牌
	BrandMainFragment1 brandMainFragment1 = new BrandMainFragment1();
	public Gson gson = new Gson();
	/**
	 * Shared Intent for the hot sub-brand taps; each tap sets the class and both extras again
	 * before starting the activity, so values from an earlier tap are replaced.
	 */
	Intent intent = new Intent();
	/**
	 * Holder of the row being bound; getView reassigns it on every call, so it only describes the
	 * current call's row.
	 */
	ViewHolder viewHolder = null;

	/**
	 * Keeps the drawer, its right-hand panel and the adapter that HttpAsyncTask2 later attaches to
	 * the drawer list.
	 */
	public SortAdapter(Context mContext, List<SortModel> list,
			DrawerLayout drawerLayout, RelativeLayout rightLayout,
			BrandMainFragment1.ItemAdapter itemAdapter) {
		this.mContext = mContext;
		this.list = list;
		this.drawerLayout = drawerLayout;
		this.rightLayout = rightLayout;
		this.itemAdapter = itemAdapter;
		// Logs the first ten hot-brand ids and names; BrandHotConstants.CARID and CARNAMES need at
		// least ten entries or this throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < 10; i++) {
			Log.i("brandqq", "adapter:id:" + BrandHotConstants.CARID[i]
					+ "name:" + BrandHotConstants.CARNAMES[i]);
		}

	}

	/**
	 * 当ListView数据发生变化时,调用此方法来更新ListView
	 * 
	 * @param list
	 */
	public void updateListView(List<SortModel> list) {
		// Swaps in the new list and lets the ListView redraw; the header stays at position 0
		// because getCount always adds one.
		this.list = list;
		notifyDataSetChanged();
	}

	public int getCount() {
		// One extra slot for the header row: three brands give four rows, and an empty list still
		// gives the header alone.
		return this.list.size() + 1;
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Binds either the header row (position 0) or a brand row (position 1 and up) into one shared
	 * layout, hiding the sections that row does not use. Child views are found once per inflated
	 * view and cached in a ViewHolder tag, so a recycled view skips the lookups.
	 */
	public View getView(final int position, View view, ViewGroup arg2) {

		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext)
					.inflate(R.layout.barnd_item, null);
			viewHolder.tvTitle = (TextView) view.findViewById(R.id.title);
			viewHolder.tvLetter = (TextView) view.findViewById(R.id.catalog);
			viewHolder.ivLoge = (ImageView) view.findViewById(R.id.car_logo);
			viewHolder.tvId = (TextView) view.findViewById(R.id.car_id);
			viewHolder.tvPid = (TextView) view.findViewById(R.id.car_pid);
			// top_view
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
			// hot subbrand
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
			viewHolder.top_list = (LinearLayout) view
					.findViewById(R.id.top_list);
			// Stores the holder on the view so a recycled view can be rebound without findViewById
			// calls.
			view.setTag(viewHolder);

			// These views come from rightLayout, not from the row, so each new inflation repeats
			// the same lookup.
			right_textview = (TextView) rightLayout
					.findViewById(R.id.right_textview);
			rightList = (ListView) rightLayout.findViewById(R.id.right_listview);

		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		// Position 0 is the header: hide the brand-row section and show both hot strips, filled
		// from constant arrays rather than from the list.
		if (position == 0) {
			viewHolder.top_list.setVisibility(View.GONE);
			viewHolder.brandhot_list.setVisibility(View.VISIBLE);
			viewHolder.autohot_list.setVisibility(View.VISIBLE);

			// Each logo URL is the host string from Global.getImageIp("2") followed by the
			// constant's path; ImageLoader loads it asynchronously with the shared display
			// options.
			ImageLoader.getInstance().displayImage(
					Global.getImageIp("2") + BrandHotConstants.CARIMAGES[0],
					viewHolder.brandbot_image1, Global.options);
			ImageLoader.getInstance().displayImage(
					Global.getImageIp("2") + BrandHotConstants.CARIMAGES[1],
					viewHolder. brandbot_image2, Global.options);
			ImageLoader.getInstance().displayImage(
					Global.getImageIp("2") + BrandHotConstants.CARIMAGES[2],
					viewHolder.brandbot_image3, Global.options);
			ImageLoader.getInstance().displayImage(
					Global.getImageIp("2") + BrandHotConstants.CARIMAGES[3],
					viewHolder.brandbot_image4, Global.options);
			ImageLoader.getInstance().displayImage(
					Global.getImageIp("2") + BrandHotConstants.CARIMAGES[4],
					viewHolder.brandbot_image5, Global.options);
			ImageLoader.getInstance().displayImage(
					Global.getImageIp("2") + BrandHotConstants.CARIMAGES[5],
					viewHolder.brandbot_image6, Global.options);
			ImageLoader.getInstance().displayImage(
					Global.getImageIp("2") + BrandHotConstants.CARIMAGES[6],
					viewHolder.brandbot_image7, Global.options);
			ImageLoader.getInstance().displayImage(
					Global.getImageIp("2") + BrandHotConstants.CARIMAGES[7],
					viewHolder.brandbot_image8, Global.options);
			ImageLoader.getInstance().displayImage(
					Global.getImageIp("2") + BrandHotConstants.CARIMAGES[8],
					viewHolder.brandbot_image9, Global.options);
			ImageLoader.getInstance().displayImage(
					Global.getImageIp("2") + BrandHotConstants.CARIMAGES[9],
					viewHolder.brandbot_image10, Global.options);
			//hot subbrand
			ImageLoader.getInstance().displayImage(
					Global.getImageIp("2") + AutoHotConstants.CARIMAGES[0],
					viewHolder.autohot_image1, Global.options);
			ImageLoader.getInstance().displayImage(
					Global.getImageIp("2") + AutoHotConstants.CARIMAGES[1],
					viewHolder.autohot_image2, Global.options);
			ImageLoader.getInstance().displayImage(
					Global.getImageIp("2") + AutoHotConstants.CARIMAGES[2],
					viewHolder.autohot_image3, Global.options);
			ImageLoader.getInstance().displayImage(
					Global.getImageIp("2") + AutoHotConstants.CARIMAGES[3],
					viewHolder.autohot_image4, Global.options);
			ImageLoader.getInstance().displayImage(
					Global.getImageIp("2") + AutoHotConstants.CARIMAGES[4],
					viewHolder.autohot_image5, Global.options);
			// Only the five sub-brand logos get captions; the ten hot-brand logos carry no text.
			viewHolder.autohot_tv1.setText(AutoHotConstants.CARNAMES[0]);
			viewHolder.autohot_tv2.setText(AutoHotConstants.CARNAMES[1]);
			viewHolder.autohot_tv3.setText(AutoHotConstants.CARNAMES[2]);
			viewHolder.autohot_tv4.setText(AutoHotConstants.CARNAMES[3]);
			viewHolder.autohot_tv5.setText(AutoHotConstants.CARNAMES[4]);

			// The first hot-brand logo gets its own listener, which repeats the steps of
			// autoHotOnClickListener's hot-brand cases using index 0 of BrandHotConstants.
			viewHolder.brandbot_image1.setFocusable(true);
			viewHolder.brandbot_image1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The context is cast to Activity for the network check, so the adapter must
					// be built with an Activity context or the cast throws ClassCastException on
					// tap.
					if (!NetWorkHelper
							.isNetworkAvailable((Activity) mContext)) {
						Toast.makeText(mContext, Global.NETWORKMSG,
								Toast.LENGTH_LONG).show();
					} else {
						right_textview.setText(BrandHotConstants.CARNAMES[0]);

						// This listener reads ConstantCars at tap time, so it opens an entry of
						// whichever sub-brand set the most recently finished task wrote.
						rightList
								.setOnItemClickListener(new AdapterView.OnItemClickListener() {

									@Override
									public void onItemClick(
											AdapterView<?> arg0, View arg1,
											int arg2, long arg3) {
										Intent intent = new Intent();
										intent.setClass(mContext,
												BrandInfoMainActivity.class);
										// arg2, the tapped drawer row, is used directly as the
										// ConstantCars index; calling toString requires the id and
										// image at that index to be non-null.
										intent.putExtra("brandid",
												ConstantCars.CARID[arg2]
														.toString());
										intent.putExtra("image",
												ConstantCars.CARIMAGES[arg2]
														.toString());
										mContext.startActivity(intent);
									}
								});

						// Emptying the drawer before the request keeps rows of the previously
						// opened brand from being shown or tapped under the new title.
						rightList.setAdapter(null);

						try {

							// Request path for this brand's children; an id of 12 gives
							// "/rest/auto/childlist/12", which HttpAsyncTask2 hands to
							// HttpHelper.sendGet.
							String restParams = "/rest/auto/childlist/"
									+ BrandHotConstants.CARID[0];
							Log.i("brandtest", restParams);
							// execute only queues the task, so this catch sees failures in
							// building or starting it, such as CARID having no entry at the index;
							// errors from the request itself surface inside the task.
							new HttpAsyncTask2().execute(restParams);

						} catch (Exception e) {
							right_textview.setText("暂无数据！");
						}

						// The drawer opens at once, before any response, so the title first
						// appears over an empty list.
						drawerLayout.openDrawer(rightLayout);

					}
				}
			});

			// 右侧品牌
			viewHolder.brandbot_image2.setOnClickListener(new autoHotOnClickListener());
			// The other nine hot-brand logos and all five sub-brand logos share one listener type
			// that switches on the tapped view's id; a new instance is attached each time the
			// header row is bound.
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
			// hot autobrand onclick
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

		} else {
			// Brand row: show its own section and hide the header strips that a recycled header
			// view may have left visible.
			viewHolder.top_list.setVisibility(View.VISIBLE);
			viewHolder.brandhot_list.setVisibility(View.GONE);
			viewHolder.autohot_list.setVisibility(View.GONE);
			// Shift back by one for the header: row 1 shows list entry 0.
			final int gposition = position - 1;
			SortModel mContent = list.get(gposition);
			final int section = getSectionForPosition(gposition);
			// A letter heading appears only on the first entry of its group. With sort letters A,
			// A, B: entry 0 has section 'A', whose first position is 0, so it shows "A"; entry 1
			// maps to 0, not 1, and hides it; entry 2 maps to 2 and shows "B".
			if (gposition == getPositionForSection(section)) {
				viewHolder.tvLetter.setVisibility(View.VISIBLE);
				viewHolder.tvLetter.setText(mContent.getSortLetters());
			} else {
				viewHolder.tvLetter.setVisibility(View.GONE);
			}
			// When no entry in Constants.CARNAMES matches the name, brandIndex stays 0. The row then shows
			// entry 0's image, id and pid next to its own title.
			int brandIndex = 0;
			// Exact-name linear search in Constants.CARNAMES; the first match wins, so duplicate
			// names take the earliest index.
			for (int i = 0; i < Constants.CARNAMES.length; i++) {
				if (list.get(gposition).getName().equals(Constants.CARNAMES[i])) {
					brandIndex = i;
					break;
				}
			}
			// The title comes from the list, while logo, id and pid come from the Constants arrays
			// at brandIndex, so CARIMAGES, CARID and CARPID must be at least as long as CARNAMES.
			viewHolder.tvTitle.setText(list.get(gposition).getName());
			ImageLoader.getInstance().displayImage(
					Global.getImageIp("2") + Constants.CARIMAGES[brandIndex],
					viewHolder.ivLoge, Global.options);
			viewHolder.tvId.setText(Integer.toString(Constants.CARID[brandIndex]));
			viewHolder.tvPid.setText(" pid：" + Constants.CARPID[brandIndex]);
		}
		return view;
	}

	/**
	 * Cached child views of one row layout; header fields and brand-row fields sit together
	 * because every row, header included, inflates the same layout.
	 */
	final static class ViewHolder {
		TextView tvLetter;
		TextView tvTitle;
		ImageView ivLoge;
		TextView tvId;
		TextView tvPid;
		// top_view
		LinearLayout brandhot_list;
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
		LinearLayout top_list;
		// hot subbrand
		LinearLayout autohot_list;
		ImageView autohot_image1;
		ImageView autohot_image2;
		ImageView autohot_image3;
		ImageView autohot_image4;
		ImageView autohot_image5;
		TextView autohot_tv1, autohot_tv2, autohot_tv3, autohot_tv4, autohot_tv5;
	}

	/**
	 * The section key is the char code of the first sort letter as stored, e.g. "B" gives 66; an
	 * empty sort string throws StringIndexOutOfBoundsException.
	 */
	public int getSectionForPosition(int position) {

		return list.get(position).getSortLetters().charAt(0);
	}

	/**
	 * Returns the list index of the first entry whose upper-cased first sort letter equals the
	 * section code, scanning from the start; section 66 finds the first entry starting with "B".
	 */
	public int getPositionForSection(int section) {
		// getCount() - 1 equals the list size, so the scan covers list entries only and not the
		// header slot.
		for (int i = 0; i < getCount() - 1; i++) {
			String sortStr = list.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}

		// With no match this returns -1; getView compares it against a list index that is 0 or
		// more, so such a row shows no heading.
		return -1;
	}

	/**
	 * Returns the upper-cased first character of the trimmed string if it is an ASCII letter, else
	 * "#": " bmw" gives "B" and "7er" gives "#". A blank or empty string makes substring throw
	 * after trim.
	 */
	private String getAlpha(String str) {
		String sortStr = str.trim().substring(0, 1).toUpperCase();
		if (sortStr.matches("[A-Z]")) {
			return sortStr;
		} else {
			return "#";
		}
	}

	/**
	 * Returns null, so the list view receives no section labels.
	 */
	public Object[] getSections() {
		return null;
	}

	/**
	 * 返回车型
	 */
	private class HttpAsyncTask2 extends AsyncTask<String, Void, String> {
		/**
		 * Runs the GET off the main thread; urls[0] is the child-list path built by a tap handler
		 * and "2" is passed to HttpHelper unchanged.
		 */
		@Override
		protected String doInBackground(String... urls) {
			return HttpHelper.sendGet(urls[0], "2");
		}

		/**
		 * Runs on the main thread, so it may update rightList and show the dialog directly.
		 */
		@Override
		protected void onPostExecute(String result) {
			// An empty body or the literal text "null" counts as no data; result itself must be
			// non-null or length() throws.
			if ((result.length() > 0) && (!"null".equals(result))) {
				// The body is a bare JSON array, so it is wrapped as the carList field for Gson to
				// map onto AutoBrandList: [{...}] becomes {"carList":[{...}]}.
				String a = "{\"carList\":" + result + "}";
				AutoBrandList carList1 = gson.fromJson(a, AutoBrandList.class);

				carList = carList1.getCarList();
				// All five static ConstantCars arrays are reallocated to the new count and filled
				// at the same index, so entry i across them describes one sub-brand; every later
				// reader of these statics sees the new set.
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
					// Price text is a single space when either bound is missing or prints as
					// "0.0"; otherwise low and high are joined by a dash, so values printing as
					// 12.5 and 30.0 give "12.5-30.0".
					if (carList.get(i).getLow_price() != null
							&& carList.get(i).getHigh_price() != null) {
						if ("0.0".equals(carList.get(i).getLow_price()
								.toString())
								|| "0.0".equals(carList.get(i).getHigh_price()
										.toString())) {
							ConstantCars.CARPRICES[i] = " ";
						} else {
							ConstantCars.CARPRICES[i] = carList.get(i)
									.getLow_price()
									+ "-"
									+ carList.get(i).getHigh_price();
						}

					} else {
						ConstantCars.CARPRICES[i] = " ";
					}
				}
				// The adapter is attached only after the arrays are filled, reversing the
				// setAdapter(null) done at tap time.
				rightList.setAdapter(itemAdapter);
			} else {
				// No data: a non-cancelable dialog whose only button dismisses it; the drawer
				// stays open with its empty list.
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				builder.setTitle("提示");
				builder.setMessage("暂无该信息");
				builder.setCancelable(false);
				builder.setNegativeButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
				builder.show();
			}
		}
	}

	/**
	 * Dispatches by view id. Hot-brand cases load a sub-brand list into the drawer for
	 * BrandHotConstants index 1 to 9, while sub-brand cases open BrandInfoMainActivity directly
	 * for AutoHotConstants index 0 to 4.
	 */
	class autoHotOnClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Each hot-brand case repeats the first logo's steps with its own index:
			// brandbot_image2 uses index 1 and so on up to brandbot_image10 with index 9.
			case R.id.brandbot_image2:
				if (!NetWorkHelper.isNetworkAvailable((Activity) mContext)) {
					Toast.makeText(mContext, Global.NETWORKMSG,
							Toast.LENGTH_LONG).show();
				} else {
					right_textview
							.setText(BrandHotConstants.CARNAMES[1]);

					// Installed on every tap, replacing the previous listener, so a drawer row
					// always resolves against the ConstantCars arrays as they stand when tapped.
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

					rightList.setAdapter(null);

					try {

						String restParams = "/rest/auto/childlist/"
								+ BrandHotConstants.CARID[1];
						Log.i("brandtest", restParams);
						// A new task per tap; if two taps overlap, the one that finishes last
						// decides what ConstantCars and the drawer list hold.
						new HttpAsyncTask2().execute(restParams);

					} catch (Exception e) {
						right_textview.setText("暂无数据！");
					}

					drawerLayout.openDrawer(rightLayout);

				}
				break;
			case R.id.brandbot_image3:
				if (!NetWorkHelper.isNetworkAvailable((Activity) mContext)) {
					Toast.makeText(mContext, Global.NETWORKMSG,
							Toast.LENGTH_LONG).show();
				} else {
					right_textview
							.setText(BrandHotConstants.CARNAMES[2]);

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

					rightList.setAdapter(null);

					try {

						String restParams = "/rest/auto/childlist/"
								+ BrandHotConstants.CARID[2];
						Log.i("brandtest", restParams);
						new HttpAsyncTask2().execute(restParams);

					} catch (Exception e) {
						right_textview.setText("暂无数据！");
					}

					drawerLayout.openDrawer(rightLayout);

				}
				break;
			case R.id.brandbot_image4:
				if (!NetWorkHelper.isNetworkAvailable((Activity) mContext)) {
					Toast.makeText(mContext, Global.NETWORKMSG,
							Toast.LENGTH_LONG).show();
				} else {
					right_textview
							.setText(BrandHotConstants.CARNAMES[3]);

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

					rightList.setAdapter(null);

					try {

						String restParams = "/rest/auto/childlist/"
								+ BrandHotConstants.CARID[3];
						Log.i("brandtest", restParams);
						new HttpAsyncTask2().execute(restParams);

					} catch (Exception e) {
						right_textview.setText("暂无数据！");
					}

					drawerLayout.openDrawer(rightLayout);

				}
				break;
			case R.id.brandbot_image5:
				if (!NetWorkHelper.isNetworkAvailable((Activity) mContext)) {
					Toast.makeText(mContext, Global.NETWORKMSG,
							Toast.LENGTH_LONG).show();
				} else {
					right_textview
							.setText(BrandHotConstants.CARNAMES[4]);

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

					rightList.setAdapter(null);

					try {

						String restParams = "/rest/auto/childlist/"
								+ BrandHotConstants.CARID[4];
						Log.i("brandtest", restParams);
						new HttpAsyncTask2().execute(restParams);

					} catch (Exception e) {
						right_textview.setText("暂无数据！");
					}

					drawerLayout.openDrawer(rightLayout);

				}
				break;
			case R.id.brandbot_image6:
				if (!NetWorkHelper.isNetworkAvailable((Activity) mContext)) {
					Toast.makeText(mContext, Global.NETWORKMSG,
							Toast.LENGTH_LONG).show();
				} else {
					right_textview
							.setText(BrandHotConstants.CARNAMES[5]);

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

					rightList.setAdapter(null);

					try {

						String restParams = "/rest/auto/childlist/"
								+ BrandHotConstants.CARID[5];
						Log.i("brandtest", restParams);
						new HttpAsyncTask2().execute(restParams);

					} catch (Exception e) {
						right_textview.setText("暂无数据！");
					}

					drawerLayout.openDrawer(rightLayout);

				}
				break;
			case R.id.brandbot_image7:
				if (!NetWorkHelper.isNetworkAvailable((Activity) mContext)) {
					Toast.makeText(mContext, Global.NETWORKMSG,
							Toast.LENGTH_LONG).show();
				} else {
					right_textview
							.setText(BrandHotConstants.CARNAMES[6]);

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

					rightList.setAdapter(null);

					try {

						String restParams = "/rest/auto/childlist/"
								+ BrandHotConstants.CARID[6];
						Log.i("brandtest", restParams);
						new HttpAsyncTask2().execute(restParams);

					} catch (Exception e) {
						right_textview.setText("暂无数据！");
					}

					drawerLayout.openDrawer(rightLayout);

				}
				break;
			case R.id.brandbot_image8:
				if (!NetWorkHelper.isNetworkAvailable((Activity) mContext)) {
					Toast.makeText(mContext, Global.NETWORKMSG,
							Toast.LENGTH_LONG).show();
				} else {
					right_textview
							.setText(BrandHotConstants.CARNAMES[7]);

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

					rightList.setAdapter(null);

					try {

						String restParams = "/rest/auto/childlist/"
								+ BrandHotConstants.CARID[7];
						Log.i("brandtest", restParams);
						new HttpAsyncTask2().execute(restParams);

					} catch (Exception e) {
						right_textview.setText("暂无数据！");
					}

					drawerLayout.openDrawer(rightLayout);

				}
				break;
			case R.id.brandbot_image9:
				if (!NetWorkHelper.isNetworkAvailable((Activity) mContext)) {
					Toast.makeText(mContext, Global.NETWORKMSG,
							Toast.LENGTH_LONG).show();
				} else {
					right_textview
							.setText(BrandHotConstants.CARNAMES[8]);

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

					rightList.setAdapter(null);

					try {

						String restParams = "/rest/auto/childlist/"
								+ BrandHotConstants.CARID[8];
						Log.i("brandtest", restParams);
						new HttpAsyncTask2().execute(restParams);

					} catch (Exception e) {
						right_textview.setText("暂无数据！");
					}

					drawerLayout.openDrawer(rightLayout);

				}
				break;
			// Same steps as the cases above, except that the request path is not logged.
			case R.id.brandbot_image10:
				if (!NetWorkHelper.isNetworkAvailable((Activity) mContext)) {
					Toast.makeText(mContext, Global.NETWORKMSG,
							Toast.LENGTH_LONG).show();
				} else {
					right_textview
							.setText(BrandHotConstants.CARNAMES[9]);

					rightList
							.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(
										AdapterView<?> arg0,
										View arg1, int arg2,
										long arg3) {
									Intent intent = new Intent();
									intent.setClass(mContext, BrandInfoMainActivity.class);
									intent.putExtra("brandid",
											ConstantCars.CARID[arg2]
													.toString());
									intent.putExtra("image",
											ConstantCars.CARIMAGES[arg2]
													.toString());
									mContext.startActivity(intent);
								}
							});

					rightList.setAdapter(null);
					try {

						String restParams = "/rest/auto/childlist/"
								+ BrandHotConstants.CARID[9];
						new HttpAsyncTask2().execute(restParams);

					} catch (Exception e) {
						right_textview.setText("暂无数据！");
					}
					drawerLayout.openDrawer(rightLayout);
				}
				break;
				//hot autobrand onclick
			case R.id.autohot_image1:
				if (!NetWorkHelper.isNetworkAvailable((Activity) mContext)) {
					Toast.makeText(mContext, Global.NETWORKMSG,
							Toast.LENGTH_LONG).show();
				} else {
					// CARID and CARIMAGES at this index must be non-null, since toString is called
					// on both.
					intent.setClass(mContext,
							BrandInfoMainActivity.class);
					intent.putExtra("brandid",
							AutoHotConstants.CARID[0]
									.toString());
					intent.putExtra("image",
							AutoHotConstants.CARIMAGES[0]
									.toString());
					mContext.startActivity(intent);
				}
				break;
			case R.id.autohot_image2:
				if (!NetWorkHelper.isNetworkAvailable((Activity) mContext)) {
					Toast.makeText(mContext, Global.NETWORKMSG,
							Toast.LENGTH_LONG).show();
				} else {
					intent.setClass(mContext,
							BrandInfoMainActivity.class);
					intent.putExtra("brandid",
							AutoHotConstants.CARID[1]
									.toString());
					intent.putExtra("image",
							AutoHotConstants.CARIMAGES[1]
									.toString());
					mContext.startActivity(intent);
				}
				break;
			case R.id.autohot_image3:
				if (!NetWorkHelper.isNetworkAvailable((Activity) mContext)) {
					Toast.makeText(mContext, Global.NETWORKMSG,
							Toast.LENGTH_LONG).show();
				} else {
					intent.setClass(mContext,
							BrandInfoMainActivity.class);
					intent.putExtra("brandid",
							AutoHotConstants.CARID[2]
									.toString());
					intent.putExtra("image",
							AutoHotConstants.CARIMAGES[2]
									.toString());
					mContext.startActivity(intent);
				}
				break;
			case R.id.autohot_image4:
				if (!NetWorkHelper.isNetworkAvailable((Activity) mContext)) {
					Toast.makeText(mContext, Global.NETWORKMSG,
							Toast.LENGTH_LONG).show();
				} else {
					intent.setClass(mContext,
							BrandInfoMainActivity.class);
					intent.putExtra("brandid",
							AutoHotConstants.CARID[3]
									.toString());
					intent.putExtra("image",
							AutoHotConstants.CARIMAGES[3]
									.toString());
					mContext.startActivity(intent);
				}
				break;
			case R.id.autohot_image5:
				if (!NetWorkHelper.isNetworkAvailable((Activity) mContext)) {
					Toast.makeText(mContext, Global.NETWORKMSG,
							Toast.LENGTH_LONG).show();
				} else {
					intent.setClass(mContext,
							BrandInfoMainActivity.class);
					intent.putExtra("brandid",
							AutoHotConstants.CARID[4]
									.toString());
					intent.putExtra("image",
							AutoHotConstants.CARIMAGES[4]
									.toString());
					mContext.startActivity(intent);
				}
				break;

			// Any other view id is ignored.
			default:
				break;
			}
		}
		
	}
}
