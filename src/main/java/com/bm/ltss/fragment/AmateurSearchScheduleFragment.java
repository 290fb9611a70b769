/*
 * Hosts three child list fragments, AmateurSearchHotIngFragment, AmateurSearchHotSignUpFragment
 * and AmateurSearchHotOverFragment, in a ViewPager, all built with the same four filters. A radio
 * group acts as their tabs. Swiping the pager checks the matching radio button, tapping a button
 * moves the pager, and currentIndex tracks the checked tab. Here lazyLoad only builds the pager
 * and tabs and sends no request.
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

public class AmateurSearchScheduleFragment extends BaseFragment {

	private boolean isPrepared;
	private View view;
	private RadioGroup AmateurChildAllRadioGroup;
	private ViewPager IndexViewpager;
	private List<Fragment> fragments = new ArrayList<Fragment>();
	private RadioButton AmateurSearchIngBut;
	private RadioButton AmateurSearchSignUpBut;
	private RadioButton AmateurSearchOverBut;
	private RadioButton menus[];
	private int currentIndex;
	
	private String ProjectId;
	private String TimeZone;
	private String City;
	private String IndexWord;
	
	public AmateurSearchScheduleFragment(){}

	public AmateurSearchScheduleFragment(String ProjectId,String TimeZone,String City,String IndexWord){
		this.ProjectId = ProjectId;
		this.TimeZone = TimeZone;
		this.City = City;
		this.IndexWord = IndexWord;
		Bundle args = new Bundle();
		args.putString("ProjectId", ProjectId);
		args.putString("TimeZone", TimeZone);
		args.putString("City", City);
		args.putString("IndexWord", IndexWord);
		setArguments(args);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Without constructor filters, as in a re-created fragment, they come back from the
		// arguments and are passed on to the child pages.
		if (ProjectId == null && getArguments() != null) {
			ProjectId = getArguments().getString("ProjectId");
			TimeZone = getArguments().getString("TimeZone");
			City = getArguments().getString("City");
			IndexWord = getArguments().getString("IndexWord");
		}
		// The view and its pager are built once; later calls return the same view after detaching
		// it from any old parent.
		if (view == null) {
			view = inflater.inflate(R.layout.amateur_search_schedule_fragment, container, false);
			isPrepared = true;
			lazyLoad();
		}
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}

	@Override
	protected void lazyLoad() {
		if (!isPrepared || !isVisible) {
			return;
		}
		initView(view);
		isPrepared = false;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Reports the fragment as visible to the user before the base class's own activity-created
		// handling runs.
		setUserVisibleHint(true);
		super.onActivityCreated(savedInstanceState);
	}

	private void initView(View view) {
		// Order matters: the fragments list must be filled before initMenu sizes menus from it,
		// and the pager adapter is set last.
		initUI(view);
		initFragmentContent();
		initMenu(view);
		setAdapter();
	}

	private void initUI(View view) {
		AmateurSearchIngBut = (RadioButton) view.findViewById(R.id.AmateurSearchIngBut);
		AmateurSearchSignUpBut = (RadioButton) view.findViewById(R.id.AmateurSearchSignUpBut);
		AmateurSearchOverBut = (RadioButton) view.findViewById(R.id.AmateurSearchOverBut);
		IndexViewpager = (ViewPager) view.findViewById(R.id.viewPager);
		ImageViewOnClickListener imageViewOnClickListener = new ImageViewOnClickListener();
		AmateurSearchIngBut.setOnClickListener(imageViewOnClickListener);
		AmateurSearchSignUpBut.setOnClickListener(imageViewOnClickListener);
		AmateurSearchOverBut.setOnClickListener(imageViewOnClickListener);
	}

	private void initFragmentContent() {
		// Cleared first so a repeated call still yields exactly three pages, at indexes 0, 1 and
		// 2.
		fragments.clear();
		fragments.add(new AmateurSearchHotIngFragment(ProjectId,TimeZone,City,IndexWord));
		fragments.add(new AmateurSearchHotSignUpFragment(ProjectId,TimeZone,City,IndexWord));
		fragments.add(new AmateurSearchHotOverFragment(ProjectId,TimeZone,City,IndexWord));
	}

	private void setAdapter() {
		// Uses the child fragment manager because the pages are nested inside this fragment.
		ListFragmentPagerAdapter fragmentPagerAdapter = new ListFragmentPagerAdapter(getChildFragmentManager(), fragments);
		IndexViewpager.setAdapter(fragmentPagerAdapter);
		IndexViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				setCurDot(position);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	private void initMenu(View view) {
		// Built only once. menus[i] is the radio group's i-th child, tagged with i so a click can
		// find its page, and tab 0 starts checked.
		if (null == menus) {
			AmateurChildAllRadioGroup = (RadioGroup) view.findViewById(R.id.MenuRadioGroup);
			menus = new RadioButton[fragments.size()];
			for (int i = 0; i < fragments.size(); i++) {
				menus[i] = (RadioButton) AmateurChildAllRadioGroup.getChildAt(i);
				menus[i].setTag(i);
			}
			currentIndex = 0;
			menus[currentIndex].setChecked(true);
		}
	}

	private void setCurView(int position) {
		// Out-of-range positions are ignored, so with three pages only 0 to 2 move the pager.
		if (position < 0 || position >= fragments.size()) {
			return;
		}
		IndexViewpager.setCurrentItem(position);
	}

	private void setCurDot(int positon) {
		// Returns early if the tab is already checked. A tab click calls this directly and also
		// through onPageSelected, so whichever call comes second does nothing. For example, moving
		// from 0 to 2 unchecks menus[0], checks menus[2] and sets currentIndex to 2.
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
			// The tag must be an Integer page index, as initMenu sets on the radio group's
			// children.
			int positon = (Integer) v.getTag();
			setCurView(positon);
			setCurDot(positon);
		}
	}

}
