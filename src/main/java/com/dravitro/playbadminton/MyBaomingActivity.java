/*
 * Shows the logged-in user's signed-up activities in a paged pull-to-refresh list. init wires
 * refresh and load-more to updateBaoMingActivity, which sends a signed request with the user's
 * location, user ID and page index. The base class hands the reply to initDataOnSucess, which
 * parses status, message and total count and passes successful replies to getBaoMingData. The
 * shared page field decides whether a reply replaces or extends the list, and the total count
 * decides whether more pages can be loaded. Tapping a row opens ActivityDetail with that item.
 */
package com.dravitro.playbadminton;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dravitro.playbadminton.adapter.BActivityAdapter;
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
 * 活动管理
 */
public class MyBaomingActivity extends BaseActivity {
	private XListView collectlist;
	private BActivityAdapter badapter;
	/**
	 * Page last requested; onRefresh resets it to 1 and onLoadMore advances it before the request
	 * goes out.
	 */
	private int page = 1;
	/**
	 * TotalCount from the latest reply; if parsing fails, it keeps its previous value.
	 */
	private int count;

	@Override
	protected void initDataOnStart(String url, String reString) {

	}

	@Override
	protected void initDataOnSucess(String url, String reString) {
		JSONObject jsonobject = null;
		String status = "";
		String msg = "";
		try {
			jsonobject = new JSONObject(reString);
			status = jsonobject.getString("Status");
			msg = jsonobject.getString("Msg");
			// Fields are read in order, so a missing TotalCount keeps the status and message
			// already read but leaves count unchanged.
			count = Integer.valueOf(jsonobject.getString("TotalCount"));
		} catch (Exception e) {

			e.printStackTrace();
		}
		if (url.equals(ConstantUtil.GETBAOMINGLISTBYUSER)) {
			// Status "100" marks success; any other value shows the server message instead.
			if (status.equals("100")) {
				getBaoMingData(jsonobject, count);
			} else {
				toast(msg);
			}
		}
	}

	@Override
	protected void initDataOnFailure() {

	}

	@Override
	protected void initDataOnFailure(String url, String reString) {
	}

	@Override
	protected void init() {
		title.setText("我报名的活动");
		collectlist = (XListView) findViewById(R.id.collectList);
		collectlist.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRightSlip() {

			}

			@Override
			public void onRefresh() {
				page = 1;
				updateBaoMingActivity(page);
			}

			@Override
			public void onLoadMore() {
				page++;
				updateBaoMingActivity(page);
			}

			@Override
			public void onLeftSlip() {

			}
		});
		collectlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
				Intent intent = new Intent(MyBaomingActivity.this, ActivityDetail.class);
				if (badapter != null) {
					// The adapter index is the list position minus one, so list position 1 shows
					// adapter item 0.
					ActivityItem mactivityItem = (ActivityItem) badapter.getItem(position - 1);
					intent.putExtra("activity", mactivityItem);
					turntoActivity(intent);
				}
			}
		});
		updateBaoMingActivity(1);
	}

	@Override
	protected int getContentView() {
		return R.layout.activity_collect;
	}

	private void updateBaoMingActivity(int page) {
		UserInfo userloginInfo = app.getUserInfo();
		if (userloginInfo != null) {
			AjaxParams params = new AjaxParams();
			// Location is sent as longitude, then latitude, separated by a comma.
			String usermap = app.getLocation().getLongitude() + "," + app.getLocation().getLatitude();
			params.put("usermap", usermap);
			params.put("userid", userloginInfo.getUserID());
			params.put("pageindex", page + "");
			// MD5 of "?", the encoded parameter string and a key; it is computed before sign is
			// added, so it covers only the three parameters above.
			String sign = MD5.md5("?" + params.getParamString() + "YOUR_SIGN_KEY");
			params.put("sign", sign);
			initGetData(ConstantUtil.GETBAOMINGLISTBYUSER, params);
		}
	}

	private void getBaoMingData(JSONObject jsonobject, int count) {
		try {
			List<ActivityItem> acitemsList = ParseUtil.parseDataToCollection(jsonobject, "Result", ActivityItem.class);
			collectlist.stopRefresh();
			if (acitemsList != null && acitemsList.size() > 0) {
				if (badapter == null) {
					badapter = new BActivityAdapter(this);
					badapter.addlist(acitemsList);
					collectlist.setAdapter(badapter);
				} else {
					// Page 1 replaces the shown rows; later pages append to them.
					if (page == 1) {
						badapter.clear();
					}
					badapter.addlist(acitemsList);
					badapter.notifyDataSetChanged();
				}
				// Example: with TotalCount 25 and ten rows per reply, pages 1 and 2 leave 20 rows
				// and load-more stays on; page 3 brings the total to 25 and load-more turns off.
				if (badapter.getCount() >= count) {
					collectlist.setPullLoadEnable(false);
				} else {
					collectlist.setPullLoadEnable(true);
				}
			} else {
				// An empty page 1 clears old rows; an empty later page keeps what is shown and
				// only stops paging.
				if (badapter != null && page == 1) {
					badapter.clear();
					badapter.notifyDataSetChanged();
				}
				collectlist.setPullLoadEnable(false);
				collectlist.stopLoadMore();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
