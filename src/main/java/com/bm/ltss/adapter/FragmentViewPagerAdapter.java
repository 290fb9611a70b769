/*
 * Serves a fixed list of fragments as ViewPager pages, each keyed by the fragment object itself.
 * instantiateItem adds a fragment on first use, runs the transaction right away, then moves the
 * fragment's root view into the pager; destroyItem only detaches that view. Scroll and selection
 * events reach the optional extra listener, which can be set at any time after construction.
 */
package com.bm.ltss.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Fragment分页适配器 that attaches itself to the pager: the constructor sets it as the pager's
 * adapter and page change listener, and forwards page changes to an OnExtraPageChangeListener.
 * Each fragment is added to the FragmentManager once, with no container, and only its view is
 * put into and taken out of the pager, so a page that comes back keeps its fragment and state.
 * setUserVisibleHint is never called here; the pages set it themselves.
 */
public class FragmentViewPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {

	private List<Fragment> fragments;
	private FragmentManager fragmentManager;
	private ViewPager viewPager;
	private OnExtraPageChangeListener onExtraPageChangeListener;

	public FragmentViewPagerAdapter(FragmentManager fragmentManager, ViewPager viewPager, List<Fragment> fragments) {
		this.fragments = fragments;
		this.fragmentManager = fragmentManager;
		this.viewPager = viewPager;
		// Wiring happens here, so creating the adapter is enough; it replaces any listener set
		// earlier on the pager with setOnPageChangeListener.
		this.viewPager.setAdapter(this);
		this.viewPager.setOnPageChangeListener(this);
	}

	public void setOnExtraPageChangeListener(OnExtraPageChangeListener onExtraPageChangeListener) {
		this.onExtraPageChangeListener = onExtraPageChangeListener;
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// A page is matched by its fragment's root view, which instantiateItem put into the pager.
		return view == ((Fragment) object).getView();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Fragment fragment = fragments.get(position);
		if (!fragment.isAdded()) {
			FragmentTransaction ft = fragmentManager.beginTransaction();
			// With no container id and a null tag, the manager creates the fragment's view but
			// does not place it, which leaves the placing to this adapter.
			ft.add(fragment, null);
			ft.commitAllowingStateLoss();
			// Run the add now, so the fragment has its view before it goes into the pager.
			fragmentManager.executePendingTransactions();
		}
		View view = fragment.getView();
		// A fragment whose onCreateView returns null gets no view in the pager.
		if (view != null && view.getParent() != container) {
			// Pages cache their root view; it may still sit in an earlier parent.
			if (view.getParent() != null) {
				((ViewGroup) view.getParent()).removeView(view);
			}
			container.addView(view);
		}
		// The fragment itself is the page key used by isViewFromObject and destroyItem.
		return fragment;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Only the view leaves the pager; the fragment stays added.
		container.removeView(((Fragment) object).getView());
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (onExtraPageChangeListener != null) {
			onExtraPageChangeListener.onExtraPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		if (onExtraPageChangeListener != null) {
			onExtraPageChangeListener.onExtraPageSelected(position);
		}
	}

	/**
	 * Scroll state changes are not passed on.
	 */
	@Override
	public void onPageScrollStateChanged(int state) {
	}

	/**
	 * Page change callbacks, each empty here, so a user overrides only what it needs.
	 */
	public static class OnExtraPageChangeListener {

		public void onExtraPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		public void onExtraPageSelected(int position) {
		}
	}
}
