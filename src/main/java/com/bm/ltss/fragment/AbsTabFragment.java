package com.bm.ltss.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 分页中的Fragment基类
 * initView(inflater, container) only builds the view; the subclass binds its widgets in
 * onViewCreated, and initData starts the first load from onActivityCreated, after that.
 */
public abstract class AbsTabFragment extends Fragment {

	protected Context context;

	protected AbHttpUtil httpInstance;

	/** One params object per fragment, shared by its requests; keys put earlier stay. */
	protected AbRequestParams params;

	protected ImageLoader loader;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = activity;
		if (httpInstance == null)
			httpInstance = AbHttpUtil.getInstance(activity);
		if (params == null)
			params = new AbRequestParams();
		if (loader == null)
			loader = ImageLoader.getInstance();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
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
