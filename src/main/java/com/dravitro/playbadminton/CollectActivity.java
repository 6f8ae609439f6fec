/*
 * Shows the logged-in user's collected activities in a paged pull-to-refresh list. The listeners
 * set the shared page field: refresh resets it to 1 and load-more increments it, and both call
 * updateCollectActivity, which sends a signed GET. The response reaches initDataOnSucess and then
 * getCollectData, which replaces the adapter content on page 1, appends it on later pages, and
 * enables load-more while the adapter holds fewer items than TotalCount.
 */
package com.dravitro.playbadminton;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dravitro.playbadminton.adapter.CActivityAdapter;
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
 * 我的收藏;
 */
public class CollectActivity extends BaseActivity {

	private XListView collectlist;
	private CActivityAdapter cadapter;

	private int page = 1;
	/**
	 * Total number of collected items reported by the server, compared with the adapter size to
	 * decide whether more pages exist.
	 */
	private int count;

	@Override
	protected int getContentView() {
		return R.layout.activity_collect;
	}

	@Override
	protected void init() {
		title.setText("我收藏的活动");
		collectlist = (XListView) findViewById(R.id.collectList);
		collectlist.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRightSlip() {

			}

			@Override
			public void onRefresh() {
				page = 1;
				updateCollectActivity(page);
			}

			@Override
			public void onLoadMore() {
				page = page + 1;
				updateCollectActivity(page);
			}

			@Override
			public void onLeftSlip() {

			}
		});

		collectlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(CollectActivity.this,
						ActivityDetail.class);
				if(cadapter!=null){
					// 列表带有头部，位置需减一
					ActivityItem item = (ActivityItem) cadapter.getItem(position - 1);
					// Items in this list come from the collection, so each is marked as collected
					// before being sent to the detail screen.
					item.setIsCollect(1);
					intent.putExtra("activity",item);
					turntoActivity(intent);
				}
			}
		});
		updateCollectActivity(page);
	}

	/**
	 * The parameter shadows the page field; getCollectData reads the field, which the listeners
	 * set before calling here.
	 */
	private void updateCollectActivity(final int page) {
		UserInfo userInfo = app.getUserInfo();
		// Without a logged-in user no request is sent and the list stays as it is.
		if (userInfo != null) {
			AjaxParams param = new AjaxParams();
			// Location is sent as "longitude,latitude".
			String usermap = app.getLocation().getLongitude() + ","
					+ app.getLocation().getLatitude();
			param.put("usermap", usermap);
			param.put("userid", userInfo.getUserID());
			param.put("pageindex", page + "");

			// The sign is the MD5 of "?", the query string and a fixed key suffix, and it is
			// computed before "sign" is added, so it covers only the other three params.
			String sign = MD5.md5("?" + param.getParamString()
					+ "YOUR_SIGN_KEY");
			param.put("sign", sign);

			initGetData(ConstantUtil.GETCOLLECTACTIVITY, param);
		}
	}

	@Override
	protected void initDataOnSucess(String url, String result) {
		JSONObject jsonobject = null;
		String status = "";
		String msg = "";
		try {
			jsonobject = new JSONObject(result);
			status = jsonobject.getString("Status");
			msg = jsonobject.getString("Msg");
			// The fields are read in order, so if TotalCount is missing, status and msg are
			// already set and count keeps its previous value; if the result is not JSON, status
			// stays "" and the else branch below toasts the empty msg.
			count = Integer.valueOf(jsonobject.getString("TotalCount"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (url.equals(ConstantUtil.GETCOLLECTACTIVITY)) {
			if (status.equals("100")) {
				getCollectData(jsonobject, count);
			} else {
				collectlist.stopRefresh();
				toast(msg);
			}
		}
	}

	private void getCollectData(JSONObject jsonobject, int count) {
		try {
			List<ActivityItem> alist = ParseUtil
					.parseDataToCollection(jsonobject, "Result",
							ActivityItem.class);
			collectlist.stopRefresh();
			if (alist != null && alist.size() > 0) {
				if (cadapter == null) {
					cadapter = new CActivityAdapter(CollectActivity.this);
					cadapter.addlist(alist);

					collectlist.setAdapter(cadapter);
				} else {
					if (page == 1) {
						cadapter.clear();
						cadapter.addlist(alist);
						cadapter.notifyDataSetChanged();
					} else {
						cadapter.addlist(alist);
						cadapter.notifyDataSetChanged();
					}
				}

				// For example, with TotalCount 25 and 10 items per page, the adapter holds 10 and
				// then 20 items, so load-more stays on; after the third page it holds 25, so
				// load-more turns off.
				if (cadapter.getCount() >= count) {
					collectlist.setPullLoadEnable(false);
				} else {
					collectlist.setPullLoadEnable(true);
				}
			} else {

				// An empty first page clears any old rows, so a refresh after the last item is
				// removed shows an empty list; an empty later page leaves the rows already loaded.
				if (cadapter != null && page == 1) {
					cadapter.clear();
					cadapter.notifyDataSetChanged();
				}
				collectlist.setPullLoadEnable(false);
				collectlist.stopLoadMore();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void initDataOnFailure() {

	}

	@Override
	protected void initDataOnStart(String url, String jsonString) {

	}

	@Override
	protected void initDataOnFailure(String url, String jsonString) {
		
	}

}
