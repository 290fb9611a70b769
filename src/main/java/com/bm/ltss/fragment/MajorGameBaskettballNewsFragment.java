/*
 * Loads the news categories for type2Id "2" once and shows one MajorNewsItemFragment per category
 * in a tabbed MajorNewsViewPager. onCreateView inflates and caches a themed root view and calls
 * lazyLoad. lazyLoad sends the title request only while isVisible and isPrepared are both true,
 * then clears isPrepared. A successful reply adds each type3Name to Titles and calls initView,
 * which finds the pager and indicator, builds the pages and attaches the adapter.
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

public class MajorGameBaskettballNewsFragment extends BaseFragment{
	protected AbHttpUtil httpInstance;
	protected AbRequestParams params;
	private MajorNewsViewPager basketballMajorNewsViewPager;
	private TabPageIndicator indicator;
	private List<Fragment> fragments=new ArrayList<Fragment>();
	/**
	 * Raw list of type3Name strings used as tab labels; index i matches titleList entry i and page
	 * i.
	 */
	private ArrayList Titles=new ArrayList();
	private TitleList titleList;
	private View view;
	private int currentIndex;
	 private boolean isPrepared;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,	Bundle savedInstanceState) {
		if(view==null){
			// The themed inflater clone applies the StyledIndicators style to the inflated views.
			Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.StyledIndicators);
			LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);
			view = localInflater.inflate(R.layout.major_basketball_news_fragment, container, false);
			isPrepared=true;
			lazyLoad();
		}
		// A view can have only one parent, so the cached view is removed from any earlier
		// container before it is returned.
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
            // Cleared only after the request is sent, so an early return keeps the load pending
            // for a later call.
            isPrepared=false;
    }
	
	/**得到item对应的标签*/
	private void getDate() {
		httpInstance = AbHttpUtil.getInstance(getActivity());
		// A new parameter set per request carries only the two type ids; type2Id "2" selects the
		// categories listed here.
		params=new AbRequestParams();
		params.put("type1Id", "0");
		params.put("type2Id", "2");
		httpInstance.post(Contants.HOST_URL+Contants.Code.SPECIALTY_GOLF_TITLE, params, new AbsHttpStringResponseListener(getActivity()) {
			@Override
			public void onSuccess(int statusCode, String content) {
				Result r = AbJsonUtil.fromJson(content, Result.class);
				// Only a reply code containing HTTP_SUCCESS builds the pages; otherwise the pager
				// gets no adapter.
				if(r.getRepCode().contains(Contants.HTTP_SUCCESS)){
					titleList = AbJsonUtil.fromJson(content, TitleList.class);
					for (int i = 0; i < titleList.getData().size(); i++) {
						Titles.add(titleList.getData().get(i).getType3Name());
					}
					// Views are looked up only now, once the titles exist, because initMenu reads
					// titleList by index.
					initView(view);
				}
			}
		});
	}
	
	private void initView(View v) {
		basketballMajorNewsViewPager = (MajorNewsViewPager) v.findViewById(R.id.basketballMajorNewsViewPager);
		basketballMajorNewsViewPager.setOffscreenPageLimit(1);
		indicator=(TabPageIndicator)v.findViewById(R.id.indicator);
		
		initMenu();
		setAdapter();
	}
	
	/**初始化viewpager*/
	private void initMenu() {
		fragments.clear();
		for (int i=0;i<Titles.size();i++){
			TitleObject t = titleList.getData().get(i);
			// Each page gets its position and the three type ids of its entry, so a reply with two
			// entries yields pages 0 and 1.
			fragments.add(new MajorNewsItemFragment(i, t.getType1Id(), t.getType2Id(), t.getType3Id()));
		}
	}
	
		/**为viewpager填充数据和index联动*/
	private void setAdapter() {
		TabPageIndicatorAdapter adapter = new TabPageIndicatorAdapter(getChildFragmentManager(),fragments,Titles);
        basketballMajorNewsViewPager.setAdapter(adapter);
        // The indicator builds its tabs from the pager's adapter, so it is attached after
        // setAdapter.
        indicator.setViewPager(basketballMajorNewsViewPager);
	}

	
}
