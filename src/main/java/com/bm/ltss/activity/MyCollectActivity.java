/*
 * Shows the user's collections as two swipeable pages, a major-event list and an amateur-event
 * list, each tied to a radio button. A tap on a button moves the pager through setCurView. A swipe
 * reaches setCurDot through the adapter's page-selected callback. Both paths keep currentIndex and
 * the checked button in step. onCreate must build the fragments before initMenu, which sizes the
 * button array from them.
 */
package com.bm.ltss.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.bm.ltss.adapter.FragmentViewPagerAdapter;
import com.bm.ltss.app.MyApplication;
import com.bm.ltss.customview.CustomViewPager;
import com.bm.ltss.fragment.CollectAmateurEventFragment;
import com.bm.ltss.fragment.CollectMajorEventFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏
 */
public class MyCollectActivity extends TitleBarActivity implements
		View.OnClickListener {
	private RadioGroup specialtyRadioGroup;
	private RadioButton specialtyGameBut, amateurGameBut;
	/**
	 * Holds the first fragments.size() children of the radio group, each tagged with its page
	 * index.
	 */
	private RadioButton[] menus;
	private CustomViewPager specialtyViewPager;
	/**
	 * Index of the checked button; setCurDot compares against it to skip a repeated selection.
	 */
	private int currentIndex;
	private List<Fragment> fragments = new ArrayList<Fragment>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.ac_mycollect);
		MyApplication.getInstance().addActivity(this);
		initViews();
		initContent();
		initMenu();
		setAdapter();
	}

	private void initViews() {
		specialtyRadioGroup = (RadioGroup) findViewById(R.id.collectRadioGroup);
		specialtyGameBut = (RadioButton) findViewById(R.id.collectSpecialtyGameBut);
		amateurGameBut = (RadioButton) findViewById(R.id.collectAmateurGameBut);

		specialtyViewPager = (CustomViewPager) findViewById(R.id.collectViewPager);
		// With only two pages, a limit of one keeps both fragments alive while switching.
		specialtyViewPager.setOffscreenPageLimit(1);

		specialtyGameBut.setOnClickListener(this);
		amateurGameBut.setOnClickListener(this);
	}

	@Override
	protected void initTitle() {
		setTitle(R.string.my_collect);
		setTitleLeft(R.drawable.bt_back_style);
		leftImgView.setOnClickListener(this);
	}

	private void initContent() {
		fragments.clear();
		fragments.add(new CollectMajorEventFragment(getString(R.string.infomation_text)));
		fragments.add(new CollectAmateurEventFragment(getString(R.string.game_text)));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.left_view) {
			finish();
		} else {
			// Each radio button's tag is the page index set in initMenu. Only the two buttons and
			// the back view have this listener.
			int position = (Integer) v.getTag();
			setCurView(position);
			setCurDot(position);
		}
	}

	private void setAdapter() {
		if (fragments.size() > 0) {
			// 给ViewPager添加Adapter
			FragmentViewPagerAdapter adapter = new FragmentViewPagerAdapter(
					getSupportFragmentManager(), specialtyViewPager, fragments);
			adapter.setOnExtraPageChangeListener(new FragmentViewPagerAdapter.OnExtraPageChangeListener() {

				@Override
				public void onExtraPageScrolled(int i, float v, int i2) {
					super.onExtraPageScrolled(i, v, i2);
				}

				@Override
				public void onExtraPageSelected(int i) {
					// A swipe updates only the buttons, since the pager already shows the page.
					setCurDot(i);
				}
			});
			adapter.notifyDataSetChanged();
		}
	}

	private void initMenu() {
		if (menus == null) {
			// Assumes the group has at least as many children as there are fragments and that each
			// one is a RadioButton.
			menus = new RadioButton[fragments.size()];
			for (int i = 0; i < fragments.size(); i++) {
				menus[i] = (RadioButton) specialtyRadioGroup.getChildAt(i);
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
		specialtyViewPager.setCurrentItem(position);
	}

	private void setCurDot(int positon) {
		// Out-of-range or unchanged positions return early. So a tap on page 1, followed by the
		// page callback for page 1, toggles the buttons only once, whichever call runs first.
		if (positon < 0 || positon > fragments.size() - 1
				|| currentIndex == positon) {
			return;
		}
		menus[currentIndex].setChecked(false);
		menus[positon].setChecked(true);
		currentIndex = positon;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
