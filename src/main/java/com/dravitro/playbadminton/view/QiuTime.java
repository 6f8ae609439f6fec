/*
 * A TableLayout that inflates view_qiutime into itself. The one-argument constructor delegates
 * with null attributes, so both paths build the same content.
 */
package com.dravitro.playbadminton.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TableLayout;

import com.dravitro.playbadminton.R;

public class QiuTime extends TableLayout {

	public QiuTime(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.view_qiutime, this);

	}

	public QiuTime(Context context) {
		this(context, null);
	}
}
