/*
 * Hosts the paid and unpaid order lists as two pages in a ViewPager, kept in step with a row of
 * radio buttons. Tapping a button moves the pager, and swiping the pager checks the matching
 * button. Both directions end in setCurDot, which tracks the checked button in currentIndex. The
 * order of the onCreate calls matters: menus is sized from fragments, and the buttons' tags are
 * what onClick reads.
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
import com.bm.ltss.fragment.OrderFragment;
import com.bm.ltss.fragment.PayedFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单: 已支付 / 待支付 two tabs. Each tab's fragment posts its order state as "lstate":
 * "1" paid, "0" unpaid.
 */
public class MyOrderActivity extends TitleBarActivity implements
		View.OnClickListener {
	private RadioGroup payRadioGroup;
	private RadioButton payedBut, toPayBut;
	private RadioButton[] menus;
	private ViewPager payViewPager;
	/**
	 * Index of the radio button that is checked now; setCurDot compares against it and updates it.
	 */
	private int currentIndex;
	/**
	 * Page order here is also tab order: index i is the page for radio child i.
	 */
	private List<Fragment> fragments = new ArrayList<Fragment>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.ac_myorder);
		MyApplication.getInstance().addActivity(this);
		// initContent comes before initMenu, which sizes menus from fragments.
		initViews();
		initContent();
		initMenu();
		setAdapter();
	}

	private void initViews() {
		payRadioGroup = (RadioGroup) findViewById(R.id.payRadioGroup);
		payedBut = (RadioButton) findViewById(R.id.payed);
		toPayBut = (RadioButton) findViewById(R.id.toPay);

		payViewPager = (ViewPager) findViewById(R.id.payViewPager);
		// With two pages, a limit of 1 keeps the other page alive, so switching tabs does not
		// rebuild its list.
		payViewPager.setOffscreenPageLimit(1);

		payedBut.setOnClickListener(this);
		toPayBut.setOnClickListener(this);
	}

	@Override
	protected void initTitle() {
		setTitle(R.string.my_dingdan);
		setTitleLeft(R.drawable.bt_back_style);
		leftImgView.setOnClickListener(this);
	}

	/**
	 * Page i belongs to child i of payRadioGroup: payed first, then toPay.
	 */
	private void initContent() {
		fragments.clear();
		// The constructor argument is the order state the fragment sends: "1" for paid, "0" for
		// unpaid.
		fragments.add(new PayedFragment("1"));
		fragments.add(new OrderFragment("0"));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.left_view) {
			finish();
		} else {
			// The radio buttons carry their page index as tag (initMenu).
			int position = (Integer) v.getTag();
			// The pager is moved first, then the buttons; setCurView ignores indices outside the
			// page list.
			setCurView(position);
			setCurDot(position);
		}
	}

	private void setAdapter() {
		// 给ViewPager添加Adapter
		FragmentViewPagerAdapter adapter = new FragmentViewPagerAdapter(
				getSupportFragmentManager(), payViewPager, fragments);
		adapter.setOnExtraPageChangeListener(new FragmentViewPagerAdapter.OnExtraPageChangeListener() {

			@Override
			public void onExtraPageSelected(int i) {
				// A swipe checks the matching radio button.
				setCurDot(i);
			}
		});
		adapter.notifyDataSetChanged();
	}

	private void initMenu() {
		// One slot per fragment, so the layout's radio group must have at least as many children
		// as there are pages.
		menus = new RadioButton[fragments.size()];
		for (int i = 0; i < fragments.size(); i++) {
			menus[i] = (RadioButton) payRadioGroup.getChildAt(i);
			// The tag is the page index that onClick casts back to Integer.
			menus[i].setTag(i);
		}
		currentIndex = 0;
		menus[currentIndex].setChecked(true);
	}

	private void setCurView(int position) {
		if (position < 0 || position >= fragments.size()) {
			return;
		}
		payViewPager.setCurrentItem(position);
	}

	private void setCurDot(int positon) {
		// A second call for the page that is already current returns at once, so a tap followed by
		// a swipe callback for the same page changes nothing.
		if (positon < 0 || positon > fragments.size() - 1
				|| currentIndex == positon) {
			return;
		}
		// Unchecks the old button by hand, then checks the new one: a tap from 0 to 1 unchecks
		// menus[0], checks menus[1] and sets currentIndex to 1.
		menus[currentIndex].setChecked(false);
		menus[positon].setChecked(true);
		currentIndex = positon;
	}
}
