/*
 * Supplies the rows of an activity list from an in-memory list of ActivityItem. addlist appends
 * and clear empties without notifying the list, so callers must call notifyDataSetChanged
 * afterwards. getView inflates item_activitywithoutime only when no view is recycled and keeps its
 * children in a ViewHolder stored as the view's tag. It then maps the item's coded string fields
 * to labels, colours and visibility. Tapping the avatar opens YaoqingInfoActvity with the item's
 * user id and nickname, which that screen reads as its userid and username extras.
 */
package com.dravitro.playbadminton.adapter;

import android.content.Context;
import android.content.Intent;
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

import com.dravitro.playbadminton.BaseActivity;
import com.dravitro.playbadminton.MyApplication;
import com.dravitro.playbadminton.R;
import com.dravitro.playbadminton.YaoqingInfoActvity;
import com.dravitro.playbadminton.entity.ActivityItem;
import com.dravitro.playbadminton.util.ConstantUtil;
import com.dravitro.playbadminton.util.DateUtil;
import com.dravitro.playbadminton.util.ImgLoader;
import com.dravitro.playbadminton.util.LogUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class ActivityAdapter extends BaseAdapter {
	private Context context;
	private List<ActivityItem> activityitems;
	private MyApplication app;

	/**
	 * The context must be a BaseActivity, because the avatar click handler casts it to start the
	 * profile screen.
	 */
	public ActivityAdapter(Context context) {
		this.context = context;
		activityitems = new ArrayList<ActivityItem>();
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
		// Row ids are just positions, so they are not stable across clear and reload.
		return position;
	}

	public void addlist(List<ActivityItem> items) {
		activityitems.addAll(items);
	}

	public void clear() {
		activityitems.clear();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// Views are inflated only when there is nothing to recycle; a recycled view brings back
		// the children found on its first inflation through its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_activitywithoutime, null);
			holder = new ViewHolder();
			holder.genderback = (LinearLayout) convertView
					.findViewById(R.id.genderback);
			holder.sitename = (TextView) convertView
					.findViewById(R.id.sitename);
			holder.sitedistance = (TextView) convertView
					.findViewById(R.id.sitedistance);
			holder.activitytime = (TextView) convertView
					.findViewById(R.id.activitytime);
			holder.activitymoney = (TextView) convertView
					.findViewById(R.id.activitymoney);
			holder.activitylong = (TextView) convertView
					.findViewById(R.id.activitylong);
			holder.username = (TextView) convertView
					.findViewById(R.id.username);
			holder.meage = (TextView) convertView.findViewById(R.id.meage);
			holder.level = (TextView) convertView.findViewById(R.id.level);
			holder.type = (TextView) convertView.findViewById(R.id.type);
			holder.sex = (TextView) convertView.findViewById(R.id.sex);
			holder.ball = (TextView) convertView.findViewById(R.id.ball);
			holder.activityballage = (TextView) convertView
					.findViewById(R.id.activityballage);
			holder.meseximage = (ImageView) convertView
					.findViewById(R.id.meseximage);
			holder.headImageView = (ImageView) convertView
					.findViewById(R.id.headImageView);
			holder.baoming = (TextView) convertView.findViewById(R.id.baoming);
			holder.look = (TextView) convertView.findViewById(R.id.look);
			holder.collect = (TextView) convertView.findViewById(R.id.collect);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (activityitems != null && activityitems.size() > 0) {
			final ActivityItem item = activityitems.get(position);
			if (item != null) {
				// The avatar view is sized to the decoded touxiang drawable's pixel width and
				// height before the remote round-cornered image loads, so every row's avatar has
				// the same size.
				Bitmap bitmap = BitmapFactory.decodeResource(
						context.getResources(), R.drawable.touxiang);
				int headerHeight = bitmap.getHeight();
				int headerWidth = bitmap.getWidth();
				LogUtil.i("hy", "headerWidth: " + headerWidth);
				LogUtil.i("hy", "headerHeight: " + headerHeight);
				ViewGroup.LayoutParams param = holder.headImageView.getLayoutParams();
				param.width = headerWidth;
				param.height = headerHeight;
				holder.headImageView.setLayoutParams(param);
				ImgLoader.dislpayRoundCornorImg(item.getHeadpic(),
						holder.headImageView);
				holder.headImageView.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent(context,
										YaoqingInfoActvity.class);
								intent.putExtra("userid", item.getUserID());
								intent.putExtra("username", item.getNickName());
								((BaseActivity) context).turntoActivity(intent);
							}
						});

				String gender = item.getGender();
				// Any gender other than 1 gets the female styling.
				if (gender.equals("1")) {
					holder.genderback.setBackgroundResource(R.drawable.maleshape);
					holder.meseximage.setImageResource(R.drawable.male);
				} else {
					holder.genderback
							.setBackgroundResource(R.drawable.femaleshape);
					holder.meseximage.setImageResource(R.drawable.female);
				}
				holder.sitename.setText(item.getVenuesName());
				// Distance is formatted to two decimals and trailing zeros are dropped: 3.00
				// becomes 3, 3.50 becomes 3.5, and 3.25 stays 3.25.
				String distance = String.format("%.2f", Float.valueOf(item.getApart()));
				if (distance.substring(distance.length() - 2, distance.length())
						.equals("00")) {
					distance = distance.substring(0, distance.length() - 3);
				} else if (distance
						.substring(distance.length() - 1, distance.length())
						.equals("0")) {
					distance = distance.substring(0, distance.length() - 1);
				}
				holder.sitedistance.setText(distance + "公里");
				SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
				try {
					df.parse(item.getPublishTime());
				} catch (ParseException e) {
					e.printStackTrace();
				}
				Double duration = Double.parseDouble(item.getDuration());
				String durationstr = item.getDuration();
				int length = durationstr.length();
				// A duration string ending in .0 loses it, so 2.0 shows as 2 and 1.5 stays as it
				// is; the parsed double still goes to DateUtil.startendtime.
				if (length > 2
						&& durationstr.substring(length - 2, length).equals(
								".0")) {
					durationstr = durationstr.substring(0, length - 2);
				}
				holder.activitytime.setText(DateUtil.startendtime(item.getStartTime(), duration));
				String fees = item.getFees();
				// Fee -1 shows AA, 0 shows a fixed label, and any other value is shown with a unit
				// suffix.
				if (fees.equals("-1")) {
					holder.activitymoney.setText("AA");
				} else if (fees.equals("0")) {
					holder.activitymoney.setText("免费");
				} else {
					holder.activitymoney.setText(fees+"元");
				}
				holder.activitylong.setText(durationstr + "小时");
				holder.username.setText(item.getNickName());
				String genderlimit = item.getGenderLimit();
				// Visibility is reset before the branches because a recycled row may have hidden
				// this view for an earlier item. Code 0 hides it. The type, level and ball views
				// below follow the same pattern.
				holder.sex.setVisibility(View.VISIBLE);
				if (genderlimit.equals("0")) {
					holder.sex.setVisibility(View.GONE);
					holder.sex.setText("性别不限");
				} else if (genderlimit.equals("1")) {
					holder.sex.setText("男");
				} else if (genderlimit.equals("2")) {
					holder.sex.setText("女");
				}

				String activitytype = item.getActivityType();
				holder.type.setVisibility(View.VISIBLE);
				if (activitytype.equals("0")) {
					holder.type.setVisibility(View.GONE);
					holder.type.setText("方式不限");
				} else if (activitytype.equals("1")) {
					holder.type.setText("单打");
				} else if (activitytype.equals("2")) {
					holder.type.setText("双打");
				} else if (activitytype.equals("3")) {
					holder.type.setText("练球");
				}

				String techlevel = item.getTechLevel();
				holder.level.setVisibility(View.VISIBLE);
				if (techlevel.equals("0")) {
					holder.level.setVisibility(View.GONE);
					holder.level.setText("技术不限");
				} else if (techlevel.equals("1")) {
					holder.level.setText("高手");
				} else if (techlevel.equals("2")) {
					holder.level.setText("菜鸟");
				}
				String ball = item.getBall();
				holder.ball.setVisibility(View.VISIBLE);
				// An empty ball value or the literal compared here hides the view; any other text
				// is shown as is.
				if (ball.equals("") || ball.equals("不限")) {
					holder.ball.setVisibility(View.GONE);
				} else {
					holder.ball.setText(ball);
				}

				holder.meage.setText(item.getAge());
				// When IsAppBaoMing is 0 the baoming view is hidden; otherwise it shows baomingnum
				// filled with BaoMingCount and ParticipantsCount.
				if (item.getIsAppBaoMing().equals("0")) {
					holder.baoming.setVisibility(View.GONE);
				} else {
					holder.baoming.setVisibility(View.VISIBLE);
					holder.baoming.setText(String.format(context.getString(R.string.baomingnum), item.getBaoMingCount(),item.getParticipantsCount()));
				}
				holder.collect.setText("收藏 " + item.getCollectCount());
				holder.look.setText("查看 " + item.getSeeCount());
				// A limit that is empty or 0 hides the ball-age line. Other values index
				// ConstantUtil.qiulings directly, without the minus one the profile screen applies
				// to QiuLing.
				String ballagestr = item.getQiuLingLimit();
				if (!TextUtils.isEmpty(ballagestr)
						&& !ballagestr.equals("0")) {
					int mindex = Integer
							.parseInt(item.getQiuLingLimit());
					String ballagelabel = ConstantUtil.qiulings[mindex];
					String ballage = String.format(context.getString(R.string.activityballage), ballagelabel);
					// The colour span starts at offset 8 of the formatted activityballage string
					// and covers the label's length. The activityballage format must therefore
					// place its argument at index 8 for the colour to fall on the label.
					int start = 8;
					int end = start + ballagelabel.length();
					SpannableStringBuilder style = new SpannableStringBuilder(ballage);
					style.setSpan(new ForegroundColorSpan(Color.parseColor("#20c063")), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					holder.activityballage.setText(style);
					holder.activityballage.setVisibility(View.VISIBLE);
				} else {
					holder.activityballage.setVisibility(View.GONE);
				}
			}
		}
		return convertView;
	}

	/**
	 * Caches each row's child views so that getView skips findViewById on recycled rows.
	 */
	private class ViewHolder {
		public ImageView meseximage;
		public TextView username;
		public TextView meage;
		public TextView type;
		public TextView sex;
		public TextView level;
		public TextView ball;
		public TextView sitename;
		public TextView sitedistance;
		public TextView activitytime;
		public TextView activitymoney;
		public TextView activitylong;
		public TextView baoming;
		public TextView look;
		public TextView collect;
		public TextView publishtime;
		public TextView activityballage;
		public LinearLayout genderback;
		public ImageView headImageView;
	}
}
