/*
 * After each setText the text is measured twice. The first pass uses no line limit to learn the
 * real line count; the second, used only when the text is longer than the limit, measures it
 * collapsed with the button shown. Clicks on the text or the button flip mCollapsed and change
 * only the line limit, so the button stays as the last setText left it.
 */
package com.bm.ltss.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.ltss.activity.R;

/**
 * 可展开/收起的文本：子视图expandable_text（TextView）显示内容，expand_collapse（ImageButton/ImageView）为展开收起按钮。
 * 内容超过MAX_COLLAPSED_LINES行时先收起并显示按钮，点击切换；未超过时不显示按钮。
 * 用在列表复用的行里，setText会恢复为收起状态。
 */
public class ExpandableTextView extends LinearLayout implements View.OnClickListener {

	// 收起时显示的最大行数
	private static final int MAX_COLLAPSED_LINES = 3;

	private TextView mTv;
	private ImageView mButton;
	// 内容变化后需要重新计算行数
	private boolean mRelayout;
	private boolean mCollapsed = true;

	public ExpandableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The layout must contain both child ids, and setText uses these views, so it may only be
		// called after inflation.
		mTv = (TextView) findViewById(R.id.expandable_text);
		mButton = (ImageView) findViewById(R.id.expand_collapse);
		mTv.setOnClickListener(this);
		mButton.setOnClickListener(this);
		mButton.setImageResource(R.drawable.ic_expand_small_holo_light);
	}

	@Override
	public void onClick(View v) {
		// Short text has no button, so clicks then do nothing.
		if (mButton.getVisibility() != View.VISIBLE) {
			return;
		}
		mCollapsed = !mCollapsed;
		mButton.setImageResource(mCollapsed ? R.drawable.ic_expand_small_holo_light
				: R.drawable.ic_collapse_small_holo_light);
		mTv.setMaxLines(mCollapsed ? MAX_COLLAPSED_LINES : Integer.MAX_VALUE);
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (!mRelayout || getVisibility() == View.GONE) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		// Cleared first so the two-pass measure runs once per setText.
		mRelayout = false;

		// 先按全部内容测量，得到实际行数
		mButton.setVisibility(View.GONE);
		mTv.setMaxLines(Integer.MAX_VALUE);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// With three lines or fewer, the first measure stands and the button stays hidden.
		if (mTv.getLineCount() <= MAX_COLLAPSED_LINES) {
			return;
		}

		// 行数超出时显示按钮，收起状态下限制行数后重新测量
		if (mCollapsed) {
			mTv.setMaxLines(MAX_COLLAPSED_LINES);
		}
		mButton.setVisibility(View.VISIBLE);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public void setText(CharSequence text) {
		mRelayout = true;
		mCollapsed = true;
		mButton.setImageResource(R.drawable.ic_expand_small_holo_light);
		mTv.setText(text);
		requestLayout();
	}
}
