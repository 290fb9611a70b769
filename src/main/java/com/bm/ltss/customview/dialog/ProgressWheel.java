/*
 * Draws a full faint ring and a fixed-length arc that rotates with elapsed time, inside the view's
 * padding. Each onDraw advances the angle by the time since the last frame and schedules the next
 * frame while the view is shown, so the animation drives itself without a timer. Visibility
 * changes and detaching reset the frame clock so the first frame after a pause does not jump.
 */
package com.bm.ltss.customview.dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * SweetAlertDialog 的进度圈: 浅色圆环上转动的一段弧. 只在显示时转动.
 */
public class ProgressWheel extends View {
	// 每秒转过的角度和弧的长度
	private static final float DEGREES_PER_SECOND = 270f;
	private static final float SWEEP_ANGLE = 100f;
	private static final int RIM_COLOR = 0x22000000;

	private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mRimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mBounds = new RectF();
	private float mAngle;
	private long mLastTime;

	public ProgressWheel(Context context) {
		this(context, null);
	}

	public ProgressWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		float barWidth = 4 * getResources().getDisplayMetrics().density;
		mBarPaint.setStyle(Paint.Style.STROKE);
		mBarPaint.setStrokeWidth(barWidth);
		mBarPaint.setStrokeCap(Paint.Cap.ROUND);
		mBarPaint.setColor(0xFF3A8EDB);
		mRimPaint.setStyle(Paint.Style.STROKE);
		mRimPaint.setStrokeWidth(barWidth);
		mRimPaint.setColor(RIM_COLOR);
	}

	public void setBarColor(int color) {
		mBarPaint.setColor(color);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Inset by half the stroke width, because a stroke is centred on its path and would
		// otherwise spill past the padding.
		float inset = mBarPaint.getStrokeWidth() / 2;
		mBounds.set(getPaddingLeft() + inset, getPaddingTop() + inset, getWidth() - getPaddingRight() - inset,
				getHeight() - getPaddingBottom() - inset);
		canvas.drawArc(mBounds, 0, 360, false, mRimPaint);
		long now = SystemClock.uptimeMillis();
		// A zero mLastTime marks the first frame after a reset, so the angle holds. Example: 100
		// ms between frames at 270 degrees per second adds 27 degrees.
		if (mLastTime != 0) {
			mAngle = (mAngle + (now - mLastTime) * DEGREES_PER_SECOND / 1000f) % 360;
		}
		mLastTime = now;
		// Subtracting 90 makes angle 0 start at the top of the ring.
		canvas.drawArc(mBounds, mAngle - 90, SWEEP_ANGLE, false, mBarPaint);
		// 下一帧接着转; 隐藏或离开窗口后就不再重画
		if (isShown()) {
			postInvalidateOnAnimation();
		}
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		mLastTime = 0;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		mLastTime = 0;
	}
}
