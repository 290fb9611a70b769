/*
 * Shows one news article's details on a screen with a back button and a share button. initViews
 * reads the "id" extra into cid and finds the views. getData posts cid to the news-detail
 * endpoint. On a success reply, dealResult fills the title, publish time and source, loads the
 * HTML body into the WebView and fills the sliding image player. It also stores the share fields
 * that onClick later passes to Utils.showShare.
 */
package com.bm.ltss.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.util.AbJsonUtil;
import com.ab.view.sliding.AbSlidingPlayView;
import com.bm.ltss.activity.R;
import com.bm.ltss.app.MyApplication;
import com.bm.ltss.httpresult.specialty.NewsDetailResult;
import com.bm.ltss.listener.AbsHttpStringResponseListener;
import com.bm.ltss.model.specialty.NewsDetailsInfo;
import com.bm.ltss.utils.Contants;
import com.bm.ltss.utils.Utils;

import java.util.List;

@SuppressLint("ClickableViewAccessibility")
public class MajorGolfNewsDetailActivity extends TitleBarActivity implements View.OnClickListener {

	private TextView newsTitle;
	private TextView newsPublishTime;
	private TextView newsFrom;
	private LayoutInflater mInflater;
	private WebView newsContent;
	/**
	 * Read from the "id" intent extra in initViews and sent as the "cid" request parameter.
	 */
	private String cid;

	private AbSlidingPlayView mSlidingPlayView;
	
    /**
     * Set only by dealResult, so until a successful reply arrives the share button passes their
     * initial null values.
     */
    private String shareTitle;
    private String shareText;
    private String shareImg;
    private String shareLink;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.ac_major_golf_news_detail);
		MyApplication.getInstance().addActivity(this);
		// Order matters: getData sends cid, which initViews reads from the intent.
		initViews();
		getData();
	}

	private void initViews() {
		cid = getIntent().getStringExtra("id");
		mInflater = LayoutInflater.from(this);

		newsTitle = (TextView) findViewById(R.id.newsTitle);
		newsPublishTime = (TextView) findViewById(R.id.newsPublishTime);
		newsFrom = (TextView) findViewById(R.id.newsFrom);
		newsContent = (WebView) findViewById(R.id.newsContent);

		mSlidingPlayView = (AbSlidingPlayView) findViewById(R.id.newsImgPlayView);
	}

	@Override
	protected void initTitle() {
		setTitleLeft(R.drawable.bt_back_style);
		setTitleRight(R.drawable.ic_share_selector);
		setTitle(R.string.news_detail);
		leftImgView.setOnClickListener(this);
		rightImgView.setOnClickListener(this);
	}

	private void getData() {
		params.put("cid", cid);
		httpInstance.post(Contants.HOST_URL + Contants.Code.MAJOR_NEWS_DETAIL,
				params, new AbsHttpStringResponseListener(this) {
					@Override
					public void onSuccess(int statusCode, String json) {
						NewsDetailResult result = AbJsonUtil
								.fromJson(json, NewsDetailResult.class);
						// Only a repCode that contains the success code is handled; any other
						// reply leaves the layout as inflated.
						if (result.getRepCode().contains(Contants.HTTP_SUCCESS)) {
							dealResult(result);
						}
					}
				});

	}

	private void dealResult(NewsDetailResult result) {
		NewsDetailsInfo info = result.getData().getBasicInfo();
		newsTitle.setText(info.getTitle());
		newsPublishTime.setText(info.getPubtime());
		newsFrom.setText(info.getResource());
		// The body is HTML markup, loaded as text/html in UTF-8 with empty base and history URLs.
		newsContent.loadDataWithBaseURL("", info.getContent(), "text/html",
				"UTF-8", "");
		shareTitle = info.getTitle();
		// The share text is the whole HTML body, not a plain-text summary.
		shareText = info.getContent();
		shareImg = info.getCoverImg();
		shareLink = info.getShareUrl();
		List<String> playImgsList = info.getLogoImg();
		// Each URL becomes one inflated page in the player; three URLs give three pages, then the
		// indicator is set right and playback starts. A null or empty list adds no pages and shows
		// the empty-image background instead.
		if(playImgsList != null && playImgsList.size() > 0){
			for (int i = 0; i < playImgsList.size(); i++) {
				View mPlayView = mInflater.inflate(R.layout.play_view_item, null);
				ImageView mPlayImage = (ImageView) mPlayView.findViewById(R.id.mPlayImage);
				// 设置图片
				loader.displayImage(
				playImgsList.get(i),
				mPlayImage,
				MyApplication.defaultOptions);
				// Pages are added in list order, so the first URL is the first slide.
				mSlidingPlayView.addView(mPlayView);
			}
			mSlidingPlayView.setNavHorizontalGravity(Gravity.RIGHT);
			mSlidingPlayView.startPlay();
		} else {
			mSlidingPlayView.setBackgroundResource(R.drawable.image_empty);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_view:
			finish();
			break;
		case R.id.right_view:
			// Uses the fields filled by dealResult; the title bar's right view is the share icon
			// set in initTitle.
			Utils.showShare(this, shareTitle, shareText, shareLink, shareImg);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
