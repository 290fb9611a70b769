/*
 * Keeps the whole list and a selected index, and onDraw draws the rows around that index offset by
 * mMoveLen, scaling size and alpha by distance from the centre. Dragging moves mMoveLen and steps
 * the index whenever the offset passes half a row. Release resets the offset to zero and reports
 * the selection if the finger moved. setData and setSelected change the list and index from code.
 */
package com.bm.ltss.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetricsInt;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖直滚动的文字选择器：中间一项为选中项，上下各显示两项。
 * 手指拖动时跟随移动，松开后立即停在最近的一项上并回调 onSelectListener。
 */
public class PickerView extends View {

	/** 可见的行数(选中项上下各两行) */
	private static final int VISIBLE_COUNT = 5;

	private List<String> mDataList = new ArrayList<String>();
	/** 选中项的下标 */
	private int mCurrentSelected;
	private Paint mPaint;
	private float mMaxTextSize = 40;
	private float mMinTextSize = 20;
	/**
	 * Only the red, green and blue parts are used; alpha comes from each row's scale.
	 */
	private int mColorText = 0x333333;
	private int mViewHeight;
	private int mViewWidth;
	/** 每行的高度 */
	private float mItemHeight;
	private float mLastDownY;
	/** 拖动时内容相对于静止位置的偏移 */
	private float mMoveLen = 0;
	private boolean isMoved = false;
	private onSelectListener mSelectListener;

	public PickerView(Context context) {
		super(context);
		init();
	}

	public PickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setTextAlign(Align.CENTER);
		mPaint.setColor(Color.BLACK);
	}

	public void setOnSelectListener(onSelectListener listener) {
		mSelectListener = listener;
	}

	/**
	 * 设置数据，可以在显示时再次调用(如天数在28至31之间切换)：选中项下标超出新数据时取最后一项，并回调选中项
	 */
	public void setData(List<String> datas) {
		// The list is copied, so later changes to the caller's list do not show.
		mDataList = new ArrayList<String>(datas);
		mMoveLen = 0;
		boolean clamped = false;
		if (mCurrentSelected > mDataList.size() - 1) {
			// For example, index 30 with 29 new items becomes 28; an empty list gives 0 and no
			// callback.
			mCurrentSelected = Math.max(mDataList.size() - 1, 0);
			clamped = true;
		}
		invalidate();
		if (clamped && !mDataList.isEmpty()) {
			performSelect();
		}
	}

	/**
	 * 选中与 text 相同的一项，没有时不变
	 */
	public void setSelected(String text) {
		int index = mDataList.indexOf(text);
		if (index >= 0) {
			setSelected(index);
		}
	}

	/**
	 * Clamps the index into range and sends no callback.
	 */
	public void setSelected(int selected) {
		if (mDataList.isEmpty()) {
			return;
		}
		mCurrentSelected = Math.max(0, Math.min(selected, mDataList.size() - 1));
		mMoveLen = 0;
		invalidate();
	}

	private void performSelect() {
		if (mSelectListener != null) {
			mSelectListener.onSelect(mDataList.get(mCurrentSelected));
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		// Defaults are 80 by 200 dp, which resolveSize fits to the parent's limits.
		int width = resolveSize((int) (80 * density), widthMeasureSpec);
		int height = resolveSize((int) (200 * density), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		mViewHeight = h;
		mViewWidth = w;
		// Five rows share the height; for example, 500 px gives rows of 100 and text sizes from 30
		// to 60.
		mItemHeight = 1.0f * mViewHeight / VISIBLE_COUNT;
		mMaxTextSize = mItemHeight * 0.6f;
		mMinTextSize = mMaxTextSize / 2;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mDataList.isEmpty() || mItemHeight <= 0) {
			return;
		}
		// 选中项及其上下各项
		for (int i = -VISIBLE_COUNT / 2 - 1; i <= VISIBLE_COUNT / 2 + 1; i++) {
			int index = mCurrentSelected + i;
			if (index < 0 || index >= mDataList.size()) {
				continue;
			}
			drawText(canvas, mDataList.get(index), i * mItemHeight + mMoveLen);
		}
	}

	/**
	 * @param offset 与中心线的距离
	 */
	private void drawText(Canvas canvas, String text, float offset) {
		// Worked case with height 500, where zero is 125. An offset of 100 gives scale 0.36, size
		// 40.8 and alpha 159; an offset of 0 gives size 60 and alpha 255.
		float scale = parabola(mViewHeight / 4.0f, offset);
		float size = (mMaxTextSize - mMinTextSize) * scale + mMinTextSize;
		mPaint.setTextSize(size);
		mPaint.setColor(Color.argb((int) (105 + 150 * scale), Color.red(mColorText), Color.green(mColorText),
				Color.blue(mColorText)));
		float x = mViewWidth / 2.0f;
		float y = mViewHeight / 2.0f + offset;
		FontMetricsInt fmi = mPaint.getFontMetricsInt();
		// Shifts the baseline so the text's vertical centre sits on y.
		float baseline = y - (fmi.bottom / 2.0f + fmi.top / 2.0f);
		canvas.drawText(text, x, baseline, mPaint);
	}

	/**
	 * 抛物线：距离中心 0 时为 1，距离 zero 及以上时为 0
	 */
	private float parabola(float zero, float x) {
		float f = (float) (1 - Math.pow(x / zero, 2));
		return f < 0 ? 0 : f;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mDataList.isEmpty() || mItemHeight <= 0) {
			return super.onTouchEvent(event);
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastDownY = event.getY();
			isMoved = false;
			if (getParent() != null) {
				// Keeps a scrolling parent from taking the drag.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			mMoveLen += (event.getY() - mLastDownY);
			mLastDownY = event.getY();
			isMoved = true;
			// 向下拖动超过半行时选中上一项，向上拖动超过半行时选中下一项，到头时不再移动
			while (mMoveLen > mItemHeight / 2) {
				// At the first item the offset stops at half a row; for example, rows of 100 cap
				// it at 50.
				if (mCurrentSelected == 0) {
					mMoveLen = Math.min(mMoveLen, mItemHeight / 2);
					break;
				}
				// For example, a drag offset of 70 with rows of 100 selects the row above and
				// leaves -30.
				mCurrentSelected--;
				mMoveLen -= mItemHeight;
			}
			while (mMoveLen < -mItemHeight / 2) {
				if (mCurrentSelected == mDataList.size() - 1) {
					mMoveLen = Math.max(mMoveLen, -mItemHeight / 2);
					break;
				}
				mCurrentSelected++;
				mMoveLen += mItemHeight;
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// 松开后停在最近的一项上
			mMoveLen = 0;
			invalidate();
			if (isMoved) {
				isMoved = false;
				performSelect();
			}
			break;
		}
		// Events are consumed whenever there is data and a size.
		return true;
	}

	public interface onSelectListener {
		void onSelect(String text);
	}
}
