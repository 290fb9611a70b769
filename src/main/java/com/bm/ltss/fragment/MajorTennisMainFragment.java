/*
 * Shows three tennis pages in a ViewPager with one radio button per page: a
 * MajorTennisListFragment built with false, a MajorGameTennisNewsFragment and a MajorVideoFragment
 * for ball type "3". Each new view runs initUI, initContent, initMenu and setAdapter in that
 * order; initMenu must follow initContent because it sizes the button array from the fragment
 * list. A button click moves the pager through setCurView, and a swipe reaches setCurDot through
 * the page listener. Both paths share currentIndex, which holds the page whose button is checked.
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

import java.util.ArrayList;
import java.util.List;

/**
 * 体育专题页面  功能 :选择动态，视频，战况
 * 
 *
 */
public class MajorTennisMainFragment extends Fragment {
	private RadioButton specialtyGameBut;
	private RadioButton specialtyNewsBut;
	private RadioButton specialtyVideoBut;
	private ViewPager specialtyViewPager;
	private ListFragmentPagerAdapter adapter;
	private RadioGroup SpecialtyRadioGroup;
	/**
	 * Index of the checked button; setCurDot unchecks menus[currentIndex] before checking the new
	 * one.
	 */
	private int currentIndex;
	private RadioButton[] menus;
	/**
	 * Index in this list is both the pager position and the tag of the matching button.
	 */
	private List<Fragment> fragments = new ArrayList<Fragment>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.major_game_tennis_main, container, false);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initViews(view);
	}

	private void initContent() {
		// Clearing first keeps the list at three pages when the view is created again for the same
		// fragment instance.
		fragments.clear();
		fragments.add(new MajorTennisListFragment(false));
		fragments.add(new MajorGameTennisNewsFragment());
		fragments.add(new MajorVideoFragment("3"));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	private void initViews(View view) {
		initUI(view);
		initContent();
		menus = null;// a new view has new buttons, which initMenu tags
		initMenu();
		setAdapter();
	}

	private void initUI(View view) {
		specialtyGameBut = (RadioButton) view.findViewById(R.id.tennisMainSpecialtyBut);
		specialtyNewsBut = (RadioButton) view.findViewById(R.id.tennisMainNewsBut);
		specialtyVideoBut = (RadioButton) view.findViewById(R.id.tennisMainVideoBut);
		specialtyViewPager = (ViewPager) view.findViewById(R.id.tennisMainViewPager);
		// Keeps one page on each side of the current one alive.
		specialtyViewPager.setOffscreenPageLimit(1);
		ImageViewOnClickListener onClickListener = new ImageViewOnClickListener();
		specialtyGameBut.setOnClickListener(onClickListener);
		specialtyNewsBut.setOnClickListener(onClickListener);
		specialtyVideoBut.setOnClickListener(onClickListener);

	}

	@Override
	public void onStop() {
		super.onStop();
	}

	private void setAdapter() {
		// Child fragment manager makes the three pages children of this fragment.
		adapter = new ListFragmentPagerAdapter(getChildFragmentManager(), fragments);
		adapter.setDataList(fragments);
		specialtyViewPager.setAdapter(adapter);
		specialtyViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				// A swipe moves the check mark to the button of the new page.
				setCurDot(arg0);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		adapter.notifyDataSetChanged();
	}

	/**
	 * Built once per view (initViews clears menus for each new view). The first fragments.size() children of the radio group must be the
	 * buttons in page order, since each tag is the page index the click listener uses.
	 */
	private void initMenu() {
		if (menus == null) {
			// The radio group is looked up through the activity, not through the view passed to
			// initViews.
			SpecialtyRadioGroup = (RadioGroup) getActivity().findViewById(R.id.tennisMainRadioGroup);
			menus = new RadioButton[fragments.size()];
			for (int i = 0; i < fragments.size(); i++) {
				menus[i] = (RadioButton) SpecialtyRadioGroup.getChildAt(i);
				menus[i].setTag(i);
			}
			currentIndex = 0;
			// Page 0 starts checked; for example, setCurDot(2) then unchecks menus[0], checks
			// menus[2] and sets currentIndex to 2.
			menus[currentIndex].setChecked(true);
		}
	}

	private void setCurView(int position) {
		// Positions outside 0 to fragments.size() - 1 are ignored, so the pager is not asked for a
		// page it lacks.
		if (position < 0 || position >= fragments.size()) {
			return;
		}
		specialtyViewPager.setCurrentItem(position);
	}

	private void setCurDot(int positon) {
		// Also returns when the button already shows this page, such as after onPageSelected has
		// already run for the same position.
		if (positon < 0 || positon > fragments.size() - 1 || currentIndex == positon) {
			return;
		}
		menus[currentIndex].setChecked(false);
		menus[positon].setChecked(true);
		currentIndex = positon;
	}

	class ImageViewOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// The tag is the page index that initMenu set; the pager moves first, then the radio
			// check follows.
			Integer position = (Integer) v.getTag();
			setCurView(position);
			setCurDot(position);
		}
	}

}
