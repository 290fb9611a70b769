/*
 * Loads the news categories for type2Id "4" once and shows one MajorNewsItemFragment per category
 * in a tabbed MajorNewsViewPager. onCreateView inflates and caches a themed root view and calls
 * lazyLoad. lazyLoad posts the title request only when isVisible and isPrepared are both true,
 * then clears isPrepared. A successful reply adds each type3Name to Titles and runs init, which
 * finds the views, builds one page per title and attaches the adapter and indicator.
 */
package com.bm.ltss.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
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

public class MajorGameFootballNewsFragment extends BaseFragment{
	protected AbHttpUtil httpInstance;
	protected AbRequestParams params;
	private MajorNewsViewPager footballMajorNewsViewPager;
	private TabPageIndicator indicator;
	private List<Fragment> fragments=new ArrayList<Fragment>();
	/**
	 * Tab labels in reply order; index i matches titleList entry i and page i.
	 */
	private ArrayList Titles=new ArrayList();
	private TitleList titleList;
	private View view;
	
	 private boolean isPrepared;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,	Bundle savedInstanceState) {
		if(view==null){
			// Inflating through the themed clone applies the StyledIndicators style to the views
			// in this layout.
			Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.StyledIndicators);
			LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);
			view = localInflater.inflate(R.layout.major_football_news_fragment, container, false);
			isPrepared=true;
			lazyLoad();
		}
		// The cached view is removed from any earlier parent, because a view can belong to only
		// one container.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;	
	}
	
	 @Override
    protected void lazyLoad() {
            if(!isVisible||!isPrepared){
                    return;
            }
            getDate();
            // Set false only after the request is sent, so a call that returned early still allows
            // a later load.
            isPrepared=false;
    }
	/**请求得到item的标签*/
	private void getDate() {
		httpInstance = AbHttpUtil.getInstance(getActivity());
		// A new parameter set per request; type2Id "4" picks the categories whose titles are shown
		// here.
		params=new AbRequestParams();
		params.put("type1Id", "0");
		params.put("type2Id", "4");
		httpInstance.post(Contants.HOST_URL+Contants.Code.SPECIALTY_GOLF_TITLE, params, new AbsHttpStringResponseListener(getActivity()) {
			@Override
			public void onSuccess(int statusCode, String content) {
				Result r = AbJsonUtil.fromJson(content, Result.class);
				// Pages are built only when the reply code contains HTTP_SUCCESS; any other reply
				// leaves the pager without an adapter.
				if(r.getRepCode().contains(Contants.HTTP_SUCCESS)){
					titleList = AbJsonUtil.fromJson(content, TitleList.class);
					for (int i = 0; i < titleList.getData().size(); i++) {
						Titles.add(titleList.getData().get(i).getType3Name());
					}
					// Deferred to the reply because initMenu indexes titleList by each position in
					// Titles.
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
	/**初始化UI*/
	private void initView(View v) {
		footballMajorNewsViewPager = (MajorNewsViewPager) v.findViewById(R.id.footballMajorNewsViewPager);
		footballMajorNewsViewPager.setOffscreenPageLimit(1);
		indicator=(TabPageIndicator)v.findViewById(R.id.indicator);
	}
	private void initMenu() {
		fragments.clear();
		for (int i = 0; i < Titles.size(); i++) {
			TitleObject t = titleList.getData().get(i);
			// Page i gets its index and the type ids of entry i; for example three entries give
			// pages 0, 1 and 2.
			fragments.add(new MajorNewsItemFragment(i, t.getType1Id(), t.getType2Id(), t.getType3Id()));
		}
	}
	private void setAdapter() {
		TabPageIndicatorAdapter adapter = new TabPageIndicatorAdapter(getChildFragmentManager(),fragments,Titles);
        // TabPageIndicator reads tabs from the pager's adapter, so the adapter is set first.
        footballMajorNewsViewPager.setAdapter(adapter);
        indicator.setViewPager(footballMajorNewsViewPager);
	}

	
}
