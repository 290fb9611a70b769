/*
 * Race detail screen with two pages, live text and live video, shown in a ViewPager with a radio
 * button for each page. initTitle reads the intent extras: it shows the "flag" extra as the title
 * and keeps "racId" and "isEnd" for the fragments. The page setup in init is posted to a Handler,
 * so it runs after onCreate returns. Tapping a button moves the pager, and swiping a page checks
 * the matching button. currentIndex and menus are the shared state that keeps the two in step.
 */
package com.bm.ltss.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.bm.ltss.activity.R;
import com.bm.ltss.adapter.FragmentViewPagerAdapter;
import com.bm.ltss.app.MyApplication;
import com.bm.ltss.customview.MajorNewsViewPager;
import com.bm.ltss.fragment.MajorLiveTextFragment;
import com.bm.ltss.fragment.MajorLiveVideoFragment;
import com.bm.ltss.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class MajorGolfRaceDetailActivity extends TitleBarActivity implements
		View.OnClickListener {

	/**
	 * Index order is the page order and must match the radio group's child order: 0 is live text,
	 * 1 is live video.
	 */
	private List<Fragment> fragments = new ArrayList<Fragment>();
	private MajorNewsViewPager mViewPager;
	// 切换当前显示的图片
	private int currentIndex;
	// 滑动条图片，小圆点
	private RadioButton[] menus;
	private RadioGroup mRadioGroup;
	private RadioButton mLiveText, mLiveVideo;
	/**
	 * Filled from intent extras in initTitle; racId and isEnd are passed to the fragment
	 * constructors in initMenu.
	 */
	private String mtitleName;
	private String racId;
	private String isEnd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.ac_major_golf_child_detai);
		MyApplication.getInstance().addActivity(this);
		// Deferred to a later message on this thread, so initView, initMenu and setAdapter run
		// after onCreate has returned.
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				init();
			}
		});
	}

	@Override
	protected void initTitle() {
		try {
			Intent intent = getIntent();
			mtitleName = intent.getStringExtra("flag");
			racId = intent.getStringExtra("racId");
			isEnd = intent.getStringExtra("isEnd");
			setTitle(mtitleName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		setTitleLeft(R.drawable.bt_back_style);
		setTitleRight(R.drawable.ic_share_selector);
		leftImgView.setOnClickListener(this);
		rightImgView.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void init() {
		initView();
		initMenu();
		setAdapter();
	}

	private void initView() {
		mRadioGroup = (RadioGroup) findViewById(R.id.golfDetailRadioGroup);
		// Both buttons share the same listener type, which finds its page from the tag set in
		// initMenu.
		mLiveText = (RadioButton) findViewById(R.id.golfDetailLiveText);
		mLiveVideo = (RadioButton) findViewById(R.id.golfDetailLiveVideo);
		mViewPager = (MajorNewsViewPager) findViewById(R.id.golfDetailViewPager);
		mLiveText.setOnClickListener(new RadioButtonClickListener());
		mLiveVideo.setOnClickListener(new RadioButtonClickListener());
	}

	private void initMenu() {
		fragments.clear();
		fragments.add(new MajorLiveTextFragment(isEnd, racId));
		fragments.add(new MajorLiveVideoFragment(racId, "1"));
		// The button array is built only once; a second initMenu call rebuilds the fragments but
		// keeps the existing buttons and selection.
		if (menus == null) {
			menus = new RadioButton[fragments.size()];
			// 获得小圆点的引用，用于选中后设置背景
			for (int i = 0; i < fragments.size(); i++) {
				// Button i is the group's i-th child and is tagged with i, so a tap on it maps to
				// page i.
				menus[i] = (RadioButton) mRadioGroup.getChildAt(i);
				menus[i].setTag(i);
			}
			// 设置第一张图片的，进入时第一个小圆点为选中效果
			currentIndex = 0;
			menus[currentIndex].setChecked(true);
		}
	}

	private void setAdapter() {
		FragmentViewPagerAdapter adapter = new FragmentViewPagerAdapter(
				getSupportFragmentManager(), mViewPager, fragments);
		adapter.setOnExtraPageChangeListener(new FragmentViewPagerAdapter.OnExtraPageChangeListener() {

			@Override
			public void onExtraPageScrolled(int arg0, float arg1, int arg2) {

				// Only defers to the default scroll handling; page changes are handled in
				// onExtraPageSelected.
				super.onExtraPageScrolled(arg0, arg1, arg2);
			}

			@Override
			public void onExtraPageSelected(int currentIndex) {
				System.out.println("<<<<<<int" + currentIndex);
				// Keeps the buttons in step when the user swipes rather than taps.
				setCurDot(currentIndex);
			}
		});
	}

	/**
	 * 
	 * 选中对应的视图
	 */
	private void setCurView(int position) {
		// Positions outside 0..1 are ignored rather than passed to the pager.
		if (position < 0 || position >= fragments.size()) {
			return;
		}
		mViewPager.setCurrentItem(position);
	}

	private void setCurDot(int position) {
		if (position < 0 || position > fragments.size() - 1
				|| currentIndex == position) {
			return;
		}
		menus[currentIndex].setChecked(false);
		menus[position].setChecked(true);
		currentIndex = position;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_view:
			finish();
			break;
		case R.id.right_view:
			// Share values come from the application object rather than this screen, so they are
			// whatever was last stored there.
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

	class RadioButtonClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// The tag is the Integer index set in initMenu; both the pager and the buttons are
			// moved to it.
			int position = (Integer) v.getTag();
			setCurView(position);
			setCurDot(position);
		}
	}

}
