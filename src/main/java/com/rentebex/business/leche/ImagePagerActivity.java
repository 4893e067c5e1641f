/*
 * Full-screen pager over one photo group, whose id arrives in the Intent's "groupId" extra.
 * onCreate only finds the pager and starts HttpAsyncTask on the group's photo path. onPostExecute
 * wraps the returned JSON array so Gson fills PhotoGroupList, copies each image_url into
 * photoImageUrls, and only then attaches the adapter, which reads that array for its page count
 * and paths. Each page loads its image from the host for the same fixed id "2" that the request
 * passes.
 */
package com.rentebex.business.leche;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rentebex.R;
import com.rentebex.business.HttpHelper;
import com.rentebex.common.CommonActivity;
import com.rentebex.common.Global;

import java.util.List;

/**
 * 图片组大图浏览: 按 "groupId" 取该组的图片, 逐张翻看
 */
public class ImagePagerActivity extends CommonActivity {

	private String groupId;
	/**
	 * Filled only in onPostExecute, and the adapter is created there only after it is assigned, so
	 * getCount always sees it set.
	 */
	String[] photoImageUrls;
	ViewPager pager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lc_activity_image_pager);

		groupId = getIntent().getStringExtra("groupId");

		pager = (ViewPager) findViewById(R.id.pager);

		// 获取该组图片
		new HttpAsyncTask().execute("/rest/photo/list/" + groupId);
	}

	private class HttpAsyncTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... urls) {
			return HttpHelper.sendGet(urls[0], "2");
		}

		@Override
		protected void onPostExecute(String result) {
			// An empty response leaves the pager without an adapter, so nothing is shown.
			if (result.length() > 0) {
				Gson gson = new Gson();
				// 返回的是 json 数组, 每张图片同图片组一样有 id 和 image_url
				PhotoGroupList photoList = gson.fromJson("{\"groupList\":" + result + "}",
						PhotoGroupList.class);
				List<PhotoGroupInfo> datas = photoList.getGroupList();
				// Sized to the returned list; an empty array gives a pager with zero pages.
				photoImageUrls = new String[datas.size()];
				for (int i = 0; i < datas.size(); i++) {
					photoImageUrls[i] = datas.get(i).getImage_url();
				}
				pager.setAdapter(new ImagePagerAdapter());
				pager.setCurrentItem(0);
			}
		}
	}

	private class ImagePagerAdapter extends PagerAdapter {

		private LayoutInflater inflater = getLayoutInflater();

		@Override
		public int getCount() {
			return photoImageUrls.length;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the page view that instantiateItem returned for this position.
			container.removeView((View) object);
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			View imageLayout = inflater.inflate(R.layout.lc_item_pager_image,
					view, false);
			ImageView imageView = (ImageView) imageLayout
					.findViewById(R.id.image);
			ImageLoader.getInstance().displayImage(
					Global.getImageIp("2") + photoImageUrls[position],
					imageView, Global.options);
			// Pages are matched by isViewFromObject against this returned layout.
			view.addView(imageLayout, 0);
			return imageLayout;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view.equals(object);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}
	}
}
