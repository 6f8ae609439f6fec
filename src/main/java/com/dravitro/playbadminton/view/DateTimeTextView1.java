/*
 * A TextView that shows a date and time and, when tapped, opens an AlertDialog with a date picker
 * and a 24-hour time picker to edit it. The Calendar field time carries the value through every
 * step. The dialog parses the current text into it and seeds the pickers from it. On OK it writes
 * the picked fields back, and updateLabel formats it back into the text. settimeOnly chooses
 * between the full yyyy年MM月dd日 HH:mm form and a bare HH:mm form with the date picker hidden. OK
 * accepts only minutes 00 and 30, and reflection on a private Dialog field decides whether the
 * dialog may close.
 */
package com.dravitro.playbadminton.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.dravitro.playbadminton.R;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateTimeTextView1 extends TextView {
	/**
	 * Holds the value being edited. initLabel moves it one day ahead at construction, and the
	 * dialog and setDate overwrite it. Every label and getter formats from it.
	 */
	public Calendar time = Calendar.getInstance(Locale.CHINA);
	/**
	 * Full pattern used for the label, for parsing the label back when the dialog opens, and for
	 * setDate. Text that does not match it leaves the pickers at their own starting values.
	 */
	public static final SimpleDateFormat format = new SimpleDateFormat(
			"yyyy年MM月dd日 HH:mm");
	/**
	 * Date-only pattern. initLabel appends " 19:00" to its output, which yields text that the full
	 * pattern can parse.
	 */
	public static final SimpleDateFormat format2 = new SimpleDateFormat(
			"yyyy年MM月dd日");
	public static final SimpleDateFormat format1 = new SimpleDateFormat("HH:mm");
	private Button dataView;
	private Context mContext;
	private DatePicker datePicker;
	private TimePicker timePicker;
	private AlertDialog dialog;
	/**
	 * Read each time the dialog is built. When true, the date picker is hidden and parsing
	 * switches to format1.
	 */
	private Boolean timeOnly;

	public void settimeOnly(Boolean timeOnly) {
		this.timeOnly = timeOnly;
	}

	/**
	 * Inflates and shows a new dialog on every call and replaces the datePicker, timePicker and
	 * dialog fields. allowclose, notallowclose and updateLabel therefore act on the newest one.
	 */
	public AlertDialog dateTimePickerDialog() {
		RelativeLayout dateTimeLayout = (RelativeLayout) LayoutInflater.from(
				getContext()).inflate(R.layout.date_time_picker, null);
		datePicker = (DatePicker) dateTimeLayout
				.findViewById(R.id.DatePicker);
		timePicker = (TimePicker) dateTimeLayout
				.findViewById(R.id.TimePicker);
		timePicker.setIs24HourView(true);
		// 初始化时间
		DatePicker.OnDateChangedListener dateListener = new DatePicker.OnDateChangedListener() {
			// Keeps the date fields of time in step while the user scrolls. It is attached only
			// through datePicker.init, which runs only when the full-mode parse succeeds.
			@Override
			public void onDateChanged(DatePicker view, int year,
					int monthOfYear, int dayOfMonth) {
				time.set(Calendar.YEAR, year);
				time.set(Calendar.MONTH, monthOfYear);
				time.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			}
		};

		if (timeOnly) {
			datePicker.setVisibility(View.GONE);
			Date date;
			try {
				// HH:mm parsing yields only an hour and a minute on the parser's default day, so
				// setTime also replaces the date part of time. On OK the date fields are filled
				// again from the hidden date picker.
				date = format1.parse(getText().toString());
				time.setTime(date);
				timePicker.setCurrentHour(time.get(Calendar.HOUR_OF_DAY));
				timePicker.setCurrentMinute(time.get(Calendar.MINUTE));
			} catch (ParseException e) {
				// Text that does not match, such as an empty label, is only logged. The pickers
				// keep their own starting values and time is left unchanged.
				e.printStackTrace();
			}

		} else {
			datePicker.setVisibility(View.VISIBLE);
			Date date;
			try {

				date = format.parse(getText().toString());
				time.setTime(date);
				// Passing dateListener here is the only place it is attached. If the parse above
				// throws, this call is skipped.
				datePicker.init(time.get(Calendar.YEAR),
						time.get(Calendar.MONTH), time.get(Calendar.DATE),
						dateListener);
				timePicker.setCurrentHour(time.get(Calendar.HOUR_OF_DAY));
				timePicker.setCurrentMinute(time.get(Calendar.MINUTE));

			} catch (ParseException e) {
				e.printStackTrace();
			}

		}
		// Snaps the minute up to a half hour, the only minutes the OK check accepts: 1–30 becomes 30,
		// and everything else becomes 0. The private TimePicker fields are written by reflection.
		// If those names are missing on the running platform, the exception is logged and the
		// minute stays as picked.
		TimePicker.OnTimeChangedListener timeListener = new TimePicker.OnTimeChangedListener() {
			@Override
			public void onTimeChanged(TimePicker view, int hourOfDay,
					int minute) {
				try {
					// Two private fields get the same value: mCurrent on the minute spinner object
					// and mCurrentMinute on the picker itself.
					Field field = view.getClass().getDeclaredField(
							"mMinutePicker");
					field.setAccessible(true);
					Object mMinuteSpinner = field.get(view);
					Field currentField = mMinuteSpinner.getClass().getDeclaredField(
							"mCurrent");
					currentField.setAccessible(true);
					Field currentMinuteField = view.getClass()
							.getDeclaredField("mCurrentMinute");
					currentMinuteField.setAccessible(true);
					// For example, minute 45 falls to the last branch and becomes 0. Only the
					// minute fields are written, so the hour stays as picked.
					if (minute > 00 && minute < 15) {
						currentField.set(mMinuteSpinner, 30);
						currentMinuteField.set(view, 30);
					} else if (minute >= 15 && minute <= 30) {
						currentField.set(mMinuteSpinner, 30);
						currentMinuteField.set(view, 30);
					} else if (minute > 30 && minute < 45) {
						currentField.set(mMinuteSpinner, 0);
						currentMinuteField.set(view, 0);
					} else {
						currentField.set(mMinuteSpinner, 0);
						currentMinuteField.set(view, 0);
					}
				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (NoSuchFieldException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		};
		timePicker.setOnTimeChangedListener(timeListener);
		// 初始化结束
		dialog = new AlertDialog.Builder(getContext())
				.setTitle("选择时间").setView(dateTimeLayout)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 确定操作
						datePicker.clearFocus();
						// Focus is cleared first so that a value typed into a picker's text field
						// is committed before it is read.
						timePicker.clearFocus();
						// All five fields come from the pickers even in time-only mode, where the
						// date picker is hidden but still holds a date.
						time.set(Calendar.YEAR, datePicker.getYear());
						time.set(Calendar.MONTH, datePicker.getMonth());
						time.set(Calendar.DAY_OF_MONTH,
								datePicker.getDayOfMonth());
						time.set(Calendar.HOUR_OF_DAY,
								timePicker.getCurrentHour());
						time.set(Calendar.MINUTE,
								timePicker.getCurrentMinute());
						// Worked case: 19:30 passes, allowclose runs and the label is rewritten.
						// 19:15 calls notallowclose and shows the toast, and the label and cached
						// strings stay as they were.
						if (((time.get(Calendar.MINUTE)) == 00)
								|| ((time.get(Calendar.MINUTE) == 30))) {
							allowclose();
							updateLabel();
						} else {
							notallowclose();
							Toast.makeText(mContext, "分钟只能是00或者30", Toast.LENGTH_SHORT).show();
						}
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 取消操作
						allowclose();
					}
				}).show();
		return dialog;
	}

	/**
	 * Installs the tap handler and writes the starting label. Both constructors call it after they
	 * store the context.
	 */
	private void init() {
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dateTimePickerDialog();
			}
		});
		initLabel();
	}

	/**
	 * Sets the private mShowing field, declared on the superclass of the dialog's class, to true
	 * through reflection. Any failure, including a null dialog before the first build, is only
	 * logged.
	 */
	public void allowclose() {
		try {
			Field field = dialog.getClass().getSuperclass()
					.getDeclaredField("mShowing");
			field.setAccessible(true);
			// 将mShowing改为true，允许对话框关闭
			field.set(dialog, true);
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	/**
	 * Counterpart of allowclose that sets the same field to false. The OK handler calls it when
	 * the minute is rejected.
	 */
	public void notallowclose() {
		try {
			Field field = dialog.getClass().getSuperclass()
					.getDeclaredField("mShowing");
			field.setAccessible(true);
			// 将mShowing改为false，表示对话框已关闭
			field.set(dialog, false);
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	/**
	 * Chooses the pattern from the date picker's visibility rather than from timeOnly, so a dialog
	 * must have been built at least once. Only the cached string that matches the mode is
	 * refreshed.
	 */
	public void updateLabel() {
		if (datePicker.getVisibility() == View.VISIBLE) {
			selectime = format.format(time.getTime());
			setText(selectime);
		} else {
			timestr = format1.format(time.getTime());
			setText(timestr);
		}
	}

	/**
	 * Both stay empty until updateLabel runs, and each keeps its last value while the other mode
	 * is in use.
	 */
	private String selectime = "";
	private String timestr = "";

	public String getSelectime() {
		return selectime;
	}

	public String getTimestr() {
		return timestr;
	}

	public void initLabel() {
		// Moves time one day ahead on each call. The label shows tomorrow at 19:00, while time
		// itself keeps the current clock time until the dialog parses the label.
		time.add(Calendar.DAY_OF_MONTH, 1);
		setText(format2.format(time.getTime()) + " 19:00");
	}

	/**
	 * Formats in the full pattern whatever the mode, so in time-only use the date part is whatever
	 * time last held.
	 */
	public String getDateString() {
		return format.format(time.getTime());
	}

	public void setDate(String datestr) {
		try {
			// The string must match format. After a parse error, time and the label stay as they
			// were.
			time.setTime(format.parse(datestr));
			this.updateLabel();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setTimeOnly(String datastr) {

		// Turns a yyyy/MM/dd HH:mm:ss string into its HH:mm part for display, so a value ending in
		// 18:30:00 shows 18:30. time and timeOnly are not touched, and input that does not match
		// is only logged.
		final SimpleDateFormat mformat = new SimpleDateFormat(
				"yyyy/MM/dd HH:mm:ss");
		Date date;
		try {
			date = mformat.parse(datastr);
			setText(format1.format(date));
		} catch (ParseException e) {
			e.printStackTrace();
		}

	}

	public DateTimeTextView1(Context context) {
		super(context);
		mContext = context;
		init();
	}

	public DateTimeTextView1(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

}
