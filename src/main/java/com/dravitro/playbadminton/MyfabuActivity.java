/*
 * Shows the current user's published activities in two tabs, one-off and fixed, each with its own
 * XListView, adapter, page counter and total count. init finds both lists, builds the tabs and
 * wires the listeners. onStart then requests page 1 of both lists, signing each request with an
 * MD5 of its parameter string. Responses arrive in initDataOnSucess, which routes by request URL
 * to getMyweekData or getMyActivityData to replace or append items and to switch load-more on or
 * off. Pull-to-refresh resets a list's page to 1, load-more increments it, and a tap opens a
 * detail screen for the tapped item.
 */
package com.dravitro.playbadminton;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.dravitro.playbadminton.adapter.MyActivityAdapter;
import com.dravitro.playbadminton.adapter.WeekActivityAdapter;
import com.dravitro.playbadminton.entity.ActivityItem;
import com.dravitro.playbadminton.entity.UserInfo;
import com.dravitro.playbadminton.util.ConstantUtil;
import com.dravitro.playbadminton.util.MD5;
import com.dravitro.playbadminton.util.ParseUtil;
import com.dravitro.playbadminton.view.XListView;

import java.util.List;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

/**
 * 我发布的活动
 * 
 * */

public class MyfabuActivity extends BaseActivity {
	/**
	 * Only the tab indicators live in the TabHost; the tab-change listener shows and hides the two
	 * list layouts.
	 */
	private TabHost mTabHost;
	private View one, week;
	private RelativeLayout weeklayout, onelayout;
	private XListView weeklist, onelist;
	private MyActivityAdapter madapter;
	private WeekActivityAdapter wadapter;
	/**
	 * count holds the TotalCount of the latest response of either kind; ocount and wcount keep it
	 * per list for the load-more check.
	 */
	private int count,ocount,wcount;
	/**
	 * 1-based page indexes sent as pageindex; they are reset to 1 on start and refresh, and
	 * incremented on load-more.
	 */
	private int wpage = 1,opage = 1;
	@Override
	protected int getContentView() {
		return R.layout.activity_fabu;
	}

	@Override
	protected void init() {
		title.setText("我发布的活动");
		onelayout = (RelativeLayout) findViewById(R.id.onelayout);
		weeklayout = (RelativeLayout) findViewById(R.id.weeklayout);
		// Tab 0 is the one-off tab, so the fixed list starts hidden to match.
		weeklayout.setVisibility(View.GONE);
		// Both layouts contain a view with id fabuList, so each lookup is scoped to its own layout
		// to get two distinct lists.
		onelist = (XListView) onelayout.findViewById(R.id.fabuList);
		weeklist = (XListView) weeklayout.findViewById(R.id.fabuList);
		mTabHost = (TabHost) findViewById(R.id.fabuhost);
		// setup() must run before initTabView adds tabs, because this TabHost is found by id
		// rather than hosted by a TabActivity.
		mTabHost.setup();

		initTabView();
		initListeners();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Both pages go back to 1 each time the activity becomes visible, so returning from a
		// detail screen reloads both lists from the start.
		wpage = 1;
		opage = 1;
		updateMyActivity(opage);
		updateWeekActivity(wpage);
	}

	@Override
	protected void initDataOnStart(String url, String jsonString) {

	}

	@Override
	protected void initDataOnSucess(String url, String result) {
		JSONObject jsonobject = null;
		String status = "";
		String msg = "";
		try {
			// If parsing fails, status stays empty and the branches below only toast msg; if only
			// TotalCount fails, status is already set and count keeps its previous value.
			jsonobject = new JSONObject(result);
			status = jsonobject.getString("Status");
			msg = jsonobject.getString("Msg");
			count = Integer.valueOf(jsonobject.getString("TotalCount"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// One callback serves both requests, so the request URL decides which list a response
		// belongs to; status 100 counts as success.
		if (url.equals(ConstantUtil.GETMYWEEKACTIVITY)) {
			if(status.equals("100")){
				wcount = count;
				getMyweekData(jsonobject,wcount);
			}else{
				toast(msg);
			}
		}else if (url.equals(ConstantUtil.GETMYACTIVITY)) {
			if(status.equals("100")){
				ocount = count;
				getMyActivityData(jsonobject, ocount);
			}else{
				toast(msg);
			}
		}

	}

	@Override
	protected void initDataOnFailure() {

	}

	@Override
	protected void initDataOnFailure(String url, String jsonString) {

	}
	/**
	 * Requests the given page of fixed activities; with no logged-in user nothing is sent and the
	 * list keeps its content.
	 */
	private void updateWeekActivity(int page) {
		UserInfo userInfo = app.getUserInfo();
		if (userInfo != null) {
			AjaxParams param = new AjaxParams();
			String usermap = app.getLocation().getLongitude() + ","
					+ app.getLocation().getLatitude();
			param.put("usermap", usermap);
			param.put("userid", userInfo.getUserID());
			param.put("pageindex", page + "");
			// The signature is an MD5 over '?', the encoded parameters and a fixed suffix; sign is
			// put only after hashing, so it is not part of its own input.
			String sign = MD5
					.md5("?" + param.getParamString() + "YOUR_SIGN_SECRET");
			param.put("sign", sign);
			initGetData(ConstantUtil.GETMYWEEKACTIVITY, param);
		}
	}

	/**
	 * Same request shape as updateWeekActivity, sent to the one-off activity endpoint.
	 */
	private void updateMyActivity(int page) {
		UserInfo userInfo = app.getUserInfo();
		if (userInfo != null) {
			AjaxParams param = new AjaxParams();
			String usermap = app.getLocation().getLongitude() + ","
					+ app.getLocation().getLatitude();
			param.put("usermap", usermap);
			param.put("userid", userInfo.getUserID());
			param.put("pageindex", page + "");
			String sign = MD5
					.md5("?" + param.getParamString() + "YOUR_SIGN_SECRET");
			param.put("sign", sign);
			initGetData(ConstantUtil.GETMYACTIVITY, param);
		}
	}
	private void initTabView() {
		// Index i pairs tab id name[i], label title[i] and background drawables[i]; the ids 'one'
		// and 'week' must match the checks in onTabChanged. The local title array shadows the
		// activity's title view inside this method.
		View[] views = { one, week };
		String[] name = { "one", "week" };
		String[] title = { "一次性活动", "固定活动" };
		int[] drawables = { R.drawable.tableft_selector,
				R.drawable.tabright_selector };
		for (int i = 0; i < views.length; i++) {
			views[i] = LayoutInflater.from(this)
					.inflate(R.layout.tabmini1, null);
			((TextView) views[i].findViewById(R.id.tab_label)).setText(title[i]);
			((TextView) views[i].findViewById(R.id.tab_label))
					.setBackgroundResource(drawables[i]);
			// DummyTabContent is only the tab's content; the visible lists are the two layouts
			// toggled in initListeners.
			mTabHost.addTab(mTabHost.newTabSpec(name[i])
					.setIndicator(views[i])
					.setContent(new DummyTabContent(getBaseContext())));
		}
		mTabHost.setCurrentTab(0);
	}

	private void initListeners() {
		mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

			@Override
			public void onTabChanged(String tabId) {
				if (tabId.equals("one")) {
					onelayout.setVisibility(View.VISIBLE);
					weeklayout.setVisibility(View.GONE);
				} else if (tabId.equals("week")) {
					onelayout.setVisibility(View.GONE);
					weeklayout.setVisibility(View.VISIBLE);
				}
			}
		});
		weeklist.setXListViewListener(new XListView.IXListViewListener() {
			
			@Override
			public void onRightSlip() {
				
			}
			
			@Override
			public void onRefresh() {
				wpage = 1;
				updateWeekActivity(wpage);
			}
			
			@Override
			public void onLoadMore() {
				// Incremented before the request; the response reads wpage to decide whether to
				// append.
				wpage = wpage + 1;
				updateWeekActivity(wpage);
			}
			
			@Override
			public void onLeftSlip() {
				
			}
		});
		weeklist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position,
					long arg3) {
				Intent intent = new Intent(MyfabuActivity.this,
						MyWeeklyActivity.class);
				// the list header occupies position 0
				ActivityItem item = (ActivityItem) wadapter.getItem(position - 1);
				intent.putExtra("activity", item);
				turntoActivity(intent);
			}

		});
		onelist.setXListViewListener(new XListView.IXListViewListener() {
			
			@Override
			public void onRightSlip() {
				
			}
			
			@Override
			public void onRefresh() {
				opage = 1;
				updateMyActivity(opage);
			}
			
			@Override
			public void onLoadMore() {
				opage = opage + 1;
				updateMyActivity(opage);
			}
			
			@Override
			public void onLeftSlip() {
				
			}
		});
		onelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position,
					long arg3) {
				Intent intent = new Intent(MyfabuActivity.this,
						MyActivity.class);
				// Same header offset as the fixed list: position 1 maps to adapter item 0.
				ActivityItem item = (ActivityItem) madapter.getItem(position - 1);
				intent.putExtra("activity", item);
				turntoActivity(intent);
			}

		});
	}
	/**
	 * Non-empty result: page 1 replaces, later pages append. Load-more stays on only while fewer
	 * items than wcount are held. For example, a total of 25 with 20 loaded keeps it on; at 25 it
	 * turns off. An empty first page clears the list; an empty later page keeps it.
	 */
	private void getMyweekData(JSONObject jsonobject, int count) {
		try {
			List<ActivityItem> items = ParseUtil.parseDataToCollection(
					jsonobject, "Result", ActivityItem.class);
			// Closes the pull-to-refresh header whatever the result.
			weeklist.stopRefresh();
			if (items != null && items.size() > 0) {
				// The adapter is created and attached on the first non-empty response only, so an
				// empty first load leaves the list without an adapter.
				if (wadapter == null) {
					wadapter = new WeekActivityAdapter(this);
					wadapter.addlist(items);
					weeklist.setAdapter(wadapter);
				} else {
					// On page 1 the old rows are dropped before adding, so a refresh replaces
					// rather than duplicates.
					if (wpage == 1) {
						wadapter.clear();
					}
					wadapter.addlist(items);
					wadapter.notifyDataSetChanged();
				}
				if (wadapter.getCount() >= wcount) {
					weeklist.setPullLoadEnable(false);
				} else {
					weeklist.setPullLoadEnable(true);
				}
			} else {
				if (wadapter != null && wpage == 1) {
					wadapter.clear();
					wadapter.notifyDataSetChanged();
				}
				weeklist.setPullLoadEnable(false);
				weeklist.stopLoadMore();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Does for the one-off list what getMyweekData does for the fixed list, using opage and
	 * ocount. For example, with ocount 12 and pages of 10, page 1 leaves 10 < 12, so load-more
	 * stays on; page 2 adds 2, reaches 12 and turns it off.
	 */
	private void getMyActivityData(JSONObject jsonobject, int count) {
		try {
			List<ActivityItem> items = ParseUtil.parseDataToCollection(
					jsonobject, "Result", ActivityItem.class);
			onelist.stopRefresh();
			if (items != null && items.size() > 0) {
				if (madapter == null) {
					madapter = new MyActivityAdapter(this);
					madapter.addlist(items);
					onelist.setAdapter(madapter);
				} else {
					if (opage == 1) {
						madapter.clear();
					}
					madapter.addlist(items);
					madapter.notifyDataSetChanged();
				}
				if (madapter.getCount() >= ocount) {
					onelist.setPullLoadEnable(false);
				} else {
					onelist.setPullLoadEnable(true);
				}
			} else {
				// An empty later page keeps what is loaded; only an empty first page empties the
				// list.
				if (madapter != null && opage == 1) {
					madapter.clear();
					madapter.notifyDataSetChanged();
				}
				onelist.setPullLoadEnable(false);
				onelist.stopLoadMore();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
