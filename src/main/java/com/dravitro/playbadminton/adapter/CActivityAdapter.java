/*
 * Binds a list of ActivityItem records to the rows of a list widget, inflating item_activity1 only
 * when no recycled row is offered and caching its child views in a ViewHolder kept as the row's
 * tag. Callers fill the backing list through addlist and empty it through clear; neither method
 * calls notifyDataSetChanged, so the owner must do that after changing the data. getView turns
 * each item's string-coded fields (status, fees, gender limit, play type, skill level, ball, age
 * limit, sign-up flag) into text, colors and visibility, setting visibility explicitly on most
 * paths because rows are reused for other items.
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

public class CActivityAdapter extends BaseAdapter {


    /**
     * Created empty in the constructor, grown only by addlist and emptied only by clear; getView
     * reads it by position, so its order is the on-screen order.
     */
    private List<ActivityItem> activityitems;
    private Context context;
    private MyApplication app;

    /**
     * The context is used for inflation, resources and format strings; its application context
     * must be a MyApplication instance, or the cast throws ClassCastException.
     */
    public CActivityAdapter(Context context) {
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
        // The id is just the position, so ids shift whenever the list is cleared or refilled.
        return position;
    }

    /**
     * Appends after the existing items rather than replacing them, so a refresh needs clear first;
     * a null list makes ArrayList.addAll throw NullPointerException.
     */
    public void addlist(List<ActivityItem> items) {
        activityitems.addAll(items);
    }

    public void clear() {
        activityitems.clear();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its views looked up once; a recycled row reuses the holder
        // stored in its tag, which is why every field below must be rewritten for the current
        // item.
        if (convertView == null) {
            // Inflating with a null root means the layout_ parameters on the layout's root element
            // are not applied against the list.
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
            ActivityItem item = activityitems.get(position);
            if(item!=null){
                // The placeholder drawable is decoded on every bind only to read its pixel size,
                // and the avatar view is then forced to exactly that width and height, so the
                // loaded avatar always occupies the placeholder's dimensions.
                Bitmap headerbitmappic = BitmapFactory.decodeResource(context.getResources(), R.drawable.touxiang);
                int headerHeight = headerbitmappic.getHeight();
                int headerWidth = headerbitmappic.getWidth();
                LogUtil.i("hy", "headerWidth: " + headerWidth);
                LogUtil.i("hy", "headerHeight: " + headerHeight);
                ViewGroup.LayoutParams param = holder.headImageView.getLayoutParams();
                param.width = headerWidth;
                param.height = headerHeight;
                holder.headImageView.setLayoutParams(param);
                ImgLoader.dislpayRoundCornorImg(item.getHeadpic(), holder.headImageView);
                //活动状态
                String status = item.getStatus();
                // A null or empty status hides the badge, and so does any code other than the four
                // handled below.
                if(!TextUtils.isEmpty(status)){
                    holder.sitestatus.setVisibility(View.VISIBLE);
                    //活动的当前状态：进行中1，取消-1，结束0，待审核-2
                    if (status.equals("1")) {
                        holder.sitestatus.setText("正在进行");
                        holder.sitestatus.setTextColor(context.getResources().getColor(R.color.normal));
                        holder.sitestatus.setBackgroundResource(R.drawable.normalshape);
                    }else if (status.equals("-1")) {
                        holder.sitestatus.setText("已经取消");
                        holder.sitestatus.setTextColor(context.getResources().getColor(R.color.cancel));
                        holder.sitestatus.setBackgroundResource(R.drawable.cancelshape);
                    }else if (status.equals("0")) {
                        holder.sitestatus.setText("已经结束");
                        holder.sitestatus.setTextColor(context.getResources().getColor(R.color.over));
                        holder.sitestatus.setBackgroundResource(R.drawable.overshape);
                    }else if (status.equals("-2")) {
                        holder.sitestatus.setText("等待审核");
                        holder.sitestatus.setTextColor(context.getResources().getColor(R.color.wait));
                        holder.sitestatus.setBackgroundResource(R.drawable.waitshape);
                    }else{
                        holder.sitestatus.setVisibility(View.GONE);
                    }
                }else{
                    holder.sitestatus.setVisibility(View.GONE);
                }
                String gender = item.getGender();
                //性别：1为男，其余按女显示
                if (gender.equals("1")) {
                    holder.genderback.setBackgroundResource(R.drawable.maleshape);
                    holder.meseximage.setImageResource(R.drawable.male);
                } else {
                    holder.genderback.setBackgroundResource(R.drawable.femaleshape);
                    holder.meseximage.setImageResource(R.drawable.female);
                }
                holder.sitename.setText(item.getVenuesName());
                // The distance is rounded to two decimals, so an apart value of 3.456 is shown as
                // 3.46 followed by the kilometre suffix.
                String distance = String.format("%.2f", new Float(item.getApart()));
                holder.sitedistance.setText(distance + "公里");
                SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                try {
                    df.parse(item.getPublishTime());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // The numeric duration feeds the time range, while the text copy only has a
                // trailing ".0" stripped for display: "2.0" stays "2.0" because its length is not
                // over 2, "10.0" becomes "10", and "1.5" stays unchanged.
                Double duration = Double.parseDouble(item.getDuration());
                String durationstr = item.getDuration();
                int length = durationstr.length();
                if (length > 2) {
                    if (durationstr.substring(length - 2, length).equals(".0")) {
                        durationstr = durationstr.substring(0, length - 2);
                    }
                }
                // DateUtil.startendtime receives the raw start time and the parsed hour count and
                // produces the text for the time slot.
                holder.activitytime.setText(DateUtil.startendtime(item.getStartTime(),duration));
                String fees = item.getFees();
                // Fee codes: "-1" means cost is split (AA), "0" means free, and any other value is
                // shown as an amount, so "30" becomes "30元".
                if (fees.equals("-1")) {
                    holder.activitymoney.setText("AA");
                } else if (fees.equals("0")) {
                    holder.activitymoney.setText("免费");
                } else {
                    holder.activitymoney.setText(fees + "元");
                }
                holder.activitylong.setText(durationstr + "小时");
                holder.username.setText(item.getNickName());
                String genderlimit = item.getGenderLimit();
                // Made visible first because a recycled row may still be hidden from a previous
                // item; code "0" then hides it, while "1" and "2" show a male or female limit.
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
                // Same pattern as the gender limit: "0" hides the tag, and codes 1 to 3 pick
                // singles, doubles or practice.
                holder.type.setVisibility(View.VISIBLE);
                if (activitytype.equals("0")) {
                    holder.type.setVisibility(View.GONE);
                    holder.type.setText("方式不限");
                } else if (activitytype.equals("1")) {
                    holder.type.setText("单打");
                } else if (activitytype.equals("2")) {
                    holder.type.setText("双打");
                }else if (activitytype.equals("3")) {
                    holder.type.setText("练球");
                }
                String techlevel = item.getTechLevel();
                // Same pattern again for skill level: "0" hides it, "1" and "2" pick the two
                // labels.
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
                // The ball text is shown as given, except that an empty value or the "no limit"
                // text hides the tag.
                if (ball.equals("") || ball.equals("不限")) {
                    holder.ball.setVisibility(View.GONE);
                } else {
                    holder.ball.setText(ball);
                }
                holder.meage.setText(item.getAge());
                // The collect and view counts are inserted into format strings from resources, so
                // the surrounding wording lives in the string resources.
                holder.collect.setText(String.format(context.getString(R.string.collect), item.getCollectCount()));
                holder.look.setText(String.format(context.getString(R.string.look), item.getSeeCount()));
                //是否开启报名功能：0代表不开启
                if(item.getIsAppBaoMing().equals("0")){
                    holder.baoming.setVisibility(View.GONE);
                }else{
                    holder.baoming.setVisibility(View.VISIBLE);
                    holder.baoming.setText(String.format(context.getString(R.string.baomingnum),item.getBaoMingCount(), item.getParticipantsCount()));
                }
                //球龄限制
                String ballagestr = item.getQiuLingLimit();
                // A non-empty, non-"0" value is parsed as an index into ConstantUtil.qiulings, so
                // "2" selects qiulings[2]; a value outside that array's range throws.
                if(!TextUtils.isEmpty(ballagestr) && !ballagestr.equals("0")){
                    int mindex = Integer.parseInt(item.getQiuLingLimit());
                    ballagestr = ConstantUtil.qiulings[mindex];
                    String ballage = String.format(context.getString(R.string.activityballage), ballagestr);
                    // The highlight starts at character 8 of the formatted string and covers the
                    // length of the inserted label, so it lines up only while the activityballage
                    // format places its argument at offset 8; changing that resource shifts the
                    // colored span.
                    int start= 8;
                    int end = start + ballagestr.length();
                    SpannableStringBuilder style=new SpannableStringBuilder(ballage);
                    style.setSpan(new ForegroundColorSpan(Color.parseColor("#20c063")),start,end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.activityballage.setText(style);
                    holder.activityballage.setVisibility(View.VISIBLE);
                }else{
                    holder.activityballage.setVisibility(View.GONE);
                }
            }
        }

        // The same view is returned whether it was just inflated or recycled, with all bound
        // fields now reflecting the item at this position.
        return convertView;
    }

    /**
     * Holds the looked-up child views so findViewById runs once per inflated row instead of on
     * every bind; an instance lives in the row's tag for as long as the row is recycled.
     */
    private class ViewHolder {
        public TextView sitestatus;//活动状态
        public TextView sitename;
        public TextView sitedistance;
        public TextView publishtime;
        public TextView activitytime;
        public TextView activitymoney;
        public TextView activitylong;
        public TextView username;
        public TextView meage;
        public TextView level;
        public TextView type;
        public TextView sex;
        public ImageView meseximage;
        public ImageView headImageView;
        public TextView ball;
        public TextView look;
        public TextView collect;
        public TextView activityballage;
        public TextView baoming;
        public LinearLayout genderback;//性别
    }

}
