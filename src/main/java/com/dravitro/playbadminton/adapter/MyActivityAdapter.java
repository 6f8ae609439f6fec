/*
 * Shows a list of activity records in a ListView, one row per ActivityItem, turning the raw string
 * codes in each item into labels, colours and visibility. Callers fill the list through addlist
 * and empty it through clear, and getCount, getItem and getView read that same list. getView
 * reuses recycled rows through a ViewHolder stored in the row's tag, so every field it binds must
 * be set on each call. Any view that one code hides must be made visible again for other codes, or
 * it stays hidden for the next item drawn in that row.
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

public class MyActivityAdapter extends BaseAdapter {

	private Context context;
	private MyApplication app;

	/**
	 * Backing rows for the list, in display order; starts empty and only grows through addlist.
	 */
	private List<ActivityItem> activityitems;

	public MyActivityAdapter(Context context) {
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
		// The id is just the row position, so it refers to a different item after clear or addlist
		// changes the order.
		return position;
	}

	/**
	 * Appends in the given order after the existing rows; duplicate items are kept and shown
	 * twice.
	 */
	public void addlist(List<ActivityItem> alist) {
		activityitems.addAll(alist);
	}

	public void clear() {
		activityitems.clear();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated only when the ListView has none to recycle; the found views are cached
		// in a ViewHolder on the tag so recycled rows skip every findViewById lookup.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_activity1, null);
			holder = new ViewHolder();
			holder.genderback = (LinearLayout) convertView.findViewById(R.id.genderback);
			holder.sitestatus = (TextView) convertView.findViewById(R.id.sitestatus);
			holder.sitename = (TextView) convertView.findViewById(R.id.sitename);
			holder.sitedistance = (TextView) convertView.findViewById(R.id.sitedistance);

			holder.activitytime = (TextView) convertView.findViewById(R.id.activitytime);

			holder.activitymoney = (TextView) convertView.findViewById(R.id.activitymoney);

			holder.activitylong = (TextView) convertView.findViewById(R.id.activitylong);
			holder.username = (TextView) convertView.findViewById(R.id.username);
			holder.meage = (TextView) convertView.findViewById(R.id.meage);
			holder.level = (TextView) convertView.findViewById(R.id.level);
			holder.type = (TextView) convertView.findViewById(R.id.type);
			holder.sex = (TextView) convertView.findViewById(R.id.sex);
			holder.ball = (TextView) convertView.findViewById(R.id.ball);

			holder.meseximage = (ImageView) convertView.findViewById(R.id.meseximage);

			holder.headImageView = (ImageView) convertView.findViewById(R.id.headImageView);

			holder.look = (TextView) convertView.findViewById(R.id.look);
			holder.collect = (TextView) convertView.findViewById(R.id.collect);

			holder.activityballage = (TextView) convertView.findViewById(R.id.activityballage);

			holder.baoming = (TextView) convertView.findViewById(R.id.baoming);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (activityitems != null && activityitems.size() > 0) {
			ActivityItem activityitem = activityitems.get(position);
			if (activityitem != null) {

				// The avatar view is sized to the pixel width and height of the bundled touxiang
				// drawable before the remote head picture is loaded into it, so every row's avatar
				// box matches that image.
				Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.touxiang);
				int headerHeight = bitmap.getHeight();
				int headerWidth = bitmap.getWidth();
				LogUtil.i("hy", "headerWidth: " + headerWidth);
				LogUtil.i("hy", "headerHeight: " + headerHeight);
				ViewGroup.LayoutParams lParams = holder.headImageView.getLayoutParams();
				lParams.width = headerWidth;
				lParams.height = headerHeight;
				holder.headImageView.setLayoutParams(lParams);

				ImgLoader.dislpayRoundCornorImg(activityitem.getHeadpic(), holder.headImageView);

				// Status codes "1", "-1", "0" and "-2" each set their own label, text colour and
				// background shape; an empty or unknown code hides the badge.
				String status = activityitem.getStatus();
				if (!TextUtils.isEmpty(status)) {
					holder.sitestatus.setVisibility(View.VISIBLE);

					if (status.equals("1")) {
						holder.sitestatus.setText("正在进行");
						holder.sitestatus.setTextColor(context.getResources().getColor(R.color.normal));
						holder.sitestatus.setBackgroundResource(R.drawable.normalshape);
					} else if (status.equals("-1")) {
						holder.sitestatus.setText("已经取消");
						holder.sitestatus.setTextColor(context.getResources().getColor(R.color.cancel));

						holder.sitestatus.setBackgroundResource(R.drawable.cancelshape);

					} else if (status.equals("0")) {
						holder.sitestatus.setText("已经结束");
						holder.sitestatus.setTextColor(context.getResources().getColor(R.color.over));

						holder.sitestatus.setBackgroundResource(R.drawable.overshape);

					} else if (status.equals("-2")) {
						holder.sitestatus.setText("等待审核");
						holder.sitestatus.setTextColor(context.getResources().getColor(R.color.wait));

						holder.sitestatus.setBackgroundResource(R.drawable.waitshape);

					} else {
						// Hiding here matters because a recycled row may still show the previous
						// item's badge.
						holder.sitestatus.setVisibility(View.GONE);
					}
				} else {
					holder.sitestatus.setVisibility(View.GONE);
				}

				String gender = activityitem.getGender();

				// Only "1" gets the male style; every other gender value, including an empty one,
				// gets the female style.
				if (gender.equals("1")) {

					holder.genderback.setBackgroundResource(R.drawable.maleshape);
					holder.meseximage.setImageResource(R.drawable.male);

				} else {
					holder.genderback.setBackgroundResource(R.drawable.femaleshape);
					holder.meseximage.setImageResource(R.drawable.female);
				}

				holder.sitename.setText(activityitem.getVenuesName());
				// 保留两位小数
				String disstr = String.format("%.2f", Float.valueOf(activityitem.getApart()));
				// For example an apart value of "1.5" is shown as "1.50" followed by the kilometre
				// unit.
				holder.sitedistance.setText(disstr + "公里");

				SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
				try {
					sdf.parse(activityitem.getPublishTime());
				} catch (ParseException e) {
					e.printStackTrace();
				}

				// The numeric duration goes, with the start time, to DateUtil.startendtime to
				// build the time range; the string copy below is kept only for display.
				Double duration = Double.parseDouble(activityitem.getDuration());

				String durationstr = activityitem.getDuration();
				int length = durationstr.length();
				// Drops a trailing ".0" so whole hours show without decimals: "2.0" becomes "2",
				// while "1.5" and "2" stay as they are.
				if (length > 2) {
					if (durationstr.substring(length - 2, length).equals(".0"))
						durationstr = durationstr.substring(0, length - 2);
				}
				holder.activitytime.setText(DateUtil.startendtime(activityitem.getStartTime(), duration));

				String fees = activityitem.getFees();
				// Fee "-1" means the cost is split (shown as AA), "0" means free, and any other
				// value is shown as an amount with the yuan unit, e.g. "30" becomes "30元".
				if (fees.equals("-1")) {
					holder.activitymoney.setText("AA");
				} else if (fees.equals("0")) {
					holder.activitymoney.setText("免费");
				} else

				{
					holder.activitymoney.setText(fees + "元");
				}

				holder.activitylong.setText(durationstr + "小时");

				holder.username.setText(activityitem.getNickName());

				String genderlimit = activityitem.getGenderLimit();
				// Sex, type and level are each made visible first and hidden only for code "0", so
				// a row recycled from an item with code "0" shows its label again.
				holder.sex.setVisibility(View.VISIBLE);

				if (genderlimit.equals("0")) {
					holder.sex.setVisibility(View.GONE);
					holder.sex.setText("性别不限");
				} else if (genderlimit.equals("1")) {

					holder.sex.setText("男");

				} else if (genderlimit.equals("2")) {
					holder.sex.setText("女");
				}

				String type = activityitem.getActivityType();
				holder.type.setVisibility(View.VISIBLE);

				if (type.equals("0")) {
					holder.type.setVisibility(View.GONE);
					holder.type.setText("方式不限");
				} else if (type.equals("1")) {

					holder.type.setText("单打");

				} else if (type.equals("2")) {
					holder.type.setText("双打");
				} else if (type.equals("3")) {
					holder.type.setText("练球");
				}

				String tech = activityitem.getTechLevel();
				holder.level.setVisibility(View.VISIBLE);

				if (tech.equals("0")) {
					holder.level.setVisibility(View.GONE);
					holder.level.setText("技术不限");
				} else if (tech.equals("1")) {
					holder.level.setText("高手");
				} else if (tech.equals("2")) {
					holder.level.setText("菜鸟");
				}

				String ball = activityitem.getBall();
				holder.ball.setVisibility(View.VISIBLE);

				// An empty ball value or the "no limit" text hides the label; otherwise the raw
				// value is shown as is.
				if (ball.equals("") || ball.equals("不限")) {
					holder.ball.setVisibility(View.GONE);
				} else
					holder.ball.setText(ball);

				holder.meage.setText(activityitem.getAge());

				// Collect and view counts are filled into the format templates from the string
				// resources.
				holder.collect.setText(String.format(context.getString(R.string.collect), activityitem.getCollectCount()));
				holder.look.setText(String.format(context.getString(R.string.look), activityitem.getSeeCount()));

				// The sign-up line shows only when the app sign-up flag is not "0", and then shows
				// sign-up count and participant count together.
				if (activityitem.getIsAppBaoMing().equals("0")) {
					holder.baoming.setVisibility(View.GONE);

				} else {
					holder.baoming.setVisibility(View.VISIBLE);

					holder.baoming.setText(String.format(context.getString(R.string.baomingnum), activityitem.getBaoMingCount(),
							activityitem.getParticipantsCount()));
				}

				String ballagestr = activityitem.getQiuLingLimit();

				// A non-empty, non-zero limit is used directly as an index into
				// ConstantUtil.qiulings, e.g. "2" selects qiulings[2]; "0" never reaches the
				// lookup, so that row just hides.
				if (!TextUtils.isEmpty(ballagestr) && !ballagestr.equals("0")) {
					int mindex = Integer.parseInt(activityitem.getQiuLingLimit());
					String ballagelabel = ConstantUtil.qiulings[mindex];
					String ballage = String.format(context.getString(R.string.activityballage), ballagelabel);

					// highlight the ball-age value, which starts at offset 8 of the formatted text
					int colorstart = 8, colorend = colorstart + ballagelabel.length();

					// The green span covers exactly the label's characters, e.g. a 4-character
					// label spans offsets 8 to 12, so the template must place the label at offset
					// 8.
					SpannableStringBuilder builder = new SpannableStringBuilder(ballage);
					ForegroundColorSpan greenSpan = new ForegroundColorSpan(Color.parseColor("#20c063"));

					builder.setSpan(greenSpan, colorstart, colorend, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

					holder.activityballage.setText(builder);

					holder.activityballage.setVisibility(View.VISIBLE);
				} else {
					holder.activityballage.setVisibility(View.GONE);
				}

			}
		}
		return convertView;
	}

	private class ViewHolder {
		public TextView sitestatus, sitename, sitedistance, activitytime, activitymoney, activitylong, publishtime, username, meage, level, type, sex, ball,
				look, collect, activityballage, baoming;
		public LinearLayout genderback;
		public ImageView meseximage, headImageView;
	}

}
