/*
 * Supplies a ViewPager with fragments and a tab title for each page; the page count follows
 * TITLES, not the fragment list.
 */
package com.bm.ltss.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 带标题的Fragment分页适配器
 *
 */
public class TabPageIndicatorAdapter extends FragmentPagerAdapter {

	private List<Fragment> mFragmentList;
	private ArrayList<String> TITLES = new ArrayList<String>();

	public TabPageIndicatorAdapter(FragmentManager fm, List<Fragment> fragments, ArrayList<String> TITLES) {
		super(fm);

		this.mFragmentList = fragments;
		this.TITLES = TITLES;
	}

	@Override
	public Fragment getItem(int position) {
		// Returns null when the fragment list is missing or shorter than the titles; otherwise
		// position indexes the list directly.
		if (mFragmentList != null && mFragmentList.size() >= TITLES.size()) {
			return mFragmentList.get(position);
		}

		return null;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// The modulo wraps the index, for example position 4 with 3 titles gives the second title;
		// for positions below getCount it leaves the index unchanged.
		return TITLES.get(position % TITLES.size());
	}

	@Override
	public int getCount() {
		return TITLES.size();
	}
}
