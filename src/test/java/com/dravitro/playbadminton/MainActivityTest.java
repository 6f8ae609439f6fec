/*
 * Runs MainActivity's three tabs, the account pages and the update flow against the local backend.
 * Each test starts the server, prepares users and data through the API, and starts the activity
 * with start(), which waits for a location fix. Tests then drive views directly and idle the main
 * looper. TestSupport.watch records request lines for later checks, and in the failure tests its
 * use is followed by a failed load. System properties named backend.* shape the version-check
 * answer and are cleared after each test, as are the response cache and the static picked bitmap.
 */
package com.dravitro.playbadminton;

import static com.dravitro.playbadminton.TestSupport.call;
import static com.dravitro.playbadminton.TestSupport.signIn;
import static com.dravitro.playbadminton.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.dravitro.playbadminton.datepicker.WheelView;
import com.dravitro.playbadminton.entity.ActivityItem;
import com.dravitro.playbadminton.entity.QiuActivityBean;
import com.dravitro.playbadminton.entity.UserInfo;
import com.dravitro.playbadminton.util.DownLoadNotifiy;
import com.dravitro.playbadminton.util.ConstantUtil;
import com.dravitro.playbadminton.util.FileUtils;
import com.dravitro.playbadminton.view.TodayView;
import com.dravitro.playbadminton.view.TomrrowView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.ResponseCache;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import backend.BackendServer;

/** The start screen with its three tabs, the account pages and the update check, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * Separate from ActivityDetailTest's counter; the "13" prefix keeps these mobiles apart from
	 * that file's "15" ones.
	 */
	private static int seq;
	/**
	 * Kept so tests can recreate, restart or send a new intent to the same activity.
	 */
	private ActivityController<MainActivity> controller;
	private MainActivity main;

	@Before
	public void setUp() {
		TestSupport.startServer();
		// Clears the bitmap a previous test may have picked, so the photo assertions see only this
		// test's pick.
		FileUtils.setBitmap(null);
	}

	@After
	public void tearDown() {
		// Clears the backend settings that weixin, version and description tests set, so they do
		// not leak into later tests.
		for (String key : new String[] { "backend.weixin", "backend.maxver", "backend.minver", "backend.description" })
			System.clearProperty(key);
		ResponseCache.setDefault(null);
	}

	private void start() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		main = controller.get();
		// The lists and pulls need a fix before they send anything, so tests wait for one before
		// touching them.
		waitFor(() -> MyApplication.app.getLocation() != null);
	}

	/** A new 11-digit mobile: the server keeps its users for the whole run. */
	private static String mobile() {
		// Clock in hundredths of a second plus seq, modulo 10^9 and zero-padded to nine digits
		// after "13".
		return String.format("13%09d", (System.currentTimeMillis() / 10 + seq++) % 1000000000L);
	}

	private static void publish(String userId, String venue, String day, String time, String... more) {
		// usermap is the same point the app searches from, which is why rows show "0公里". starttime
		// joins the ISO date and the time with a space.
		List<String> kv = new ArrayList<String>(Arrays.asList("userid", userId, "venuesname", venue, "venuesaddress", "", "cityname",
				"北京市", "usermap", "116.404,39.915", "starttime", day + " " + time, "duration", "2", "isregular", "0"));
		kv.addAll(Arrays.asList(more));
		call("activity/publish.ashx", true, kv.toArray(new String[0]));
	}

	private static void idle() {
		// Runs the tasks a click posted to the main looper before the test reads the result.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void click(int id) {
		main.findViewById(id).performClick();
		idle();
	}

	/** The page the "me" tab shows now: the flipper's displayed child, the one that is visible. */
	private View page() {
		ViewFlipper flipper = (ViewFlipper) main.findViewById(R.id.meflipper);
		View shown = flipper.getChildAt(flipper.getDisplayedChild());
		// Only the displayed child may be visible; any other state fails here.
		assertEquals(View.VISIBLE, shown.getVisibility());
		return shown;
	}

	private static void tap(View page, int id) {
		page.findViewById(id).performClick();
		idle();
	}

	private static void type(View page, int id, String text) {
		((EditText) page.findViewById(id)).setText(text);
	}

	private static String text(View page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	private ListView dayList(Class<?> day) {
		ViewGroup pager = (ViewGroup) main.findViewById(R.id.viewPager);
		// Searches the pager's children for the page of the given class rather than relying on
		// their order.
		for (int i = 0; i < pager.getChildCount(); i++)
			if (day.isInstance(pager.getChildAt(i)))
				return (ListView) pager.getChildAt(i).findViewById(R.id.activityList);
		throw new AssertionError("no page " + day);
	}

	/** Venue names of the rows a list holds (activities or venues). */
	private static List<String> venues(ListView list) {
		List<String> names = new ArrayList<String>();
		ListAdapter adapter = list.getAdapter();
		// A missing adapter gives an empty list, and items of other types are skipped.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			Object item = adapter.getItem(i);
			if (item instanceof ActivityItem)
				names.add(((ActivityItem) item).getVenuesName());
			else if (item instanceof QiuActivityBean)
				names.add(((QiuActivityBean) item).getVenuesName());
		}
		return names;
	}

	/** Types the keyword once the list has its first answer, so that answer cannot come after it. */
	private void search(int edit, ListView list, String kw) {
		// Waits for the list's first answer to arrive before typing, so the filtered answer is the
		// last to arrive.
		waitFor(() -> ((View) list.getParent()).getVisibility() == View.VISIBLE && list.getAdapter() != null);
		((EditText) main.findViewById(edit)).setText(kw);
	}

	private static void pull(ListView list) {
		long t = SystemClock.uptimeMillis();
		// A synthetic drag with one timestamp: down at y 10, moves to 200, 400 and 600, then up at
		// 600, far enough to pull the header out.
		for (int[] e : new int[][] { { MotionEvent.ACTION_DOWN, 10 }, { MotionEvent.ACTION_MOVE, 200 }, { MotionEvent.ACTION_MOVE, 400 },
				{ MotionEvent.ACTION_MOVE, 600 }, { MotionEvent.ACTION_UP, 600 } })
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 10, e[1], 0));
	}

	/**
	 * Picks "从相册选择" for the head photo and returns the picked PNG. (The camera's file:// output cannot be started
	 * here: Android hands it to the MediaStore provider, which Robolectric lacks.)
	 */
	private Intent pickPhoto(View page, int imageId) throws Exception {
		tap(page, imageId);
		// Item 1 of the photo choice dialog is the album pick.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals(Intent.ACTION_PICK, shadowOf(main).getNextStartedActivityForResult().intent.getAction());
		File png = new File(main.getCacheDir(), "picked.png");
		// An 8x8 RGB PNG written to the cache directory stands as the picked image.
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
		return new Intent().setData(Uri.fromFile(png));
	}

	@Test
	public void activitiesTabShowsTheChosenDayNearTheFixFilteredBySearch() {
		String uid = signIn(mobile(), "组织者").getUserID();
		// A fresh mobile in the tag keeps the venue names unique for the whole server run, so the
		// keyword matches only these activities.
		String tag = "日" + mobile();
		publish(uid, tag + "今天馆", LocalDate.now().toString(), "23:59");
		// techlevel 2 is expected to be labelled "菜鸟" on the row.
		publish(uid, tag + "明天馆", LocalDate.now().plusDays(1).toString(), "10:00", "techlevel", "2");
		start();
		ListView today = dayList(TodayView.class);
		search(R.id.searchedit, today, tag);
		waitFor(() -> venues(today).equals(Arrays.asList(tag + "今天馆")));
		click(R.id.tomorrow);
		ListView tomorrow = dayList(TomrrowView.class);
		waitFor(() -> venues(tomorrow).equals(Arrays.asList(tag + "明天馆")));
		// Position 1 is the first row after the list header.
		View row = tomorrow.getAdapter().getView(1, null, tomorrow);
		assertEquals("0公里", text(row, R.id.sitedistance));
		assertEquals("组织者", text(row, R.id.username));
		assertEquals(View.VISIBLE, row.findViewById(R.id.level).getVisibility());
		assertEquals("菜鸟", text(row, R.id.level));
	}

	@Test
	public void pullReloadsTheEndLoadsMoreAndARowOpensTheDetail() {
		String uid = signIn(mobile(), "组织者").getUserID();
		String tag = "页" + mobile();
		String day = LocalDate.now().toString();
		// Exactly ten matches; the footer is expected hidden until there are more.
		for (int i = 0; i < 10; i++)
			publish(uid, tag + "馆" + i, day, "23:59");
		start();
		ListView today = dayList(TodayView.class);
		search(R.id.searchedit, today, tag);
		waitFor(() -> venues(today).size() == 10 && venues(today).get(0).startsWith(tag));
		View footer = today.findViewById(R.id.xlistview_footer_content);
		assertEquals(View.GONE, footer.getVisibility());
		// The 23:00 start is expected first in the list, ahead of the ten at 23:59.
		publish(uid, tag + "新馆", day, "23:00");
		pull(today);
		waitFor(() -> venues(today).get(0).equals(tag + "新馆"));
		assertEquals(10, venues(today).size());
		assertEquals(View.VISIBLE, footer.getVisibility());
		// A load-more without network leaves the list as it was, without the cached first page added again.
		List<String> sent = TestSupport.watch(ConstantUtil.GETACTIVITY);
		// Scrolls by a list height, up to 20 times, until the last row is visible, which triggers
		// the load-more.
		for (int i = 0; i < 20 && today.getLastVisiblePosition() < today.getCount() - 1; i++)
			today.scrollListBy(today.getHeight());
		waitFor(() -> !sent.isEmpty());
		// After the request leaves, allows 300 ms of wall time for any answer before stopping the
		// watch.
		long answered = System.currentTimeMillis() + 300;
		waitFor(() -> System.currentTimeMillis() > answered);
		TestSupport.watch(null);
		assertEquals(10, venues(today).size());
		// Searching again restarts at page 1, and the end then loads page 2.
		((EditText) main.findViewById(R.id.searchedit)).setText(tag);
		for (int i = 0; i < 20 && today.getLastVisiblePosition() < today.getCount() - 1; i++)
			today.scrollListBy(today.getHeight());
		waitFor(() -> venues(today).size() == 11);
		today.performItemClick(null, 1, 1);
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(ActivityDetail.class.getName(), detail.getComponent().getClassName());
		assertEquals(tag + "新馆", ((ActivityItem) detail.getSerializableExtra("activity")).getVenuesName());
		// A new keyword after load-more starts again at page 1.
		((EditText) main.findViewById(R.id.searchedit)).setText(tag + "馆1");
		waitFor(() -> venues(today).equals(Arrays.asList(tag + "馆1")));
		// Without a fix a pull sends nothing and puts the header away.
		MyApplication.app.setLocation(null);
		pull(today);
		// With no fix, the pull collapses the header to height 0 at once.
		assertEquals(0, today.findViewById(R.id.xlistview_header_content).getLayoutParams().height);
	}

	@Test
	public void requestsTabListsVenuesWithTheirCountAndAddNeedsSignIn() {
		UserInfo user = signIn(mobile(), "求球者");
		String uid = user.getUserID();
		// Removes the local user only, so the requests tab is viewed signed out while the request
		// stays on the server.
		MyApplication.app.Db().deleteAll(UserInfo.class);
		String venue = "求" + mobile();
		call("qiuactivity/publish.ashx", true, "userid", uid, "venuesname", venue, "cityname", "北京市", "usermap", "116.404,39.915",
				"expectedtime", "61");
		start();
		click(R.id.tab_qiu);
		ListView list = (ListView) main.findViewById(R.id.qiuingfragmentList);
		waitFor(() -> list.getAdapter() != null);
		((EditText) main.findViewById(R.id.qiusearchedit)).setText(venue);
		waitFor(() -> venues(list).equals(Arrays.asList(venue)));
		// Row 1 is the first venue; one request was published for it.
		assertEquals("有1人在求活动", text(list.getAdapter().getView(1, null, list), R.id.qiucount));
		click(R.id.qiuactivity);
		assertEquals("您还没有登陆，请先登录", toast());
		// Saving the user back signs the phone in for the second tap.
		MyApplication.app.Db().save(user);
		click(R.id.qiuactivity);
		assertEquals(QiuActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		list.performItemClick(null, 1, 1);
		assertEquals(QiuingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void requestsTabPutsItsIndicatorsAwayWhenALoadFailsOrThereIsNoFix() {
		String uid = signIn(mobile(), "多馆").getUserID();
		String tag = "多" + mobile();
		for (int i = 0; i < 11; i++)
			call("qiuactivity/publish.ashx", true, "userid", uid, "venuesname", tag + "馆" + i, "cityname", "北京市", "usermap",
					"116.404,39.915", "expectedtime", "61");
		start();
		click(R.id.tab_qiu);
		ListView list = (ListView) main.findViewById(R.id.qiuingfragmentList);
		search(R.id.qiusearchedit, list, tag);
		waitFor(() -> venues(list).size() == 10);
		View header = list.findViewById(R.id.xlistview_header_content);
		View footer = (View) list.findViewById(R.id.xlistview_footer_content).getParent();
		// Recording GETQIUSITES here comes before a pull and a load-more that fail. Both must
		// still put their indicators away: the header shrinks to 0 and the footer returns to
		// "查看更多".
		TestSupport.watch(ConstantUtil.GETQIUSITES);
		pull(list);
		waitFor(() -> header.getLayoutParams().height == 0);
		footer.performClick();
		waitFor(() -> "查看更多".equals(text(footer, R.id.xlistview_footer_hint_textview)));
		// the failed page is asked for again
		List<String> again = TestSupport.watch(null);
		footer.performClick();
		waitFor(() -> venues(list).size() == 11);
		// The page that failed is asked for again as page 2, not skipped.
		assertTrue(again.get(0).contains("pageindex=2"));
		MyApplication.app.setLocation(null);
		pull(list);
		assertEquals(0, header.getLayoutParams().height);
	}

	@Test
	public void registerRefusesBadInputThenSignsTheNewUserIn() {
		start();
		click(R.id.tab_me);
		tap(page(), R.id.clicksingup);
		View reg = page();
		tap(reg, R.id.sendcode);
		assertEquals("手机号码不能为空", toast());
		type(reg, R.id.signinphone, "12345");
		tap(reg, R.id.sendcode);
		assertEquals("无效的手机号码", toast());
		String mobile = mobile();
		type(reg, R.id.signinphone, mobile);
		tap(reg, R.id.sendcode);
		// The backend keeps the last code sent to each mobile, which the test reads back.
		waitFor(() -> BackendServer.lastCode(mobile) != null);
		type(reg, R.id.signincode, "000000x");
		tap(reg, R.id.registernext);
		waitFor(() -> "验证码错误".equals(toast()));
		type(reg, R.id.signincode, BackendServer.lastCode(mobile));
		tap(reg, R.id.registernext);
		waitFor(() -> page() != reg);
		View form = page();
		tap(form, R.id.registeover);
		assertEquals("昵称不能为空", toast());
		type(form, R.id.personnameEditText, "新球友");
		// 101 is outside the accepted 1 to 100 range.
		type(form, R.id.personageEditText, "101");
		tap(form, R.id.registeover);
		assertEquals("年龄应在1到100之间", toast());
		type(form, R.id.personageEditText, "28");
		type(form, R.id.personpasswordEditText, "abc123");
		type(form, R.id.personpassword2EditText, "abc124");
		tap(form, R.id.registeover);
		assertEquals("两次输入的密码不一样", toast());
		type(form, R.id.personpassword2EditText, "abc123");
		tap(form, R.id.femaleradio);
		tap(form, R.id.registeover);
		// Registration ends signed in, with the new user stored as the current user.
		waitFor(() -> MyApplication.app.getUserInfo() != null);
		View me = page();
		assertEquals("新球友", text(me, R.id.mename));
		assertEquals("28", text(me, R.id.meage));
		assertEquals(R.drawable.female, shadowOf(((ImageView) me.findViewById(R.id.meseximage)).getDrawable()).getCreatedFromResId());
		assertEquals(mobile, MyApplication.app.getUserInfo().getMobile());
	}

	@Test
	public void signInShowsTheServersRefusalKeepsTheUserOverARestartAndSignsOut() {
		// next is signed in later, after the sign-out, to check that a different account can log
		// in.
		String mobile = mobile(), next = mobile();
		signIn(next, "新球友");
		signIn(mobile, "老球友");
		// Clears the local store so the app starts on the sign-in page; both accounts stay on the
		// server.
		MyApplication.app.Db().deleteAll(UserInfo.class);
		start();
		click(R.id.tab_me);
		View signin = page();
		type(signin, R.id.usernameedit, mobile);
		type(signin, R.id.userpasswordedit, "wrong");
		List<String> sent = TestSupport.watch(null);
		tap(signin, R.id.userlogin);
		waitFor(() -> "密码错误".equals(toast()));
		// the password goes in the body of a POST, not in the address
		assertEquals("POST " + ConstantUtil.SIGNINURL, sent.get(0));
		// 123456 is the password the sign-in helper's accounts are given; the later logins and the
		// server checks use it.
		type(signin, R.id.userpasswordedit, "123456");
		tap(signin, R.id.userlogin);
		waitFor(() -> page() != signin);
		assertEquals("老球友", text(page(), R.id.mename));
		// Destroying and starting again checks that the signed-in user survives a restart of the
		// activity.
		controller.pause().stop().destroy();
		start();
		click(R.id.tab_me);
		assertEquals("老球友", text(page(), R.id.mename));
		tap(page(), R.id.meheader);
		// exitsignin is on the profile page that meheader opens, and it returns to the sign-in
		// form.
		tap(page(), R.id.exitsignin);
		View again = page();
		assertNotNull(again.findViewById(R.id.userlogin));
		assertNull(MyApplication.app.getUserInfo());
		type(again, R.id.usernameedit, next);
		type(again, R.id.userpasswordedit, "123456");
		tap(again, R.id.userlogin);
		waitFor(() -> page() != again);
		assertEquals("新球友", text(page(), R.id.mename));
	}

	@Test
	public void editedProfileIsStoredOnTheServerAndLocally() throws Exception {
		String mobile = mobile();
		signIn(mobile, "改前");
		start();
		click(R.id.tab_me);
		tap(page(), R.id.meheader);
		View my = page();
		type(my, R.id.mypersonnameEditText, "改后");
		type(my, R.id.myageEditText, "33");
		tap(my, R.id.myfemale);
		tap(my, R.id.myballage);
		View wheel = shadowOf(MyApplication.app).getLatestPopupWindow().getContentView();
		((WheelView) wheel.findViewById(R.id.num)).setCurrentItem(3);
		tap(wheel, R.id.submit);
		Intent picked = pickPhoto(my, R.id.myheaderimage);
		// Delivers the pick as request code 2 with RESULT_OK.
		shadowOf(main).callOnActivityResult(2, Activity.RESULT_OK, picked);
		assertNotNull(FileUtils.getBitmap());
		tap(my, R.id.myback);
		// The head picture path is filled only after the upload, so waiting on it makes the server
		// read below see the new data.
		waitFor(() -> !MyApplication.app.getUserInfo().getHeadpic().isEmpty());
		JSONObject user = call("user/login.ashx", false, "mobile", mobile, "password", "123456").getJSONObject("Result");
		// Gender 2 is expected after tapping myfemale.
		assertEquals("改后 33 2 4", user.getString("NickName") + " " + user.getString("Age") + " " + user.getString("Gender") + " "
				+ user.getString("QiuLing"));
		assertEquals(user.getString("Headpic"), MyApplication.app.getUserInfo().getHeadpic());
		UserInfo local = MyApplication.app.getUserInfo();
		assertEquals("改后 33 2 4", local.getNickName() + " " + local.getAge() + " " + local.getGender() + " " + local.getQiuLing());
		assertEquals("改后", text(page(), R.id.mename));
	}

	@Test
	public void aPhotoTakenWhileTheAppWasRecreatedComesBackOnTheProfilePage() throws Exception {
		signIn(mobile(), "重建");
		start();
		click(R.id.tab_me);
		tap(page(), R.id.meheader);
		Intent picked = pickPhoto(page(), R.id.myheaderimage);
		// The activity is recreated between starting the pick and getting its result. The result
		// must bring back the me tab, the profile page and the photo.
		controller.recreate();
		main = controller.get();
		shadowOf(main).callOnActivityResult(2, Activity.RESULT_OK, picked);
		idle();
		assertTrue(((RadioButton) main.findViewById(R.id.tab_me)).isChecked());
		assertNotNull(page().findViewById(R.id.exitsignin));
		assertNotNull(((ImageView) page().findViewById(R.id.myheaderimage)).getDrawable());
		assertNotNull(FileUtils.getBitmap());
	}

	@Test
	public void changePasswordRefusesAWrongOldOneAndMismatchedNewOnes() {
		String mobile = mobile();
		signIn(mobile, "改密");
		start();
		click(R.id.tab_me);
		tap(page(), R.id.meheader);
		tap(page(), R.id.mymodifypassword);
		View form = page();
		type(form, R.id.prepasswordEditText, "bad");
		type(form, R.id.newpasswordEditText, "654321");
		type(form, R.id.newpassword2EditText, "654321");
		List<String> sent = TestSupport.watch(null);
		tap(form, R.id.modifyover);
		waitFor(() -> "原密码错误".equals(toast()));
		assertEquals("POST " + ConstantUtil.MODIFYPASSWORD, sent.get(0));
		type(form, R.id.prepasswordEditText, "123456");
		type(form, R.id.newpassword2EditText, "654320");
		tap(form, R.id.modifyover);
		assertEquals("两次新密码输入不一致", toast());
		type(form, R.id.newpassword2EditText, "654321");
		tap(form, R.id.modifyover);
		waitFor(() -> "修改成功".equals(toast()));
		// Logging in with the new password must return status "100".
		assertEquals("100", call("user/login.ashx", false, "mobile", mobile, "password", "654321").optString("Status"));
		click(R.id.tab_me); // the "me" tab again: back to the me page
		assertEquals("改密", text(page(), R.id.mename));
	}

	@Test
	public void weixinFromTheVersionCheckShowsOnTheMePageAndIsCopied() {
		// The backend puts this WeChat name in its version-check answer, and the me page shows it.
		System.setProperty("backend.weixin", "qiuyouquan");
		signIn(mobile(), "微信");
		start();
		click(R.id.tab_me);
		waitFor(() -> "qiuyouquan".equals(text(page(), R.id.weixinname)));
		tap(page(), R.id.weixincopy);
		ClipboardManager clipboard = main.getSystemService(ClipboardManager.class);
		assertEquals("qiuyouquan", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("已复制到剪贴板", toast());
	}

	@Test
	public void theMePagesEntriesOpenTheirScreens() {
		signIn(mobile(), "入口");
		start();
		click(R.id.tab_me);
		// Entries and the screens they must start are paired by index.
		int[] entries = { R.id.mefabu, R.id.mecollect, R.id.meqingqiu, R.id.mebaoming };
		Class<?>[] screens = { MyfabuActivity.class, CollectActivity.class, MyQiuingActivity.class, MyBaomingActivity.class };
		for (int i = 0; i < entries.length; i++) {
			tap(page(), entries[i]);
			assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void aNewerVersionIsOfferedDownloadedWithProgressAndANonApkFails() throws Exception {
		// A version 2 above the app's own with no minimum gives a cancelable offer carrying this
		// description.
		System.setProperty("backend.maxver", "2");
		System.setProperty("backend.description", "修复若干问题");
		start();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("修复若干问题", shadowOf(offer).getMessage().toString());
		assertTrue(shadowOf(offer).isCancelable());
		offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		Intent update = shadowOf(main).getNextStartedService();
		// The service needs mounted external storage to write the download.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.buildService(UpdateService.class, update).create().startCommand(0, 1);
		// The served file is plain text rather than an APK, so the download-failed toast is
		// expected. The file content checks that the whole body was written.
		waitFor(() -> main.getString(R.string.app_upgrade_download_fail).equals(toast()));
		assertEquals("playbadminton update 2\n", new String(Files.readAllBytes(new File(update.getStringExtra("PATH")).toPath()), "UTF-8"));
		// the download the service ran shows its progress in notification 0
		NotificationManager manager = main.getSystemService(NotificationManager.class);
		// Runs the download routine directly with a fresh builder to read the progress it leaves
		// in notification 0.
		DownLoadNotifiy.getFileFromServer(update.getStringExtra("DOWNLOAD"),
				new NotificationCompat.Builder(main).setSmallIcon(R.drawable.ic_launcher), manager, update.getStringExtra("PATH"), main);
		assertEquals("100%", shadowOf(manager).getNotification(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// restarted by the system with no intent, the service stops itself
		UpdateService restarted = Robolectric.buildService(UpdateService.class).create().get();
		// A null intent is how the system restarts a sticky service.
		restarted.onStartCommand(null, 0, 2);
		assertTrue(shadowOf(restarted).isStoppedBySelf());
	}

	@Test
	public void anUpdateBelowTheMinimumMustBeTakenOrTheAppCloses() {
		System.setProperty("backend.maxver", "3");
		// A minimum above the app's version makes the offer non-cancelable, and declining it
		// closes the app.
		System.setProperty("backend.minver", "2");
		start();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertFalse(shadowOf(offer).isCancelable());
		offer.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(main.isFinishing());
	}

	@Test
	public void addAsksForSignInThenOffersAOneOffOrAWeeklyActivity() {
		start();
		click(R.id.addactivity);
		assertEquals("您还没有登陆，请先登录", toast());
		signIn(mobile(), "发布者");
		click(R.id.addactivity);
		// Item 1 of the type dialog is the weekly activity.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals(AddWeeklyActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void comingBackAfterPublishingShowsTheActivitiesTabReloaded() {
		String uid = signIn(mobile(), "组织者").getUserID();
		String venue = "回" + mobile();
		start();
		ListView today = dayList(TodayView.class);
		waitFor(() -> ((View) today.getParent()).getVisibility() == View.VISIBLE);
		((EditText) main.findViewById(R.id.searchedit)).setText(venue);
		click(R.id.tab_me);
		publish(uid, venue, LocalDate.now().toString(), "23:59");
		// Returning with add=true must switch to the activities tab and reload it with the keyword
		// still typed, so the new activity appears.
		controller.newIntent(new Intent(main, MainActivity.class).putExtra("add", true));
		assertTrue(((RadioButton) main.findViewById(R.id.tab_activity)).isChecked());
		waitFor(() -> venues(today).equals(Arrays.asList(venue)));
	}
}
