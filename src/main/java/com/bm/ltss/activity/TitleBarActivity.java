/*
 * Base class that places a shared title bar above each subclass's own layout. onCreate sets the
 * bar layout, finds its views, and calls initTitle. Because of this order, the subclass's content
 * is not there yet when initTitle runs, but fields set in initTitle can be used by the subclass
 * code after super.onCreate. addContentView inflates the subclass layout into the frame under the
 * bar. The setTitle and setTitleLeft/Right helpers change only the bar.
 */
package com.bm.ltss.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 带标题栏的Activity基类
 * The screen is the bar of ac_titlebar with the subclass's layout below it: a subclass calls
 * super.onCreate, which shows the bar and runs initTitle, and then addContentView(layout).
 * httpInstance, params, loader and context come from BaseFragmentActivity.
 */
public abstract class TitleBarActivity extends BaseFragmentActivity {

	/** 标题栏 (id titleLy) */
	protected RelativeLayout mTitleLayout;

	/** 左侧按钮, hidden until setTitleLeft gives it an image */
	protected ImageView leftImgView;

	/** 右侧按钮, hidden until setTitleRight gives it an image */
	protected ImageView rightImgView;

	/** 标题 */
	protected TextView titleView;

	/** Arrow next to the title, hidden; a subclass shows it when the title opens a chooser */
	protected ImageView arrowImageView;

	/** The area below the bar that addContentView fills */
	private FrameLayout mContentLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Replaces the whole content view, so subclasses must use addContentView instead of
		// setContentView, or the bar is lost.
		setContentView(R.layout.ac_titlebar);
		mTitleLayout = (RelativeLayout) findViewById(R.id.titleLy);
		leftImgView = (ImageView) findViewById(R.id.left_view);
		rightImgView = (ImageView) findViewById(R.id.right_view);
		titleView = (TextView) findViewById(R.id.title);
		arrowImageView = (ImageView) findViewById(R.id.arrow);
		mContentLayout = (FrameLayout) findViewById(R.id.base_content_layout);
		// Runs before the subclass's addContentView, so initTitle may only touch the bar. Extras
		// read here are ready for the code that follows super.onCreate.
		initTitle();
	}

	/**
	 * 设置标题栏: title, left/right images and their click listeners.
	 */
	protected abstract void initTitle();

	/**
	 * Inflates the layout into the area below the title bar.
	 */
	public void addContentView(int layoutResID) {
		// Attaches to the frame; calling it twice stacks both layouts in the same FrameLayout.
		getLayoutInflater().inflate(layoutResID, mContentLayout, true);
	}

	@Override
	public void setTitle(CharSequence title) {
		// Activity.setTitle(int) passes the resolved text to this method, so titles given as
		// string resources also reach titleView.
		super.setTitle(title);
		// null clears the title.
		titleView.setText(title);
	}

	/**
	 * Shows the left button with the given image.
	 */
	public void setTitleLeft(int drawableRes) {
		// Gives the button its image and shows it; the caller still sets the click listener, as
		// the subclasses do in initTitle.
		leftImgView.setImageResource(drawableRes);
		leftImgView.setVisibility(View.VISIBLE);
	}

	/**
	 * Shows the right button with the given image.
	 */
	public void setTitleRight(int drawableRes) {
		rightImgView.setImageResource(drawableRes);
		rightImgView.setVisibility(View.VISIBLE);
	}
}
