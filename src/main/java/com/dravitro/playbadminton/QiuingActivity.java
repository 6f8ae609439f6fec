/*
 * Lists, ten per page, the entries that GETQIUINGLIST returns for the venue of the QiuActivityBean
 * passed in the 'activity' extra, and lets the user send invitations. init reads the bean, titles
 * the screen with its venue name and shows the noqiuing placeholder when its QiuCount is 0;
 * onStart then loads page 1. The placeholder and the add button both open QiuActivity for
 * logged-in users. yaoQing sends an invitation; on success the response handler shows the wait
 * dialog and posts a message to mHandler, which reloads page 1, and the list response hides the
 * dialog again.
 */
package com.dravitro.playbadminton;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.dravitro.playbadminton.adapter.QActivityAdapter;
import com.dravitro.playbadminton.entity.QiuActivityBean;
import com.dravitro.playbadminton.entity.QiuItem;
import com.dravitro.playbadminton.util.ConstantUtil;
import com.dravitro.playbadminton.util.MD5;
import com.dravitro.playbadminton.util.ParseUtil;
import com.dravitro.playbadminton.view.XListView;

import java.util.List;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

/**
 * 用户点击求活动后的页面
 * 
 * */

public class QiuingActivity extends BaseActivity {
	private XListView qiuingActivitylist;
	/**
	 * count starts as the bean's QiuCount and is overwritten by each response's TotalCount; page
	 * is the 1-based page index.
	 */
	private int count,page;
	private QiuActivityBean qiubean;
	private QActivityAdapter qadapter;
	private TextView noqiuing;

	@Override
	protected int getContentView() {
		return R.layout.activity_qiuing;
	}

	@Override
	protected void init() {
		add.setVisibility(View.VISIBLE);
		rootView.setBackgroundColor(Color.WHITE);
		qiuingActivitylist = (XListView) findViewById(R.id.qiuingactivityList);
		noqiuing = (TextView) findViewById(R.id.noqiuing);
		Intent intent = getIntent();
		// The bean must be present, because its venue name, count and id are used right away.
		qiubean = (QiuActivityBean) intent.getSerializableExtra("activity");
		String veneusname = qiubean.getVenuesName();
		title.setText(veneusname + "求活动的球友");
		// QiuCount is parsed as an int, so a non-numeric value throws here.
		count = Integer.parseInt(qiubean.getQiuCount());
		if(count == 0){
			noqiuing.setVisibility(View.VISIBLE);
			qiuingActivitylist.setVisibility(View.GONE);
		}
		initListeners();
	}
	@Override
	public void onStart() {
		super.onStart();
		// Each return to the screen reloads from page 1, so the list is refreshed after coming
		// back from QiuActivity.
		page = 1;
		getQiuinglist(page);
	}
	private void initListeners() {
		noqiuing.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (app.getUserInfo() == null) {
					toast("您还没有登陆，请先登录");
				} else {
					Intent intent = new Intent(activity, QiuActivity.class);
					intent.putExtra("activity", qiubean);
					turntoActivity(intent);
				}
			}
		});
		qiuingActivitylist.setXListViewListener(new XListView.IXListViewListener() {
			
			@Override
			public void onRightSlip() {
				
			}
			
			@Override
			public void onRefresh() {
				page = 1;
				getQiuinglist(page);
			}
			
			@Override
			public void onLoadMore() {
				page = page + 1;
				getQiuinglist(page);
			}
			
			@Override
			public void onLeftSlip() {
				
			}
		});
		add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (app.getUserInfo() == null) {
					toast("您还没有登陆，请先登录");
				} else {
					Intent intent = new Intent(activity, QiuActivity.class);
					intent.putExtra("activity", qiubean);
					turntoActivity(intent);
				}
			}
		});

	}

	public void getQiuinglist(int page) {
		// Nothing is sent without a bean, and userid is only included for a logged-in user.
		if (qiubean != null) {
			AjaxParams param = new AjaxParams();
			param.put("venuesid", qiubean.getVenuesID());
			if (app.getUserInfo() != null) {
				param.put("userid", app.getUserInfo().getUserID());
			}
			// Fixed page size of 10, which getData's TotalCount check relies on to decide
			// load-more.
			param.put("pagesize", "10");
			param.put("pageindex", page + "");
			// The MD5 covers '?', the params' string form and a fixed suffix; sign is put
			// afterwards, so it is not hashed.
			String sign = MD5.md5("?" + param.toString()
					+ "YOUR_SIGN_SECRET");
			param.put("sign", sign);
			initGetData(ConstantUtil.GETQIUINGLIST, param);
		}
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
			jsonobject = new JSONObject(result);
			status = jsonobject.getString("Status");
			msg = jsonobject.getString("Msg");
			count = Integer.valueOf(jsonobject.getString("TotalCount"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (url.equals(ConstantUtil.GETQIUINGLIST)) {
			if(status.equals("100")){
				// The wait dialog shown after an invitation is hidden on either status.
				hideWaitDialog();
				// Only a positive total swaps the placeholder for the list; with a total of 0,
				// whatever init chose stays.
				if(count > 0){
					noqiuing.setVisibility(View.GONE);
					qiuingActivitylist.setVisibility(View.VISIBLE);
				}
				getData(jsonobject, count);
			}else{
				hideWaitDialog();
			}
		}else if (url.equals(ConstantUtil.YAOQINGURL)) {
			if(status.equals("100")){
				toast("邀请成功");
				// Stays up until the reload's response arrives.
				showWaitDialog();
				// reload the list from the first page
				Message message = new Message();
				message.what = 1;
				// Posting to mHandler runs the reload after this callback returns, rather than
				// nested inside it.
				mHandler.sendMessage(message);
			}else{
				toast(msg);
			}
		}

	}

	/**
	 * Parses QiuItem rows into qadapter and reads the page field to choose between replace and
	 * append. Example: with a TotalCount of 23 and pages of 10, page 1 holds 10 and page 2 holds
	 * 20, both keeping load-more on; page 3 reaches 23 and turns it off.
	 */
	private void getData(JSONObject jsonobject, int count) {
		try {
			List<QiuItem> items = ParseUtil.parseDataToCollection(jsonobject,
					"Result", QiuItem.class);
			qiuingActivitylist.stopRefresh();
			if (items != null && items.size() > 0) {
				if (qadapter == null) {
					qadapter = new QActivityAdapter(this);
					qadapter.addlist(items);
					qiuingActivitylist.setAdapter(qadapter);
				} else {
					if (page == 1) {
						qadapter.clear();
					}
					qadapter.addlist(items);
					qadapter.notifyDataSetChanged();
				}
				if (qadapter.getCount() >= count) {
					qiuingActivitylist.setPullLoadEnable(false);
				} else {
					qiuingActivitylist.setPullLoadEnable(true);
				}
			} else {
				// An empty result empties the list on any page and turns load-more off.
				if (qadapter != null) {
					qadapter.clear();
					qadapter.notifyDataSetChanged();
				}
				qiuingActivitylist.setPullLoadEnable(false);
				qiuingActivitylist.stopLoadMore();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void initDataOnFailure() {
		// Keeps a failed request from leaving the wait dialog on screen.
		hideWaitDialog();
	}

	@Override
	protected void initDataOnFailure(String url, String jsonString) {
		
	}
	/**
	 * Invites using the item's activity and venue ids and the current user's id; the reply arrives
	 * in initDataOnSucess under YAOQINGURL.
	 */
	public void yaoQing(QiuItem item) {
		if (app.getUserInfo() == null) {
			toast("您还没有登陆，请登录");
		} else {
			AjaxParams params = new AjaxParams();
			params.put("qiuactivityid", item.getQiuActivityID());
			params.put("venuesid", item.getVenuesID());
			params.put("inviteuserid", app.getUserInfo().getUserID());
			String sign = MD5.md5("?" + params.toString()
					+ "YOUR_SIGN_SECRET");
			params.put("sign", sign);
			initGetData(ConstantUtil.YAOQINGURL, params);
		}
	}
	/**
	 * Created with the activity, so its messages run on the looper of the thread that built it;
	 * message 1 resets page and reloads the list.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				page = 1;
				getQiuinglist(page);
				break;

			default:
				break;
			}
		}

	};
}
