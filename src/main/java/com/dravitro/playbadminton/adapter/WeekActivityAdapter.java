/*
 * Turns activity items into list rows; addlist fills the items and clear empties them, neither
 * notifying the view. getView inflates a row or reuses a recycled one with its cached views. It
 * sizes the avatar view to the default avatar drawable and loads the user's picture into it. It
 * then maps the item's coded string fields (status, gender, fee, gender limit, play type, skill
 * level, ball and ball-age limit) to labels, colors and visibility. getWeekStr builds the weekday
 * label shown before the time range.
 */
package com.dravitro.playbadminton.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravitro.playbadminton.MyApplication;
import com.dravitro.playbadminton.R;
import com.dravitro.playbadminton.entity.ActivityItem;
import com.dravitro.playbadminton.util.ConstantUtil;
import com.dravitro.playbadminton.util.DateUtil;
import com.dravitro.playbadminton.util.ImgLoader;
import com.dravitro.playbadminton.util.LogUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class WeekActivityAdapter extends BaseAdapter {
	
	private Context context;
	private MyApplication app;
	/**
	 * Starts empty. addlist and clear change it without calling notifyDataSetChanged, so callers
	 * must refresh the view themselves.
	 */
	private List<ActivityItem> activityitems;
	private class ViewHolder{
		public TextView sitestatus;
		public TextView sitename;
		public TextView sitedistance;
		public TextView activitytime;
		public TextView activitymoney;
		public TextView activitylong;
		public TextView username;
		public TextView meage;
		public TextView level;
		public TextView type;
		public TextView sex;
		public TextView ball;
		public ImageView meseximage;
		public ImageView headImageView;
		public LinearLayout genderback;
		public TextView look;
		public TextView collect;
		public TextView activityballage;
		public TextView publishtime;
		public TextView baoming;
	}
	public WeekActivityAdapter(Context context){
		this.context=context;
		activityitems=new ArrayList<ActivityItem>();
		app = (MyApplication) context.getApplicationContext();
	}
	@Override
	public int getCount() {
		return activityitems.size();
	}

	@Override
	public Object getItem(int position) {
		return activityitems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	public void addlist(List<ActivityItem> items){
		activityitems.addAll(items);
	}
	public void clear(){
		activityitems.clear();
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// First use inflates the layout and caches every child view in the tag; later calls reuse
		// the same views without findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_activity1, null);
			holder = new ViewHolder();
			holder.genderback=(LinearLayout) convertView.findViewById(R.id.genderback);
			holder.sitestatus=(TextView)convertView.findViewById(R.id.sitestatus);
			holder.sitename=(TextView)convertView.findViewById(R.id.sitename);
			holder.sitedistance=(TextView)convertView.findViewById(R.id.sitedistance);
			holder.activitytime=(TextView)convertView.findViewById(R.id.activitytime);
			holder.activitymoney=(TextView)convertView.findViewById(R.id.activitymoney);
			holder.activitylong=(TextView)convertView.findViewById(R.id.activitylong);
			holder.username=(TextView)convertView.findViewById(R.id.username);
			holder.meage=(TextView)convertView.findViewById(R.id.meage);
			holder.level=(TextView)convertView.findViewById(R.id.level);
			holder.type=(TextView)convertView.findViewById(R.id.type);
			holder.sex=(TextView)convertView.findViewById(R.id.sex);
			holder.ball=(TextView)convertView.findViewById(R.id.ball);
			holder.meseximage=(ImageView)convertView.findViewById(R.id.meseximage);
			holder.headImageView=(ImageView)convertView.findViewById(R.id.headImageView);
			holder.look=(TextView)convertView.findViewById(R.id.look);
			holder.collect=(TextView)convertView.findViewById(R.id.collect);
			holder.activityballage=(TextView)convertView.findViewById(R.id.activityballage);
			holder.baoming=(TextView)convertView.findViewById(R.id.baoming);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		if(activityitems!=null){
			if(activityitems.size()>0){
				ActivityItem item = activityitems.get(position);
				if(item!=null){
					// size the avatar view to the default avatar drawable
					Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.touxiang);
					// The drawable is decoded on every bind. Its pixel width and height become the
					// avatar view's layout size before the remote picture is loaded into it.
					int height = bitmap.getHeight();
					int  width = bitmap.getWidth();
					LogUtil.i("hy", "headerWidth: "+width);
					LogUtil.i("hy", "headerHeight: "+height);
					ViewGroup.LayoutParams param = holder.headImageView.getLayoutParams();
					param.width = width;
					param.height = height;
					holder.headImageView.setLayoutParams(param);
					ImgLoader.dislpayRoundCornorImg(item.getHeadpic(), holder.headImageView);
					// Status "1" means ongoing, "-1" cancelled, "0" ended and "-2" awaiting
					// review, and each has its own text color and background shape. An empty
					// status or any other value hides the badge.
					String status = item.getStatus();
					if(!TextUtils.isEmpty(status)){
						holder.sitestatus.setVisibility(View.VISIBLE);
						if(status.equals("1")){
							holder.sitestatus.setText("正在进行");
							holder.sitestatus.setTextColor(context.getResources().getColor(R.color.normal));
							holder.sitestatus.setBackgroundResource(R.drawable.normalshape);
						}else if(status.equals("-1")){
							holder.sitestatus.setText("已经取消");
							holder.sitestatus.setTextColor(context.getResources().getColor(R.color.cancel));
							holder.sitestatus.setBackgroundResource(R.drawable.cancelshape);
						}else if(status.equals("0")){
							holder.sitestatus.setText("已经结束");
							holder.sitestatus.setTextColor(context.getResources().getColor(R.color.over));
							holder.sitestatus.setBackgroundResource(R.drawable.overshape);
						}else if(status.equals("-2")){
							holder.sitestatus.setText("等待审核");
							holder.sitestatus.setTextColor(context.getResources().getColor(R.color.wait));
							holder.sitestatus.setBackgroundResource(R.drawable.waitshape);
						}else{
							holder.sitestatus.setVisibility(View.GONE);
						}
					}else{
						holder.sitestatus.setVisibility(View.GONE);
					}
					String gender=item.getGender();
					// Only "1" gets the male style; every other value, including an empty string,
					// gets the female style. The gender must not be null.
					if(gender.equals("1")){
						holder.genderback.setBackgroundResource(R.drawable.maleshape);
						holder.meseximage.setImageResource(R.drawable.male);
					}else{
						holder.genderback.setBackgroundResource(R.drawable.femaleshape);
						holder.meseximage.setImageResource(R.drawable.female);
					}
					holder.sitename.setText(item.getVenuesName());
					// The distance keeps two decimals with no trimming, so 3 km shows as 3.00.
					String distance = String.format("%.2f",Float.valueOf(item.getApart()));
					holder.sitedistance.setText(distance+"公里");
					
					SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
					try {
						df.parse(item.getPublishTime());
					} catch (ParseException e) {
						e.printStackTrace();
					}
					// The numeric duration feeds DateUtil for the time range, while the string
					// copy is trimmed for display: "2.0" shows as 2, and "1.5" stays. The suffix
					// check needs the string to have at least two characters.
					Double duration=Double.parseDouble(item.getDuration());
					String durationstr = item.getDuration();
					int length = durationstr.length();
					if(durationstr.substring(length-2, length).equals(".0")){
						durationstr=durationstr.substring(0, length-2);
					}
					// The text is the weekday label, a space, then the start and end times
					// DateUtil derives from the start time and duration.
					holder.activitytime.setText(getWeekStr(item.getWeekly())+" "+DateUtil.startendtimewithoutdate(item.getStartTime(), duration));
					String fees = item.getFees();
					// A fee of "-1" shows as AA (shared cost), "0" as 免费 (free), and any other
					// value as that amount followed by 元.
					if(fees.equals("-1")){
						holder.activitymoney.setText("AA");
					}else if(fees.equals("0")){
						holder.activitymoney.setText("免费");
					}else{
						holder.activitymoney.setText(fees+"元");
					}
					holder.activitylong.setText(durationstr+"小时");
					holder.username.setText(item.getNickName());
					String genderlimit = item.getGenderLimit();
					// Each badge is first made visible because a recycled row may have hidden it.
					// The value "0" (no limit) hides it again, "1" shows 男 and "2" shows 女, and
					// any other value keeps the old text.
					holder.sex.setVisibility(View.VISIBLE);
					if(genderlimit.equals("0")){
						holder.sex.setVisibility(View.GONE);
						holder.sex.setText("性别不限");
					}else if(genderlimit.equals("1")){
						holder.sex.setText("男");
					}else if(genderlimit.equals("2")){
						holder.sex.setText("女");
					}
					
					String activitytype = item.getActivityType();
					// Type "1" is singles, "2" is doubles and "3" is practice; "0" hides the
					// badge.
					holder.type.setVisibility(View.VISIBLE);
					if(activitytype.equals("0")){
						holder.type.setVisibility(View.GONE);
						holder.type.setText("方式不限");
					}else if(activitytype.equals("1")){
						holder.type.setText("单打");
					}else if(activitytype.equals("2")){
						holder.type.setText("双打");
					}else if(activitytype.equals("3")){
						holder.type.setText("练球");
					}
					
					String techlevel = item.getTechLevel();
					// Level "1" shows 高手 and "2" shows 菜鸟; "0" hides the badge.
					holder.level.setVisibility(View.VISIBLE);
					if(techlevel.equals("0")){
						holder.level.setVisibility(View.GONE);
						holder.level.setText("技术不限");
					}else if(techlevel.equals("1")){
						holder.level.setText("高手");
					}else if(techlevel.equals("2")){
						holder.level.setText("菜鸟");
					}
					String ball = item.getBall();
					holder.ball.setVisibility(View.VISIBLE);
					// An empty ball value or 不限 (no limit) hides the ball badge; any other value
					// is shown as it is.
					if(ball.equals("")||ball.equals("不限")){
						holder.ball.setVisibility(View.GONE);
					}else{
						holder.ball.setText(ball);
					}
					holder.meage.setText(item.getAge());
					holder.collect.setText(String.format(context.getString(R.string.collect), item.getCollectCount()));
					holder.look.setText(String.format(context.getString(R.string.look), item.getSeeCount()));
					// The sign-up view is hidden on every bind in these rows.
					holder.baoming.setVisibility(View.GONE);
					String ballagestr = item.getQiuLingLimit();
					// An empty or "0" ball-age limit hides the line. Otherwise the value is parsed
					// as an index into ConstantUtil.qiulings, so it must be a whole number inside
					// that array's range.
					if(TextUtils.isEmpty(ballagestr)||ballagestr.equals("0")){
						holder.activityballage.setVisibility(View.GONE);
					}else{
						int mindex = Integer.parseInt(item.getQiuLingLimit());
						String ballagelabel=ConstantUtil.qiulings[mindex];
						String ballage = String.format(context.getString(R.string.activityballage), ballagelabel);
						// fixed offset of the ball-age value inside the formatted text
						int start=8;
						// The green span runs from 8 to 8 plus the label length, so a 3-character
						// label colors indices 8 to 11.
						int end=start+ballagelabel.length();
						SpannableStringBuilder style=new SpannableStringBuilder(ballage);      
						style.setSpan(new ForegroundColorSpan(Color.parseColor("#20c063")),start,end,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
						holder.activityballage.setText(style);
						holder.activityballage.setVisibility(View.VISIBLE);
					}
				}
				
			}
		}
		
		return convertView;
	}
	/**
	 * Builds 周 followed by a day for each digit 1 to 7 found anywhere in weekly, separated by
	 * commas. The days always come out in Monday-to-Sunday order, whatever the input order, so
	 * "135" and "531" both give 周一,三,五. Input with none of these digits gives just 周.
	 */
	private String getWeekStr(String weekly) {
		String weekstr="周";
		if(weekly.contains("1")){
			weekstr+="一";
		}
		if(weekly.contains("2")){
			// A length of 1 means only 周 has been written so far, so the first day goes in without
			// a comma; every later check uses the same test.
			if(weekstr.length()==1){
				weekstr+="二";
			}else{
				weekstr+=",二";
			}
		}
		if(weekly.contains("3")){
			if(weekstr.length()==1){
				weekstr+="三";
			}else{
				weekstr+=",三";
			}
		}
		if(weekly.contains("4")){
			if(weekstr.length()==1){
				weekstr+="四";
			}else{
				weekstr+=",四";
			}
		}
		if(weekly.contains("5")){
			if(weekstr.length()==1){
				weekstr+="五";
			}else{
				weekstr+=",五";
			}
		}
		if(weekly.contains("6")){
			if(weekstr.length()==1){
				weekstr+="六";
			}else{
				weekstr+=",六";
			}
		}
		if(weekly.contains("7")){
			if(weekstr.length()==1){
				weekstr+="日";
			}else{
				weekstr+=",日";
			}
		}
		return weekstr;
	}

}
