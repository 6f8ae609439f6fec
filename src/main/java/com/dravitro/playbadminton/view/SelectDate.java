/*
 * A PopupWindow with three wheels, for day, hour and minute, that writes the picked moment into
 * the TextView passed in and then dismisses itself. The hour wheel offers 00–23 and starts at 19,
 * and the minute wheel offers only 00 and 30. The day wheel has 61 entries counted from today and
 * starts on tomorrow. On submit the day index is added to the current date and the text is built
 * from it, and setTimeOnly hides the day wheel so that only hour and minute are written. The
 * content sits in a ViewFlipper that starts flipping when the popup is shown.
 */
package com.dravitro.playbadminton.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.dravitro.playbadminton.R;
import com.dravitro.playbadminton.datepicker.AbstractWheelTextAdapter;
import com.dravitro.playbadminton.datepicker.ArrayWheelAdapter;
import com.dravitro.playbadminton.datepicker.NumericWheelAdapter;
import com.dravitro.playbadminton.datepicker.WheelView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class SelectDate extends PopupWindow {

	private Activity mContext;
	private View mMenuView;
	private ViewFlipper viewfipper;
	private Button btn_cancel;
	private Button btn_submit;
	public TextView textView;
	private String age;
	private String[] dateType;
	private WheelView day;
	private WheelView hour;
	private WheelView minute;
	/**
	 * Produces the date part of the submitted text. The hour and minute are appended to it by
	 * hand.
	 */
	public static final SimpleDateFormat format2 = new SimpleDateFormat(
			"yyyy年MM月dd日");

	/**
	 * Builds the whole popup at once. The caller shows it with showAtLocation, and the submit
	 * handler writes straight into textview.
	 */
	public SelectDate(final Activity context, final TextView textview) {
		super(context);
		mContext = context;
		textView = textview;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.selecttime, null);
		viewfipper = new ViewFlipper(context);
		viewfipper.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		hour = (WheelView) mMenuView.findViewById(R.id.hour);
		minute = (WheelView) mMenuView.findViewById(R.id.minute);
		day = (WheelView) mMenuView.findViewById(R.id.day);

		btn_submit = (Button) mMenuView.findViewById(R.id.submit);
		btn_cancel = (Button) mMenuView.findViewById(R.id.cancel);
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				over();
			}
		});
		final Calendar calendar = Calendar.getInstance();
		NumericWheelAdapter hourAdapter = new NumericWheelAdapter(mContext, 0,
				23, "%02d");
		hourAdapter.setItemResource(R.layout.wheel_text_item);
		hourAdapter.setItemTextResource(R.id.text);
		hour.setViewAdapter(hourAdapter);
		hour.setCyclic(true);
		// Submit reads index 19 back as hour 19, so the wheels open at 19:00 together with the
		// minute wheel's first item.
		hour.setCurrentItem(19);

		// Minute wheel indices are turned back into text through this array, so item 1 reads back
		// as "30".
		final String[] items = new String[] { "00", "30" };
		ArrayWheelAdapter<String> minAdapter = new ArrayWheelAdapter<String>(
				mContext, items);
		minAdapter.setItemResource(R.layout.wheel_text_item);
		minAdapter.setItemTextResource(R.id.text);
		minute.setViewAdapter(minAdapter);
		minute.setCyclic(true);

		day.setViewAdapter(new DayArrayAdapter(mContext, calendar));
		// Item 1 is one day after today, because item 0 is today.
		day.setCurrentItem(1);

		btn_submit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				hour.getViewAdapter();
				// The hour is concatenated as a plain int, so hour 9 with minute item 1 gives
				// "9:30", not the "09" the wheel shows.
				int hourOfDay = hour.getCurrentItem();
				String minutestr = items[minute.getCurrentItem()];
				int dayOffset = day.getCurrentItem();
				// The offset is added to the clock at submit time, not to the time the popup was
				// built, so day item 1 means the day after the tap.
				Calendar mcalendar = Calendar.getInstance(Locale.CHINA);
				mcalendar.add(Calendar.DAY_OF_YEAR, dayOffset);
				String time;
				// The date is prefixed only when the day wheel is shown.
				if (day.getVisibility() == View.VISIBLE) {
					time = format2.format(mcalendar.getTime()) + " " + hourOfDay
							+ ":" + minutestr;
				} else {
					time = hourOfDay + ":" + minutestr;
				}

				textview.setText(time);
				over();
			}
		});
		viewfipper.addView(mMenuView);
		// 100 × 1000 × 60 ms is 6,000,000 ms, or 100 minutes between flips. The flipper holds only
		// mMenuView.
		viewfipper.setFlipInterval(100 * 1000 * 60);
		this.setContentView(viewfipper);
		// Spans the full width and wraps its height. Setting it focusable lets the popup receive
		// focus while it is shown.
		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.update();
	}

	/**
	 * Draws each day row from its index. Row 0 reads 今天 in blue with no weekday, and row n shows
	 * today plus n days as a short month and day with its weekday.
	 */
	private class DayArrayAdapter extends AbstractWheelTextAdapter {
		/**
		 * getItemsCount adds one to this, giving 61 rows for offsets 0 through 60 inclusive.
		 */
		private final int daysCount = 60;
		Calendar calendar;

		protected DayArrayAdapter(Context context, Calendar calendar) {
			super(context, R.layout.time_day, 0);
			this.calendar = calendar;
			setItemTextResource(R.id.month_text);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			int day = index;
			// A new calendar is made for each row, so the labels follow the clock at the moment
			// the row is bound.
			Calendar newCalendar = Calendar.getInstance(Locale.CHINA);
			newCalendar.add(Calendar.DAY_OF_YEAR, day);
			View view = super.getItem(index, cachedView, parent);

			TextView weekday = (TextView) view.findViewById(R.id.week_text);
			if (day == 0) {
				weekday.setText("");
			} else {
				// Both patterns use the default locale, so weekday and month names follow the
				// device's language.
				DateFormat weekFormat = new SimpleDateFormat("EEE");
				weekday.setText(weekFormat.format(newCalendar.getTime()));
			}

			TextView monthday = (TextView) view.findViewById(R.id.month_text);
			if (day == 0) {
				monthday.setText("今天");
				monthday.setTextColor(0xFF0000F0);
			} else {
				DateFormat format = new SimpleDateFormat("MMM d");
				monthday.setText(format.format(newCalendar.getTime()));
				monthday.setTextColor(0xFF111111);
			}

			return view;
		}

		@Override
		public int getItemsCount() {
			return daysCount + 1;
		}

		@Override
		protected CharSequence getItemText(int index) {
			// Gives empty text to the base adapter, and getItem fills month_text and week_text
			// itself.
			return "";
		}
	}

	/**
	 * Only the wheel's visibility changes. The day wheel keeps its position but is not used in the
	 * text while it is hidden.
	 */
	public void setTimeOnly(boolean onlytime) {
		if (onlytime) {
			day.setVisibility(View.GONE);
		} else {
			day.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);
		// The flipper is started only once the popup is on screen.
		viewfipper.startFlipping();
	}

	public void over() {
		dismiss();
	}
}
