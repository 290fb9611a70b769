/*
 * Base activity that sets context to itself, then prepares the HTTP helper, the request parameters
 * and the image loader, creating each only while it is still null.
 */
package com.bm.ltss.activity;

import android.content.Context;
import android.os.Bundle;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

public class BaseFragmentActivity extends AbActivity {

	protected Context context;

	protected AbHttpUtil httpInstance;

	protected ImageLoader loader;

	protected AbRequestParams params;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// context must be set before initHttp, which passes it to AbHttpUtil.getInstance.
		context = this;
		initHttp();
		initImageLoader();
	}
	
	protected void initHttp() {
		if(httpInstance==null)
			httpInstance = AbHttpUtil.getInstance(context);
		if(params==null)
			params = new AbRequestParams();
	}

	private void initImageLoader() {
		if (loader == null)
			this.loader = ImageLoader.getInstance();
	}
}
