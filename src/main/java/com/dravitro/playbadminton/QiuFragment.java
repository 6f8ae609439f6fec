/*
 * Lists entries fetched from GETQIUSITES for the user's location and city, filtered by the search
 * box text, in a paged XListView. The fields page and kw are shared state: refresh, load-more and
 * each text change set them, then call readDataFromNet, which signs and sends the request.
 * initDataOnSucess replaces or appends the parsed QiuActivityBean items and toggles load-more from
 * TotalCount, while initDataOnFailure rolls page back. Tapping an entry opens QiuingActivity with
 * that bean, and the image opens QiuActivity for logged-in users only.
 */
package com.dravitro.playbadminton;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.dravitro.playbadminton.adapter.QiuActivitylistAdapter;
import com.dravitro.playbadminton.entity.QiuActivityBean;
import com.dravitro.playbadminton.util.ConstantUtil;
import com.dravitro.playbadminton.util.MD5;
import com.dravitro.playbadminton.util.ParseUtil;
import com.dravitro.playbadminton.view.XListView;

import java.util.List;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

public class QiuFragment extends BaseFragment {
	private ImageView qiuActivityImg;
	private XListView qiuingfragmentList;
	private EditText qiusearch;
	private QiuActivitylistAdapter qlistadapter;
	private int count;
	/**
	 * 1-based page index; load-more raises it before the request and a failed request lowers it
	 * again.
	 */
	private int page = 1;
	/**
	 * Search keyword sent as kw; it starts as the edit text's initial content.
	 */
	private String kw = "";
	@Override
	protected void init() {
		
	}

	@Override
	protected int getContentViewID() {
		return R.layout.fragment_qiu;
	}

	@Override
	protected void initChildView(View view) {
		qiuActivityImg = (ImageView) view.findViewById(R.id.qiuactivity);
		qiuingfragmentList = (XListView) view.findViewById(R.id.qiuingfragmentList);
		qiusearch = (EditText) view.findViewById(R.id.qiusearchedit);
		kw = qiusearch.getText().toString();
		initListeners();
	}
	/**
	 * Sends nothing without a location, and then stops the pull header. page and kw are read from
	 * the fields, so callers set them first.
	 */
	public void readDataFromNet(){
		BDLocation location = app.getLocation();
		AjaxParams param = new AjaxParams();
		if (location != null) {
			String usermap = location.getLongitude() + ","
					+ location.getLatitude();
			String cityname = location.getCity();
			param.put("usermap", usermap);
			// The city name comes from the same location fix as the coordinates.
			param.put("cityname", cityname);
			param.put("kw", kw);
			param.put("pageindex", page + "");
			// sign hashes '?', the parameter string built so far and a fixed suffix, so it must be
			// put last.
			String sign = MD5.md5("?" + param.getParamString()
					+ "YOUR_SIGN_SECRET");
			param.put("sign", sign);
			initGetData(ConstantUtil.GETQIUSITES, param);
		} else {
			qiuingfragmentList.stopRefresh();
		}
	}
	public void initListeners(){
		qiuingfragmentList.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRightSlip() {
				
			}
			
			@Override
			public void onRefresh() {
				page = 1;
				readDataFromNet();
			}
			
			@Override
			public void onLoadMore() {
				page = page + 1;
				readDataFromNet();
			}
			
			@Override
			public void onLeftSlip() {
				
			}
		});
		qiuActivityImg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(app.getUserInfo() == null){
					toast("您还没有登陆，请先登录");
				}else{
					Intent intent = new Intent(context,QiuActivity.class);
					turntoActivity(intent);
				}
			}
		});
		qiuingfragmentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position,
					long arg3) {
				Intent intent = new Intent(context,QiuingActivity.class);
				// the list header occupies position 0
				QiuActivityBean qbean = (QiuActivityBean) qlistadapter.getItem(position - 1);
				intent.putExtra("activity", qbean);
				turntoActivity(intent);
			}
			
		});
		qiusearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Every text change restarts from page 1 and sends a request at once, so typing
				// sends one request per keystroke.
				kw = s.toString();
				page = 1;
				readDataFromNet();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}
	@Override
	public void refresh() {
		// Re-sends the current page and keyword without resetting either.
		readDataFromNet();
	}
	@Override
	public void onStart() {
		super.onStart();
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
		if (url.equals(ConstantUtil.GETQIUSITES)) {
			// Closes the pull header before the status check, so it also closes on a server error.
			qiuingfragmentList.stopRefresh();
			if(status.equals("100")){
				try {
					List<QiuActivityBean> items = ParseUtil
							.parseDataToCollection(jsonobject, "Result",
									QiuActivityBean.class);
					if (items != null && items.size() > 0) {
						if (qlistadapter == null) {
							qlistadapter = new QiuActivitylistAdapter(context);
							qlistadapter.addlist(items);
							qiuingfragmentList.setAdapter(qlistadapter);
						} else {
							// A refresh or a new keyword arrives with page 1, so old rows are
							// dropped before the new ones are added.
							if (page == 1) {
								qlistadapter.clear();
							}
							qlistadapter.addlist(items);
							qlistadapter.notifyDataSetChanged();
						}
						// Example: a TotalCount of 25 with 20 rows held keeps load-more on; at 25
						// it turns off.
						if (qlistadapter.getCount() >= count) {
							qiuingfragmentList.setPullLoadEnable(false);
						} else {
							qiuingfragmentList.setPullLoadEnable(true);
						}
					} else {
						// An empty later page keeps the rows already shown; an empty first page,
						// such as a keyword with no match, empties the list.
						if (qlistadapter != null && page == 1) {
							qlistadapter.clear();
							qlistadapter.notifyDataSetChanged();
						}
						qiuingfragmentList.setPullLoadEnable(false);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else{
				Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	protected void initDataOnFailure(String url) {
		// The page that failed is asked for again by the next load-more.
		qiuingfragmentList.stopRefresh();
		qiuingfragmentList.stopLoadMore();
		// Page 1 is never lowered, so a failed refresh retries page 1.
		if (page > 1) {
			page = page - 1;
		}
	}

}
