/*
 * Supplies item views for a Gallery that seems to scroll forever, cycling over a small list of
 * image URLs. Each position is wrapped by modulo onto the real list. The bitmap comes from the
 * hosting MallMainActivity's imagesCache, and each bind also reports the wrapped index back to
 * that activity to move its indicator.
 */
package com.rentebex.business.mall.tools;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.rentebex.R;
import com.rentebex.business.mall.MallMainActivity;

import java.util.Arrays;
import java.util.List;

public class ImageAdapter extends BaseAdapter {

	private List<String> imageUrls;
	Intent intent;
	/**
	 * imgs.length, which is 4, is the modulus for getItem and for the indicator index, whatever
	 * the size of imageUrls.
	 */
	public static Integer[] imgs = { 1, 2, 3, 4 };
	private String[] myuri = {
			"http://img.ivsky.com/img/tupian/li/201507/24/weimei_wanxia-001.jpg",
			"http://img.ivsky.com/img/tupian/li/201507/20/nalati_caoyuan-001.jpg",
			"http://img.ivsky.com/img/tupian/li/201507/16/haomiao_de_xingxi-003.jpg",
			"http://img.ivsky.com/img/tupian/li/201507/17/senlin_ziran_jingse.jpg" };
	private Context context;
	private ImageAdapter self;
	Uri uri;
	ImageView imageView;

	public ImageAdapter(Context context) {
		// Arrays.asList returns a fixed-size list backed by myuri, so adding or removing items
		// through imageUrls throws.
		this.imageUrls = Arrays.asList(myuri);
		this.context = context;
		this.self = this;
	}

	public ImageAdapter(List<String> imageUrls, Context context) {
		this.imageUrls = imageUrls;
		this.context = context;
		this.self = this;
	}

	public int getCount() {
		// Reporting Integer.MAX_VALUE lets the Gallery scroll as if endless; every position is
		// mapped back onto the real images by modulo.
		return Integer.MAX_VALUE;
	}

	public Object getItem(int position) {

		// Example: position 9 gives 9 % 4 = 1, so the second URL is returned.
		return imageUrls.get(position % imgs.length);

	}

	public long getItemId(int id) {
		return id % 4;
	}

	/**
	 * The context must be a MallMainActivity, because both the cache lookup and changePointView
	 * are reached through a cast that throws ClassCastException otherwise. The indicator index is
	 * also wrapped: position 6 reports 6 % 4 = 2.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		Bitmap iconBitmap;
		// The cache is only queried when a new item view is inflated. A recycled view keeps the
		// bitmap saved in its tag when it was first built.
		if (convertView == null) {
			// 实例化布局
			convertView = LayoutInflater.from(context).inflate(
					R.layout.mall_guidegallery_item, null);
			// 设置所有布局参数
			Gallery.LayoutParams params = new Gallery.LayoutParams(Gallery.LayoutParams.WRAP_CONTENT,
					Gallery.LayoutParams.WRAP_CONTENT);
			// 参数传入布局
			convertView.setLayoutParams(params);
			// 从缓存获取图片
			iconBitmap = ((MallMainActivity) context).imagesCache
					.get(imageUrls.get(position % imageUrls.size()));
			// The cache key is the URL at position modulo the list size; for example, position 5
			// with 4 URLs uses index 1.
			Log.i("malltestt",
					"get:" + imageUrls.get(position % imageUrls.size()));
			// 未获取到图片时使用默认图
			if (iconBitmap == null) {
				// The fallback image is read from the same cache under a fixed key, so it is null
				// too if the activity never stored it; the null check further down only logs that
				// case.
				iconBitmap = ((MallMainActivity) context).imagesCache
						.get("background_non_load");
				Log.i("loadtask", "diaoyongl");
			}
			Log.i("loadtask", "weidiaoyong");
			// The tag holds the bitmap so that the else branch can restore it without touching the
			// cache.
			convertView.setTag(iconBitmap);
		} else {
			iconBitmap = (Bitmap) convertView.getTag();
		}
		// 实例化图片
		imageView = (ImageView) convertView.findViewById(R.id.gallery_image);

		if (iconBitmap == null) {
			Log.i("imageview", "imagenull");
		}

		imageView.setImageBitmap(iconBitmap);
		// FIT_XY stretches the bitmap to fill the view without keeping its aspect ratio.
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);

		// 重点下面那四个点变换
		((MallMainActivity) context).changePointView(position % imgs.length);

		return convertView;
	}
}
