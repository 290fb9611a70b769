/*
 * Draws a fading circle that grows from the touch point over the layout's children, then stops on
 * its own. A press on an enabled, clickable view records the centre, the radius needed and the
 * start time, then sets mAnimating. dispatchDraw draws one frame per pass and schedules the next
 * until the duration runs out. Touches are still passed on to RelativeLayout, so clicks behave as
 * usual.
 */
package com.bm.ltss.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.bm.ltss.activity.R;

/**
 * 带水波纹效果的按钮布局：按下时从触摸点扩散一个圆，动画在固定时长后自行结束。
 * 点击事件照常交给OnClickListener；setClickable(false)后既不响应点击也不显示水波纹。
 */
public class RippleView extends RelativeLayout {

	// 水波纹扩散时长（毫秒）
	private static final int RIPPLE_DURATION = 400;
	// 水波纹起始透明度
	private static final int RIPPLE_ALPHA = 90;

	private Paint mPaint;
	private float mRippleX, mRippleY;
	private float mMaxRadius;
	private long mStartTime;
	private boolean mAnimating;

	public RippleView(Context context) {
		super(context);
		init(context);
	}

	public RippleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public RippleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(context.getResources().getColor(R.color.rippelColor));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only the down event starts a ripple, so each new press restarts it from its new point.
		if (event.getAction() == MotionEvent.ACTION_DOWN && isEnabled() && isClickable()) {
			mRippleX = event.getX();
			mRippleY = event.getY();
			// 半径扩到能盖住离触摸点最远的角
			float dx = Math.max(mRippleX, getWidth() - mRippleX);
			float dy = Math.max(mRippleY, getHeight() - mRippleY);
			// Example: on a 200 by 100 view touched at (50, 20), dx is 150 and dy is 80, so the
			// radius is 170.
			mMaxRadius = (float) Math.sqrt(dx * dx + dy * dy);
			mStartTime = SystemClock.uptimeMillis();
			mAnimating = true;
			invalidate();
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// The ripple is drawn after the children so it lies on top of them.
		super.dispatchDraw(canvas);
		if (!mAnimating) {
			return;
		}
		long elapsed = SystemClock.uptimeMillis() - mStartTime;
		if (elapsed >= RIPPLE_DURATION) {
			// 时长到了就结束，不再重绘
			mAnimating = false;
			return;
		}
		float fraction = (float) elapsed / RIPPLE_DURATION;
		// Alpha and radius change linearly: at 200 ms the fraction is 0.5, which gives alpha 45
		// and half the full radius.
		mPaint.setAlpha((int) (RIPPLE_ALPHA * (1 - fraction)));
		canvas.drawCircle(mRippleX, mRippleY, mMaxRadius * fraction, mPaint);
		postInvalidateOnAnimation();
	}

	@Override
	protected void onDetachedFromWindow() {
		// Clearing the flag ends the redraw loop for a view that is no longer on screen.
		mAnimating = false;
		super.onDetachedFromWindow();
	}
}
