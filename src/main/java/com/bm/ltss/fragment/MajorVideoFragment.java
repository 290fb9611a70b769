/*
 * Builds video tabs for one ball type. It first requests the tab titles with type1Id "0" and the
 * ball type as type2Id. It inflates its view once with the StyledIndicators theme, and lazyLoad
 * sends that request once the fragment is visible. When the request succeeds, the titles are
 * collected and init runs initView, initMenu and setAdapter in that order. initMenu needs
 * titleList to build one MajorVideoChildFragment per title. setAdapter needs both the fragments
 * and the views to bind the pager and the TabPageIndicator.
 */
package com.bm.ltss.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ab.util.AbJsonUtil;
import com.bm.ltss.activity.R;
import com.bm.ltss.adapter.TabPageIndicatorAdapter;
import com.bm.ltss.customview.MajorNewsViewPager;
import com.bm.ltss.httpresult.Result;
import com.bm.ltss.listener.AbsHttpStringResponseListener;
import com.bm.ltss.model.TitleList;
import com.bm.ltss.model.TitleObject;
import com.bm.ltss.utils.Contants;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class MajorVideoFragment extends BaseFragment {
	private MajorNewsViewPager specialtyViewPager;
	private TabPageIndicator indicator;
	private List<Fragment> fragments = new ArrayList<Fragment>();
	private TitleList titleList;
	/**
	 * Parallel to titleList.getData(): entry j names tab j, whose ids come from row j.
	 */
	private ArrayList<String> Titles = new ArrayList<String>();
	private String ballType;
	private View view;
	private boolean isPrepared;

	public MajorVideoFragment() {

	}

	public MajorVideoFragment(String ballType) {
		// Sent as type2Id in the title request; MajorTennisMainFragment passes "3".
		this.ballType = ballType;
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (view == null) {
			// The inflater is cloned with this theme so the indicator in the layout takes the
			// StyledIndicators style.
			Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.StyledIndicators);
			LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);
			view = localInflater.inflate(R.layout.specialty_child_game_fragment, container, false);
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
		getDate();
		// Cleared after the request is sent, so the titles are requested once per inflated view.
		isPrepared = false;
	};

	private void getDate() {
		params.put("type1Id", "0");
		params.put("type2Id", ballType);
		httpInstance.post(Contants.HOST_URL + Contants.Code.SPECIALTY_GOLF_TITLE, params, new AbsHttpStringResponseListener(getActivity()) {
			@Override
			public void onSuccess(int responseCode, String content) {
				Result result = AbJsonUtil.fromJson(content, Result.class);
				// When the code does not match success, nothing is built and the pager stays
				// without an adapter.
				if (result.getRepCode().contains(Contants.HTTP_SUCCESS)) {
					titleList = AbJsonUtil.fromJson(content, TitleList.class);
					// Adds one title for each returned row, in row order.
					for (int i = 0; i < titleList.getData().size(); i++) {
						Titles.add(titleList.getData().get(i).getType3Name());
					}
					init(view);
				}
			}
		});
	}

	private void init(View view) {
		initView(view);
		initMenu();
		setAdapter();
	}

	private void initView(View view) {
		specialtyViewPager = (MajorNewsViewPager) view.findViewById(R.id.specialtyViewPager);
		specialtyViewPager.setOffscreenPageLimit(1);
		indicator = (TabPageIndicator) view.findViewById(R.id.indicator);
	}

	private void initMenu() {
		fragments.clear();
		for (int j = 0; j < Titles.size(); j++) {
			TitleObject titleObject = titleList.getData().get(j);
			System.out.println("<<<<<<<<<<<<object.getType2Id() " + titleObject.getType2Id());
			System.out.println("<<<<<<<<<<<<object.getType3Id() " + titleObject.getType3Id());
			// j becomes the child's viewId, so only the first tab marks itself visible when its
			// activity is created.
			fragments.add(new MajorVideoChildFragment(j, titleObject.getType2Id(), titleObject.getType3Id()));
		}
	}

	private void setAdapter() {
		// Fragments and titles are passed in the same order, so tab j shows title j.
		TabPageIndicatorAdapter adapter = new TabPageIndicatorAdapter(getChildFragmentManager(), fragments, Titles);
		specialtyViewPager.setAdapter(adapter);
		// Bound after the pager has its adapter, which TabPageIndicator needs in order to read the
		// tab titles.
		indicator.setViewPager(specialtyViewPager);
	}

}
