/*
 * Supplies a Gallery with images that repeat without end. getCount reports Integer.MAX_VALUE, and
 * getView maps each position back onto the URL list with a modulo. Each image is sized to the full
 * screen width and center-cropped, so one image fills the strip at a time.
 */
package com.torveren.shahaoya.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.torveren.billcore.image.ImageLogic;
import com.torveren.shahaoya.R;

import java.util.ArrayList;

public class MyGalleryAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context mContext;
	private ArrayList<String> imgList;
	private int width;
	/**
	 * Fixed from imgList.size() at construction, so images added to the list later are never
	 * reached by the modulo.
	 */
	private int count;

	public MyGalleryAdapter(Context context, ArrayList<String> imgList) {
		mContext = context;
		this.imgList = imgList;
		mInflater = LayoutInflater.from(mContext);
		DisplayMetrics dm = mContext.getApplicationContext().getResources()
				.getDisplayMetrics();
		width = dm.widthPixels;
		count = imgList.size();
	}

	// endless scrolling: positions wrap around the image list in getView
	@Override
	public int getCount() {
		return Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup arg2) {
		// With three images, position 7 becomes 7 % 3 = 1, which is the second URL.
		position = position % count;
		if (contentView == null) {
			contentView = mInflater.inflate(R.layout.gallery_item, null);
		}
		ImageView iv_img = (ImageView) contentView.findViewById(R.id.iv_img);
		// Gallery.LayoutParams are used because the view returned from this method is placed
		// directly inside the Gallery.
		iv_img.setLayoutParams(new Gallery.LayoutParams(width,
				ViewGroup.LayoutParams.MATCH_PARENT));
		iv_img.setScaleType(ImageView.ScaleType.CENTER_CROP);
		ImageLogic.loadImage(imgList.get(position), iv_img);
		return iv_img;
	}
}
