/*
 * Binds news items to list rows showing a title, a subtitle and a cover image, and wires two taps
 * on each row. Tapping the row opens the news detail screen with the item's cid as the "id" extra.
 * Tapping the collect button posts a collect action of type "21" to the user-actions endpoint and
 * shows a dialog based on the reply. getView inflates a row or reuses a recycled one through a
 * ViewHolder kept in the view's tag, then setData fills it and attaches fresh listeners. Both taps
 * go to one OnClick class that branches on the clicked view's id, and the params, httpInstance and
 * imageLoader it uses are inherited rather than declared here.
 */
package com.bm.ltss.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.util.AbJsonUtil;
import com.bm.ltss.activity.MajorGolfNewsDetailActivity;
import com.bm.ltss.activity.R;
import com.bm.ltss.app.MyApplication;
import com.bm.ltss.customview.MyUtilDialog;
import com.bm.ltss.customview.dialog.SweetAlertDialog;
import com.bm.ltss.httpresult.personinfo.UserActionsResult;
import com.bm.ltss.listener.AbsHttpStringResponseListener;
import com.bm.ltss.model.specialty.NewsCollect;
import com.bm.ltss.utils.Contants;

import java.util.List;

/**
 * 资讯的
 */
@SuppressLint({ "InflateParams", "UseSparseArrays" })
public class MajorGolfNewsItemAdapter extends ParentAdapter {
	private Activity activity;
	private LayoutInflater mInflater;
	private String userId;
	// OnClick reads the cid and publish time of the tapped item from this list by position.
	private List<NewsCollect> mNewsList;

	// Read once in initScreen, in pixels, and used as the minimum width of each newly inflated
	// row.
	private int displayWidth; // 屏幕宽度

	@SuppressWarnings("unchecked")
	public MajorGolfNewsItemAdapter(Activity activity, String userId, List<NewsCollect> newsList) {
		super(activity, newsList);
		this.activity = activity;
		this.mInflater = LayoutInflater.from(activity);
		this.userId = userId;
		this.mNewsList = newsList;
		initScreen();
	}

	private void initScreen() {
		Display mDisplay = activity.getWindowManager().getDefaultDisplay();
		displayWidth = mDisplay.getWidth();
	}

	// Adds 0.5 before truncating to int so the result rounds to the nearest pixel; for example, 5
	// dp at density 1.5 gives 7.5 + 0.5 = 8.0, so 8 px.
	public int dip2px(float dpValue) {
		final float scale = activity.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder mHolder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_major_news_child, null);
			mHolder = new ViewHolder();
			mHolder.majorInfoLy = (LinearLayout) convertView.findViewById(R.id.majorInfoLy);
			mHolder.itemImg = (ImageView) convertView.findViewById(R.id.newsImg);
			mHolder.title = (TextView) convertView.findViewById(R.id.newsName);
			mHolder.content = (TextView) convertView.findViewById(R.id.newsContent);
			mHolder.collectBtn = (Button) convertView.findViewById(R.id.collectBtn);
			// Set only for new rows because a recycled row keeps it; for example, on a 1080 px
			// wide screen at density 2.0, 5 dp is 10 px, so the minimum width is 1070 px.
			mHolder.majorInfoLy.setMinimumWidth(displayWidth - dip2px(5));
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}

		// Runs for new and recycled rows alike, so a reused row gets this position's text, image
		// and listeners.
		setData(mHolder, position);
		return convertView;
	}

	private void setData(ViewHolder mHolder, int position) {
		NewsCollect news = (NewsCollect) getItem(position);

		String title = news.getTitle();
		String title2 = news.getTitle2();
		String itemImgUrl = news.getCoverImg();

		// 收藏按钮
		mHolder.collectBtn.setOnClickListener(new OnClick(position, mHolder.collectBtn, news.getCid()));
		// 整个布局
		mHolder.majorInfoLy.setOnClickListener(new OnClick(position, mHolder.collectBtn, news.getCid()));
		mHolder.title.setText(title);
		mHolder.content.setText(title2);

		imageLoader.displayImage(itemImgUrl, mHolder.itemImg, MyApplication.defaultOptions);
	}

	// Carries the position and cid captured at bind time. The same class serves the row layout and
	// the collect button, and any other view id does nothing.
	private class OnClick implements View.OnClickListener {
		private int position;
		private Button collectBtn;
		private String cid;

		public OnClick() {

		}

		public OnClick(int position, Button collectBtn, String cid) {
			this.position = position;
			this.collectBtn = collectBtn;
			this.cid = cid;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.majorInfoLy:
				Intent intent = new Intent();
				intent.putExtra("id", cid);
				intent.setClass(activity, MajorGolfNewsDetailActivity.class);
				activity.startActivity(intent);
				break;
			case R.id.collectBtn:
				// params is shared and refilled on every tap, so each key overwrites the previous
				// tap's value; an empty isCancel is sent for every collect tap.
				params.put("userId", userId);
				params.put("type", "21");
				params.put("relId", mNewsList.get(position).getCid());
				params.put("time", mNewsList.get(position).getPubtime());
				params.put("isCancel", "");

				httpInstance.post(Contants.HOST_URL + Contants.Code.USER_ACTIONS, params, new AbsHttpStringResponseListener(activity) {
					@Override
					public void onSuccess(int statusCode, String responseString) {
						UserActionsResult userActionsResult = AbJsonUtil.fromJson(responseString, UserActionsResult.class);
						// A success code with null data shows the collect tip, and a success code
						// with data shows repMsg as an error. An error code whose repMsg contains
						// the operate-fail text shows it as an error, any other error reply shows
						// the cancel-collect tip, and a code matching neither shows nothing. Codes
						// are matched with contains, not equality.
						if (userActionsResult.getRepCode().contains(Contants.HTTP_SUCCESS)) {
							if (userActionsResult.getData() == null) {
								MyUtilDialog.showDialog(context, SweetAlertDialog.SUCCESS_TYPE, context.getString(R.string.collect_tip));
							} else {
								MyUtilDialog.showDialog(context, SweetAlertDialog.ERROR_TYPE, userActionsResult.getRepMsg());
							}
						} else if (userActionsResult.getRepCode().contains(Contants.HTTP_ERROR)) {
							if (userActionsResult.getRepMsg().contains(context.getString(R.string.operate_fail))) {
								MyUtilDialog.showDialog(context, SweetAlertDialog.ERROR_TYPE, userActionsResult.getRepMsg());
							} else {
								MyUtilDialog.showDialog(context, SweetAlertDialog.SUCCESS_TYPE, context.getString(R.string.cancel_collect_tip));
							}
						}
					}
				});

				break;
			default:
				break;
			}
		}
	}

	static class ViewHolder {
		private LinearLayout majorInfoLy;
		private Button collectBtn;
		private TextView title;
		private ImageView itemImg;
		private TextView content;
	}

}
