/*
 * Subclasses supply only the item count and getItemText; getItem builds or reuses the row view and
 * writes that text into it. The data is treated as fixed, so observers are never kept.
 */
package com.dravitro.playbadminton.datepicker;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Wheel adapter whose items are inflated from itemResource; getItemText(index) goes into the
 * TextView itemTextResource (0 means the item root is that TextView).
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

	protected LayoutInflater inflater;
	protected int itemResource;
	protected int itemTextResource;

	protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
		this.itemResource = itemResource;
		this.itemTextResource = itemTextResource;
		inflater = LayoutInflater.from(context);
	}

	public void setItemResource(int itemResource) {
		this.itemResource = itemResource;
	}

	public void setItemTextResource(int itemTextResource) {
		this.itemTextResource = itemTextResource;
	}

	protected abstract CharSequence getItemText(int index);

	@Override
	public View getItem(int index, View cachedView, ViewGroup parent) {
		// A recycled view is reused as it is. Otherwise the row is inflated against the parent for
		// its layout params but not attached to it. An itemResource of 0 must be replaced through
		// setItemResource before the first row is built.
		View view = cachedView != null ? cachedView : inflater.inflate(itemResource, parent, false);
		// With itemTextResource 0 the root of the layout must itself be a TextView, or this cast
		// fails.
		TextView text = (TextView) (itemTextResource == 0 ? view : view.findViewById(itemTextResource));
		text.setText(getItemText(index));
		return view;
	}

	@Override
	public View getEmptyItem(View cachedView, ViewGroup parent) {
		// Returns null, so this adapter never supplies a view for empty positions.
		return null;
	}

	// 数据固定不变，不需要通知观察者
	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
	}
}
