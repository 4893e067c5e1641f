/*
 * Grid adapter behind the upload screens. It lists picked images and, while fewer than max are
 * chosen, adds one cell that opens the gallery. The owning activity must forward onActivityResult
 * here. Each picked image is copied into the cache directory, and the copy's path is stored in
 * picPaths, which the activities then upload.
 */
package com.rentebex.common.uppic;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import com.rentebex.R;

/**
 * 上传界面的图片格子：已选的图片，不满 max 张时最后多一格添加图片，点它从相册选图
 */
public class PicGridAdapter extends BaseAdapter {
	private static final int PICK_PHOTO = 1;
	private final Activity activity;
	private final int max;
	/**
	 * Package-private so the upload activities in this package read the chosen paths directly. The
	 * list only grows.
	 */
	final List<String> picPaths = new ArrayList<String>();

	public PicGridAdapter(final Activity activity, GridView gridView, int max) {
		this.activity = activity;
		this.max = max;
		// The constructor wires itself into the grid and installs the click handler, so creating
		// the adapter is all an activity has to do.
		gridView.setAdapter(this);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 最后一格是添加图片
				if (position == picPaths.size()) {
					// When the grid is full there is no add cell, so a position equal to the list
					// size never occurs and the picker cannot open.
					Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					activity.startActivityForResult(intent, PICK_PHOTO);
				}
			}
		});
	}

	/** 上传界面的 onActivityResult 转到这里：选中的图片加到格子里 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled pick, a result for another request code, or missing data is ignored.
		if (requestCode == PICK_PHOTO && resultCode == Activity.RESULT_OK && data != null) {
			try {
				add(data.getData());
			} catch (IOException e) {
				e.printStackTrace();
				Toast.makeText(activity.getApplicationContext(), "图片读取失败", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/** 把选中的图片复制成缓存文件，加到格子里 */
	private void add(Uri uri) throws IOException {
		// The file is named by the current time in milliseconds and always gets a .jpg extension,
		// whatever the source format.
		File file = new File(activity.getCacheDir(), "pic" + System.currentTimeMillis() + ".jpg");
		InputStream in = activity.getContentResolver().openInputStream(uri);
		OutputStream out = new FileOutputStream(file);
		byte[] buffer = new byte[4096];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		out.close();
		in.close();
		// The path is recorded only after the copy has completed and both streams are closed.
		picPaths.add(file.getPath());
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// With max 5: three images give 4 cells (the last one adds), and five images give 5 cells
		// with no add cell.
		return picPaths.size() < max ? picPaths.size() + 1 : picPaths.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, since callers use only the position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.item_published_grida, parent, false);
		}
		ImageView image = (ImageView) convertView.findViewById(R.id.item_grida_image);
		// The cell just past the last image is the add cell and shows the system plus icon.
		if (position == picPaths.size()) {
			image.setImageResource(android.R.drawable.ic_input_add);
		} else {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Decodes at a quarter of the width and height, one sixteenth of the pixels, to keep
			// thumbnails small in memory.
			options.inSampleSize = 4;
			image.setImageBitmap(BitmapFactory.decodeFile(picPaths.get(position), options));
		}
		return convertView;
	}
}
