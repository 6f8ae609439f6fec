/*
 * Adapts a list of BaomingItem entries for a list view. addlist and clear change the backing list,
 * and getView inflates item_baominginfo once per recycled view, caches its children in a
 * ViewHolder and rebinds them on each call. Besides the avatar, gender, age, count and ball-age
 * fields, getView maps getBaoMingStatus to a status label. It reveals the mobile number only on
 * the row whose user ID matches the user held by MyApplication, and makes the avatar open
 * BaoMingInfoActvity with that row's item.
 */
package com.dravitro.playbadminton.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravitro.playbadminton.BaoMingInfoActvity;
import com.dravitro.playbadminton.BaseActivity;
import com.dravitro.playbadminton.MyApplication;
import com.dravitro.playbadminton.R;
import com.dravitro.playbadminton.entity.BaomingItem;
import com.dravitro.playbadminton.util.ConstantUtil;
import com.dravitro.playbadminton.util.ImgLoader;

import java.util.ArrayList;
import java.util.List;

public class BaominglistAdapter extends BaseAdapter {
	private List<BaomingItem> baomingitems;
	private Context context;
	private MyApplication app;
	public BaominglistAdapter(Context context) {
		this.context = context;
		this.baomingitems = new ArrayList<BaomingItem>();
		// The application object must be a MyApplication, or this cast throws.
		this.app = (MyApplication)context.getApplicationContext();
	}

	@Override
	public int getCount() {
		return baomingitems.size();
	}

	@Override
	public Object getItem(int position) {
		return baomingitems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * Appends without notifying the list; the caller has to call notifyDataSetChanged afterwards.
	 */
	public void addlist(List<BaomingItem> items)
	{
		baomingitems.addAll(items);
	}
	public void clear()
	{
		this.baomingitems.clear();
	}

	@Override
	public View getView(int position, View convertView,final ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_baominginfo, null);
			holder = new ViewHolder();
			holder.genderback = (LinearLayout)convertView.findViewById(R.id.blgenderback);
			holder.username  = (TextView)convertView.findViewById(R.id.blusername);
			holder.meage  = (TextView)convertView.findViewById(R.id.blage);
			holder.activityballage  = (TextView)convertView.findViewById(R.id.blballage);
			holder.meseximage = (ImageView)convertView.findViewById(R.id.blseximage);
			holder.headImageView = (ImageView)convertView.findViewById(R.id.blheadImageView);
			holder.count = (TextView)convertView.findViewById(R.id.blcount);
			holder.mobile = (TextView)convertView.findViewById(R.id.blmoblie);
			holder.status = (TextView)convertView.findViewById(R.id.blstatus);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if(baomingitems == null || baomingitems.size() <=0)
		{
			return convertView;
		}
		final BaomingItem item = baomingitems.get(position);
		if(item == null)
		{
			return convertView;
		}
	
		// The avatar box is sized to the bundled touxiang drawable, so rows line up whatever size
		// the loaded head picture has.
		Bitmap mbitmap = BitmapFactory.decodeResource(context.getResources(),R.drawable.touxiang);
        int headerHeight = mbitmap.getHeight();
        int headerWidth = mbitmap.getWidth();
        ViewGroup.LayoutParams para;
        para = holder.headImageView.getLayoutParams();

        para.width = headerWidth;
        para.height = headerHeight;
        holder.headImageView.setLayoutParams(para);
        
		ImgLoader.dislpayRoundCornorImg(item.getHeadpic(), holder.headImageView);
		
		
		String gender = item.getGender();
		// Only "1" picks the male drawables; any other value gets the female ones.
		if(gender.equals("1"))
		{
			holder.genderback.setBackgroundResource(R.drawable.maleshape);
			holder.meseximage.setImageResource(R.drawable.male);
		}else
		{
			holder.genderback.setBackgroundResource(R.drawable.femaleshape);
			holder.meseximage.setImageResource(R.drawable.female);
		}
		
	
		holder.username.setText(item.getNickname());
		holder.meage.setText(item.getAge());
		// Hidden by default so a recycled row never keeps another user's number; only the
		// matching-user branch below shows it.
		holder.mobile.setVisibility(View.GONE);
		String status = item.getBaoMingStatus();
		// Codes "-1" and "-3" show red text and "-2" grey text. Any other code sets text but uses
		// INVISIBLE, which keeps the label's space in the layout, unlike GONE.
		if(status.equals("-1"))
		{
			holder.status.setText("已取消");
			holder.status.setTextColor(Color.RED);
			holder.status.setVisibility(View.VISIBLE);
		}else  if(status.equals("-2"))
		{
			holder.status.setText("候补");
			holder.status.setTextColor(Color.parseColor("#7d7d7d"));
			holder.status.setVisibility(View.VISIBLE);
		}else  if(status.equals("-3"))
		{
			holder.status.setText("已取消候补");
			holder.status.setTextColor(Color.RED);
			holder.status.setVisibility(View.VISIBLE);
		}
		else
		{
			 holder.status.setText("已取消");
			holder.status.setVisibility(View.INVISIBLE);
		}
		MyApplication app = (MyApplication)context.getApplicationContext();
		if(app.getUserInfo() != null)
		{
			// Runs after the status mapping, so on the current user's own row a status of "1"
			// replaces the invisible label with grey two-line text.
			if(app.getUserInfo().getUserID().equals(item.getUserID()))
			{
				holder.mobile.setText(context.getResources().getString(R.string.moblie, item.getMoblie()));
				holder.mobile.setVisibility(View.VISIBLE);
				if(status.equals("1"))
				{
					holder.status.setText("取消报名请\n联系组织者");
					holder.status.setTextColor(Color.parseColor("#7d7d7d"));
					holder.status.setVisibility(View.VISIBLE);
				}
			}
		}
		
		
		
		holder.count.setText(item.getBaoMingCount() +"人");
		String ballagestr = item.getQiuLing();
		if(TextUtils.isEmpty(ballagestr) || ballagestr.equals("0"))
		{
			holder.activityballage.setVisibility(View.GONE);
		}else
		{
			// The code is one-based: "1" picks items[0], and a code beyond the array length
			// throws.
			int mindex = Integer.parseInt(item.getQiuLing()) -1;
			
			String ballagelabel = ConstantUtil.items[mindex];
			holder.activityballage.setText(ballagelabel);
			holder.activityballage.setVisibility(View.VISIBLE);
			
		}
		// A new listener is set on every bind, so a recycled view opens the item it currently
		// shows, which is why item is final. The context must be a BaseActivity for the cast, and
		// the item is passed as the "activity" extra.
		holder.headImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, BaoMingInfoActvity.class);
				intent.putExtra("activity", item);
				((BaseActivity) context).turntoActivity(intent);
				
			}
		});
		return convertView;
	}
	
	/**
	 * Cached child views of one row, stored as the convertView tag.
	 */
	private class ViewHolder {
		public TextView count;
		public LinearLayout genderback;
		public TextView username;
		public TextView meage;
		public ImageView meseximage;
		public ImageView headImageView;
		public TextView activityballage;
		public TextView mobile;
		public TextView status;
	}

	

}
