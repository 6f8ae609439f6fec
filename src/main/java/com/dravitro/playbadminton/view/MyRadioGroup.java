package com.dravitro.playbadminton.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * LinearLayout that keeps one RadioButton checked among all those inside it, also ones nested in
 * inner layouts. The listener hears every newly checked button (tap, performClick or
 * setChecked(true)), but not a tap on the button that is already checked.
 */
public class MyRadioGroup extends LinearLayout {

	private OnCheckedChangeListener1 listener;
	private RadioButton checked;

	private final CompoundButton.OnCheckedChangeListener childListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton button, boolean isChecked) {
			if (!isChecked) {
				return;
			}
			RadioButton old = checked;
			checked = (RadioButton) button;
			if (old != null && old != button) {
				old.setChecked(false);
			}
			if (listener != null) {
				listener.onCheckedChanged(MyRadioGroup.this, button.getId());
			}
		}
	};

	public MyRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		bind(this);
	}

	private void bind(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof RadioButton) {
				RadioButton button = (RadioButton) child;
				button.setOnCheckedChangeListener(childListener);
				if (button.isChecked()) {
					checked = button;
				}
			} else if (child instanceof ViewGroup) {
				bind((ViewGroup) child);
			}
		}
	}

	public void setOnCheckedChangeListener(OnCheckedChangeListener1 listener) {
		this.listener = listener;
	}

	public interface OnCheckedChangeListener1 {
		void onCheckedChanged(MyRadioGroup group, int checkedId);
	}
}
