/*
 * Hosts three pages in a ViewPager kept in step with a row of radio buttons: a category tab list,
 * a news tab list and a video list. onViewCreated finds the views, builds the three page
 * fragments, tags the buttons of the activity's footballMainRadioGroup with their indexes and
 * binds the pager adapter. A button click moves the pager to its tagged index and updates the
 * checked button. A page swipe updates the checked button through setCurDot, and currentIndex
 * holds the checked index for both paths.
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

import java.util.ArrayList;
import java.util.List;

public class MajorFootballMainFragment extends Fragment {

	private ViewPager specialtyViewPager;
	private ListFragmentPagerAdapter adapter;
	private RadioButton specialtyGameBut;
	private RadioButton specialtyNewsBut;
	private RadioButton specialtyVideoBut;
	private List<Fragment> fragments=new ArrayList<Fragment>();
	/**
	 * One button per page, indexed like fragments; null until initMenu fills it for the current
	 * view.
	 */
	private RadioButton[] menus;
	private RadioGroup SpecialtyRadioGroup;
	/**
	 * Index of the checked button, which setCurDot unchecks before checking the new one.
	 */
	private int currentIndex;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,	Bundle savedInstanceState) {
		
		return inflater.inflate(R.layout.major_game_football_main, container,false);
		
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		
		super.onViewCreated(view, savedInstanceState);
		initViews(view);
	}
	
	private void initContent(){
		fragments.clear();
		// false makes the list fragment build MajorFootballChildFragment pages instead of search
		// pages.
		fragments.add(new MajorFootballListFragment(false));
		fragments.add(new MajorGameFootballNewsFragment());
		fragments.add(new MajorVideoFragment("4"));
	}
		@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	private void initViews(View view) {
		initUI(view);
		// initContent must run before initMenu, which sizes menus from fragments.
		initContent();
		menus = null;// a new view has new buttons, which initMenu tags
		initMenu();
		setAdapter();
	}
	/**初始化UI*/
	private void initUI(View view) {
		specialtyGameBut=(RadioButton)view.findViewById(R.id.footballMainSpecialtyBut);
		specialtyNewsBut=(RadioButton)view.findViewById(R.id.footballMainNewsBut);
		specialtyVideoBut=(RadioButton)view.findViewById(R.id.footballMainVideoBut);
		
		specialtyViewPager =(ViewPager)view.findViewById(R.id.footballMainViewPager);
		specialtyViewPager.setOffscreenPageLimit(1);
		// One listener serves all three buttons and tells them apart by the Integer tag that
		// initMenu sets.
		ImageViewOnClickListener listener = new ImageViewOnClickListener();
		specialtyGameBut.setOnClickListener(listener);
		specialtyNewsBut.setOnClickListener(listener);
		specialtyVideoBut.setOnClickListener(listener);
	}
	@Override
	public void onStop() {
		
		super.onStop();
	}
	/**为viewpager填充数据和index联动*/
	private void setAdapter() {
		// The page listener keeps the checked button in step with swipes.
		adapter = new ListFragmentPagerAdapter(getChildFragmentManager(),fragments);
		adapter.setDataList(fragments);
		specialtyViewPager.setAdapter(adapter);
		specialtyViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				setCurDot(arg0);
				
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
		adapter.notifyDataSetChanged();
	}
	/**初始化菜单按钮*/
	private void initMenu() {
		// Runs once per view: initViews clears menus for each new view.
		if(menus==null){
			// The group is looked up in the activity, not in this fragment's view; its first
			// fragments.size() children are taken as the buttons in page order.
			SpecialtyRadioGroup=(RadioGroup)getActivity().findViewById(R.id.footballMainRadioGroup);
			menus=new RadioButton[fragments.size()];
			for (int i = 0; i < fragments.size(); i++) {
				menus[i]=(RadioButton)SpecialtyRadioGroup.getChildAt(i);
				menus[i].setTag(i);
			}
			currentIndex=0;
			// Page 0 starts with its button checked.
			menus[currentIndex].setChecked(true);
		}	
	}
	/**设置viewpager当前显示的item*/
	private void setCurView(int position){
		// Ignores indexes outside the pages, such as 3 when there are three pages.
		if (position<0||position>=fragments.size()){
			return ;
		}
		specialtyViewPager.setCurrentItem(position);
	}
	/**设置当前item对应的按钮状态*/
	private void setCurDot(int positon){
		// Example: with currentIndex 0, selecting 2 unchecks menus[0], checks menus[2] and sets
		// currentIndex to 2; selecting 2 again returns early, as does any index outside 0 to
		// size-1.
		if (positon<0||positon>fragments.size()-1||currentIndex==positon){
			return ;
		}		
		menus[currentIndex].setChecked(false);
		menus[positon].setChecked(true);
		currentIndex=positon;
	}
	class ImageViewOnClickListener implements View.OnClickListener{

		@Override
		public void onClick(View arg0) {
			int position=(Integer) arg0.getTag();
			// setCurrentItem fires onPageSelected, which calls setCurDot with the same position;
			// whichever of the two calls runs second finds currentIndex already equal and returns.
			setCurView(position);
			setCurDot(position);
		}
		
	}
}
