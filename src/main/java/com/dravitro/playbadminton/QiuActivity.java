/*
 * Collects a request to join a badminton activity, checks it and posts it. `init` finds the views,
 * optionally fills in the venue from a `QiuActivityBean` passed in the intent, and then calls
 * `initListeners`. Typing in the venue field or focusing it sends a venue search, and
 * `initDataOnSucess` turns the reply into drop-down suggestions. The publish button runs `qiu`,
 * which validates each field, builds the time codes through `getTimes`, signs the parameters with
 * MD5 and posts them. The venue id and map stay tied to `checksitename` and `checksitelocation`,
 * and `qiu` clears them whenever the text typed differs from those values.
 */
package com.dravitro.playbadminton;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TableRow;

import com.dravitro.playbadminton.entity.QiuActivityBean;
import com.dravitro.playbadminton.entity.VenuesItem;
import com.dravitro.playbadminton.util.ConstantUtil;
import com.dravitro.playbadminton.util.LogUtil;
import com.dravitro.playbadminton.util.MD5;
import com.dravitro.playbadminton.util.ParseUtil;
import com.dravitro.playbadminton.view.AutoComplete;
import com.dravitro.playbadminton.view.MyRadioGroup;
import com.dravitro.playbadminton.view.SelectNumTextView;

import java.util.List;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

/**
 * 求活动
 */
public class QiuActivity extends BaseActivity {

	/**
	 * Venue-name input; its text drives the venue searches and the drop-down of suggestions.
	 */
	private AutoComplete sitenameauto;
	private EditText isitelocation, phoneedit, weixinedit, qqedit, feesedit,
			otheredit;
	/**
	 * Fee mode buttons: `ifeesAA` maps to `ifees` 0 and `ifeesradiobutton` maps to 1, through the
	 * group listener.
	 */
	private RadioButton ifeesAA, ifeesradiobutton;
	private MyRadioGroup feesgroup;
	private SelectNumTextView timeselect, typeselect, sexselect;
	/**
	 * 0 when `ifeesAA` is checked, 1 when `ifeesradiobutton` is checked; only 1 makes `qiu` read
	 * and check the typed fee.
	 */
	private int ifees = 0;

	/**
	 * One box per weekday and slot (am, pm, night); `getTimes` turns the checked boxes into
	 * two-digit codes.
	 */
	private CheckBox monam, monpm, monnight, tueam, tuepm, tuenight, webam,
			webpm, webnight, thuam, thupm, thunight, friam, fripm, frinight,
			satam, satpm, satnight, sunam, sunpm, sunnight;
	/**
	 * Row visibility decides which day's boxes count: `getTimes` skips every box in a row that is
	 * not VISIBLE.
	 */
	private TableRow monrow, tuerow, webrow, thurow, frirow, satrow, sunrow;
	private Button qiubtn;
	/**
	 * `venuesid` and `venuesmap` describe a known venue; `usermap` is "longitude,latitude" from
	 * the app's location.
	 */
	private String venuesid, venuesmap, usermap;
	private QiuActivityBean qiubean;
	/**
	 * Name and address of the venue last loaded from the intent or picked from the drop-down;
	 * `qiu` compares the typed text against them.
	 */
	private String checksitename = "", checksitelocation = "";
	private ArrayAdapter<String> adapter;
	private List<VenuesItem> items;
	/**
	 * Replaced by an array sized to each venue reply, so its starting length of 6 is never used
	 * for suggestions.
	 */
	private String[] autoString = new String[6];

	@Override
	protected void initDataOnStart(String flag, String jsonString) {

	}

	/**
	 * Dispatches on `flag`: a GETSITES reply fills the suggestions, and a QIUACTIVITY reply ends
	 * the screen on success.
	 */
	@Override
	protected void initDataOnSucess(String flag, String data) {
		hideWaitDialog();
		// If the reply cannot be parsed, `statusStr` stays "" and never equals "100", so each
		// branch falls through to its failure toast.
		JSONObject json = null;
		String statusStr = "";
		String message = "";
		try {
			json = new JSONObject(data);
			statusStr = json.getString("Status");
			message = json.getString("Msg");
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (flag.equals(ConstantUtil.GETSITES)) { // 获取已有的场馆名称
			if (statusStr.equals("100")) { // 状态为100代表成功
				try {
					items = ParseUtil.parseDataToCollection(json,
							"Result", VenuesItem.class);
					// Builds the name array in reply order, so a drop-down position indexes the
					// same entry in `items`.
					if (items != null && items.size() > 0) {
						autoString = new String[items.size()];
						for (int i = 0; i < autoString.length; i++) {
							autoString[i] = items.get(i).getVenuesName();
						}
						adapter = new ArrayAdapter<String>(this,
								R.layout.drop_item, autoString);
						sitenameauto.setAdapter(adapter);
						adapter.notifyDataSetChanged(); // 刷新数据
						// When the only match is exactly the text already typed, the method
						// returns before showing the list or attaching a new click listener.
						if (items.size() == 1
								&& items.get(0).getVenuesName()
										.equals(sitenameauto.getText()
												.toString())) {
							return;
						} else {
							sitenameauto.showDropDown(); // 下拉显示
						}
						// The listener receives this reply's list, so a picked position resolves
						// against the same items that filled the adapter.
						sitenameauto
								.setOnItemClickListener(new myOnItemSelectListen(
										items));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				toast(message);
			}
		} else if (flag.equals(ConstantUtil.QIUACTIVITY)) { // 求活动
			// Called again here although the method already hid the dialog on entry.
			hideWaitDialog();
			// Status "100" means success: a toast is shown and the activity finishes, otherwise
			// the server's `Msg` is shown.
			if (statusStr.equals("100")) {
				toast("提交成功");
				finish();
			} else {
				toast(message);
			}
		}

	}

	@Override
	protected void initDataOnFailure() {
		// Hides the wait dialog that `qiu` showed; nothing else is reset.
		hideWaitDialog();
	}

	@Override
	protected void initDataOnFailure(String flag, String data) {

	}

	@Override
	protected void init() {
		title.setText("我来求一个活动");
		// Read before the views are filled, so a bean passed in the intent preselects the venue
		// and sets the `check*` values that `qiu` compares with.
		qiubean = (QiuActivityBean) getIntent().getSerializableExtra("activity");
		sitenameauto = (AutoComplete) findViewById(R.id.sitenameauto);
		// Longitude comes first, then latitude; the same string goes to both the search request
		// and the submit request.
		usermap = app.getLocation().getLongitude() + ","
				+ app.getLocation().getLatitude();
		isitelocation = (EditText) findViewById(R.id.sitelocationedit);

		if (qiubean != null) {
			venuesid = qiubean.getVenuesID();
			venuesmap = qiubean.getVenuesMap();
			checksitename = qiubean.getVenuesName();
			checksitelocation = qiubean.getVenuesaddress();
			// The text is set before `initListeners` adds the text watcher, so this prefill does
			// not start a venue search.
			sitenameauto.setText(checksitename);
			isitelocation.setText(checksitelocation);
		}

		phoneedit = (EditText) findViewById(R.id.phonenumberedit);
		weixinedit = (EditText) findViewById(R.id.weixinshowedit);
		qqedit = (EditText) findViewById(R.id.QQnameedit);
		feesedit = (EditText) findViewById(R.id.ispendedit);
		feesgroup = (MyRadioGroup) findViewById(R.id.ifeesgroup);
		ifeesAA = (RadioButton) findViewById(R.id.ifeesAA);
		ifeesradiobutton = (RadioButton) findViewById(R.id.ifeesradiobutton);
		qiubtn = (Button) findViewById(R.id.publish);
		timeselect = (SelectNumTextView) findViewById(R.id.itime);
		typeselect = (SelectNumTextView) findViewById(R.id.itype);
		sexselect = (SelectNumTextView) findViewById(R.id.isexlimit);
		otheredit = (EditText) findViewById(R.id.otheradvise);

		// Each selector starts at index 0; `qiu` later sends the selected index of `sexselect` and
		// `typeselect` as a number.
		timeselect.init(ConstantUtil.times, 0, "请选择活动时间");
		typeselect.init(ConstantUtil.types, 0, "请选择活动形式");
		sexselect.init(ConstantUtil.sexs, 0, "请选择性别");
		timeselect.setisCircle(false);
		typeselect.setisCircle(false);
		sexselect.setisCircle(false);

		monrow = (TableRow) findViewById(R.id.monrow);
		tuerow = (TableRow) findViewById(R.id.tuerow);
		webrow = (TableRow) findViewById(R.id.webrow);
		thurow = (TableRow) findViewById(R.id.thurow);
		frirow = (TableRow) findViewById(R.id.frirow);
		satrow = (TableRow) findViewById(R.id.satrow);
		sunrow = (TableRow) findViewById(R.id.sunrow);

		// Only the Monday–Friday rows are hidden at start, so their boxes are ignored by
		// `getTimes` until a time preset shows them.
		monrow.setVisibility(View.GONE);
		tuerow.setVisibility(View.GONE);
		webrow.setVisibility(View.GONE);
		thurow.setVisibility(View.GONE);
		frirow.setVisibility(View.GONE);

		monam = (CheckBox) findViewById(R.id.monam);
		monpm = (CheckBox) findViewById(R.id.monpm);
		monnight = (CheckBox) findViewById(R.id.monnight);
		tueam = (CheckBox) findViewById(R.id.tueam);
		tuepm = (CheckBox) findViewById(R.id.tuepm);
		tuenight = (CheckBox) findViewById(R.id.tuenight);
		webam = (CheckBox) findViewById(R.id.wedam);
		webpm = (CheckBox) findViewById(R.id.wedpm);
		webnight = (CheckBox) findViewById(R.id.wednight);
		thuam = (CheckBox) findViewById(R.id.thuam);
		thupm = (CheckBox) findViewById(R.id.thupm);
		thunight = (CheckBox) findViewById(R.id.thunight);
		friam = (CheckBox) findViewById(R.id.friam);
		fripm = (CheckBox) findViewById(R.id.fripm);
		frinight = (CheckBox) findViewById(R.id.frinight);
		satam = (CheckBox) findViewById(R.id.satam);
		satpm = (CheckBox) findViewById(R.id.satpm);
		satnight = (CheckBox) findViewById(R.id.satnight);
		sunam = (CheckBox) findViewById(R.id.sunam);
		sunpm = (CheckBox) findViewById(R.id.sunpm);
		sunnight = (CheckBox) findViewById(R.id.sunnight);

		// Must come after every `findViewById`, because the listeners use all of these fields.
		initListeners();
	}

	private void initListeners() {
		// Tapping or focusing the fee box checks the fixed-fee button, so a typed fee belongs to
		// the mode in which `qiu` reads it.
		feesedit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ifeesradiobutton.setChecked(true);
			}
		});
		feesedit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					ifeesradiobutton.setChecked(true);
				}
			}
		});
		// A threshold of 1 lets a single typed character bring up suggestions.
		sitenameauto.setThreshold(1);
		// An empty field asks for venues with no keyword, so the user sees nearby options before
		// typing.
		sitenameauto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AutoCompleteTextView sitename = (AutoCompleteTextView) v;
				if (sitename.getText().toString().equals("")) {
					getVenuesInfo("");
				}
			}
		});
		sitenameauto.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					AutoCompleteTextView sitename = (AutoCompleteTextView) v;
					if (sitename.getText().toString().equals("")) {
						getVenuesInfo("");
					}
				}
			}
		});
		// Each text change, including a pick from the drop-down, sends a new search with the
		// current text as keyword.
		sitenameauto.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				getVenuesInfo(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// Keeps `ifees` in step with the radio group; an id that matches neither button leaves it
		// unchanged.
		feesgroup
				.setOnCheckedChangeListener(new MyRadioGroup.OnCheckedChangeListener1() {

					@Override
					public void onCheckedChanged(MyRadioGroup group,
							int checkedId) {
						if (checkedId == ifeesAA.getId()) {
							ifees = 0;
						} else if (checkedId == ifeesradiobutton.getId()) {
							ifees = 1;
						}
					}
				});

		qiubtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				qiu();
			}
		});

		timeselect.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			// Applies the preset for the chosen time label by showing rows and checking boxes; a
			// label matching none of the four presets changes nothing.
			@Override
			public void afterTextChanged(Editable s) {
				// Weekend: weekday rows are hidden but their boxes are left as they are, which is
				// enough because `getTimes` skips hidden rows.
				if (s.toString().equals("周末")) {
					monrow.setVisibility(View.GONE);
					tuerow.setVisibility(View.GONE);
					webrow.setVisibility(View.GONE);
					thurow.setVisibility(View.GONE);
					frirow.setVisibility(View.GONE);
					satrow.setVisibility(View.VISIBLE);
					sunrow.setVisibility(View.VISIBLE);

					satam.setChecked(true);
					satpm.setChecked(true);
					satnight.setChecked(true);
					sunam.setChecked(true);
					sunpm.setChecked(true);
					sunnight.setChecked(true);

				} else if (s.toString().equals("不限")) {
					// No limit: all seven rows shown and all 21 boxes checked.
					monrow.setVisibility(View.VISIBLE);
					tuerow.setVisibility(View.VISIBLE);
					webrow.setVisibility(View.VISIBLE);
					thurow.setVisibility(View.VISIBLE);
					frirow.setVisibility(View.VISIBLE);
					satrow.setVisibility(View.VISIBLE);
					sunrow.setVisibility(View.VISIBLE);

					monam.setChecked(true);
					monpm.setChecked(true);
					monnight.setChecked(true);
					tueam.setChecked(true);
					tuepm.setChecked(true);
					tuenight.setChecked(true);
					webam.setChecked(true);
					webpm.setChecked(true);
					webnight.setChecked(true);
					thuam.setChecked(true);
					thupm.setChecked(true);
					thunight.setChecked(true);
					friam.setChecked(true);
					fripm.setChecked(true);
					frinight.setChecked(true);
					satam.setChecked(true);
					satpm.setChecked(true);
					satnight.setChecked(true);
					sunam.setChecked(true);
					sunpm.setChecked(true);
					sunnight.setChecked(true);
				} else if (s.toString().equals("工作日晚上")) {
					monrow.setVisibility(View.VISIBLE);
					tuerow.setVisibility(View.VISIBLE);
					webrow.setVisibility(View.VISIBLE);
					thurow.setVisibility(View.VISIBLE);
					frirow.setVisibility(View.VISIBLE);
					satrow.setVisibility(View.GONE);
					sunrow.setVisibility(View.GONE);

					// Weekday evenings: morning and afternoon boxes are cleared and night boxes
					// checked for Monday–Friday, and the weekend rows are hidden.
					monam.setChecked(false);
					monpm.setChecked(false);
					tueam.setChecked(false);
					tuepm.setChecked(false);
					webam.setChecked(false);
					webpm.setChecked(false);
					thuam.setChecked(false);
					thupm.setChecked(false);
					friam.setChecked(false);
					fripm.setChecked(false);

					monnight.setChecked(true);
					tuenight.setChecked(true);
					webnight.setChecked(true);
					thunight.setChecked(true);
					frinight.setChecked(true);
				} else if (s.toString().equals("工作日白天")) {
					monrow.setVisibility(View.VISIBLE);
					tuerow.setVisibility(View.VISIBLE);
					webrow.setVisibility(View.VISIBLE);
					thurow.setVisibility(View.VISIBLE);
					frirow.setVisibility(View.VISIBLE);
					satrow.setVisibility(View.GONE);
					sunrow.setVisibility(View.GONE);

					// Weekday daytime is the reverse: morning and afternoon checked, night
					// cleared, weekend rows hidden.
					monam.setChecked(true);
					monpm.setChecked(true);
					tueam.setChecked(true);
					tuepm.setChecked(true);
					webam.setChecked(true);
					webpm.setChecked(true);
					thuam.setChecked(true);
					thupm.setChecked(true);
					friam.setChecked(true);
					fripm.setChecked(true);

					monnight.setChecked(false);
					tuenight.setChecked(false);
					webnight.setChecked(false);
					thunight.setChecked(false);
					frinight.setChecked(false);
				}
			}
		});
	}

	/**
	 * 
	 * @param sitenamestr
	 *            球馆名称
	 */
	private void getVenuesInfo(String sitenamestr) {
		// Searches venues for the user's city and position; the result comes back through
		// `initDataOnSucess` with flag GETSITES.
		AjaxParams params = new AjaxParams();
		params.put("userid", app.getUserInfo().getUserID());
		params.put("cityname", app.getLocation().getCity());
		params.put("usermap", usermap);
		// An empty or null keyword leaves `kw` out of the request, so the server is queried
		// without a name filter.
		if (!TextUtils.isEmpty(sitenamestr)) {
			params.put("kw", sitenamestr);
		}
		// The signature is the MD5 of "?" plus the parameter string plus a fixed suffix, and it is
		// computed before `sign` is added, so `sign` is not part of what it covers.
		String sign = MD5.md5("?" + params.getParamString()
				+ "YOUR_SIGN_KEY");
		params.put("sign", sign);
		initGetData(ConstantUtil.GETSITES, params);
	}

	// 获得选中的时间列表
	private String getTimes() {
		// Code is day digit (1 = Monday … 7 = Sunday) then slot digit (1 am, 2 pm, 3 night).
		// Example: only Saturday pm and Sunday night checked in visible rows gives "62,73," and
		// then "62,73".
		String timestr = "";
		if (monrow.getVisibility() == View.VISIBLE) {
			if (monam.isChecked()) {
				timestr += "11,";
			}
			if (monpm.isChecked()) {
				timestr += "12,";
			}
			if (monnight.isChecked()) {
				timestr += "13,";
			}
		}

		if (tuerow.getVisibility() == View.VISIBLE) {
			if (tueam.isChecked()) {
				timestr += "21,";
			}
			if (tuepm.isChecked()) {
				timestr += "22,";
			}
			if (tuenight.isChecked()) {
				timestr += "23,";
			}
		}

		if (webrow.getVisibility() == View.VISIBLE) {
			if (webam.isChecked()) {
				timestr += "31,";
			}
			if (webpm.isChecked()) {
				timestr += "32,";
			}
			if (webnight.isChecked()) {
				timestr += "33,";
			}
		}

		if (thurow.getVisibility() == View.VISIBLE) {
			if (thuam.isChecked()) {
				timestr += "41,";
			}
			if (thupm.isChecked()) {
				timestr += "42,";
			}
			if (thunight.isChecked()) {
				timestr += "43,";
			}
		}

		if (frirow.getVisibility() == View.VISIBLE) {
			if (friam.isChecked()) {
				timestr += "51,";
			}
			if (fripm.isChecked()) {
				timestr += "52,";
			}
			if (frinight.isChecked()) {
				timestr += "53,";
			}
		}

		if (satrow.getVisibility() == View.VISIBLE) {
			if (satam.isChecked()) {
				timestr += "61,";
			}
			if (satpm.isChecked()) {
				timestr += "62,";
			}
			if (satnight.isChecked()) {
				timestr += "63,";
			}
		}

		if (sunrow.getVisibility() == View.VISIBLE) {
			if (sunam.isChecked()) {
				timestr += "71,";
			}
			if (sunpm.isChecked()) {
				timestr += "72,";
			}
			if (sunnight.isChecked()) {
				timestr += "73,";
			}
		}
		// Drops the trailing comma; if nothing is checked the result stays "", which `qiu`
		// rejects.
		if (timestr.length() != 0) {
			timestr = timestr.substring(0, timestr.length() - 1);
		}
		LogUtil.i("hchy", "time: " + timestr);
		return timestr;
	}

	/**
	 * qiu 求活动
	 */
	private void qiu() {
		// Validation stops at the first failing field with a toast, so the request is sent only
		// once every check has passed.
		String sitename = sitenameauto.getText().toString();
		if (sitename.equals("")) {
			toast("请输入活动场馆名称");
			return;
		} else {
			// A name that differs from the known venue clears its id and map and is treated as a
			// custom name, and only custom names get the 20-character limit.
			if (!sitename.equals(checksitename)) {
				venuesid = "";
				venuesmap = "";
				if (sitename.length() > 20) {
					toast("自定义场馆名称不能超过20个字符");
					return;
				}
			}
		}

		String siteaddress = isitelocation.getText().toString();
		if (siteaddress.equals("")) {
			toast("请输入活动场馆位置");
			return;
		} else {
			// The same rule applies to the address: an edited address also turns the entry into a
			// custom venue.
			if (!siteaddress.equals(checksitelocation)) {
				venuesid = "";
				venuesmap = "";
				if (siteaddress.length() > 20) {
					toast("自定义场馆位置不能超过20个字符");
					return;
				}
			}
		}
		String fees = feesedit.getText().toString();
		// 费用
		if (ifees == 1) {
			// In fixed-fee mode the fee must be non-empty and parse to a number of at most 500.
			if (TextUtils.isEmpty(fees)) {
				toast("请输入活动费用");
				return;
			} else if (Integer.parseInt(fees) > 500) {
				toast("费用太离谱了,不应该超过500元");
				return;
			}
		} else {
			// "-1" is sent as the fee in AA mode.
			fees = -1 + "";
		}

		String phone = phoneedit.getText().toString();
		String weixin = weixinedit.getText().toString();
		String qq = qqedit.getText().toString();
		// At least one contact is required. A phone number, if given, must be 11 characters
		// starting with "1", so "12345" fails on length. QQ and WeChat are limited to 20
		// characters.
		if (TextUtils.isEmpty(phone) && TextUtils.isEmpty(weixin)
				&& TextUtils.isEmpty(qq)) {
			toast("请输入至少一种联系方式");
			return;
		} else if (!phone.equals("")
				&& !(phone.substring(0, 1).equals("1") && phone.length() == 11)) {
			toast("无效的手机号码");
			return;
		} else if (qq.length() > 20) {
			toast("QQ号码不应该超过20个字符");
			return;
		} else if (weixin.length() > 20) {
			toast("微信号不应该超过20个字符");
			return;
		}

		// Called after contact validation, so its log line only appears for a request that has
		// passed the earlier checks.
		String time = getTimes();

		if (time.equals("")) {
			toast("你没有选择任何时间段");
			return;
		}

		// The known venue id and map are sent when the text still matches the selection, and empty
		// strings when it has been edited.
		AjaxParams params = new AjaxParams();
		params.put("userid", app.getUserInfo().getUserID());
		params.put("usermap", usermap);
		params.put("venuesid", venuesid);
		params.put("venuesname", sitename);
		params.put("venuesaddress", siteaddress);
		params.put("venuesmap", venuesmap);
		params.put("cityname", app.getLocation().getCity());
		// The selected index is sent as text, for example "0" for the first entry of
		// `ConstantUtil.sexs`.
		params.put("genderlimit", sexselect.getSelectNum().getSelectIndex() + "");
		params.put("activitytype", typeselect.getSelectNum().getSelectIndex()
				+ "");
		params.put("fees", fees);
		params.put("otherdescription", otheredit.getText().toString());
		params.put("moblie", phone);
		params.put("qq", qq);
		params.put("weixincode", weixin);
		params.put("expectedtime", time);
		// This signature is built from `params.toString()`, while the search request uses
		// `getParamString()`; like that one, it is taken before `sign` is added.
		String qiuSign = MD5.md5("?" + params.toString()
				+ "YOUR_SIGN_KEY");
		params.put("sign", qiuSign);
		initPostData(ConstantUtil.QIUACTIVITY, params);
		// The dialog stays up until `initDataOnSucess` or `initDataOnFailure()` hides it.
		showWaitDialog();
	}

	@Override
	protected int getContentView() {
		return R.layout.activity_qiu;
	}

	/**
	 * @ClassName: myOnItemSelectListen
	 * @Description: 定义搜索框中下拉列表中条目的监听器
	 */
	class myOnItemSelectListen implements AdapterView.OnItemClickListener {
		/**
		 * Holds the list from the reply that built the adapter, so positions match the names
		 * shown.
		 */
		private List<VenuesItem> items;

		public myOnItemSelectListen(List<VenuesItem> items) {
			this.items = items;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Records the picked venue's name and address as the `check*` values, so `qiu` keeps
			// its id and map as long as the text is not edited.
			checksitename = items.get(position).getVenuesName();
			checksitelocation = items.get(position).getVenuesAddress();
			isitelocation.setText(items.get(position).getVenuesAddress());
			venuesid = items.get(position).getVenuesID();
			venuesmap = items.get(position).getVenuesMap();
		}
	}

}
