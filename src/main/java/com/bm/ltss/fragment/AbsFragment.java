/*
 * On attach, stores the host activity as context and fills in the HTTP helper, request params and
 * shared image loader for subclasses. All of these are ready before onCreate and onCreateView run.
 */
package com.bm.ltss.fragment;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Fragment基类: gives subclasses the HTTP helper, one request parameter set, the shared image
 * loader and the host activity as context, all set before onCreate and onCreateView.
 */
public class AbsFragment extends Fragment {

	protected Context context;

	protected AbHttpUtil httpInstance;

	/** One params object per fragment, shared by its requests; keys put earlier stay. */
	protected AbRequestParams params;

	protected ImageLoader loader;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = activity;
		// The null checks keep the same objects across a detach and reattach. Only context is
		// replaced on every attach.
		if (httpInstance == null)
			httpInstance = AbHttpUtil.getInstance(activity);
		if (params == null)
			params = new AbRequestParams();
		if (loader == null)
			loader = ImageLoader.getInstance();
	}
}
