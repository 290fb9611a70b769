/*
 * Base for activities built on AbActivity. It reads an optional "id" extra into ID, sets up the
 * HTTP helper, a fresh request-parameter object and the image loader singleton, and makes each
 * startActivity call from a subclass apply a custom transition. Subclasses must implement initView
 * and may override onClick.
 */
package com.bm.ltss.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

public abstract class BaseActivity extends AbActivity implements View.OnClickListener {

	protected AbHttpUtil httpInstance;

	protected ImageLoader loader;

	protected AbRequestParams params;
	
	public String ID="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A missing extra becomes "" so that subclasses can use ID without a null check.
		ID = getIntent().getStringExtra("id");
		if(ID==null){
			ID="";
		}
		super.onCreate(savedInstanceState);
		initHttp();
		initImageLoader();
	}

	protected void initHttp() {
		httpInstance = AbHttpUtil.getInstance(this);
		params = new AbRequestParams();
	}

	private void initImageLoader() {
		if (loader == null)
			loader = ImageLoader.getInstance();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onClick(View v) {

	}

	public abstract void initView();

	@Override
	public void startActivity(Intent intent) {
		// An enter animation of 0 means none; roll_down is passed as the exit animation.
		overridePendingTransition(0, R.anim.roll_down);
		super.startActivity(intent);
	}
}
