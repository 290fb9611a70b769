/*
 * Loads the news categories for type2Id "3" once and shows one MajorNewsItemFragment per category
 * in a tabbed MajorNewsViewPager. onCreateView inflates and caches a themed root view and calls
 * lazyLoad. lazyLoad requests the titles only when isVisible and isPrepared are both true, then
 * clears isPrepared. A successful reply adds each type3Name to Titles and runs init, which finds
 * the pager and indicator, builds the pages and binds them.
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

public class MajorGameTennisNewsFragment extends BaseFragment{
	protected AbHttpUtil httpInstance;
	protected AbRequestParams params;
	private MajorNewsViewPager majorNewsTennisViewPager;
	private TabPageIndicator indicator;
	private List<Fragment> fragments=new ArrayList<Fragment>();
	/**
	 * Tab labels; index i lines up with titleList entry i and page i.
	 */
	private ArrayList Titles=new ArrayList();
	private View view;
	private TitleList titleList;
	 private boolean isPrepared;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,	Bundle savedInstanceState) {
		if(view==null){
			// The clone of the inflater with a themed context applies StyledIndicators to the
			// inflated views.
			Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.StyledIndicators);
			LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);
			view = localInflater.inflate(R.layout.major_tennis_news_fragment, container, false);
			isPrepared=true;
			lazyLoad();
		}
		// Because a view can have only one parent, the cached view is detached from any earlier
		// container first.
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
            // Cleared only once the request has gone out, so an early return keeps the load
            // pending.
            isPrepared=false;
    }
	/**请求得到itemtitle*/
	private void getDate() {
			httpInstance = AbHttpUtil.getInstance(getActivity());
			// Fresh parameters per request; type2Id "3" selects the categories listed here.
			params=new AbRequestParams();
			params.put("type1Id", "0");
			params.put("type2Id", "3");
		httpInstance.post(Contants.HOST_URL+Contants.Code.SPECIALTY_GOLF_TITLE, params, new AbsHttpStringResponseListener(getActivity()) {
			@Override
			public void onSuccess(int statusCode, String content) {
				Result r = AbJsonUtil.fromJson(content, Result.class);
				// A reply code that does not contain HTTP_SUCCESS builds nothing, and the pager
				// keeps no adapter.
				if(r.getRepCode().contains(Contants.HTTP_SUCCESS)){
					titleList = AbJsonUtil.fromJson(content, TitleList.class);
					for (int i = 0; i < titleList.getData().size(); i++) {
						Titles.add(titleList.getData().get(i).getType3Name());
					}
					// Runs after the titles arrive, because initMenu reads titleList at each index
					// of Titles.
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
		majorNewsTennisViewPager = (MajorNewsViewPager) v.findViewById(R.id.majorNewsTennisViewPager);
		majorNewsTennisViewPager.setOffscreenPageLimit(1);
		indicator=(TabPageIndicator)v.findViewById(R.id.indicator);
	}
	private void initMenu() {
		fragments.clear();
		for (int i = 0; i < Titles.size(); i++) {
			TitleObject t = titleList.getData().get(i);
			// Page i gets its index and entry i's three type ids; a reply with four entries gives
			// pages 0 to 3.
			fragments.add(new MajorNewsItemFragment(i, t.getType1Id(), t.getType2Id(), t.getType3Id()));
		}
	}
	
	private void setAdapter() {
		TabPageIndicatorAdapter adapter = new TabPageIndicatorAdapter(getChildFragmentManager(),fragments,Titles);
        // The indicator reads its tabs from the adapter, so it is attached after setAdapter.
        majorNewsTennisViewPager.setAdapter(adapter);
        indicator.setViewPager(majorNewsTennisViewPager);
	}

	
}
