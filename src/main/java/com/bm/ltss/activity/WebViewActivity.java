/*
 * Hosts one web page in a WebView with JavaScript on, using the extras of the starting intent.
 * onCreate reads the URL, and initView then wires the WebView and loads it. VideoChromeClient and
 * hideCustomView switch between the page and a full-screen video, and they share mCustomView and
 * mCustomViewCallback as the full-screen state. The activity's pause, resume and destroy calls are
 * passed on to the WebView.
 */
package com.bm.ltss.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.bm.ltss.app.MyApplication;

/**
 * 视频网页: opens extra "URL" in a WebView titled with extra "Title". A video the page plays full
 * screen is shown in customViewContainer over the page, with the title bar hidden; back leaves
 * full screen first, then closes.
 */
@SuppressLint("SetJavaScriptEnabled")
public class WebViewActivity extends TitleBarActivity implements View.OnClickListener {

	private WebView webView;
	private FrameLayout customViewContainer;
	/** The full-screen view the page handed over, null while the page is shown */
	private View mCustomView;
	private WebChromeClient.CustomViewCallback mCustomViewCallback;
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.webview_layout);
		MyApplication.getInstance().addActivity(this);
		// The URL must be read before initView, which loads it at once.
		url = getIntent().getStringExtra("URL");
		initView();
	}

	@Override
	protected void initTitle() {
		setTitle(getIntent().getStringExtra("Title"));
		setTitleLeft(R.drawable.bt_back_style);
		// The left image of the title bar closes the activity through onClick, even while a video
		// is full screen.
		leftImgView.setOnClickListener(this);
	}

	private void initView() {
		webView = (WebView) findViewById(R.id.webView);
		customViewContainer = (FrameLayout) findViewById(R.id.customViewContainer);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		// Links and redirects stay in this WebView.
		webView.setWebViewClient(new WebViewClient());
		webView.setWebChromeClient(new VideoChromeClient());
		webView.loadUrl(url);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.left_view) {
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		// In full screen, back only returns to the page, so it takes a second back to close.
		if (mCustomView != null) {
			hideCustomView();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops the page's playback while the screen is not shown.
		webView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		webView.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Destroying the WebView after the activity's own teardown releases the page, and the
		// WebView must not be used after this.
		webView.destroy();
	}

	/**
	 * Needs the view and callback stored by onShowCustomView. It undoes that method step by step
	 * and clears mCustomView before telling the page, so the state already reads as not full
	 * screen when the page reacts.
	 */
	private void hideCustomView() {
		mCustomView.setVisibility(View.GONE);
		customViewContainer.removeView(mCustomView);
		customViewContainer.setVisibility(View.GONE);
		webView.setVisibility(View.VISIBLE);
		mTitleLayout.setVisibility(View.VISIBLE);
		mCustomView = null;
		mCustomViewCallback.onCustomViewHidden();
	}

	/**
	 * 全屏播放: the page's video view replaces the WebView until the page or back ends it.
	 */
	private class VideoChromeClient extends WebChromeClient {

		@Override
		public void onShowCustomView(View view, CustomViewCallback callback) {
			if (mCustomView != null) {
				// Already full screen: the new view is refused.
				callback.onCustomViewHidden();
				return;
			}
			mCustomView = view;
			mCustomViewCallback = callback;
			// The page and title bar are hidden so the video view alone fills the screen.
			webView.setVisibility(View.GONE);
			mTitleLayout.setVisibility(View.GONE);
			customViewContainer.setVisibility(View.VISIBLE);
			customViewContainer.addView(view);
		}

		@Override
		public void onHideCustomView() {
			if (mCustomView == null) {
				return;
			}
			hideCustomView();
		}

		@Override
		public View getVideoLoadingProgressView() {
			// Shown while a video loads; it is inflated with no parent, so layout params on the
			// root of video_progress are not applied.
			return LayoutInflater.from(WebViewActivity.this).inflate(R.layout.video_progress, null);
		}
	}
}
