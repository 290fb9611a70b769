/*
 * Loads the list of basketball competition titles from the server and turns it into a tabbed
 * pager, with one child page per title. The inflated view is cached in a field and reused on later
 * onCreateView calls, and lazyLoad sends the request at most once per inflated view. On a
 * successful response the titles are collected into Titles, then initView builds the pager. That
 * pager holds either list children or search children, depending on searchFlag.
 */
package com.bm.ltss.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ab.util.AbJsonUtil;
import com.bm.ltss.activity.R;
import com.bm.ltss.adapter.TabPageIndicatorAdapter;
import com.bm.ltss.httpresult.Result;
import com.bm.ltss.listener.AbsHttpStringResponseListener;
import com.bm.ltss.model.TitleList;
import com.bm.ltss.utils.Contants;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 综合——篮球
 * 
 */
public class MajorBasketballListFragment extends BaseFragment {

	/**
	 * Cached root view, inflated once and returned again each time the system asks for a view.
	 */
	private View view;
	/**
	 * True after inflation until lazyLoad has sent the title request, so the request is made at
	 * most once.
	 */
	private boolean isPrepared; 
	private List<Fragment> fragments = new ArrayList<Fragment>();
	private ViewPager specialtyViewPager;
	private TabPageIndicator indicator;
	/**
	 * Parallel to titleList.getData(): entry j is the type3 name of data item j, which initMenu
	 * and the tab labels rely on.
	 */
	private ArrayList<String> Titles = new ArrayList<String>();
	private TitleList titleList;
	/**
	 * Chooses the page type built by initMenu: false gives MajorBasketballChildFragment, true
	 * gives MajorEventSearchFragment.
	 */
	private boolean searchFlag;//搜索标志
	
	public MajorBasketballListFragment() {
		super();
	}
	
	/**
	 * The flag goes both into the field and into the arguments, so a system-recreated instance
	 * gets it back in onCreateView.
	 */
	public MajorBasketballListFragment(boolean searchFlag) {
		super();
		this.searchFlag = searchFlag;
		Bundle args = new Bundle();
		args.putBoolean("searchFlag", searchFlag);
		setArguments(args);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A fragment recreated by the system with the no-argument constructor reads its flag back.
		if (getArguments() != null) {
			searchFlag = getArguments().getBoolean("searchFlag");
		}
		if(view == null) {
			// 将样式应用到克隆的布局填充器，用于设置标签样式
			Context ctx = new ContextThemeWrapper(getActivity(),
					R.style.StyledIndicators);
			LayoutInflater localInflater = inflater.cloneInContext(ctx);

			// Inflated through the themed clone, so the tab indicator in this layout picks up the
			// StyledIndicators style.
			view = localInflater.inflate(R.layout.major_football_list_fragment, container, false);
			isPrepared = true;
			// If the inherited isVisible flag is still false, nothing is fetched here and
			// isPrepared stays true for a later lazyLoad call.
			lazyLoad();
		}
		
		ViewGroup parent = (ViewGroup) view.getParent();
		// A reused view can still be attached to its previous container, and Android refuses to
		// add a view that already has a parent.
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}
        
    @Override
    protected void lazyLoad() {
    	if (isVisible && isPrepared) {
    		getDate();
    		isPrepared = false;
    	}

    }
	
	private void getDate() {
		// params is the inherited shared request map; put overwrites any earlier value for these
		// keys.
		params.put("type1Id", "0");
		params.put("type2Id", "2");
		httpInstance.post(Contants.HOST_URL + Contants.Code.SPECIALTY_GOLF_TITLE, params, new AbsHttpStringResponseListener(getActivity()) {
			@Override
			public void onSuccess(int statusCode, String response) {
				Result result = AbJsonUtil.fromJson(response, Result.class);
				// A substring match on the reply code, so any code containing HTTP_SUCCESS counts
				// as success.
				if(result.getRepCode().contains(Contants.HTTP_SUCCESS)) {
					titleList = AbJsonUtil.fromJson(response, TitleList.class);
					// Titles is not cleared here, so each name is appended after whatever the list
					// already holds.
					for (int i = 0; i < titleList.getData().size(); i++) {
						Titles.add(titleList.getData().get(i).getType3Name());
					}
					initView(view);
				}
			}
		});
    }
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Marks the fragment as visible to the user before the base class handles activity
		// creation.
		setUserVisibleHint(true);
		super.onActivityCreated(savedInstanceState);
	}

	private void initView(View view) {
		specialtyViewPager = (ViewPager) view.findViewById(R.id.specialtyViewPager);
		specialtyViewPager.setOffscreenPageLimit(1);
		indicator = (TabPageIndicator) view.findViewById(R.id.indicator);
		initMenu();
		setAdapter();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	private void initMenu() {
		// Cleared first so that rebuilding does not stack pages on top of earlier ones.
		fragments.clear();
		
		if(searchFlag == false) {
			for (int j = 0; j < Titles.size(); j++) {
				// For titles [A, B], page 0 gets A's type3Id and page 1 gets B's, both with
				// type2Id "2".
				fragments.add(new MajorBasketballChildFragment("2", titleList.getData().get(j).getType3Id()));
			}
		} else {
			for (int j = 0; j < Titles.size(); j++) {
				// j becomes the search page's viewId, and MajorEventSearchFragment forces its
				// visible hint only when that is 0.
				fragments.add(new MajorEventSearchFragment(j, "2", titleList.getData().get(j).getType3Name(), titleList.getData().get(j).getType3Id()));
			}
		}
	}

	/**
	 * 设置adapter
	 */
	private void setAdapter() {
		// Tab j is labelled Titles[j] and shows fragments[j]; child fragment manager because the
		// pages are nested.
		TabPageIndicatorAdapter adapter = new TabPageIndicatorAdapter(getChildFragmentManager(), fragments, Titles);
		specialtyViewPager.setAdapter(adapter);
		// Bound after setAdapter, because the indicator builds its tabs from the pager's adapter.
		indicator.setViewPager(specialtyViewPager);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
}
