/*
 * Binds video rows, each showing a title and cover image with the content line always cleared,
 * from one of two lists. The SpecialtyGolfDetail list wins whenever it is not null, and only then
 * is the UnGolfVideoBean list used. getCount, getItem and setData each make this choice, so they
 * agree as long as neither field changes between calls. Unlike the other adapters here, it extends
 * BaseAdapter directly and fetches the ImageLoader singleton itself.
 */
package com.bm.ltss.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.ltss.activity.R;
import com.bm.ltss.app.MyApplication;
import com.bm.ltss.model.UnGolfVideoBean;
import com.bm.ltss.model.specialty.SpecialtyGolfDetail;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

@SuppressLint({ "InflateParams", "UseSparseArrays" })
public class MajorLiveVideoAdapter extends BaseAdapter {
	private Activity activity;
	private LayoutInflater mInflater;
	private ImageLoader imageLoader;
	private List<SpecialtyGolfDetail> mLiveVideoList;
	private List<UnGolfVideoBean> mLiveVideoList1;

	// The second list is typed as ArrayList here but stored as a List; either list may be null.
	public MajorLiveVideoAdapter(Activity activity, List<SpecialtyGolfDetail> liveVideoList, ArrayList<UnGolfVideoBean> data1) {
		super();
		this.activity = activity;
		this.mInflater = LayoutInflater.from(activity);
		this.mLiveVideoList = liveVideoList;
		this.mLiveVideoList1 = data1;
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		// Returns 0 when both lists are null; a non-null but empty first list also gives 0, even
		// if the second list has items.
		int size = 0;
		if (this.mLiveVideoList == null) {
			if (mLiveVideoList1 != null) {
				size = mLiveVideoList1.size();
			}
		} else {
			if (mLiveVideoList != null)
				size = mLiveVideoList.size();
		}
		return size;
	}

	@Override
	public Object getItem(int position) {
		// Makes the same choice as getCount; a position is only valid below the count that
		// getCount returned.
		return this.mLiveVideoList == null ? mLiveVideoList1.get(position) : mLiveVideoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder mHolder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_livevideo, null);
			mHolder = new ViewHolder();
			mHolder.itemImg = (ImageView) convertView.findViewById(R.id.videoImg);
			mHolder.title = (TextView) convertView.findViewById(R.id.videoName);
			mHolder.content = (TextView) convertView.findViewById(R.id.videoContent);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}

		setData(mHolder, position);
		return convertView;
	}

	private void setData(ViewHolder mHolder, int position) {
		// Also checks size, so a non-null empty first list falls through to the second branch,
		// though getCount is 0 in that case and no row is requested.
		if (mLiveVideoList != null && mLiveVideoList.size() > 0) {
			SpecialtyGolfDetail mLiveVideo = (SpecialtyGolfDetail) getItem(position);

			String title = mLiveVideo.getVedioTitle();
			String itemImgUrl = mLiveVideo.getVedioCover();
			String vedioUrl = mLiveVideo.getVideoSource();

			mHolder.title.setText(title);
			// Cleared on every bind so recycled rows show no stale text.
			mHolder.content.setText("");
			imageLoader.displayImage(itemImgUrl, mHolder.itemImg, MyApplication.defaultOptions);
		} else if (mLiveVideoList1 != null && mLiveVideoList1.size() > 0) {
			UnGolfVideoBean mLiveVideo = (UnGolfVideoBean) getItem(position);

			String title = mLiveVideo.getVedioTitle();
			String itemImgUrl = mLiveVideo.getVedioCover();
			String vedioUrl = mLiveVideo.getVideoSource();

			mHolder.title.setText(title);
			mHolder.content.setText("");
			imageLoader.displayImage(itemImgUrl, mHolder.itemImg, MyApplication.defaultOptions);
		}
	}

	static class ViewHolder {
		private ImageView itemImg;
		private TextView title;
		private TextView content;
	}
}
