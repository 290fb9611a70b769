/*
 * Draws a vertical picker of adapter items, with the current item bold in a highlighted band, two
 * neighbours above and below it, and fading shadows at the edges. Vertical drags go through
 * doScroll, which builds up a pixel offset and moves currentItem by one for each half item passed.
 * That move calls the changing listeners through setCurrentItem. Item height is twice TEXT_SIZE,
 * so a change to TEXT_SIZE needs requestLayout before it shows. Cyclic wheels wrap indices both
 * when selecting and when drawing.
 */
package com.bm.ltss.datewheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.LinkedList;
import java.util.List;

/**
 * Numeric wheel view: the current item is drawn in the middle band, the neighbours above and below.
 * Dragging moves the items; on release the wheel rests on the nearest item at once.
 */
public class WheelView extends View {

	/** Item text size in pixels (WheelMain sets it from the screen height) */
	public int TEXT_SIZE;

	/** Current value & label text color */
	private static final int VALUE_TEXT_COLOR = 0xFF111111;
	/** Items text color */
	private static final int ITEMS_TEXT_COLOR = 0xFF888888;
	/** Middle band color */
	private static final int CENTER_COLOR = 0xFFE8F0FA;
	/** Middle band border color */
	private static final int STROKE_COLOR = 0xFFB0C4DE;
	/** Top and bottom shadows colors */
	private static final int SHADOW_COLOR = 0xFFDDDDDD;
	/** Count of visible items */
	private static final int VISIBLE_ITEMS = 5;

	private WheelAdapter adapter = null;
	/**
	 * Index into the adapter, kept within its count by setAdapter and setCurrentItem.
	 */
	private int currentItem = 0;
	private boolean isCyclic = false;
	private String label;

	private Paint itemsPaint;
	private Paint valuePaint;
	private Paint centerPaint;

	/** Offset of the items from their resting place while dragging */
	private float scrollingOffset;
	/**
	 * Y of the previous touch event, so each move scrolls by the change since that event rather
	 * than since the press.
	 */
	private float lastTouchedY;

	/**
	 * Called in the order they were added, from setCurrentItem, and only when the index actually
	 * changes.
	 */
	private List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initData(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initData(context);
	}

	public WheelView(Context context) {
		super(context);
		initData(context);
	}

	private void initData(Context context) {
		// 18 density-independent pixels converted to pixels, for example 27 on a 1.5-density
		// screen.
		TEXT_SIZE = (int) (18 * context.getResources().getDisplayMetrics().density);
		itemsPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		itemsPaint.setTextAlign(Paint.Align.CENTER);
		itemsPaint.setColor(ITEMS_TEXT_COLOR);
		valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		valuePaint.setTextAlign(Paint.Align.CENTER);
		valuePaint.setColor(VALUE_TEXT_COLOR);
		valuePaint.setFakeBoldText(true);
		centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	}

	/**
	 * Sets wheel adapter; the current item is kept, or moved to the last item when the new adapter is shorter.
	 */
	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		// Clamping here changes currentItem without calling the changing listeners.
		if (adapter != null && currentItem >= adapter.getItemsCount()) {
			currentItem = Math.max(adapter.getItemsCount() - 1, 0);
		}
		scrollingOffset = 0;
		requestLayout();
		invalidate();
	}

	public void setLabel(String newLabel) {
		label = newLabel;
		requestLayout();
		invalidate();
	}

	public void setCyclic(boolean isCyclic) {
		this.isCyclic = isCyclic;
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	protected void notifyChangingListeners(int oldValue, int newValue) {
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, oldValue, newValue);
		}
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * Sets the current item; a cyclic wheel wraps the index, another one keeps it within the items.
	 */
	public void setCurrentItem(int index) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		if (isCyclic) {
			// Java's % keeps the sign of the dividend, so adding count makes the result
			// non-negative. With 12 items, -1 becomes 11 and 13 becomes 1.
			index = ((index % count) + count) % count;
		} else {
			index = Math.max(0, Math.min(index, count - 1));
		}
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			notifyChangingListeners(old, currentItem);
			invalidate();
		}
	}

	private int getItemHeight() {
		return TEXT_SIZE * 2;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		itemsPaint.setTextSize(TEXT_SIZE);
		int maxLength = adapter != null ? adapter.getMaximumLength() : 2;
		// Leaves room for maxLength digit widths plus two spare ones. A four-digit year gets six
		// widths of "0" at the current text size.
		float width = itemsPaint.measureText("0") * (maxLength + 2);
		if (label != null) {
			// Adds twice the label width so that the label, drawn to the right of the centred
			// value, still fits.
			width += itemsPaint.measureText(label) * 2;
		}
		// Five items tall, which is 600 pixels with TEXT_SIZE 60. resolveSize lets an exact or
		// at-most size from the parent override this.
		int height = getItemHeight() * VISIBLE_ITEMS;
		setMeasuredDimension(resolveSize((int) width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	/** The text of the item at index, wrapped for a cyclic wheel; null when there is none */
	private String getTextItem(int index) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return null;
		}
		int count = adapter.getItemsCount();
		// Out-of-range indices are blank on a plain wheel and wrap on a cyclic one, so onDraw can
		// safely ask for neighbours past either end.
		if (index < 0 || index >= count) {
			if (!isCyclic) {
				return null;
			}
			index = ((index % count) + count) % count;
		}
		return adapter.getItem(index);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		int height = getHeight();
		int itemHeight = getItemHeight();
		float centerY = height / 2f;
		canvas.drawColor(Color.WHITE);

		// middle band
		centerPaint.setShader(null);
		centerPaint.setStyle(Paint.Style.FILL);
		centerPaint.setColor(CENTER_COLOR);
		// The band is exactly one item high and centred on the view, which is where the current
		// item's text lands.
		canvas.drawRect(0, centerY - itemHeight / 2f, width, centerY + itemHeight / 2f, centerPaint);
		centerPaint.setStyle(Paint.Style.STROKE);
		centerPaint.setStrokeWidth(2);
		centerPaint.setColor(STROKE_COLOR);
		canvas.drawLine(0, centerY - itemHeight / 2f, width, centerY - itemHeight / 2f, centerPaint);
		canvas.drawLine(0, centerY + itemHeight / 2f, width, centerY + itemHeight / 2f, centerPaint);

		// items
		itemsPaint.setTextSize(TEXT_SIZE);
		valuePaint.setTextSize(TEXT_SIZE);
		FontMetrics fm = itemsPaint.getFontMetrics();
		// Ascent is negative, so this moves the baseline down by half the glyph height and centres
		// each line of text on its item's y.
		float textOffset = -(fm.ascent + fm.descent) / 2;
		float centerX = width / 2f;
		// Three items on each side rather than two, so items entering from beyond the visible five
		// are drawn while the drag offset is non-zero.
		int half = VISIBLE_ITEMS / 2 + 1;
		for (int i = -half; i <= half; i++) {
			String text = getTextItem(currentItem + i);
			if (text == null) {
				continue;
			}
			// With a 600-pixel view and 120-pixel items, i = -1 sits 120 pixels above the centre,
			// shifted further by the current drag offset.
			float y = centerY + i * itemHeight + scrollingOffset + textOffset;
			canvas.drawText(text, centerX, y, i == 0 ? valuePaint : itemsPaint);
		}
		if (label != null && getTextItem(currentItem) != null) {
			// Puts the label to the right of the current value's text, with a gap of 0.7 label
			// widths. It ignores the drag offset, so it stays still while items move.
			float x = centerX + valuePaint.measureText(getTextItem(currentItem)) / 2 + valuePaint.measureText(label) * 0.7f;
			canvas.drawText(label, x, centerY + textOffset, valuePaint);
		}

		// top and bottom shadows
		float shadow = Math.min(itemHeight * 1.5f, centerY);
		centerPaint.setStyle(Paint.Style.FILL);
		centerPaint.setShader(new LinearGradient(0, 0, 0, shadow, SHADOW_COLOR, 0x00FFFFFF, Shader.TileMode.CLAMP));
		canvas.drawRect(0, 0, width, shadow, centerPaint);
		centerPaint.setShader(new LinearGradient(0, height, 0, height - shadow, SHADOW_COLOR, 0x00FFFFFF,
				Shader.TileMode.CLAMP));
		canvas.drawRect(0, height - shadow, width, height, centerPaint);
		centerPaint.setShader(null);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return true;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastTouchedY = event.getY();
			if (getParent() != null) {
				// Stops parents such as scrolling containers from taking over the gesture once a
				// press starts on the wheel.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			doScroll(event.getY() - lastTouchedY);
			lastTouchedY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// rest on the nearest item
			scrollingOffset = 0;
			invalidate();
			break;
		}
		// Always consumes the event, so the following move and up events keep arriving here.
		return true;
	}

	/**
	 * Moves the items by delta pixels; each half item passed makes the previous or next item current.
	 */
	private void doScroll(float delta) {
		int itemHeight = getItemHeight();
		int count = adapter.getItemsCount();
		scrollingOffset += delta;
		// A positive offset means the items moved down, so the previous item enters the band. With
		// 120-pixel items, an offset of 70 exceeds 60, becomes -50, and currentItem steps back by
		// one.
		while (scrollingOffset > itemHeight / 2f) {
			if (!isCyclic && currentItem == 0) {
				// At the first item of a plain wheel the offset is held at half an item, so the
				// items cannot be pulled further.
				scrollingOffset = itemHeight / 2f;
				break;
			}
			scrollingOffset -= itemHeight;
			// Wrapping from 0 to the last item only happens on a cyclic wheel, because the plain
			// case has already left the loop.
			setCurrentItem(currentItem == 0 ? count - 1 : currentItem - 1);
		}
		while (scrollingOffset < -itemHeight / 2f) {
			if (!isCyclic && currentItem == count - 1) {
				scrollingOffset = -itemHeight / 2f;
				break;
			}
			scrollingOffset += itemHeight;
			setCurrentItem(currentItem == count - 1 ? 0 : currentItem + 1);
		}
		invalidate();
	}
}
