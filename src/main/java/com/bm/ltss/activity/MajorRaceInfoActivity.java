/*
 * Event detail screen with a live-text page and a live-video page in a ViewPager, each with a
 * radio button. init reads the "tid", "userId" and "type2RemindId" extras and builds the two
 * fragments from them. It then wires the pager so that tapping a button selects its page and
 * swiping checks the matching button. currentIndex and menus hold that shared selection. The share
 * button takes its title, text, link and image from the application object.
 */
package com.bm.ltss.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.bm.ltss.activity.R;
import com.bm.ltss.adapter.FragmentViewPagerAdapter;
import com.bm.ltss.app.MyApplication;
import com.bm.ltss.fragment.MajorLiveVideoFragment;
import com.bm.ltss.fragment.MajorRaceLiveTextFragment;
import com.bm.ltss.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class MajorRaceInfoActivity extends TitleBarActivity implements
		View.OnClickListener {

	/**
	 * Page order: 0 is the live-text fragment and 1 is the video fragment, matching the radio
	 * group's child order.
	 */
	private List<Fragment> fragments = new ArrayList<Fragment>();
	private ViewPager mViewPager;
	// 切换当前显示的图片
	private int currentIndex;
	// 滑动条图片，小圆点
	private RadioButton[] menus;
	private RadioGroup mRadioGroup;
	private RadioButton mLiveText, mLiveVideo;
	private String tid;
	private String userId;
	/**
	 * Passed only to MajorRaceLiveTextFragment; the video fragment receives just tid.
	 */
	private String type2RemindId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.ac_major_race_info);
		MyApplication.getInstance().addActivity(this);
		// Runs during onCreate, so the extras are read before the fragments are built.
		init();
	}

	@Override
	protected void initTitle() {
		setTitleLeft(R.drawable.bt_back_style);
		setTitleRight(R.drawable.ic_share_selector);
		setTitle(R.string.event_detail);
		leftImgView.setOnClickListener(this);
		rightImgView.setOnClickListener(this);
	}

	private void init() {
		try {
			// Any exception while reading extras is printed and setup continues, leaving unread
			// fields null.
			Intent intent = getIntent();
			tid = intent.getStringExtra("tid");
			userId = intent.getStringExtra("userId");
			type2RemindId = intent.getStringExtra("type2RemindId");
		} catch (Exception e) {
			e.printStackTrace();
		}
		initView();
		initMenu();
		setAdapter();
	}

	private void initView() {
		mRadioGroup = (RadioGroup) findViewById(R.id.majorMenuRadioGroup);
		mLiveText = (RadioButton) findViewById(R.id.majorLiveText);
		mLiveVideo = (RadioButton) findViewById(R.id.majorLiveVideo);
		mViewPager = (ViewPager) findViewById(R.id.viewPager);
		// Keeps one page on each side of the current one alive, so with two pages neither is
		// released while swiping.
		mViewPager.setOffscreenPageLimit(1);

		ImageViewOnClickListener imageViewOnClickListener = new ImageViewOnClickListener();

		mLiveText.setOnClickListener(imageViewOnClickListener);
		mLiveVideo.setOnClickListener(imageViewOnClickListener);

	}
	
	private void setAdapter() {
		FragmentViewPagerAdapter adapter = new FragmentViewPagerAdapter(
				getSupportFragmentManager(), mViewPager, fragments);
		adapter.setOnExtraPageChangeListener(new FragmentViewPagerAdapter.OnExtraPageChangeListener() {

			@Override
			public void onExtraPageScrolled(int arg0, float arg1, int arg2) {

				super.onExtraPageScrolled(arg0, arg1, arg2);
			}

			@Override
			public void onExtraPageSelected(int currentIndex) {
				setCurDot(currentIndex);
			}
		});
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_view:
			finish();
			break;
		case R.id.right_view:
			String shareTitle = MyApplication.getInstance().getShareTitle();
			String shareText = MyApplication.getInstance().getShareText();
			String shareLink = MyApplication.getInstance().getShareLink();
			String shareImg = MyApplication.getInstance().getShareImg();
			Utils.showShare(this, shareTitle, shareText, shareLink, shareImg);
			break;

		default:
			break;
		}
	}

	private void initMenu() {
		fragments.clear();
		// tid, userId and type2RemindId come from init's intent read, which must precede this
		// call.
		fragments.add(new MajorRaceLiveTextFragment(tid, userId,
				type2RemindId));
		// The second argument is null here, while the golf detail screen passes "1" for the same
		// position.
		fragments.add(new MajorLiveVideoFragment(tid, null));
		// Buttons are collected once, tagged with their page index and the first is checked; a
		// repeated call leaves them unchanged.
		if (menus == null) {
			menus = new RadioButton[fragments.size()];
			// 获得小圆点的引用，用于选中后设置背景
			for (int i = 0; i < fragments.size(); i++) {
				menus[i] = (RadioButton) mRadioGroup.getChildAt(i);
				menus[i].setTag(i);
			}
			// 设置第一张图片的，进入时第一个小圆点为选中效果
			currentIndex = 0;
			menus[currentIndex].setChecked(true);
		}
	}

	/**
	 * 
	 * 选中对应的视图
	 */
	private void setCurView(int position){
		if (position < 0 || position >= fragments.size()) {
			return;
		}
		mViewPager.setCurrentItem(position);
	}
	private void setCurDot(int position) {
		// Ignores out-of-range positions and the already-selected one. From index 0, selecting 1
		// unchecks button 0, checks button 1 and sets currentIndex to 1.
		if (position < 0 || position > fragments.size() - 1
				|| currentIndex == position) {
			return;
		}
		menus[currentIndex].setChecked(false);
		menus[position].setChecked(true);
		currentIndex = position;
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	class ImageViewOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// The Integer tag set in initMenu gives the page; setCurView moves the pager and
			// setCurDot updates the buttons.
			int position = (Integer) v.getTag();
			setCurView(position);
			setCurDot(position);
		}
	}
}
