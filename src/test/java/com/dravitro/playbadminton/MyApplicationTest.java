/*
 * Checks three app-level pieces in isolation. The first is the single signed-in user row in the
 * app database, which is read back through getUserInfo. The second is ParseUtil's mapping of
 * "Result" JSON into entities. The third is DateUtil's parsing of an HTTP-style GMT date.
 */
package com.dravitro.playbadminton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dravitro.playbadminton.entity.ActivityDetailBean;
import com.dravitro.playbadminton.entity.QiuItem;
import com.dravitro.playbadminton.entity.UserInfo;
import com.dravitro.playbadminton.util.DateUtil;
import com.dravitro.playbadminton.util.ParseUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

	/**
	 * Wraps the JSON in a {"Result": …} envelope, the shape ParseUtil expects, and parses one
	 * UserInfo from it.
	 */
	private static UserInfo user(String json) throws Exception {
		return ParseUtil.parseDataToEntity(new JSONObject("{\"Result\":" + json + "}"), "Result", UserInfo.class);
	}

	@Test
	public void signedInUserIsStoredAndUpdatedInTheAppDatabase() throws Exception {
		MyApplication app = MyApplication.app;
		// Each test starts with no user stored, so getUserInfo returns null before the first save.
		assertNull(app.getUserInfo());
		UserInfo u = user("{\"UserID\":\"7\",\"NickName\":\"阿明\",\"Gender\":\"1\",\"Age\":\"30\",\"QiuLing\":\"2\",\"Mobile\":\"13800000000\"}");
		app.Db().deleteAll(UserInfo.class);
		app.Db().save(u);
		assertEquals("阿明", app.getUserInfo().getNickName());
		assertEquals("2", app.getUserInfo().getQiuLing());

		// MeFragment updates with an entity parsed from the server, which has no local id.
		app.Db().update(user("{\"UserID\":\"7\",\"NickName\":\"阿强\",\"Gender\":\"2\",\"Age\":\"31\",\"QiuLing\":\"3\",\"Mobile\":\"13800000000\"}"));
		List<UserInfo> all = app.Db().findAll(UserInfo.class);
		// Exactly one row must remain, which shows the update replaced the stored user rather than
		// adding a second one.
		assertEquals(1, all.size());
		assertEquals("阿强", app.getUserInfo().getNickName());
		assertEquals("7", app.getUserInfo().getUserID());
	}

	@Test
	public void parseUtilFillsInheritedFieldsIntsAndNestedInvitees() throws Exception {
		// "Fees" arrives as the number -1 and is expected back as the string "-1". "isCollect"
		// arrives as 1 and stays an int. The absent "WapUrl" comes back as an empty string, not
		// null.
		ActivityDetailBean bean = ParseUtil.parseDataToEntity(new JSONObject(
				"{\"Result\":{\"ActivityID\":\"5\",\"VenuesName\":\"体育馆\",\"isCollect\":1,\"Space\":\"3号场\",\"Fees\":-1}}"),
				"Result", ActivityDetailBean.class);
		assertEquals("5", bean.getActivityID());
		assertEquals("体育馆", bean.getVenuesName());
		assertEquals(1, bean.getIsCollect());
		assertEquals("3号场", bean.getSpace());
		assertEquals("-1", bean.getFees());
		assertEquals("", bean.getWapUrl());

		// The list row uses the key "Moblie" but is read through getMobile. Its nested
		// "InviteUsers" array must become a list of two parsed users in order.
		List<QiuItem> items = ParseUtil.parseDataToCollection(new JSONObject(
				"{\"Result\":[{\"QiuActivityID\":\"9\",\"Moblie\":\"13900000000\",\"InviteUsers\":"
						+ "[{\"UserID\":\"1\",\"NickName\":\"甲\",\"Headpic\":\"\"},{\"UserID\":\"2\",\"NickName\":\"乙\",\"Headpic\":\"h\"}]}]}"),
				"Result", QiuItem.class);
		assertEquals("13900000000", items.get(0).getMobile());
		assertEquals(2, items.get(0).getInviteUsers().size());
		assertEquals("乙", items.get(0).getInviteUsers().get(1).getNickName());
	}

	@Test
	public void gmtTimeKeepsTheNoonHour() {
		// The result is in seconds since the epoch: 11 Jul 2014 00:00 GMT is 1405036800, plus
		// 12:24:14 (44654 s) gives 1405081454. If hour 12 were read as 0, the result would be
		// 43200 lower.
		assertEquals(1405081454L, DateUtil.getGmtTime("Fri, 11 Jul 2014 12:24:14 GMT"));
	}
}
