/*
 * Shows a grid of photo-group thumbnails fetched from a REST endpoint and opens an image pager for
 * the tapped group. onCreateView inflates the layout, keeps the inflater for the adapter and
 * starts HttpAsyncTask. The task's onPostExecute parses the response into the index-aligned arrays
 * imageUrls and groupIds, then installs ImageAdapter. The adapter and the click handler both read
 * those arrays, so they only work once the task has filled them.
 */
package com.rentebex.business.brand.info;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rentebex.R;
import com.rentebex.business.HttpHelper;
import com.rentebex.business.leche.ImagePagerActivity;
import com.rentebex.business.leche.PhotoGroupInfo;
import com.rentebex.business.leche.PhotoGroupList;
import com.rentebex.common.Global;
import com.rentebex.common.StringUtil;

import java.util.List;

public class Fragment7 extends Fragment {

	private GridView gridView;
	private String[] imageUrls;
	private String[] groupIds;
	private String cityId;
	private LayoutInflater inflater1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Kept so ImageAdapter, which has no inflater of its own, can inflate grid cells later.
		inflater1=inflater;
		return inflateAndSetupView(inflater, container, savedInstanceState, R.layout.lc_activity_main);
	}

	private View inflateAndSetupView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState,
			int layoutResourceId) {
		View layout = inflater.inflate(layoutResourceId, container, false);

		// cityId later picks the image host in ImageAdapter.getView.
		cityId = StringUtil.getCityId(getActivity());

		gridView = (GridView) layout.findViewById(R.id.gridview);

		
		// The path is fixed and evaluates to "/rest/photo/grouplist/33/0/500"; the response is
		// handled on the main thread in onPostExecute.
		new HttpAsyncTask().execute("/rest/photo/grouplist/33/"+ 0+"/"+500+"");

		// No cells exist until the adapter is set after groupIds is filled, so a click always
		// finds the array populated.
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				startImagePagerActivity(position);
			}
			
		});
		return layout;
	}

	private void startImagePagerActivity(int position) {
		Intent intent = new Intent(getActivity(), ImagePagerActivity.class);
		// position indexes groupIds exactly as it indexes imageUrls in the adapter, so the tapped
		// thumbnail and the opened group match.
		intent.putExtra("groupId", groupIds[position]);
		startActivity(intent);
	}

	/**
	 * Grid cells come from imageUrls: the count is its length, getItem returns null, and the item
	 * id is just the position.
	 */
	public class ImageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return imageUrls.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView imageView;
			// A recycled convertView is reused as the ImageView; a new one is inflated only when
			// none is passed in.
			if (convertView == null) {
				imageView = (ImageView) inflater1.inflate(R.layout.lc_item_grid_image, parent, false);
			} else {
				imageView = (ImageView) convertView;
			}

			// The full URL is the city's image host plus the relative path, e.g. host + "a.jpg".
			ImageLoader.getInstance().displayImage(Global.getImageIp(cityId)+imageUrls[position], imageView, Global.options);

			return imageView;
		}
	}



	private class HttpAsyncTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... urls) {
		String strResult=HttpHelper.sendGet(urls[0],"2");
			return strResult;
		}

		// onPostExecute displays the results of the AsyncTask.
		@Override
		protected void onPostExecute(String result) {

			Gson gson = new Gson();

			// An empty response skips parsing, so the grid stays without an adapter and shows
			// nothing.
			if (result.length() > 0) {

				// The response is a bare JSON array; wrapping it as {"groupList":[...]} lets Gson
				// map it onto PhotoGroupList's groupList field.
				PhotoGroupList allPhotoGroupDatas = gson.fromJson(("{\"groupList\":"+result+"}"), PhotoGroupList.class);

				List<PhotoGroupInfo> datas=allPhotoGroupDatas.getGroupList();
				// Both arrays get the list's size so each index i holds the URL and id of the same
				// group.
				imageUrls=new String[datas.size()];
				groupIds=new String[datas.size()];
				for (int i = 0; i < datas.size(); i++) {

					PhotoGroupInfo photoGroupData=(PhotoGroupInfo)datas.get(i);
					imageUrls[i]=photoGroupData.getImage_url();
					groupIds[i]=photoGroupData.getId();
				
				}
			
				gridView.setAdapter(new ImageAdapter());
			}
		}
	}
}
