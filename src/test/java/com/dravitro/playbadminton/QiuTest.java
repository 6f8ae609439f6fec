package com.dravitro.playbadminton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.dravitro.playbadminton.datepicker.WheelView;
import com.dravitro.playbadminton.entity.QiuActivityBean;
import com.dravitro.playbadminton.entity.QiuItem;
import com.dravitro.playbadminton.entity.UserInfo;
import com.dravitro.playbadminton.util.ParseUtil;
import com.dravitro.playbadminton.view.AutoComplete;
import com.dravitro.playbadminton.view.SelectNumTextView;
import com.dravitro.playbadminton.view.XListView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** 求球：发布、场馆的求球列表、邀请、我的求球与取消，经由界面对接后端替身。 */
@RunWith(RobolectricTestRunner.class)
public class QiuTest {
	private static final String MAP = "116.404,39.915", CITY = "北京市";

	private static String nonce() {
		return String.valueOf(System.nanoTime() % 100000000L);
	}

	private static UserInfo signIn(String nick) {
		return TestSupport.signIn("139" + String.format("%08d", System.nanoTime() % 100000000L), nick);
	}

	/** 通过接口为 u 发一个求球（测试数据），返回 Result。 */
	private static JSONObject post(UserInfo u, String venue, String... more) throws Exception {
		List<String> kv = new ArrayList<String>(Arrays.asList("userid", u.getUserID(), "venuesname", venue, "venuesaddress", "体育路1号",
				"cityname", CITY, "usermap", MAP, "expectedtime", "61,62", "moblie", "13800000000"));
		kv.addAll(Arrays.asList(more));
		return TestSupport.call("qiuactivity/publish.ashx", true, kv.toArray(new String[0])).getJSONObject("Result");
	}

	/** 求球页的场馆列表（QiuFragment 所请求的），按 kw 取第一个场馆。 */
	private static QiuActivityBean venueBean(String kw) throws Exception {
		JSONObject reply = TestSupport.call("venues/getlistbyqiu.ashx", false, "usermap", MAP, "cityname", CITY, "kw", kw, "pageindex", "1");
		return ParseUtil.parseDataToCollection(reply, "Result", QiuActivityBean.class).get(0);
	}

	private static <T extends Activity> T open(Class<T> cls, QiuActivityBean bean) {
		Intent intent = new Intent(MyApplication.app, cls);
		if (bean != null)
			intent.putExtra("activity", bean);
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	private static ListAdapter waitForRows(Activity act, int listId, int rows) {
		XListView list = act.findViewById(listId);
		TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows + 2);
		return list.getAdapter();
	}

	/** 第 i 行（列表头占位置 0），由 App 的适配器生成。 */
	private static View row(Activity act, int listId, int i) {
		XListView list = act.findViewById(listId);
		return list.getAdapter().getView(i + 1, null, list);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static void set(Activity act, int id, String s) {
		((EditText) act.findViewById(id)).setText(s);
	}

	private static void refused(Activity act, String toast) {
		act.findViewById(R.id.publish).performClick();
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	/** 点开选择框，把滚轮转到 index 再确定。 */
	private static void pick(Activity act, int id, int index) {
		SelectNumTextView v = act.findViewById(id);
		v.performClick();
		View menu = v.getSelectNum().getContentView();
		((WheelView) menu.findViewById(R.id.num)).setCurrentItem(index);
		menu.findViewById(R.id.submit).performClick();
	}

	private static void waitForToast(String toast) {
		TestSupport.waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void postsRequestAtVenueFromDropDownAndVenueCountGoesUp() throws Exception {
		String venue = "馆" + nonce() + "号";
		post(signIn("乙"), venue);
		UserInfo a = signIn("甲");
		QiuActivity act = open(QiuActivity.class, null);
		AutoComplete auto = act.findViewById(R.id.sitenameauto);
		auto.setText(venue.substring(0, venue.length() - 1));
		TestSupport.waitFor(auto::isPopupShowing);
		auto.setListSelection(0);
		auto.performCompletion();
		assertEquals(venue, auto.getText().toString());
		assertEquals("体育路1号", ((EditText) act.findViewById(R.id.sitelocationedit)).getText().toString());

		pick(act, R.id.itime, 2);
		assertEquals("工作日晚上", ((TextView) act.findViewById(R.id.itime)).getText().toString());
		assertEquals(View.GONE, act.findViewById(R.id.satrow).getVisibility());
		assertFalse(((CheckBox) act.findViewById(R.id.wedam)).isChecked());
		act.findViewById(R.id.monpm).performClick();
		pick(act, R.id.itype, 2);
		pick(act, R.id.isexlimit, 2);
		act.findViewById(R.id.ifeesradiobutton).performClick();
		set(act, R.id.ispendedit, "30");
		set(act, R.id.weixinshowedit, "wx_jia");
		act.findViewById(R.id.publish).performClick();
		waitForToast("提交成功");
		assertTrue(act.isFinishing());

		QiuActivityBean bean = venueBean(venue);
		assertEquals("2", bean.getQiuCount());
		JSONObject mine = TestSupport.call("qiuactivity/getlistbyuser.ashx", false, "userid", a.getUserID(), "pageindex", "1")
				.getJSONArray("Result").getJSONObject(0);
		assertEquals(bean.getVenuesID(), mine.getString("VenuesID"));
		assertEquals("12,13,23,33,43,53", mine.getString("ExpectedTime"));
		assertEquals("2", mine.getString("ActivityType"));
		assertEquals("2", mine.getString("GenderLimit"));
		assertEquals("30", mine.getString("Fees"));
		assertEquals("wx_jia", mine.getString("WeiXinCode"));
	}

	@Test
	public void formRefusesWhatTheCodeRefuses() {
		signIn("丙");
		QiuActivity act = open(QiuActivity.class, null);
		refused(act, "请输入活动场馆名称");
		((EditText) act.findViewById(R.id.sitenameauto)).setText("新馆" + nonce());
		set(act, R.id.sitelocationedit, "新路2号");
		act.findViewById(R.id.ifeesradiobutton).performClick();
		set(act, R.id.ispendedit, "501");
		refused(act, "费用太离谱了,不应该超过500元");
		set(act, R.id.ispendedit, "500");
		refused(act, "请输入至少一种联系方式");
		set(act, R.id.phonenumberedit, "1380000000");
		refused(act, "无效的手机号码");
		set(act, R.id.phonenumberedit, "13800000000");
		set(act, R.id.QQnameedit, "123456789012345678901");
		refused(act, "QQ号码不应该超过20个字符");
		set(act, R.id.QQnameedit, "");
		set(act, R.id.weixinshowedit, "wx_123456789012345678");
		refused(act, "微信号不应该超过20个字符");
		set(act, R.id.weixinshowedit, "");
		for (int id : new int[] { R.id.satam, R.id.satpm, R.id.satnight, R.id.sunam, R.id.sunpm, R.id.sunnight })
			act.findViewById(id).performClick();
		refused(act, "你没有选择任何时间段");
		assertFalse(act.isFinishing());
	}

	@Test
	public void venueListsItsRequestsAndEmptyVenueLeadsToPosting() throws Exception {
		String venue = "馆" + nonce();
		post(signIn("甲"), venue, "qq", "12345", "genderlimit", "1", "activitytype", "3", "fees", "-1", "expectedtime", "61,73",
				"otherdescription", "自带球");
		QiuingActivity act = open(QiuingActivity.class, venueBean(venue));
		assertEquals(venue + "求活动的球友", ((TextView) act.findViewById(R.id.header_title)).getText().toString());
		waitForRows(act, R.id.qiuingactivityList, 1);
		View row = row(act, R.id.qiuingactivityList, 0);
		assertEquals("甲", text(row, R.id.username));
		assertEquals("今天", text(row, R.id.qiuingtime));
		assertEquals("13800000000", text(row, R.id.iqiuphonestr));
		assertEquals("12345", text(row, R.id.iqiuqqstr));
		assertEquals(View.GONE, row.findViewById(R.id.qiuingweixinrow).getVisibility());
		assertEquals("男", text(row, R.id.iqiusexstr));
		assertEquals("打球出汗", text(row, R.id.iqiutypestr));
		assertEquals("AA", text(row, R.id.iqiufeesstr));
		assertEquals("自带球", text(row, R.id.iqiuotherstr));
		assertEquals(View.GONE, row.findViewById(R.id.monrow).getVisibility());
		assertTrue(((CheckBox) row.findViewById(R.id.satam)).isChecked());
		assertFalse(((CheckBox) row.findViewById(R.id.satpm)).isChecked());
		assertTrue(((CheckBox) row.findViewById(R.id.sunnight)).isChecked());
		assertEquals(View.VISIBLE, row.findViewById(R.id.iqiuhit).getVisibility());
		assertEquals("3个月到1年之间", text(row, R.id.itemqiuingballage));
		// The row again, for a poster without a ball age: the previous one is not left on it.
		XListView list = act.findViewById(R.id.qiuingactivityList);
		((QiuItem) list.getAdapter().getItem(1)).setQiuLing("");
		list.getAdapter().getView(1, row, list);
		assertEquals("", text(row, R.id.itemqiuingballage));

		// 请求都已取消的场馆：显示空文字，点它去发布
		String empty = "空馆" + nonce();
		UserInfo b = signIn("乙");
		String id = post(b, empty).getString("QiuActivityID");
		TestSupport.call("qiuactivity/cancel.ashx", false, "userid", b.getUserID(), "qiuactivityid", id);
		QiuActivityBean bean = venueBean(empty);
		QiuingActivity none = open(QiuingActivity.class, bean);
		assertEquals(View.VISIBLE, none.findViewById(R.id.noqiuing).getVisibility());
		assertEquals(View.GONE, none.findViewById(R.id.qiuingactivityList).getVisibility());
		none.findViewById(R.id.noqiuing).performClick();
		Intent next = shadowOf(none).getNextStartedActivity();
		assertEquals(QiuActivity.class.getName(), next.getComponent().getClassName());
		// 表单带着这个场馆打开，发布后场馆的求球数为 1
		QiuActivity form = Robolectric.buildActivity(QiuActivity.class, next).setup().get();
		assertEquals("体育路1号", ((EditText) form.findViewById(R.id.sitelocationedit)).getText().toString());
		set(form, R.id.phonenumberedit, "13700000000");
		form.findViewById(R.id.publish).performClick();
		waitForToast("提交成功");
		assertEquals("1", venueBean(empty).getQiuCount());
		// 默认的 AA 按 "-1" 发出，列表才显示 AA
		assertEquals("-1", TestSupport.call("qiuactivity/getlistbyvenues.ashx", false, "venuesid", bean.getVenuesID(), "pageindex", "1")
				.getJSONArray("Result").getJSONObject(0).getString("Fees"));
	}

	@Test
	public void anotherUserInvitesThenAvatarOpensProfileButNotOnOwnRequestOrWhenFull() throws Exception {
		String venue = "馆" + nonce();
		String id = post(signIn("甲"), venue).getString("QiuActivityID");
		QiuActivityBean bean = venueBean(venue);
		QiuingActivity own = open(QiuingActivity.class, bean);
		waitForRows(own, R.id.qiuingactivityList, 1);
		assertFalse(row(own, R.id.qiuingactivityList, 0).findViewById(R.id.qiuingjoinin).isClickable());

		UserInfo b = signIn("乙");
		QiuingActivity act = open(QiuingActivity.class, bean);
		ListAdapter rows = waitForRows(act, R.id.qiuingactivityList, 1);
		View join = row(act, R.id.qiuingactivityList, 0).findViewById(R.id.qiuingjoinin);
		assertTrue(join.isClickable());
		join.performClick();
		waitForToast("邀请成功");
		TestSupport.waitFor(() -> ((QiuItem) rows.getItem(1)).getInviteUsers().size() == 1);
		View row = row(act, R.id.qiuingactivityList, 0);
		assertEquals(View.GONE, row.findViewById(R.id.iqiuhit).getVisibility());
		row.findViewById(R.id.iqiuimage1).performClick();
		Intent next = shadowOf(act).getNextStartedActivity();
		assertEquals(YaoqingInfoActvity.class.getName(), next.getComponent().getClassName());
		assertEquals(b.getUserID(), next.getStringExtra("userid"));
		assertEquals("乙", next.getStringExtra("username"));
		row.findViewById(R.id.qiuingjoinin).performClick();
		waitForToast("您已经加入了");

		for (int i = 0; i < 4; i++)
			TestSupport.call("qiuactivity/invite.ashx", false, "qiuactivityid", id, "venuesid", bean.getVenuesID(), "inviteuserid",
					signIn("丙" + i).getUserID());
		signIn("丁");
		QiuingActivity full = open(QiuingActivity.class, bean);
		waitForRows(full, R.id.qiuingactivityList, 1);
		row = row(full, R.id.qiuingactivityList, 0);
		assertEquals(View.VISIBLE, row.findViewById(R.id.iqiuimage5).getVisibility());
		assertFalse(row.findViewById(R.id.qiuingjoinin).isClickable());
	}

	@Test
	public void myRequestsListedWithInviteesAndCancelCancels() throws Exception {
		UserInfo b = signIn("乙");
		UserInfo a = signIn("甲");
		String v1 = "馆" + nonce(), v2 = "馆" + nonce();
		JSONObject q1 = post(a, v1);
		post(a, v2);
		TestSupport.call("qiuactivity/invite.ashx", false, "qiuactivityid", q1.getString("QiuActivityID"), "venuesid",
				q1.getString("VenuesID"), "inviteuserid", b.getUserID());
		MyQiuingActivity act = open(MyQiuingActivity.class, null);
		ListAdapter rows = waitForRows(act, R.id.myqiuingList, 2);
		View first = row(act, R.id.myqiuingList, 1);
		assertEquals("场馆：" + v1, text(first, R.id.qiwangsite));
		assertEquals("正在进行", text(first, R.id.sitestatus));
		assertEquals(View.VISIBLE, first.findViewById(R.id.iqiuimage1).getVisibility());

		row(act, R.id.myqiuingList, 0).findViewById(R.id.cancelbtn).performClick();
		waitForToast("取消成功");
		TestSupport.waitFor(() -> ((QiuItem) rows.getItem(1)).getStatus().equals("-1"));
		View second = row(act, R.id.myqiuingList, 0);
		assertEquals("场馆：" + v2, text(second, R.id.qiwangsite));
		assertEquals("已经取消", text(second, R.id.sitestatus));
		assertFalse(second.findViewById(R.id.cancelbtn).isClickable());
		assertEquals("0", venueBean(v2).getQiuCount());
	}
}
