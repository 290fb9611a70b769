/*
 * Splits view creation and first data load into two abstract hooks. onCreateView hands inflation
 * to initView, and onActivityCreated calls initData once the activity exists and onViewCreated has
 * run. Both hooks can use the fields that AbsFragment's onAttach set earlier.
 */
package com.bm.ltss.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 分页中的Fragment基类
 * initView(inflater, container) only builds the view; the subclass binds its widgets in
 * onViewCreated, and initData starts the first load from onActivityCreated, after that.
 * context, httpInstance, params and loader come from AbsFragment.
 */
public abstract class AbsTabFragment extends AbsFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// savedInstanceState is not passed on, so initView always builds the view from scratch,
		// including after recreation.
		return initView(inflater, container);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Once for each view that initView built, after onViewCreated has bound it.
		initData();
	}

	/**
	 * 初始化视图: inflates and returns the fragment's view.
	 */
	protected abstract View initView(LayoutInflater inflater, ViewGroup container);

	/**
	 * 初始化数据
	 */
	protected abstract void initData();
}
