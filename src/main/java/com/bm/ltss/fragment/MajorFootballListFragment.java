/*
 * Fetches the sub-category titles for type2Id "4" from the server once, then fills a tabbed
 * ViewPager with one page per title. onCreateView inflates and caches the root view, marks it
 * prepared and calls lazyLoad. lazyLoad sends the request only when isVisible and isPrepared are
 * both true, then clears isPrepared. On a successful reply getDate adds each type3Name to Titles
 * and runs init, which finds the pager and indicator, builds the pages and binds them; searchFlag
 * decides which page class is built.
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
import com.bm.ltss.model.TitleObject;
import com.bm.ltss.utils.Contants;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class MajorFootballListFragment extends BaseFragment {

	private ViewPager specialtyViewPager;
	private TabPageIndicator indicator;
	/**
	 * Page fragments, kept at the same index as their label in Titles and their entry in
	 * titleList.
	 */
	private List<Fragment> fragments=new ArrayList<Fragment>();
	private ArrayList<String> Titles=new ArrayList<String>();
	private View view;
	private TitleList titleList;
	/**
	 * Decides the page class in initMenu; it is also stored in the arguments Bundle so the value
	 * survives recreation.
	 */
	private boolean searchFlag;

	 /**
	  * True from inflation until the title request is sent, so the request runs once per inflated
	  * view.
	  */
	 private boolean isPrepared;
	public MajorFootballListFragment(){
		
	}
	public MajorFootballListFragment(boolean searchFlag){
		this.searchFlag = searchFlag;
		Bundle args = new Bundle();
		args.putBoolean("searchFlag", searchFlag);
		setArguments(args);
	}
	
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,	Bundle savedInstanceState) {
		// A fragment recreated by the system with the no-argument constructor reads its flag back.
		if (getArguments() != null) {
			searchFlag = getArguments().getBoolean("searchFlag");
		}
		if(view==null){
			// Inflating through a clone of the inflater with a themed context applies the
			// StyledIndicators style to the views inflated here.
			Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.StyledIndicators);
			LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);
			view = localInflater.inflate(R.layout.major_football_list_fragment, container, false);
			isPrepared=true;
			lazyLoad();
		}
		// The cached view may still sit in the container of an earlier onCreateView, and a view
		// can have only one parent, so it is detached before being returned again.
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
            // An early return leaves isPrepared unchanged, so the load still happens on a later
            // call once both flags are true.
            if(!isVisible||!isPrepared){
                    return;
            }
            getDate();
            isPrepared=false;
    }
	
	
	private void getDate() {
		// params and httpInstance come from the superclass; type2Id "4" is the same category id
		// later passed to each page.
		params.put("type1Id", "0");
		params.put("type2Id", "4");
		httpInstance.post(Contants.HOST_URL+Contants.Code.SPECIALTY_GOLF_TITLE, params, new AbsHttpStringResponseListener(getActivity()) {
			@Override
			public void onSuccess(int statusCode, String content) {
				Result r = AbJsonUtil.fromJson(content, Result.class);
				// The reply code is matched with contains, not equals; on any other code the pager
				// is left without an adapter.
				if(r.getRepCode().contains(Contants.HTTP_SUCCESS)){
					titleList = AbJsonUtil.fromJson(content, TitleList.class);
					for (int i = 0; i < titleList.getData().size(); i++) {
						Titles.add(titleList.getData().get(i).getType3Name());
					}
					// Runs only after the titles arrive, because initMenu reads titleList by each
					// index of Titles.
					init(view);
				}
			}
		});
		}
	private void init(View v) {
		
		initView(v);
		initMenu();
		setAdapter();
	}
	@Override
	public void onResume() {
		super.onResume();
	}
	/**初始化UI*/
	private void initView(View v) {
		specialtyViewPager = (ViewPager) v.findViewById(R.id.specialtyViewPager);
		specialtyViewPager.setOffscreenPageLimit(1);
		indicator=(TabPageIndicator)v.findViewById(R.id.indicator);
	}
	/**初始化viewpager*/
	private void initMenu() {
		// Example: a reply with three entries gives three titles and three pages here, and page i
		// uses titleList entry i.
		fragments.clear();
		if(!searchFlag){
		for (int i = 0; i < Titles.size(); i++) {
			fragments.add(new MajorFootballChildFragment("4",titleList.getData().get(i).getType3Id()));
		}
		}else{
		for (int i = 0; i < Titles.size(); i++) {
				fragments.add(new MajorEventSearchFragment(i,"4",titleList.getData().get(i).getType3Name(),titleList.getData().get(i).getType3Id()));
			}
		}
		
	}
	/**为viewpager填充数据和index联动*/
	private void setAdapter() {
		// TabPageIndicator reads its tabs from the pager's adapter, so the adapter must be set
		// before setViewPager.
		TabPageIndicatorAdapter adapter = new TabPageIndicatorAdapter(getChildFragmentManager(),fragments,Titles);
        specialtyViewPager.setAdapter(adapter);
        indicator.setViewPager(specialtyViewPager);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	
}
