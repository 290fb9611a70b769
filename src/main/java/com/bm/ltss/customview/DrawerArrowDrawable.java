/*
 * Draws the menu icon and the arrow from the same three strokes. draw centres the canvas on the
 * bounds, rotates it by half a turn times the parameter, and moves each line's ends with lerp. The
 * setters change the shared paint or fields and then invalidate, so the next draw uses them.
 */
package com.bm.ltss.customview;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * 侧滑菜单按钮图标：parameter为0时是三条横线，为1时是指向左边的箭头，中间按比例过渡。
 * 过渡时图标转半圈；flip为false时顺时针转（打开），为true时继续顺时针转回（关闭）。
 */
public class DrawerArrowDrawable extends Drawable {

	// 以下尺寸单位为dp
	private static final float SIZE = 24f;
	private static final float BAR_LENGTH = 18f;
	private static final float BAR_GAP = 5f;
	private static final float STROKE_WIDTH = 2f;
	// 箭头两翼的横纵长度
	private static final float ARROW_HEAD = 6.5f;

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float mDensity;
	private float mParameter;
	private boolean mFlip;

	public DrawerArrowDrawable(Resources resources) {
		mDensity = resources.getDisplayMetrics().density;
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		// Widths scale with density; at density 2 the stroke is 4 px.
		mPaint.setStrokeWidth(STROKE_WIDTH * mDensity);
		mPaint.setColor(0xff000000);
	}

	public void setStrokeColor(int color) {
		mPaint.setColor(color);
		invalidateSelf();
	}

	/** 0（三条横线）到1（箭头） */
	public void setParameter(float parameter) {
		// Out-of-range values are clamped; for example, 1.3 becomes 1.
		mParameter = Math.max(0f, Math.min(1f, parameter));
		invalidateSelf();
	}

	public void setFlip(boolean flip) {
		mFlip = flip;
		invalidateSelf();
	}

	@Override
	public void draw(Canvas canvas) {
		Rect bounds = getBounds();
		float p = mParameter;
		float half = BAR_LENGTH / 2 * mDensity;
		float gap = BAR_GAP * mDensity;
		float head = ARROW_HEAD * mDensity;

		// Worked case at density 2, where half is 18, gap is 10 and head is 13. At p 0 the top
		// line runs from (-18,-10) to (18,-10). At p 1 it runs from (5,-13) to the tip at (18,0),
		// and the middle line stops at 16 so its round cap does not pass the tip.
		canvas.save();
		canvas.translate(bounds.exactCenterX(), bounds.exactCenterY());
		// 箭头先按指向右边计算，转半圈后指向左边
		canvas.rotate(mFlip ? -180f * p : 180f * p);

		// 上横线 → 箭头上翼
		canvas.drawLine(lerp(-half, half - head, p), lerp(-gap, -head, p),
				half, lerp(-gap, 0f, p), mPaint);
		// 中横线 → 箭杆
		canvas.drawLine(-half, 0f, lerp(half, half - mPaint.getStrokeWidth() / 2, p), 0f, mPaint);
		// 下横线 → 箭头下翼
		canvas.drawLine(lerp(-half, half - head, p), lerp(gap, head, p),
				half, lerp(gap, 0f, p), mPaint);
		canvas.restore();
	}

	private static float lerp(float from, float to, float p) {
		return from + (to - from) * p;
	}

	@Override
	public int getIntrinsicWidth() {
		// Rounded to the nearest pixel; for example, 24 dp at density 1.5 gives 36.
		return (int) (SIZE * mDensity + 0.5f);
	}

	@Override
	public int getIntrinsicHeight() {
		return (int) (SIZE * mDensity + 0.5f);
	}

	@Override
	public void setAlpha(int alpha) {
		mPaint.setAlpha(alpha);
		invalidateSelf();
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		mPaint.setColorFilter(colorFilter);
		invalidateSelf();
	}

	@Override
	public int getOpacity() {
		// Translucent, because only the strokes are painted and the rest stays clear.
		return PixelFormat.TRANSLUCENT;
	}
}
