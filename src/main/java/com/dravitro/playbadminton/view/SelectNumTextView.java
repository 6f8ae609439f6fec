/*
 * A TextView that opens a SelectNum wheel popup when tapped and receives the chosen string as its
 * text. init creates the popup from the items and starting index and installs the tap handler. It
 * must run before a tap, and before any of the setters or getters that pass through to the popup.
 * The context must be a BaseActivity, since it is cast to one for the popup and for the focus
 * lookup.
 */
package com.dravitro.playbadminton.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.dravitro.playbadminton.BaseActivity;

public class SelectNumTextView extends TextView {

	private Boolean b;
	SelectNum selectnum;
	Context mContext;

	public SelectNumTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	public SelectNumTextView(Context context) {
		super(context);
		mContext = context;
	}

	private void initListeners() {
		this.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Takes focus first, then hides the soft keyboard for whichever view the activity
				// reports as focused, before showing the popup at the bottom of the root view.
				v.requestFocus();
				View currentFocus = ((BaseActivity) mContext).getCurrentFocus();
				if (currentFocus != null) {
					InputMethodManager inputMethodManager = (InputMethodManager) mContext
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					inputMethodManager.hideSoftInputFromWindow(currentFocus
							.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				}
				selectnum.showAtLocation(SelectNumTextView.this.getRootView(),
						Gravity.BOTTOM, 0, 0);
			}
		});
	}

	public void init(String[] items, int index) {
		selectnum = new SelectNum((BaseActivity) mContext, this, items, index);
		initListeners();
	}

	public void init(String[] items, int index, String title) {
		selectnum = new SelectNum((BaseActivity) mContext, this, items, index,
				title);
		initListeners();
	}

	public void setSelection(int index) {
		selectnum.setSelection(index);
	}
	
	public void setisCircle(boolean circle){
		selectnum.setisCircle(circle);
	}

	/**
	 * Returns one more than the wheel index, so the first item counts as 1.
	 */
	public int getSelectIndex() {
		return (selectnum.getSelectIndex() + 1);
	}
	
	public SelectNum getSelectNum(){
		return selectnum;
	}
}
