/*
 * Shows the user's amateur-event reminders as five swipeable child pages, each a
 * MyRemianAmatetueChildFragment built with its own pair of ids, under a row of radio buttons that
 * act as tabs. The root view is inflated once and cached. The first inflate runs init, which binds
 * the views, builds the page list and the tab array, and then attaches the pager adapter. Tab taps
 * and page swipes both end in setCurDot, which keeps currentIndex and the checked button in step
 * with the shown page.
 */
package com.bm.ltss.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.bm.ltss.activity.R;
import com.bm.ltss.adapter.ListFragmentPagerAdapter;
import com.bm.ltss.customview.MajorNewsViewPager;

import java.util.ArrayList;
import java.util.List;

public class MyRemianAmateturEventFragment extends BaseFragment {

	private View view;

	private MajorNewsViewPager viewPager;

	private RadioGroup mRadioGroup;

	private RadioButton mGolfButton;
	private RadioButton mBasketballButton;
	private RadioButton mFootballButton;
	private RadioButton mTennisButton;
	private RadioButton mOther;

	private RadioButton[] menus;

	/**
	 * Index of the tab now checked; setCurDot reads it to uncheck the old button before it checks
	 * the new one.
	 */
	private int currentIndex;

	private List<Fragment> fragments = new ArrayList<Fragment>();

	/**
	 * Set on the first inflate and cleared by lazyLoad once init has run, so the pages and tabs
	 * are built only once.
	 */
	private boolean isPrepared;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (view == null) {
			view = inflater.inflate(R.layout.my_remind_fragment, container,
					false);
			isPrepared = true;
			lazyLoad();
		}
		// The cached view may still sit in the container of an earlier onCreateView, and a View
		// can have only one parent, so it is detached before it is returned again.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}

	@Override
	protected void lazyLoad() {
		if (isPrepared) {
			System.out.println("<<<<<<<业余赛事");
			init(view);
			isPrepared = false;
		}
	}

	private void init(View view) {
		initView(view);
		initMenu();
		setAdapter();

	}

	private void initView(View view) {
		viewPager = (MajorNewsViewPager) view.findViewById(R.id.viewPager);
		viewPager.setOffscreenPageLimit(1);
		mRadioGroup = (RadioGroup) view.findViewById(R.id.menuRadioGroup);
		mGolfButton = (RadioButton) view.findViewById(R.id.golf);
		mBasketballButton = (RadioButton) view.findViewById(R.id.basketball);
		mFootballButton = (RadioButton) view.findViewById(R.id.football);
		mTennisButton = (RadioButton) view.findViewById(R.id.tennis);

		mOther = (RadioButton) view.findViewById(R.id.other);
		// This screen has five pages, and the tab array takes the first five children of the
		// group, so this fifth button is made visible here.
		mOther.setVisibility(View.VISIBLE);

		mGolfButton.setOnClickListener(new ClickListener());
		mBasketballButton.setOnClickListener(new ClickListener());
		mFootballButton.setOnClickListener(new ClickListener());
		mTennisButton.setOnClickListener(new ClickListener());
		mOther.setOnClickListener(new ClickListener());
	}

	class ClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Reads the tab index stored by initMenu. setCurView moves the pager, and setCurDot
			// updates the checked button.
			int position = (Integer) v.getTag();
			setCurView(position);
			setCurDot(position);

		}
	}

	private void initMenu() {
		initFragmentContent();
		if (menus == null) {
			menus = new RadioButton[fragments.size()];
			for (int i = 0; i < fragments.size(); i++) {
				// Tabs are matched to pages by child order, so the radio group's first children
				// must be in the same order as the pages added in initFragmentContent.
				menus[i] = (RadioButton) mRadioGroup.getChildAt(i);
				menus[i].setTag(i);
			}
			currentIndex = 0;
			menus[currentIndex].setChecked(true);
		}
	}

	@SuppressWarnings("unchecked")
	private void initFragmentContent() {
		fragments.clear();
		fragments.add(new MyRemianAmatetueChildFragment("1", "15"));
		fragments.add(new MyRemianAmatetueChildFragment("2", "16"));
		fragments.add(new MyRemianAmatetueChildFragment("4", "18"));
		fragments.add(new MyRemianAmatetueChildFragment("3", "17"));
		fragments.add(new MyRemianAmatetueChildFragment("5", "19"));
	}

	private void setAdapter() {
		ListFragmentPagerAdapter adapter = new ListFragmentPagerAdapter(
				getChildFragmentManager(), fragments);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int arg) {
				setCurDot(arg);
			}

			@Override
			public void onPageScrollStateChanged(int arg) {
			}
		});
	}

	private void setCurView(int position) {
		if (position < 0 || position >= fragments.size()) {
			return;
		}
		viewPager.setCurrentItem(position);
	}

	/**
	 * Example: with tab 0 checked, tapping the tab tagged 2 moves the pager to page 2, and both
	 * onPageSelected(2) and the click listener call setCurDot(2). Whichever call comes first
	 * unchecks 0, checks 2 and stores 2; the other returns at the equality check.
	 */
	private void setCurDot(int positon) {
		if (positon < 0 || positon > fragments.size() - 1
				|| currentIndex == positon) {
			return;
		}
		menus[currentIndex].setChecked(false);
		menus[positon].setChecked(true);
		currentIndex = positon;
	}

}
