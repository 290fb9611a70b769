/*
 * Shows the results of an amateur search as three swipeable pages (schedule, info and video), each
 * a fragment built from the same four filter strings taken from the launching intent. A RadioGroup
 * above the ViewPager acts as the tab bar. Tapping a button moves the pager, and swiping updates
 * the checked button, both through setCurView and setCurDot. currentIndex is the shared record of
 * which page and button are active. It starts from the curTableName extra, and afterwards only
 * setCurDot updates it.
 */
package com.bm.ltss.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.bm.ltss.adapter.ListFragmentPagerAdapter;
import com.bm.ltss.app.MyApplication;
import com.bm.ltss.fragment.AmateurSearchInfoFragment;
import com.bm.ltss.fragment.AmateurSearchScheduleFragment;
import com.bm.ltss.fragment.AmateurSearchVideoFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 业余搜索结果
 * */
public class AmateurSearchResultActivity  extends FragmentActivity {
	
	private ImageView BackBut;

	private RadioButton AmateurSearchScheduleBut,AmateurSearchInfoGameBut,AmateurSearchVideoBut;
	
	private RadioGroup AmateurChildAllRadioGroup;
	
	private ViewPager IndexViewpager;

	/**
	 * Index of the active page and of the checked menu button, kept in step by setCurDot.
	 */
	private int currentIndex;

	private List<Fragment> fragments=new ArrayList<Fragment>();
	
	private RadioButton[] menus;//menu按钮

	/**
	 * Filter values from the search screen, handed to each fragment as received.
	 */
	private String ProjectId,TimeZone,City,IndexWord;
	
	private int curTableName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.amateur_search_result_activity);
		MyApplication.getInstance().addActivity(this);
		ProjectId=getIntent().getStringExtra("ProjectId");
		TimeZone=getIntent().getStringExtra("TimeZone");
		City=getIntent().getStringExtra("City");
		IndexWord=getIntent().getStringExtra("IndexWord");
		curTableName=getIntent().getIntExtra("curTableName", 0);
		initUI();
	}

	/**
	 * Order matters here. The fragments must exist before initMenu sizes the menu array from them,
	 * and initCurTable must run before initMenu so that the right button starts checked. The final
	 * setCurDot does nothing, because position equals currentIndex; the check set in initMenu is
	 * what marks the starting tab.
	 */
	private void initUI(){
		this.initViews(); // 初始化视图
		this.initFragmentContent();
		this.initCurTable();
		this.initMenu();
		this.setAdapter();
		this.setCurView(currentIndex);
		this.setCurDot(currentIndex);
	}

	/**
	 * Maps the caller's tab code to a page: 1 opens schedule (0), 0 and 2 open info (1), and 3
	 * opens video (2). Any other code leaves currentIndex at its default of 0.
	 */
	private void initCurTable(){
		switch (curTableName) {
		case 0:
			currentIndex=1;
			break;
		case 1:
			currentIndex=0;
			break;
		case 2:
			currentIndex=1;
			break;
		case 3:
			currentIndex=2;
			break;
		default:
			break;
		}
	}

	private void setAdapter() {
		// 设置适配器
		ListFragmentPagerAdapter mAdapter = new ListFragmentPagerAdapter(getSupportFragmentManager(),fragments);
		IndexViewpager.setAdapter(mAdapter);
		IndexViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int pos) {
				// Keeps the tab bar in step when the user swipes instead of tapping.
				setCurDot(pos);
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	private void initFragmentContent(){
		fragments.clear();
		fragments.add(new AmateurSearchScheduleFragment(ProjectId, TimeZone, City, IndexWord));
		fragments.add(new AmateurSearchInfoFragment(ProjectId, TimeZone, City, IndexWord));
		fragments.add(new AmateurSearchVideoFragment(ProjectId, TimeZone, City, IndexWord));
	}
	private void initViews() {
		BackBut=(ImageView) findViewById(R.id.backBut);

		AmateurSearchScheduleBut = (RadioButton) findViewById(R.id.AmateurSearchScheduleBut);
		AmateurSearchInfoGameBut = (RadioButton)findViewById(R.id.AmateurSearchInfoGameBut);
		AmateurSearchVideoBut = (RadioButton) findViewById(R.id.AmateurSearchVideoBut);
		
		IndexViewpager = (ViewPager) findViewById(R.id.viewpager);
		// Keeps one page on each side of the visible one alive, so a fragment next to the current
		// page is not rebuilt when the user swipes to it.
		IndexViewpager.setOffscreenPageLimit(1);
		ImageViewOnClickListener imageViewOnClickListener =  new ImageViewOnClickListener();
		
		AmateurSearchScheduleBut.setOnClickListener(imageViewOnClickListener);
		AmateurSearchInfoGameBut.setOnClickListener(imageViewOnClickListener);
		AmateurSearchVideoBut.setOnClickListener(imageViewOnClickListener);
		
		BackBut.setOnClickListener(onClickListener);
	}

	private View.OnClickListener onClickListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.backBut:
				finish();
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Uses the first fragments.size() children of the RadioGroup, in order, as the tab buttons,
	 * and tags each with its page index for ImageViewOnClickListener to read back. Those children
	 * must therefore be RadioButtons in page order. The null check makes repeated calls keep the
	 * first array.
	 */
	private void initMenu() {
		AmateurChildAllRadioGroup = (RadioGroup) findViewById(R.id.menuRadioGroup);
		if (menus == null) {
			menus = new RadioButton[fragments.size()];
			for (int i = 0; i < fragments.size(); i++) {
				menus[i] = (RadioButton) AmateurChildAllRadioGroup.getChildAt(i);
				menus[i].setTag(i);
			}
			menus[currentIndex].setChecked(true);
		}
	}

	class ImageViewOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			int pos = (Integer) (v.getTag());
			setCurView(pos);
			setCurDot(pos);
		}
	}

	private void setCurView(int position){//切换Fragment
		if (position < 0 || position >= fragments.size()) {
			return;
		}
		IndexViewpager.setCurrentItem(position);
	}

	/**
	 * Unchecks the old button before checking the new one, then records the new index; a position
	 * that is out of range or unchanged returns without touching the buttons. For example, moving
	 * from 1 to 2 unchecks menus[1], checks menus[2] and sets currentIndex to 2.
	 */
	private void setCurDot(int position){//切换选中的菜单按钮
		if (position < 0 || position > fragments.size() - 1
				|| currentIndex == position) {
			return;
		}
		menus[currentIndex].setChecked(false);
		menus[position].setChecked(true);
		currentIndex = position;
	}
}
