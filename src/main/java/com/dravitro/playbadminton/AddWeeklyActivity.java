/*
 * Builds and sends a recurring weekly badminton activity from a form. The form is either prefilled
 * from an ActivityDetailBean passed under the "activity" extra or seeded with defaults.
 * Radio-group and checkbox listeners copy each choice into int fields and the weeks list, and
 * publish() validates everything and posts it to publishURL. Typing in the venue field sends a
 * signed venue search, and initDataOnSucess tells the two replies apart by their tag. init must
 * run initViews, then initListeners, then initData, because initData fills fields through
 * performClick and relies on the listeners already being attached.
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

public class AddWeeklyActivity extends BaseActivity {

	private EditText agenum;
	private RadioButton agemax;
	private MyRadioGroup agegroup;
	private RadioButton agenolimit;
	private RadioButton spendnolimit;
	private RadioButton spendplaceball;
	private RadioButton spendplace;
	private RadioButton spendother;
	private EditText phoneshowedit;
	private EditText otheradvise;
	private EditText QQnameedit;
	private EditText momonameedit;
	private MyRadioGroup spendgroup;
	private SelectNumTextView agenumspinner;
	private MyRadioGroup typegroup;
	private MyRadioGroup levelgroup;
	private RadioButton typenolimit;
	private RadioButton typesingle;
	private RadioButton typedouble;
	private RadioButton typeother;
	private RadioButton levelnolimit;
	private RadioButton levelhigh;
	private RadioButton levellow;
	private AutoComplete sitenameauto;
	private EditText sitecodeedit;
	private SelectNumTextView personcountspinner;
	private MyRadioGroup appgroup;
	private MyRadioGroup sexgroup;
	private RadioButton sexnolimit;
	private RadioButton sexmale;
	private RadioButton sexfemale;
	private CheckBox one;
	private CheckBox two;
	private CheckBox three;
	private CheckBox four;
	private CheckBox five;
	private CheckBox six;
	private CheckBox seven;
	private EditText activitytimeedit;
	private SelectNumTextView qiulinglimit;
	private EditText balledittext;
	private RadioButton yes;
	private RadioButton no;
	private Button publish;
	private List<VenuesItem> items;
	private ArrayAdapter<String> adapter;
	private String usermap;
	private EditText sitelocationedit;
	/**
	 * Codes for activity type, tech level and gender limit, each starting at 0 ("no limit") and
	 * sent as strings by publish.
	 */
	private int type=0;
	private int level=0;
	private int sex=0;
	/**
	 * Starts at 1, so a "不限" participant count is rejected in publish unless the "no" button is
	 * picked.
	 */
	private int isapp=1;
	private double longitude;
	private double latitude;
	private DateTimeTextView selecttime;
	/**
	 * Replaced on each venue-search reply by an array sized to the number of results.
	 */
	private String[] autoString=new String[6];
	/**
	 * Day digits "1" to "7" in the order their checkboxes were checked; publish joins them in this
	 * order, so checking 3 then 1 gives "3,1".
	 */
	private List<String> weeks=new ArrayList<String>();
	private AjaxParams param;
	/**
	 * Name of the venue last picked from the dropdown or loaded from the bean; publish clears
	 * venuesid and venuesmap when the typed name differs from it.
	 */
	private String checksitename="";
	private String venuesid;
	private String venuesmap;
	/**
	 * Both defaults are overwritten from the spinners in publish before they are sent.
	 */
	private String countstr="5";
	private String agestr="50";
	private UserInfo userInfo;
	private String cityname;
	private EditText spendedit;
	/**
	 * Fee-description code 0 to 3; code 3 makes the otheradvise text mandatory in publish.
	 */
	private int spend;
	private LinearLayout moreactivity;
	private RadioButton feesAA;
	private MyRadioGroup feesGroup;
	private RadioButton fees;
	/**
	 * 0 means a fixed fee that must be typed and be at most 500; 1 means AA, sent as "-1".
	 */
	private int fee;
	private RelativeLayout moreactivityinfo;
	private String publishURL;
	/**
	 * Address counterpart of checksitename, compared against the address field in publish.
	 */
	private String checksitelocation="";
	private int count=6;
	/**
	 * 0 sends "0" as the age limit; 1 sends the value shown in agenumspinner.
	 */
	private int age;
	private ActivityDetailBean bean;
	@Override
	protected int getContentView() {
		return R.layout.activity_addweeklyactivity;
	}
	@Override
	protected void hideEditText(MotionEvent ev) {
		
	}

	@Override
	protected void init() {
		title.setText("发布活动信息");
		// Location and city are read once here; later venue searches and the publish request reuse
		// these values.
		latitude = app.getLocation().getLatitude();
		longitude = app.getLocation().getLongitude();
		cityname=app.getLocation().getCity();
		userInfo=app.getUserInfo();
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// A bean means an existing activity is being copied; publish later refuses it unless
			// the weekdays or start time change.
			bean = (ActivityDetailBean) bundle.get("activity");
		}
		initViews();
		initListeners();
		// Set before any text is assigned, so the times below are treated as time-only values.
		selecttime.settimeOnly(true);
		if(bean!=null){
			initData();
		}else{
			selecttime.setText("19:00");
			phoneshowedit.setText(userInfo.getMobile());
			// Fires the checkbox listener, so a new form starts with "1" in weeks.
			one.performClick();
		}
		// Only the sign travels in the URL; the form fields go in the POST body. This exact string
		// is also the tag initDataOnSucess compares against.
		publishURL=ConstantUtil.PUBLISH+"sign="+MD5.md5("YOUR_SIGN_KEY");
	}
	
	/**
	 * Sends a venue search near the user's location, optionally filtered by keyword. As a side
	 * effect it stores usermap as "longitude,latitude", which publish later sends. The sign is the
	 * MD5 of "?" plus the parameter string plus the key, and it is added only after being
	 * computed, so it never covers itself.
	 */
	private void getVenuesInfo(String keyword) {
		param = new AjaxParams();
		usermap = longitude + "," + latitude;
		param.put("userid", userInfo.getUserID());
		param.put("cityname", cityname);
		param.put("usermap", usermap);
		if(!TextUtils.isEmpty(keyword)){
			param.put("kw", keyword);
		}
		String sign = MD5.md5("?"+param.getParamString() + "YOUR_SIGN_KEY");
		param.put("sign", sign);
		initGetData(ConstantUtil.GETSITES, param);
	}
	
	private void initViews() {
		selecttime=(DateTimeTextView) this.findViewById(R.id.selecttime);
		// Gives the time view the first focus, so the venue field, whose focus listener starts a
		// search, is not focused at start.
		selecttime.requestFocus();
		spendgroup=(MyRadioGroup) this.findViewById(R.id.spendgroup);
		typegroup=(MyRadioGroup) this.findViewById(R.id.typegroup);
		sitenameauto=(AutoComplete) this.findViewById(R.id.sitenameauto);
		activitytimeedit=(EditText) this.findViewById(R.id.activitytimeedit);
		sitelocationedit=(EditText)this.findViewById(R.id.sitelocationedit);
		spendedit=(EditText) this.findViewById(R.id.spendedit);
		sitecodeedit=(EditText)this.findViewById(R.id.sitecodeedit);
		phoneshowedit=(EditText)this.findViewById(R.id.phoneshowedit);
		QQnameedit=(EditText)this.findViewById(R.id.QQnameedit);
		momonameedit=(EditText)this.findViewById(R.id.momonameedit);
		otheradvise=(EditText)this.findViewById(R.id.otheradvise);
		agenum=(EditText) this.findViewById(R.id.agenum);
		personcountspinner=(SelectNumTextView) this.findViewById(R.id.personcoutspinner);
		agenumspinner=(SelectNumTextView) this.findViewById(R.id.agenumspinner);
		qiulinglimit=(SelectNumTextView) this.findViewById(R.id.qiulinglimit);
		levelgroup=(MyRadioGroup) this.findViewById(R.id.levelgroup);
		sexgroup=(MyRadioGroup) this.findViewById(R.id.sexgroup);
		agegroup=(MyRadioGroup) this.findViewById(R.id.agegroup);
		spendnolimit=(RadioButton) this.findViewById(R.id.spendnolimit);
		spendplaceball=(RadioButton) this.findViewById(R.id.spendplaceball);
		spendplace=(RadioButton) this.findViewById(R.id.spendplace);
		spendother=(RadioButton) this.findViewById(R.id.spendother);
		typenolimit=(RadioButton) this.findViewById(R.id.typenolimit);
		typesingle=(RadioButton) this.findViewById(R.id.typesingle);
		typedouble=(RadioButton) this.findViewById(R.id.typedouble);
		typeother=(RadioButton) this.findViewById(R.id.typeother);
		levelnolimit=(RadioButton) this.findViewById(R.id.levelnolimit);
		levelhigh=(RadioButton) this.findViewById(R.id.levelhigh);
		levellow=(RadioButton) this.findViewById(R.id.levellow);
		sexnolimit=(RadioButton) this.findViewById(R.id.sexnolimit);
		sexmale=(RadioButton) this.findViewById(R.id.sexmale);
		sexfemale=(RadioButton) this.findViewById(R.id.sexfemale);
		agenolimit=(RadioButton) this.findViewById(R.id.agenolimit);
		agemax=(RadioButton) this.findViewById(R.id.agemax);
		appgroup=(MyRadioGroup) this.findViewById(R.id.appgroup);
		yes=(RadioButton) this.findViewById(R.id.yes);
		no=(RadioButton) this.findViewById(R.id.no);
		balledittext=(EditText) this.findViewById(R.id.balledittext);
		feesGroup=(MyRadioGroup) this.findViewById(R.id.feesgroup);
		fees=(RadioButton) this.findViewById(R.id.feesradiobutton);
		feesAA=(RadioButton) this.findViewById(R.id.feesAA);
		publish=(Button) this.findViewById(R.id.publish);
		one=(CheckBox) this.findViewById(R.id.one);
		two=(CheckBox) this.findViewById(R.id.two);
		three=(CheckBox) this.findViewById(R.id.three);
		four=(CheckBox) this.findViewById(R.id.four);
		five=(CheckBox) this.findViewById(R.id.five);
		six=(CheckBox) this.findViewById(R.id.six);
		seven=(CheckBox) this.findViewById(R.id.seven);
		moreactivityinfo=(RelativeLayout) this.findViewById(R.id.moreactivtyinfo);
		moreactivity=(LinearLayout) this.findViewById(R.id.moreactivity);
		// The extra section stays hidden until moreactivityinfo is tapped.
		moreactivity.setVisibility(View.GONE);
	}

	/**
	 * Every performClick here runs the listeners from initListeners, so type, level, sex, spend,
	 * fee, age, isapp and weeks end up matching the bean, not just the widgets.
	 */
	private void initData() {
			if(bean!=null){
				selecttime.setTimeOnly(bean.getStartTime());
				String week=bean.getWeekly();
				// Digits are matched as substrings of a string such as "1,3,5" and clicked from 1
				// to 7, so weeks is rebuilt in ascending order and publish can compare its join
				// with bean.getWeekly().
				if(!TextUtils.isEmpty(week)){
					if(week.contains("1")){
						one.performClick();
					}
					if(week.contains("2")){
						two.performClick();
					}
					if(week.contains("3")){
						three.performClick();
					}
					if(week.contains("4")){
						four.performClick();
					}
					if(week.contains("5")){
						five.performClick();
					}
					if(week.contains("6")){
						six.performClick();
					}
					if(week.contains("7")){
						seven.performClick();
					}
				}
				// This setText fires the venue text watcher and starts a search. The stored
				// checksitename and checksitelocation let publish keep the bean's venuesid and
				// venuesmap while the text stays unchanged.
				sitenameauto.setText(bean.getVenuesName());
				venuesid=bean.getVenuesID();
				venuesmap=bean.getVenuesMap();
				checksitename=bean.getVenuesName();
				checksitelocation=bean.getVenuesAddress();
				activitytimeedit.setText(bean.getDuration());
				sitelocationedit.setText(bean.getVenuesAddress());
				// "-1" is the AA marker, the same value publish sends when fee is 1.
				if(bean.getFees().equals("-1")){
					feesAA.performClick();
				}else{
					fees.performClick();
					spendedit.setText(bean.getFees());
				}
				sitecodeedit.setText(bean.getSpace());
				// "0" participants is shown as "不限", the reverse of the mapping in publish.
				if(bean.getParticipantsCount().equals("0")){
					personcountspinner.setText("不限");
				}else{
					personcountspinner.setText(bean.getParticipantsCount());
				}
				if(!TextUtils.isEmpty(bean.getQiuLingLimit())){
					// The stored value is an index into ConstantUtil.qiulings, matching publish,
					// which sends the selected index rather than the label.
					int mindex=Integer.parseInt(bean.getQiuLingLimit());
					qiulinglimit.setText(ConstantUtil.qiulings[mindex]);
					qiulinglimit.setSelection(mindex);
				}
				balledittext.setText(bean.getBall());
				phoneshowedit.setText(bean.getShowMoblie());
				QQnameedit.setText(bean.getQQGroup());
				momonameedit.setText(bean.getMomoGroup());
				otheradvise.setText(bean.getOtherDescription());
				// An age limit of "0" means no limit; any other value is shown in agenumspinner
				// and selects agemax, so age becomes 1.
				if(bean.getAgeLimit().equals("0")){
					agenolimit.performClick();
				}else{
					agemax.performClick();
					agenumspinner.setText(bean.getAgeLimit());
				}
				if(bean.getActivityType().equals("0")){
					typenolimit.performClick();
				}else if(bean.getActivityType().equals("1")){
					typesingle.performClick();
				}else if(bean.getActivityType().equals("2")){
					typedouble.performClick();
				}else if(bean.getActivityType().equals("3")){
					typeother.performClick();
				}
				if(bean.getTechLevel().equals("0")){
					levelnolimit.performClick();
				}else if(bean.getTechLevel().equals("1")){
					levelhigh.performClick();
				}else if(bean.getTechLevel().equals("2")){
					levellow.performClick();
				}
				if(bean.getGenderLimit().equals("0")){
					sexnolimit.performClick();
				}else if(bean.getGenderLimit().equals("1")){
					sexmale.performClick();
				}else if(bean.getGenderLimit().equals("2")){
					sexfemale.performClick();
				}
				if(bean.getFeesDescription().equals("0")){
					spendnolimit.performClick();
				}else if(bean.getFeesDescription().equals("1")){
					spendplaceball.performClick();
				}else if(bean.getFeesDescription().equals("2")){
					spendplace.performClick();
				}else if(bean.getFeesDescription().equals("3")){
					spendother.performClick();
				}
				// When the value is empty, neither button is clicked and isapp keeps its default
				// of 1.
				String isappbaoming=bean.getIsAppBaoMing();
				if(!TextUtils.isEmpty(isappbaoming)){
					if(isappbaoming.equals("1")){
						yes.performClick();
					}else{
						no.performClick();
					}
				}
			}
	}
	private void initListeners() {
		//初始化人数限制spinner
		personcountspinner.init(ConstantUtil.percounlimits, 4);
		agenumspinner.init(ConstantUtil.agelimits, 30);
		qiulinglimit.init(ConstantUtil.qiulings, 0,"请选择球龄");
		qiulinglimit.setisCircle(false);
		moreactivityinfo.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Each tap toggles the extra section between GONE and VISIBLE.
				if(moreactivity.getVisibility()==View.GONE){
					moreactivity.setVisibility(View.VISIBLE);
				}else{
					moreactivity.setVisibility(View.GONE);
				}
			}
		});
		// Each day checkbox adds its digit when checked and removes it when unchecked, so weeks
		// holds each checked day exactly once.
		one.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if(arg1){
					weeks.add("1");
				}else{
					weeks.remove("1");
				}
			}
			
		});
		two.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if(arg1){
					weeks.add("2");
				}else{
					weeks.remove("2");
				}
			}
		});
		three.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if(arg1){
					weeks.add("3");
				}else{
					weeks.remove("3");
				}
			}
			
		});
		four.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if(arg1){
					weeks.add("4");
				}else{
					weeks.remove("4");
				}
			}
		});
		five.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if(arg1){
					weeks.add("5");
				}else{
					weeks.remove("5");
				}
			}
			
		});
		six.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if(arg1){
					weeks.add("6");
				}else{
					weeks.remove("6");
				}
			}
		});
		seven.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if(arg1){
					weeks.add("7");
				}else{
					weeks.remove("7");
				}
			}
			
		});
		//优先显示活动场馆
		sitenameauto.setThreshold(1);
		// A tap on an empty field lists all nearby venues with no keyword; the threshold of 1
		// alone would show nothing until a character is typed.
		sitenameauto.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				AutoCompleteTextView autotext=(AutoCompleteTextView) v;
				if(autotext.getText().toString().equals("")){
					getVenuesInfo("");
				}
			}
		});
		sitenameauto.setOnFocusChangeListener(new View.OnFocusChangeListener(){

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Gaining focus on an empty field starts the same keyword-less search as a tap.
				if(hasFocus){
					AutoCompleteTextView autotext=(AutoCompleteTextView) v;
					if(autotext.getText().toString().equals("")){
						getVenuesInfo("");
					}
				}
			}
			
		});
		// Every text change searches again, including text set by initData or by picking a
		// dropdown item; initDataOnSucess suppresses the dropdown in the second case.
		sitenameauto.addTextChangedListener(new TextWatcher(){
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				getVenuesInfo(s.toString());
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// Each group listener maps the checked button's id to a code; an id that matches no button
		// leaves the previous code unchanged.
		spendgroup.setOnCheckedChangeListener(new MyRadioGroup.OnCheckedChangeListener1() {
			@Override
			public void onCheckedChanged(MyRadioGroup group, int checkedId) {
				if(spendnolimit.getId()==checkedId){
					spend=0;
				}else if(spendplaceball.getId()==checkedId){
					spend=1;
				}else if(spendplace.getId()==checkedId){
					spend=2;
				}else if(spendother.getId()==checkedId){
					spend=3;
				}
			}
		});
		appgroup.setOnCheckedChangeListener(new MyRadioGroup.OnCheckedChangeListener1() {
			@Override
			public void onCheckedChanged(MyRadioGroup group, int checkedId) {
				if(yes.getId()==checkedId){
					isapp=1;
				}else if(no.getId()==checkedId){
					isapp=0;
				}
			}
		});
		typegroup.setOnCheckedChangeListener(new MyRadioGroup.OnCheckedChangeListener1() {
			@Override
			public void onCheckedChanged(MyRadioGroup group, int checkedId) {
				if(typenolimit.getId()==checkedId){
					type=0;
				}else if(typesingle.getId()==checkedId){
					type=1;
				}else if(typedouble.getId()==checkedId){
					type=2;
				}else if(typeother.getId()==checkedId){
					type=3;
				}
			}
		});
		sexgroup.setOnCheckedChangeListener(new MyRadioGroup.OnCheckedChangeListener1() {
			@Override
			public void onCheckedChanged(MyRadioGroup group, int checkedId) {
				if(sexnolimit.getId()==checkedId){
					sex=0;
				}else if(sexmale.getId()==checkedId){
					sex=1;
				}else if(sexfemale.getId()==checkedId){
					sex=2;
				}
			}
		});
		agegroup.setOnCheckedChangeListener(new MyRadioGroup.OnCheckedChangeListener1() {
			@Override
			public void onCheckedChanged(MyRadioGroup group, int checkedId) {
				if(agenolimit.getId()==checkedId){
					age=0;
				}else if(agemax.getId()==checkedId){
					age=1;
				}
			}
		});
		feesGroup.setOnCheckedChangeListener(new MyRadioGroup.OnCheckedChangeListener1() {
			@Override
			public void onCheckedChanged(MyRadioGroup group, int checkedId) {
				if(fees.getId()==checkedId){
					fee=0;
				}else if(feesAA.getId()==checkedId){
					fee=1;
				}
			}
		});
		levelgroup.setOnCheckedChangeListener(new MyRadioGroup.OnCheckedChangeListener1() {
			@Override
			public void onCheckedChanged(MyRadioGroup group, int checkedId) {
				if(levelnolimit.getId()==checkedId){
					level=0;
				}else if(levelhigh.getId()==checkedId){
					level=1;
				}else if(levellow.getId()==checkedId){
					level=2;
				}
			}
		});
		publish.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				publish();
			}
		});
	}
	
	/**
	 * Holds the list that built the current adapter, so a clicked position matches the same index
	 * in autoString. Recording the chosen venue's name, address, id and map lets publish detect
	 * later hand edits.
	 */
	class myOnItemSelectListen implements AdapterView.OnItemClickListener{
		private List<VenuesItem> items;
		public myOnItemSelectListen(List<VenuesItem> items){
			this.items=items;
		}
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			checksitename=items.get(position).getVenuesName();
			checksitelocation=items.get(position).getVenuesAddress();
			// Fills the address field with the chosen venue's address, so the address check in
			// publish passes unless the user edits it.
			sitelocationedit.setText(items.get(position).getVenuesAddress());
			venuesid=items.get(position).getVenuesID();
			venuesmap=items.get(position).getVenuesMap();
		}
	}

	/**
	 * A reply that cannot be parsed leaves status empty. A search reply then toasts an empty msg,
	 * and a publish reply toasts an empty msg without leaving the screen.
	 */
	@Override
	protected void initDataOnSucess(String tag, String jsonString) {
		hideWaitDialog();
		JSONObject jsonobject = null;
		String status = "";
		String msg="";
		try {
			jsonobject = new JSONObject(jsonString);
			status = jsonobject.getString("Status");
			msg=jsonobject.getString("Msg");
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (tag.equals(ConstantUtil.GETSITES)) {
			if(status.equals("100")){
				try {
					// For example, a status of "100" with three venues gives a three-name array, a
					// new adapter and an open dropdown. An empty or null list changes nothing.
					items = ParseUtil.parseDataToCollection(jsonobject,"Result", VenuesItem.class);
					if (items != null&& items.size() > 0) {
						int length=items.size();
						autoString=new String[length];
						for(int i=0;i<length;i++){
							autoString[i]=items.get(i).getVenuesName();
						}
						adapter = new ArrayAdapter<String>(this,R.layout.drop_item, autoString);
						sitenameauto.setAdapter(adapter);
						adapter.notifyDataSetChanged();
						// A single result equal to the current text means the text came from a
						// pick, so the dropdown is not reopened and the earlier listener stays
						// bound.
						if(items.size()==1){
							if(items.get(0).getVenuesName().equals(sitenameauto.getText().toString())){
								return;
							}
						}
						sitenameauto.showDropDown();
						// The click listener is rebound on every reply with the new list, so
						// positions always refer to the latest results.
						sitenameauto.setOnItemClickListener(new myOnItemSelectListen(items));
						return;
					} 
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else{
				toast(msg);
			}
		}else if(tag.equals(publishURL)){
			if(status.equals("100")){
				toast("发布成功");
				Intent intent=new Intent(this,MainActivity.class);
				// Tells MainActivity through the "week" extra that a weekly activity was
				// published; this screen then finishes.
				intent.putExtra("week", true);
				turntoActivity(intent);
				finish();
			}else{
				toast(msg);
			}
		}
	}

	@Override
	protected void initDataOnStart(String tag, String jsonString) {
	}
	
	@Override
	protected void initDataOnFailure(String tag, String jsonString) {
	}
	/**
	 * Only this overload hides the wait dialog that publish shows; the tagged overload does
	 * nothing.
	 */
	@Override
	protected void initDataOnFailure() {
		hideWaitDialog();
	}
	
	/**
	 * Checks run in a fixed order, and the first one that fails toasts a message and returns
	 * before any request is sent. The request goes out only after every check passes and the copy
	 * check allows it.
	 */
	private void publish(){
		String week="";
		if(weeks.size()==0){
			toast("请选择活动日期");
			return ;
		}
		// Joins weeks with commas and no trailing comma, for example ["1","3","5"] becomes
		// "1,3,5".
		for(int i=0;i<weeks.size();i++){
			if(i==(weeks.size()-1)){
				week=week+weeks.get(i);
			}else{
				week=week+weeks.get(i)+",";
			}
		}
		String time=selecttime.getText().toString();
		if(time.equals("")){
			toast("请先选择时间");
			return;
		}
		// Prefixes DateUtil.getRiQi() and a space to the chosen time; the copy check below reads
		// the time back from after the first space.
		time=DateUtil.getRiQi()+" "+time;
		String timelong=activitytimeedit.getText().toString();
		if(TextUtils.isEmpty(timelong)){
			toast("请选择活动时长");
			return;
		}
		String first="";
		String second="";
		// The duration is split at the first dot. "1.5" gives hour 1 and fraction "5", which is
		// accepted. "2.25" gives fraction "25", which is rejected. ".5" gives hour 0, which is
		// rejected, and "11" fails the range of 1 to 10.
		int index=timelong.indexOf(".");
		if(index>=0){//包含小数点
			first=timelong.substring(0,index);
			second=timelong.substring(index+1,timelong.length());
		}else{
			first=timelong;
		}
		int hour=first.equals("")?0:Integer.valueOf(first);
		if(hour>10||hour<1){
			toast("活动时长整数部分应该在1到10之间");
			return;
		}
		if(!second.equals("")&&!second.equals("0")&&!second.equals("5")){
			toast("活动时长小数部分应该是0或者5");
			return;
		}
		String venuesname=sitenameauto.getText().toString();
		if(venuesname.equals("")){
			toast("请输入活动场馆名称");
			return;
		}
		// A name typed by hand, different from the picked venue, drops the venue id and map and
		// must be 20 characters or fewer.
		if(!venuesname.equals(checksitename)){
			venuesid="";
			venuesmap="";
			if(venuesname.length()>20){
				toast("自定义场馆名称不能超过20个字符");
				return;
			}
		}
		String sitelocation=sitelocationedit.getText().toString();
		if(sitelocation.equals("")){
			toast("请输入活动场馆位置");
			return;
		}
		// The same rule applies to the address: an edited address also clears the id and map, even
		// when the name still matches.
		if(!sitelocation.equals(checksitelocation)){
			venuesid="";
			venuesmap="";
			if(sitelocation.length()>20){
				toast("自定义场馆位置不能超过20个字符");
				return;
			}
		}
		String fees=spendedit.getText().toString();
		if(fee==0){//固定费用 必须填写
			if(TextUtils.isEmpty(fees)){
				toast("请输入活动费用");
				return;
			}
			// For example, "600" is rejected and "500" is accepted.
			int feesnum=Integer.parseInt(fees);
			if(feesnum>500){
				toast("费用太离谱了,不应该超过500元");
				return;
			}
		}else{
			// In AA mode, any typed amount is ignored and "-1" is sent instead.
			fees="-1";
		}
		String ball=balledittext.getText().toString();
		if(ball.length()>10){
			toast("活动用球不应超过十个字符");
			return ;
		}
		//至少填写一种联系方式
		String show=phoneshowedit.getText().toString();
		String momo=momonameedit.getText().toString();
		String qq=QQnameedit.getText().toString();
		// At least one of phone, Momo or QQ must be filled; only the non-empty ones are added to
		// the request below.
		if(TextUtils.isEmpty(show)&&TextUtils.isEmpty(momo)&&TextUtils.isEmpty(qq)){
			toast("请输入至少一种联系方式");
			return;
		}
		String other=otheradvise.getText().toString();
		// Fee-description code 3 requires text in the other-advice field.
		if(spend==3){
			if(TextUtils.isEmpty(other)){
				toast("请填写费用说明");
				return;
			}
		}
		String spacecode=sitecodeedit.getText().toString();
		String userid=userInfo.getUserID();
		AjaxParams param = new AjaxParams();
		param.put("userid", userid);
		param.put("usermap", usermap);
		param.put("venuesid", venuesid);
		param.put("venuesname", venuesname);
		param.put("venuesaddress", sitelocation);
		param.put("venuesmap", venuesmap);
		param.put("cityname", cityname);
		param.put("starttime", time);
		param.put("duration", timelong);
		param.put("space", spacecode);
		param.put("techlevel", level+"");
		param.put("genderlimit", sex+"");
		// "不限" is sent as participant count "0", but only when APP sign-up is off (isapp 0).
		countstr=personcountspinner.getText().toString();
		if(countstr.equals("不限")){
			if(isapp==1){
				toast("选择APP报名时招募人数不能选择不限");
				return ;
			}
			param.put("participantscount", "0");
		}else{
			param.put("participantscount", countstr);
		}
		if(age==0){
			param.put("agelimit", "0");
		}else{
			agestr=agenumspinner.getText().toString();
			param.put("agelimit", agestr);
		}
		param.put("activitytype", type+"");
		param.put("fees", fees);
		param.put("feesdescription", spend+"");
		param.put("otherdescription",other); 
		param.put("isappbaoming",isapp+"");
		param.put("qiulinglimit", qiulinglimit.getSelectNum().getSelectIndex()+"");//对应的是传递的次序 不是真正的传值
		if(!TextUtils.isEmpty(show)){
			param.put("showmoblie",show);
		}
		if(!TextUtils.isEmpty(qq)){
			param.put("qqgroup",qq);
		}
		if(!TextUtils.isEmpty(momo)){
			param.put("momogroup",momo);
		}
		// Every post from this screen carries isregular "1" and the joined weekday string.
		param.put("isregular","1");
		param.put("ball",ball);
		param.put("weekly",week);
		// For a copied activity, the HH:mm after the first space of both start times is compared.
		// If the weekday string and the time are both unchanged, publishing is refused. If parsing
		// fails, the check is skipped and the post goes ahead.
		if(bean!=null){
			SimpleDateFormat df = new SimpleDateFormat("HH:mm"); 
			Date d1;
			try {
				d1 = df.parse(bean.getStartTime().substring(bean.getStartTime().indexOf(' ')+1));
				Date d2=df.parse(time.substring(time.indexOf(' ')+1));
				if(week.equals(bean.getWeekly())&&d1.getTime()==d2.getTime()){
					toast("复制的活动需要修改开始时间才能发布");
					return;
					}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		// The dialog is hidden in initDataOnSucess or in the no-argument initDataOnFailure.
		showWaitDialog();
		initPostData(publishURL, param);
	}
}
