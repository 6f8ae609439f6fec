/*
 * TextView that holds a Calendar and opens a SelectDate popup at the bottom of the window when
 * clicked, after hiding the soft keyboard. The label starts as tomorrow's date with 19:00. setDate
 * and updateLabel keep the text in step with the calendar, formatting the full date and time or
 * only the time, depending on timeOnly. The context must be a BaseActivity.
 */
package com.dravitro.playbadminton.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.dravitro.playbadminton.BaseActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateTimeTextView extends TextView {


	Context mContext;
	/**
	 * Uses the year, month and day markers of the displayed text; setDate parses input with this
	 * same pattern.
	 */
	public static final SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm"); 
	public static final SimpleDateFormat format2 = new SimpleDateFormat("yyyy年MM月dd日"); 
	public static final SimpleDateFormat format1 = new SimpleDateFormat("HH:mm"); 
	/**
	 * Starts at the current moment and is moved one day ahead by initLabel. Its hour and minute
	 * stay at construction time even though the label shows 19:00, so getDateString reports that
	 * time of day until setDate changes it.
	 */
	public Calendar time = Calendar.getInstance(Locale.CHINA);
	SelectDate selectdate;
	/**
	 * Boxed and null until settimeOnly runs; the click handler and updateLabel both read it.
	 */
	private Boolean timeOnly;//为true时只选择时间

	public DateTimeTextView(Context context) {
		super(context);
		mContext = context;
		init();

	}

	public DateTimeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	public void init() {
		// Casts the context to BaseActivity, so the view must be hosted in one.
		selectdate = new SelectDate((BaseActivity) mContext, this);
		setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Takes focus first, so the keyboard is hidden for the window of whichever view
				// holds focus before the popup opens.
				v.requestFocus();
				View view = ((BaseActivity) mContext).getCurrentFocus();
				if (view != null) {
					InputMethodManager manager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
					manager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				}
				selectdate.setTimeOnly(timeOnly);
				selectdate.showAtLocation(getRootView(), Gravity.BOTTOM, 0, 0);
			}
		});
		initLabel();
	}
	
	public void settimeOnly(Boolean timeOnly){
		this.timeOnly = timeOnly;
	}

	public void initLabel() {
		// Shifts the shared calendar by a day, so each extra call moves it one more day ahead.
		time.add(Calendar.DAY_OF_MONTH, 1);
		setText(format2.format(time.getTime()) + " 19:00");

	}

	public String getDateString() {
		return format.format(time.getTime());
	}

	public void updateLabel() {
		String timestr;
		if(!timeOnly){
			timestr = format.format(time.getTime());
		}
		else{
			timestr = format1.format(time.getTime());
		}
		setText(timestr);
	}

	/**
	 * The input must match format. On a parse failure the error is printed and the calendar and
	 * text stay unchanged.
	 */
	public void setDate(String datestr) {
		try {

			time.setTime(format.parse(datestr));
			updateLabel();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Parses "yyyy/MM/dd HH:mm:ss" text and shows only the hour and minute, so a time of 08:30:00
	 * shows "08:30". The calendar is not changed.
	 */
	public void setTimeOnly(String datastr){
		SimpleDateFormat mformat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		try {
			Date date = mformat.parse(datastr);
			setText(format1.format(date));
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

}
