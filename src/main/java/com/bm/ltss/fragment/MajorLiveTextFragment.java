/*
 * Hosts the live-text page with four round tabs, a RadioGroup of buttons over one container that
 * holds four child round fragments. Saved isEnd and racId are read back in onCreateView, and setup
 * is posted to run after onViewCreated returns. Setup shows or hides the end flag, creates the
 * four children or recovers them from the child FragmentManager by tags "0" to "3", and shows
 * round one. Each tab click hides the current child and shows the chosen one, which lets a child
 * do its first load on first show. fragments, menus, index and currentTabIndex are shared between
 * setup and the click listener.
 */
package com.bm.ltss.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.bm.ltss.activity.R;

/**
 * 文字直播页面
 */
public class MajorLiveTextFragment extends Fragment {
	private RadioGroup mRadioGroup;
	private RadioButton mOneRound;
	private RadioButton mTwoRound;
	private RadioButton mThreeRound;
	private RadioButton mFourRound;
	private ViewPager mViewPager;

	private MajorLiveTextDetailOneFragment majorLiveTextDetailOneFragment;
	private MajorLiveTextDetailTwoFragment majorLiveTextDetailTwoFragment;
	private MajorLiveTextDetailThreeFragment majorLiveTextDetailThreeFragment;
	private MajorLiveTextDetailFourFragment majorLiveTextDetailFourFragment;
	/**
	 * "0" hides the end flag image and "1" shows it; an empty or other value leaves the image as
	 * the layout has it.
	 */
	private String isEnd;//判断赛事是否结束的标志
	private ImageView endImgView;
	/**
	 * Children in round order; position i matches tag i and the i-th RadioGroup child.
	 */
	private Fragment[] fragments;
	private RadioButton[] menus;
	/**
	 * Round chosen by the last tab click; an unknown view id leaves it unchanged.
	 */
	private int index;
	private String racId;
	/**
	 * Round whose child is currently shown.
	 */
	private int currentTabIndex;

	public MajorLiveTextFragment(){
		
	}
	/**
	 * Both values go into the arguments bundle as well, so a recreated instance can restore them
	 * in onCreateView.
	 */
	public MajorLiveTextFragment(String isEnd,String racId){
		this.isEnd = isEnd;
		this.racId = racId;
		Bundle args = new Bundle();
		args.putString("isEnd", isEnd);
		args.putString("racId", racId);
		setArguments(args);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// A fragment recreated by the system with the no-argument constructor reads its values back.
		if (racId == null && getArguments() != null) {
			isEnd = getArguments().getString("isEnd");
			racId = getArguments().getString("racId");
		}
		// Unlike the round fragments, this view is inflated fresh on each call.
		View view = inflater.inflate(R.layout.major_golf_livetext_fragment, container, false);
		return view;
	}

	@Override
	public void onViewCreated(final View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The Handler is made on the calling thread's looper, so init runs in a later message,
		// after onViewCreated has returned. The view is captured through the final parameter.
		new Handler().post(new Runnable() {

			@Override
			public void run() {
				init(view);
			}
		});
	}

	private void init(View view) {
		initViews(view);
		initEvents();
	}

	private void initViews(View view) {
		
		endImgView = (ImageView)view.findViewById(R.id.endFlag);
		
		mRadioGroup = (RadioGroup)view.findViewById(R.id.liveTextMenuRadioGroup);
		mOneRound = (RadioButton)view.findViewById(R.id.oneRound);
		mTwoRound = (RadioButton)view.findViewById(R.id.twoRound);
		mThreeRound = (RadioButton)view.findViewById(R.id.threeRound);
		mFourRound = (RadioButton)view.findViewById(R.id.fourRound);
		mOneRound.setOnClickListener(onTabClicked);
		mTwoRound.setOnClickListener(onTabClicked);
		mThreeRound.setOnClickListener(onTabClicked);
		mFourRound.setOnClickListener(onTabClicked);
		// The TextUtils check keeps equals from running on a null isEnd.
		if(!TextUtils.isEmpty(isEnd)){
			if(isEnd.equals("0")){
				endImgView.setVisibility(View.GONE);
			}else if(isEnd.equals("1")){
				endImgView.setVisibility(View.VISIBLE);
			}
		}
	}
	
	private void initEvents() {
		FragmentManager fm = getChildFragmentManager();
		// With no child tagged "0", four new rounds are created, each given racId.
		if (fm.findFragmentByTag("0") == null) {
			majorLiveTextDetailOneFragment = new MajorLiveTextDetailOneFragment(racId);
			majorLiveTextDetailTwoFragment = new MajorLiveTextDetailTwoFragment(racId);
			majorLiveTextDetailThreeFragment = new MajorLiveTextDetailThreeFragment(racId);
			majorLiveTextDetailFourFragment = new MajorLiveTextDetailFourFragment(racId);
		} else {
			// 重建时沿用子FragmentManager恢复的四轮Fragment，不再重复添加
			majorLiveTextDetailOneFragment = (MajorLiveTextDetailOneFragment) fm.findFragmentByTag("0");
			majorLiveTextDetailTwoFragment = (MajorLiveTextDetailTwoFragment) fm.findFragmentByTag("1");
			majorLiveTextDetailThreeFragment = (MajorLiveTextDetailThreeFragment) fm.findFragmentByTag("2");
			majorLiveTextDetailFourFragment = (MajorLiveTextDetailFourFragment) fm.findFragmentByTag("3");
		}
		fragments = new Fragment[] {majorLiveTextDetailOneFragment, majorLiveTextDetailTwoFragment,majorLiveTextDetailThreeFragment,majorLiveTextDetailFourFragment};
		menus = new RadioButton[fragments.length];
		for (int i = 0; i < fragments.length; i++) {
			// The first four RadioGroup children are cast to RadioButton and tagged with their
			// index; onTabClicked itself matches on view ids, not on these tags.
			menus[i] = (RadioButton) mRadioGroup.getChildAt(i);
			menus[i].setTag(i);
		}
		// Every setup selects round one, including after a restore.
		currentTabIndex = 0;
		menus[currentTabIndex].setChecked(true);
		// All four rounds are added at once (the first time only) and three are hidden, so
		// switching tabs only toggles visibility. A hidden round does its first load when it is
		// first shown.
		FragmentTransaction trx = fm.beginTransaction();
		if (!majorLiveTextDetailOneFragment.isAdded()) {
			trx.add(R.id.fragment_container, majorLiveTextDetailOneFragment, "0")
					.add(R.id.fragment_container, majorLiveTextDetailTwoFragment, "1").add(R.id.fragment_container, majorLiveTextDetailThreeFragment, "2").add(R.id.fragment_container, majorLiveTextDetailFourFragment, "3");
		}
		// Hide and show apply whether the children were just added or restored.
		trx.hide(majorLiveTextDetailTwoFragment).hide(majorLiveTextDetailThreeFragment).hide(majorLiveTextDetailFourFragment).show(majorLiveTextDetailOneFragment).commit();
	}

	private View.OnClickListener onTabClicked = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			// Example: on round one, tapping threeRound sets index 2, hides fragments[0] and shows
			// fragments[2], whose onHiddenChanged then starts its first load.
			if (id == R.id.oneRound) {
				index = 0;
			} else if (id == R.id.twoRound) {
				index = 1;
			} else if (id == R.id.threeRound) {
				index = 2;
			} else if (id == R.id.fourRound) {
				index = 3;
			} 
			if (currentTabIndex != index) {
				FragmentTransaction trx = getChildFragmentManager().beginTransaction();
				trx.hide(fragments[currentTabIndex]);
				// A child that is not yet added is added without a tag.
				if (!fragments[index].isAdded()) {
					trx.add(R.id.fragment_container, fragments[index]);
				}
				trx.show(fragments[index]).commit();
			}

			// Runs even when the same tab is tapped again, keeping the button checked.
			currentTabIndex = index;
			menus[currentTabIndex].setChecked(true);
		}

	};
}
