/*
 * Serves fragments by position from a replaceable list to a FragmentPagerAdapter, which creates
 * and caches them.
 */
package com.bm.ltss.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Fragment分页适配器 over a list of fragments. As a FragmentPagerAdapter it marks the shown page
 * with setUserVisibleHint(true) and the others with false, which starts BaseFragment.lazyLoad.
 */
public class ListFragmentPagerAdapter extends FragmentPagerAdapter {

	private List<Fragment> mFragmentList;

	public ListFragmentPagerAdapter(FragmentManager fm, List<Fragment> list) {
		super(fm);
		this.mFragmentList = list;
	}

	public void setDataList(List<Fragment> list) {
		this.mFragmentList = list;
		// notifyDataSetChanged makes the pager read the new count.
		notifyDataSetChanged();
	}

	@Override
	public Fragment getItem(int position) {
		return mFragmentList.get(position);
	}

	@Override
	public int getCount() {
		// A null list counts as zero pages instead of failing.
		return mFragmentList == null ? 0 : mFragmentList.size();
	}
}
