/*
 * Shows one user's profile header and a paged list of activity items fetched from the server for
 * that user. init reads a BaomingItem from the intent extras, fills the header views and requests
 * page 1. The list listener then resets the shared page field to 1 on refresh or increments it on
 * load-more before calling getBaoMinglist, which builds a signed request and hands it to the base
 * class's initGetData. Responses come back through initDataOnSucess, which reads Status, Msg and
 * TotalCount and passes the JSON to getData. getData either replaces or appends rows depending on
 * page, then turns load-more on or off by comparing the adapter's row count with TotalCount.
 */
package com.dravitro.playbadminton;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravitro.playbadminton.adapter.BActivityAdapter;
import com.dravitro.playbadminton.entity.ActivityItem;
import com.dravitro.playbadminton.entity.BaomingItem;
import com.dravitro.playbadminton.util.ConstantUtil;
import com.dravitro.playbadminton.util.ImgLoader;
import com.dravitro.playbadminton.util.MD5;
import com.dravitro.playbadminton.util.ParseUtil;
import com.dravitro.playbadminton.view.XListView;

import java.util.List;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

public class BaoMingInfoActvity extends BaseActivity{

	private BActivityAdapter badapter;
	private ImageView headerimage;
	private ImageView userseximage;
	private LinearLayout genderback;
	private TextView username;
	private TextView userage;
	private TextView userballage;
	private LinearLayout buserinfo;
	BaomingItem bitem;
	/**
	 * 1-based page index shared by the list listener and getData; when it is 1 the next response
	 * replaces the rows instead of appending.
	 */
	private int page = 1;
	private XListView xlistview;
	private TextView tip;
	/**
	 * Last TotalCount read from a response, shown in the tip and used by getData to decide whether
	 * more pages exist.
	 */
	private int count;
	@Override
	protected void initDataOnStart(String url, String jsonString) {

	}

	/**
	 * Status "100" is the success case for the per-user list; any other status, including the
	 * empty default left when parsing throws early, stops the refresh spinner and toasts Msg.
	 */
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
		// Responses for any other URL are ignored here.
		if (url.equals(ConstantUtil.GETBAOMINGLISTBYUSER)) {
			if (status.equals("100")) {
				String formates = getResources().getString(R.string.baomingperson);
				// The count is passed as a string into the baomingperson format resource.
				tip.setText(String.format(formates, count+""));
				getData(jsonobject, count);
			} else {
				xlistview.stopRefresh();
				toast(msg);
			}
		}
	}
	
	/**
	 * 解析数据，刷新列表
	 * 
	 * @param jsonobject
	 * @param totalCount
	 */
	private void getData(JSONObject jsonobject, int totalCount) {
		try {
			List<ActivityItem> items = ParseUtil.parseDataToCollection(
					jsonobject, "Result", ActivityItem.class);
			xlistview.stopRefresh();
			if (items != null && items.size() > 0) {
				// The first non-empty response creates and attaches the adapter; later responses
				// reuse it.
				if (badapter == null) {
					badapter = new BActivityAdapter(this);
					badapter.addlist(items);
					xlistview.setAdapter(badapter);
				} else {
					if (page == 1) {
						badapter.clear();
					}
					badapter.addlist(items);
					badapter.notifyDataSetChanged();
				}
				// Example with page size 10 and totalCount 25: after page 2 the adapter holds 20
				// rows, so load-more stays on; after page 3 it holds 25, and 25 >= 25 turns it
				// off.
				if (badapter.getCount() >= totalCount) {
					xlistview.setPullLoadEnable(false);
				} else {
					xlistview.setPullLoadEnable(true);
				}
			} else {
				// An empty first page clears any rows already shown; any empty page stops further paging.
				if (badapter != null && page == 1) {
					badapter.clear();
					badapter.notifyDataSetChanged();
				}
				xlistview.setPullLoadEnable(false);
				xlistview.stopLoadMore();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void initDataOnFailure() {

	}

	@Override
	protected void initDataOnFailure(String url, String jsonString) {

	}

	@Override
	protected int getContentView() {
		return R.layout.activity_baomingpersoninfo;
	}

	@Override
	protected void init() {
		headerimage  = (ImageView)findViewById(R.id.headImageView);
		userseximage =(ImageView) findViewById(R.id.qingqiuseximage);
		genderback =(LinearLayout) findViewById(R.id.genderback);
		username =(TextView) findViewById(R.id.qingqiuusername);
		userage = (TextView)findViewById(R.id.qingqiuage);
		userballage =(TextView) findViewById(R.id.qingqiuballage);
		xlistview = (XListView) findViewById(R.id.baomingactivitylist);
		tip =(TextView) findViewById(R.id.zuzhicount);
		Bundle bundle = getIntent().getExtras();
		// The caller must put a BaomingItem under "activity"; while bitem is null no header is
		// filled and getBaoMinglist sends nothing.
		bitem =(BaomingItem) bundle.getSerializable("activity");
		if(bitem!=null){
			initUserInfo(bitem);
			title.setText(bitem.getNickname());
		}
		// The first page is requested directly here, before the listener exists, so paging starts
		// at 1.
		getBaoMinglist(1);
		xlistview.setXListViewListener(new XListView.IXListViewListener() {
			
			@Override
			public void onRightSlip() {
				
			}
			
			@Override
			public void onRefresh() {
				page = 1;
				getBaoMinglist(page);
			}
			@Override
			public void onLoadMore() {
				page++;
				getBaoMinglist(page);
			}
			
			@Override
			public void onLeftSlip() {
				
			}
		});
	}
	
	/**
	 * The parameter shadows the page field. It sends userid, usermap as "longitude,latitude" from
	 * the application's location, a fixed page size of 10 and the page index.
	 */
	public void getBaoMinglist(int page) {
		if(bitem!=null){
			AjaxParams param = new AjaxParams();
			String usermap = app.getLocation().getLongitude() + "," + app.getLocation().getLatitude();
			param.put("userid",bitem.getUserID());
			param.put("usermap", usermap);
			param.put("pagesize", "10");
			param.put("pageindex", page + "");
			// The sign is the MD5 of "?" plus the other parameters' string plus a fixed suffix; it
			// is added only afterwards, so it is not part of its own input.
			String md5str = "?" + param.getParamString() + "SIGN_KEY_PLACEHOLDER";
			String sign = MD5.md5(md5str);
			param.put("sign", sign);
			initGetData(ConstantUtil.GETBAOMINGLISTBYUSER, param);
		}
	}
	
	private void initUserInfo(BaomingItem userinfo) {
		// Gender "1" selects the male drawables; every other value selects the female ones.
		if (userinfo.getGender().equals("1")) {
			genderback.setBackgroundResource(R.drawable.maleshape);
			userseximage.setImageResource(R.drawable.male);
		} else {
			genderback.setBackgroundResource(R.drawable.femaleshape);
			userseximage.setImageResource(R.drawable.female);
		}
		username.setText(userinfo.getNickname());
		// The touxiang drawable is decoded only to read its pixel size, which is then applied to
		// headerimage so the loaded rounded image is shown at that size.
		Bitmap bitmap=BitmapFactory.decodeResource(getResources(), R.drawable.touxiang);
		int height=bitmap.getHeight();
		int width=bitmap.getWidth();
		ViewGroup.LayoutParams param=headerimage.getLayoutParams();
		param.width=width;
		param.height=height;
		headerimage.setLayoutParams(param); 
		ImgLoader.dislpayRoundCornorImg(userinfo.getHeadpic(), headerimage);
		userage.setText(userinfo.getAge());
		String qiuling=userinfo.getQiuLing();
		// QiuLing is a 1-based index into ConstantUtil.items, so "1" shows items[0]; an empty or
		// null value leaves the text as it is.
		if (!TextUtils.isEmpty(qiuling)) {
			int index=Integer.parseInt(qiuling)-1;
			userballage.setText(ConstantUtil.items[index]);
		}
	}
}
