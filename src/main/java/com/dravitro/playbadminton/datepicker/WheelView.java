/*
 * Keeps one current index and a pixel offset, and onDraw lays out the adapter views from those two
 * values on every frame, reusing views by draw slot. Touch events change only the offset. On
 * release, settle turns the offset, plus any fling distance, into whole rows that move the index,
 * and animates the remainder back to zero through the Scroller and computeScroll.
 */
package com.dravitro.playbadminton.datepicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel, five rows high, drawing the adapter items around the current one. Dragging moves
 * the items, a fling carries them further; on release the current item becomes the nearest one,
 * wrapping around when cyclic and stopping at the ends otherwise.
 */
public class WheelView extends View {

	/**
	 * Used only to size the measured height.
	 */
	private static final int VISIBLE_ITEMS = 5;
	private WheelViewAdapter viewAdapter;
	private int currentItem;
	private boolean cyclic;
	// 当前项离中间位置的像素偏移，向下为正
	private float offset;
	private float lastY;
	/**
	 * A row is 40 dp in pixels; for example, density 2 gives 80 px.
	 */
	private final int itemHeight;
	private final int minFling;
	private final Scroller scroller;
	private VelocityTracker tracker;
	// 只作为 inflate 子项时的 parent，子项不加入其中
	private final LinearLayout itemsParent;
	/**
	 * Item views indexed by draw slot, not by adapter index. The list is cleared when the adapter
	 * changes, because views from the old adapter may not fit the new one.
	 */
	private final List<View> cache = new ArrayList<View>();
	private final Paint linePaint = new Paint();

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		itemHeight = (int) (40 * getResources().getDisplayMetrics().density);
		minFling = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
		scroller = new Scroller(context);
		itemsParent = new LinearLayout(context);
		linePaint.setColor(0xFFCCCCCC);
	}

	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		this.viewAdapter = viewAdapter;
		cache.clear();
		invalidate();
	}

	public WheelViewAdapter getViewAdapter() {
		return viewAdapter;
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		int count = viewAdapter.getItemsCount();
		// Cyclic wheels wrap, for example count 12 and index -1 give (-1 % 12 + 12) % 12 = 11.
		// Other wheels clamp to 0..count-1. The offset and any animation are reset as well.
		currentItem = cyclic ? (index % count + count) % count : Math.max(0, Math.min(index, count - 1));
		offset = 0;
		scroller.forceFinished(true);
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (tracker == null) {
			tracker = VelocityTracker.obtain();
		}
		tracker.addMovement(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			scroller.forceFinished(true);
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// The offset follows the finger directly; a downward drag makes it larger.
			offset += event.getY() - lastY;
			lastY = event.getY();
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			tracker.computeCurrentVelocity(1000);
			float distance = offset;
			if (Math.abs(tracker.getYVelocity()) > minFling) {
				// The fling starts at 0 only to learn its end distance through getFinalY. settle
				// then restarts the scroller, so only that distance is used.
				scroller.fling(0, 0, 0, (int) tracker.getYVelocity(), 0, 0, -1000000, 1000000);
				distance += scroller.getFinalY();
			}
			tracker.recycle();
			tracker = null;
			settle(distance);
			break;
		}
		return true;
	}

	/**
	 * Moves the current item by the rows that distance covers (down means earlier items), then
	 * animates what is left of the offset back to 0.
	 */
	private void settle(float distance) {
		// Example with itemHeight 80: distance 130 gives 2 steps, so the index drops by 2 and the
		// remainder 130 - 160 = -30 eases to 0 over 400 ms. Without cyclic, steps stays within
		// [currentItem - count + 1, currentItem], so the index stays on the list.
		int steps = Math.round(distance / itemHeight);
		if (!cyclic) {
			steps = Math.max(currentItem - viewAdapter.getItemsCount() + 1, Math.min(steps, currentItem));
		}
		setCurrentItem(currentItem - steps);
		int rest = (int) distance - steps * itemHeight;
		// Set after setCurrentItem, because that call clears the offset.
		offset = rest;
		scroller.startScroll(0, rest, 0, -rest, 400);
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			offset = scroller.getCurrY();
			invalidate();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The height asks for five rows but gives way to an exact or smaller height from the
		// parent.
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (viewAdapter == null) {
			return;
		}
		int count = viewAdapter.getItemsCount();
		int width = getWidth();
		// Top of the middle row; for example, height 400 and itemHeight 80 give 160.
		int center = (getHeight() - itemHeight) / 2;
		// first and last are the row offsets k whose top, center + k*itemHeight + offset, can fall
		// inside the view. With offset 0 in the example above they are -2 and 3.
		int first = (int) Math.floor(-(center + offset) / itemHeight);
		int last = (int) Math.ceil((getHeight() - center - offset) / itemHeight);
		int slot = 0;
		for (int k = first; k <= last; k++) {
			int index = currentItem + k;
			if (cyclic) {
				index = (index % count + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			// Slot order follows the draw order, so a cached view gets rebound to whatever index
			// lands in its slot this frame.
			View cached = slot < cache.size() ? cache.get(slot) : null;
			View item = viewAdapter.getItem(index, cached, itemsParent);
			if (cached == null) {
				cache.add(item);
			}
			slot++;
			item.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
			item.layout(0, 0, width, itemHeight);
			canvas.save();
			canvas.translate(0, center + k * itemHeight + offset);
			item.draw(canvas);
			canvas.restore();
		}
		// Two lines frame the middle row, which shows the current item once the offset is back at
		// 0.
		canvas.drawLine(0, center, width, center, linePaint);
		canvas.drawLine(0, center + itemHeight, width, center + itemHeight, linePaint);
	}
}
