/*
 * A PopupWindow with one wheel over a string array given by the caller. On submit it writes the
 * chosen string into the given TextView, remembers its index and dismisses. The wheel starts at
 * the index passed in and is cyclic by default, and setSelection and setisCircle adjust it later.
 * The title comes from the layout, from the array length, or from an explicit string, each
 * overriding the one before.
 */
package com.dravitro.playbadminton.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.dravitro.playbadminton.R;
import com.dravitro.playbadminton.datepicker.ArrayWheelAdapter;
import com.dravitro.playbadminton.datepicker.WheelView;

public class SelectNum extends PopupWindow {

	private Activity mContext;
	private View mMenuView;
	private ViewFlipper viewfipper;
	private Button btn_cancel;
	private Button btn_submit;
	public TextView textView;
	private String age;
	private WheelView num;
	private TextView title;
	/**
	 * Index last committed by submit or setSelection. It is 0 until either happens, and cancel
	 * leaves it as it is.
	 */
	private int selectindex;

	/**
	 * Runs the four-argument constructor first, so a non-empty titlestr replaces any title chosen
	 * from the array length. A null or empty titlestr keeps that title.
	 */
	public SelectNum(Activity context, TextView textview, String[] items,
			int index, String titlestr) {
		this(context, textview, items, index);
		if (!TextUtils.isEmpty(titlestr)) {
			title.setText(titlestr);
		}
	}

	public SelectNum(final Activity context, final TextView textview,
			final String[] items, final int index) {
		super(context);
		mContext = context;
		textView = textview;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.selectnum, null);
		viewfipper = new ViewFlipper(context);
		viewfipper.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		num = (WheelView) mMenuView.findViewById(R.id.num);
		title = (TextView) mMenuView.findViewById(R.id.title);
		// The title is picked by array length: 101 items (不限 plus 1-100) gives 选择人数, 41 gives
		// 选择年龄. Any other length keeps the layout's title.
		if (items.length == 101) {
			title.setText("选择人数");
		}
		if (items.length == 41) {
			title.setText("选择年龄");
		}
		btn_submit = (Button) mMenuView.findViewById(R.id.submit);
		btn_cancel = (Button) mMenuView.findViewById(R.id.cancel);
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				over();
			}
		});

		ArrayWheelAdapter<String> numAdapter = new ArrayWheelAdapter<String>(
				mContext, items);
		numAdapter.setItemResource(R.layout.wheel_text_item);
		numAdapter.setItemTextResource(R.id.text);
		num.setViewAdapter(numAdapter);
		num.setCyclic(true);
		num.setCurrentItem(index);

		btn_submit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The index is read at tap time and used directly into items, so the text matches
				// the entry the wheel shows at that moment.
				selectindex = num.getCurrentItem();
				textview.setText(items[selectindex]);
				over();
			}
		});
		viewfipper.addView(mMenuView);
		// Flips every 100 minutes, the same interval the date popup uses, and the flipper has a
		// single child.
		viewfipper.setFlipInterval(100 * 1000 * 60);
		this.setContentView(viewfipper);
		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.update();
	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);
		viewfipper.startFlipping();
	}

	public void over() {
		dismiss();
	}

	/**
	 * Moves the wheel and the stored index together without changing the TextView's text.
	 */
	public void setSelection(int index) {
		selectindex = index;
		num.setCurrentItem(index);
	}

	/**
	 * Turns the cyclic setting on or off after the constructor has enabled it.
	 */
	public void setisCircle(boolean circle) {
		num.setCyclic(circle);   
	}

	public int getSelectIndex() {
		return selectindex;
	}
}
