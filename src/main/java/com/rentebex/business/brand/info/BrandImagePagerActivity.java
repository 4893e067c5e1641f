/*
 * Full-screen pager over a list of relative image paths passed in the launching Intent's
 * "imageList" extra. onCreate reads the city id and the list, then hands the pager an adapter that
 * reads that same list field. Each page inflates an image layout, turns the small-image path into
 * the full-size one and loads it from the city's image host. The list must be set before the
 * adapter is attached, since getCount reads its size.
 */
package com.rentebex.business.brand.info;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rentebex.R;
import com.rentebex.common.CommonActivity;
import com.rentebex.common.Global;
import com.rentebex.common.StringUtil;

import java.util.List;

/**
 * 品牌图片大图浏览: 翻看 Fragment2 传来的一类图片 ("imageList", 相对路径)
 */
public class BrandImagePagerActivity extends CommonActivity {

	/**
	 * Chooses the image host that is put in front of each relative path in instantiateItem.
	 */
	private String cityId;
	List<String> imageList;
	ViewPager pager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lc_activity_image_pager);
		cityId = StringUtil.getCityId(this);

		imageList = getIntent().getStringArrayListExtra("imageList");

		pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new ImagePagerAdapter());
		pager.setCurrentItem(0);
	}

	private class ImagePagerAdapter extends PagerAdapter {

		private LayoutInflater inflater = getLayoutInflater();

		@Override
		public int getCount() {
			return imageList.size();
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
			View imageLayout = inflater.inflate(R.layout.lc_item_pager_image,
					view, false);
			ImageView imageView = (ImageView) imageLayout
					.findViewById(R.id.image);
			// 小图 "_sm" 换成原图, 同 AllImagePagerActivity
			String url = imageList.get(position).replaceAll("_sm", "");
			ImageLoader.getInstance().displayImage(
					Global.getImageIp(cityId) + url, imageView, Global.options);
			// Added at index 0 and returned as the page key; isViewFromObject matches pages by
			// comparing against this same layout view.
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
