/*
 * Runs the account pages of the "me" tab inside one ViewFlipper that acts as a stack: sign-in,
 * phone registration with an SMS code, profile completion, the profile summary, profile editing
 * and password change. Click handlers check form input, build AjaxParams and pass them to the base
 * class's initPostData or initGetData. Replies come back through initDataOnSucess or
 * initDataOnFailure, which branch on the request URL and treat a "Status" of "100" as success.
 * showNext pushes a page on top, and showPrevious slides back and detaches the page just left. The
 * signed-in user is held in the userInfo field and mirrored into finalDb.
 */
package com.dravitro.playbadminton;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.dravitro.playbadminton.adapter.CActivityAdapter;
import com.dravitro.playbadminton.adapter.MyActivityAdapter;
import com.dravitro.playbadminton.adapter.WeekActivityAdapter;
import com.dravitro.playbadminton.entity.UserInfo;
import com.dravitro.playbadminton.util.ConstantUtil;
import com.dravitro.playbadminton.util.FileUtils;
import com.dravitro.playbadminton.util.ImgLoader;
import com.dravitro.playbadminton.util.LogUtil;
import com.dravitro.playbadminton.util.MD5;
import com.dravitro.playbadminton.util.ParseUtil;
import com.dravitro.playbadminton.view.SelectNumTextView;
import com.dravitro.playbadminton.view.XListView;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The page fields below are inflated once in init and wired in initchildView. Pages are detached
 * from the flipper and reattached rather than recreated, so their widget contents persist between
 * visits unless something clears them (clearYanzheng, clearPersonInfo and the password page's back
 * button).
 */
@SuppressLint("NewApi")
public class MeFragment extends BaseFragment {
	// appended to the query string before hashing to build the request signature
	private static final String SIGN_KEY = "YOUR_SIGN_KEY";
	private RelativeLayout signinView;
	private TextView clicksingup;
	private Button signinButton;
	private EditText usernameEdit;
	private EditText passwordEdit;
	private Button signinover;
	private LinearLayout personinfoView;
	private LinearLayout registerView;
	private LinearLayout modifyView;
	private LinearLayout myView;
	private LinearLayout meView;
	private ViewFlipper viewflipper;
	//register页面
	private ImageView registerback;
	private Button registernext;
	private EditText phoneEdit;
	private EditText codeEdit;
	private Button sendCode;
	private CheckBox agree;
	private TextView words;
	//signinperson页面
	private ImageView personback;
	private ImageView headerimage;
	private SelectNumTextView personballage;
	private EditText personnameEditText;
	private EditText personageEditText;
	private EditText personpasswordEditText;
	private EditText personpassword2EditText;
	private RadioButton maleradio;
	private RadioButton femaleradio;
	//me页面
	private ImageView meback;
	private RelativeLayout meheader;
	private RelativeLayout mefabu;
	private RelativeLayout mecollect;
	private RelativeLayout meqingqiu;
	private RelativeLayout mebaoming;
	private TextView mename;
	private TextView meage;
	private ImageView mesex;
	private ImageView meheaderimage;
	private XListView melist;
	private TextView weixinname;
	private Button weixincopy;
	private TextView versionstr;
	private XListView collectlist;
	private XListView meweeklist;
	private LinearLayout genderback;
	//my页面
	private ImageView myback;
	private ImageView myheaderimage;
	private TableRow mymodifypassword;
	private TableRow myheader;
	private EditText mynickname;
	private EditText myage;
	private SelectNumTextView myballage;
	private RadioButton mymale;
	private RadioButton myfemale;
	private TableRow myclearcache;
	private Button exitsignin;
	//modify password页面
	private ImageView modifypasswordback;
	private EditText prepassword;
	private EditText newpassword;
	private EditText newpassword2;
	private Button modifyover;
	//其他
	private TimeCount timer;
	/**
	 * Set when a code is sent and read again on verification. The profile-completion request sends
	 * it, so it must be filled before that page is reached.
	 */
	private String mobile;
	private String password;
	private int cpage;
	private int mpage;
	private int wpage;
	private CActivityAdapter cadapter;
	private MyActivityAdapter madapter;
	private WeekActivityAdapter wadapter;
	/**
	 * Overwritten from the reply's TotalCount on every response. If that key is missing, the
	 * caught exception leaves the previous value in place.
	 */
	private int count;
	/**
	 * Pixel size of the default header drawable. It is measured in initchildView and applied by
	 * initHeaderImage, so all three avatar views share it.
	 */
	private int width;
	private int height;
	/**
	 * The current user shared by the profile pages. After sign-in or registration it is replaced
	 * by the server's parsed result, and the edit page changes it in place.
	 */
	private UserInfo userInfo;
	/**
	 * True once a code request has gone out during this visit to registration. Until then the next
	 * button does nothing.
	 */
	private boolean issend;
	private String code;

	@Override
	protected void init() {
		// Every page is inflated up front with no parent, so it can be added to and removed from
		// the flipper many times.
		signinView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.view_signin, null);
		registerView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.view_register, null);
		personinfoView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.view_signinperson, null);
		myView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.view_my, null);
		meView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.view_me, null);
		modifyView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.view_modifypassword, null);
	}

	@Override
	protected int getContentViewID() {
		return R.layout.fragment_me;
	}

	@Override
	protected void initChildView(View view) {
		// The sign-in page always sits at the bottom of the flipper. If the app already holds a
		// user, the summary page is pushed on top straight away.
		viewflipper = (ViewFlipper) view.findViewById(R.id.meflipper);
		viewflipper.addView(signinView);
		// Must run before initMeInfoFromLocal, because that method writes into widgets that
		// initchildView looks up.
		initchildView();
		if (app.getUserInfo() != null) {
			userInfo = app.getUserInfo();
			initMeInfoFromLocal(userInfo);
			showNext(meView);
		}
	}

	/**
	 * Looks up every page's widgets and attaches their click handlers. Network requests are made
	 * only inside those handlers, never here.
	 */
	private void initchildView() {
		clicksingup = (TextView) signinView.findViewById(R.id.clicksingup);
		signinButton = (Button) signinView.findViewById(R.id.userlogin);
		usernameEdit = (EditText) signinView.findViewById(R.id.usernameedit);
		passwordEdit = (EditText) signinView.findViewById(R.id.userpasswordedit);
		clicksingup.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showNext(registerView);
				// Resetting the flag stops a code sent on an earlier visit from unlocking the next
				// button.
				issend = false;
			}
		});
		signinButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String username = usernameEdit.getText().toString();
				String password = passwordEdit.getText().toString();
				if (TextUtils.isEmpty(username)) {
					toast("请输入手机号");
				} else if (TextUtils.isEmpty(password)) {
					toast("请输入密码");
				} else {
					AjaxParams param = new AjaxParams();
					param.put("mobile", username);
					param.put("password", password);
					// The signature hashes "?" plus the encoded params plus SIGN_KEY, and sign is
					// added only after hashing. Send-code, verification and password change use
					// the same scheme, while profile completion and profile update send no sign.
					String sign = MD5.md5("?" + param.toString() + SIGN_KEY);
					param.put("sign", sign);				
					// The wait dialog shown next is hidden in the success callback for this URL
					// and also in initDataOnFailure.
					initPostData(ConstantUtil.SIGNINURL, param);
					((MainActivity) context).showWaitDialog();
				}
			}
		});
		//register
		registerback = (ImageView) registerView.findViewById(R.id.registerback);
		registernext = (Button) registerView.findViewById(R.id.registernext);
		phoneEdit = (EditText) registerView.findViewById(R.id.signinphone);
		codeEdit = (EditText) registerView.findViewById(R.id.signincode);
		sendCode = (Button) registerView.findViewById(R.id.sendcode);
		agree = (CheckBox) registerView.findViewById(R.id.agree);
		words = (TextView) registerView.findViewById(R.id.words);
		// 60000 ms in total with a tick every 1000 ms, so the button label counts down in whole
		// seconds for about a minute.
		timer = new TimeCount(60000, 1000);
		words.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Uri uri = Uri.parse("http://203.0.113.10/Licence.html");
				// Hands the terms page to whatever app handles ACTION_VIEW for that URI.
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				turntoActivity(it);
			}
		});
		sendCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mobile = phoneEdit.getText().toString();
				if (TextUtils.isEmpty(mobile)) {
					toast("手机号码不能为空");
				} else if (mobile.substring(0, 1).equals("1") && mobile.length() == 11) {
					// The timer starts before the request so the button locks at once. A failed
					// send reply or a network failure cancels it and re-enables the button.
					timer.start();
					AjaxParams param = new AjaxParams();
					param.put("mobile", mobile);
					String sign = MD5.md5("?" + param.toString() + SIGN_KEY);
					param.put("sign", sign);
					initGetData(ConstantUtil.SENDCODEURL, param);
					issend = true;
				} else {
					toast("无效的手机号码");
				}
			}
		});
		registerback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPrevious(registerView);
			}
		});
		registernext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// If no code has been requested, the click is ignored and no toast is shown.
				if (issend) {
					String code = codeEdit.getText().toString();
					// mobile is read again here, so a number edited after sending is the one that
					// gets verified and later registered.
					mobile = phoneEdit.getText().toString();
					if (TextUtils.isEmpty(mobile)) {
						toast("手机号码不能为空");
					} else if (TextUtils.isEmpty(code)) {
						toast("验证码不能为空");
					} else if (!agree.isChecked()) {
						toast("请阅读并同意使用条款和隐私策略");
					} else {
						AjaxParams param = new AjaxParams();
						param.put("mobile", mobile);
						param.put("code", code);
						String sign = MD5.md5("?" + param.toString() + SIGN_KEY);
						param.put("sign", sign);
						// On success, the callback pushes the profile-completion page and clears
						// this form.
						initGetData(ConstantUtil.YANZHENGURL, param);
					}
				}	
			}
		});
		
		//personinfoView
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.headerimage);
		// Size comes from the decoded default avatar resource. It is read before any
		// initHeaderImage call, which relies on it.
		height = bitmap.getHeight();
		width = bitmap.getWidth();
		LogUtil.i("hy", "headerWidth1: " + width);
		LogUtil.i("hy", "headerHeight1: " + height);
		personback = (ImageView) personinfoView.findViewById(R.id.personback);
		headerimage = (ImageView) personinfoView.findViewById(R.id.headerimage);
		personballage = (SelectNumTextView) personinfoView.findViewById(R.id.personballage);
		// The picker starts at index 0 over ConstantUtil.items. Its selected index is sent as
		// qiuling.
		personballage.init(ConstantUtil.items,0,"请选择球龄");
		personballage.setisCircle(false);
		initHeaderImage(headerimage);
		personnameEditText = (EditText) personinfoView.findViewById(R.id.personnameEditText);
		personageEditText = (EditText) personinfoView.findViewById(R.id.personageEditText);
		personpasswordEditText = (EditText) personinfoView.findViewById(R.id.personpasswordEditText);
		personpassword2EditText = (EditText) personinfoView.findViewById(R.id.personpassword2EditText);
		maleradio = (RadioButton) personinfoView.findViewById(R.id.maleradio);
		// Male is the default, so one gender is checked from the start; clearPersonInfo restores
		// it.
		maleradio.setChecked(true);
		femaleradio = (RadioButton) personinfoView.findViewById(R.id.femaleradio);
		signinover = (Button) personinfoView.findViewById(R.id.registeover);
		headerimage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MainActivity mainactivity = (MainActivity) context;
				// MainActivity is told which ImageView should receive the chosen photo before its
				// picker dialog opens. The edit page's avatar uses the same pattern.
				mainactivity.setImageview(headerimage);
				mainactivity.showDialog();			
			}
		});
		personback.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {			
				showPrevious(personinfoView);
			}
		});
		signinover.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String personname = personnameEditText.getText().toString();
				String personage = personageEditText.getText().toString();
				String personpassword = personpasswordEditText.getText().toString();
				String personpassword2 = personpassword2EditText.getText().toString();
				// If FileUtils holds no bitmap yet, the avatar currently shown is stored there, so
				// registration always has a picture to upload.
				if (FileUtils.getBitmap() == null) {
					Bitmap bitmap = ((BitmapDrawable)headerimage.getDrawable()).getBitmap();
					FileUtils.setBitmap(bitmap);
				}
				if (TextUtils.isEmpty(personname)) {
					toast("昵称不能为空");
				} else if (personname.length() > 20) {
					toast("昵称不能超过20个字符");
				} else if (TextUtils.isEmpty(personage)) {
					toast("年龄不能为空");
				} else if (Integer.valueOf(personage) > 100 || Integer.valueOf(personage) < 1) {
					toast("年龄应在1到100之间");
				} else if (TextUtils.isEmpty(personpassword)) {
					toast("密码不能为空");
				} else if (personpassword.length() > 20) {
					toast("密码不能超过20个字符");
				} else if (TextUtils.isEmpty(personpassword2) || !personpassword2.equals(personpassword)) {
					toast("两次输入的密码不一样");
				} else {
					// Gender codes are "1" for male and "2" for female. "0" remains only if
					// neither radio button is checked.
					String sex="0";
					if (maleradio.isChecked()) {
						sex = "1";
					} else if (femaleradio.isChecked()) {
						sex = "2";
					}
					// This locally built user is replaced by the server's parsed Result when
					// SIGNINCOMPLETE succeeds.
					userInfo = new UserInfo();
					userInfo.setAge(personage);
					userInfo.setGender(sex);
					userInfo.setMobile(mobile);				
					userInfo.setNickName(personname);
					userInfo.setQiuLing(personballage.getSelectIndex() + "");
					userInfo.setBitmap(FileUtils.getBitmap());
					AjaxParams param = new AjaxParams();
					param.put("mobile", mobile);
					param.put("nickname", personname);
					password = personpassword;
					param.put("password", personpassword);
					param.put("gender", sex);
					param.put("age", personage);
					param.put("qiuling", personballage.getSelectIndex()+"");
					// The avatar bitmap is converted by FileUtils.imgToBase64 and sent as the pic
					// field of the POST.
					param.put("pic", FileUtils.imgToBase64("", FileUtils.getBitmap(), ""));
					initPostData(ConstantUtil.SIGNINCOMPLETE, param);
					((MainActivity) context).showWaitDialog();
				}	
			}
		});
		//me model
		meback = (ImageView) meView.findViewById(R.id.meback);
		meheader = (RelativeLayout) meView.findViewById(R.id.meheader);
		mefabu = (RelativeLayout) meView.findViewById(R.id.mefabu);
		genderback = (LinearLayout) meView.findViewById(R.id.genderback);
		mecollect = (RelativeLayout) meView.findViewById(R.id.mecollect);
		meqingqiu = (RelativeLayout) meView.findViewById(R.id.meqingqiu);
		mebaoming = (RelativeLayout) meView.findViewById(R.id.mebaoming);
		mename = (TextView) meView.findViewById(R.id.mename);
		meage = (TextView) meView.findViewById(R.id.meage);
		mesex = (ImageView) meView.findViewById(R.id.meseximage);
		meheaderimage = (ImageView) meView.findViewById(R.id.meheaderimage);
		weixinname = (TextView) meView.findViewById(R.id.weixinname);
		versionstr = (TextView) meView.findViewById(R.id.versionstr);
		// Filled once here from the package versionName through getVersion.
		versionstr.setText(getVersion());
		weixincopy = (Button) meView.findViewById(R.id.weixincopy);
		initHeaderImage(meheaderimage);
		weixincopy.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// copyText chooses the clipboard API by SDK level, and the toast follows
				// unconditionally.
				copyText(ConstantUtil.WEIXIN);
				toast("已复制到剪贴板");
			}
		});
		// Each of the four summary rows starts its own activity. The flipper stack is left as it
		// is while they are shown.
		mecollect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, CollectActivity.class);
				turntoActivity(intent);
			}
		});
		mebaoming.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, MyBaomingActivity.class);
				turntoActivity(intent);
			}
		});
		meqingqiu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, MyQiuingActivity.class);
				turntoActivity(intent);
			}
		});
		mefabu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, MyfabuActivity.class);
				turntoActivity(intent);
			}
		});
		meback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Going back from the summary reveals the page below it, which is normally
				// sign-in.
				showPrevious(meView);
			}
		});	
		meheader.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Copies the current profile into the edit page before pushing it. A bitmap held
				// locally takes priority over the headpic URL, as in initMeInfoFromLocal.
				if (userInfo != null) {
					if (userInfo.getBitmap() != null) {
						myheaderimage.setImageBitmap(userInfo.getBitmap());
					} else if (!TextUtils.isEmpty(userInfo.getHeadpic())) {
						ImgLoader.dislpayRoundCornorImg(userInfo.getHeadpic(), myheaderimage);
					}
					if (userInfo.getGender().equals("1")) {
						mymale.setChecked(true);
					} else {
						myfemale.setChecked(true);
					}
				}
				mynickname.setText(userInfo.getNickName());
				myage.setText(userInfo.getAge());
				// A missing ball age is treated as "1" and written back into userInfo.
				if (TextUtils.isEmpty(userInfo.getQiuLing())) {
					userInfo.setQiuLing("1");
				}
				// The stored qiuling is read as one-based. For example, "3" selects items[2] and
				// picker position 2.
				int index = Integer.valueOf(userInfo.getQiuLing()) - 1;
				myballage.setText(ConstantUtil.items[index]);
				myballage.setSelection(index);
				showNext(myView);
			}
		});
		//my
		myback = (ImageView) myView.findViewById(R.id.myback);
		myheaderimage = (ImageView) myView.findViewById(R.id.myheaderimage);
		initHeaderImage(myheaderimage);
		mymodifypassword = (TableRow) myView.findViewById(R.id.mymodifypassword);
		myheader = (TableRow) myView.findViewById(R.id.myheader);
		myballage = (SelectNumTextView) myView.findViewById(R.id.myballage);
		myballage.init(ConstantUtil.items,0,"请选择球龄");
		myballage.setisCircle(false);
		mynickname = (EditText) myView.findViewById(R.id.mypersonnameEditText);
		myage = (EditText) myView.findViewById(R.id.myageEditText);
		mymale = (RadioButton) myView.findViewById(R.id.mymale);
		myfemale = (RadioButton) myView.findViewById(R.id.myfemale);
		exitsignin = (Button) myView.findViewById(R.id.exitsignin);
		exitsignin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Signing out strips the summary and registration pages and re-inserts sign-in at
				// position 0 if the flipper has fewer than two children. The following
				// showPrevious then slides back to sign-in and removes the edit page.
				viewflipper.removeView(meView);
				viewflipper.removeView(personinfoView);
				viewflipper.removeView(registerView);
				if (viewflipper.getChildCount() < 2) {
					viewflipper.addView(signinView, 0);
				}
				showPrevious(myView);
				try {
					// The stored user rows are deleted after the screen switch. A failure is only
					// printed, so the sign-in page is shown either way.
					finalDb.deleteAll(UserInfo.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		// Leaving the edit page also saves it. The fields are checked, copied into userInfo,
		// posted to UPDATEINFO, shown on the summary page and written to finalDb without waiting
		// for the reply.
		myback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String nickName = mynickname.getText().toString();
				String age = myage.getText().toString();
				
				// An empty nickname or age keeps the previous value. A nickname over 20
				// characters, or an age above 100, aborts the save and stays on this page.
				if (!TextUtils.isEmpty(nickName)) {
					if (nickName.length() > 20) {
						toast("昵称不能超过20个字符");
						return;
					}
					userInfo.setNickName(nickName);
				}
				String sex;
				if(mymale.isChecked()) {
					sex="1";
				} else {
					sex="2";
				}
				if (!TextUtils.isEmpty(age)) {
					if (Integer.valueOf(age) > 100) {
						toast("年龄不能超过100岁");
						return;
					}
					userInfo.setAge(age);
				}
				userInfo.setGender(sex);
				String qiuling = myballage.getSelectIndex() + "";
				userInfo.setQiuLing(qiuling);
				// Whatever FileUtils currently holds becomes the user's bitmap. pic is added only
				// when that bitmap is non-null.
				userInfo.setBitmap(FileUtils.getBitmap());
				AjaxParams param = new AjaxParams();
				param.put("userid", userInfo.getUserID());
				param.put("nickname", userInfo.getNickName());
				param.put("gender", userInfo.getGender());
				param.put("age", userInfo.getAge());
				param.put("qiuling", userInfo.getQiuLing());
				if (userInfo.getBitmap() != null) {
					param.put("pic", FileUtils.imgToBase64("", userInfo.getBitmap(), ""));
				}			
				initPostData(ConstantUtil.UPDATEINFO, param);
				initMeInfoFromLocal(userInfo);
				// Registration pages are removed in case they are still stacked underneath, so
				// going back lands on the summary page.
				viewflipper.removeView(registerView);
				viewflipper.removeView(personinfoView);
				// Inserts when the table is empty and otherwise updates, so a user row is written
				// either way.
				if (finalDb.findAll(UserInfo.class).isEmpty()) {
					finalDb.save(userInfo);
				} else {
					finalDb.update(userInfo);
				}
				showPrevious(myView);
			}
		});
		myheaderimage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MainActivity mainactivity = (MainActivity) context;
				mainactivity.setImageview(myheaderimage);
				mainactivity.showDialog();			
			}
		});

		mymodifypassword.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showNext(modifyView);
			}
		});
		//modifypassword
		modifypasswordback = (ImageView) modifyView.findViewById(R.id.modifyback);
		prepassword = (EditText) modifyView.findViewById(R.id.prepasswordEditText);
		newpassword = (EditText) modifyView.findViewById(R.id.newpasswordEditText);
		newpassword2 = (EditText) modifyView.findViewById(R.id.newpassword2EditText);
		modifyover = (Button) modifyView.findViewById(R.id.modifyover);
		modifypasswordback.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// All three fields are emptied on leaving, because the detached page would
				// otherwise keep them for the next visit.
				prepassword.getText().clear();
				newpassword.getText().clear();
				newpassword2.getText().clear();
				showPrevious(modifyView);
			}
		});
		modifyover.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(prepassword.getText().toString())) {
					toast("请输入原密码");
				} else if (TextUtils.isEmpty(newpassword.getText().toString())) {
					toast("请输入新密码");					
				} else {
					String newPwd = newpassword.getText().toString();
					String confirmPwd = newpassword2.getText().toString();
					// An empty confirmation and a mismatched one get the same toast.
					if (TextUtils.isEmpty(confirmPwd) || !newPwd.equals(confirmPwd)) {
						toast("两次新密码输入不一致");
					} else {
						AjaxParams param = new AjaxParams();
						param.put("userid", userInfo.getUserID());
						param.put("oldpassword", prepassword.getText().toString());
						param.put("newpassword", newPwd);
						// Signed like sign-in. On success the callback toasts and pops this page,
						// but it leaves the fields filled.
						String sign = MD5.md5("?" + param.toString() + SIGN_KEY);
						param.put("sign", sign);
						initPostData(ConstantUtil.MODIFYPASSWORD, param);
					}
				}
			}
		});
	}
	
	/**
	 * Empties the registration form after a successful verification. The agree box and the sent
	 * flag keep their values.
	 */
	private void clearYanzheng() {
		phoneEdit.setText("");
		codeEdit.setText("");
	}
	
	/**
	 * Restores the profile-completion form after registration succeeds, including the default
	 * gender. The ball-age picker and the avatar are not reset.
	 */
	private void clearPersonInfo() {
		personnameEditText.setText("");
		personageEditText.setText("");
		personpasswordEditText.setText("");
		personpassword2EditText.setText("");
		maleradio.setChecked(true);
	}
	
	/**
	 * API 11 and above use android.content.ClipboardManager with a plain-text ClipData. Older
	 * releases fall back to the text ClipboardManager and trim the text first.
	 */
	@SuppressLint("NewApi")
	public void copyText(String text) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
	        ClipData clip = ClipData.newPlainText("Label", text);
	        cm.setPrimaryClip(clip);
		} else {
			android.text.ClipboardManager cm = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
			cm.setText(text.trim());
		}
	}
	
	/**
	 * The view must already have layout params from its XML layout, and width and height must be
	 * measured before this is called.
	 */
	private void initHeaderImage(ImageView imageview) {
		ViewGroup.LayoutParams param = imageview.getLayoutParams();
		param.width = width;
		param.height = height;
		imageview.setLayoutParams(param);
	}
	
	/**
	 * Pushes a page unless it is already the last child, so repeated clicks do not stack
	 * duplicates. The page must not already be attached elsewhere in the flipper, because
	 * ViewGroup.addView throws for a child that already has a parent.
	 */
	public void showNext(View next) {
		if (viewflipper.getChildAt(viewflipper.getChildCount()-1) != next) { 
			viewflipper.addView(next);
			//展示滚动动画  
			Animation right_slip_in = AnimationUtils.loadAnimation(context,R.anim.right_slip_in);
			Animation left_slip_out = AnimationUtils.loadAnimation(context,R.anim.left_slip_out);
			viewflipper.setInAnimation(right_slip_in);
			viewflipper.setOutAnimation(left_slip_out);	        		
			// Advances from the current child to the next one, which is the page just appended
			// when the current page was the last child.
			viewflipper.showNext();        
		}
	}
	
		/**
		 * Slides back one child and then detaches current, so the page just left is discarded and
		 * must be pushed again to revisit it. current should be the page on display so that the
		 * removal matches the animation.
		 */
		public void showPrevious(View current){
		Animation left_slip_in = AnimationUtils.loadAnimation(context, R.anim.left_slip_in);
		Animation right_slip_out = AnimationUtils.loadAnimation(context, R.anim.right_slip_out);
		viewflipper.setInAnimation(left_slip_in);
		viewflipper.setOutAnimation(right_slip_out);
		viewflipper.showPrevious();
		viewflipper.removeView(current);
	}

	/**
	 * Re-entry point used from outside. With a stored user it fills the edit page and opens it.
	 * Otherwise it reopens profile completion with registration underneath it. In both cases
	 * MainActivity.getImageFromPhoto receives the avatar view to fill.
	 */
	public void turntoMy() {
		if (app.getUserInfo() != null) {
			UserInfo userInfo = app.getUserInfo();
			if (userInfo.getGender().equals("1")) {
				mymale.setChecked(true);
			} else {
				myfemale.setChecked(true);
			}
			mynickname.setText(userInfo.getNickName());
			myage.setText(userInfo.getAge());
			// Same one-based mapping as on the summary row: qiuling "2" shows items[1].
			int index = Integer.valueOf(userInfo.getQiuLing()) - 1;
			myballage.setText(ConstantUtil.items[index]);
			myballage.setSelection(index);
			LogUtil.i("photo", "mefragment restart");
			((MainActivity) context).getImageFromPhoto(myheaderimage);
			LogUtil.i("photo", "size:"+viewflipper.getChildCount());
			showNext(myView);
		} else {
			showNext(personinfoView);
			// Inserted at index 1 after profile completion is pushed, giving the order sign-in,
			// registration, profile completion, so back steps through registration.
			viewflipper.addView(registerView,1);
			LogUtil.i("photo", "mefragment restart personinfoview");
			((MainActivity) context).getImageFromPhoto(headerimage);
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		LogUtil.i("photo", "fragment onSaveInstanceState");
	}
	@Override
	public void refresh() {
		
	}

	@Override
	protected void initDataOnStart(String url, String jsonString) {
		
	}

	@Override
	protected void initDataOnSucess(String url, String result) {
		// Status, Msg and TotalCount are read first for every reply. If parsing fails, status
		// stays empty, so each branch below takes its failure path and toasts msg, which may also
		// be empty.
		JSONObject jsonobject = null;
		String status = "";
		String msg = "";

		try {
			jsonobject = new JSONObject(result);
			status = jsonobject.getString("Status");
			msg = jsonobject.getString("Msg");
			count = Integer.valueOf(jsonobject.getString("TotalCount"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (url.equals(ConstantUtil.SENDCODEURL)) {
			// A successful send only logs. The countdown keeps running until it finishes on its
			// own.
			if (status.equals("100")) {
				LogUtil.i("hy", "获取验证码成功");
			} else {
				toast(msg);
				timer.cancel();
				sendCode.setText("发送");
				sendCode.setClickable(true);
			}
		} else if (url.equals(ConstantUtil.YANZHENGURL)){
			if (status.equals("100")) {
				// A verified code pushes profile completion and unlocks the send button early by
				// cancelling the timer.
				showNext(personinfoView);
				clearYanzheng();
				timer.cancel();
				sendCode.setText("发送");
				sendCode.setClickable(true);
			} else {
				toast(msg);
			}
		} else if (url.equals(ConstantUtil.SIGNINCOMPLETE)){
			if (status.equals("100")) {
				try {
					// If Result cannot be parsed, userInfo keeps the locally built object from the
					// completion form.
					userInfo = ParseUtil.parseDataToEntity(jsonobject, "Result", UserInfo.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				initMeInfoFromNet(userInfo);
				// Deleting every row before saving leaves a single stored user.
				finalDb.deleteAll(UserInfo.class);
				finalDb.save(userInfo);
				showNext(meView);
				clearPersonInfo();
				// Registration pages are dropped after the summary page is pushed, leaving sign-in
				// and the summary in the flipper.
				viewflipper.removeView(registerView);
				viewflipper.removeView(personinfoView);
				((MainActivity) context).hideWaitDialog();
			} else {
				toast(msg);
				((MainActivity) context).hideWaitDialog();
			}
		} else if (url.equals(ConstantUtil.SIGNINURL)){
			if (status.equals("100")) {
				try {
					// If parsing fails, userInfo keeps whatever it held before this reply.
					userInfo = ParseUtil.parseDataToEntity(jsonobject, "Result", UserInfo.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				initMeInfoFromNet(userInfo);
				finalDb.deleteAll(UserInfo.class);
				finalDb.save(userInfo);
				showNext(meView);
				((MainActivity) context).hideWaitDialog();
			} else {
				toast(msg);
				((MainActivity) context).hideWaitDialog();
			}
		} else if (url.equals(ConstantUtil.MODIFYPASSWORD)){
			if (status.equals("100")) {
				toast("修改成功");
				// Pops the password page back to the edit page.
				showPrevious(modifyView);
			} else {
				toast(msg);
			}
		}else if (url.equals(ConstantUtil.UPDATEINFO)) {
			if (status.equals("100")) {
					if (userInfo != null) {
						try {
							// The server's picture URL is stored as headpic, and the row already
							// saved by the edit page's back handler is updated with it.
							userInfo.setHeadpic(jsonobject.getJSONObject("Result").getString("pic"));
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (finalDb.findAll(UserInfo.class).isEmpty()) {
							finalDb.save(userInfo);
						} else {
							finalDb.update(userInfo);
						}
					}
				} else {
					toast(msg);
				}
			}

	}

	/**
	 * Apart from hiding the wait dialog, only send-code and verification failures are handled.
	 * Failures of sign-in, registration, update or password change show nothing more.
	 */
	@Override
	protected void initDataOnFailure(String url) {
		((MainActivity) context).hideWaitDialog();
		if (url.equals(ConstantUtil.SENDCODEURL)) {
			toast("获取验证码失败");
			timer.cancel();
			sendCode.setText("发送");
			sendCode.setClickable(true);
		} else if (url.equals(ConstantUtil.YANZHENGURL)) {
			toast("验证失败，请重试");
		}		
	}
	
	/**
	 * Fills the summary page from a stored or edited user. A held bitmap takes priority over the
	 * headpic URL. Gender "1" selects the male styling, and any other value selects the female
	 * styling.
	 */
	private void initMeInfoFromLocal(UserInfo userInfo) {
		if (userInfo != null) {
			if (userInfo.getBitmap() != null) {
				meheaderimage.setImageBitmap(userInfo.getBitmap());
			} else if (!TextUtils.isEmpty(userInfo.getHeadpic())) {
				ImgLoader.dislpayRoundCornorImg(userInfo.getHeadpic(), meheaderimage);
			}
			mename.setText(userInfo.getNickName());
			meage.setText(userInfo.getAge());
			if (userInfo.getGender().equals("1")) {
				genderback.setBackgroundResource(R.drawable.maleshape);
				mesex.setImageResource(R.drawable.male);
			} else {
				genderback.setBackgroundResource(R.drawable.femaleshape);
				mesex.setImageResource(R.drawable.female);
			}
		}
	}
	
	/**
	 * Same as initMeInfoFromLocal, except that the server's headpic URL takes priority over any
	 * local bitmap.
	 */
	private void initMeInfoFromNet(UserInfo userInfo) {
		if (userInfo != null) {
			if (!TextUtils.isEmpty(userInfo.getHeadpic())) {
				ImgLoader.dislpayRoundCornorImg(userInfo.getHeadpic(), meheaderimage);
			} else if (userInfo.getBitmap() != null) {
				meheaderimage.setImageBitmap(userInfo.getBitmap());
			}
			mename.setText(userInfo.getNickName());
			meage.setText(userInfo.getAge());
			if (userInfo.getGender().equals("1")) {
				genderback.setBackgroundResource(R.drawable.maleshape);
				mesex.setImageResource(R.drawable.male);
			} else {
				genderback.setBackgroundResource(R.drawable.femaleshape);
				mesex.setImageResource(R.drawable.female);
			}
		}
	}
	
	private void saveBitmap(Bitmap bitmap) {
		// Requires userInfo to be set already.
		userInfo.setBitmap(bitmap);
	}
	
	public void setWeiXin(String name) {
		weixinname.setText(name);
	}
	
	/**
	 * Trims the edit pages off the top when the tab is revisited. If the edit page is showing,
	 * only it is removed. If the password page is showing, it and the edit page beneath it are
	 * both removed.
	 */
	public void cometome() {
		if (viewflipper.getCurrentView() == myView) {
			viewflipper.removeView(myView);
		} else if (viewflipper.getCurrentView() == modifyView) {
			viewflipper.removeView(modifyView);
			viewflipper.removeView(myView);
		}
	}
		
	/**
	 * Drives the send-code button label. As an inner class it uses the fragment's sendCode
	 * directly.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔  
		}

		@Override
		public void onFinish() {// 计时完毕时触发  
			sendCode.setText("发送");
			sendCode.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示  
			// Clickability is set on every tick, so the button stays locked even if something
			// re-enabled it while the timer was running.
			sendCode.setClickable(false);
			sendCode.setText(millisUntilFinished / 1000 + "秒");
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	/**
	 * Returns "V" followed by the manifest versionName, e.g. "V1.2" for versionName 1.2, or an
	 * empty string if the package lookup throws.
	 */
	public String getVersion() {
		try {
			PackageManager manager = context.getPackageManager();
			PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
			String version = info.versionName;
			return "V" + version;
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	
	
}
