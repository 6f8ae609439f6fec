/*
 * Shows the inclusive range minValue..maxValue, one row per value. Example: 0..59 with "%02d"
 * gives 60 rows, and index 5 shows "05".
 */
package com.dravitro.playbadminton.datepicker;

import android.content.Context;

/**
 * Items min..max, each shown with format (e.g. "%02d").
 */
public class NumericWheelAdapter extends AbstractWheelTextAdapter {

	private int minValue;
	private int maxValue;
	private String format;

	public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
		super(context, 0, 0);
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	@Override
	protected CharSequence getItemText(int index) {
		return String.format(format, minValue + index);
	}

	@Override
	public int getItemsCount() {
		return maxValue - minValue + 1;
	}
}
