/*
 * Drives the owner's screens for published activities end to end under Robolectric. The shared
 * helpers create activities through server calls. The tests then open the "my published" list, the
 * one-off screen MyActivity and the weekly screen MyWeeklyActivity, passing the activity as the
 * "activity" extra. After each UI action the test fetches detail or list data from the server
 * again, so the UI and the stored state are both checked. Screens fill asynchronously, so tests
 * open them through openMine, which waits for the load before returning.
 */
package com.dravitro.playbadminton;

import static com.dravitro.playbadminton.ActivityDetailTest.click;
import static com.dravitro.playbadminton.ActivityDetailTest.next;
import static com.dravitro.playbadminton.ActivityDetailTest.open;
import static com.dravitro.playbadminton.ActivityDetailTest.publish;
import static com.dravitro.playbadminton.ActivityDetailTest.text;
import static com.dravitro.playbadminton.ActivityDetailTest.user;
import static com.dravitro.playbadminton.ActivityDetailTest.visibility;
import static com.dravitro.playbadminton.ActivityDetailTest.waitToast;
import static com.dravitro.playbadminton.PublishTest.WEEKDAYS;
import static com.dravitro.playbadminton.PublishTest.dayList;
import static com.dravitro.playbadminton.PublishTest.detail;
import static com.dravitro.playbadminton.PublishTest.mine;
import static com.dravitro.playbadminton.PublishTest.publishRefused;
import static com.dravitro.playbadminton.PublishTest.set;
import static com.dravitro.playbadminton.PublishTest.tomorrowWeekday;
import static com.dravitro.playbadminton.PublishTest.wheel;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TabHost;
import android.widget.TextView;

import com.dravitro.playbadminton.entity.ActivityItem;
import com.dravitro.playbadminton.entity.UserInfo;
import com.dravitro.playbadminton.view.XListView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MyActivityTest {

	/**
	 * Opens an owner screen for the given activity and blocks until the status label has text.
	 * That text shows the asynchronous detail load has filled the screen, so callers can assert on
	 * the fields straight away.
	 */
	static <T extends Activity> T openMine(Class<T> cls, ActivityItem item) {
		T a = open(cls, new Intent(MyApplication.app, cls).putExtra("activity", item));
		TestSupport.waitFor(() -> text(a, R.id.sitestatus).length() > 0);
		return a;
	}

	/** 取消活动 and 确定 in the confirm dialog. */
	static void cancel(Activity a) {
		click(a, R.id.cancelbutton);
		// The confirm dialog is taken as the most recently shown dialog, so nothing may open
		// another dialog between the click and this line.
		ShadowDialog.getLatestDialog().findViewById(R.id.surebutton).performClick();
		waitToast("取消活动成功");
		// A finished cancel leaves the screen locked: the cancel button stops taking clicks and
		// the save button is removed from the layout.
		assertFalse(a.findViewById(R.id.cancelbutton).isClickable());
		assertEquals(View.GONE, visibility(a, R.id.savebutton));
	}

	@Test
	public void myfabuListsOwnActivitiesInTwoTabsAndOpensThem() throws Exception {
		UserInfo u = user("我发布");
		String id = u.getUserID();
		// The techlevel 1 activity is expected to show the level label "高手", and the weekly one
		// with techlevel 2 to show "菜鸟".
		ActivityItem open = publish(u, "我的馆" + id, "6", "techlevel", "1");
		ActivityItem cancelled = publish(u, "我的馆b" + id, "6");
		// Operation type -1 cancels the second activity on the server before the list loads, so
		// the list shows one cancelled row and one open row.
		TestSupport.call("activity/operation.ashx", false, "userid", id, "activityid", cancelled.getActivityID(), "operationtype", "-1");
		ActivityItem weekly = publish(u, "我的周馆" + id, "6", "isregular", "1", "weekly", String.valueOf(tomorrowWeekday()), "techlevel", "2");
		MainActivity main = open(MainActivity.class, new Intent(MyApplication.app, MainActivity.class));
		click(main, R.id.tab_me);
		click(main, R.id.mefabu);
		MyfabuActivity f = open(MyfabuActivity.class, next(main));
		XListView one = (XListView) f.findViewById(R.id.onelayout).findViewById(R.id.fabuList);
		XListView week = (XListView) f.findViewById(R.id.weeklayout).findViewById(R.id.fabuList);
		// Both tabs load separately, so the test waits until each list has an adapter before
		// reading rows.
		TestSupport.waitFor(() -> one.getAdapter() != null && week.getAdapter() != null);
		TabHost host = (TabHost) f.findViewById(R.id.fabuhost);
		// Each tab spec is looked up by tag ("one", "week") and its indicator view's label is
		// compared with the expected caption.
		for (String[] tab : new String[][] { { "one", "一次性活动" }, { "week", "固定活动" } })
			assertEquals(tab[1], ((TextView) shadowOf(shadowOf(host).getSpecByTag(tab[0])).getIndicatorAsView()
					.findViewById(R.id.tab_label)).getText().toString());
		// The shadow list builds no row views until populateItems runs, and findItemContainingText
		// searches only built rows.
		shadowOf(one).populateItems();
		assertEquals("已经取消", ((TextView) shadowOf(one).findItemContainingText("我的馆b" + id).findViewById(R.id.sitestatus)).getText());
		View shown = shadowOf(one).findItemContainingText("我的馆" + id);
		assertEquals("正在进行", ((TextView) shown.findViewById(R.id.sitestatus)).getText());
		assertEquals(View.VISIBLE, shown.findViewById(R.id.level).getVisibility());
		assertEquals("高手", ((TextView) shown.findViewById(R.id.level)).getText());
		// Switching to the second tab must hide the one-off layout. The weekly list is populated
		// only after the switch.
		host.setCurrentTab(1);
		assertEquals(View.GONE, visibility(f, R.id.onelayout));
		shadowOf(week).populateItems();
		shown = shadowOf(week).findItemContainingText("我的周馆" + id);
		assertEquals(View.VISIBLE, shown.findViewById(R.id.level).getVisibility());
		assertEquals("菜鸟", ((TextView) shown.findViewById(R.id.level)).getText());
		// Item positions come from the list's own ordering, so these indexes hold only for the
		// rows created above. A weekly row opens MyWeeklyActivity and a one-off row opens
		// MyActivity.
		shadowOf(week).performItemClick(1);
		Intent row = next(f);
		assertEquals(MyWeeklyActivity.class.getName(), row.getComponent().getClassName());
		assertEquals(weekly.getActivityID(), ((ActivityItem) row.getSerializableExtra("activity")).getActivityID());
		host.setCurrentTab(0);
		shadowOf(one).performItemClick(2);
		row = next(f);
		assertEquals(MyActivity.class.getName(), row.getComponent().getClassName());
		assertEquals(open.getActivityID(), ((ActivityItem) row.getSerializableExtra("activity")).getActivityID());
	}

	@Test
	public void myActivitySavesTimeCourtAndHeadCountButNotBelowTheSignedUp() throws Exception {
		UserInfo u = user("编辑者");
		String venue = "编辑馆" + u.getUserID();
		ActivityItem item = publish(u, venue, "6");
		UserInfo other = user("报名者");
		// A second user signs up for 3 places, so the publisher's screen shows "报名 3/6" and saving
		// later cannot go below 3.
		TestSupport.call("activity/baoming.ashx", false, "userid", other.getUserID(), "moblie", other.getMobile(), "activityid",
				item.getActivityID(), "baomingcount", "3");
		// Signs in as the publisher again after the second user was created, so the screen is
		// opened by the activity's owner.
		TestSupport.signIn(u.getMobile(), "编辑者");
		MyActivity m = openMine(MyActivity.class, mine(u, false).get(0));
		assertEquals("正在进行", text(m, R.id.sitestatus));
		assertEquals(venue, text(m, R.id.sitenameauto));
		// The venue name can't be edited on an existing activity.
		assertFalse(m.findViewById(R.id.sitenameauto).isEnabled());
		click(m, R.id.header_share);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("报名 3/6", text(m, R.id.baomingbutton));
		click(m, R.id.baomingbutton);
		assertEquals(BaoMingActivity.class.getName(), next(m).getComponent().getClassName());
		// Wheel index 2 sets a head count below the 3 already signed up, so the save is refused
		// with the toast below.
		wheel(m, R.id.personcoutspinner, 2);
		click(m, R.id.savebutton);
		waitToast("招募人数不得小于已报名人数");
		// Day offset 3, hour 18, minute index 1. The detail check below expects this to be stored
		// as three days ahead at 18:30:00.
		wheel(m, R.id.selecttime, 3, 18, 1);
		set(m, R.id.sitecodeedit, "5号场");
		wheel(m, R.id.personcoutspinner, 8);
		click(m, R.id.savebutton);
		waitToast("保存修改成功");
		// A successful save closes the screen, and the stored fields are then read back from the
		// server.
		assertTrue(m.isFinishing());
		JSONObject d = detail(u, item.getActivityID());
		assertEquals(PublishTest.day(3, "yyyy/MM/dd") + " 18:30:00", d.getString("StartTime"));
		assertEquals("5号场", d.getString("Space"));
		assertEquals("8", d.getString("ParticipantsCount"));
	}

	@Test
	public void cancelAfterConfirmLocksMyActivityAndACopyNeedsANewTime() throws Exception {
		UserInfo u = user("取消者");
		String venue = "取消馆" + u.getUserID();
		// qiulinglimit 2 is set here so the copy published at the end can be checked to carry it
		// over.
		ActivityItem item = publish(u, venue, "6", "qiulinglimit", "2");
		MyActivity m = openMine(MyActivity.class, item);
		click(m, R.id.cancelbutton);
		Dialog confirm = ShadowDialog.getLatestDialog();
		// The dialog's own cancel button only dismisses it; status "1" confirms the activity is
		// untouched on the server.
		confirm.findViewById(R.id.cancelbutton).performClick();
		assertFalse(confirm.isShowing());
		assertEquals("1", detail(u, item.getActivityID()).getString("Status"));
		cancel(m);
		// After confirming, the server status turns from "1" to "-1".
		assertEquals("-1", detail(u, item.getActivityID()).getString("Status"));
		// Reopened from the list, the cancelled activity shows read-only.
		m = openMine(MyActivity.class, mine(u, false).get(0));
		assertEquals("已经取消", text(m, R.id.sitestatus));
		assertFalse(m.findViewById(R.id.sitecodeedit).isEnabled());
		click(m, R.id.copybutton);
		// The copy form opens prefilled with the venue and its address, but it refuses to publish
		// until the start time is changed.
		AddActivity copy = open(AddActivity.class, next(m));
		assertEquals(venue, text(copy, R.id.sitenameauto));
		assertEquals("朝阳路1号", text(copy, R.id.sitelocationedit));
		publishRefused(copy, "复制的活动需要修改开始时间才能发布");
		// Day offset 2 at 19:00 is a new time, so this publish succeeds. The copy then appears in
		// the day list with datetype 2 and keeps its qiulinglimit.
		wheel(copy, R.id.selecttime, 2, 19, 0);
		click(copy, R.id.publish);
		waitToast("发布成功");
		assertEquals(1, dayList(2, venue).size());
		assertEquals("2", dayList(2, venue).get(0).getQiuLingLimit());
	}

	@Test
	public void myWeeklyActivityCancelsAndCopiesIntoTheWeeklyForm() throws Exception {
		UserInfo u = user("周取消");
		String venue = "周取消馆" + u.getUserID();
		// Weekdays run from 1 for Monday to 7 for Sunday, so WEEKDAYS[day - 1] is that day's box
		// and WEEKDAYS[day % 7] is the next day's. For example, day 7 wraps to index 0, Monday.
		int day = tomorrowWeekday();
		publish(u, venue, "6", "isregular", "1", "weekly", String.valueOf(day), "qiulinglimit", "4");
		ActivityItem item = mine(u, true).get(0);
		MyWeeklyActivity w = openMine(MyWeeklyActivity.class, item);
		assertEquals("19:00", text(w, R.id.selecttime));
		assertTrue(((CheckBox) w.findViewById(WEEKDAYS[day - 1])).isChecked());
		assertFalse(((CheckBox) w.findViewById(WEEKDAYS[day % 7])).isChecked());
		cancel(w);
		assertEquals("-1", detail(u, item.getActivityID()).getString("Status"));
		click(w, R.id.copybutton);
		AddWeeklyActivity copy = open(AddWeeklyActivity.class, next(w));
		assertEquals(venue, text(copy, R.id.sitenameauto));
		// The copy keeps the 19:00 time and the ticked weekday, so publishing it unchanged is
		// refused.
		assertEquals("19:00", text(copy, R.id.selecttime));
		assertTrue(((CheckBox) copy.findViewById(WEEKDAYS[day - 1])).isChecked());
		click(copy, R.id.publish);
		waitToast("复制的活动需要修改开始时间才能发布");
		// Ticking one more weekday counts as a change and lets the copy publish. The user then has
		// two weekly activities, and each keeps qiulinglimit 4.
		click(copy, WEEKDAYS[day % 7]);
		click(copy, R.id.publish);
		waitToast("发布成功");
		assertEquals(2, mine(u, true).size());
		for (ActivityItem copied : mine(u, true))
			assertEquals("4", copied.getQiuLingLimit());
	}
}
