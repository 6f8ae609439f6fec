/*
 * Collects the details of a badminton activity, validates them and posts them to a publish
 * endpoint; when an ActivityDetailBean arrives in the intent extras, the form is first prefilled
 * from it. init reads the location and user from the app, finds the views, wires the listeners,
 * and only then prefills. The radio group listeners turn each choice into a small integer code
 * held in a field, which publish later sends as a string. Typing in the venue box queries a sites
 * endpoint, and picking a suggestion stores that venue's id, map and address. Both network replies
 * arrive in initDataOnSucess, which tells them apart by URL.
 */
package com.dravitro.playbadminton;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.dravitro.playbadminton.entity.ActivityDetailBean;
import com.dravitro.playbadminton.entity.UserInfo;
import com.dravitro.playbadminton.entity.VenuesItem;
import com.dravitro.playbadminton.util.ConstantUtil;
import com.dravitro.playbadminton.util.DateUtil;
import com.dravitro.playbadminton.util.MD5;
import com.dravitro.playbadminton.util.ParseUtil;
import com.dravitro.playbadminton.view.AutoComplete;
import com.dravitro.playbadminton.view.DateTimeTextView;
import com.dravitro.playbadminton.view.MyRadioGroup;
import com.dravitro.playbadminton.view.SelectNumTextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

/**
 * 发布活动界面
 */
public class AddActivity extends BaseActivity
{
	/**
	 * Start time picker; publish parses its text with the pattern "yyyy年MM月dd日 HH:mm", and init
	 * switches it out of time-only mode.
	 */
	private DateTimeTextView selecttime;
	private MyRadioGroup spendgroup;
	private MyRadioGroup typegroup;
	private AutoComplete sitenameauto;// 活动场馆名称的输入框
	private EditText activitytimeedit;// 活动时长的输入框
	private EditText sitelocationedit;// 活动场馆位置的输入框
	private EditText spendedit;// 活动花费
	private EditText sitecodeedit;// 场馆的位置和场地的输入框
	private EditText phoneshowedit;// 手机号码的输入框
	private EditText QQnameedit;// QQ群名称的输入框
	private EditText momonameedit;// 陌陌群名称的输入框
	private EditText otheradvise;// 备注的输入框
	private EditText agenum;
	private MyRadioGroup levelgroup;
	private MyRadioGroup sexgroup;
	private MyRadioGroup agegroup;

	private SelectNumTextView personcountspinner;// 活动参与的人数
	private SelectNumTextView agenumspinner;// 年龄选择数字
	private SelectNumTextView qiulinglimit;// 球龄限制

	private RadioButton spendnolimit;
	private RadioButton spendplaceball;
	private RadioButton spendplace;
	private RadioButton spendother;

	private RadioButton typenolimit;
	private RadioButton typesingle;
	private RadioButton typedouble;
	private RadioButton typeother;

	private RadioButton levelnolimit;
	private RadioButton levelhigh;
	private RadioButton levellow;

	private RadioButton sexnolimit;
	private RadioButton sexmale;
	private RadioButton sexfemale;

	private RadioButton agenolimit;
	private RadioButton agemax;

	private MyRadioGroup appgroup;// 是否通过APP报名的选择组
	private RadioButton yes;// 是选择按钮
	private RadioButton no;

	private MyRadioGroup feesGroup;
	private RadioButton fees;// 活动花费的单选按钮
	private RadioButton feesAA;// AA制的单选按钮

	private Button publish;// 发布活动的按钮

	private double latitude;// 纬度
	private double longitude;// 经度
	private String cityname;// 城市名称
	/**
	 * Venues from the latest successful sites reply, in the same order as the suggestion strings.
	 */
	private List<VenuesItem> items;// 自定义场馆之后返回的集合
	/**
	 * Replaced on each non-empty sites reply by an array sized to the number of venues returned.
	 */
	private String[] autoString = new String[6];// 自定义场馆时提醒的字符串
	private ArrayAdapter<String> adapter;
	/**
	 * Comes from the bean or a picked suggestion, and is cleared in publish when the typed name or
	 * address no longer matches the checked values.
	 */
	private String venuesid;// 自定义场馆的id
	private String venuesmap;
	private UserInfo userInfo;// 用户登录信息

	private AjaxParams param;
	/**
	 * Name and address of the last picked or prefilled venue; publish compares the typed text
	 * against these to decide whether the venue is custom.
	 */
	private String checksitename = "";
	private String checksitelocation = "";

	private int count = 6;
	private int isapp = 1;// 是否由APP报名, 0或者1 ,1是app报名, 0为其他方式报名
	private String countstr = "5";// 活动人数的默认值是5
	private String agestr = "50";// 年龄限制的默认值是50
	/**
	 * Built once in init; initDataOnSucess compares the reply URL against this string to recognise
	 * a publish reply.
	 */
	private String publishURL;
	
	/**
	 * Holds "longitude,latitude", set in getVenuesInfo and reused by publish.
	 */
	private String usermap;
	
	private LinearLayout moreactivity;
	private RelativeLayout moreactivityinfo;
	
	// 编辑活动数据传递过来的bean
	private ActivityDetailBean bean;
	
	/**
	 * The codes 0 to 3 follow the buttons spendnolimit, spendplaceball, spendplace and spendother;
	 * code 3 makes the remark field required in publish.
	 */
	private int spend;// 费用说明
	private int type;// 比赛类型
	private int sex;//性别类型
	private int level;//技术等级
	private int age;//年龄类型
	/**
	 * 0 means an amount must be typed in spendedit; 1 means AA, which publish sends as fees "-1".
	 */
	private int fee;//活动费用
	
	@Override
	protected void init()
	{
		title.setText("发布活动信息");
		latitude = app.getLocation().getLatitude();
		longitude = app.getLocation().getLongitude();
		cityname = app.getLocation().getCity();
		userInfo = app.getUserInfo();
		Bundle bundle = getIntent().getExtras();
		if(bundle != null)
			bean = (ActivityDetailBean)bundle.get("activity");
		// Views must exist before listeners are attached, and initData needs the listeners because
		// its performClick calls fire them to set the code fields.
		initViews();
		initListeners();
		initData();
		selecttime.settimeOnly(false);
		// Signs the publish URL with an MD5 of a fixed string.
		publishURL = ConstantUtil.PUBLISH + "sign="
				+ MD5.md5("YOUR_APP_SECRET");
		// Runs after initData, so the logged-in user's mobile replaces any number copied from the
		// bean.
		phoneshowedit.setText(userInfo.getMobile());
	}

	/**
	 * 获取自定义场馆的联想获取场馆信息
	 * 
	 * @param text
	 */
	private void getVenuesInfo(String text)
	{
		// A fresh parameter set is built for each lookup; the reply comes back to initDataOnSucess
		// under the GETSITES URL.
		param = new AjaxParams();
		// Longitude comes first, so longitude 116.4 and latitude 39.9 give "116.4,39.9".
		usermap = longitude + "," + latitude;
		param.put("userid", userInfo.getUserID());
		param.put("cityname", cityname);
		param.put("usermap", usermap);
		if(!TextUtils.isEmpty(text))
			param.put("kw", text);
		// The sign is the MD5 of "?" plus the query string plus a fixed string, computed before
		// sign itself is added so it is not part of the signed text.
		String sign = MD5.md5("?" + param.getParamString()
				+ "YOUR_APP_SECRET");
		param.put("sign", sign);
		initGetData(ConstantUtil.GETSITES, param);
	}

	/**
	 * 获取发布界面
	 */
	private void initViews()
	{
		selecttime = (DateTimeTextView)findViewById(R.id.selecttime);
		selecttime.requestFocus();
		spendgroup = (MyRadioGroup)findViewById(R.id.spendgroup);
		typegroup = (MyRadioGroup)findViewById(R.id.typegroup);
		sitenameauto = (AutoComplete)findViewById(R.id.sitenameauto);
		activitytimeedit = (EditText)findViewById(R.id.activitytimeedit);
		sitelocationedit = (EditText)findViewById(R.id.sitelocationedit);
		spendedit = (EditText)findViewById(R.id.spendedit);
		sitecodeedit = (EditText)findViewById(R.id.sitecodeedit);
		phoneshowedit = (EditText)findViewById(R.id.phoneshowedit);
		QQnameedit = (EditText)findViewById(R.id.QQnameedit);
		momonameedit = (EditText)findViewById(R.id.momonameedit);
		otheradvise = (EditText)findViewById(R.id.otheradvise);
		agenum = (EditText)findViewById(R.id.agenum);
		personcountspinner = (SelectNumTextView)findViewById(R.id.personcoutspinner);
		agenumspinner = (SelectNumTextView)findViewById(R.id.agenumspinner);
		qiulinglimit = (SelectNumTextView)findViewById(R.id.qiulinglimit);
		levelgroup = (MyRadioGroup)findViewById(R.id.levelgroup);
		sexgroup = (MyRadioGroup)findViewById(R.id.sexgroup);
		agegroup = (MyRadioGroup)findViewById(R.id.agegroup);
		spendnolimit = (RadioButton)findViewById(R.id.spendnolimit);
		spendplaceball = (RadioButton)findViewById(R.id.spendplaceball);
		spendplace = (RadioButton)findViewById(R.id.spendplace);
		spendother = (RadioButton)findViewById(R.id.spendother);
		typenolimit = (RadioButton)findViewById(R.id.typenolimit);
		typesingle = (RadioButton)findViewById(R.id.typesingle);
		typedouble = (RadioButton)findViewById(R.id.typedouble);
		typeother = (RadioButton)findViewById(R.id.typeother);
		levelnolimit = (RadioButton)findViewById(R.id.levelnolimit);
		levelhigh = (RadioButton)findViewById(R.id.levelhigh);
		levellow = (RadioButton)findViewById(R.id.levellow);
		sexnolimit = (RadioButton)findViewById(R.id.sexnolimit);
		sexmale = (RadioButton)findViewById(R.id.sexmale);
		sexfemale = (RadioButton)findViewById(R.id.sexfemale);
		agenolimit = (RadioButton)findViewById(R.id.agenolimit);
		agemax = (RadioButton)findViewById(R.id.agemax);

		appgroup = (MyRadioGroup)findViewById(R.id.appgroup);
		yes = (RadioButton)findViewById(R.id.yes);
		no = (RadioButton)findViewById(R.id.no);
		balledittext = (EditText)findViewById(R.id.balledittext);
		feesGroup = (MyRadioGroup)findViewById(R.id.feesgroup);
		fees = (RadioButton)findViewById(R.id.feesradiobutton);
		feesAA = (RadioButton)findViewById(R.id.feesAA);

		publish = (Button)findViewById(R.id.publish);
		moreactivityinfo = (RelativeLayout)findViewById(R.id.moreactivtyinfo);
		moreactivity = (LinearLayout)findViewById(R.id.moreactivity);
		// The extra-details panel starts hidden; a tap on moreactivityinfo toggles it.
		moreactivity.setVisibility(View.GONE);
	}

	private void initListeners()
	{
		// Sets up the number pickers from the ConstantUtil value lists; qiulinglimit also gets a
		// prompt text and is set non-circular.
		personcountspinner.init(ConstantUtil.percounlimits, 6);
		agenumspinner.init(ConstantUtil.agelimits, 30);
		qiulinglimit.init(ConstantUtil.qiulings, 0,"请选择球龄");
		qiulinglimit.setisCircle(false);
		
		moreactivityinfo.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if(moreactivity.getVisibility() == View.GONE)
					moreactivity.setVisibility(View.VISIBLE);
				else
					moreactivity.setVisibility(View.GONE);
			}
		});
		
		// Suggestions may appear after a single typed character.
		sitenameauto.setThreshold(1);
		// 点击就弹出联想的List
		sitenameauto.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				AutoCompleteTextView view = (AutoCompleteTextView)v;
				String text = view.getText().toString();
				// Only an empty box triggers a lookup here; non-empty text is already handled by
				// the text watcher.
				if(text.equals(""))
					getVenuesInfo("");
			}
		});

		// 获取焦点就弹出联想的List
		sitenameauto.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{
			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
				// Requests the unfiltered list when the box gains focus while still empty.
				if(hasFocus)
				{
					AutoCompleteTextView view = (AutoCompleteTextView)v;
					String text = view.getText().toString();
					if(text.equals(""))
						getVenuesInfo("");
				}
			}
		});

		sitenameauto.addTextChangedListener(new TextWatcher()
		{

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count)
			{
				// Sends a request on every change, including the setText calls in initData and the
				// text set when a suggestion is picked.
				String newText = s.toString();// 每输入一个字，自动提醒联想
				getVenuesInfo(newText);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after)
			{

			}

			@Override
			public void afterTextChanged(Editable s)
			{

			}
		});

		// 选择活动费用时候的setOnCheckedChangeListener监听
		spendgroup.setOnCheckedChangeListener(new MyRadioGroup.OnCheckedChangeListener1()
		{
			@Override
			public void onCheckedChanged(MyRadioGroup group, int checkedId)
			{
				// Maps the checked button to codes 0 to 3; an id that matches no button leaves
				// spend unchanged.
				if(spendnolimit.getId() == checkedId)
				{
					spend = 0;
				}
				else if(spendplaceball.getId() == checkedId)
				{
					spend = 1;
				}
				else if(spendplace.getId() == checkedId)
				{
					spend = 2;
				}
				else if(spendother.getId() == checkedId)
				{
					spend = 3;
				}
			}
		});
		// 选择通过APP报名时的setOnCheckedChangeListener监听
		appgroup.setOnCheckedChangeListener(new MyRadioGroup.OnCheckedChangeListener1()
		{

			@Override
			public void onCheckedChanged(MyRadioGroup group, int checkedId)
			{
				// yes gives 1 and no gives 0; publish rejects an unlimited head count while isapp
				// is 1.
				if(yes.getId() == checkedId)
					isapp = 1;
				else if(no.getId() == checkedId)
					isapp = 0;
			}
		});
		
		// 选择比赛类型的setOnCheckedChangeListener监听
		typegroup.setOnCheckedChangeListener(new MyRadioGroup.OnCheckedChangeListener1()
		{
			@Override
			public void onCheckedChanged(MyRadioGroup group, int checkedId)
			{
				// Codes 0 to 3 follow typenolimit, typesingle, typedouble and typeother, and are
				// sent as activitytype.
				if(typenolimit.getId() == checkedId)
				{
					type = 0;
				}
				else if(typesingle.getId() == checkedId)
				{
					type = 1;
				}
				else if(typedouble.getId() == checkedId)
				{
					type = 2;
				}
				else if(typeother.getId() == checkedId)
				{
					type = 3;
				}
			}
		});
		// 选择性别时的setOnCheckedChangeListener监听
		sexgroup.setOnCheckedChangeListener(new MyRadioGroup.OnCheckedChangeListener1()
		{

			@Override
			public void onCheckedChanged(MyRadioGroup group, int checkedId)
			{
				// Codes 0 to 2 follow sexnolimit, sexmale and sexfemale, and are sent as
				// genderlimit.
				if(sexnolimit.getId() == checkedId)
				{
					sex = 0;
				}
				else if(sexmale.getId() == checkedId)
				{
					sex = 1;
				}
				else if(sexfemale.getId() == checkedId)
				{
					sex = 2;
				}
			}
		});
		// 选择年龄限制的setOnCheckedChangeListener监听
		agegroup.setOnCheckedChangeListener(new MyRadioGroup.OnCheckedChangeListener1()
		{

			@Override
			public void onCheckedChanged(MyRadioGroup group, int checkedId)
			{
				// 0 sends agelimit "0"; 1 makes publish read the number from agenumspinner.
				if(agenolimit.getId() == checkedId)
				{
					age = 0;
				}
				else if(agemax.getId() == checkedId)
				{
					age = 1;
				}
			}
		});
		// 选择活动费用限制的setOnCheckedChangeListener监听
		feesGroup.setOnCheckedChangeListener(new MyRadioGroup.OnCheckedChangeListener1()
		{

			@Override
			public void onCheckedChanged(MyRadioGroup group, int checkedId)
			{
				// fee 0 requires an amount of at most 500; fee 1 sends "-1".
				if(fees.getId() == checkedId)
				{
					fee = 0;
				}
				else if(feesAA.getId() == checkedId)
				{
					fee = 1;
				}
			}
		});
		
		// 选择水平限制的setOnCheckedChangeListener监听
		levelgroup.setOnCheckedChangeListener(new MyRadioGroup.OnCheckedChangeListener1()
		{

			@Override
			public void onCheckedChanged(MyRadioGroup group, int checkedId)
			{
				// Codes 0 to 2 follow levelnolimit, levelhigh and levellow, and are sent as
				// techlevel.
				if(levelnolimit.getId() == checkedId)
				{
					level = 0;
				}
				else if(levelhigh.getId() == checkedId)
				{
					level = 1;
				}
				else if(levellow.getId() == checkedId)
				{
					level = 2;
				}
			}
		});
		// 发表活动监听
		publish.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				publish();
			}
		});
	}
	
	/**
	 * Assigned in initViews along with the other fields.
	 */
	private EditText balledittext;
	
	private void initData()
	{
		// Bean codes are strings matched against "0" to "3"; a code that matches none leaves its
		// group unchecked and the code field at its default of 0.
		if(bean != null)
		{
			selecttime.setText(bean.getStartTime());
			sitenameauto.setText(bean.getVenuesName());
			venuesid = bean.getVenuesID();
			// Matching check values let publish keep the bean's venue id and map unless the user
			// edits the name or address.
			checksitename = bean.getVenuesName();
			checksitelocation = bean.getVenuesAddress();
			venuesmap = bean.getVenuesMap();
			activitytimeedit.setText(bean.getDuration());
			sitelocationedit.setText(bean.getVenuesAddress());
			// A fees value of "-1" marks AA, the same value publish sends.
			if(bean.getFees().equals("-1"))
			{
				feesAA.performClick();
			}
			else
			{
				fees.performClick();
				spendedit.setText(bean.getFees());
			}
			sitecodeedit.setText(bean.getSpace());
			balledittext.setText(bean.getBall());
			phoneshowedit.setText(bean.getShowMoblie());
			QQnameedit.setText(bean.getQQGroup());
			momonameedit.setText(bean.getMomoGroup());
			otheradvise.setText(bean.getOtherDescription());
			
			// A count of "0" is shown as "不限", which publish turns back into "0".
			if(bean.getParticipantsCount().equals("0"))
				personcountspinner.setText("不限");
			else
				personcountspinner.setText(bean.getParticipantsCount());
			if(!TextUtils.isEmpty(bean.getQiuLingLimit()))
			{
				// The value is an index into ConstantUtil.qiulings, so "2" shows and selects the
				// third entry.
				int mindex = Integer.parseInt(bean.getQiuLingLimit());
				qiulinglimit.setText(ConstantUtil.qiulings[mindex]);
				qiulinglimit.setSelection(mindex);
			}
			
			if(bean.getAgeLimit().equals("0"))
				agenolimit.performClick();
			else
			{
				agemax.performClick();
				agenumspinner.setText(bean.getAgeLimit());
			}
			
			if(bean.getActivityType().equals("0"))
			{
				typenolimit.performClick();
			}
			else if(bean.getActivityType().equals("1"))
			{
				typesingle.performClick();
			}
			else if(bean.getActivityType().equals("2"))
			{
				typedouble.performClick();
			}
			else if(bean.getActivityType().equals("3"))
			{
				typeother.performClick();
			}
			
			if(bean.getTechLevel().equals("0"))
			{
				levelnolimit.performClick();
			}
			else if(bean.getTechLevel().equals("1"))
			{
				levelhigh.performClick();
			}
			else if(bean.getTechLevel().equals("2"))
			{
				levellow.performClick();
			}
			
			if(bean.getGenderLimit().equals("0"))
				sexnolimit.performClick();
			else if(bean.getGenderLimit().equals("1"))
				sexmale.performClick();
			else if(bean.getGenderLimit().equals("2"))
				sexfemale.performClick();
			
			if(bean.getFeesDescription().equals("0"))
			{
				spendnolimit.performClick();
			}
			else if(bean.getFeesDescription().equals("1"))
			{
				spendplaceball.performClick();
			}
			else if(bean.getFeesDescription().equals("2"))
			{
				spendplace.performClick();
			}
			else if(bean.getFeesDescription().equals("3"))
			{
				spendother.performClick();
			}
			
			// When the value is missing, isapp keeps its default of 1.
			String isappbaoming = bean.getIsAppBaoMing();
			if(!TextUtils.isEmpty(isappbaoming))
			{
				if(isappbaoming.equals("1"))
					yes.performClick();
				else
					no.performClick();
			}
		}
	}

	@Override
	protected int getContentView()
	{
		return R.layout.activity_addactivity;
	}

	@Override
	protected void initDataOnStart(String url, String jsonString)
	{

	}

	@Override
	protected void initDataOnSucess(String url, String result)
	{
		// Status and Msg are read from every reply; if parsing fails, status stays "" and the
		// non-success branch shows msg, which is then also "".
		hideWaitDialog();
		JSONObject jsonobject = null;
		String status = "";
		String msg = "";
		try
		{
			jsonobject = new JSONObject(result);
			status = jsonobject.getString("Status");
			msg = jsonobject.getString("Msg");
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		if(url.equals(ConstantUtil.GETSITES))
		{
			// Status "100" means success for both requests.
			if(status.equals("100"))
			{
				try
				{
					items = ParseUtil.parseDataToCollection(jsonobject,
							"Result", VenuesItem.class);
					if(items != null && items.size() > 0)
					{
						int length = items.size();
						// Each venue name goes to the same index as its VenuesItem, so a dropdown
						// position also indexes items.
						autoString = new String[length];
						for(int i = 0; i < length; i++)
						{
							autoString[i] = items.get(i).getVenuesName();
						}
						adapter = new ArrayAdapter<String>(AddActivity.this,
								R.layout.drop_item, autoString);
						sitenameauto.setAdapter(adapter);
						adapter.notifyDataSetChanged();
						// Stops when the only match already equals the typed text, for example
						// after a picked name fills the box, so the list is not reopened; this
						// also skips replacing the item listener.
						if(items.size() == 1
								&& items.get(0).getVenuesName()
										.equals(sitenameauto.getText()
												.toString()))
							return;
						sitenameauto.showDropDown();
						// The listener keeps this reply's list so a clicked position maps to the
						// venue shown at that position.
						sitenameauto
								.setOnItemClickListener(new myOnItemSelectListen(
										items));
					}
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
			else
				toast(msg);
		}
		else if(url.equals(publishURL))
		{
			if(status.equals("100"))
			{
				toast("发布成功");
				// On success, returns to MainActivity with the extra "add" set to true and closes
				// this screen.
				Intent intent = new Intent(this, MainActivity.class);
				intent.putExtra("add", true);
				turntoActivity(intent);
				finish();
			}
			else
				toast(msg);
		}

	}

	@Override
	protected void initDataOnFailure()
	{
		// Only dismisses the wait dialog that publish showed.
		hideWaitDialog();
	}

	/**
	 * Copies the picked venue's name, address, id and map into the form's state, which publish
	 * then sends.
	 */
	class myOnItemSelectListen implements AdapterView.OnItemClickListener
	{
		private List<VenuesItem> items;

		public myOnItemSelectListen(List<VenuesItem> items)
		{
			this.items = items;
		}

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3)
		{
			// Storing the picked name and address as the check values keeps the venue id as long
			// as the user leaves both unchanged.
			checksitename = items.get(position).getVenuesName();
			checksitelocation = items.get(position).getVenuesAddress();
			sitelocationedit.setText(items.get(position).getVenuesAddress());
			venuesid = items.get(position).getVenuesID();
			venuesmap = items.get(position).getVenuesMap();
		}
	}

	/**
	 * 发表活动
	 */
	private void publish()
	{
		// Checks run in order and the first failure shows a toast and returns; only when all pass
		// are the parameters posted.
		String time = selecttime.getText().toString();
		if(time.equals(""))
		{
			toast("请先选择时间");
			return;
		}
		else
		{
			// 如果选择的时间比当前的早,则提示用户重新选择.
			SimpleDateFormat df = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
			// The current time is parsed with the same pattern; a start earlier than now (diff <
			// 0) is rejected, while a start equal to now passes.
			String nowtime = DateUtil.getDateHour();
			try
			{
				Date d1 = df.parse(time);
				Date d2 = df.parse(nowtime);
				long diff = (d1.getTime() - d2.getTime());
				if(diff < 0)
				{
					// 说明选择的时间比当前的时间早.
					toast("选择的日期时间不能比当前小");
					return;
				}
			}
			catch(Exception e)
			{
			}

		}
		String timelong = activitytimeedit.getText().toString();
		String intPart = "";// 整数部分
		String decimalPart = "";// 小数部分
		if(TextUtils.isEmpty(timelong))
		{
			toast("请选择活动时长");
			return;

		}
		else
		{
			// Splits the duration at the first dot: "2.5" gives 2 and "5" and passes, "0.5" fails
			// on 0, ".5" gives an empty integer part treated as 0 and fails, and "3.25" fails on
			// "25".
			int point = timelong.indexOf(".");
			if(point >= 0)
			{
				intPart = timelong.substring(0, point);
				decimalPart = timelong.substring(point + 1, timelong.length());
			}
			else
			{
				intPart = timelong;
			}
			int num = intPart.equals("") ? 0 : Integer.valueOf(intPart);
			if(num > 10 || num < 1)
			{
				toast("活动时长整数部分应该在1到10之间");
				return;
			}
			else if(!decimalPart.equals("") && !decimalPart.equals("0")
					&& !decimalPart.equals("5"))
			{
				toast("活动时长小数部分应该是0或者是5");
				return;
			}
		}

		String sitename = sitenameauto.getText().toString();
		if(sitename.equals(""))
		{
			toast("请输入活动场馆名称");
			return;
		}
		else
		{
			
			// A typed name that differs from the checked one counts as a custom venue: its id and
			// map are cleared and the name is limited to 20 characters.
			if(!sitename.equals(checksitename))
			{
				venuesid = "";
				venuesmap = "";
				if(sitename.length() > 20)
				{
					toast("自定义场馆名称不能超过20个字符");
					return;
				}
			}
		}
		String siteaddress = sitelocationedit.getText().toString();
		if(siteaddress.equals(""))
		{
			toast("请输入活动场馆位置");
			return;
		}
		else
		{
			// The same rule applies to the address, so editing either field alone makes the venue
			// custom.
			if(!siteaddress.equals(checksitelocation))
			{
				venuesid = "";
				venuesmap = "";
				if(siteaddress.length() > 20)
				{
					toast("自定义场馆位置不能超过20个字符");
					return;
				}
			}
		}

		String fees = spendedit.getText().toString();
		// A fixed fee must be present and at most 500; for AA the typed text is ignored and "-1"
		// is sent.
		if(fee == 0)
		{
			if(TextUtils.isEmpty(fees))
			{
				toast("请输入活动费用");
				return;
			}
			int feesnum = Integer.parseInt(fees);
			if(feesnum > 500)
			{
				toast("费用太离谱了,不应该超过500元");
				return;
			}
		}
		else
			fees = "-1";
		String ball = balledittext.getText().toString();
		if(ball.length() > 10)
		{
			toast("活动用球不应超过十个字符");
			return;
		}
		String phone = phoneshowedit.getText().toString();
		String momo = momonameedit.getText().toString();
		String qq = QQnameedit.getText().toString();
		// At least one of phone, Momo group or QQ group must be filled.
		if(TextUtils.isEmpty(phone)
				&& (TextUtils.isEmpty(momo) && TextUtils.isEmpty(qq)))
		{
			toast("请输入至少一种联系方式");
			return;
		}
		String other = otheradvise.getText().toString();
		// The "other" cost option (spend 3) requires the remark text.
		if(spend == 3 && TextUtils.isEmpty(other))
		{
			toast("请填写费用说明");
			return;
		}
		String sitecode = sitecodeedit.getText().toString();
		String userid = userInfo.getUserID();
		AjaxParams param = new AjaxParams();
		param.put("userid", userid);
		param.put("usermap", usermap);
		param.put("venuesid", venuesid);
		param.put("venuesname", sitename);
		param.put("venuesaddress", siteaddress);
		param.put("venuesmap", venuesmap);
		param.put("cityname", cityname);
		// Spaces are removed from the start time before it is sent, so the date and time are
		// joined.
		param.put("starttime", time.replace(" ", ""));
		param.put("duration", timelong);
		param.put("space", sitecode);
		param.put("techlevel", level+"");
		param.put("genderlimit", sex+"");

		countstr = personcountspinner.getText().toString();
		// "不限" is refused while app signup is chosen; otherwise it is sent as "0".
		if(countstr.equals("不限"))
		{
			if(isapp == 1)
			{
				toast("选择APP报名时招募人数不能选择不限");
				return;
			}
			else
			{
				param.put("participantscount", "0");
			}
		}
		else
			param.put("participantscount", countstr);

		if(age == 0)
		{
			param.put("agelimit", "0");
		}
		else
		{
			// A picker value is sent only when age is 1; age 0 always sends "0".
			agestr = agenumspinner.getText().toString();
			param.put("agelimit", agestr);
		}

		param.put("activitytype", type+"");
		param.put("fees", fees);
		param.put("feesdescription", spend+"");
		param.put("otherdescription", other);
		param.put("isappbaoming", isapp+"");
		// Sends the picker's selected index, the same index that initData restores from the bean.
		param.put("qiulinglimit", qiulinglimit.getSelectNum().getSelectIndex()+"");
		// Contact keys are added only when filled, so empty ones are absent from the request.
		if(!TextUtils.isEmpty(phone))
			param.put("showmoblie", phone);
		if(!TextUtils.isEmpty(qq))
			param.put("qqgroup", qq);
		if(!TextUtils.isEmpty(momo))
			param.put("momogroup", momo);
		param.put("isregular", "0");
		param.put("ball", ball);
		
		// For a prefilled activity, publishing is blocked while the start time parses to the same
		// instant as the bean's; a ParseException is printed and publishing goes on.
		if(bean != null)
		{
			// 复制的活动开始时间未修改时不允许发布
			SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm");
			try
			{
				Date d1 = df.parse(bean.getStartTime());
				Date d2 = df.parse(time);
				long diff = (d1.getTime() - d2.getTime());
				if(diff == 0)
				{
					toast("复制的活动需要修改开始时间才能发布");
					return;
				}
			}
			catch(ParseException e)
			{
				e.printStackTrace();
			}
		}

		// The dialog is hidden again in initDataOnSucess or initDataOnFailure.
		showWaitDialog();
		initPostData(publishURL, param);
	}

	@Override
	protected void hideEditText(MotionEvent ev)
	{
	}

	/**
	 * Does nothing; the no-argument initDataOnFailure is the override that dismisses the dialog.
	 */
	@Override
	protected void initDataOnFailure(String url, String jsonString)
	{
		
	}

}
