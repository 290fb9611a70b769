/*
 * Delays a fragment's data load until the fragment is shown. setUserVisibleHint records visibility
 * in isVisible and triggers lazyLoad, and onActivityCreated tries again for fragments already
 * marked visible. The hint can arrive before the view exists, so lazyLoad must check readiness
 * itself.
 */
package com.bm.ltss.fragment;

import android.os.Bundle;

/**
 * 懒加载Fragment基类
 * A subclass loads in lazyLoad, which is called whenever it may have become visible: on
 * setUserVisibleHint(true) and, if isVisible is set by then, from onActivityCreated. lazyLoad
 * itself checks that its view is ready (the subclasses' isPrepared) and that isVisible is true.
 * context, httpInstance, params and loader come from AbsFragment.
 */
public abstract class BaseFragment extends AbsFragment {

	/** Fragment当前状态是否可见 */
	protected boolean isVisible;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Every true hint calls lazyLoad again, so a subclass that should load only once must
		// track that itself.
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
