/*
 * Shows two pages of the same settings fragment in a ViewPager, with a radio group above the pager
 * acting as a tab bar kept in step with it. initViews reads the id of the first stored user from
 * the local database, and initMenu passes that id to each fragment, so initViews must run first;
 * setAdapter then connects the pager. Swipes come back through the adapter's page-selected
 * callback into setCurDot, while radio taps go through ImageViewOnClickListener to both setCurView
 * and setCurDot. currentIndex is the checked-tab state that both paths share.
 */
package com.bm.ltss.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.bm.ltss.adapter.FragmentViewPagerAdapter;
import com.bm.ltss.app.MyApplication;
import com.bm.ltss.blur.UserTable;
import com.bm.ltss.fragment.RemianSettingFragment;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalDb;

public class RemainSettingActivity extends TitleBarActivity implements
		View.OnClickListener {

	private ViewPager mRemianPager;
	private RadioGroup mRemianGroup;
	private RadioButton majorRadioButton;
	private RadioButton amateurRadioButton;
	private List<Fragment> fragments = new ArrayList<Fragment>();
	/**
	 * Index of the radio button that is checked now; setCurDot compares against it to skip updates
	 * that would change nothing.
	 */
	private int currentIndex;
	private RadioButton[] menus;
	private FinalDb finalDb;
	private String userId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.ac_remian_setting);
		MyApplication.getInstance().addActivity(this);
		initViews();
		initMenu();
		setAdapter();
	}

	private void initViews() {
		finalDb = FinalDb.create(this);
		// get(0) expects at least one stored user row; with an empty table it throws
		// IndexOutOfBoundsException and the screen does not open.
		UserTable userTable = finalDb.findAll(UserTable.class).get(0);
		userId = userTable.getUserId();
		mRemianPager = (ViewPager) findViewById(R.id.remianViewPager);
		mRemianGroup = (RadioGroup) findViewById(R.id.remianRadioGroup);
		majorRadioButton = (RadioButton) findViewById(R.id.remianMajorGameBut);
		amateurRadioButton = (RadioButton) findViewById(R.id.remianAmateurGameBut);
		mRemianPager.setOffscreenPageLimit(1);
		ImageViewOnClickListener imageViewOnClickListener = new ImageViewOnClickListener();
		majorRadioButton.setOnClickListener(imageViewOnClickListener);
		amateurRadioButton.setOnClickListener(imageViewOnClickListener);
	}

	@Override
	protected void initTitle() {
		setTitle(R.string.remian_setting);
		setTitleLeft(R.drawable.bt_back_style);
		leftImgView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_view:
			finish();
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initMenu() {
		fragments.clear();
		for (int i = 0; i < 2; i++) {
			// Each fragment gets its page index as a string, "0" or "1", together with the user
			// id.
			fragments.add(new RemianSettingFragment(i + "", userId));
		}
		// menus is built only once. Button i is taken as the i-th child of the group, so the
		// layout needs at least as many RadioButton children as there are fragments, in page
		// order, or the cast or setChecked fails.
		if (menus == null) {
			menus = new RadioButton[fragments.size()];
			for (int i = 0; i < fragments.size(); i++) {
				menus[i] = (RadioButton) mRemianGroup.getChildAt(i);
				// The tag holds the page index, which ImageViewOnClickListener reads back.
				menus[i].setTag(i);
			}
			currentIndex = 0;
			menus[currentIndex].setChecked(true);
		}
	}

	private void setAdapter() {
		if (fragments.size() > 0) {
			FragmentViewPagerAdapter adapter = new FragmentViewPagerAdapter(
					getSupportFragmentManager(), mRemianPager, fragments);
			adapter.setOnExtraPageChangeListener(new FragmentViewPagerAdapter.OnExtraPageChangeListener() {
						@Override
						public void onExtraPageSelected(int i) {
							setCurDot(i);
						}
						@Override
						public void onExtraPageScrolled(int i, float v, int j) {
							super.onExtraPageScrolled(i, v, j);
						}
					});
			adapter.notifyDataSetChanged();
		}
	}

	private void setCurView(int position) {
		if (position < 0 || position >= fragments.size()) {
			return;
		}
		mRemianPager.setCurrentItem(position);
	}

	/**
	 * Ignores positions outside the fragment list and the tab that is already checked. Otherwise
	 * it moves the check: with currentIndex 0 and positon 1, menus[0] is unchecked, menus[1] is
	 * checked and currentIndex becomes 1.
	 */
	private void setCurDot(int positon) {
		if (positon < 0 || positon > fragments.size() - 1
				|| currentIndex == positon) {
			return;
		}
		menus[currentIndex].setChecked(false);
		menus[positon].setChecked(true);
		currentIndex = positon;
	}

	class ImageViewOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Unboxes the Integer tag set in initMenu.
			int i = (Integer) v.getTag();
			setCurView(i);
			setCurDot(i);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
