/*
 * Shows one advertisement's detail. The id from the intent is posted to the banner-detail
 * endpoint, and the reply fills the title, start time, cover image and an HTML intro in a WebView.
 * A progress dialog is shown in initView before getData runs. It is dismissed by the reply
 * handlers, by onFinish and again in onDestroy. The cover URL kept from the reply is what a tap on
 * the cover hands to ImagePagerActivity, as a one-item list at index 0.
 */
package com.bm.ltss.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.util.AbJsonUtil;
import com.bm.ltss.app.MyApplication;
import com.bm.ltss.httpresult.AdsResult;
import com.bm.ltss.listener.AbsHttpStringResponseListener;
import com.bm.ltss.model.Ads;
import com.bm.ltss.utils.Contants;

import java.util.ArrayList;

/**
 * @Description 广告详情
 */
public class MyAdvertisementDetailActivity extends TitleBarActivity implements View.OnClickListener {

	private ImageView adCoverImg;
	private TextView adTitle;
	private TextView adDateTime;
	/**
	 * Set only by dealResult, so until a successful reply arrives it is null, and a tap on the
	 * cover puts that null in the list.
	 */
	private String adCoverImgUrl;
	private WebView adContent;
	private String adId;
	private View dividerLine;
	private ProgressDialog dialog = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.ac_my_ad_detail);
		MyApplication.getInstance().addActivity(this);
		initView();
		getData(getString(R.string.LOADING));
	}

	private void initView() {
		// Read before the request is built, since getData sends it as the aid parameter.
		adId = getIntent().getStringExtra("Id");
		adTitle = (TextView) findViewById(R.id.adTitle);
		adDateTime = (TextView) findViewById(R.id.adDateTime);
		adContent = (WebView) findViewById(R.id.adContent);
		adCoverImg = (ImageView) findViewById(R.id.adCoverImg);
		dividerLine = findViewById(R.id.dividerLine);
		adCoverImg.setOnClickListener(this);
		// This dialog stays up until the detail request ends, whatever its reply, or the screen
		// is destroyed.
		dialog = new ProgressDialog(this);
		dialog.show();
	}

	@Override
	protected void initTitle() {
		setTitle(getString(R.string.LeTu_index_title));
		setTitleLeft(R.drawable.bt_back_style);
		leftImgView.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.adCoverImg:
			Intent intent=new Intent(this, ImagePagerActivity.class);
			ArrayList<String> imageUrls=new ArrayList<String>();
			imageUrls.add(adCoverImgUrl);
			intent.putExtra("image_urls", imageUrls);
			intent.putExtra("image_index", 0);
			startActivity(intent);
			break;
		case R.id.left_view:// 返回键
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * @Description loadingText http返回广告详情
	 */
	private void getData(String loadingText) {
		params.put("aid", adId);
		httpInstance.post(Contants.HOST_URL + Contants.Code.BANNER_DETAIL,
			params,	new AbsHttpStringResponseListener(this, loadingText) {
				@Override
				public void onSuccess(int statusCode, String response) {
					AdsResult result = AbJsonUtil.fromJson(response,
							AdsResult.class);
					// The reply code is matched by substring, with success checked first. A code
					// containing neither marker changes nothing here, and the dialog is left to
					// onFinish.
					if (result.getRepCode().contains(Contants.HTTP_SUCCESS)) {
						dealResult(result);
					} else if (result.getRepCode().contains(Contants.HTTP_ERROR)) {
						dialog.dismiss();
						adCoverImg.setVisibility(View.GONE);
					}
				}

				@Override
				public void onFinish() {
					super.onFinish();
					dialog.dismiss();
				}

				private void dealResult(AdsResult result) {
					Ads ads = result.getData();
					adTitle.setText(ads.getName());
					adDateTime.setText(ads.getBeginTime());
					// Kept in the field so the click handler can reuse it after this method
					// returns.
					adCoverImgUrl = result.getData().getAimg();
					// A null or empty intro hides both the WebView and the divider, leaving only
					// the title, time and cover.
					if (ads.getIntro() != null && !ads.getIntro().equals("")) {
						dialog.dismiss();
						// The intro is rendered as HTML text in UTF-8 with empty base and history
						// URLs.
						adContent.setVisibility(View.VISIBLE);
						adContent.loadDataWithBaseURL("", ads.getIntro(),
								"text/html", "UTF-8", "");
					} else {
						dialog.dismiss();
						adContent.setVisibility(View.GONE);
						dividerLine.setVisibility(View.GONE);
					}
					// The cover loads in both branches, using the app-wide default display
					// options.
					loader.displayImage(adCoverImgUrl, adCoverImg, MyApplication.defaultOptions);
				}
			});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissed again here in case the request has not finished when the screen closes.
		dialog.dismiss();
	}
}
