/* Replacement of AndBase's AbSlidingPlayView, written from the app's calls (stubs/): not the real library. */
package com.ab.view.sliding;

import java.util.ArrayList;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * A slideshow: the views given to {@link #addView(View)} become the pages of an inner ViewPager,
 * with a row of dots (one per page, the current one highlighted) over the bottom of the pages.
 * {@link #startPlay()} moves to the next page every 5 seconds (after the last comes the first)
 * while the view is attached to a window.
 */
public class AbSlidingPlayView extends LinearLayout {

	/** Time between two automatic page changes, in milliseconds. */
	private static final long PLAY_INTERVAL = 5000;

	private static final int DOT_COLOR_CURRENT = 0xFFFFFFFF;
	private static final int DOT_COLOR_OTHER = 0x80FFFFFF;
	private static final int DOT_STROKE_COLOR = 0x40000000;

	private final ArrayList<View> pages = new ArrayList<View>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private ViewPager pager;
	private PagesAdapter adapter;
	private LinearLayout nav;
	private int navHorizontalGravity = Gravity.CENTER_HORIZONTAL;
	/** startPlay was called. */
	private boolean playing;
	private boolean attached;

	private final Runnable advance = new Runnable() {
		@Override
		public void run() {
			int count = pages.size();
			if (count > 1) {
				pager.setCurrentItem((pager.getCurrentItem() + 1) % count, true);
			}
			schedule();
		}
	};

	public AbSlidingPlayView(Context context) {
		super(context);
		init(context);
	}

	public AbSlidingPlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		FrameLayout frame = new FrameLayout(context);

		pager = new ViewPager(context);
		adapter = new PagesAdapter();
		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showCurrentDot(position);
				// The next automatic change comes a full interval after this one.
				schedule();
			}
		});
		frame.addView(pager, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		nav = new LinearLayout(context);
		nav.setOrientation(HORIZONTAL);
		int pad = dp(6);
		nav.setPadding(pad, pad, pad, pad);
		frame.addView(nav, navLayoutParams());

		super.addView(frame, -1, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** Adds a page (not a child view) after the existing ones. */
	@Override
	public void addView(View page) {
		pages.add(page);
		adapter.notifyDataSetChanged();
		rebuildNav();
	}

	/** Removes every page (not the child views). */
	@Override
	public void removeAllViews() {
		pages.clear();
		adapter.notifyDataSetChanged();
		rebuildNav();
	}

	/** Where the row of dots sits: Gravity.LEFT, CENTER_HORIZONTAL or RIGHT (default centre). */
	public void setNavHorizontalGravity(int gravity) {
		navHorizontalGravity = gravity & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK;
		nav.setLayoutParams(navLayoutParams());
	}

	/** Starts moving to the next page every {@link #PLAY_INTERVAL} ms. */
	public void startPlay() {
		playing = true;
		schedule();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		attached = true;
		schedule();
	}

	@Override
	protected void onDetachedFromWindow() {
		attached = false;
		handler.removeCallbacks(advance);
		super.onDetachedFromWindow();
	}

	private void schedule() {
		handler.removeCallbacks(advance);
		if (playing && attached) {
			handler.postDelayed(advance, PLAY_INTERVAL);
		}
	}

	private FrameLayout.LayoutParams navLayoutParams() {
		return new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | navHorizontalGravity);
	}

	private void rebuildNav() {
		nav.removeAllViews();
		int size = dp(7);
		int margin = dp(3);
		for (int i = 0; i < pages.size(); i++) {
			View dot = new View(getContext());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
			lp.setMargins(margin, 0, margin, 0);
			nav.addView(dot, lp);
		}
		showCurrentDot(pager.getCurrentItem());
	}

	private void showCurrentDot(int current) {
		for (int i = 0; i < nav.getChildCount(); i++) {
			GradientDrawable circle = new GradientDrawable();
			circle.setShape(GradientDrawable.OVAL);
			circle.setColor(i == current ? DOT_COLOR_CURRENT : DOT_COLOR_OTHER);
			circle.setStroke(Math.max(1, dp(1) / 2), DOT_STROKE_COLOR);
			nav.getChildAt(i).setBackgroundDrawable(circle);
			nav.getChildAt(i).setSelected(i == current);
		}
	}

	private int dp(int value) {
		return Math.round(value * getResources().getDisplayMetrics().density);
	}

	/** Shows the pages list in the ViewPager. */
	private class PagesAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return pages.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		/** A removed page is dropped from the pager. */
		@Override
		public int getItemPosition(Object object) {
			int position = pages.indexOf(object);
			return position < 0 ? POSITION_NONE : position;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View page = pages.get(position);
			ViewParent parent = page.getParent();
			if (parent instanceof ViewGroup) {
				((ViewGroup) parent).removeView(page);
			}
			container.addView(page);
			return page;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
