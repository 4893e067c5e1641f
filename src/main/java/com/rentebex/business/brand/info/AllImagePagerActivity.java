/*
 * Fetches the picture list for the brand named in the launching intent and shows each picture
 * full-screen in a swipeable pager. onCreate reads the city and brand ids and starts
 * HttpAsyncTask. Its onPostExecute runs back on the main thread, parses the reply into
 * photoImageUrls, and only then attaches ImagePagerAdapter. The adapter takes its page count from
 * that array and builds each page by loading the picture from the city's image host. If the reply
 * cannot be parsed or holds no list, no adapter is set and the pager stays empty.
 */
package com.rentebex.business.brand.info;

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
import com.google.gson.JsonParseException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rentebex.R;
import com.rentebex.business.HttpHelper;
import com.rentebex.business.brand.model.AutoPic;
import com.rentebex.business.brand.model.AutoPicList;
import com.rentebex.common.CommonActivity;
import com.rentebex.common.Global;
import com.rentebex.common.StringUtil;

import java.util.List;

public class AllImagePagerActivity extends CommonActivity {

	private String cityId;
	private String brandId;
	String[] photoImageUrls;
	ViewPager pager;
	int positionPosition;
	DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lc_activity_image_pager);
		cityId = StringUtil.getCityId(this);

		Bundle bundle = getIntent().getExtras();
		// The request path in the next steps is built from this id; if the extra is absent, string
		// concatenation puts "null" at the end of the path.
		brandId = bundle.getString("brandid");

		pager = (ViewPager) findViewById(R.id.pager);

		// 获取图片
		new HttpAsyncTask().execute("/rest/autopic/list/" + brandId);

	}

	// 获取图片
	private class HttpAsyncTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... urls) {
			// Runs off the main thread; the raw reply string is passed unchanged to onPostExecute.
			return HttpHelper.sendGet(urls[0], "2");
		}

		// onPostExecute displays the results of the AsyncTask.
		@Override
		protected void onPostExecute(String result) {

			Gson gson = new Gson();
			// The reply is wrapped as the value of an autoPicList key, so a bare JSON array such
			// as [{...},{...}] parses into the AutoPicList wrapper class.
			String jsonStr1 = "{\"autoPicList\":" + result + "}";
			AutoPicList tempList;
			try {
				tempList = gson.fromJson(jsonStr1,
						AutoPicList.class);
			} catch (JsonParseException e) {
				return;
			}
			if (tempList == null || tempList.getAutoPicList() == null) {
				return;
			}
			List<AutoPic> autoPicList = tempList.getAutoPicList();
			photoImageUrls = new String[autoPicList.size()];

			for (int i = 0; i < autoPicList.size(); i++) {
				AutoPic autoPic = autoPicList.get(i);
				String str= autoPic.getPicUrl();
				// use the full-size picture instead of the small one
				if(autoPic.getPicUrl().indexOf("sm")>0){
					
					 str= autoPic.getPicUrl().replaceAll("_sm", "");
					
				}
				photoImageUrls[i] = str;
			}

			// The adapter is attached only after photoImageUrls is filled, because its getCount
			// reads that array's length.
			pager.setAdapter(new ImagePagerAdapter());
			pager.setCurrentItem(0);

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
			container.removeView((View) object);
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public Object instantiateItem(ViewGroup view, int position) {

			positionPosition = position;

			View imageLayout = inflater.inflate(R.layout.lc_item_pager_image,
					view, false);

			ImageView imageView = (ImageView) imageLayout
					.findViewById(R.id.image);

			// The page URL is the city's image-host prefix followed by the stored path.
			// ImageLoader fills the view asynchronously, after this method has returned.
			ImageLoader.getInstance().displayImage(
					Global.getImageIp(cityId) + photoImageUrls[position],
					imageView, Global.options);
			// The inflated layout itself is returned as the page key. That is why isViewFromObject
			// compares by equality and destroyItem removes that same view.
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
