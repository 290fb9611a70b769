/*
 * Fills a grid with one image per URL, each loaded through the shared image loader with the app's
 * default options.
 */
package com.bm.ltss.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bm.ltss.activity.R;
import com.bm.ltss.app.MyApplication;

import java.util.ArrayList;

/**
 * 赛事图片九宫格Adapter (AmateurProPicFragment): one image per URL.
 */
public class ImageGridAdapter extends ParentAdapter {

	private LayoutInflater mInflater;
	private ArrayList<String> urls;

	public ImageGridAdapter(Activity activity, ArrayList<String> urls) {
		super(activity, urls);
		this.mInflater = LayoutInflater.from(activity);
		this.urls = urls;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_image_grid, parent, false);
		}
		// The ImageView is looked up on every call, for new and recycled cells alike, because no
		// holder is kept; the loader is then given this position's URL.
		imageView = (ImageView) convertView.findViewById(R.id.image);
		imageLoader.displayImage(urls.get(position), imageView, MyApplication.defaultOptions);
		return convertView;
	}
}
