/*
 * Builds a tabbed set of pages the same way as the game tabs. The titles request runs once per
 * inflated view and only when the inherited isVisible flag is set. A successful reply fills Titles
 * and titleList before init wires the pager, the pages and the indicator. Here every page is a
 * MajorNewsItemFragment given the entry's three type ids, the pager is a MajorNewsViewPager, and
 * the layout file is the same one the game tabs inflate.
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
import com.bm.ltss.utils.Contants;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class SpecialtyChildInfoFragment extends BaseFragment{
	private MajorNewsViewPager specialtyViewPager;
	private TabPageIndicator indicator;
	private List<Fragment> fragments = new ArrayList<Fragment>();
	private ArrayList<String> Titles = new ArrayList<String>();
	private TitleList titleList;
	private View view;
	private boolean isPrepared;
	public SpecialtyChildInfoFragment() {
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (view == null) {
			Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.StyledIndicators);
			LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);
			view = localInflater.inflate(R.layout.specialty_child_game_fragment, container, false);
			isPrepared = true;
			lazyLoad();
		}
		// Detaches the kept view from any earlier container so the same instance can be returned
		// again.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}
	@Override
	protected void lazyLoad() {
		if (!isVisible || !isPrepared) {
			return;
		}
		getDate();
		// Cleared after the request so later visibility changes do not send it again for this
		// view.
		isPrepared = false;
	}
	
	private void getDate(){
		params.put("type1Id", "0");
		params.put("type2Id", "1");
		httpInstance.post(Contants.HOST_URL+Contants.Code.SPECIALTY_GOLF_TITLE, params,new AbsHttpStringResponseListener(getActivity()) {
			@Override
			public void onSuccess(int statusCode, String content) {
				Result result = AbJsonUtil.fromJson(content, Result.class);
				if(result.getRepCode().contains(Contants.HTTP_SUCCESS)){
					titleList = AbJsonUtil.fromJson(content,TitleList.class);
					// Titles is filled in the same order as titleList.getData(), so page i and tab
					// i describe the same entry.
					for(int i=0;i<titleList.getData().size();i++){
					Titles.add(titleList.getData().get(i).getType3Name());
					}
					init(view);
				}
			}
		});
	}
	
	
	private void init(View view){
		initView(view);
		initMenu();
		setAdapter();
	}
	
	private void initView(View view){
		specialtyViewPager = (MajorNewsViewPager) view.findViewById(R.id.specialtyViewPager);
		specialtyViewPager.setOffscreenPageLimit(1);
		indicator = (TabPageIndicator) view.findViewById(R.id.indicator);
	}
	private void initMenu(){
		fragments.clear();
		for(int i = 0; i < Titles.size(); i++){
			// Builds one page per title, giving it its position and the entry's type1, type2 and
			// type3 ids.
			fragments.add(new MajorNewsItemFragment(i,titleList.getData().get(i).getType1Id(),titleList.getData().get(i).getType2Id(),titleList.getData().get(i).getType3Id()));
		}
	 } 
	
	private void setAdapter(){
		TabPageIndicatorAdapter adapter = new TabPageIndicatorAdapter(getChildFragmentManager(), fragments, Titles);
        specialtyViewPager.setAdapter(adapter);
        indicator.setViewPager(specialtyViewPager);
	}
	
}
