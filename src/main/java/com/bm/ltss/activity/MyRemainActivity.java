/*
 * Shows three fragment pages in a custom view pager and keeps a radio-button menu in step with
 * them. onCreate finds the views and fills the fragment list. It then tags each menu button with
 * its page index and finally attaches the pager adapter. A menu tap reads the tag, moves the pager
 * and moves the check mark, and a page selection reported by the adapter's listener moves the
 * check mark too. currentIndex records which menu button is checked and is the state both paths
 * share.
 */
package com.bm.ltss.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.bm.ltss.activity.R;
import com.bm.ltss.adapter.FragmentViewPagerAdapter;
import com.bm.ltss.app.MyApplication;
import com.bm.ltss.customview.MajorNewsViewPager;
import com.bm.ltss.fragment.MyActionFragment;
import com.bm.ltss.fragment.MyRemianAmateturEventFragment;
import com.bm.ltss.fragment.MyRemianMajorEventFragment;

import java.util.ArrayList;
import java.util.List;

public class MyRemainActivity extends FragmentActivity implements View.OnClickListener {
	private ImageView mBackBtn;
	private RadioGroup mRadioGroup; 
	private MajorNewsViewPager  viewPager;
	private RadioButton[]  menus;
	private RadioButton majorBut,freeBut,myActionBut;
	private List<Fragment> fragments;
	private int currentIndex;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_myremian);
		MyApplication.getInstance().addActivity(this);
		mBackBtn = (ImageView) findViewById(R.id.back);
		mRadioGroup = (RadioGroup) findViewById(R.id.remindMenuRadioGroup);
		majorBut = (RadioButton) findViewById(R.id.specialtyBut);
		freeBut = (RadioButton) findViewById(R.id.amateurBut);
		myActionBut = (RadioButton) findViewById(R.id.customBut);
		viewPager = (MajorNewsViewPager) findViewById(R.id.myremianViewPager);
		majorBut.setOnClickListener(this);
		freeBut.setOnClickListener(this);
		myActionBut.setOnClickListener(this);
		mBackBtn.setOnClickListener(this);
		fragments = new ArrayList<Fragment>();
		// initContent must run before initMenu, because the menu array is sized from the fragment
		// list and one button is read per fragment.
		initContent();
		initMenu();
		setAdapter();
	}

	private void initContent() {
		 fragments.clear();
		 fragments.add(new MyRemianMajorEventFragment());
		 fragments.add(new MyRemianAmateturEventFragment());
		 fragments.add(new MyActionFragment());
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back:
			finish();
			break;
		default:
			 // menu buttons carry their page index as tag
			 int position = (Integer) v.getTag();
			 setCurView(position);
			 setCurDot(position);
		}
	}
	
	private void setAdapter(){
		if(fragments.size()>0){
			FragmentViewPagerAdapter adapter = new FragmentViewPagerAdapter(getSupportFragmentManager(), viewPager, fragments); 
			adapter.setOnExtraPageChangeListener(new FragmentViewPagerAdapter.OnExtraPageChangeListener() {
				
				@Override
				public void onExtraPageSelected(int i) {
					setCurDot(i);
				}
				@Override
				public void onExtraPageScrolled(int arg0, float arg1, int arg2) {
					super.onExtraPageScrolled(arg0, arg1, arg2);
				}
			});
			adapter.notifyDataSetChanged();
		}
	
	}
	private void initMenu(){
		if(menus == null){
			menus = new RadioButton[fragments.size()];
			for (int i = 0; i < fragments.size(); i++) {
				// Assumes the radio group's first children are RadioButtons in page order; if the
				// group has fewer children than there are fragments, getChildAt returns null here.
				menus[i] = (RadioButton) mRadioGroup.getChildAt(i);
				menus[i].setTag(i);
			}
			currentIndex = 0;
			menus[currentIndex].setChecked(true);
		}
	}
	private void setCurView(int position) {
		if (position < 0 || position >= fragments.size()) {
			return;
		}
		viewPager.setCurrentItem(position);
	}
	private void setCurDot(int position) {
		// Ignores out-of-range pages and the page already checked. For example, with currentIndex
		// 0 and position 2, button 0 is unchecked, button 2 is checked and currentIndex becomes 2.
		if (position < 0 || position > fragments.size() - 1
				|| currentIndex == position) {
			return;
		}
		menus[currentIndex].setChecked(false);
		menus[position].setChecked(true);
		currentIndex = position;
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
