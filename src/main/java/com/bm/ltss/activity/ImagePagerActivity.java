/*
 * Shows a list of image URLs as a full-screen swipeable gallery, one fragment per URL. The
 * activity reads the URL list and start index from the intent, and gives the pager an adapter that
 * sizes itself from that same list. A page listener keeps the "n/total" indicator in step with the
 * selected page. Each page fragment loads its own URL and shows a spinner only while that load
 * runs.
 */
package com.bm.ltss.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bm.ltss.app.MyApplication;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

/**
 * 图片全屏浏览: one page per URL of extra "image_urls" (ArrayList<String>), opened at extra
 * "image_index"; the indicator shows "current/count".
 */
public class ImagePagerActivity extends FragmentActivity {

	/**
	 * Created and filled in onCreate, then only read by the adapter and indicator.
	 */
	private ViewPager pager;
	private TextView indicator;
	/**
	 * Shared by getCount, getItem and showIndicator, so the page count and the indicator total
	 * always come from one list.
	 */
	private ArrayList<String> urls;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_detail_pager);
		MyApplication.getInstance().addActivity(this);

		// Passed in by the caller; the adapter and indicator both depend on it, and it is never
		// modified here.
		urls = getIntent().getStringArrayListExtra("image_urls");
		// Defaults to the first page when the caller gives no index.
		int index = getIntent().getIntExtra("image_index", 0);

		pager = (ViewPager) findViewById(R.id.pager);
		indicator = (TextView) findViewById(R.id.indicator);
		// The adapter must be set before setCurrentItem, or the pager has no pages to move to.
		pager.setAdapter(new ImagePagerAdapter(getSupportFragmentManager()));
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndicator(position);
			}
		});
		// Moves straight to the requested page, so the gallery opens on the image that was tapped.
		pager.setCurrentItem(index);
		// setCurrentItem on a new pager does not report the first page, so it is shown here.
		showIndicator(index);
	}

	private void showIndicator(int position) {
		// Converts the 0-based page to 1-based for display: with 5 URLs, page 0 shows 1 of 5 and
		// page 4 shows 5 of 5.
		indicator.setText(getString(R.string.viewpager_indicator, position + 1, urls.size()));
	}

	/**
	 * A state adapter keeps only the saved state of pages that are off screen and rebuilds them
	 * through getItem, so a long list does not hold every fragment in memory.
	 */
	private class ImagePagerAdapter extends FragmentStatePagerAdapter {

		public ImagePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return urls.size();
		}

		@Override
		public Fragment getItem(int position) {
			// A new fragment is built from the URL each time; the adapter owns its lifecycle after
			// this.
			return ImageDetailFragment.newInstance(urls.get(position));
		}
	}

	/**
	 * 单张图片: loads its URL with the app's default options; a null URL shows the empty image.
	 */
	public static class ImageDetailFragment extends Fragment {

		private static final String KEY_URL = "url";

		/**
		 * The URL goes into the arguments bundle rather than a field, so it is still there when
		 * the system recreates the fragment.
		 */
		public static ImageDetailFragment newInstance(String url) {
			ImageDetailFragment fragment = new ImageDetailFragment();
			Bundle args = new Bundle();
			args.putString(KEY_URL, url);
			fragment.setArguments(args);
			return fragment;
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View view = inflater.inflate(R.layout.image_detail_fragment, container, false);
			ImageView image = (ImageView) view.findViewById(R.id.image);
			final ProgressBar loading = (ProgressBar) view.findViewById(R.id.loading);
			// The progress bar is shown when loading starts and hidden on completion, failure or
			// cancellation, so it never stays visible after any of these ends.
			ImageLoader.getInstance().displayImage(getArguments().getString(KEY_URL), image,
					MyApplication.defaultOptions, new SimpleImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							loading.setVisibility(View.VISIBLE);
						}

						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							loading.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
							loading.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingCancelled(String imageUri, View view) {
							loading.setVisibility(View.GONE);
						}
					});
			return view;
		}
	}
}
