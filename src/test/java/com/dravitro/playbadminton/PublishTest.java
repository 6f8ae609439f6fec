/*
 * Publishes one-off and weekly activities through the app's forms and checks the result against
 * the server's lists. It also holds the shared helpers the other test classes import. The helpers
 * follow a fixed pattern: add reaches a form through the main screen's add dialog, set and wheel
 * fill fields, and publishRefused clicks publish and waits for a refusal toast. Server calls then
 * read back what was stored. dayList, mine and detail call the server directly through
 * TestSupport.call, so assertions don't depend on the app's own list screens.
 */
package com.dravitro.playbadminton;

import static com.dravitro.playbadminton.ActivityDetailTest.click;
import static com.dravitro.playbadminton.ActivityDetailTest.next;
import static com.dravitro.playbadminton.ActivityDetailTest.open;
import static com.dravitro.playbadminton.ActivityDetailTest.text;
import static com.dravitro.playbadminton.ActivityDetailTest.user;
import static com.dravitro.playbadminton.ActivityDetailTest.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.dravitro.playbadminton.datepicker.WheelView;
import com.dravitro.playbadminton.entity.ActivityItem;
import com.dravitro.playbadminton.entity.UserInfo;
import com.dravitro.playbadminton.util.ParseUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowListPopupWindow;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PublishTest {
	/**
	 * Weekday checkboxes in order, so index 0 is Monday and index 6 is Sunday, matching
	 * tomorrowWeekday's numbering minus one.
	 */
	static final int[] WEEKDAYS = { R.id.one, R.id.two, R.id.three, R.id.four, R.id.five, R.id.six, R.id.seven };

	/**
	 * Writes text directly into the field. On the venue field this also triggers the venue
	 * drop-down, as the drop-down test relies on.
	 */
	static void set(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}

	/** Opens the wheel popup of a DateTimeTextView/SelectNumTextView, turns its wheels (-1 leaves one) and submits. */
	static void wheel(Activity a, int view, int... items) {
		click(a, view);
		// The click must open a popup window, and the wheels are looked up in the most recently
		// shown one.
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// A single value targets the number wheel of a count picker. Otherwise the values go, in
		// order, to the day, hour and minute wheels of a time picker.
		int[] wheels = items.length == 1 ? new int[] { R.id.num } : new int[] { R.id.day, R.id.hour, R.id.minute };
		for (int i = 0; i < items.length; i++)
			if (items[i] >= 0)
				((WheelView) popup.findViewById(wheels[i])).setCurrentItem(items[i]);
		popup.findViewById(R.id.submit).performClick();
	}

	/** The add button of the activities tab, then 发布一次性活动 (0) or 发布固定活动 (1). */
	static <T extends Activity> T add(int choice, Class<T> cls) {
		MainActivity main = open(MainActivity.class, new Intent(MyApplication.app, MainActivity.class));
		click(main, R.id.addactivity);
		// Clicks the dialog item by index. The next started intent must be the expected form class
		// before the form is opened from it.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(choice);
		Intent form = next(main);
		assertEquals(cls.getName(), form.getComponent().getClassName());
		return open(cls, form);
	}

	static void publishRefused(Activity a, String toast) {
		click(a, R.id.publish);
		waitToast(toast);
	}

	/**
	 * Formats the current date moved by plus days, using the default time zone and locale. For
	 * example, plus 2 with "yyyy/MM/dd" gives the date two days from now in the server's
	 * start-time format.
	 */
	static String day(int plus, String pattern) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_YEAR, plus);
		return new SimpleDateFormat(pattern).format(c.getTime());
	}

	/** The activities tab's day list (datetype) searched by kw, as the server answers it. */
	static List<ActivityItem> dayList(int datetype, String kw) throws Exception {
		return ParseUtil.parseDataToCollection(TestSupport.call("activity/getlist.ashx", false, "usermap", "116.404,39.915",
				"cityname", "北京市", "datetype", String.valueOf(datetype), "kw", kw, "pageindex", "1"), "Result", ActivityItem.class);
	}

	/** Tomorrow's weekday as the weekly forms number it (1 = Monday … 7 = Sunday). */
	static int tomorrowWeekday() {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_YEAR, 1);
		// DAY_OF_WEEK counts Sunday as 1 and Monday as 2. Monday gives (2 + 5) % 7 + 1 = 1 and
		// Sunday gives (1 + 5) % 7 + 1 = 7.
		return (c.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
	}

	static JSONObject detail(UserInfo u, String id) {
		// Returns the "Result" object of the detail reply, or null if the reply has no such
		// object.
		return TestSupport.call("activity/getdetail.ashx", false, "activityid", id, "userid", u.getUserID(), "usermap", "1,1")
				.optJSONObject("Result");
	}

	/**
	 * weekly selects the server's regular list, otherwise the one-off list. Only page 1 is read.
	 */
	static List<ActivityItem> mine(UserInfo u, boolean weekly) throws Exception {
		return ParseUtil.parseDataToCollection(TestSupport.call(weekly ? "activity/getregularlist.ashx" : "activity/getdisposablelist.ashx",
				false, "usermap", "1,1", "userid", u.getUserID(), "pageindex", "1"), "Result", ActivityItem.class);
	}

	@Test
	public void oneOffIsPublishedFromTheFormAfterItsRefusals() throws Exception {
		UserInfo u = user("发布甲");
		String venue = "一次馆" + u.getUserID();
		AddActivity add = add(0, AddActivity.class);
		assertEquals(u.getMobile(), text(add, R.id.phoneshowedit));
		set(add, R.id.sitenameauto, venue);
		set(add, R.id.sitelocationedit, "体育路8号");
		set(add, R.id.activitytimeedit, "2");
		set(add, R.id.spendedit, "30");
		// Day offset 0 at hour and minute index 0 is earlier than now, so the time check refuses
		// it.
		wheel(add, R.id.selecttime, 0, 0, 0);
		publishRefused(add, "选择的日期时间不能比当前小");
		// Day offset 2, hour 20 and minute index 1 are shown as that date at 20:30.
		wheel(add, R.id.selecttime, 2, 20, 1);
		assertEquals(day(2, "yyyy年MM月dd日") + " 20:30", text(add, R.id.selecttime));
		set(add, R.id.activitytimeedit, "11");
		publishRefused(add, "活动时长整数部分应该在1到10之间");
		set(add, R.id.activitytimeedit, ".5");
		publishRefused(add, "活动时长整数部分应该在1到10之间");
		set(add, R.id.activitytimeedit, "2.3");
		publishRefused(add, "活动时长小数部分应该是0或者是5");
		set(add, R.id.activitytimeedit, "2.5");
		set(add, R.id.sitenameauto, "");
		publishRefused(add, "请输入活动场馆名称");
		set(add, R.id.sitenameauto, venue);
		set(add, R.id.spendedit, "501");
		publishRefused(add, "费用太离谱了,不应该超过500元");
		set(add, R.id.spendedit, "30");
		set(add, R.id.phoneshowedit, "");
		publishRefused(add, "请输入至少一种联系方式");
		set(add, R.id.phoneshowedit, u.getMobile());
		// Index 0 of the head-count wheel means unlimited, which is refused while sign-up goes
		// through the app.
		wheel(add, R.id.personcoutspinner, 0);
		publishRefused(add, "选择APP报名时招募人数不能选择不限");
		wheel(add, R.id.personcoutspinner, 8);
		click(add, R.id.publish);
		waitToast("发布成功");
		Intent back = next(add);
		assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
		// On success the form starts MainActivity with the "add" flag set.
		assertTrue(back.getBooleanExtra("add", false));
		ActivityItem listed = dayList(2, venue).get(0);
		assertEquals(day(2, "yyyy/MM/dd") + " 20:30:00", listed.getStartTime());
		assertEquals("8", listed.getParticipantsCount());
		// The activity starts two days ahead, so it is listed for datetype 2 and not for datetype
		// 1.
		assertTrue(dayList(1, venue).isEmpty());
	}

	@Test
	public void venueDropDownOffersServerVenuesAndPickingFillsTheAddress() throws Exception {
		UserInfo u = user("发布乙");
		String venue = "下拉馆" + u.getUserID();
		ActivityDetailTest.publish(u, venue, "6");
		AddActivity add = open(AddActivity.class, new Intent(MyApplication.app, AddActivity.class));
		set(add, R.id.sitenameauto, "下拉馆");
		// The drop-down is filled asynchronously from server venues, so the test waits for it to
		// show. It then clicks the row whose item equals the full venue name.
		TestSupport.waitFor(() -> ShadowListPopupWindow.getLatestListPopupWindow() != null
				&& ShadowListPopupWindow.getLatestListPopupWindow().isShowing());
		ListPopupWindow drop = ShadowListPopupWindow.getLatestListPopupWindow();
		int i = 0;
		while (!venue.equals(drop.getListView().getAdapter().getItem(i)))
			i++;
		drop.getListView().performItemClick(drop.getListView().getAdapter().getView(i, null, drop.getListView()), i, i);
		assertEquals(venue, text(add, R.id.sitenameauto));
		assertEquals("朝阳路1号", text(add, R.id.sitelocationedit));
		set(add, R.id.activitytimeedit, "1");
		set(add, R.id.spendedit, "0");
		click(add, R.id.publish);
		waitToast("发布成功");
		// Two listings are expected for tomorrow under this venue: the one published by the helper
		// and the one published from this form.
		assertEquals(2, dayList(1, venue).size());
	}

	@Test
	public void weeklyIsPublishedOnTheTickedDays() throws Exception {
		UserInfo u = user("发布丙");
		String venue = "每周馆" + u.getUserID();
		AddWeeklyActivity w = add(1, AddWeeklyActivity.class);
		// The form starts with Monday ticked. Clicking it unticks it, so no day is ticked and the
		// first publish is refused with the date message.
		assertTrue(((CheckBox) w.findViewById(R.id.one)).isChecked());
		click(w, R.id.one);
		set(w, R.id.sitenameauto, venue);
		set(w, R.id.sitelocationedit, "体育路9号");
		set(w, R.id.activitytimeedit, "2");
		set(w, R.id.spendedit, "20");
		publishRefused(w, "请选择活动日期");
		int day = tomorrowWeekday();
		click(w, WEEKDAYS[day - 1]);
		// Index -1 leaves the day wheel alone. Only the hour (20) and minute index 0 are set,
		// shown as "20:00".
		wheel(w, R.id.selecttime, -1, 20, 0);
		assertEquals("20:00", text(w, R.id.selecttime));
		set(w, R.id.activitytimeedit, ".5");
		publishRefused(w, "活动时长整数部分应该在1到10之间");
		set(w, R.id.activitytimeedit, "2");
		click(w, R.id.publish);
		waitToast("发布成功");
		// On success the weekly form's result intent carries the "week" flag.
		assertTrue(next(w).getBooleanExtra("week", false));
		List<ActivityItem> tomorrow = dayList(1, venue);
		// Because tomorrow's weekday is ticked, the server lists an occurrence tomorrow at 20:00
		// with that weekday number, and nothing for datetype 0.
		assertEquals(day(1, "yyyy/MM/dd") + " 20:00:00", tomorrow.get(0).getStartTime());
		assertEquals(String.valueOf(day), tomorrow.get(0).getWeekly());
		assertTrue(dayList(0, venue).isEmpty());
	}
}
