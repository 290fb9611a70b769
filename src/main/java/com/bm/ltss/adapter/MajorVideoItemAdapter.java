/*
 * Shows a list of videos, each row with a cover image, title and source text taken from a
 * MajorVideo. Rows are recycled with a ViewHolder stored in the view's tag, and setData refills
 * every visible field on each bind.
 */
package com.bm.ltss.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.ltss.activity.R;
import com.bm.ltss.app.MyApplication;
import com.bm.ltss.model.specialty.MajorVideo;

import java.util.List;

@SuppressLint({"InflateParams","UseSparseArrays"})
public class MajorVideoItemAdapter extends ParentAdapter {
    private Activity activity;
    private String userId;
    private List<MajorVideo> mVideoList;
    private LayoutInflater mInflater;
    
    public MajorVideoItemAdapter(Activity activity,String userId,List<MajorVideo> mVideoList) {
    	super(activity,mVideoList);
    	this.activity = activity;
    	this.mInflater = LayoutInflater.from(activity);
    	this.userId = userId;
    	this.mVideoList = mVideoList;
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder = null;
		// Views are looked up only for a newly inflated row; recycled rows reuse the holder from
		// their tag.
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.amateur_child_video_list_item, null);
			mHolder = new ViewHolder();
			mHolder.Img = (ImageView) convertView.findViewById(R.id.Img);
			mHolder.Title = (TextView) convertView.findViewById(R.id.Title);
			mHolder.sourceFrom = (TextView) convertView.findViewById(R.id.sourceFrom);
			convertView.setTag(mHolder);
		}else{
			mHolder = (ViewHolder) convertView.getTag();
		}
		setData(mHolder,position);
		return convertView;
	}
	
	// The cover image loads asynchronously through the inherited image loader, while title and
	// source are set at once.
	private void setData(ViewHolder mHolder,int position){
		MajorVideo item = (MajorVideo)getItem(position);
		String imgPath = item.getVideoCover();
		String Title = item.getVideoTitle();
		String source = item.getVideoSource();
		imageLoader.displayImage(imgPath, mHolder.Img, MyApplication.defaultOptions);
		mHolder.Title.setText(Title);
		mHolder.sourceFrom.setText(source);
	}
	
	// Caches the row's child views so getView avoids repeated findViewById calls.
	static class ViewHolder{
		TextView ContentText;
		ImageView Img;
		TextView Title;
		TextView sourceFrom;
	}
}
