/*
 * Feeds a list view with activity entries held in memory. Callers append pages with addlist or
 * empty the list with clear, and the framework then asks getCount, getItem and getView for each
 * row. getView inflates the item_activity1 row once per recycled view, caches its child views in
 * ViewHolder through the view tag, and rebinds every field from the ActivityItem on each call.
 * Most fields arrive as string codes, which getView maps to labels, colours and visibility.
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

public class BActivityAdapter extends BaseAdapter {
	/**
	 * Backing rows in arrival order; the constructor creates the list empty, and only addlist and
	 * clear change it.
	 */
	private List<ActivityItem> activityitems;
	private Context context;
	private MyApplication app;
	/**
	 * The application context must be a MyApplication, otherwise the cast throws
	 * ClassCastException when the adapter is built.
	 */
	public BActivityAdapter(Context context) {
		this.context = context;
		this.activityitems = new ArrayList<ActivityItem>();
		this.app = (MyApplication)context.getApplicationContext();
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
		// Uses the row position as its id, so an id names a different row after addlist or clear.
		return position;
	}
	/**
	 * Appends after the existing rows instead of replacing them. Neither this nor clear notifies
	 * the list, so the caller has to call notifyDataSetChanged afterwards.
	 */
	public void addlist(List<ActivityItem> items)
	{
		activityitems.addAll(items);
	}
	public void clear()
	{
		this.activityitems.clear();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means no recycled row is available, so the layout is inflated and its
		// children are looked up once; later calls reuse them from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_activity1, null);
			holder = new ViewHolder();
			holder.genderback = (LinearLayout)convertView.findViewById(R.id.genderback);
			holder.sitestatus = (TextView)convertView.findViewById(R.id.sitestatus);
			holder.sitename = (TextView)convertView.findViewById(R.id.sitename);
			holder.sitedistance = (TextView)convertView.findViewById(R.id.sitedistance);
			holder.activitytime = (TextView)convertView.findViewById(R.id.activitytime);
			holder.activitymoney = (TextView)convertView.findViewById(R.id.activitymoney);
			holder.activitylong = (TextView)convertView.findViewById(R.id.activitylong);
			holder.username  = (TextView)convertView.findViewById(R.id.username);
			holder.meage  = (TextView)convertView.findViewById(R.id.meage);
			holder.level  = (TextView)convertView.findViewById(R.id.level);
			holder.type  = (TextView)convertView.findViewById(R.id.type);
			holder.sex  = (TextView)convertView.findViewById(R.id.sex);
			holder.ball  = (TextView)convertView.findViewById(R.id.ball);
			holder.meseximage = (ImageView)convertView.findViewById(R.id.meseximage);
			holder.headImageView = (ImageView)convertView.findViewById(R.id.headImageView);
			holder.look = (TextView)convertView.findViewById(R.id.look);
			holder.collect = (TextView)convertView.findViewById(R.id.collect);
			holder.activityballage = (TextView)convertView.findViewById(R.id.activityballage);
			holder.baoming = (TextView)convertView.findViewById(R.id.baoming);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if(activityitems == null || activityitems.size() <=0)
		{
			return convertView;
		}
		ActivityItem item = activityitems.get(position);
		if(item == null)
		{
			return convertView;
		}
	
		// Sizes the avatar view to the pixel dimensions of the bundled touxiang drawable before
		// ImgLoader fills it, so every row's avatar gets the same box whatever size the loaded
		// head picture has.
		Bitmap mbitmap = BitmapFactory.decodeResource(context.getResources(),R.drawable.touxiang);
        int headerHeight = mbitmap.getHeight();
        int headerWidth = mbitmap.getWidth();
        LogUtil.i("hy", "headerWidth: "+ headerWidth);
        LogUtil.i("hy", "headerHeight: "+ headerHeight);
        ViewGroup.LayoutParams para;
        para = holder.headImageView.getLayoutParams();

        para.width = headerWidth;
        para.height = headerHeight;
        holder.headImageView.setLayoutParams(para);
        
		ImgLoader.dislpayRoundCornorImg(item.getHeadpic(), holder.headImageView);
		String status = item.getStatus();
		// Status codes "1", "-1", "0" and "-2" each get their own text, colour and shape; an empty
		// or unrecognised code hides the badge instead.
		if(!TextUtils.isEmpty(status))
		{
			// Set back to visible first because a recycled row may have had the badge hidden.
			holder.sitestatus.setVisibility(View.VISIBLE);
			if(status.equals("1"))
			{
				holder.sitestatus.setText("正在进行");
				holder.sitestatus.setTextColor(context.getResources().getColor(R.color.normal));
				holder.sitestatus.setBackgroundResource(R.drawable.normalshape);
			}else if(status.equals("-1"))
			{
				holder.sitestatus.setText("已经取消");
				holder.sitestatus.setTextColor(context.getResources().getColor(R.color.cancel));
				holder.sitestatus.setBackgroundResource(R.drawable.cancelshape);
			
			}else if(status.equals("0"))
			{
				holder.sitestatus.setText("已经结束");
				holder.sitestatus.setTextColor(context.getResources().getColor(R.color.over));
				holder.sitestatus.setBackgroundResource(R.drawable.overshape);
			}
			else if(status.equals("-2"))
			{
				holder.sitestatus.setText("等待审核");
				holder.sitestatus.setTextColor(context.getResources().getColor(R.color.wait));
				holder.sitestatus.setBackgroundResource(R.drawable.waitshape);
			}else
			{
				holder.sitestatus.setVisibility(View.GONE);
			}
		}else
		{
			holder.sitestatus.setVisibility(View.GONE);
		}
		
		String gender = item.getGender();
		// Only "1" selects the male drawables; any other value falls through to the female ones.
		if(gender.equals("1"))
		{
			holder.genderback.setBackgroundResource(R.drawable.maleshape);
			holder.meseximage.setImageResource(R.drawable.male);
		}else
		{
			holder.genderback.setBackgroundResource(R.drawable.femaleshape);
			holder.meseximage.setImageResource(R.drawable.female);
		}
		
		holder.sitename.setText(item.getVenuesName());
		// Formats to two decimals in the default locale, e.g. an apart of "3.456" shows as "3.46"
		// followed by the kilometre unit.
		String distance = String.format("%.2f", Float.valueOf(item.getApart()));
		holder.sitedistance.setText(distance +"公里");
		SimpleDateFormat     df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		
        try {
                df.parse(item.getPublishTime());  //Publish time      
        } catch (ParseException e) {
                e.printStackTrace();
        }
        // The numeric duration goes to DateUtil.startendtime for the time range, while the string
        // form is trimmed for display.
        Double duration = Double.parseDouble(item.getDuration());
        String durationstr = item.getDuration();
        int length = durationstr.length();
        // Drops a trailing ".0" so whole hours print without decimals: "2.0" (length 3) ends in
        // ".0" and becomes "2", while "1.5" is left as is. Strings of two characters or fewer are
        // never trimmed.
        if(length>2)
        {
        	if(durationstr.substring(length -2, length).equals(".0"))
            {
        		durationstr = durationstr.substring(0, length-2);
            }
        }
        holder.activitytime .setText(DateUtil.startendtime(item.getStartTime(),duration));
        String fees = item.getFees();
        // Fee code "-1" shows AA, "0" shows the free label, and any other value is shown as an
        // amount with the yuan suffix.
        if(fees.equals("-1"))
        {
        	holder.activitymoney.setText("AA");
        }else if(fees.equals("0"))
        {
        	holder.activitymoney.setText("免费");
        }else
        {
        	holder.activitymoney.setText(fees +"元");
        }
		holder.activitylong.setText(durationstr +"小时");
		holder.username.setText(item.getNickName());
		String genderlimit = item.getGenderLimit();
		// Each optional tag is made visible before its code is checked, because a recycled row may
		// still be GONE from an earlier item; code "0" means no restriction and hides the tag.
		holder.sex.setVisibility(View.VISIBLE);
		if(genderlimit.equals("0"))
		{
			holder.sex.setVisibility(View.GONE);
			holder.sex.setText("性别不限");
		}else if(genderlimit.equals("1"))
		{
			holder.sex.setText("男");
		}else if(genderlimit.equals("2"))
		{
			holder.sex.setText("女");
		}
		
		String activitytype = item.getActivityType();
		holder.type.setVisibility(View.VISIBLE);
		if(activitytype.equals("0"))
		{
			holder.type.setVisibility(View.GONE);
			holder.type.setText("方式不限");
		}else if(activitytype.equals("1"))
		{
			holder.type.setText("单打");
		}else if(activitytype.equals("2"))
		{
			holder.type.setText("双打");
		}else if(activitytype.equals("3"))
		{
			holder.type.setText("练球");
		}
		
		String techlevel = item.getTechLevel();
		holder.level.setVisibility(View.VISIBLE);
		if(techlevel.equals("0"))
		{
			holder.level.setVisibility(View.GONE);
			holder.level.setText("技术不限");
		}else if(techlevel.equals("1"))
		{
			holder.level.setText("高手");
		}else if(techlevel.equals("2"))
		{
			holder.level.setText("菜鸟");
		}
		
		String ball = item.getBall();
		holder.ball.setVisibility(View.VISIBLE);
		// An empty ball value or the no-limit text hides the tag; anything else is shown as it is.
		if(ball.equals("") || ball.equals("不限") )
		{
			holder.ball.setVisibility(View.GONE);
		}else
		{
			holder.ball.setText(ball);
		}
		
		
		holder.meage.setText(item.getAge());
		// R.string.collect and R.string.look are format strings filled with the collect and see
		// counts.
		holder.collect.setText(String.format(context.getString(R.string.collect),item.getCollectCount()));
		holder.look.setText(String.format(context.getString(R.string.look),item.getSeeCount()));
		// Only an IsAppBaoMing of "0" hides this line; otherwise baomingnum is filled with
		// getBaoMingCount and getParticipantsCount, in that order.
		if(item.getIsAppBaoMing().equals("0"))
		{
			holder.baoming.setVisibility(View.GONE);
		}else
		{
			holder.baoming.setVisibility(View.VISIBLE);
			holder.baoming.setText(String.format(context.getString(R.string.baomingnum),item.getBaoMingCount(),item.getParticipantsCount()));
		}
		String ballagestr = item.getQiuLingLimit();
		// An empty code or "0" hides the line.
		if(TextUtils.isEmpty(ballagestr) || ballagestr.equals("0"))
		{
			holder.activityballage.setVisibility(View.GONE);
		}else
		{
			// The code is used directly as an index into ConstantUtil.qiulings, so "2" picks
			// qiulings[2]; a code outside the array throws.
			int mindex = Integer.parseInt(item.getQiuLingLimit());
			String ballagelabel = ConstantUtil.qiulings[mindex];
			String ballage = String.format(context.getString(R.string.activityballage),ballagelabel);
			// Colours the label green with a span from character 8 to 8 plus the label length,
			// which relies on the formatted activityballage string placing the label at offset 8.
			// With a 3-character label the span covers characters 8 to 11.
			int start = 8;
			int end = start + (ballagelabel).length();
			SpannableStringBuilder style = new SpannableStringBuilder(
					ballage);
			style.setSpan(new ForegroundColorSpan(
					Color.parseColor("#20c063")), start, end,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.activityballage.setText(style);
			holder.activityballage.setVisibility(View.VISIBLE);
		}
		
		return convertView;
	}
	/**
	 * Holds one row's child views so getView avoids repeated findViewById calls; it is stored as
	 * the convertView tag.
	 */
	private class ViewHolder {
		public TextView sitestatus;
		public TextView sitename;
		public TextView sitedistance;
		public TextView activitytime;
		public TextView activitymoney;
		public TextView activitylong;
		public LinearLayout genderback;
		public TextView username;
		public TextView meage;
		public TextView level;
		public TextView type;
		public TextView sex;
		public TextView ball;
		public ImageView meseximage;
		public ImageView headImageView;
		public TextView collect;
		public TextView look;
		public TextView publishtime;
		public TextView activityballage;
		public TextView baoming;
	}




}
