/*
 * Binds a list of QiuItem records into rows of the item_qiuing layout. getView inflates a row or
 * reuses one through ViewHolder, then resets every optional row, image slot and checkbox from the
 * current item, so a recycled row keeps nothing from the item it showed before. getTime shortens
 * the publish time, and isExist turns the expected-time code string into a weekly grid of
 * checkboxes. Clicks on the iqiu text call back into the hosting QiuingActivity, and clicks on
 * invitee pictures start YaoqingInfoActvity through BaseActivity, so the context must be an
 * activity of both types. Callers change the data through addlist and clear; neither method calls
 * notifyDataSetChanged.
 */
package com.dravitro.playbadminton.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.dravitro.playbadminton.BaseActivity;
import com.dravitro.playbadminton.MyApplication;
import com.dravitro.playbadminton.QiuingActivity;
import com.dravitro.playbadminton.R;
import com.dravitro.playbadminton.YaoqingInfoActvity;
import com.dravitro.playbadminton.entity.InviteUser;
import com.dravitro.playbadminton.entity.QiuItem;
import com.dravitro.playbadminton.util.ConstantUtil;
import com.dravitro.playbadminton.util.ImgLoader;
import com.dravitro.playbadminton.util.LogUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class QActivityAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Supplies the signed-in user's info, which getView compares with each item's user ID to block
	 * joining one's own posting.
	 */
	private MyApplication app;
	/**
	 * Backing list, created in the constructor and never replaced, so it is never null; the get
	 * and size calls all read this one list.
	 */
	private List<QiuItem> qiuitems;
	/**
	 * Scratch indices for the ball-age, gender-limit and type-limit lookups. Every bound row
	 * overwrites them, so they only hold the most recent row's values.
	 */
	private int ballage;
	private int sexlimit;
	private int typelimit;

	/**
	 * The application context is cast to MyApplication, so this adapter only works inside that
	 * application class.
	 */
	public QActivityAdapter(Context context) {
		this.context = context;
		qiuitems = new ArrayList<QiuItem>();
		app = (MyApplication)context.getApplicationContext();
	}

	public int getCount() {
		return qiuitems.size();
	}

	public Object getItem(int position) {
		return qiuitems.get(position);
	}

	/**
	 * The id is the position itself, so ids shift whenever the list is cleared or refilled.
	 */
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Appends after the existing entries without removing duplicates, so an item passed twice is
	 * shown twice.
	 */
	public void addlist(List<QiuItem> items) {
		qiuitems.addAll(items);
	}

	public void clear() {
		qiuitems.clear();
	}

	/**
	 * Binds one row: it finds the views once per inflated row, then fills them in order: head
	 * picture, join state, gender, time, fees, name, limits, contacts, week grid and invitees.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated with a null parent; otherwise the holder stored in the row's tag
		// is reused and no view lookups are repeated.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_qiuing, null);
			holder = new ViewHolder();
			holder.username = (TextView) convertView
					.findViewById(R.id.username);
			holder.meage = (TextView) convertView.findViewById(R.id.meage);
			holder.qiutime = (TextView) convertView
					.findViewById(R.id.qiuingtime);
			holder.activityballage = (TextView) convertView
					.findViewById(R.id.itemqiuingballage);

			holder.genderback = (LinearLayout) convertView
					.findViewById(R.id.genderback);
			holder.meseximage = (ImageView) convertView
					.findViewById(R.id.meseximage);

			holder.headImageView = (ImageView) convertView
					.findViewById(R.id.headImageView);
			holder.iqiuweixinstr = (TextView) convertView
					.findViewById(R.id.iqiuweixinstr);
			holder.iqiutypestr = (TextView) convertView
					.findViewById(R.id.iqiutypestr);
			holder.iqiusexstr = (TextView) convertView
					.findViewById(R.id.iqiusexstr);
			holder.iqiuqqstr = (TextView) convertView
					.findViewById(R.id.iqiuqqstr);
			holder.iqiufeesstr = (TextView) convertView
					.findViewById(R.id.iqiufeesstr);
			holder.iqiuphonestr = (TextView) convertView
					.findViewById(R.id.iqiuphonestr);
			holder.iqiuotherstr = (TextView) convertView
					.findViewById(R.id.iqiuotherstr);

			holder.iqiuimage1 = (ImageView) convertView
					.findViewById(R.id.iqiuimage1);
			holder.iqiuimage2 = (ImageView) convertView
					.findViewById(R.id.iqiuimage2);
			holder.iqiuimage3 = (ImageView) convertView
					.findViewById(R.id.iqiuimage3);
			holder.iqiuimage4 = (ImageView) convertView
					.findViewById(R.id.iqiuimage4);
			holder.iqiuimage5 = (ImageView) convertView
					.findViewById(R.id.iqiuimage5);

			holder.qiuingsexrow = (TableRow) convertView
					.findViewById(R.id.qiuingsexrow);
			holder.qiuingtyperow = (TableRow) convertView
					.findViewById(R.id.qiuingtyperow);

			holder.qiuingfeesrow = (TableRow) convertView
					.findViewById(R.id.qiuingfeesrow);
			holder.qiuingweixinrow = (TableRow) convertView
					.findViewById(R.id.qiuingweixinrow);
			holder.qiuingqqrow = (TableRow) convertView
					.findViewById(R.id.qiuingqqrow);
			holder.qiuingphonerow = (TableRow) convertView
					.findViewById(R.id.qiuingphonerow);
			holder.qiuingotherrow = (TableRow) convertView
					.findViewById(R.id.qiuingotherrow);
			holder.iqiuhit = (TextView) convertView.findViewById(R.id.iqiuhit);
			holder.monrow = (TableRow) convertView.findViewById(R.id.monrow);
			holder.tuerow = (TableRow) convertView.findViewById(R.id.tuerow);
			holder.webrow = (TableRow) convertView.findViewById(R.id.webrow);
			holder.thurow = (TableRow) convertView.findViewById(R.id.thurow);
			holder.frirow = (TableRow) convertView.findViewById(R.id.frirow);
			holder.satrow = (TableRow) convertView.findViewById(R.id.satrow);
			holder.sunrow = (TableRow) convertView.findViewById(R.id.sunrow);
			holder.monam = (CheckBox) convertView.findViewById(R.id.monam);
			holder.monpm = (CheckBox) convertView.findViewById(R.id.monpm);
			holder.monnight = (CheckBox) convertView
					.findViewById(R.id.monnight);
			holder.tueam = (CheckBox) convertView.findViewById(R.id.tueam);
			holder.tuepm = (CheckBox) convertView.findViewById(R.id.tuepm);
			holder.tuenight = (CheckBox) convertView.findViewById(R.id.tuenight);
			// The web-prefixed holder fields are bound to the wed ids, and the weekday code 3 in
			// isExist drives them.
			holder.webam = (CheckBox) convertView.findViewById(R.id.wedam);
			holder.webpm = (CheckBox) convertView.findViewById(R.id.wedpm);
			holder.webnight = (CheckBox) convertView.findViewById(R.id.wednight);
			holder.thuam = (CheckBox) convertView.findViewById(R.id.thuam);
			holder.thupm = (CheckBox) convertView.findViewById(R.id.thupm);
			holder.thunight = (CheckBox) convertView.findViewById(R.id.thunight);
			holder.friam = (CheckBox) convertView.findViewById(R.id.friam);
			holder.fripm = (CheckBox) convertView.findViewById(R.id.fripm);
			holder.frinight = (CheckBox) convertView.findViewById(R.id.frinight);
			holder.satam = (CheckBox) convertView.findViewById(R.id.satam);
			holder.satpm = (CheckBox) convertView.findViewById(R.id.satpm);
			holder.satnight = (CheckBox) convertView.findViewById(R.id.satnight);
			holder.sunam = (CheckBox) convertView.findViewById(R.id.sunam);
			holder.sunpm = (CheckBox) convertView.findViewById(R.id.sunpm);
			holder.sunnight = (CheckBox) convertView.findViewById(R.id.sunnight);

			holder.iqiu = (TextView) convertView.findViewById(R.id.qiuingjoinin);

			// Storing the holder in the tag is what lets the else branch skip every findViewById
			// call on recycled rows.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (qiuitems != null && qiuitems.size() > 0) {
			final QiuItem item = qiuitems.get(position);
			if (item != null) {
				// The placeholder drawable is decoded on each bind only to read its pixel size,
				// which sets the size of the head picture and of each invitee slot.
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

				// All five invitee slots are hidden first, because a recycled row may still show
				// slots from an earlier item that had more invitees.
				holder.iqiuimage1.setVisibility(View.GONE);
				holder.iqiuimage2.setVisibility(View.GONE);
				holder.iqiuimage3.setVisibility(View.GONE);
				holder.iqiuimage4.setVisibility(View.GONE);
				holder.iqiuimage5.setVisibility(View.GONE);
				// Holding the slots in a list lets the invitee loop put invitee i into slot i.
				final List<ImageView> imageViews = new ArrayList<ImageView>();
				imageViews.add(holder.iqiuimage1);
				imageViews.add(holder.iqiuimage2);
				imageViews.add(holder.iqiuimage3);
				imageViews.add(holder.iqiuimage4);
				imageViews.add(holder.iqiuimage5);

				ImgLoader.dislpayRoundCornorImg(item.getHeadpic(), holder.headImageView);
				
				// The join text is reset to green and clickable on every bind, because a recycled
				// row may have been grayed out for its previous item.
				holder.iqiu.setTextColor(Color.parseColor("#20c063"));
				holder.iqiu.setClickable(true);
				holder.iqiu.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						((QiuingActivity) context).yaoQing(item);
					}
				});

				// 自己发布的活动不能加入
				if(app.getUserInfo()!=null){
					// The graying runs after setOnClickListener, because on Android setting a
					// listener makes the view clickable again; reversing the order would re-enable
					// joining one's own posting.
					if(app.getUserInfo().getUserID().equals(item.getUserID())){
						holder.iqiu.setTextColor(Color.parseColor("#7d7d7d"));
						holder.iqiu.setClickable(false);
					}
				}
				String gender = item.getGender();
				// Only the value "1" gets the male drawables; every other value, including an
				// empty string, gets the female ones.
				if (gender.equals("1")) {
					holder.genderback.setBackgroundResource(R.drawable.maleshape);
					holder.meseximage.setImageResource(R.drawable.male);
				} else {
					holder.genderback.setBackgroundResource(R.drawable.femaleshape);
					holder.meseximage.setImageResource(R.drawable.female);
				}
				holder.qiutime.setText(getTime(item.getPublishTime()));
				String fees = item.getFees();
				// The row is made visible first, so that only the "-2" branch hides it. The codes
				// are: "-1" gives AA, "0" gives 免费, and any other value is shown with 元 added, so
				// "20" becomes 20元.
				holder.qiuingfeesrow.setVisibility(View.VISIBLE);
				if (fees.equals("-1")) {
					holder.iqiufeesstr.setText("AA");
				} else if (fees.equals("0")) {
					holder.iqiufeesstr.setText("免费");
				} else if (fees.equals("-2")) {
					holder.iqiufeesstr.setText("不做说明");
					holder.qiuingfeesrow.setVisibility(View.GONE);
				} else {
					holder.iqiufeesstr.setText(fees + "元");
				}

				holder.username.setText(item.getNickname());

				String ballagestr = item.getQiuLing();
				if (!ballagestr.equals("")) {
					// QiuLing is 1-based while ConstantUtil.items is 0-based, so "3" shows
					// items[2]. An empty string clears the text.
					ballage = Integer.parseInt(ballagestr) - 1;
					holder.activityballage.setText(ConstantUtil.items[ballage]);
				} else {
					holder.activityballage.setText("");
				}

				// 球龄限制，性别限制，运动类型限制 从后台得到的是id必须转换以下

				// 性别限制
				String genderlimit = item.getGenderLimit();
				// An empty value or "0" hides the row. Otherwise the parsed number indexes
				// ConstantUtil.sexs directly, without the minus one used for QiuLing, so "2" shows
				// sexs[2].
				if (!genderlimit.equals("") && !genderlimit.equals("0")) {
					holder.qiuingsexrow.setVisibility(View.VISIBLE);
					sexlimit = Integer.parseInt(genderlimit);
					holder.iqiusexstr.setText(ConstantUtil.sexs[sexlimit]);
				} else {
					holder.qiuingsexrow.setVisibility(View.GONE);
				}

				// 运动类型
				String activitytype = item.getActivityType();
				// This follows the gender rule: "" or "0" hides the row, and "3" shows
				// ConstantUtil.types[3].
				if (!activitytype.equals("") && !activitytype.equals("0")) {
					holder.qiuingtyperow.setVisibility(View.VISIBLE);
					typelimit = Integer.parseInt(activitytype);
					holder.iqiutypestr.setText(ConstantUtil.types[typelimit]);
				} else {
					holder.qiuingtyperow.setVisibility(View.GONE);
				}

				// Each contact row is shown only when its text is non-empty. Both branches set the
				// visibility explicitly, so a recycled row cannot keep the state of its previous
				// item.
				if (item.getWeiXinCode().equals("")) {
					holder.qiuingweixinrow.setVisibility(View.GONE);
				} else {
					holder.iqiuweixinstr.setText(item.getWeiXinCode());
					holder.qiuingweixinrow.setVisibility(View.VISIBLE);
				}

				if (item.getQQ().equals("")) {
					holder.qiuingqqrow.setVisibility(View.GONE);
				} else {
					holder.iqiuqqstr.setText(item.getQQ());
					holder.qiuingqqrow.setVisibility(View.VISIBLE);
				}

				if (item.getMobile().equals("")) {
					holder.qiuingphonerow.setVisibility(View.GONE);
				} else {
					holder.iqiuphonestr.setText(item.getMobile());
					holder.qiuingphonerow.setVisibility(View.VISIBLE);
				}

				if (item.getOtherDescription().equals("")) {
					holder.qiuingotherrow.setVisibility(View.GONE);
				} else {
					holder.iqiuotherstr.setText(item.getOtherDescription());
					holder.qiuingotherrow.setVisibility(View.VISIBLE);
				}

				// This must run on every bind, because isExist sets each of the 21 checkboxes and
				// 7 day rows both ways.
				isExist(holder, item.getExpectedTime());
				
				// iqiuhit is shown when the invitee list is null or empty and hidden when the list
				// has at least one entry.
				if(item.getInviteUsers()!=null){
					int size = item.getInviteUsers().size();
					
					if (size != 0) {
						holder.iqiuhit.setVisibility(View.GONE);
						// Five or more invitees gray out and disable the join text, whatever the
						// user-ID check above decided; five is also the number of picture slots.
						if (size >= 5) {
							// 此时不能加入进来
							holder.iqiu.setTextColor(Color.parseColor("#7d7d7d"));
							holder.iqiu.setClickable(false);
						}
						for (int i = 0; i < size; i++) {
							 final ImageView imageview = imageViews.get(i);
							 final InviteUser user = item.getInviteUsers().get(i);
							if(user!=null){
								// Each shown slot gets the same size as the placeholder, matching
								// the head picture.
								ViewGroup.LayoutParams param1 =imageview.getLayoutParams();
								param1.width = headerWidth;
								param1.height = headerHeight;
								imageview.setLayoutParams(param1);
								imageview.setVisibility(View.VISIBLE);
								ImgLoader.dislpayRoundCornorImg(item.getInviteUsers().get(i).getHeadpic(), imageview);
								// The listener captures this slot's invitee, so tapping slot i
								// opens the info screen with invitee i's user ID and nickname.
								imageview.setOnClickListener(new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										Intent intent = new Intent(context,YaoqingInfoActvity.class);
										intent.putExtra("userid", user.getUserID());
										intent.putExtra("username", user.getNickName());
										((BaseActivity)context).turntoActivity(intent);
									}
								});
							}
						}
					} else {
						holder.iqiuhit.setVisibility(View.VISIBLE);
					}
				}else{
					holder.iqiuhit.setVisibility(View.VISIBLE);
				}
			}
		}
		return convertView;
	}

	/**
	 * Caches every child view of one inflated row so that getView looks each one up only once per
	 * row. The week grid has one row and three checkboxes for each day.
	 */
	private class ViewHolder {
		public TextView username;
		public TextView meage;
		public TextView qiutime;
		public TextView activityballage;
		public LinearLayout genderback;
		public ImageView meseximage;

		public ImageView headImageView;
		public TextView iqiuweixinstr;
		public TextView iqiutypestr;
		public TextView iqiusexstr;
		public TextView iqiuqqstr;
		public TextView iqiufeesstr;
		public TextView iqiuphonestr;
		public TextView iqiuotherstr;

		public ImageView iqiuimage1;
		public ImageView iqiuimage2;
		public ImageView iqiuimage3;
		public ImageView iqiuimage4;
		public ImageView iqiuimage5;

		public TextView iqiuhit;
		private TableRow monrow;
		private TableRow tuerow;
		private TableRow webrow;
		private TableRow thurow;
		private TableRow frirow;
		private TableRow satrow;
		private TableRow sunrow;
		private CheckBox monam;
		private CheckBox monpm;
		private CheckBox monnight;
		private CheckBox tueam;
		private CheckBox tuepm;
		private CheckBox tuenight;
		private CheckBox webam;
		private CheckBox webpm;
		private CheckBox webnight;
		private CheckBox thuam;
		private CheckBox thupm;
		private CheckBox thunight;
		private CheckBox friam;
		private CheckBox fripm;
		private CheckBox frinight;
		private CheckBox satam;
		private CheckBox satpm;
		private CheckBox satnight;
		private CheckBox sunam;
		private CheckBox sunpm;
		private CheckBox sunnight;

		public TextView iqiu;

		private TableRow qiuingfeesrow;
		private TableRow qiuingweixinrow;
		private TableRow qiuingqqrow;
		private TableRow qiuingphonerow;
		private TableRow qiuingotherrow;
		private TableRow qiuingsexrow;
		private TableRow qiuingtyperow;
	}

	/**
	 * Parses a time in yyyy/MM/dd HH:mm:ss form. It returns 今天 when the date falls on the device's
	 * current calendar day, and otherwise a month and day without leading zeros. A parse failure
	 * is only printed, and the empty result is returned.
	 */
	private String getTime(String time) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy/MM/dd");
		SimpleDateFormat sdf2 = new SimpleDateFormat("MM月dd日");
		Calendar c = Calendar.getInstance();
		
		String result="";

		try {
			String tempstr = sdf1.format(sdf.parse(time));

			// Only the yyyy/MM/dd forms are compared, so the time of day plays no part: any time
			// on the current date gives 今天.
			if (tempstr.equals(sdf1.format(c.getTime()))) {
				result= "今天";
			} else {
				result= sdf2.format(sdf.parse(time));
				// sdf2 always yields two-digit fields in the form MM月dd日, so the month is at
				// indexes 0 to 2 and the day at 3 to 5. For example 03月05日 has its leading zeros
				// dropped and is rebuilt as 3月5日.
				String month = result.substring(0, 2);
				if (result.substring(0, 1).equals("0")) {
					month = result.substring(1, 2);
				}
				String day = result.substring(3, 5);
				if (result.substring(3, 4).equals("0")) {
					day = result.substring(4, 5);
				}
				result= month + "月" + day + "日";
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Sets the week grid from two-digit codes: the first digit is the day from 1 for mon to 7 for
	 * sun, and the second picks am, pm or night as 1, 2 or 3. Each code is matched anywhere in the
	 * string with indexOf, so "11,23" checks Monday am and Tuesday night. Every box is set true or
	 * false, so a recycled row is fully reset.
	 */
	private void isExist(ViewHolder viewholder, String expectedTime) {
		if (expectedTime.indexOf("11") != -1) {
			viewholder.monam.setChecked(true);
		} else {
			viewholder.monam.setChecked(false);
		}
		if (expectedTime.indexOf("12") != -1) {
			viewholder.monpm.setChecked(true);
		} else {
			viewholder.monpm.setChecked(false);
		}
		if (expectedTime.indexOf("13") != -1) {
			viewholder.monnight.setChecked(true);
		} else {
			viewholder.monnight.setChecked(false);
		}

		if (expectedTime.indexOf("21") != -1) {
			viewholder.tueam.setChecked(true);
		} else {
			viewholder.tueam.setChecked(false);
		}
		if (expectedTime.indexOf("22") != -1) {
			viewholder.tuepm.setChecked(true);
		} else {
			viewholder.tuepm.setChecked(false);
		}
		if (expectedTime.indexOf("23") != -1) {
			viewholder.tuenight.setChecked(true);
		} else {
			viewholder.tuenight.setChecked(false);
		}

		if (expectedTime.indexOf("31") != -1) {
			viewholder.webam.setChecked(true);
		} else {
			viewholder.webam.setChecked(false);
		}
		if (expectedTime.indexOf("32") != -1) {
			viewholder.webpm.setChecked(true);
		} else {
			viewholder.webpm.setChecked(false);
		}
		if (expectedTime.indexOf("33") != -1) {
			viewholder.webnight.setChecked(true);
		} else {
			viewholder.webnight.setChecked(false);
		}

		if (expectedTime.indexOf("41") != -1) {
			viewholder.thuam.setChecked(true);
		} else {
			viewholder.thuam.setChecked(false);
		}
		if (expectedTime.indexOf("42") != -1) {
			viewholder.thupm.setChecked(true);
		} else {
			viewholder.thupm.setChecked(false);
		}
		if (expectedTime.indexOf("43") != -1) {
			viewholder.thunight.setChecked(true);
		} else {
			viewholder.thunight.setChecked(false);
		}

		if (expectedTime.indexOf("51") != -1) {
			viewholder.friam.setChecked(true);
		} else {
			viewholder.friam.setChecked(false);
		}
		if (expectedTime.indexOf("52") != -1) {
			viewholder.fripm.setChecked(true);
		} else {
			viewholder.fripm.setChecked(false);
		}
		if (expectedTime.indexOf("53") != -1) {
			viewholder.frinight.setChecked(true);
		} else {
			viewholder.frinight.setChecked(false);
		}

		if (expectedTime.indexOf("61") != -1) {
			viewholder.satam.setChecked(true);
		} else {
			viewholder.satam.setChecked(false);
		}
		if (expectedTime.indexOf("62") != -1) {
			viewholder.satpm.setChecked(true);
		} else {
			viewholder.satpm.setChecked(false);
		}
		if (expectedTime.indexOf("63") != -1) {
			viewholder.satnight.setChecked(true);
		} else {
			viewholder.satnight.setChecked(false);
		}

		if (expectedTime.indexOf("71") != -1) {
			viewholder.sunam.setChecked(true);
		} else {
			viewholder.sunam.setChecked(false);
		}
		if (expectedTime.indexOf("72") != -1) {
			viewholder.sunpm.setChecked(true);
		} else {
			viewholder.sunpm.setChecked(false);
		}
		if (expectedTime.indexOf("73") != -1) {
			viewholder.sunnight.setChecked(true);
		} else {
			viewholder.sunnight.setChecked(false);
		}

		// 某天有任一时段选中时才显示该天的行
		if (viewholder.monam.isChecked() || viewholder.monpm.isChecked()
				|| viewholder.monnight.isChecked()) {
			// These checks read back the checkbox states set above, so this block must stay after
			// all the setChecked calls. A day with no slot checked has its whole row removed.
			viewholder.monrow.setVisibility(View.VISIBLE);
		} else {
			viewholder.monrow.setVisibility(View.GONE);
		}
		if (viewholder.tueam.isChecked() || viewholder.tuepm.isChecked()
				|| viewholder.tuenight.isChecked()) {
			viewholder.tuerow.setVisibility(View.VISIBLE);
		} else {
			viewholder.tuerow.setVisibility(View.GONE);
		}

		if (viewholder.webam.isChecked() || viewholder.webpm.isChecked()
				|| viewholder.webnight.isChecked()) {
			viewholder.webrow.setVisibility(View.VISIBLE);
		} else {
			viewholder.webrow.setVisibility(View.GONE);
		}

		if (viewholder.thuam.isChecked() || viewholder.thupm.isChecked()
				|| viewholder.thunight.isChecked()) {
			viewholder.thurow.setVisibility(View.VISIBLE);
		} else {
			viewholder.thurow.setVisibility(View.GONE);
		}

		if (viewholder.friam.isChecked() || viewholder.fripm.isChecked()
				|| viewholder.frinight.isChecked()) {
			viewholder.frirow.setVisibility(View.VISIBLE);
		} else {
			viewholder.frirow.setVisibility(View.GONE);
		}

		if (viewholder.satam.isChecked() || viewholder.satpm.isChecked()
				|| viewholder.satnight.isChecked()) {
			viewholder.satrow.setVisibility(View.VISIBLE);
		} else {
			viewholder.satrow.setVisibility(View.GONE);
		}

		if (viewholder.sunam.isChecked() || viewholder.sunpm.isChecked()
				|| viewholder.sunnight.isChecked()) {
			viewholder.sunrow.setVisibility(View.VISIBLE);
		} else {
			viewholder.sunrow.setVisibility(View.GONE);
		}

	}

}
