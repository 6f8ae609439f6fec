/*
 * Signup screen for one activity, which arrives as the serializable "activity" intent extra.
 * init() binds views, decides whether the logged-in user owns the activity, and requests the
 * signup list. Each request (list, sign up, cancel) is signed the same way: "?" plus the query
 * string plus SIGN_SECRET is hashed with MD5 and added as "sign", then sent through initGetData
 * with a tag. initDataOnSucess routes each reply by that tag. A successful sign-up or cancel
 * starts a new list request, and getData then refreshes the counts, the form visibility and the
 * list.
 */
package com.dravitro.playbadminton;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.dravitro.playbadminton.adapter.BaominglistAdapter;
import com.dravitro.playbadminton.adapter.MyBaominglistAdapter;
import com.dravitro.playbadminton.entity.ActivityItem;
import com.dravitro.playbadminton.entity.BaomingItem;
import com.dravitro.playbadminton.entity.UserInfo;
import com.dravitro.playbadminton.util.ConstantUtil;
import com.dravitro.playbadminton.util.ImgLoader;
import com.dravitro.playbadminton.util.MD5;
import com.dravitro.playbadminton.util.ParseUtil;

import java.util.List;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

public class BaoMingActivity extends BaseActivity{
	// secret appended to the query string before signing
	private static final String SIGN_SECRET = "YOUR_SIGN_SECRET";
	private ListView xlistview,myxlistview;
	private LinearLayout buserinfo,genderback;
	private EditText phonenum,personnum;
	private ImageView userseximage,headerimage;
	private TextView username,userage,userballage,mybaomingcount;
	private UserInfo userinfo;
	private boolean isMyActivity;
	private TableLayout myinfo;
	private Button baomingbtn;
	private AlertDialog myDialog = null;
	/**
	 * Supplies the activity id for every request; its status is copied to mstatus.
	 */
	ActivityItem activityitem;
	private TableRow numrow,phonerow;
	/**
	 * Kept at "1" when no activity extra is given; the signup form can only be shown while this is
	 * "1".
	 */
	private String mstatus = "1";
	@Override
	protected int getContentView() {
		return R.layout.activity_mybaoming;
	}

	@Override
	protected void initDataOnStart(String tag, String info) {
		
	}

	@Override
	protected void initDataOnSucess(String tag, String info) {
		JSONObject jsonobject = null;
		String status="", msg="";
		try {
			// If parsing fails, status stays "", so every tag takes its failure branch, and
			// getData receives a null object if it is reached.
			jsonobject = new JSONObject(info);
			status = jsonobject.getString("Status");
			msg = jsonobject.getString("Msg");
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The list reply always clears the wait UI; sign-up and cancel clear it only on failure,
		// because on success the list request they start clears it when it returns.
		if (tag.equals(ConstantUtil.GETBAOMINGLIST)) {
			hideWaitDialog();
			hidewaitlayout();
			if (status.equals("100")) {
				getData(jsonobject);
			} else {
				toast(msg);
			}
		}else if(tag.equals(ConstantUtil.BAOMING)){
			if (status.equals("100")) {
				myinfo.setVisibility(View.GONE);
				getBaoMinglist();
			}else{
				hideWaitDialog();
				toast(msg);
			}
		}else if(tag.equals(ConstantUtil.CANCELBAOMING)){
			if (status.equals("100")) {
				toast("取消成功");
				getBaoMinglist();
			}else{
				hideWaitDialog();
				toast(msg);
			}
		}
	}

	private void getData(JSONObject jsonobject) {
		try {
			String status = jsonobject.getString("CurrentUserBaoMingStatus");
			String ynum = jsonobject.getString("BaoMingCount");
			String snum = jsonobject.getString("SurplusCount");
			// The button label changes when the remaining count is exactly "0".
			if (snum.equals("0")) {
				baomingbtn.setText("候补");
			} else {
				baomingbtn.setText("报名");
			}

			String info = String.format(getResources().getString(R.string.baominginfo), ynum,snum);
			SpannableStringBuilder style=new SpannableStringBuilder(info);
			// Both colour spans use fixed character offsets into R.string.baominginfo; for
			// example, ynum "12" colours characters 8 to 10. The second span starts at 13 whatever
			// the length of ynum.
			style.setSpan(new ForegroundColorSpan(Color.parseColor("#20c063")),8, 8+ynum.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			style.setSpan(new ForegroundColorSpan(Color.parseColor("#20c063")), 13, 13+snum.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			mybaomingcount.setText(style);
			// Hides the form when the user's status is "1", when it is "-2" and no places remain,
			// or when the activity status is not "1"; otherwise the form is shown.
			if (status.equals("1") || (status.equals("-2")&&snum.equals("0")) || !mstatus.equals("1")) {
				myinfo.setVisibility(View.GONE);
			}else{
				myinfo.setVisibility(View.VISIBLE);
			}
			// The owner gets the adapter that also receives mstatus; everyone else gets the plain
			// list, and only the chosen ListView is made visible.
			List<BaomingItem> list = ParseUtil.parseDataToCollection(jsonobject, "Result", BaomingItem.class);
			if (isMyActivity) {
				MyBaominglistAdapter badapter = new MyBaominglistAdapter(this);
				badapter.addlist(list);
				badapter.setStatus(mstatus);
				myxlistview.setVisibility(View.VISIBLE);
				myxlistview.setAdapter(badapter);
			}else{
				BaominglistAdapter badapter = new BaominglistAdapter(this);
				badapter.addlist(list);
				xlistview.setVisibility(View.VISIBLE);
				xlistview.setAdapter(badapter);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void initDataOnFailure(String tag, String info) {
		
	}

	@Override
	protected void initDataOnFailure() {
		hideWaitDialog();
	}

	@Override
	protected void init() {
		title.setText("报名");
		myinfo = (TableLayout) findViewById(R.id.userbaoming);
		headerimage = (ImageView) findViewById(R.id.baomingheadImageView);
		genderback = (LinearLayout) findViewById(R.id.bgenderback);
		username = (TextView) findViewById(R.id.bqingqiuusername);
		userage = (TextView) findViewById(R.id.bqingqiuage);
		userballage = (TextView) findViewById(R.id.bqingqiuballage);
		userseximage = (ImageView) findViewById(R.id.bqingqiuseximage);
		phonenum = (EditText) findViewById(R.id.mybaomingphone);
		personnum = (EditText) findViewById(R.id.mybaomingnum);
		buserinfo = (LinearLayout) findViewById(R.id.buserinfo);
		phonerow = (TableRow) findViewById(R.id.bphonerow);
		numrow = (TableRow) findViewById(R.id.bpersonnumrow);
		baomingbtn = (Button) findViewById(R.id.mybaomingbtn);
		mybaomingcount = (TextView) findViewById(R.id.mybaomingcount);
		myxlistview = (ListView) findViewById(R.id.mybaomingInfolist);
		xlistview = (ListView) findViewById(R.id.baomingInfolist);
		userinfo = app.getUserInfo();
		activityitem = (ActivityItem) getIntent().getSerializableExtra("activity");
		if (activityitem != null) {
			mstatus = activityitem.getStatus();
		}
		initListeners();
		// A guest sees no user card, phone row or count row, and is never treated as the owner.
		if (userinfo == null) {
			buserinfo.setVisibility(View.INVISIBLE);
			phonerow.setVisibility(View.GONE);
			numrow.setVisibility(View.GONE);
			isMyActivity = false;
		}else{
			initUserInfo(userinfo);
			// The user counts as the owner when the activity's user id equals the logged-in user's
			// id.
			if (activityitem.getUserID().equals(userinfo.getUserID())) {
				isMyActivity = true;
			}else{
				isMyActivity = false;
			}	
		}

		// The wait layout stays up until the list reply arrives.
		showwaitlayout();
		getBaoMinglist();
	}

	public void getBaoMinglist(){
		AjaxParams ajaxparams = new AjaxParams();
		// The user id is sent only when someone is logged in; the signature is computed after all
		// other parameters are added, so it covers them but not itself.
		if (userinfo != null) {
			ajaxparams.put("userid", userinfo.getUserID());
		}
		ajaxparams.put("activityid", activityitem.getActivityID());
		String md5str = "?"+ajaxparams.toString()+SIGN_SECRET;
		String sign = MD5.md5(md5str);
		ajaxparams.put("sign", sign);
		initGetData(ConstantUtil.GETBAOMINGLIST, ajaxparams);
	}
	private void initUserInfo(UserInfo userinfo){
		// Gender "1" selects the male drawables, and any other value selects the female ones.
		if (userinfo.getGender().equals("1")) {
			genderback.setBackgroundResource(R.drawable.maleshape);
			userseximage.setImageResource(R.drawable.male);
		}else{
			genderback.setBackgroundResource(R.drawable.femaleshape);
			userseximage.setImageResource(R.drawable.female);
		}
		username.setText(userinfo.getNickName());

		// The header view is sized to the placeholder bitmap's pixel size before the remote image
		// loads into it.
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.touxiang);
		int bheight = bitmap.getHeight();
		int bwidth = bitmap.getWidth();
		ViewGroup.LayoutParams params = headerimage.getLayoutParams();
		params.width = bwidth;
		params.height = bheight;
		headerimage.setLayoutParams(params);

		ImgLoader.dislpayRoundCornorImg(userinfo.getHeadpic(), headerimage);
		userage.setText(userinfo.getAge());
		String qiuling = userinfo.getQiuLing();
		if (!TextUtils.isEmpty(qiuling)) {
			// The stored value is treated as a 1-based index into ConstantUtil.items, so "3" shows
			// items[2].
			int index = Integer.parseInt(qiuling)-1;
			userballage.setText(ConstantUtil.items[index]);
		}
		phonenum.setText(userinfo.getMobile());
	}
	private void initListeners(){
		baomingbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks run in order: logged in, count neither empty nor "0", phone not empty,
				// then phone 11 characters long starting with "1". Only the first failing check
				// shows a toast.
				if (app.getUserInfo() == null) {
					toast("您还没有登陆，请登陆");
				}else{
					String num =  personnum.getText().toString();
					if (num.equals("") || num.equals("0")) {
						toast("参加人数不能为空");
					}else{
						String mobile = phonenum.getText().toString();
						if (TextUtils.isEmpty(mobile)) {
							toast("联系方式不能为空");
						}else{
							if (mobile.substring(0, 1).equals("1")&&mobile.length() == 11) {
								AjaxParams params = new AjaxParams();
								params.put("userid", app.getUserInfo().getUserID());
								params.put("moblie", mobile);
								params.put("activityid", activityitem.getActivityID());
								params.put("baomingcount", num);
								String md5str = "?"+params.toString()+SIGN_SECRET;
								String sign = MD5.md5(md5str);
								params.put("sign", sign);
								initGetData(ConstantUtil.BAOMING, params);
								// The wait dialog stays up until initDataOnSucess handles the
								// BAOMING reply.
								showWaitDialog();
							}else{
								toast("无效的手机号码");
							}
						}	
					}
				}
			}
		});
	}
	public void BaoMing(){

	}
	public void cancelBaoMing(final BaomingItem item){
		// The dialog is shown before its window is resized and given content; for example, screenW
		// 1080 gives a width of 918.
		myDialog = new AlertDialog.Builder(this).create();
		myDialog.show();
		Window window = myDialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = (int) (ConstantUtil.screenW*0.85f);
		window.setAttributes(lp);
		window.setContentView(R.layout.activitycancel);
		TextView title = (TextView) window.findViewById(R.id.dialogtitle);
		TextView content = (TextView) window.findViewById(R.id.dialogtext);
		title.setText("取消报名");
		content.setText("确认取消报名？");
		window.findViewById(R.id.surebutton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The cancel request uses the current user and the ids from the chosen list item,
				// and the dialog closes as soon as the request is sent.
				AjaxParams params = new AjaxParams();
				params.put("userid", app.getUserInfo().getUserID());
				params.put("activityid", item.getActivityID());
				params.put("baomingid", item.getBaoMingID());
				String md5str = "?"+params.toString()+SIGN_SECRET;
				String sign = MD5.md5(md5str);
				params.put("sign", sign);
				initGetData(ConstantUtil.CANCELBAOMING, params);
				showWaitDialog();
				myDialog.dismiss();
			}
		});
		window.findViewById(R.id.cancelbutton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				myDialog.dismiss();
			}
		});
	}
}
