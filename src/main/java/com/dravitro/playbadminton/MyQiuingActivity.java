/*
 * Lists the logged-in user's own partner requests page by page and lets each one be cancelled.
 * getMyQiuinglist sends a signed request for ten rows of a page. initDataOnSucess tells replies
 * apart by URL: for list replies it stops the refresh and load-more indicators and fills the
 * adapter through getData. cancelqiuactivity sends a signed cancel request and shows a wait
 * dialog; a successful cancel posts a message to mHandler, which reloads from page 1 so the
 * cancelled entry drops out. The page field links each request to how its reply is merged.
 */
package com.dravitro.playbadminton;

import android.os.Handler;
import android.os.Message;

import com.dravitro.playbadminton.adapter.MQActivityAdapter;
import com.dravitro.playbadminton.entity.QiuItem;
import com.dravitro.playbadminton.util.ConstantUtil;
import com.dravitro.playbadminton.util.MD5;
import com.dravitro.playbadminton.util.ParseUtil;
import com.dravitro.playbadminton.view.XListView;

import java.util.List;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

public class MyQiuingActivity extends BaseActivity {

	private XListView myqiuinglist;
	private MQActivityAdapter qadapter;
	private int page = 1;
	private int count;
	/**
	 * Message 1 resets paging and reloads the first page; it is sent after a successful cancel.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				page = 1;
				getMyQiuinglist(page);
				break;
			}
		}
	};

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
			count = Integer.valueOf(jsonobject.getString("TotalCount"));
		} catch (Exception e) {

			e.printStackTrace();
		}
		if (url.equals(ConstantUtil.GETMYQIUINGLIST)) {
			// Both indicators stop for every list reply, whether or not it succeeded, before the
			// rows are handled.
			myqiuinglist.stopRefresh();
			myqiuinglist.stopLoadMore();
			if (status.equals("100")) {
				getData(jsonobject, count);
			} else {
				toast(msg);
			}
		} else if (url.equals(ConstantUtil.CANCELQIU)) {
			// Closes the dialog opened by cancelqiuactivity.
			hideWaitDialog();
			if (status.equals("100")) {
				toast("取消成功");
				Message mg = new Message();
				mg.what = 1;
				mHandler.sendMessage(mg);
			} else {
				toast(msg);
			}
		}
	}

	@Override
	protected void initDataOnFailure() {
		// Closes both the cancel dialog and the list indicators, because the failed request could
		// be of either kind.
		hideWaitDialog();
		myqiuinglist.stopRefresh();
		myqiuinglist.stopLoadMore();
	}

	@Override
	protected void initDataOnFailure(String url, String reString) {
	}

	@Override
	protected void init() {
		title.setText("我的活动请求");
		myqiuinglist = (XListView) findViewById(R.id.myqiuingList);
		myqiuinglist.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRightSlip() {

			}

			@Override
			public void onRefresh() {
				page = 1;
				getMyQiuinglist(page);
			}

			@Override
			public void onLoadMore() {
				page++;
				getMyQiuinglist(page);
			}

			@Override
			public void onLeftSlip() {

			}
		});
		getMyQiuinglist(1);
	}

	@Override
	protected int getContentView() {
		return R.layout.activity_myqiuing;
	}

	private void getMyQiuinglist(int page) {
		if (app.getUserInfo() != null) {
			AjaxParams param = new AjaxParams();
			param.put("userid", app.getUserInfo().getUserID());
			// Page size is fixed at ten rows, which the paging example in getData relies on.
			param.put("pagesize", "10");
			param.put("pageindex", page + "");
			// The signature covers the three parameters above plus a key and is taken before sign
			// itself is added.
			String sign = MD5.md5("?" + param.toString() + "YOUR_SIGN_KEY");
			param.put("sign", sign);
			initGetData(ConstantUtil.GETMYQIUINGLIST, param);
		}
	}

	private void getData(JSONObject jsonobject, int count) {
		try {
			List<QiuItem> acitemsList = ParseUtil.parseDataToCollection(jsonobject, "Result", QiuItem.class);
			if (acitemsList != null && acitemsList.size() > 0) {
				if (qadapter == null) {
					qadapter = new MQActivityAdapter(this);
					qadapter.addlist(acitemsList);
					myqiuinglist.setAdapter(qadapter);
				} else {
					// Page 1 replaces the rows; later pages append to them.
					if (page == 1) {
						qadapter.clear();
					}
					qadapter.addlist(acitemsList);
					qadapter.notifyDataSetChanged();
				}
				// Example: with TotalCount 23, pages 1 and 2 give 20 rows and leave load-more on;
				// page 3 adds 3, 23 >= 23, and load-more turns off.
				if (qadapter.getCount() >= count) {
					myqiuinglist.setPullLoadEnable(false);
				} else {
					myqiuinglist.setPullLoadEnable(true);
				}
			} else {
				// An empty first page clears stale rows; an empty later page leaves them in place
				// and stops paging.
				if (qadapter != null && page == 1) {
					qadapter.clear();
					qadapter.notifyDataSetChanged();
				}
				myqiuinglist.setPullLoadEnable(false);
				myqiuinglist.stopLoadMore();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 取消求伴
	 * 
	 * @param mqiuitem
	 */
	public void cancelqiuactivity(QiuItem mqiuitem) {
		AjaxParams params = new AjaxParams();
		// Only the user ID and request ID go into the signed string.
		params.put("userid", app.getUserInfo().getUserID());
		params.put("qiuactivityid", mqiuitem.getQiuActivityID());
		String sign = MD5.md5("?" + params.toString() + "YOUR_SIGN_KEY");
		params.put("sign", sign);// 参数验证
		initGetData(ConstantUtil.CANCELQIU, params);
		// The dialog stays up until a success or failure callback hides it.
		showWaitDialog();
	}
}
