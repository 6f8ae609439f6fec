/*
 * Covers signing up for an activity and the screens around it, reusing ActivityDetailTest's
 * helpers against the same backend. Other users are signed up directly through the API, while the
 * user under test goes through the detail's 报名 button into BaoMingActivity. Which of the screen's
 * two lists is read depends on which one is visible: the publisher gets mybaomingInfolist. A
 * reload is detected by the adapter object changing, so a test grabs the current adapter before an
 * action and waits for a different one. The profile tests also page their lists through the
 * load-more footer.
 */
package com.dravitro.playbadminton;

import static com.dravitro.playbadminton.ActivityDetailTest.click;
import static com.dravitro.playbadminton.ActivityDetailTest.detail;
import static com.dravitro.playbadminton.ActivityDetailTest.next;
import static com.dravitro.playbadminton.ActivityDetailTest.open;
import static com.dravitro.playbadminton.ActivityDetailTest.publish;
import static com.dravitro.playbadminton.ActivityDetailTest.text;
import static com.dravitro.playbadminton.ActivityDetailTest.user;
import static com.dravitro.playbadminton.ActivityDetailTest.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dravitro.playbadminton.entity.ActivityItem;
import com.dravitro.playbadminton.entity.BaomingItem;
import com.dravitro.playbadminton.entity.UserInfo;
import com.dravitro.playbadminton.view.XListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BaoMingTest {

	/** Signs the user up on the server as BaoMingActivity does. */
	static void signUp(UserInfo u, ActivityItem item, String count) {
		// Signs up without the app's screen. The count is sent as given, and the server decides
		// between a place and the waitlist.
		TestSupport.call("activity/baoming.ashx", false, "userid", u.getUserID(), "moblie", u.getMobile(), "activityid",
				item.getActivityID(), "baomingcount", count);
	}

	/** The sign-up screen, reached from the detail's 报名 button, once its list is shown. */
	static BaoMingActivity baoming(ActivityItem item) {
		ActivityDetail d = detail(item);
		click(d, R.id.baomingbutton);
		BaoMingActivity b = open(BaoMingActivity.class, next(d));
		// Passing null accepts the first adapter the screen sets.
		rows(b, null);
		return b;
	}

	/** The shown sign-up list once its adapter is not old, laid out. */
	static ListView rows(final BaoMingActivity b, final ListAdapter old) {
		// The list counts as reloaded only when its adapter is a different object from old, so an
		// unchanged list keeps this waiting.
		TestSupport.waitFor(() -> list(b).getAdapter() != null && list(b).getAdapter() != old);
		shadowOf(list(b)).populateItems();
		return list(b);
	}

	static ListView list(BaoMingActivity b) {
		View mine = b.findViewById(R.id.mybaomingInfolist);
		// The publisher's list view is used when it is visible, otherwise the general one.
		return (ListView) (mine.getVisibility() == View.VISIBLE ? mine : b.findViewById(R.id.baomingInfolist));
	}

	static String rowText(ListView list, int row, int id) {
		// getChildAt indexes laid-out children, so rows must have been populated first.
		return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
	}

	static void fill(Activity b, String count, String mobile) {
		((EditText) b.findViewById(R.id.mybaomingnum)).setText(count);
		((EditText) b.findViewById(R.id.mybaomingphone)).setText(mobile);
		click(b, R.id.mybaomingbtn);
	}

	/** Taps the list's load-more footer and waits until the list holds that many rows. */
	static void loadMore(XListView list, int rows) {
		((View) list.findViewById(R.id.xlistview_footer_content).getParent()).performClick();
		// Counts data rows only. For example, 13 activities with one header and one footer give
		// getCount 15, and 15 - 1 - 1 = 13.
		TestSupport.waitFor(() -> list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == rows);
	}

	@Test
	public void signUpWithCountAndMobileRefusingBadInput() {
		// Capacity 3. Signing up 2 later leaves the "剩余1个名额" remainder asserted below.
		ActivityItem item = publish(user("组织者"), "报名馆", "3");
		UserInfo b = user("报名者");
		BaoMingActivity s = baoming(item);
		assertEquals("报名者", text(s, R.id.bqingqiuusername));
		assertEquals(b.getMobile(), text(s, R.id.mybaomingphone));
		assertEquals("报名", text(s, R.id.mybaomingbtn));
		fill(s, "", b.getMobile());
		assertEquals("参加人数不能为空", ShadowToast.getTextOfLatestToast());
		// Dropping the first digit leaves ten digits, which is refused as an invalid mobile.
		fill(s, "2", b.getMobile().substring(1));
		assertEquals("无效的手机号码", ShadowToast.getTextOfLatestToast());
		// Captured before the valid submit so that rows waits for the list the sign-up reloads.
		ListAdapter old = list(s).getAdapter();
		fill(s, "2", b.getMobile());
		ListView list = rows(s, old);
		// Once signed up, the sign-up form is hidden.
		assertEquals(View.GONE, s.findViewById(R.id.userbaoming).getVisibility());
		assertEquals("已报名人数合计：2人，剩余1个名额", text(s, R.id.mybaomingcount));
		assertEquals("2人", rowText(list, 0, R.id.blcount));
		assertEquals("手机：" + b.getMobile(), rowText(list, 0, R.id.blmoblie));
		// A signed-up non-publisher is told to contact the organiser instead of being offered a
		// cancel.
		assertEquals("取消报名请\n联系组织者", rowText(list, 0, R.id.blstatus));
	}

	@Test
	public void fullActivityOffersTheWaitlist() {
		// Capacity 2 is filled by the first user's two places, so the next user is offered 候补 (the
		// waitlist).
		ActivityItem item = publish(user("满员主"), "满员馆", "2");
		signUp(user("先到"), item, "2");
		UserInfo c = user("后到");
		BaoMingActivity s = baoming(item);
		assertEquals("候补", text(s, R.id.mybaomingbtn));
		ListAdapter old = list(s).getAdapter();
		fill(s, "1", c.getMobile());
		ListView list = rows(s, old);
		assertEquals("候补", rowText(list, 1, R.id.blstatus));
		// A non-publisher sees the mobile on their own row only: row 1 shows it and row 0 hides
		// it.
		assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.blmoblie).getVisibility());
		assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.blmoblie).getVisibility());
		assertEquals(View.GONE, s.findViewById(R.id.userbaoming).getVisibility());
	}

	@Test
	public void publisherSeesMobilesAndCancelsASignUpSoTheWaitlistMovesUp() {
		UserInfo a = user("管理者");
		ActivityItem item = publish(a, "管理馆", "2");
		UserInfo b = user("甲"), c = user("乙");
		signUp(b, item, "2");
		signUp(c, item, "1");
		// Signs the publisher in again after the two sign-up users took over the phone.
		TestSupport.signIn(a.getMobile(), a.getNickName());
		BaoMingActivity s = baoming(item);
		ListView list = list(s);
		// The publisher gets the list that shows mobiles, call buttons and cancel actions.
		assertEquals(R.id.mybaomingInfolist, list.getId());
		assertEquals("手机：" + b.getMobile(), rowText(list, 0, R.id.blmoblie));
		assertEquals("取消报名", rowText(list, 0, R.id.blstatus));
		assertEquals("候补", rowText(list, 1, R.id.blstatus));
		list.getChildAt(0).findViewById(R.id.blcall).performClick();
		assertEquals("tel:" + b.getMobile(), next(s).getDataString());

		list.getChildAt(0).findViewById(R.id.blstatus).performClick();
		Dialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确认取消报名？", ((TextView) confirm.findViewById(R.id.dialogtext)).getText().toString());
		ListAdapter old = list.getAdapter();
		confirm.findViewById(R.id.surebutton).performClick();
		waitToast("取消成功");
		// After cancelling the first sign-up, its row reads 已取消 and the waitlisted user moves up
		// to a cancellable place. That leaves 1 taken and 1 free.
		list = rows(s, old);
		assertEquals("已取消", rowText(list, 0, R.id.blstatus));
		assertEquals("取消报名", rowText(list, 1, R.id.blstatus));
		assertEquals("已报名人数合计：1人，剩余1个名额", text(s, R.id.mybaomingcount));

		// A cancel the server refuses (made elsewhere already) shows its message and hides the wait dialog.
		TestSupport.call("activity/cancelbaoming.ashx", false, "userid", a.getUserID(), "activityid", item.getActivityID(),
				"baomingid", ((BaomingItem) list.getItemAtPosition(1)).getBaoMingID());
		list.getChildAt(1).findViewById(R.id.blstatus).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.surebutton).performClick();
		waitToast("该报名已取消");
		// After the refusal, the latest alert dialog must no longer be showing.
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void avatarOfASignUpOpensThatPersonsProfileAndSignUps() {
		UserInfo a = user("看头像");
		ActivityItem item = publish(a, "头像馆", "5");
		UserInfo b = user("被看者");
		signUp(b, item, "1");
		// Twelve more activities bring the user to 13 sign-ups, more than the first page shows,
		// hence loadMore to 13 rows.
		for (int i = 0; i < 12; i++)
			signUp(b, publish(a, "看馆" + i, "5"), "1");
		BaoMingActivity s = baoming(item);
		list(s).getChildAt(0).findViewById(R.id.blheadImageView).performClick();
		Intent intent = next(s);
		// Here the "activity" extra carries the tapped BaomingItem, whose user id picks the
		// profile.
		assertEquals(b.getUserID(), ((BaomingItem) intent.getSerializableExtra("activity")).getUserID());
		BaoMingInfoActvity info = open(BaoMingInfoActvity.class, intent);
		final XListView list = (XListView) info.findViewById(R.id.baomingactivitylist);
		TestSupport.waitFor(() -> list.getAdapter() != null);
		assertEquals("被看者", text(info, R.id.header_title));
		assertEquals("被看者", text(info, R.id.qingqiuusername));
		assertEquals("报名了13个活动", text(info, R.id.zuzhicount));
		loadMore(list, 13);
		shadowOf(list).populateItems();
		assertNotNull(shadowOf(list).findItemContainingText("头像馆"));
	}

	@Test
	public void mySignUpsListTheActivitiesAndOpenTheirDetail() {
		ActivityItem item = publish(user("我的报名主"), "我的报名馆", "5");
		signUp(user("我"), item, "1");
		MyBaomingActivity m = open(MyBaomingActivity.class, new Intent());
		final XListView list = (XListView) m.findViewById(R.id.collectList);
		TestSupport.waitFor(() -> list.getAdapter() != null);
		shadowOf(list).populateItems();
		View shown = shadowOf(list).findItemContainingText("我的报名馆");
		assertNotNull(shown);
		shadowOf(list).performItemClick(1);
		Intent row = next(m);
		assertEquals(ActivityDetail.class.getName(), row.getComponent().getClassName());
		assertEquals(item.getActivityID(), ((ActivityItem) row.getSerializableExtra("activity")).getActivityID());
		// The row again, for an item without a status: the previous 正在进行 is not left on it.
		((ActivityItem) list.getAdapter().getItem(1)).setStatus("");
		list.getAdapter().getView(1, shown, list);
		assertEquals(View.GONE, shown.findViewById(R.id.sitestatus).getVisibility());
	}

	@Test
	public void organiserProfileListsTheirActivitiesAndOpensTheirDetail() {
		UserInfo a = user("组织达人");
		// Ten activities plus the two named below give the 12 the profile counts.
		for (int i = 0; i < 10; i++)
			publish(a, "达人馆" + i, "5");
		publish(a, "达人馆一", "5");
		ActivityItem second = publish(a, "达人馆二", "5");
		user("访客");
		Bundle extras = new Bundle();
		extras.putString("userid", a.getUserID());
		extras.putString("username", a.getNickName());
		YaoqingInfoActvity y = open(YaoqingInfoActvity.class, new Intent().putExtras(extras));
		final XListView list = (XListView) y.findViewById(R.id.baomingactivitylist);
		TestSupport.waitFor(() -> list.getAdapter() != null);
		assertEquals("组织达人", text(y, R.id.header_title));
		assertEquals("组织达人", text(y, R.id.qingqiuusername));
		assertEquals("发布了12个活动", text(y, R.id.zuzhicount));
		shadowOf(list).populateItems();
		shadowOf(list).performItemClick(1);
		// The first row must be the last activity published.
		assertEquals(second.getActivityID(), ((ActivityItem) next(y).getSerializableExtra("activity")).getActivityID());
		// All twelve rows appear only after the footer loads another page.
		loadMore(list, 12);

		// A user the server does not know: its refusal is shown and the loading layout goes.
		extras.putString("userid", "0");
		YaoqingInfoActvity unknown = open(YaoqingInfoActvity.class, new Intent().putExtras(extras));
		waitToast("用户不存在");
		assertEquals(View.GONE, unknown.findViewById(R.id.base_loading_layout).getVisibility());
	}
}
