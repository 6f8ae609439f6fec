/*
 * Shows one weekly badminton activity read-only and lets its owner cancel it or copy it into
 * AddWeeklyActivity. init reads the location, the user and the "activity" extra, binds and locks
 * the views, then sends a signed detail request. initDataOnSucess routes each reply by its URL:
 * detail data goes through initData and toCancel, a cancel reply calls toCancel("-1"), and an
 * update reply closes the screen. Each request is signed the same way: an MD5 of "?", the
 * parameter string and a key, added last as "sign". The bean loaded by initData is shared with the
 * copy button.
 */
package com.dravitro.playbadminton;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.dravitro.playbadminton.entity.ActivityDetailBean;
import com.dravitro.playbadminton.entity.ActivityItem;
import com.dravitro.playbadminton.entity.UserInfo;
import com.dravitro.playbadminton.util.ConstantUtil;
import com.dravitro.playbadminton.util.DateUtil;
import com.dravitro.playbadminton.util.MD5;
import com.dravitro.playbadminton.util.ParseUtil;
import com.dravitro.playbadminton.view.AutoComplete;
import com.dravitro.playbadminton.view.DateTimeTextView;
import com.dravitro.playbadminton.view.MyRadioGroup;
import com.dravitro.playbadminton.view.SelectNumTextView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

/**
 * 我的每周活动详情界面
 */
public class MyWeeklyActivity extends BaseActivity {
	/**
	 * Time-only picker; init shows "19:00" until initData replaces it with the activity's start
	 * time.
	 */
	private DateTimeTextView selecttime;// 选择时间

	/**
	 * Status row holding sitestatus; initViews makes it visible.
	 */
	private TableRow tablerow;
	private TextView sitestatus;// 球场状态

	private MyRadioGroup spendgroup;// 花费组
	private MyRadioGroup typegroup;// 类型组
	private AutoComplete sitenameauto;// 场所名称
	private EditText activitytimeedit;// 运动时长
	private EditText sitelocationedit;// 场所地址
	private EditText spendedit;// 花费
	private EditText sitecodeedit;// 场地编号
	private EditText phoneshowedit;// 联系电话
	private EditText QQnameedit;// QQ群名
	private EditText momonameedit;// momo群名
	private EditText otheradvise;// 其他建议

	private EditText agenum;

	/**
	 * Shows "不限" when the server count is "0"; update turns "不限" back into "0" before sending.
	 */
	private SelectNumTextView personcountspinner;// 期望人数
	private SelectNumTextView agenumspinner;// 选择年龄
	/**
	 * Its text is looked up in ConstantUtil.qiulings, using the server's QiuLingLimit number as
	 * the index.
	 */
	private SelectNumTextView qiulinglimit;//球龄

	private MyRadioGroup levelgroup;// 程度
	private MyRadioGroup sexgroup;// 性别分组
	private MyRadioGroup agegroup;// 年龄分组
	private MyRadioGroup appgroup;// 在线报名
	private RadioButton spendnolimit;// 无限制
	private RadioButton spendplaceball;// 场地球费
	private RadioButton spendplace;// 场地费
	private RadioButton spendother;// 其他花费
	private RadioButton typenolimit;//无限制
	private RadioButton typesingle;//单打
	private RadioButton typedouble;//双打
	private RadioButton typeother;//其它
	private RadioButton levelnolimit;// 无限制
	private RadioButton levelhigh;// 高
	private RadioButton levellow;// 低
	private RadioButton sexnolimit;// 无限制
	private RadioButton sexmale;// 男
	private RadioButton sexfemale;// 女
	private RadioButton agenolimit;// 无限制
	private RadioButton agemax;// 上下
	private RadioButton yes;// 是
	private RadioButton no;// 否
	private Button publish;

	private CheckBox one;
	private CheckBox two;
	private CheckBox three;
	private CheckBox four;
	private CheckBox five;
	private CheckBox six;
	private CheckBox seven;

	private LinearLayout moreactivity;
	private RelativeLayout moreactivityinfo;
	/**
	 * Comes from the intent extra "activity"; its ID keys the detail, cancel and update requests,
	 * so the extra must be present.
	 */
	private ActivityItem activityitem;
	private UserInfo userInfo;

	private double latitude;
	private double longitude;
	private String cityname;
	private TableRow starttimerow;
	private TableRow sitecoderow;
	private TableRow personcountrow;
	private List<String> weeks = new ArrayList<String>();
	private EditText balledittext;
	private MyRadioGroup feesGroup;
	private RadioButton fees;
	private RadioButton feesAA;
	private Button baomingButton;
	private LinearLayout viewbuttons;
	private Button copybutton;
	private Button cancelbutton;
	private Button savebutton;
	/**
	 * Set only when initData gets a non-null detail, so the copy button passes null if pressed
	 * before the detail arrives.
	 */
	private ActivityDetailBean bean;
	/**
	 * Cancel confirmation dialog, built anew on each click of the cancel button and dismissed by
	 * both of its buttons.
	 */
	private AlertDialog myDialog = null;  

	@Override
	protected int getContentView() {
		return R.layout.activity_myweeklyactivity;
	}

	@Override
	protected void init() {
		title.setText("发布活动信息");
		// Content stays hidden behind the loading layout until initData receives a non-null bean.
		mView.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.VISIBLE);
		// 获取地址
		latitude = app.getLocation().getLatitude();
		longitude = app.getLocation().getLongitude();
		cityname = app.getLocation().getCity();
		userInfo = app.getUserInfo();
		activityitem = (ActivityItem) getIntent().getSerializableExtra(
				"activity");
		// initViews must run first, because initListeners and initStatus dereference the views it
		// binds.
		initViews();
		initListeners();
		initStatus();
		// Time-only mode is set before the placeholder text so the text is read as a time.
		selecttime.settimeOnly(true);
		selecttime.setText("19:00");
		AjaxParams param = new AjaxParams();
		param.put("activityid", activityitem.getActivityID());
		param.put("userid", userInfo.getUserID());
		// Sent as "longitude,latitude" in that order, e.g. "116.4,39.9".
		param.put("usermap", longitude + "," + latitude);
		// The sign covers only the parameters put so far, so "sign" must be added after all the
		// others.
		String sign = MD5.md5("?" + param.getParamString()
				+ "YOUR_SIGN_KEY");
		param.put("sign", sign);
		// Reply is handled by the GETACTIVITYDETAIL branch of initDataOnSucess.
		initGetData(ConstantUtil.GETACTIVITYDETAIL, param);

	}

	// 界面初始化
	private void initViews() {

		selecttime = (DateTimeTextView) findViewById(R.id.selecttime);
		selecttime.requestFocus();
		tablerow = (TableRow) findViewById(R.id.tablestatus);
		sitestatus = (TextView) findViewById(R.id.sitestatus);

		spendgroup = (MyRadioGroup) findViewById(R.id.spendgroup);
		typegroup = (MyRadioGroup) findViewById(R.id.typegroup);
		sitenameauto = (AutoComplete) findViewById(R.id.sitenameauto);
		activitytimeedit = (EditText) findViewById(R.id.activitytimeedit);
		sitelocationedit = (EditText) findViewById(R.id.sitelocationedit);
		spendedit = (EditText) findViewById(R.id.spendedit);
		sitecodeedit = (EditText) findViewById(R.id.sitecodeedit);
		phoneshowedit = (EditText) findViewById(R.id.phoneshowedit);

		QQnameedit = (EditText) findViewById(R.id.QQnameedit);
		
		momonameedit = (EditText) findViewById(R.id.momonameedit);
		
		otheradvise = (EditText) findViewById(R.id.otheradvise);
		
		agenum = (EditText) findViewById(R.id.agenum);

		starttimerow = (TableRow) findViewById(R.id.starttimerow);
		sitecoderow = (TableRow) findViewById(R.id.sitecoderow);
		personcountrow = (TableRow) findViewById(R.id.personcountrow);

		personcountspinner = (SelectNumTextView) findViewById(R.id.personcoutspinner);
		agenumspinner = (SelectNumTextView) findViewById(R.id.agenumspinner);
		qiulinglimit = (SelectNumTextView) findViewById(R.id.qiulinglimit);

		levelgroup = (MyRadioGroup) findViewById(R.id.levelgroup);
		sexgroup = (MyRadioGroup) findViewById(R.id.sexgroup);
		agegroup = (MyRadioGroup) findViewById(R.id.agegroup);
		appgroup = (MyRadioGroup) findViewById(R.id.appgroup);
		spendnolimit = (RadioButton) findViewById(R.id.spendnolimit);
		spendplaceball = (RadioButton) findViewById(R.id.spendplaceball);
		spendplace = (RadioButton) findViewById(R.id.spendplace);
		spendother = (RadioButton) findViewById(R.id.spendother);
		typenolimit = (RadioButton) findViewById(R.id.typenolimit);
		typesingle = (RadioButton) findViewById(R.id.typesingle);
		typedouble = (RadioButton) findViewById(R.id.typedouble);
		typeother = (RadioButton) findViewById(R.id.typeother);
		
		levelnolimit = (RadioButton) findViewById(R.id.levelnolimit);
		levelhigh = (RadioButton) findViewById(R.id.levelhigh);
		levellow = (RadioButton) findViewById(R.id.levellow);
		sexnolimit = (RadioButton) findViewById(R.id.sexnolimit);
		sexmale = (RadioButton) findViewById(R.id.sexmale);
		sexfemale = (RadioButton) findViewById(R.id.sexfemale);
		agenolimit = (RadioButton) findViewById(R.id.agenolimit);
		agemax = (RadioButton) findViewById(R.id.agemax);
		yes = (RadioButton) findViewById(R.id.yes);
		no = (RadioButton) findViewById(R.id.no);
		publish = (Button) findViewById(R.id.publish);

		one = (CheckBox) findViewById(R.id.one);
		two = (CheckBox) findViewById(R.id.two);
		three = (CheckBox) findViewById(R.id.three);
		four = (CheckBox) findViewById(R.id.four);
		five = (CheckBox) findViewById(R.id.five);
		six = (CheckBox) findViewById(R.id.six);
		seven = (CheckBox) findViewById(R.id.seven);
		
		balledittext = (EditText) findViewById(R.id.balledittext);
		feesGroup = (MyRadioGroup) findViewById(R.id.feesgroup);
		fees = (RadioButton) findViewById(R.id.feesradiobutton);
		feesAA = (RadioButton) findViewById(R.id.feesAA);
		viewbuttons = (LinearLayout) findViewById(R.id.viewbuttons);
		copybutton = (Button) findViewById(R.id.copybutton);
		cancelbutton = (Button) findViewById(R.id.cancelbutton);
		savebutton = (Button) findViewById(R.id.savebutton);
		baomingButton = (Button) findViewById(R.id.baomingbutton);

		moreactivityinfo = (RelativeLayout) findViewById(R.id.moreactivtyinfo);
		moreactivity = (LinearLayout) findViewById(R.id.moreactivity);
		// View mode: the extra-info block, publish and save are hidden, while the copy/cancel/save
		// bar and the status row are shown.
		moreactivityinfo.setVisibility(View.GONE);
		viewbuttons.setVisibility(View.VISIBLE);
		publish.setVisibility(View.GONE);
		savebutton.setVisibility(View.GONE);
		tablerow.setVisibility(View.VISIBLE);

	}

	// 监听器初始化
	private void initListeners() {
		// Configured with ConstantUtil.percounlimits here; initStatus then makes it unclickable.
		personcountspinner.init(ConstantUtil.percounlimits, 6);
		copybutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Copy reuses the loaded detail bean under the same "activity" key this screen
				// reads its own extra from.
				Intent intent = new Intent(activity, AddWeeklyActivity.class);
				intent.putExtra("activity", bean);
				turntoActivity(intent);
			}
		});
		savebutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				update();
			}
		});
		cancelbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// show() comes before the window edits because AlertDialog builds its own content
				// when first shown; setting the layout afterwards keeps the custom one.
				myDialog = new AlertDialog.Builder(MyWeeklyActivity.this).create();
				 myDialog.show();
				 Window window = myDialog.getWindow(); 
				 WindowManager.LayoutParams lp = window.getAttributes();

				 // Dialog width is 85% of the screen, e.g. a screenW of 1080 gives 918 px.
				 lp.width = (int) (ConstantUtil.screenW * 0.85f);
				 
				 
				 window.setAttributes(lp);
				 window.setContentView(R.layout.activitycancel);
				 // Looked up on the dialog window, so these ids come from R.layout.activitycancel
				 // and not from the activity layout.
				 window.findViewById(R.id.surebutton).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// 请求网络调用和处理回调数据
						AjaxParams param = new AjaxParams();
						param.put("userid", app.getUserInfo().getUserID());
						param.put("activityid", activityitem.getActivityID());
						// The COLLECTACTIVITY reply to this request is treated as a cancel: on
						// success it toasts "取消活动成功" and calls toCancel("-1").
						param.put("operationtype", "-1");
						String sign = MD5.md5("?" + param.getParamString()
								+ "YOUR_SIGN_KEY");
						param.put("sign", sign);
						initGetData(ConstantUtil.COLLECTACTIVITY, param);
						// The wait dialog is hidden again by initDataOnSucess or by the
						// no-argument initDataOnFailure.
						showWaitDialog();
						myDialog.dismiss();
					}
				});
				 // Despite sharing its id with the activity's cancelbutton field, this button only
				 // closes the dialog.
				 window.findViewById(R.id.cancelbutton).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						 myDialog.dismiss();
					}
				});
			}
		});
		

	}


	// 活动状态初始化
	private void initStatus() {
		// Makes the form read-only: buttons and boxes stop taking clicks, edit fields are
		// disabled, and their hints are cleared so empty values show blank.
		one.setClickable(false);
		two.setClickable(false);
		three.setClickable(false);
		four.setClickable(false);
		five.setClickable(false);
		six.setClickable(false);
		seven.setClickable(false);
		fees.setClickable(false);
		feesAA.setClickable(false);
		personcountspinner.setClickable(false);
		qiulinglimit.setClickable(false);
		agenumspinner.setClickable(false);
		spendplaceball.setClickable(false);
		spendplace.setClickable(false);
		spendother.setClickable(false);
		typenolimit.setClickable(false);
		typesingle.setClickable(false);
		typedouble.setClickable(false);
		typeother.setClickable(false);
		levelnolimit.setClickable(false);
		levelhigh.setClickable(false);
		levellow.setClickable(false);
		sexnolimit.setClickable(false);
		sexmale.setClickable(false);
		sexfemale.setClickable(false);
		agenolimit.setClickable(false);
		agemax.setClickable(false);
		yes.setClickable(false);
		no.setClickable(false);
		selecttime.setClickable(false);		
		spendedit.setEnabled(false);
		sitenameauto.setEnabled(false);
		sitenameauto.setHint("");
		activitytimeedit.setEnabled(false);
		activitytimeedit.setHint("");
		sitelocationedit.setEnabled(false);
		sitelocationedit.setHint("");
		sitecodeedit.setEnabled(false);
		sitecodeedit.setHint("");
		balledittext.setEnabled(false);
		balledittext.setHint("");
		phoneshowedit.setEnabled(false);
		phoneshowedit.setHint("");
		QQnameedit.setEnabled(false);
		QQnameedit.setHint("");
		momonameedit.setEnabled(false);
		momonameedit.setHint("");
		otheradvise.setEnabled(false);
		otheradvise.setHint("");
		agenum.setEnabled(false);
	}
	
	//根据状态刷新界面
	private void toCancel(String status) {
		// Every status other than "1" locks the time, count and site-code fields and hides save.
		// For example, "-2" (waiting for review) locks them but leaves cancel usable. The status
		// must not be null.
		if(!status.equals("1")){
			selecttime.setClickable(false);
			personcountspinner.setClickable(false);
			sitecodeedit.setEnabled(false);
			// Padding is set again after each setBackgroundResource, because a new background can
			// replace the view's padding with the drawable's own.
			int padding = getResources().getDimensionPixelSize(
					R.dimen.activity_table_padding);
			starttimerow.setBackgroundResource(R.drawable.shape_no_corner_without_bottom);
			starttimerow.setPadding(padding, padding, padding, padding);
			sitecoderow.setBackgroundResource(R.drawable.shape_no_corner_without_bottom);
			sitecoderow.setPadding(padding, padding, padding, padding);
			personcountrow.setBackgroundResource(R.drawable.shape_no_corner_without_bottom);
			personcountrow.setPadding(padding, padding, padding, padding);
			savebutton.setVisibility(View.GONE);
			// An ended ("0") or cancelled ("-1") activity can no longer be cancelled, so the
			// button is disabled and restyled.
			if(status.equals("0")||status.equals("-1")){
			     cancelbutton.setClickable(false);
			     cancelbutton.setBackgroundResource(R.drawable.cancelactivityshape1);
			}
		}
	}

	// 设置数据
	private void initData(ActivityDetailBean bean) {
		// A null bean leaves the loading layout on screen with no message.
		if (bean != null) {
			this.bean = bean;
			mView.setVisibility(View.VISIBLE);
			loadingLayout.setVisibility(View.GONE);
			selecttime.setTimeOnly(bean.getStartTime());

			// An unknown status keeps the layout's default label, but toCancel still locks the
			// rows.
			String status = bean.getStatus();
			if(status.equals("1")){
				sitestatus.setText("正在进行");
				sitestatus.setTextColor(getResources().getColor(
						R.color.normal));
				sitestatus.setBackgroundResource(R.drawable.normalshape);
			}else if(status.equals("-1")){
				sitestatus.setText("已经取消");
				sitestatus.setTextColor(getResources().getColor(
						R.color.cancel));
				sitestatus.setBackgroundResource(R.drawable.cancelshape);
			}else if(status.equals("0")){
				sitestatus.setText("已经结束");
				sitestatus.setTextColor(getResources().getColor(
						R.color.over));
				sitestatus.setBackgroundResource(R.drawable.overshape);
			}else if(status.equals("-2")){
				sitestatus.setText("等待审核");
				sitestatus.setTextColor(getResources().getColor(
						R.color.wait));
				sitestatus.setBackgroundResource(R.drawable.waitshape);
			}
			toCancel(status);
			

			String weekly = bean.getWeekly();
			// Days are found by digit with contains, so "135" checks one, three and five; any
			// separators in the string are ignored.
			if (!TextUtils.isEmpty(weekly)) {
				if (weekly.contains("1")) {
					one.setChecked(true);
				}
				if (weekly.contains("2")) {
					two.setChecked(true);
				}
				if (weekly.contains("3")) {
					three.setChecked(true);
				}
				if (weekly.contains("4")) {
					four.setChecked(true);
				}
				if (weekly.contains("5")) {
					five.setChecked(true);
				}
				if (weekly.contains("6")) {
					six.setChecked(true);
				}
				if (weekly.contains("7")) {
					seven.setChecked(true);
				}
			}

			
			sitenameauto.setText(bean.getVenuesName());
			activitytimeedit.setText(bean.getDuration());
			sitelocationedit.setText(bean.getVenuesAddress());
			// A fee of "-1" means AA; any other value, e.g. "20", selects the fixed-fee option and
			// shows the amount.
			if (bean.getFees().equals("-1")) {
				feesAA.setChecked(true);
			} else {
				fees.setChecked(true);
				spendedit.setText(bean.getFees());
			}
			sitecodeedit.setText(bean.getSpace());
			if (bean.getParticipantsCount().equals("0")) {
				personcountspinner.setText("不限");
			} else {
				personcountspinner.setText(bean.getParticipantsCount());
			}
			
			if(!TextUtils.isEmpty(bean.getQiuLingLimit())){
				// A non-numeric value throws here. The exception is caught in initDataOnSucess, so
				// the fields after this point stay unfilled.
				int mindex=Integer.parseInt(bean.getQiuLingLimit());
				qiulinglimit.setText(ConstantUtil.qiulings[mindex]);
			}
			
			balledittext.setText(bean.getBall());
			phoneshowedit.setText(bean.getShowMoblie());
			QQnameedit.setText(bean.getQQGroup());
			momonameedit.setText(bean.getMomoGroup());
			otheradvise.setText(bean.getOtherDescription());
			// An age limit of "0" means no limit; any other value is shown as the age.
			if (bean.getAgeLimit().equals("0")) {
				agenolimit.setChecked(true);
			} else {
				agemax.setChecked(true);
				agenumspinner.setText(bean.getAgeLimit());
			}
			// Codes "0" to "3" select a type; any other code leaves no type button checked.
			if (bean.getActivityType().equals("0")) {
				typenolimit.setChecked(true);
			} else if(bean.getActivityType().equals("1")) {
				typesingle.setChecked(true);
			}else if(bean.getActivityType().equals("2")) {
				typedouble.setChecked(true);
			} else if(bean.getActivityType().equals("3")) {
				typeother.setChecked(true);
			}
			if (bean.getTechLevel().equals("0")) {
				levelnolimit.setChecked(true);
			} else if(bean.getTechLevel().equals("1")) {
				levelhigh.setChecked(true);
			}else if(bean.getTechLevel().equals("2")){
				levellow.setChecked(true);
			}
			if (bean.getGenderLimit().equals("0")) {
				sexnolimit.setChecked(true);
			} else if(bean.getGenderLimit().equals("1")){
				sexmale.setChecked(true);
			}else if(bean.getGenderLimit().equals("2")){
				sexfemale.setChecked(true);
			}
			if (bean.getFeesDescription().equals("0")) {
				spendnolimit.setChecked(true);
			} else if (bean.getFeesDescription().equals("1")) {
				spendplaceball.setChecked(true);
			} else if (bean.getFeesDescription().equals("2")) {
				spendplace.setChecked(true);
			} else if (bean.getFeesDescription().equals("3")) {
				spendother.setChecked(true);
			}
			
			String isappbaoming = bean.getIsAppBaoMing();
			if (!TextUtils.isEmpty(isappbaoming)) {
				// performClick is used rather than setChecked, so any click listener on yes/no
				// also runs. The sign-up button is hidden in both cases.
				if (isappbaoming.equals("1")) {
					yes.performClick();
					baomingButton.setVisibility(View.GONE);
				} else {
					no.performClick();
					baomingButton.setVisibility(View.GONE);
				}
			}
		} 
	}

	@Override
	protected void initDataOnStart(String url, String jsonString) {

	}

	@Override
	protected void initDataOnSucess(String url, String result) {
		// Runs for every request; the wait dialog is hidden even though the detail request never
		// showed it.
		this.hideWaitDialog();
		JSONObject jsonobject = null;
		String status = "";
		String msg = "";
		// If parsing fails, status stays "" and the branch below toasts msg, which is also "".
		try {
			jsonobject = new JSONObject(result);
			status = jsonobject.getString("Status");
			msg = jsonobject.getString("Msg");
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (url.equals(ConstantUtil.GETACTIVITYDETAIL)) {
			// 获取活动详情
			if (status.equals("100")) {
				try {
					// The detail is read from the "Result" object of the reply.
					ActivityDetailBean detailbean = ParseUtil
							.parseDataToEntity(jsonobject, "Result",
									ActivityDetailBean.class);
					initData(detailbean);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				toast(msg);
			}
		} else if (url.equals(ConstantUtil.COLLECTACTIVITY)) {
			if (status.equals("100")) {
				toast("取消活动成功");
				// Locks the form as cancelled; the sitestatus label keeps its old text.
				toCancel("-1");
			} else {
				toast(msg);
			}

		} 
		else if (url.equals(ConstantUtil.UPDATEACTIVITY)) {
			if (status.equals("100")) {
				toast("保存修改成功");
				// After a successful save the screen closes, so the caller must load fresh data
				// itself.
				finish();
			} else {
				toast(msg);
			}

		}

	}

	@Override
	protected void initDataOnFailure() {
		// The no-argument failure hook only hides the wait dialog; the URL-based one below does
		// nothing.
		hideWaitDialog();
	}

	@Override
	protected void initDataOnFailure(String url, String jsonString) {

	}
	
	/**
	 * Sends the edited start time, site code and head count. The picked time is joined to
	 * DateUtil.getRiQi(), e.g. "19:30" becomes "<today's date> 19:30". An empty time only shows a
	 * toast.
	 */
	private void update() {
		String time = selecttime.getText().toString();
		if (time.equals("")) {
			toast("请先选择时间");
		} else {
			time = DateUtil.getRiQi() + " " + time;
			
			
			String sitecode = sitecodeedit.getText().toString();
			String userid = userInfo.getUserID();
			AjaxParams param = new AjaxParams();
			param.put("userid", userid);
			param.put("activityid", activityitem.getActivityID());
			param.put("starttime", time);
			param.put("space", sitecode);
			String countstr = personcountspinner.getText().toString();
			// Maps the "不限" display text back to the server's "0".
			if (countstr.equals("不限")) {
				param.put("participantscount", "0");
			} else {
				param.put("participantscount", countstr);
			}
			// This sign is built from param.toString(), while the other two requests use
			// getParamString().
			String sign = MD5.md5("?" + param.toString() + "YOUR_SIGN_KEY");
			param.put("sign", sign);
			showWaitDialog();
			// Sent by POST; the reply is handled by the UPDATEACTIVITY branch of initDataOnSucess.
			initPostData(ConstantUtil.UPDATEACTIVITY, param);
		}
	}
}
