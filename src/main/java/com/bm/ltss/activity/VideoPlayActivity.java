/*
 * Shows a video entry's title, source and cover image from intent extras, and lets the user close
 * it, share it or open it. onCreate reads the Title, shareImg, shareLink and resource extras.
 * initView then binds the views, loads the cover through the inherited loader and attaches one
 * listener to all four image views. Tapping the cover or the play icon opens shareLink in
 * WebViewActivity and finishes this screen, so going back skips it.
 */
package com.bm.ltss.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.ltss.activity.R;
import com.bm.ltss.app.MyApplication;
import com.bm.ltss.utils.Utils;

public class VideoPlayActivity extends ParentActivity {
	private TextView TitleText;
	private TextView videoFrom;
	private ImageView CloseBut;
	private ImageView ShareBut;
	private ImageView videoImg,PlayImg;
	/**
	 * Set once in onCreate from the extras; any missing extra stays null.
	 */
	private String shareTitle,shareImg,shareLink,resource;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_play_activity);
		MyApplication.getInstance().addActivity(this);
		TitleText = (TextView) findViewById(R.id.TitleText);
		videoFrom = (TextView) findViewById(R.id.videoFrom);
		// Read before initView, which uses these values to fill the views.
		shareTitle = getIntent().getStringExtra("Title");
		shareImg = getIntent().getStringExtra("shareImg");
		shareLink = getIntent().getStringExtra("shareLink");
		resource = getIntent().getStringExtra("resource");
		
		initView();
	}

	private void initView() {
		CloseBut = (ImageView) findViewById(R.id.CloseBut);
		ShareBut = (ImageView) findViewById(R.id.ShareBut);
		videoImg = (ImageView) findViewById(R.id.videoImg);
		PlayImg = (ImageView) findViewById(R.id.PlayImg);
		
		CloseBut.setOnClickListener(onClickListener);
		ShareBut.setOnClickListener(onClickListener);
		videoImg.setOnClickListener(onClickListener);
		PlayImg.setOnClickListener(onClickListener);
		
		loader.displayImage(shareImg,videoImg,MyApplication.defaultOptions);
		TitleText.setText(shareTitle);
		videoFrom.setText(resource);
	}
	
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.CloseBut:
				finish();
				break;
			case R.id.ShareBut:
				// The title is passed twice, as both the share title and the share text.
				Utils.showShare(VideoPlayActivity.this,shareTitle,shareTitle,shareLink,shareImg);
				
				break;
			case R.id.videoImg:
			// Both views fall through to the same case, which opens the link in a web view.
			case R.id.PlayImg:
				Intent intent = new Intent(VideoPlayActivity.this,WebViewActivity.class);
				intent.putExtra("Title", shareTitle);
				intent.putExtra("URL", shareLink);
				startActivity(intent);
				finish();
				break;
			}
		}
	};
	
	
	
}
