/*
 * Feeds a list view with the signed-in user's own game postings (QiuItem), one row per posting.
 * The list starts empty; addlist appends and clear empties it, and the caller must then refresh
 * the view itself. getView inflates a row once, caches its child views in a ViewHolder, and
 * rebinds that holder for each position. Binding fills the avatar, gender badge, publish day (via
 * getTime), venue, fees, optional contact rows, status badge, the weekly time grid (via isExist)
 * and up to five invitee avatars. The context must be a MyQiuingActivity for the cancel button and
 * a BaseActivity for avatar taps, because the click listeners cast it to those types.
 */
package com.dravitro.playbadminton.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.dravitro.playbadminton.BaseActivity;
import com.dravitro.playbadminton.MyApplication;
import com.dravitro.playbadminton.MyQiuingActivity;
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

public class MQActivityAdapter extends BaseAdapter {

	/**
	 * Used to inflate rows, read strings, colors and drawables, and as the target of the activity
	 * casts in the click listeners.
	 */
	private Context context;

	/**
	 * Backing list. It is created in the constructor and never replaced, so it is never null;
	 * every row index passed to getView or getItem refers into it.
	 */
	private List<QiuItem> qiuitems;
	/**
	 * Zero-based index into ConstantUtil.items, computed in getView from the item's 1-based
	 * QiuLing value. It is overwritten by every row that has a value and only read within the same
	 * getView call.
	 */
	private int ballage;
	/**
	 * Index into ConstantUtil.sexs, set only when the item's gender limit is neither empty nor
	 * "0"; overwritten row by row like ballage.
	 */
	private int sexlimit;
	/**
	 * Index into ConstantUtil.types, set only when the activity type is neither empty nor "0".
	 */
	private int typelimit;
	/**
	 * Taken from the application context by a cast, which throws ClassCastException if the running
	 * Application is not MyApplication.
	 */
	private MyApplication app;

	/**
	 * Starts with an empty list, so the adapter reports zero rows until addlist is called.
	 */
	public MQActivityAdapter(Context context) {
		super();
		this.context = context;
		this.qiuitems = new ArrayList<QiuItem>();
		app = (MyApplication) context.getApplicationContext();
	}

	@Override
	public int getCount() {
		return qiuitems.size();
	}

	@Override
	public Object getItem(int position) {
		return qiuitems.get(position);
	}

	/**
	 * The id is just the position, so ids shift whenever clear or addlist changes the list and
	 * cannot identify an item across reloads.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Appends in order without notifying observers, so the caller must call notifyDataSetChanged
	 * afterwards. Passing null makes ArrayList.addAll throw NullPointerException.
	 */
	public void addlist(List<QiuItem> qiulist) {
		qiuitems.addAll(qiulist);
	}

	/**
	 * Empties the list without notifying observers; the caller must refresh the view to drop the
	 * old rows.
	 */
	public void clear() {
		qiuitems.clear();
	}

	/**
	 * Binds one posting to a row. Recycled rows keep whatever the previous item set, so each
	 * optional row, the invitee slots, the checkboxes and the cancel button are explicitly set
	 * back to a known state on every call rather than only when a value is present.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewholder = null;
		if (convertView == null) {
			// Inflating with a null parent means the layout root's own layout params from XML are
			// not applied to the row.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_myqiuing, null);
			viewholder = new ViewHolder();
			viewholder.username = (TextView) convertView
					.findViewById(R.id.username);
			viewholder.meage = (TextView) convertView.findViewById(R.id.meage);
			viewholder.qiutime = (TextView) convertView
					.findViewById(R.id.qiuingtime);
			viewholder.activityballage = (TextView) convertView
					.findViewById(R.id.itemqiuingballage);
			viewholder.genderback = (LinearLayout) convertView
					.findViewById(R.id.genderback);
			viewholder.meseximage = (ImageView) convertView
					.findViewById(R.id.meseximage);
			viewholder.headImageView = (ImageView) convertView
					.findViewById(R.id.headImageView);

			viewholder.iqiuweixinstr = (TextView) convertView
					.findViewById(R.id.iqiuweixinstr);
			viewholder.iqiutypestr = (TextView) convertView
					.findViewById(R.id.iqiutypestr);
			viewholder.iqiusexstr = (TextView) convertView
					.findViewById(R.id.iqiusexstr);
			viewholder.iqiuqqstr = (TextView) convertView
					.findViewById(R.id.iqiuqqstr);
			viewholder.iqiufeesstr = (TextView) convertView
					.findViewById(R.id.iqiufeesstr);
			viewholder.iqiuphonestr = (TextView) convertView
					.findViewById(R.id.iqiuphonestr);
			viewholder.iqiuotherstr = (TextView) convertView
					.findViewById(R.id.iqiuotherstr);
			viewholder.iqiuimage1 = (ImageView) convertView
					.findViewById(R.id.iqiuimage1);
			viewholder.iqiuimage2 = (ImageView) convertView
					.findViewById(R.id.iqiuimage2);
			viewholder.iqiuimage3 = (ImageView) convertView
					.findViewById(R.id.iqiuimage3);
			viewholder.iqiuimage4 = (ImageView) convertView
					.findViewById(R.id.iqiuimage4);
			viewholder.iqiuimage5 = (ImageView) convertView
					.findViewById(R.id.iqiuimage5);
			viewholder.iqiuhit = (TextView) convertView
					.findViewById(R.id.iqiuhit);
			viewholder.iqiustatus = (TextView) convertView
					.findViewById(R.id.sitestatus);
			viewholder.qiuingsexrow = (TableRow) convertView
					.findViewById(R.id.qiuingsexrow);
			viewholder.qiuingtyperow = (TableRow) convertView
					.findViewById(R.id.qiuingtyperow);
			viewholder.qiuingfeesrow = (TableRow) convertView
					.findViewById(R.id.qiuingfeesrow);
			viewholder.qiuingweixinrow = (TableRow) convertView
					.findViewById(R.id.qiuingweixinrow);
			viewholder.qiuingqqrow = (TableRow) convertView
					.findViewById(R.id.qiuingqqrow);
			viewholder.qiuingphonerow = (TableRow) convertView
					.findViewById(R.id.qiuingphonerow);
			viewholder.qiuingotherrow = (TableRow) convertView
					.findViewById(R.id.qiuingotherrow);

			viewholder.monrow = (TableRow) convertView
					.findViewById(R.id.monrow);
			viewholder.tuerow = (TableRow) convertView
					.findViewById(R.id.tuerow);
			viewholder.webrow = (TableRow) convertView
					.findViewById(R.id.webrow);
			viewholder.thurow = (TableRow) convertView
					.findViewById(R.id.thurow);
			viewholder.frirow = (TableRow) convertView
					.findViewById(R.id.frirow);
			viewholder.satrow = (TableRow) convertView
					.findViewById(R.id.satrow);
			viewholder.sunrow = (TableRow) convertView
					.findViewById(R.id.sunrow);

			viewholder.monam = (CheckBox) convertView.findViewById(R.id.monam);
			viewholder.monpm = (CheckBox) convertView.findViewById(R.id.monpm);
			viewholder.monnight = (CheckBox) convertView
					.findViewById(R.id.monnight);
			viewholder.tueam = (CheckBox) convertView.findViewById(R.id.tueam);
			viewholder.tuepm = (CheckBox) convertView.findViewById(R.id.tuepm);
			viewholder.tuenight = (CheckBox) convertView
					.findViewById(R.id.tuenight);
			viewholder.webam = (CheckBox) convertView.findViewById(R.id.wedam);
			viewholder.webpm = (CheckBox) convertView.findViewById(R.id.wedpm);
			viewholder.webnight = (CheckBox) convertView
					.findViewById(R.id.wednight);
			viewholder.thuam = (CheckBox) convertView.findViewById(R.id.thuam);
			viewholder.thupm = (CheckBox) convertView.findViewById(R.id.thupm);
			viewholder.thunight = (CheckBox) convertView
					.findViewById(R.id.thunight);
			viewholder.friam = (CheckBox) convertView.findViewById(R.id.friam);
			viewholder.fripm = (CheckBox) convertView.findViewById(R.id.fripm);
			viewholder.frinight = (CheckBox) convertView
					.findViewById(R.id.frinight);
			viewholder.satam = (CheckBox) convertView.findViewById(R.id.satam);
			viewholder.satpm = (CheckBox) convertView.findViewById(R.id.satpm);
			viewholder.satnight = (CheckBox) convertView
					.findViewById(R.id.satnight);
			viewholder.sunam = (CheckBox) convertView.findViewById(R.id.sunam);
			viewholder.sunpm = (CheckBox) convertView.findViewById(R.id.sunpm);
			viewholder.sunnight = (CheckBox) convertView
					.findViewById(R.id.sunnight);

			viewholder.iqiustatus = (TextView) convertView
					.findViewById(R.id.sitestatus);
			viewholder.iqiusite = (TextView) convertView
					.findViewById(R.id.qiwangsite);

			viewholder.cancel = (Button) convertView
					.findViewById(R.id.cancelbtn);

			// Storing the holder as the view's tag lets recycled rows skip all the findViewById
			// lookups above.
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		// The holder is already set up at this point, so if the list is empty or the item is null
		// the row is returned with whatever content it last had.
		if (qiuitems != null && qiuitems.size() > 0) {
			final QiuItem item = qiuitems.get(position);
			if (item != null) {
				// The default avatar drawable is decoded only to read its pixel size; the poster's
				// head image and every invitee avatar are then sized to exactly that width and
				// height. This decode runs on every bind.
				Bitmap bit = BitmapFactory.decodeResource(
						context.getResources(), R.drawable.touxiang);
				int headerHeight = bit.getHeight();
				int headerWidth = bit.getWidth();
				LogUtil.i("hy", "headerWidth: " + headerWidth);
				LogUtil.i("hy", "headerHeight: " + headerHeight);
				ViewGroup.LayoutParams params = viewholder.headImageView
						.getLayoutParams();

				params.width = headerWidth;
				params.height = headerHeight;

				viewholder.headImageView.setLayoutParams(params);
				// All five invitee slots are hidden first, so a recycled row never shows avatars
				// left over from a previous item. The loop further down makes visible only the
				// slots it fills.
				viewholder.iqiuimage1.setVisibility(View.GONE);
				viewholder.iqiuimage2.setVisibility(View.GONE);
				viewholder.iqiuimage3.setVisibility(View.GONE);
				viewholder.iqiuimage4.setVisibility(View.GONE);
				viewholder.iqiuimage5.setVisibility(View.GONE);
				final List<ImageView> imageviews = new ArrayList<ImageView>();
				imageviews.add(viewholder.iqiuimage1);
				imageviews.add(viewholder.iqiuimage2);
				imageviews.add(viewholder.iqiuimage3);
				imageviews.add(viewholder.iqiuimage4);
				imageviews.add(viewholder.iqiuimage5);

				ImgLoader.dislpayRoundCornorImg(item.getHeadpic(),
						viewholder.headImageView);

				String gender = item.getGender();
				// Only "1" gets the male badge. Any other value, including "0" or an empty string,
				// falls through to the female badge and shape.
				if (gender.equals("1")) {
					viewholder.genderback
							.setBackgroundResource(R.drawable.maleshape);
					viewholder.meseximage.setImageResource(R.drawable.male);
				} else {
					viewholder.genderback
							.setBackgroundResource(R.drawable.femaleshape);
					viewholder.meseximage.setImageResource(R.drawable.female);
				}

				// 设置发布时间为今天或者日期。
				viewholder.qiutime.setText(getTime(item.getPublishTime()));
				viewholder.iqiusite.setText(String.format(
						context.getString(R.string.qiusite),
						item.getVenuesName()));
				String fees = item.getFees();

				// The row is made visible before the checks because a recycled row may have been
				// hidden by an earlier "-2" item. Fees codes: "-1" shows AA, "0" shows free, "-2"
				// hides the row, and any other value is shown as an amount, e.g. "30" becomes
				// "30元".
				viewholder.qiuingfeesrow.setVisibility(View.VISIBLE);
				if (fees.equals("-1")) {
					viewholder.iqiufeesstr.setText("AA");
				} else if (fees.equals("0")) {
					viewholder.iqiufeesstr.setText("免费");
				} else if (fees.equals("-2")) {
					viewholder.iqiufeesstr.setText("不做说明");
					viewholder.qiuingfeesrow.setVisibility(View.GONE);

				} else {
					viewholder.iqiufeesstr.setText(fees + "元");
				}

				viewholder.username.setText(item.getNickname());

				// QiuLing is 1-based, so "3" selects ConstantUtil.items[2]. A non-numeric value
				// throws NumberFormatException, and a value outside the array's range throws
				// ArrayIndexOutOfBoundsException.
				String ballagestr = item.getQiuLing();
				if (!ballagestr.equals("")) {
					ballage = Integer.parseInt(ballagestr) - 1;
					viewholder.activityballage
							.setText(ConstantUtil.items[ballage]);
				} else {
					viewholder.activityballage.setText("");
				}

				String genderlimit = item.getGenderLimit();
				// "0" or an empty string means no gender limit and hides the row. Otherwise the
				// number is used directly as the index, e.g. "1" shows ConstantUtil.sexs[1].
				if (!genderlimit.equals("") && !genderlimit.equals("0")) {
					viewholder.qiuingsexrow.setVisibility(View.VISIBLE);
					sexlimit = Integer.parseInt(genderlimit);
					viewholder.iqiusexstr.setText(ConstantUtil.sexs[sexlimit]);

				} else {
					viewholder.qiuingsexrow.setVisibility(View.GONE);
				}

				String activitytype = item.getActivityType();

				// Same rule as the gender limit: "0" or an empty string hides the type row, and
				// any other number indexes ConstantUtil.types directly.
				if (!activitytype.equals("") && !activitytype.equals("0")) {
					viewholder.qiuingtyperow.setVisibility(View.VISIBLE);
					typelimit = Integer.parseInt(activitytype);
					viewholder.iqiutypestr
							.setText(ConstantUtil.types[typelimit]);
				} else {
					viewholder.qiuingtyperow.setVisibility(View.GONE);
				}

				// Each contact row (WeChat, QQ, mobile, other notes) is shown only when its string
				// is non-empty. A null value would throw NullPointerException on equals.
				if (item.getWeiXinCode().equals("")) {
					viewholder.qiuingweixinrow.setVisibility(View.GONE);
				} else {
					viewholder.iqiuweixinstr.setText(item.getWeiXinCode());
					viewholder.qiuingweixinrow.setVisibility(View.VISIBLE);
				}

				if (item.getQQ().equals("")) {
					viewholder.qiuingqqrow.setVisibility(View.GONE);
				} else {
					viewholder.iqiuqqstr.setText(item.getQQ());
					viewholder.qiuingqqrow.setVisibility(View.VISIBLE);
				}
				if (item.getMobile().equals("")) {
					viewholder.qiuingphonerow.setVisibility(View.GONE);
				} else {
					viewholder.iqiuphonestr.setText(item.getMobile());
					viewholder.qiuingphonerow.setVisibility(View.VISIBLE);
				}

				if (item.getOtherDescription().equals("")) {
					viewholder.qiuingotherrow.setVisibility(View.GONE);
				} else {
					viewholder.iqiuotherstr.setText(item.getOtherDescription());
					viewholder.qiuingotherrow.setVisibility(View.VISIBLE);
				}

				String status = item.getStatus(); // 1正在进行 -1已经取消 0已经结束

				// The cancel button is reset to its clickable default before the status checks,
				// because a recycled row may have been disabled by a cancelled item.
				viewholder.cancel.setText("取消");
				viewholder.cancel.setBackgroundResource(R.drawable.baomingshape);
				viewholder.cancel.setClickable(true);
				// The listener captures this row's final item and hands it to the hosting
				// activity. Setting an OnClickListener makes the view clickable again, which is
				// why the "-1" branch below calls setClickable(false) after this point.
				viewholder.cancel.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						((MyQiuingActivity) context).cancelqiuactivity(item);
					}
				});

				// 设置自己约球的状态
				if (!TextUtils.isEmpty(status)) {
					viewholder.iqiustatus.setVisibility(View.VISIBLE);
					// Besides the codes in the comment above, "-2" shows the awaiting-review
					// badge. Any unknown non-empty code hides the badge, as does an empty or null
					// status. Only "-1" also disables the cancel button and swaps it to the
					// cancelqiushape background.
					if (status.equals("1")) {
						viewholder.iqiustatus.setText("正在进行");
						viewholder.iqiustatus.setTextColor(context
								.getResources().getColor(R.color.normal));
						viewholder.iqiustatus
								.setBackgroundResource(R.drawable.normalshape);
					} else if (status.equals("-1")) {
						viewholder.iqiustatus.setText("已经取消");
						viewholder.iqiustatus.setTextColor(context
								.getResources().getColor(R.color.cancel));
						viewholder.iqiustatus
								.setBackgroundResource(R.drawable.cancelshape);
						viewholder.cancel.setClickable(false);
						viewholder.cancel
								.setBackgroundResource(R.drawable.cancelqiushape);
						viewholder.cancel.setText("取消");
					} else if (status.equals("0")) {
						viewholder.iqiustatus.setText("已经结束");
						viewholder.iqiustatus.setTextColor(context
								.getResources().getColor(R.color.over));
						viewholder.iqiustatus
								.setBackgroundResource(R.drawable.overshape);
					} else if (status.equals("-2")) {
						viewholder.iqiustatus.setText("等待审核");
						viewholder.iqiustatus.setTextColor(context
								.getResources().getColor(R.color.wait));
						viewholder.iqiustatus
								.setBackgroundResource(R.drawable.waitshape);
					} else {
						viewholder.iqiustatus.setVisibility(View.GONE);
					}
				} else {
					viewholder.iqiustatus.setVisibility(View.GONE);
				}
				// Fills the seven-day time grid from the item's expected-time string and hides the
				// days that have no slot ticked.
				isExist(viewholder, item.getExpectedTime());

				// 设置已报名的人。
				if (item.getInviteUsers() != null
						&& item.getInviteUsers().size() > 0) {
					viewholder.iqiuhit.setVisibility(View.GONE);
					for (int i = 0; i < item.getInviteUsers().size()
							&& i < imageviews.size(); i++) {
						ImageView imageview = imageviews.get(i);
						final InviteUser user = item.getInviteUsers().get(i);
						if (user != null) {
							ViewGroup.LayoutParams p = imageview
									.getLayoutParams();
							// Invitee avatars use the same size as the poster's avatar, taken from
							// the default drawable decoded above.
							p.width = headerWidth;
							p.height = headerHeight;
							imageview.setLayoutParams(p);

							imageview.setVisibility(View.VISIBLE);
							ImgLoader.dislpayRoundCornorImg(item.getInviteUsers().get(i).getHeadpic(), imageview);
							// Tapping an avatar opens YaoqingInfoActvity for that invitee, passing
							// the "userid" and "username" extras and starting it through
							// BaseActivity.turntoActivity.
							imageview.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(context,
											YaoqingInfoActvity.class);
									intent.putExtra("userid", user.getUserID());
									intent.putExtra("username",user.getNickName());
									((BaseActivity) context)
											.turntoActivity(intent);

								}
							});
						}

					}

				} else {
					viewholder.iqiuhit.setVisibility(View.VISIBLE);
				}
			}
		}
		return convertView;
	}

	// 设置发布时间为今天或者日期。
	private String getTime(String time) {
		// Parses the publish time as "yyyy/MM/dd HH:mm:ss" and compares only its day with the
		// device's current day. The same day yields "今天"; any other day yields month and day in
		// the "MM月dd日" pattern. If the string does not match the pattern, the stack trace is
		// printed and an empty string is returned.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy/MM/dd");
		SimpleDateFormat sdf2 = new SimpleDateFormat("MM月dd日");
		String tempstr = "";
		Calendar c = Calendar.getInstance();
		String result = "";
		try {
			// The time string is parsed a second time in the else branch instead of reusing the
			// first result; both parses read the same input.
			tempstr = sdf1.format(sdf.parse(time));
			if (tempstr.equals(sdf1.format(c.getTime()))) {
				result = "今天";
			} else {
				result = sdf2.format(sdf.parse(time));
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Caches the child views of one inflated row so that rebinding does not search the view tree
	 * again. Each field is filled once, when the row is inflated, and reused for every later item
	 * shown in that row.
	 */
	private class ViewHolder {
		public TextView username;
		public TextView meage;
		public TextView qiutime;
		public TextView activityballage;
		public ImageView headImageView;

		public TextView iqiufeesstr;
		public TextView iqiutypestr;
		public TextView iqiuphonestr;
		public TextView iqiuweixinstr;
		public TextView iqiuqqstr;
		public TextView iqiusexstr;
		public TextView iqiuotherstr;
		public TextView iqiuhit;

		public ImageView iqiuimage1;
		public ImageView iqiuimage2;
		public ImageView iqiuimage3;
		public ImageView iqiuimage4;
		public ImageView iqiuimage5;

		public TextView iqiustatus;

		public LinearLayout genderback;
		public ImageView meseximage;

		private TableRow qiuingsexrow;
		private TableRow qiuingtyperow;
		private TableRow qiuingfeesrow;
		private TableRow qiuingweixinrow;
		private TableRow qiuingqqrow;
		private TableRow qiuingphonerow;
		private TableRow qiuingotherrow;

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

		public TextView iqiusite;
		public Button cancel;
	}

	/**
	 * Each two-digit code inside expectedTime ticks one checkbox: the first digit is the day (1
	 * for Monday through 7 for Sunday) and the second is the slot (1 morning, 2 afternoon, 3
	 * night). The codes are matched as substrings, so "11,23" ticks monam and tuenight. Every box
	 * is set either way, which clears state left on a recycled row.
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

		// A day row is hidden when none of its three boxes is ticked. With "11,23", only the
		// Monday and Tuesday rows stay visible. This pass must run after all the setChecked calls
		// above, because it reads their results.
		if (!viewholder.monam.isChecked() && !viewholder.monpm.isChecked()
				&& !viewholder.monnight.isChecked()) {
			viewholder.monrow.setVisibility(View.GONE);
		} else {
			viewholder.monrow.setVisibility(View.VISIBLE);
		}

		if (!viewholder.tueam.isChecked() && !viewholder.tuepm.isChecked()
				&& !viewholder.tuenight.isChecked()) {
			viewholder.tuerow.setVisibility(View.GONE);
		} else {
			viewholder.tuerow.setVisibility(View.VISIBLE);
		}

		if (!viewholder.webam.isChecked() && !viewholder.webpm.isChecked()
				&& !viewholder.webnight.isChecked()) {
			viewholder.webrow.setVisibility(View.GONE);
		} else {
			viewholder.webrow.setVisibility(View.VISIBLE);
		}

		if (!viewholder.thuam.isChecked() && !viewholder.thupm.isChecked()
				&& !viewholder.thunight.isChecked()) {
			viewholder.thurow.setVisibility(View.GONE);
		} else {
			viewholder.thurow.setVisibility(View.VISIBLE);
		}

		if (!viewholder.friam.isChecked() && !viewholder.fripm.isChecked()
				&& !viewholder.frinight.isChecked()) {
			viewholder.frirow.setVisibility(View.GONE);
		} else {
			viewholder.frirow.setVisibility(View.VISIBLE);
		}

		if (!viewholder.satam.isChecked() && !viewholder.satpm.isChecked()
				&& !viewholder.satnight.isChecked()) {
			viewholder.satrow.setVisibility(View.GONE);
		} else {
			viewholder.satrow.setVisibility(View.VISIBLE);
		}

		if (!viewholder.sunam.isChecked() && !viewholder.sunpm.isChecked()
				&& !viewholder.sunnight.isChecked()) {
			viewholder.sunrow.setVisibility(View.GONE);
		} else {
			viewholder.sunrow.setVisibility(View.VISIBLE);
		}

	}
}
