/*
 * Shows four child list fragments for one TypeId in a ViewPager, with a row of radio buttons
 * acting as tabs that stay in step with the pager. onViewCreated rebuilds the page list, tags each
 * tab button with its index and attaches the adapter. A tab click moves the pager and checks its
 * button, and a swipe checks the button through the page-change listener. Both paths share
 * currentIndex, and setCurDot also stores that index in the application object.
 */
package com.bm.ltss.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.bm.ltss.activity.R;
import com.bm.ltss.adapter.ListFragmentPagerAdapter;
import com.bm.ltss.app.MyApplication;

import java.util.ArrayList;
import java.util.List;

public class AmateurChildAllTypeFragment extends Fragment {

	/**
	 * Refilled on each view creation in the order recommend, all, info, video, so tab index i
	 * shows fragments.get(i).
	 */
	private List<Fragment> fragments = new ArrayList<Fragment>();
	
	private View view;

	private RadioButton RecommendBut;
	
	private RadioButton AmateueGameBut;
	
	private RadioButton InfoBut;
	
	private RadioButton VideoBut;
	
	private ViewPager mainViewpager;
	
	private RadioGroup menuRadioGroup;
	
	/**
	 * The tab buttons in group order; each carries its own index as a tag, which the click
	 * listener reads back.
	 */
	private RadioButton[] menus;
	
	/**
	 * Index of the checked tab, so setCurDot knows which button to uncheck before checking the new
	 * one.
	 */
	private int currentIndex;
	
	/**
	 * Passed to every child fragment; zero until a constructor sets it or onCreateView restores
	 * it.
	 */
	private int TypeId ;
	
	/**
	 * The system re-creates the fragment through this constructor; TypeId then comes from the
	 * arguments that the other constructor stored.
	 */
	public AmateurChildAllTypeFragment() {
		super();
	}
	
	/**
	 * Keeps TypeId both in the field and in the arguments Bundle, so a re-created instance can
	 * recover it.
	 */
	public AmateurChildAllTypeFragment(int TypeId) {
		super();
		this.TypeId = TypeId;
		setArguments(new Bundle());
		getArguments().putInt("TypeId", TypeId);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A zero field means no value was passed in, so the argument is read instead; a stored
		// zero stays zero either way.
		if (TypeId == 0 && getArguments() != null) {
			TypeId = getArguments().getInt("TypeId");
		}
		View view = inflater.inflate(R.layout.amateur_child_all_type_fragment,
				container, false);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		this.view = view;
		initView(view);
		
	}
	
	/**
	 * fragments must be filled before initMenu, which sizes menus from fragments.size(), and
	 * before setAdapter, which hands the same list to the pager.
	 */
	private void initView(View view) {
		initUI(view);
		initFragmentContent();
		menus = null;// a new view has new buttons, which initMenu tags
		initMenu();
		setAdapter();
	}
	
	private void setAdapter() {
		// 创建ListFragmentPagerAdapter适配器
		ListFragmentPagerAdapter ListFragmentPagerAdapter = new ListFragmentPagerAdapter(getChildFragmentManager(), fragments);
		mainViewpager.setAdapter(ListFragmentPagerAdapter);
		// The listener runs when the user swipes, keeping the tab row in step with the visible
		// page.
		mainViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}
			
			@Override
			public void onPageSelected(int position) {
				setCurDot(position);
			}
		});
	}
	
	private void initUI(View view) {
		RecommendBut = (RadioButton) view.findViewById(R.id.RecommendBut);
		AmateueGameBut = (RadioButton) view.findViewById(R.id.AmateueGameBut);
		InfoBut = (RadioButton) view.findViewById(R.id.InfoBut);
		VideoBut = (RadioButton) view.findViewById(R.id.VideoBut);
		mainViewpager = (ViewPager) view.findViewById(R.id.viewpager);
		//ViewPager缓存fragment，下次展示时不重新创建
		mainViewpager.setOffscreenPageLimit(1);
		ImageViewOnClickListener imageViewOnClickListener = new ImageViewOnClickListener();
		RecommendBut.setOnClickListener(imageViewOnClickListener);
		AmateueGameBut.setOnClickListener(imageViewOnClickListener);
		InfoBut.setOnClickListener(imageViewOnClickListener);
		VideoBut.setOnClickListener(imageViewOnClickListener);
	}
	
	private void initFragmentContent() {
		// Cleared first, so a recreated view gets four pages rather than eight.
		fragments.clear();
		fragments.add(new AmateurChildRecommendFragment(TypeId));
		fragments.add(new AmateurChildAllFragment(TypeId));
		fragments.add(new AmateurChildInfoFragment(TypeId));
		fragments.add(new AmateurChildVideoFragment(TypeId));
	}
	
	/**
	 * 初始化菜单
	 */
	private void initMenu() {
		if (menus == null) {
			menuRadioGroup = (RadioGroup) view.findViewById(R.id.menuRadioGroup);
			menus = new RadioButton[fragments.size()];
			for (int i = 0; i < fragments.size(); i++) {
				// The group's first fragments.size() children must be RadioButtons in page order,
				// or this cast fails.
				menus[i] = (RadioButton) menuRadioGroup.getChildAt(i);
				menus[i].setTag(i);
			}
			//默认选中第一个Tab
			currentIndex = 0;
			menus[currentIndex].setChecked(true);// 设置第一项被选中
		}
	}
	
	private void setCurView(int position) {
		// Ignores positions outside the page list, e.g. 4 when there are four pages.
		if (position < 0 || position >= fragments.size()) {
			return;
		}
		mainViewpager.setCurrentItem(position);
	}
	
	private void setCurDot(int positon) {
		// Out-of-range or unchanged positions return early; a tab click reaches this both directly
		// and through onPageSelected, and whichever call comes second finds currentIndex already
		// equal.
		if (positon < 0 || positon > fragments.size() - 1
				|| currentIndex == positon) {
			return;
		}
		menus[currentIndex].setChecked(false);
		menus[positon].setChecked(true);
		currentIndex = positon;
		MyApplication.getInstance().setCurFreeTableIndex(currentIndex);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	class ImageViewOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Reads the tag set in initMenu, e.g. 2 for the third button, then moves the pager and
			// updates the checked tab.
			int pos = (Integer) v.getTag();
			setCurView(pos);
			setCurDot(pos);
		}
	}
	
}
