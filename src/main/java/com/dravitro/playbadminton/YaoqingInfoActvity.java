/*
 * Shows one user's profile header and a paged list of that user's activities. init reads the
 * userid and username extras and requests page 1. Pull-to-refresh resets page to 1 and load-more
 * increments it; both go through getZuzhilist, whose signed request comes back in
 * initDataOnSucess. On status 100 that callback shows the count, fills the header and merges the
 * page into the adapter through getData. Tapping a row opens ActivityDetail with that item.
 */
package com.dravitro.playbadminton;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravitro.playbadminton.adapter.BActivityAdapter;
import com.dravitro.playbadminton.entity.ActivityItem;
import com.dravitro.playbadminton.entity.UserInfo1;
import com.dravitro.playbadminton.util.ConstantUtil;
import com.dravitro.playbadminton.util.ImgLoader;
import com.dravitro.playbadminton.util.MD5;
import com.dravitro.playbadminton.util.ParseUtil;
import com.dravitro.playbadminton.view.XListView;

import java.util.List;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

public class YaoqingInfoActvity extends BaseActivity
{
	private XListView xlistview;
	private ImageView headerimage;
	private ImageView userseximage;
	private LinearLayout genderback;
	private TextView username;
	private TextView userage;
	private TextView userballage;
	private BActivityAdapter badapter;
	private String userID;
	private TextView tip;
	/**
	 * 1-based page of the last request; getData reads it to decide between replacing and appending
	 * rows.
	 */
	private int page = 1;
	/**
	 * TotalCount of the latest response; if that key is missing or not a number, the previous
	 * value stays.
	 */
	private int count;
	private LinearLayout buserinfo;
	@Override
	protected int getContentView()
	{
		return R.layout.activity_baomingpersoninfo;
	}

	@Override
	protected void initDataOnSucess(String url, String result)
	{
		JSONObject jsonobject = null;
		String status = "";
		String msg = "";

		// A parse failure stops the later reads, so with status still empty the branch below takes
		// the failure path and toasts msg, which may be empty.
		try
		{
			jsonobject = new JSONObject(result);
			status = jsonobject.getString("Status");
			msg = jsonobject.getString("Msg");
			count = Integer.valueOf(jsonobject.getString("TotalCount"));
		}
		catch (Exception e1)
		{
			e1.printStackTrace();
		}

		if (url.equals(ConstantUtil.GETZUZHILISTBYUSER))
		{
			if (status.equals("100"))
			{
				tip.setText(String.format(getResources().getString(R.string.yaoqingperson), count+""));
				hidewaitlayout();
				getData(jsonobject, count);
			}
			else
			{
				hidewaitlayout();
				xlistview.stopRefresh();
				toast(msg);
			}
		}
	}

	/**
	 * Getting page 1 with an adapter already present clears it first, so a refresh replaces the
	 * rows, while later pages append. Load-more stays enabled until the adapter holds TotalCount
	 * rows: with 25 in total and 10 per page, 10 and 20 rows keep it on and the third page's 25
	 * turns it off.
	 */
	private void getData(JSONObject jsonobject, int count)
	{
		try
		{
			UserInfo1 userinfo = ParseUtil.parseDataToEntity(jsonobject, "UserInfo", UserInfo1.class);
			if (userinfo != null)
				initUserInfo(userinfo);
			List<ActivityItem> items = ParseUtil.parseDataToCollection(jsonobject, "Result", ActivityItem.class);
			xlistview.stopRefresh();
			if (items != null && items.size() > 0)
			{
				if (badapter == null)
				{
					badapter = new BActivityAdapter(this);
					badapter.addlist(items);
					xlistview.setAdapter(badapter);
				}
				else
				{
					if (page == 1)
					{
						badapter.clear();
					}
					badapter.addlist(items);
					badapter.notifyDataSetChanged();
				}
				if (badapter.getCount() >= count)
				{
					xlistview.setPullLoadEnable(false);
				}
				else
				{
					xlistview.setPullLoadEnable(true);
				}
			}
			else
			{
				// An empty Result clears every row and disables load-more, whatever page was asked
				// for.
				if (badapter != null)
				{
					badapter.clear();
					badapter.notifyDataSetChanged();
				}
				xlistview.setPullLoadEnable(false);
				xlistview.stopLoadMore();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
	}

	@Override
	protected void initDataOnStart(String url, String jsonString)
	{
		
	}

	@Override
	protected void initDataOnFailure(String url, String jsonString)
	{
	
	}

	/**
	 * Only this no-argument failure hides the wait layout; the two other callbacks do nothing.
	 */
	@Override
	protected void initDataOnFailure()
	{
		hidewaitlayout();
	}

	@Override
	protected void init()
	{
		headerimage=(ImageView) findViewById(R.id.headImageView);
		userseximage=(ImageView) findViewById(R.id.qingqiuseximage);
		genderback=(LinearLayout) findViewById(R.id.genderback);
		username=(TextView) findViewById(R.id.qingqiuusername);
		userage=(TextView) findViewById(R.id.qingqiuage);
		userballage=(TextView) findViewById(R.id.qingqiuballage);
		xlistview=(XListView) findViewById(R.id.baomingactivitylist);
		tip = (TextView) findViewById(R.id.zuzhicount);
		// Both extras must be present, since getExtras() is dereferenced directly.
		userID=getIntent().getExtras().getString("userid");
		String titlestr = getIntent().getExtras().getString("username");
		title.setText(titlestr);
		getZuzhilist(1);
		showwaitlayout();
		xlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(YaoqingInfoActvity.this,ActivityDetail.class);
				// The clicked position is one past the adapter index, so position 1 maps to the
				// first item.
				ActivityItem item = (ActivityItem) badapter.getItem(position-1);
				intent.putExtra("activity", item);
				turntoActivity(intent);
				
			}
		});
		xlistview.setXListViewListener(new XListView.IXListViewListener()
		{
			@Override
			public void onRightSlip()
			{
			}
			@Override
			public void onRefresh()
			{
				page=1;
				getZuzhilist(page);
			}
			
			@Override
			public void onLoadMore()
			{
				page++;
				getZuzhilist(page);
			}
			
			@Override
			public void onLeftSlip()
			{
			}
		});
	}
	/**
	 * Sends nothing when userID is empty. The location goes out as longitude,latitude. The sign is
	 * an MD5 of a question mark, the parameter string built so far and a fixed key, so it is
	 * computed before the sign parameter is added and does not cover it.
	 */
	private void getZuzhilist(int page)
	{
		if(!TextUtils.isEmpty(userID)){
			AjaxParams param=new AjaxParams();	
			String usermap=app.getLocation().getLongitude()+","+app.getLocation().getLatitude();
			param.put("userid", userID);
			param.put("usermap", usermap);
			param.put("cityname", app.getLocation().getCity());
			param.put("pagesize", 10+"");
			param.put("pageindex", page+"");
			String sign=MD5.md5("?"+param.getParamString()+"YOUR_SIGN_KEY");
			param.put("sign", sign);
			initGetData(ConstantUtil.GETZUZHILISTBYUSER, param);
		}
		
	}
	
	/**
	 * Gender 1 selects the male styling and any other value the female one. The head image view is
	 * sized to the pixel size of the touxiang drawable before the remote image loads into it.
	 * QiuLing is 1-based into ConstantUtil.items, so 3 shows items[2], while an empty value leaves
	 * the label unchanged.
	 */
	private void initUserInfo(UserInfo1 userinfo)
	{
		
		
		if(userinfo.getGender().equals("1")){
			genderback.setBackgroundResource(R.drawable.maleshape);		
			userseximage.setImageResource(R.drawable.male);
		}else{
			genderback.setBackgroundResource(R.drawable.femaleshape);		
			userseximage.setImageResource(R.drawable.female);
		}
		username.setText(userinfo.getNickName());
		Bitmap bitmap= BitmapFactory.decodeResource(getResources(), R.drawable.touxiang);
		int height=bitmap.getHeight();
		int width=bitmap.getWidth();
		ViewGroup.LayoutParams param=headerimage.getLayoutParams();
		param.width=width;
		param.height=height;
		headerimage.setLayoutParams(param);
		ImgLoader.dislpayRoundCornorImg(userinfo.getHeadpic(), headerimage);
		userage.setText(userinfo.getAge());
		String qiuling=userinfo.getQiuLing();
		if(!TextUtils.isEmpty(qiuling))
		{
			int index=Integer.parseInt(qiuling)-1;
			userballage.setText(ConstantUtil.items[index]);
		}
	}
	
}
