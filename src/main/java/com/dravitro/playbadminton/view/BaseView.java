/*
 * Abstract FrameLayout that shows a loading layout and then fills an XListView of ActivityItem
 * from a signed GET request carrying location, city, type, keyword and page. A pull or refresh
 * reaches readDataFromNet, then initGetData, then success or failure; both parse through
 * initDataOnSucess into the adapter. A page-1 response is cached in a file keyed by URL plus type
 * and read back at startup or when the network fails. Subclasses must assign listview, mcontext
 * and type before calling initListeners or readDataFromFile, because this constructor leaves them
 * unset.
 */
package com.dravitro.playbadminton.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.dravitro.playbadminton.ActivityDetail;
import com.dravitro.playbadminton.MainActivity;
import com.dravitro.playbadminton.MyApplication;
import com.dravitro.playbadminton.R;
import com.dravitro.playbadminton.adapter.ActivityAdapter;
import com.dravitro.playbadminton.entity.ActivityItem;
import com.dravitro.playbadminton.util.ConstantUtil;
import com.dravitro.playbadminton.util.FileUtils;
import com.dravitro.playbadminton.util.MD5;
import com.dravitro.playbadminton.util.NetUtil;
import com.dravitro.playbadminton.util.ParseUtil;

import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

public abstract class BaseView extends FrameLayout {

	/**
	 * The subclass content view; it stays hidden until setVisible reveals it.
	 */
	protected View mView;
	protected MyApplication app;
	protected FinalHttp finalHttp;
	protected View loadinglayout;
	protected XListView listview;
	protected ActivityAdapter adapter;
	protected boolean isRefreshDone;
	protected String fileCachePath;
	/**
	 * type is sent as datetype and is part of the cache key. count holds TotalCount and is
	 * compared with the adapter size to decide whether more pages can load.
	 */
	protected int type = 0, count;
	/**
	 * Page numbering starts at 1; page 1 replaces the list and is the only page cached.
	 */
	protected int page = 1;
	protected boolean isfirstRefresh = true;
	protected Context mcontext;
	protected BDLocation location;
	private String kw;
	

	public String getKw() {
		return kw;
	}

	/**
	 * Resets to page 1 so the next load starts over for the new keyword; it does not start a load
	 * by itself.
	 */
	public void setKw(String kw) {
		this.kw = kw;
		page = 1;
	}

	public boolean isIsfirstRefresh() {
		return isfirstRefresh;
	}

	public void setIsfirstRefresh(boolean isfirstRefresh) {
		this.isfirstRefresh = isfirstRefresh;
	}

	/**
	 * getContentViewID runs during this constructor, before the subclass constructor body, so it
	 * must return a value that does not depend on subclass fields.
	 */
	public BaseView(Context context) {
		super(context);

		LayoutInflater.from(context).inflate(R.layout.fragment_base_layout,
				this, true);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mView = LayoutInflater.from(context).inflate(getContentViewID(), null);
		loadinglayout = (LinearLayout) findViewById(R.id.fragment_loading_layout);
		loadinglayout.setVisibility(VISIBLE);
		addView(mView, params);
		app = (MyApplication) context.getApplicationContext();
		finalHttp = app.httpRequest();
		fileCachePath = ConstantUtil.getFileCachePath(app);
		// The content is hidden until data arrives or a failure reveals it.
		mView.setVisibility(View.GONE);
	}

	public boolean isRefreshDone() {
		return isRefreshDone;
	}

	public void setRefreshDone(boolean isRefreshDone) {
		this.isRefreshDone = isRefreshDone;
	}

	/**
	 * Needs listview to be assigned already, or this throws NullPointerException.
	 */
	protected void initListeners() {
		listview.setXListViewListener(new XListView.IXListViewListener() {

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
				// Advances the page before fetching, so the request asks for the next page.
				page++;
				readDataFromNet();
			}

			@Override
			public void onLeftSlip() {
				
			}
		});

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				if(app.getLocation() != null){
					Intent intent = new Intent(mcontext,ActivityDetail.class);
					// 列表带有下拉刷新头部，位置需减一
					ActivityItem item = (ActivityItem) adapter.getItem(position-1);					
					intent.putExtra("activity", item);				
					((MainActivity)mcontext).turntoActivity(intent,4);
				}
				else{
					Toast.makeText(mcontext.getApplicationContext(), "获取定位数据失败，请检查网络连接", Toast.LENGTH_SHORT).show();
				}				
			}
		});
	}

	/**
	 * Before any successful load, each call fetches page 1 directly. After one, the first call
	 * runs the list's autoRefresh once and later calls do nothing.
	 */
	public void refresh() {
		if (!isRefreshDone) {
			page = 1;
			readDataFromNet();
		} else {
			if (isfirstRefresh) {
				listview.autoRefresh();
				isfirstRefresh = false;
			}
		}
	}

	public void readDataFromNet() {
		location = app.getLocation();
		AjaxParams param = new AjaxParams();
		// Without a location no request is sent, and the pull header is put away.
		if (location != null) {
			// Formatted as "longitude,latitude", for example "116.4,39.9".
			String usermap = location.getLongitude() + "," + location.getLatitude();
			String cityname = location.getCity();
			param.put("usermap", usermap);
			param.put("cityname", cityname);
			param.put("datetype", type + "");
			param.put("kw", kw);
			param.put("pageindex", page + "");
			// The signature covers the parameters put so far, in put order, and is added last, so
			// the sign value is not part of its own input.
			String sign = MD5.md5("?"+param.getParamString()+"YOUR_SIGN_KEY");
			param.put("sign", sign);
			initGetData(ConstantUtil.GETACTIVITY, param);
		} else {
			listview.stopRefresh();
		}

	}

	/**
	 * A null URL shows a toast and reveals the content without any request. Both callbacks stop
	 * the refresh header before handling the result.
	 */
	public void initGetData(final String url, AjaxParams params) {
		if (url == null) {
			Toast.makeText(mcontext, R.string.url_exception, Toast.LENGTH_SHORT)
					.show();
			initDataOnFailure();
		} else {
			finalHttp.get(url,params, new AjaxCallBack<String>() {

				@Override
				public void onStart() {
					start(url);
				}

				@Override
				public void onSuccess(String result) {
					listview.stopRefresh();
					success(url, result);
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					listview.stopRefresh();
					failure(url, t, errorNo, strMsg);
				}

			});

		}
	}

	/**
	 * The key is MD5 of the URL concatenated with type, for example url + "2". saveCacheFile
	 * receives the same url + type, so reads and writes find the same file.
	 */
	protected String readFromFile(String url) {
		return FileUtils.ReadStringFromFile(fileCachePath + "/"
				+ MD5.md5(url+type));
	}

	protected void writeToFile(String url, String result) {
		FileUtils.WriteStringToFile(result, fileCachePath + "/"
				+ MD5.md5(url), true);
	}

	/**
	 * 请求开始
	 */
	protected void start(String url) {
		NetUtil.isNetworkConnected(mcontext);
	}

	/**
	 * A null read means no cache exists, and the view keeps its loading state.
	 */
	protected void readDataFromFile(String url) {
		String jsonString = readFromFile(url);
		if (jsonString != null) {
			initDataOnStart(url, jsonString);
		}
	}

	private void initDataOnStart(String url, String jsonString) {
		initDataOnSucess(url, jsonString);
	}

	/**
	 * 请求成功
	 * 
	 * @param url
	 * @param result
	 */
	protected void success(String url, String result) {
		// An empty response is neither shown nor cached; a null result would throw. Only page 1 is
		// cached, since the cache is read back as the first page.
		if (!result.equals("")) {
			initDataOnSucess(url, result);
			if (page == 1) {
				saveCacheFile(result, url + type);
			}

		} else {
			showloaderr(url);

		}
	}

	private void setVisible() {
		mView.setVisibility(VISIBLE);
		loadinglayout.setVisibility(GONE);
	}

	/**
	 * 载入数据失败
	 */
	private void showloaderr(String url) {
	
	}

	/**
	 * 获取网络数据
	 * 
	 * @param url
	 *            网络地址
	 * @param result
	 *            json数据
	 */
	private void initDataOnSucess(String url, String result) {
		// A parse error leaves status as "", so the list is untouched. If TotalCount is missing,
		// count keeps its previous value. Only a status of "100" updates the list, and for any
		// other URL the Msg is toasted.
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

		if (url.equals(ConstantUtil.GETACTIVITY)) {
			if (status.equals("100")) {
				try {
					List<ActivityItem> items = ParseUtil.parseDataToCollection(
							jsonobject, "Result", ActivityItem.class);
					if (items != null && items.size() > 0) {
						setVisible();
						if (adapter == null) {
							adapter = new ActivityAdapter(mcontext);
							adapter.addlist(items);
							listview.setAdapter(adapter);
							isRefreshDone = true;
						} else {
							// Page 1 replaces the existing items; later pages append to them.
							if (page == 1) {
								adapter.clear();
							}
							adapter.addlist(items);
							adapter.notifyDataSetChanged();
							isRefreshDone = true;
						}
						// Load-more stays enabled until the adapter holds TotalCount items. For
						// example, 20 of 45 keeps it on, and 45 of 45 turns it off.
						if (adapter.getCount() >= count) {
							listview.setPullLoadEnable(false);
						} else {
							listview.setPullLoadEnable(true);
						}

					} else {
						// An empty result clears any shown items and turns load-more off.
						if (adapter != null) {
							adapter.clear();
							adapter.notifyDataSetChanged();
						}
						setVisible();
						listview.setPullLoadEnable(false);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}else{
			Toast.makeText(mcontext, msg, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 数据加载失败
	 * 
	 * @param url
	 *            网络地址
	 * @param t
	 *            异常
	 */
	protected void failure(String url, Throwable t, int errorNo, String strMsg) {
		// When page 1 fails the cached response (a first page) is parsed if one exists, and the
		// content view is always revealed.
		String jsonString = readFromFile(url);
		if (jsonString != null && page == 1) {
			initDataOnFailure(url, jsonString);
		}
		initDataOnFailure();
		// The network toast appears when the message contains "unknownhost" (compared in lower
		// case) or when the device is offline.
		if ((strMsg != null && strMsg.toLowerCase().indexOf("unknownhost") != -1)
				|| !NetUtil.isNetworkConnected(mcontext)) {
			Toast.makeText(mcontext, R.string.network_exception,
					Toast.LENGTH_SHORT).show();
		}
	}

	private void initDataOnFailure() {

		setVisible();

	}

	private void initDataOnFailure(String url, String jsonString) {
		initDataOnSucess(url, jsonString);
	}

	/**
	 * The write runs on a new thread so the caller does not wait. The second argument is the key
	 * input (URL plus type), not a plain URL.
	 */
	public void saveCacheFile(String result, String url) {
		new WriteFileThread(result, url).start();

	}

	class WriteFileThread extends Thread {

		private String result;
		private String url;

		public WriteFileThread(String result, String url) {
			this.result = result;
			this.url = url;
		}

		@Override
		public void run() {
			super.run();
			FileUtils.WriteStringToFile(result, fileCachePath + "/"
					+ MD5.md5(url), true);
		}

	}

	/**
	 * Returns the layout inflated as the content view; the base constructor calls it.
	 */
	public abstract int getContentViewID();
}
