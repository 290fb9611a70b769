/*
 * Base activity that, on creation, gives subclasses a shared HTTP helper, a request-parameter
 * holder and the image loader singleton through protected fields.
 */
package com.bm.ltss.activity;

import android.app.Activity;
import android.os.Bundle;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ParentActivity extends Activity {

	protected AbHttpUtil httpInstance;
	protected AbRequestParams params;
	protected ImageLoader loader;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initHttp();
		initImageLoader();
	}

	/**
	 * The null checks let a subclass call this again without replacing objects already set.
	 */
	protected void initHttp() {
		if (httpInstance == null)
			httpInstance = AbHttpUtil.getInstance(this);
		if (params == null)
			params = new AbRequestParams();
	}

	private void initImageLoader() {
		if (loader == null)
			loader = ImageLoader.getInstance();
	}

}
