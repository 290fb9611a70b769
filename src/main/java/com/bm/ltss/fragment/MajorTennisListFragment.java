/*
 * Hosts the tennis tabs. Once it is visible and inflated, it requests the sub-category titles of a
 * fixed category pair and builds one child fragment per title in a ViewPager with a tab indicator.
 * When searchFlag is set the tabs hold search fragments, otherwise event lists. Tab j takes title
 * j and the type id at the same index.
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

public class MajorTennisListFragment extends BaseFragment {

	private View view;
	private ViewPager specialtyViewPager;
	private TabPageIndicator indicator;
	private List<Fragment> fragments = new ArrayList<Fragment>();
	/**
	 * Tab titles, index-aligned with fragments; filled from the title response before init runs.
	 */
	private ArrayList Titles = new ArrayList();
	private TitleList titleList;
	private boolean isPrepared;
	/**
	 * Chooses search tabs over list tabs; it is kept in the arguments so it survives recreation.
	 */
	private boolean searchFlag;
	
	public MajorTennisListFragment() {
		
	}
	
	public MajorTennisListFragment(boolean flag) {
		searchFlag = flag;
		Bundle args = new Bundle();
		args.putBoolean("searchFlag", flag);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A fragment recreated by the system with the no-argument constructor reads its flag back.
		if (getArguments() != null) {
			searchFlag = getArguments().getBoolean("searchFlag");
		}
		 if (view == null){
			 // Inflating through a themed context applies the indicator style to this layout only.
			 Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.StyledIndicators);
			 view = inflater.cloneInContext(contextThemeWrapper)
					 .inflate(R.layout.major_tennis_list_fragment,container, false);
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
		  if( isVisible & isPrepared ){         
			  // Loading runs once; isPrepared is cleared so that later visibility changes do not
			  // request the titles again.
			  getDate();
		      isPrepared = false;
		   }  
	}
	private void getDate(){
		// The category pair is fixed; every title row returned becomes one tab.
		params.put("type1Id" ,"0") ;
		params.put("type2Id" ,"3") ;
		httpInstance.post(Contants.HOST_URL + Contants.Code.SPECIALTY_GOLF_TITLE, params,
				new AbsHttpStringResponseListener(getActivity()) {
			@Override
			public void onSuccess(int arg0, String arg1) {
				Result result = AbJsonUtil.fromJson(arg1, Result.class);
				if(result.getRepCode().contains(Contants.HTTP_SUCCESS)){
					// The same reply is parsed twice: first to check the code, then as the title
					// list.
					titleList = AbJsonUtil.fromJson(arg1, TitleList.class);
					for(int i = 0; i < titleList.getData().size(); i ++)
					{
						Titles.add(titleList.getData().get(i).getType3Name());
					}
					init(view);
				}
			}
		});
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Always marks itself visible before the base handling, unlike the list tabs, which do so
		// only for the first one.
		setUserVisibleHint(true);
		super.onActivityCreated(savedInstanceState);
	}
	private void init(View view) {
		initView(view);
		initMenu();
		setAdapter();
	}
	private void initView(View view) {
		specialtyViewPager = (ViewPager) view.findViewById(R.id.specialtyViewPager);
		// Keeps one page on each side of the current tab alive.
		specialtyViewPager.setOffscreenPageLimit(1);
		//这是得到控件
		indicator = (TabPageIndicator) view.findViewById(R.id.indicator);
	}
	private void initMenu() {
		fragments.clear();
		
		if(!searchFlag) {
			for (int j = 0; j < Titles.size(); j++) {
				// Each child gets its index, so only index 0 forces itself visible and loads at
				// once.
				fragments.add(new MajorTennisChildFragment(j, "3", titleList.getData().get(j).getType3Id()));
			}
		} else {
			
			for (int j = 0; j < Titles.size(); j++) {
				fragments.add(new MajorEventSearchFragment(j, "3", titleList.getData().get(j).getType3Name(), titleList.getData().get(j).getType3Id()));
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	private void setAdapter() {
		// The tabs are managed by this fragment's own child manager, which nests them inside it.
		TabPageIndicatorAdapter  adapter = new TabPageIndicatorAdapter (getChildFragmentManager(), fragments, Titles);
		specialtyViewPager.setAdapter(adapter);
		indicator.setViewPager(specialtyViewPager);
	}
}
