package com.dravitro.playbadminton.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

/**
 * Venue name box. Its drop-down shows every name in the adapter, because the server has already
 * filtered the venues for what was typed.
 */
public class AutoComplete extends AutoCompleteTextView {

	public AutoComplete(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void performFiltering(CharSequence text, int keyCode) {
	}
}
