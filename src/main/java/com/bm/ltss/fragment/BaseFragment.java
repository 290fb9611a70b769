package com.bm.ltss.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 懒加载Fragment基类
 * A subclass loads in lazyLoad, which is called whenever it may have become visible: on
 * setUserVisibleHint(true) and, if isVisible is set by then, from onActivityCreated. lazyLoad
 * itself checks that its view is ready (the subclasses' isPrepared) and that isVisible is true.
 */
public abstract class BaseFragment extends Fragment {

	/** Fragment当前状态是否可见 */
	protected boolean isVisible;

	protected Context context;

	protected AbHttpUtil httpInstance;

	/** One params object per fragment, shared by its requests; keys put earlier stay. */
	protected AbRequestParams params;

	protected ImageLoader loader;

	public BaseFragment() {
		super();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Set here, before onCreate and onCreateView. A subclass may replace httpInstance and
		// params later.
		context = activity;
		if (httpInstance == null)
			httpInstance = AbHttpUtil.getInstance(activity);
		if (params == null)
			params = new AbRequestParams();
		if (loader == null)
			loader = ImageLoader.getInstance();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (getUserVisibleHint()) {
			isVisible = true;
			lazyLoad();
		} else {
			isVisible = false;
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// A subclass that sets isVisible before calling this loads now, without waiting for a
		// visibility hint.
		if (isVisible) {
			lazyLoad();
		}
	}

	/**
	 * 延迟加载: subclasses load their data here once isVisible and their view are ready.
	 */
	protected abstract void lazyLoad();
}
