package com.dravitro.playbadminton.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dravitro.playbadminton.MapActivity;
import com.dravitro.playbadminton.R;
import com.dravitro.playbadminton.util.ConstantUtil;
import com.dravitro.playbadminton.datepicker.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	/** Drags the view by dy pixels, slowly (no fling). */
	private static void drag(View view, float dy) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 50, 100 + dy, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 50, 100 + dy, 0));
	}

	private float rows(int n) {
		return n * 40 * activity.getResources().getDisplayMetrics().density;
	}

	@Test
	public void selectDateWritesTurnedDayAndTime() {
		TextView text = new TextView(activity);
		SelectDate picker = new SelectDate(activity, text);
		View menu = picker.getContentView();
		drag(menu.findViewById(R.id.day), -rows(1)); // tomorrow -> day after tomorrow
		drag(menu.findViewById(R.id.hour), rows(21)); // 19 back 21 rows wraps to 22
		drag(menu.findViewById(R.id.minute), -rows(1));
		menu.findViewById(R.id.submit).performClick();
		Calendar day = Calendar.getInstance(Locale.CHINA);
		day.add(Calendar.DAY_OF_YEAR, 2);
		assertEquals(SelectDate.format2.format(day.getTime()) + " 22:30", text.getText().toString());

		picker.setTimeOnly(true);
		drag(menu.findViewById(R.id.day), rows(5)); // not cyclic: stops at today
		assertEquals(0, ((WheelView) menu.findViewById(R.id.day)).getCurrentItem());
		menu.findViewById(R.id.submit).performClick();
		assertEquals("22:30", text.getText().toString());
	}

	@Test
	public void selectNumTextViewGivesBackChosenItemAndIndex() {
		MapActivity host = Robolectric.buildActivity(MapActivity.class).setup().get();
		SelectNumTextView count = new SelectNumTextView(host);
		((ViewGroup) host.findViewById(android.R.id.content)).addView(count);
		count.init(ConstantUtil.percounlimits, 6);
		count.performClick();
		SelectNum popup = count.getSelectNum();
		assertTrue(popup.isShowing());
		View menu = popup.getContentView();
		drag(menu.findViewById(R.id.num), -rows(2));
		menu.findViewById(R.id.submit).performClick();
		assertEquals("8", count.getText().toString());
		assertEquals(9, count.getSelectIndex()); // one-based
		assertFalse(popup.isShowing());
	}

	@Test
	public void myRadioGroupKeepsOneCheckedAndTellsOnlyChanges() {
		View root = LayoutInflater.from(activity).inflate(R.layout.fragment_activity, null);
		MyRadioGroup group = (MyRadioGroup) root.findViewById(R.id.timelinegroup);
		final List<Integer> told = new ArrayList<Integer>();
		group.setOnCheckedChangeListener(new MyRadioGroup.OnCheckedChangeListener1() {
			@Override
			public void onCheckedChanged(MyRadioGroup g, int checkedId) {
				told.add(checkedId);
			}
		});
		RadioButton today = (RadioButton) root.findViewById(R.id.today);
		RadioButton inweek = (RadioButton) root.findViewById(R.id.inweek);
		today.setChecked(true);
		inweek.performClick();
		inweek.performClick();
		assertFalse(today.isChecked());
		assertTrue(inweek.isChecked());
		assertEquals(List.of(R.id.today, R.id.inweek), told);
	}

	@Test
	public void xListViewPullRefreshesAndLoadsMoreOnlyWhileEnabled() {
		XListView list = new XListView(activity, null);
		final int[] calls = new int[2];
		list.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				calls[0]++;
			}

			@Override
			public void onLoadMore() {
				calls[1]++;
			}

			@Override
			public void onLeftSlip() {
			}

			@Override
			public void onRightSlip() {
			}
		});
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new String[] { "a", "b" }));
		activity.setContentView(list);
		shadowOf(Looper.getMainLooper()).idle();
		drag(list, 30); // too short a pull
		assertEquals(0, calls[0]);
		drag(list, 300);
		assertEquals(1, calls[0]);
		assertEquals(0, calls[1]); // the footer shows, but load-more is off
		list.stopRefresh();
		list.setPullLoadEnable(true);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, calls[1]);
	}
}
