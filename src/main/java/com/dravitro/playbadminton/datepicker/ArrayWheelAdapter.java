/*
 * Shows each element of the array through toString. The constructor passes resource 0, so the
 * caller must set an item layout through setItemResource.
 */
package com.dravitro.playbadminton.datepicker;

import android.content.Context;

/**
 * Items are the given array, shown with toString().
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {

	private T[] items;

	public ArrayWheelAdapter(Context context, T[] items) {
		super(context, 0, 0);
		this.items = items;
	}

	@Override
	protected CharSequence getItemText(int index) {
		return items[index].toString();
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}
}
