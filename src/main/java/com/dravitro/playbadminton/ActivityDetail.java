/*
 * Shows the details of one badminton activity passed in the launching intent, and lets the user
 * report it, collect it, share it, copy its group numbers or dial its phone. init binds the views,
 * and onStart then sends a signed detail request each time the screen starts. initDataOnSucess
 * routes every reply by its URL; a successful detail reply goes through initData, which fills or
 * hides each row, builds shareinfo and then calls initListener to wire the buttons to the same
 * bean. Report and collect send their own signed requests, whose replies come back through
 * initDataOnSucess. Each request is signed by MD5-hashing "?" plus the parameter string plus a
 * fixed suffix, then adding the result as "sign".
 */
package com.dravitro.playbadminton;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.dravitro.playbadminton.entity.ActivityDetailBean;
import com.dravitro.playbadminton.entity.ActivityItem;
import com.dravitro.playbadminton.entity.ShareInfo;
import com.dravitro.playbadminton.util.ConstantUtil;
import com.dravitro.playbadminton.util.DateUtil;
import com.dravitro.playbadminton.util.ImgLoader;
import com.dravitro.playbadminton.util.MD5;
import com.dravitro.playbadminton.util.ParseUtil;
import com.dravitro.playbadminton.util.ShareUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

/**
 * 活动详情
 */
public class ActivityDetail extends BaseActivity {

	private ImageView activityheaderimage;
	/**
	 * Pixel size of the bundled header drawable, read in init and used as the fixed size of the
	 * header ImageView.
	 */
	private int height, width;
	private TextView atime;
	private TextView alocation;
	private TextView aspend;
	private TextView sitecodedetail;
	private TextView balldetail;
	private TextView feesdetail;
	private TextView activitytypedetail;
	private TextView personballdetail;
	private TextView sexdetail;
	private TextView agedetail;
	private TextView otherdetail;
	private TextView qqnum;
	private TextView momonum;
	private TextView phonenum;
	private Button qqcopy;
	private Button momocopy;
	private Button call;
	private TextView personcountdetail;

	private Button report, collect;
	/**
	 * Kept so that a second tap on report while the dialog is showing does not open another one.
	 */
	private AlertDialog myDialog;

	/**
	 * Rebound each time a new report dialog is built, so it always points at the dialog's current
	 * input field.
	 */
	private EditText reportedit;

	private TableLayout othertable;
	private TableRow sitecoderow, activitytyperow, agerow, sexrow,
			techlevelrow, qqrow, momorow, phonerow, feesrow, personcountrow;

	private TableRow ballrow, personballage, activityrow;
	private TextView techleveldetail;

	private ActivityItem activityitem;

	private RelativeLayout alocationlayout;

	/**
	 * Parses the StartTime strings from the server; format1 turns the parsed date into a two-digit
	 * month and day for the share text.
	 */
	public static final SimpleDateFormat format = new SimpleDateFormat(
			"yyyy/MM/dd HH:mm:ss");
	public static final SimpleDateFormat format1 = new SimpleDateFormat(
			"MM月dd日");

	private Button baomingbutton;

	private View view;

	@Override
	protected void initDataOnStart(String url, String jsonString) {

	}

	/**
	 * Status and Msg are read first. If the reply is not JSON, both stay empty, so no branch sees
	 * "100" and the failure branches toast an empty message.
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
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (url.equals(ConstantUtil.GETACTIVITYDETAIL)) {
			if (status.equals("100")) {
				try {
					// Maps the "Result" object onto the bean. Any exception here or inside
					// initData is only printed, which leaves the wait layout on screen.
					ActivityDetailBean detailbean = ParseUtil
							.parseDataToEntity(jsonobject, "Result",
									ActivityDetailBean.class);
					initData(detailbean);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				loadingLayout.setVisibility(View.GONE);
				toast(msg);
			}
		} else if (url.equals(ConstantUtil.REPORTACTIVITY)) {
			if (status.equals("100")) {
				toast("提交成功");
			} else {
				toast(msg);
			}
		} else if (url.equals(ConstantUtil.COLLECTACTIVITY)) {
			// Closes the dialog that the collect listener opened with showWaitDialog.
			hideWaitDialog();
			if (status.equals("100")) {
				toast("收藏成功");
				// After a successful collect, this opens MainActivity with the extra "collect" set
				// to true and closes this screen.
				Intent intent = new Intent(this, MainActivity.class);
				intent.putExtra("collect", true);
				turntoActivity(intent);
				finish();
			} else {
				toast(msg);
			}
		}
	}

	@Override
	protected void initDataOnFailure() {
		// Hides both the dialog and the loading layout, because this one callback serves detail,
		// report and collect requests alike.
		hideWaitDialog();
		loadingLayout.setVisibility(View.GONE);
	}

	@Override
	protected void initDataOnFailure(String url, String jsonString) {

	}

	@Override
	protected void init() {
		// Shows the share button and hides add in the shared title bar.
		title.setText("活动详情");
		share.setVisibility(View.VISIBLE);
		add.setVisibility(View.GONE);

		atime = (TextView) findViewById(R.id.atime);
		alocation = (TextView) findViewById(R.id.alocation);
		aspend = (TextView) findViewById(R.id.aspend);
		activityheaderimage = (ImageView) findViewById(R.id.activityheaderimage);

		othertable = (TableLayout) findViewById(R.id.othertable);
		activityrow = (TableRow) findViewById(R.id.activityrow);
		sitecoderow = (TableRow) findViewById(R.id.sitecoderow);
		feesrow = (TableRow) findViewById(R.id.feesrow);
		activitytyperow = (TableRow) findViewById(R.id.activitytyperow);
		agerow = (TableRow) findViewById(R.id.agerow);
		personcountrow = (TableRow) findViewById(R.id.personcountrow);
		techlevelrow = (TableRow) findViewById(R.id.techlevelrow);
		sexrow = (TableRow) findViewById(R.id.sexrow);
		phonerow = (TableRow) findViewById(R.id.phonerow);
		qqrow = (TableRow) findViewById(R.id.qqrow);
		momorow = (TableRow) findViewById(R.id.momorow);
		ballrow = (TableRow) findViewById(R.id.ballrow);
		personballage = (TableRow) findViewById(R.id.personballage);

		balldetail = (TextView) findViewById(R.id.balldetail);
		sitecodedetail = (TextView) findViewById(R.id.sitecodedetail);
		feesdetail = (TextView) findViewById(R.id.feesdetail);
		activitytypedetail = (TextView) findViewById(R.id.activitytypedetail);
		personcountdetail = (TextView) findViewById(R.id.personcountdetail);
		techleveldetail = (TextView) findViewById(R.id.techleveldetail);
		personballdetail = (TextView) findViewById(R.id.personballdetail);
		sexdetail = (TextView) findViewById(R.id.sexdetail);
		agedetail = (TextView) findViewById(R.id.agedetail);
		phonenum = (TextView) findViewById(R.id.phonenum);
		qqnum = (TextView) findViewById(R.id.qqnum);
		momonum = (TextView) findViewById(R.id.momonum);
		otherdetail = (TextView) findViewById(R.id.othertext);

		call = (Button) findViewById(R.id.call);
		qqcopy = (Button) findViewById(R.id.qqcopy);
		momocopy = (Button) findViewById(R.id.momocopy);

		report = (Button) findViewById(R.id.report);
		collect = (Button) findViewById(R.id.collect);
		baomingbutton = (Button) findViewById(R.id.baomingbutton);

		// onStart, the baoming listener and the collect check all read this object, so the
		// launching intent must carry it under "activity".
		activityitem = (ActivityItem) getIntent().getSerializableExtra(
				"activity");

		showwaitlayout();

		// The bitmap is decoded only for its width and height, which become the header ImageView's
		// layout size.
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.headerimage);

		height = bitmap.getHeight();
		width = bitmap.getWidth();
		ViewGroup.LayoutParams lparam = activityheaderimage.getLayoutParams();
		lparam.width = width;
		lparam.height = height;
		activityheaderimage.setLayoutParams(lparam);
	}

	@Override
	protected void onStart() {
		// Because this runs on every start, the details reload when the user comes back from the
		// map or baoming screens.
		super.onStart();
		AjaxParams param = new AjaxParams();
		param.put("activityid", activityitem.getActivityID());
		param.put("userid", activityitem.getUserID());
		// Sent as "longitude,latitude" from the app's current location.
		param.put("usermap",
				app.getLocation().getLongitude() + "," + app.getLocation().getLatitude());
		// The sign must be computed before it is added, because getParamString would otherwise
		// include it in the hashed text.
		String secretstr = "?" + param.getParamString()
				+ "SIGN_SECRET_PLACEHOLDER";
		String sign = MD5.md5(secretstr);
		param.put("sign", sign);
		initGetData(ConstantUtil.GETACTIVITYDETAIL, param);
	}

	@Override
	protected int getContentView() {
		return R.layout.activity_details;
	}

	private void initData(final ActivityDetailBean activitybean) {
		// A null bean changes nothing, and the wait layout stays visible.
		if (activitybean != null) {
			hidewaitlayout();
			String location = String.format(getString(R.string.alocation),
					activitybean.getVenuesName());

			// A Duration that is not numeric throws here, and initDataOnSucess catches it.
			Double duration = Double.parseDouble(activitybean.getDuration());
			String time = String.format(getString(R.string.atime),
					DateUtil.startendtime(activitybean.getStartTime(), duration));

			// A fee of "-1" is shown as "AA", "0" as the free label, both through the aspend1
			// template; any other value is shown as an amount through aspend.
			String spend = null, fees = activitybean.getFees(), feestr;
			if (fees.equals("-1")) {
				feestr = "AA";
				spend = String.format(getString(R.string.aspend1), feestr);
			} else if (fees.equals("0")) {
				feestr = "免费";
				spend = String.format(getString(R.string.aspend1), feestr);
			} else {
				feestr = activitybean.getFees();
				spend = String.format(getString(R.string.aspend), feestr);
			}

			// The red span covers characters 5 up to 5 plus the length of the fee text, so a fee
			// of "30" colors indices 5 to 7. The string templates must put the fee at index 5.
			int start = 5;
			int end = start + feestr.length();

			SpannableStringBuilder style = new SpannableStringBuilder(spend);
			// 设置文字的前景色
			style.setSpan(new ForegroundColorSpan(Color.RED), start, end,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			alocation.setText(location);

			// VenuesMap holds "longitude,latitude". For "116.4,39.9", index is 5, which gives
			// longitude 116.4 and latitude 39.9. Without a comma, indexOf returns -1 and substring
			// throws.
			String map = activitybean.getVenuesMap();
			int index = map.indexOf(",");
			final double longitude = Double.valueOf(map.substring(0, index));
			final double latitude = Double.valueOf(map.substring(index + 1,
					map.length()));
			alocation.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ActivityDetail.this,
							MapActivity.class);
					intent.putExtra("longitude", longitude);
					intent.putExtra("latitude", latitude);
					intent.putExtra("sitename", activitybean.getVenuesName());
					turntoActivity(intent);
				}
			});

			atime.setText(time);
			aspend.setText(style);
			ImgLoader.dislpayRoundCornorImg(activitybean.getHeadpic(),
					activityheaderimage);

			// 场地编码
			String code = activitybean.getSpace();
			// The row is hidden first and shown again only when there is a code, so it is never
			// left visible and blank.
			sitecoderow.setVisibility(View.GONE);
			if (!TextUtils.isEmpty(code)) {
				sitecoderow.setVisibility(View.VISIBLE);
				sitecodedetail.setText(code);
			}
			// 用球
			String ball = activitybean.getBall();
			// "不限" means no limit, so that value hides the row just as an empty one does.
			if (TextUtils.isEmpty(ball) || ball.equals("不限")) {
				ballrow.setVisibility(View.GONE);
			} else {
				balldetail.setText(ball);
			}

			// 活动类型
			String type = activitybean.getActivityType();
			// Types other than "0" to "3" leave the row visible with whatever text the layout
			// holds.
			if (type.equals("0") || type.equals("")) {
				activitytyperow.setVisibility(View.GONE);
			} else if (type.equals("1")) {
				activitytypedetail.setText("竞技单打");
			} else if (type.equals("2")) {
				activitytypedetail.setText("竞技双打");
			} else if (type.equals("3")) {
				activitytypedetail.setText("单打练球");
			}

			// 球龄
			String qiuling = activitybean.getQiuLingLimit();
			// Any other value is parsed as an index into ConstantUtil.qiulings, so "2" shows
			// qiulings[2].
			if (TextUtils.isEmpty(qiuling) || qiuling.equals("0")) {
				personballage.setVisibility(View.GONE);
			} else {
				int mindex = Integer.parseInt(activitybean.getQiuLingLimit());
				personballdetail.setText(ConstantUtil.qiulings[mindex]);
			}

			// 收费
			String feesstr = activitybean.getFeesDescription();
			// Only codes "1" and "2" produce text; "0", empty and any other code hide the row.
			if (feesstr.equals("0") || feesstr.equals("")) {
				feesrow.setVisibility(View.GONE);
			} else if (feesstr.equals("1")) {
				feesdetail.setText("场地费，球费");
			} else if (feesstr.equals("2")) {
				feesdetail.setText("场地费");
			} else {
				feesrow.setVisibility(View.GONE);
			}

			// The other-description table is turned on only when there is text; otherwise it keeps
			// the visibility set in the layout.
			if (!TextUtils.isEmpty(activitybean.getOtherDescription())) {
				othertable.setVisibility(View.VISIBLE);
				otherdetail.setText(activitybean.getOtherDescription());
			}
			String personcount = activitybean.getParticipantsCount();
			if (personcount.equals("0") || personcount.equals("")) {
				personcountrow.setVisibility(View.GONE);
			} else {
				personcountdetail.setText(personcount + "人");
			}
			activitybean.getTechLevel();
			// The tech level row is always hidden, whatever the bean holds.
			techlevelrow.setVisibility(View.GONE);
			String sex = activitybean.getGenderLimit();
			if (sex.equals("0") || sex.equals("")) {
				sexrow.setVisibility(View.GONE);
			} else if (sex.equals("1")) {
				sexdetail.setText("男性");
			} else if (sex.equals("2")) {
				sexdetail.setText("女性");
			}

			String age = activitybean.getAgeLimit();
			if (age.equals("0") || age.equals("")) {
				agerow.setVisibility(View.GONE);
			} else {
				agedetail.setText("不超过" + age + "岁");
			}
			// The whole activity section is hidden only when every one of these eight rows is
			// GONE.
			if (sitecoderow.getVisibility() == View.GONE
					&& activitytyperow.getVisibility() == View.GONE
					&& feesrow.getVisibility() == View.GONE
					&& personcountrow.getVisibility() == View.GONE
					&& techlevelrow.getVisibility() == View.GONE
					&& sexrow.getVisibility() == View.GONE
					&& ballrow.getVisibility() == View.GONE
					&& agerow.getVisibility() == View.GONE) {
				activityrow.setVisibility(View.GONE);
			}

			// 电话
			String phone = activitybean.getShowMoblie();
			// Phone, QQ and momo rows are hidden only on an exact empty string.
			if (phone.equals("")) {
				phonerow.setVisibility(View.GONE);
			} else {
				phonenum.setText(phone);
			}
			// qq
			String qq = activitybean.getQQGroup();
			if (qq.equals("")) {
				qqrow.setVisibility(View.GONE);
			} else {
				qqnum.setText(qq);
			}
			// momo
			String momo = activitybean.getMomoGroup();
			if (momo.equals("")) {
				momorow.setVisibility(View.GONE);
			} else {
				momonum.setText(momo);
			}
			// The baoming button appears only when IsAppBaoMing is set and not "0". It shows
			// signed-up over total, for example "3/8".
			String isapp = activitybean.getIsAppBaoMing();
			if (TextUtils.isEmpty(isapp) || isapp.equals("0")) {
				baomingbutton.setVisibility(View.GONE);
			} else {
				String tempstr = String.format(getString(R.string.baoming),
						activitybean.getBaoMingCount() + "/"
								+ activitybean.getParticipantsCount());
				baomingbutton.setText(tempstr);
			}
			shareinfo = new ShareInfo();
			String sharetitle = String.format(getString(R.string.sharetitle),
					activitybean.getVenuesName());
			// If parsing fails, temptime keeps the raw start time, and the substrings below work
			// on that text instead.
			String temptime = activitybean.getStartTime();
			try {
				temptime = format1.format(format.parse(activitybean
						.getStartTime()));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// Leading zeros are dropped from month and day, so "03月05日" becomes month "3", day "5"
			// and then "3月5日". Positions 3 to 5 hold the day because of the MM月dd日 layout.
			String month = temptime.substring(0, 2);
			if (temptime.substring(0, 1).equals("0")) {
				month = temptime.substring(1, 2);
			}
			String day = temptime.substring(3, 5);
			if (temptime.substring(3, 4).equals("0")) {
				day = temptime.substring(4, 5);
			}
			temptime = month + "月" + day + "日";
			String sharecontent = String.format(
					getString(R.string.sharecontent), temptime);

			shareinfo.setShareWords(sharetitle);
			shareinfo.setShareContent(sharecontent);
			// Until this point shareinfo is null, and the share listener ignores taps while it is
			// null.
			shareinfo.setShareUrl(activitybean.getWapUrl());
			initListener(activitybean);
		}
	}

	/**
	 * Called after each successful detail load. Setting a listener again replaces the old one, so
	 * repeated loads do not stack handlers.
	 */
	private void initListener(final ActivityDetailBean activitybean) {
		qqcopy.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				copyText(qqnum.getText().toString());
				toast("已复制到剪贴板");
			}
		});

		momocopy.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				copyText(momonum.getText().toString());
				toast("已复制到剪贴板");
			}
		});

		call.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// DIAL opens the dialer with the number filled in; it does not place the call.
				Intent phoneIntent = new Intent("android.intent.action.DIAL",
						Uri.parse("tel:" + phonenum.getText().toString()));
				phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				turntoActivity(phoneIntent);
			}
		});

		baomingbutton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(ActivityDetail.this,
						BaoMingActivity.class);
				// Passes the same item this screen was opened with, not the freshly loaded bean.
				intent.putExtra("activity", activityitem);
				turntoActivity(intent);

			}
		});
		share.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (shareinfo != null) {
					ShareUtil.startShare(activity, shareinfo);
				}
			}
		});

		report.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Reporting needs a logged-in user, whose ID goes into the request.
				if (app.getUserInfo() == null) {
					toast("您还没有登陆，请先登录");
				} else {
					// A new dialog is built only when none exists or the last one has closed.
					if (myDialog == null || !myDialog.isShowing()) {
						myDialog = new AlertDialog.Builder(ActivityDetail.this)
								.create();
						myDialog.show();
						myDialog.setCanceledOnTouchOutside(false);
						Window window = myDialog.getWindow();
						WindowManager.LayoutParams lp = window.getAttributes();
						// 设置dialog的宽(这里为屏幕宽度的0.9),高(这里默认为自适应)
						lp.width = (int) (ConstantUtil.screenW * 0.9f);
						window.setAttributes(lp);
						// The content view is set after show, on the dialog's window, so the ids
						// below are found in activityreport1.
						window.setContentView(R.layout.activityreport1);
						// window的属性默认是禁止软键盘弹出，清除该标志后输入法可以弹出
						window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
						reportedit = (EditText) window
								.findViewById(R.id.edit_report);
						window.findViewById(R.id.surebutton)
								.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										String content = reportedit.getText()
												.toString();
										// Empty reports are refused with a toast, and the dialog
										// stays open for input.
										if (TextUtils.isEmpty(content)) {
											toast("举报内容不能为空");
										} else {
											AjaxParams param = new AjaxParams();
											param.put("userid", app
													.getUserInfo().getUserID());
											param.put("activityid",
													activitybean.getActivityID());
											param.put("content", content);
											String secretstr = "?"
													+ param.getParamString()
													+ "SIGN_SECRET_PLACEHOLDER";
											String sign = MD5
													.md5(secretstr);
											param.put("sign", sign);
											initGetData(
													ConstantUtil.REPORTACTIVITY,
													param);
											// The dialog closes as soon as the request is sent,
											// and the outcome arrives later as a toast from
											// initDataOnSucess.
											myDialog.dismiss();
										}
									}
								});
						window.findViewById(R.id.cancelbutton)
								.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										myDialog.dismiss();
									}
								});
					}
				}

			}
		});

		collect.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (app.getUserInfo() == null) {
					toast("您还没有登陆，请先登录");
				} else {
					AjaxParams param = new AjaxParams();
					param.put("userid", app.getUserInfo().getUserID());
					param.put("activityid", activitybean.getActivityID());
					// Collect sends operationtype "2" with the same signing scheme as report.
					param.put("operationtype", "2");
					String secretstr = "?" + param.getParamString()
							+ "SIGN_SECRET_PLACEHOLDER";
					String sign = MD5.md5(secretstr);
					param.put("sign", sign);
					initGetData(ConstantUtil.COLLECTACTIVITY, param);
					// The wait dialog stays up until initDataOnSucess or initDataOnFailure hides
					// it.
					showWaitDialog();
				}
			}
		});

		// Collect is greyed out and made unclickable when the logged-in user owns the activity, or
		// when the item was already collected (IsCollect 1).
		if (app.getUserInfo() != null
				&& app.getUserInfo().getUserID().equals(activitybean.getUserID())) {
			collect.setTextColor(getResources().getColor(R.color.notclick));
			collect.setClickable(false);
		}
		if (activityitem.getIsCollect() == 1) {
			collect.setTextColor(getResources().getColor(R.color.notclick));
			collect.setClickable(false);
		}
	}

	/**
	 * From API 11 the content ClipboardManager stores the text as a plain clip labelled "Label";
	 * older devices use the text ClipboardManager, and only that path trims the text.
	 */
	public void copyText(String text) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData clip = ClipData.newPlainText("Label", text);
			cm.setPrimaryClip(clip);
		} else {
			android.text.ClipboardManager cm = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			cm.setText(text.trim());
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While the share board is open, back closes the board and consumes the key instead of
		// leaving the screen.
		if (ShareUtil.isShow && keyCode == KeyEvent.KEYCODE_BACK) {
			app.getUmScialController().dismissShareBoard();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
