/*
 * Loads a list of category titles from the server and turns it into tabbed pages, with one
 * ViewPager page and one indicator tab per title. The view is inflated once and kept. lazyLoad
 * sends the request only when the inherited isVisible flag is set and a freshly inflated view is
 * waiting, then clears isPrepared so the request goes out once per view. On success the reply
 * fills Titles and titleList, and init wires the pager, builds one child fragment per title (its
 * kind depends on searchFlag), then attaches the adapter and the indicator, in that order.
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

public class SpecialtyChildGameFragment extends BaseFragment{
	private ViewPager specialtyViewPager;
	private TabPageIndicator indicator;
	private List<Fragment> fragments = new ArrayList<Fragment>();
	private ArrayList Titles = new ArrayList();
	private TitleList titleList;
	private boolean searchFlag;
	private View view;
	private boolean isPrepared;
	public SpecialtyChildGameFragment() {
		
	}
	/**
	 * Keeps the flag in the arguments as well as the field, so the value survives when the system
	 * rebuilds the fragment through the no-argument constructor.
	 */
	public SpecialtyChildGameFragment(boolean flag){
		this.searchFlag = flag; 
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
		if (view == null) {
			// Applies the StyledIndicators theme to everything inflated from this layout,
			// including the tab indicator found in it.
			Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.StyledIndicators);
			LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);
			view = localInflater.inflate(R.layout.specialty_child_game_fragment, container, false);
			isPrepared = true;
			lazyLoad();
		}
		// The kept view may still sit in the container it was returned to before; detaching it
		// first lets the same view be returned again without the already-has-a-parent error.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		setUserVisibleHint(true);
		super.onActivityCreated(savedInstanceState);
	}
	@Override
	protected void lazyLoad() {
		if (!isVisible || !isPrepared) {
			return;
		}
		getDate();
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
					// Index i of Titles matches index i of titleList.getData(), which initMenu
					// relies on when it builds page i.
					for(int i=0;i<titleList.getData().size();i++){
					Titles.add(titleList.getData().get(i).getType3Name());
					}
					// Only a successful reply builds the pages; otherwise the pager is left
					// without an adapter.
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
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	private void initView(View view){
		specialtyViewPager = (ViewPager) view.findViewById(R.id.specialtyViewPager);
		specialtyViewPager.setOffscreenPageLimit(1);
		indicator = (TabPageIndicator) view.findViewById(R.id.indicator);
	}
	private void initMenu(){
		fragments.clear();
		if(!searchFlag){
		for(int i = 0; i < Titles.size(); i++){
			fragments.add(new SpecialtyChildItemFragment(i,"1",titleList.getData().get(i).getType3Id()));
		}
	 }else{
		for(int i = 0; i < Titles.size(); i++){
			fragments.add(new MajorGolfSearchFragment(i, titleList.getData().get(i).getType3Name(), titleList.getData().get(i).getType3Id()));
		  }
		 } 
	}
	
	private void setAdapter(){
		TabPageIndicatorAdapter adapter = new TabPageIndicatorAdapter(getChildFragmentManager(), fragments, Titles);
        specialtyViewPager.setAdapter(adapter);
        // The indicator is attached after the adapter is set, since TabPageIndicator reads its
        // tabs from the pager's adapter.
        indicator.setViewPager(specialtyViewPager);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
