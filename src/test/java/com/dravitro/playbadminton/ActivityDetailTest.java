/*
 * Tests the activity detail screen under Robolectric against a running backend. Each test first
 * creates users and activities through the server API. It then opens ActivityDetail with the list
 * row the server returns for that activity, and checks the bound fields, dialogs, toasts,
 * clipboard and started intents. The static helpers are shared with BaoMingTest. A new user is
 * signed in on the phone before a screen is opened, so whoever was signed in last decides whether
 * that screen sees its publisher or a visitor. detail returns only after the time field has text,
 * so later assertions read server data rather than an empty layout.
 */
package com.dravitro.playbadminton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.dravitro.playbadminton.entity.ActivityItem;
import com.dravitro.playbadminton.entity.UserInfo;
import com.dravitro.playbadminton.util.ParseUtil;
import com.dravitro.playbadminton.util.ShareUtil;
import com.dravitro.playbadminton.view.XListView;
import com.umeng.socialize.media.UMediaObject;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class ActivityDetailTest {
	/**
	 * Builds tomorrow's local midnight through java.sql.Date.valueOf. The publish form, the list
	 * query and the expected texts then all format the same calendar day.
	 */
	static Date tomorrow() {
		return java.sql.Date.valueOf(java.time.LocalDate.now().plusDays(1));
	}
	/**
	 * Added to the clock so that users created within the same 10 ms still get different mobiles.
	 */
	private static int seq;

	/** A new user on the server, signed in on the phone. */
	static UserInfo user(String nick) {
		// "15" plus nine digits: hundredths of a second plus seq, taken modulo 10^9 and
		// zero-padded. For example, clock 1700000000123 ms gives 170000000012, plus seq 0, modulo
		// 10^9 is 12, so the mobile is "15000000012".
		return TestSupport.signIn(String.format("15%09d", (System.currentTimeMillis() / 10 + seq++) % 1000000000L), nick);
	}

	/**
	 * Publishes a one-off activity for tomorrow 19:00-21:00 as AddActivity sends it (the defaults are the form's, more
	 * fields may follow) and returns its row of the activities tab (getlist, tomorrow, searched by the venue).
	 */
	static ActivityItem publish(UserInfo u, String venue, String participants, String... more) {
		// Alternating key/value pairs. starttime joins the formatted date and "19:00" with no
		// space, and duration 2 gives the 19:00 - 21:00 span that the detail test expects.
		// showmoblie carries the publisher's own mobile, which the detail later shows and dials.
		String[] kv = { "userid", u.getUserID(), "venuesname", venue, "venuesaddress", "朝阳路1号", "venuesmap", "116.41,39.92",
				"cityname", "北京市", "starttime", new SimpleDateFormat("yyyy年MM月dd日").format(tomorrow()) + "19:00", "duration", "2",
				"techlevel", "0", "genderlimit", "0", "participantscount", participants, "agelimit", "0", "activitytype", "0",
				"fees", "0", "feesdescription", "0", "isappbaoming", "1", "qiulinglimit", "0", "showmoblie", u.getMobile(),
				"isregular", "0" };
		// Grows the array and copies the extra pairs after the defaults, keeping the key/value
		// alternation.
		kv = Arrays.copyOf(kv, kv.length + more.length);
		System.arraycopy(more, 0, kv, kv.length - more.length, more.length);
		TestSupport.call("activity/publish.ashx", true, kv);
		try {
			// Lists tomorrow's activities (datetype 1) near a fixed Beijing point, filtered by the
			// venue as keyword. get(0) takes the first match, so each venue name must single out
			// its activity.
			JSONObject list = TestSupport.call("activity/getlist.ashx", false, "usermap", "116.404,39.915", "cityname", "北京市",
					"datetype", "1", "kw", venue, "pageindex", "1");
			return ParseUtil.parseDataToCollection(list, "Result", ActivityItem.class).get(0);
		} catch (Exception e) {
			// The parse step throws a checked exception. Wrapping it lets the helper run inside
			// tests without a throws clause.
			throw new RuntimeException(e);
		}
	}

	static <T extends Activity> T open(Class<T> cls, Intent intent) {
		// setup() drives the activity through create, start and resume, so its views are laid out
		// and its requests have started.
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** ActivityDetail of the row, once the server's detail is shown. */
	static ActivityDetail detail(ActivityItem item) {
		// The row travels as the "activity" extra, the same key the list screens are checked to
		// send.
		Intent intent = new Intent(MyApplication.app, ActivityDetail.class).putExtra("activity", item);
		final ActivityDetail d = open(ActivityDetail.class, intent);
		// Polls until the time field is filled, which happens once the server's detail has been
		// bound.
		TestSupport.waitFor(() -> text(d, R.id.atime).length() > 0);
		return d;
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	static void waitToast(String text) {
		// Passes only once this exact text is the most recent toast; an earlier toast with other
		// text keeps it waiting.
		TestSupport.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	static Intent next(Activity a) {
		// Takes the next started intent off Robolectric's queue. Each call consumes one, and the
		// result is null when none is left.
		return shadowOf(a).getNextStartedActivity();
	}

	static int visibility(Activity a, int id) {
		return a.findViewById(id).getVisibility();
	}

	@Test
	public void detailShowsTheActivityTheServerHolds() {
		UserInfo a = user("老王");
		// Extra pairs set a court, activity type 2, fees 30, a fee description and both chat
		// groups, each checked on the detail below.
		ActivityItem item = publish(a, "详情馆", "8", "space", "3号场", "activitytype", "2", "fees", "30", "feesdescription", "1",
				"qqgroup", "123456", "momogroup", "654321");
		ActivityDetail d = detail(item);
		assertEquals("活动地点：详情馆", text(d, R.id.alocation));
		assertEquals("活动时间：" + new SimpleDateFormat("M月d日").format(tomorrow()) + " 19:00 - 21:00", text(d, R.id.atime));
		TextView spend = (TextView) d.findViewById(R.id.aspend);
		assertEquals("活动费用：30元", spend.getText().toString());
		Spanned styled = (Spanned) spend.getText();
		// The first foreground span on the fee text must be red and cover only the amount "30",
		// not the label.
		ForegroundColorSpan red = styled.getSpans(0, styled.length(), ForegroundColorSpan.class)[0];
		assertEquals(Color.RED, red.getForegroundColor());
		assertEquals("30", styled.subSequence(styled.getSpanStart(red), styled.getSpanEnd(red)).toString());
		assertEquals("3号场", text(d, R.id.sitecodedetail));
		assertEquals("竞技双打", text(d, R.id.activitytypedetail));
		assertEquals("8人", text(d, R.id.personcountdetail));
		assertEquals("场地费，球费", text(d, R.id.feesdetail));
		// All age, gender, level and ball-age limits were published as 0, so every requirement row
		// is expected to be hidden.
		for (int gone : new int[] { R.id.sexrow, R.id.agerow, R.id.ballrow, R.id.personballage, R.id.techlevelrow, R.id.othertable })
			assertEquals(View.GONE, visibility(d, gone));
		assertEquals(a.getMobile(), text(d, R.id.phonenum));
		assertEquals("123456", text(d, R.id.qqnum));
		assertEquals("654321", text(d, R.id.momonum));
		// The button shows sign-ups over capacity: 0 taken of the 8 participants published.
		assertEquals("报名 0/8", text(d, R.id.baomingbutton));
	}

	@Test
	public void aaActivityWithoutRequirementsHidesTheBlockAndMissingContacts() {
		// fees -1 is shown as "AA". With participants 0, app sign-up off and no chat groups, the
		// whole requirement block, both contact rows and the sign-up button go.
		ActivityItem item = publish(user("小AA"), "AA馆", "0", "fees", "-1", "isappbaoming", "0");
		ActivityDetail d = detail(item);
		assertEquals("活动费用：AA", text(d, R.id.aspend));
		for (int gone : new int[] { R.id.activityrow, R.id.qqrow, R.id.momorow, R.id.baomingbutton })
			assertEquals(View.GONE, visibility(d, gone));
	}

	@Test
	public void copyPutsGroupsOnTheClipboardAndCallOpensTheDialer() {
		UserInfo a = user("拷贝");
		ActivityDetail d = detail(publish(a, "拷贝馆", "6", "qqgroup", "778899", "momogroup", "112233"));
		ClipboardManager cm = (ClipboardManager) d.getSystemService(Context.CLIPBOARD_SERVICE);
		click(d, R.id.qqcopy);
		assertEquals("778899", cm.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("已复制到剪贴板", ShadowToast.getTextOfLatestToast());
		click(d, R.id.momocopy);
		assertEquals("112233", cm.getPrimaryClip().getItemAt(0).getText().toString());
		click(d, R.id.call);
		// The call button dials the mobile the activity was published with (showmoblie), not the
		// signed-in user's.
		Intent dial = next(d);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:" + a.getMobile(), dial.getDataString());
	}

	@Test
	public void reportAndCollectNeedSignIn() {
		ActivityItem item = publish(user("发布者"), "未登录馆", "6");
		// Clearing the local user store signs the phone out while the published activity stays on
		// the server.
		MyApplication.app.Db().deleteAll(UserInfo.class);
		ActivityDetail d = detail(item);
		click(d, R.id.report);
		assertEquals("您还没有登陆，请先登录", ShadowToast.getTextOfLatestToast());
		// Cleared so the second assertion cannot pass on the toast left by the report tap.
		ShadowToast.reset();
		click(d, R.id.collect);
		assertEquals("您还没有登陆，请先登录", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void reportRefusesEmptyTextAndSendsTheRest() {
		ActivityItem item = publish(user("被举报"), "举报馆", "6");
		// Signing in a second user makes the reporter differ from the publisher.
		user("举报人");
		ActivityDetail d = detail(item);
		click(d, R.id.report);
		Dialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// An empty report is refused with a toast and the dialog stays open until text is given.
		dialog.findViewById(R.id.surebutton).performClick();
		assertEquals("举报内容不能为空", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
		((EditText) dialog.findViewById(R.id.edit_report)).setText("场地不存在");
		dialog.findViewById(R.id.surebutton).performClick();
		assertFalse(dialog.isShowing());
		waitToast("提交成功");
	}

	@Test
	public void collectStoresTheActivityAndIsDeadOnOwnOrCollected() {
		UserInfo a = user("收藏主");
		ActivityItem item = publish(a, "收藏馆", "6", "techlevel", "1");
		// Still signed in as the publisher, so collecting one's own activity is disabled.
		assertFalse(detail(item).findViewById(R.id.collect).isClickable());

		user("收藏者");
		ActivityDetail d = detail(item);
		click(d, R.id.collect);
		waitToast("收藏成功");
		// A successful collect starts MainActivity with collect=true and finishes the detail.
		Intent main = next(d);
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertTrue(main.getBooleanExtra("collect", false));
		assertTrue(d.isFinishing());

		// 我的收藏 lists it; its row opens the detail, where the button is dead.
		final CollectActivity c = open(CollectActivity.class, new Intent());
		final XListView list = (XListView) c.findViewById(R.id.collectList);
		TestSupport.waitFor(() -> list.getAdapter() != null);
		// Lays out the rows so they can be searched by text and clicked.
		shadowOf(list).populateItems();
		View shown = shadowOf(list).findItemContainingText("收藏馆");
		assertEquals(View.VISIBLE, shown.findViewById(R.id.level).getVisibility());
		// The activity was published with techlevel 1, which the row labels "高手".
		assertEquals("高手", ((TextView) shown.findViewById(R.id.level)).getText().toString());
		// Positions include the XListView header, so 1 is the first activity row.
		shadowOf(list).performItemClick(1);
		Intent row = next(c);
		ActivityItem collected = (ActivityItem) row.getSerializableExtra("activity");
		assertEquals(item.getActivityID(), collected.getActivityID());
		// Opened from the collection, the detail of an already collected activity has the button
		// disabled.
		assertFalse(detail(collected).findViewById(R.id.collect).isClickable());
		// The row again, for an item without a status: the previous 正在进行 is not left on it.
		((ActivityItem) list.getAdapter().getItem(1)).setStatus("");
		list.getAdapter().getView(1, shown, list);
		assertEquals(View.GONE, shown.findViewById(R.id.sitestatus).getVisibility());
	}

	@Test
	public void shareOpensTheBoardWithTitleTextAndLink() {
		ActivityItem item = publish(user("分享"), "分享馆", "6");
		// The share link is read straight from the server's detail, to compare with the link the
		// share carries.
		String link = TestSupport.call("activity/getdetail.ashx", false, "activityid", item.getActivityID()).optJSONObject("Result")
				.optString("WapUrl");
		ActivityDetail d = detail(item);
		click(d, R.id.header_share);
		Dialog board = ShadowDialog.getLatestDialog();
		assertTrue(board.isShowing() && ShareUtil.isShow);
		WeiXinShareContent wx = null;
		// Scans the configured share media for the WeChat content; a later match would replace an
		// earlier one.
		for (UMediaObject m : MyApplication.app.getUmScialController().getShareMedia())
			if (m instanceof WeiXinShareContent)
				wx = (WeiXinShareContent) m;
		assertEquals("分享馆 一起打羽毛球", wx.getTitle());
		assertEquals(new SimpleDateFormat("M月d日").format(tomorrow()) + " 约球，快来报名", wx.getShareContent());
		assertTrue(link.length() > 0);
		assertEquals(link, wx.getTargetUrl());
		// Back closes the board, not the screen.
		d.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(board.isShowing());
		assertFalse(d.isFinishing());
	}

	@Test
	public void placeOpensTheMapWithTheVenue() {
		ActivityDetail d = detail(publish(user("地图"), "地图馆", "6"));
		click(d, R.id.alocation);
		MapActivity m = open(MapActivity.class, next(d));
		assertEquals("地图馆", text(m, R.id.header_title));
		MapView map = (MapView) m.findViewById(R.id.mapview);
		// venuesmap was "116.41,39.92", read as longitude then latitude, for both the centre and
		// the marker.
		assertEquals(116.41, map.getCenter()[0], 1e-9);
		assertEquals(39.92, map.getCenter()[1], 1e-9);
		assertEquals(116.41, map.getMarker()[0], 1e-9);
		assertEquals("地图馆", map.getMarkerTitle());
	}
}
