/*
 * Shows the full details of an activity that the current user published, lets them change a few
 * fields and lets them cancel the activity. initView picks a layout from the status passed in with
 * the intent. init then makes every field read-only, wires the buttons and requests the activity
 * detail with MD5-signed parameters. initDataOnSucess routes each server reply by its URL: a
 * detail reply is bound to the views by initData, a cancel reply restyles the page through
 * toCancel, and a save reply closes the screen. Only the start time, space code and participant
 * count stay editable, and only while the intent's status is "1"; update checks those values
 * before posting them.
 */
package com.dravitro.playbadminton;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.dravitro.playbadminton.entity.ActivityDetailBean;
import com.dravitro.playbadminton.entity.ActivityItem;
import com.dravitro.playbadminton.entity.ShareInfo;
import com.dravitro.playbadminton.entity.UserInfo;
import com.dravitro.playbadminton.util.ConstantUtil;
import com.dravitro.playbadminton.util.DateUtil;
import com.dravitro.playbadminton.util.MD5;
import com.dravitro.playbadminton.util.ParseUtil;
import com.dravitro.playbadminton.util.ShareUtil;
import com.dravitro.playbadminton.view.AutoComplete;
import com.dravitro.playbadminton.view.DateTimeTextView;
import com.dravitro.playbadminton.view.MyRadioGroup;
import com.dravitro.playbadminton.view.SelectNumTextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

/**
 * @ClassName: MyActivity
 * @Description: 我发布活动详情，可修改信息
 */
public class MyActivity extends BaseActivity {

    /** 签名用的密钥 */
    private static final String SIGN_KEY = "YOUR_SIGN_KEY";

    /** 取消活动确认dialog */
    private AlertDialog myDialog = null;
    /** 活动时间 */
    private DateTimeTextView selecttime;
    /** 活动类型 */
    private RadioButton typenolimit, typesingle, typedouble, typeother;
    /** 水平类型 */
    private RadioButton levelnolimit, levelhigh, levellow;
    /** 性别类型 */
    private RadioButton sexnolimit, sexmale, sexfemale;
    /** 年龄类型 */
    private RadioButton agenolimit, agemax;
    /** 费用说明类型 */
    private RadioButton spendnolimit, spendplaceball, spendplace, spendother;
    /** APP报名类型 */
    private RadioButton yes, no;
    /** AA类型 */
    private RadioButton fees, feesAA;
    /** 活动发布按钮，该页面不显示 */
    private Button publish;
    /** 活动复制按钮 */
    private Button copybutton;
    /** 活动取消按钮 */
    private Button cancelbutton;
    /** 活动保存按钮 */
    private Button saveButton;
    /** 按钮布局 */
    private LinearLayout viewbuttons;

    /** 时间行，用于不可编辑时修改背景 */
    private TableRow starttimerow;
    /** 场地编号行，用于不可编辑时修改背景 */
    private TableRow sitecoderow;
    /** 招聘人数行，用于不可编辑时修改背景 */
    private TableRow personcountrow;
    /** 状态行 */
    private TableRow tablerow;
    /** 场地状态 */
    private TextView sitestatus;
    /** 场地名输入框 */
    private AutoComplete sitenameauto;
    /** 活动时长 */
    private EditText activitytimeedit;
    /** 场地地址 */
    private EditText sitelocationedit;
    /** 场地费用 */
    private EditText spendedit;
    /** 场地编号 */
    private EditText sitecodeedit;
    /** 手机号 */
    private EditText phoneshowedit;
    /** QQ群 */
    private EditText QQnameedit;
    /** 陌陌群 */
    private EditText momonameedit;
    /** 其他说明 */
    private EditText otheradvise;
    /** 限制年龄 */
    private EditText agenum;
    /** 招聘人数 */
    private SelectNumTextView personcountspinner;
    /** 年龄spinner，点击弹出对话框 */
    private SelectNumTextView agenumspinner;
    /** 球灵等级spinner，点击弹出对话框 */
    private SelectNumTextView qiulinglimit;
    /** 球的数量 */
    private EditText balledittext;

    private MyRadioGroup typegroup, levelgroup, sexgroup, agegroup, spendgroup, appgroup, feesGroup, countgroup;

    /**
     * Status code of the activity, read from the intent's ActivityItem in initView. "1" is shown
     * as ongoing, and only that value keeps the time, space code and count editable and the save
     * button visible.
     */
    private String status = "1";
    /**
     * "1" when sign-up through the app is on. initData overwrites it with the loaded detail, and
     * update reads it to refuse an unlimited count; until the detail arrives it stays "1".
     */
    private String isApp = "1";

    /**
     * Summary passed in through the "activity" extra. It supplies the activity id, the initial
     * status and the already-signed-up count that update checks against.
     */
    private ActivityItem activityitem;
    /**
     * Full detail from the server, set in initData and handed to AddActivity by the copy button;
     * it is null until a detail request succeeds.
     */
    private ActivityDetailBean bean;
    private UserInfo userInfo;
    /**
     * Read from the app's location in init and sent as "usermap" in the order longitude, then
     * latitude.
     */
    private double latitude;
    private double longitude;
    private LinearLayout moreactivity;
    private RelativeLayout moreactivityinfo;
    /**
     * Visible only when app sign-up is "1"; it opens the sign-up list for this activity.
     */
    private Button baomingButton;


    /**
     * format parses the server's start time, and format1 rewrites it as two-digit month and day,
     * for example "03月07日", for the share text built in initData.
     */
    public static final SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
    public static final SimpleDateFormat format1 = new SimpleDateFormat("MM月dd日");

    @Override
    protected void initView() {
        // The "activity" extra is required, because its status is read right below without a null
        // check.
        activityitem = (ActivityItem) getIntent().getSerializableExtra("activity");

        // 根据活动状态加载不同的布局，正在进行的布局不同，需要显示保存按钮，其他的不需要编辑。
        rootView = (FrameLayout) findViewById(R.id.activity_sub_layout);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);

        // The field status decides the layout here; the status from the loaded detail is only used
        // later, for the badge and toCancel.
        status = activityitem.getStatus();
        if (status.equals("1")) {
            mView = LayoutInflater.from(this).inflate(getContentView(), null);
        } else {
            mView = LayoutInflater.from(this).inflate(R.layout.activity_myactivitywithoutmodify, null);
        }
        // The inflated view is attached before initViewFromLayout and init, so every findViewById
        // call that follows can resolve against it.
        rootView.addView(mView, params);
        initViewFromLayout();
        init();
    }

    @Override
    protected void init() {
        title.setText("发布活动信息");
        // The content stays hidden and the loading view stays shown until initData receives a
        // non-null bean.
        mView.setVisibility(View.GONE);

        // Sharing is offered only for an ongoing activity; in every other state the share button
        // is hidden.
        if (status.equals("1")) {
            share.setVisibility(View.VISIBLE);
            add.setVisibility(View.GONE);
        } else {
            share.setVisibility(View.GONE);
            add.setVisibility(View.INVISIBLE);
        }

        loadingLayout.setVisibility(View.VISIBLE);
        latitude = app.getLocation().getLatitude();
        longitude = app.getLocation().getLongitude();
        userInfo = app.getUserInfo();

        // Order matters: initStatus and initListeners use the fields that initViews fills.
        // initStatus locks the inputs before any data arrives, so nothing can be edited while
        // loading.
        initViews();
        initStatus();
        initListeners();

        selecttime.settimeOnly(false);

        // 获取活动详情
        AjaxParams param = new AjaxParams();
        // The signature is the MD5 of "?" plus the parameter string plus SIGN_KEY. It is added
        // last, so it covers every other parameter but not itself.
        param.put("activityid", activityitem.getActivityID());
        param.put("userid", userInfo.getUserID());
        param.put("usermap", longitude + "," + latitude);
        String sign = MD5.md5("?" + param.getParamString()
                + SIGN_KEY);// MD5加签
        param.put("sign", sign);

        // The reply comes back to initDataOnSucess under the GETACTIVITYDETAIL URL.
        initGetData(ConstantUtil.GETACTIVITYDETAIL, param);
    }

    /**
     * 加载数据绑定到view上
     *
     * @param bean
     */
    private void initData(ActivityDetailBean bean) {
        // A null bean leaves the loading view on screen and changes nothing else.
        if (bean != null) {
            this.bean = bean;
            // Stored so that update applies the sign-up rule that the server reports.
            isApp = bean.getIsAppBaoMing();
            mView.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);

            selecttime.setText(bean.getStartTime());

            // 场地状态
            String status = bean.getStatus();
            if (status.equals("1")) {
                sitestatus.setText("正在进行");
                sitestatus.setTextColor(getResources().getColor(R.color.normal));
                sitestatus.setBackgroundResource(R.drawable.normalshape);
            } else if (status.equals("-1")) {
                sitestatus.setText("已经取消");
                sitestatus.setTextColor(getResources().getColor(R.color.cancel));
                sitestatus.setBackgroundResource(R.drawable.cancelshape);
            } else if (status.equals("0")) {
                sitestatus.setText("已经结束");
                sitestatus.setTextColor(getResources().getColor(R.color.over));
                sitestatus.setBackgroundResource(R.drawable.overshape);
            } else if (status.equals("-2")) {
                sitestatus.setText("等待审核");
                sitestatus.setTextColor(getResources().getColor(R.color.wait));
                sitestatus.setBackgroundResource(R.drawable.waitshape);
            }

            // Locks the editable rows when the server's status is no longer ongoing, even if the
            // intent said "1".
            toCancel(status);

            sitenameauto.setText(bean.getVenuesName());
            activitytimeedit.setText(bean.getDuration());
            sitelocationedit.setText(bean.getVenuesAddress());
            // A fee of "-1" means AA split. Any other value counts as a fixed fee and is shown in
            // the fee box.
            if (bean.getFees().equals("-1")) {
                feesAA.setChecked(true);
            } else {
                fees.setChecked(true);
                spendedit.setText(bean.getFees());
            }
            sitecodeedit.setText(bean.getSpace());
            // "0" is shown as "不限". update maps "不限" back to "0", so the two directions match.
            if (bean.getParticipantsCount().equals("0")) {
                personcountspinner.setText("不限");
            } else {
                personcountspinner.setText(bean.getParticipantsCount());
            }
            // The level value is an index into ConstantUtil.qiulings. A non-numeric or
            // out-of-range value throws, and the catch in initDataOnSucess then skips all the
            // binding below this line.
            if (!TextUtils.isEmpty(bean.getQiuLingLimit())) {
                int mindex = Integer.parseInt(bean.getQiuLingLimit());
                qiulinglimit.setText(ConstantUtil.qiulings[mindex]);
            }
            phoneshowedit.setText(bean.getShowMoblie());
            balledittext.setText(bean.getBall());
            QQnameedit.setText(bean.getQQGroup());
            momonameedit.setText(bean.getMomoGroup());
            otheradvise.setText(bean.getOtherDescription());

            // An age limit of "0" means no limit; any other value is shown as the maximum age.
            if (bean.getAgeLimit().equals("0")) {
                agenolimit.setChecked(true);
            } else {
                agemax.setChecked(true);
                agenumspinner.setText(bean.getAgeLimit());
            }

            // Type codes "0" to "3" map to the four type buttons; any other code leaves none of
            // them checked.
            if (bean.getActivityType().equals("0")) {
                typenolimit.setChecked(true);
            } else if (bean.getActivityType().equals("1")) {
                typesingle.setChecked(true);
            } else if (bean.getActivityType().equals("2")) {
                typedouble.setChecked(true);
            } else if (bean.getActivityType().equals("3")) {
                typeother.setChecked(true);
            }

            if (bean.getTechLevel().equals("0")) {
                levelnolimit.setChecked(true);
            } else if (bean.getTechLevel().equals("1")) {
                levelhigh.setChecked(true);
            } else if (bean.getTechLevel().equals("2")) {
                levellow.setChecked(true);
            }

            if (bean.getGenderLimit().equals("0")) {
                sexnolimit.setChecked(true);
            } else if (bean.getGenderLimit().equals("1")) {
                sexmale.setChecked(true);
            } else if (bean.getGenderLimit().equals("2")) {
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

            // performClick still selects the radio button even though initStatus made yes and no
            // non-clickable. An empty value is treated the same as "0".
            String isappbaoming = bean.getIsAppBaoMing();
            if (!TextUtils.isEmpty(isappbaoming)) {
                if (isappbaoming.equals("1")) {
                    yes.performClick();
                    // The label shows signed-up over wanted, so 3 signed up for 10 places gives
                    // "3/10".
                    String baoming = String.format(getString(R.string.baoming), bean.getBaoMingCount() + "/" + bean.getParticipantsCount());
                    baomingButton.setText(baoming);
                    baomingButton.setVisibility(View.VISIBLE);
                    baomingButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The sign-up list receives the summary item, not the loaded detail.
                            Intent intent = new Intent(MyActivity.this, BaoMingActivity.class);
                            intent.putExtra("activity",activityitem);
                            turntoActivity(intent);
                        }
                    });
                } else {
                    no.performClick();
                    baomingButton.setVisibility(View.GONE);
                }
            } else {
                no.performClick();
                baomingButton.setVisibility(View.GONE);
            }

            // The share button does nothing until this object exists, so sharing works only after
            // a successful detail load.
            shareinfo = new ShareInfo();
            String sharetitle = String.format(getString(R.string.sharetitle), bean.getVenuesName());
            String temptime = bean.getStartTime();
            // If parsing fails, temptime keeps the raw start time, and the character positions
            // below are then taken from that raw string.
            try {
                temptime = format1.format(format.parse(bean.getStartTime()));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Drops leading zeros; characters 0–1 are the month and 3–4 the day because "月" is one
            // character. For example "03月07日" gives month "3" and day "7", so the text becomes
            // "3月7日".
            String month = temptime.substring(0, 2);
            if(temptime.substring(0,1).equals("0")){
                month = temptime.substring(1,2);
            }

            String day = temptime.substring(3,5);
            if(temptime.substring(3,4).equals("0")){
                day = temptime.substring(4,5);
            }

            temptime = month + "月" + day + "日";
            String sharecontent = String.format(getString(R.string.sharecontent), temptime);
            shareinfo.setShareWords(sharetitle);
            shareinfo.setShareContent(sharecontent);
            shareinfo.setShareUrl(bean.getWapUrl());
        }
    }

    /**
     * Binds every field to its view. It also hides the extra-info block, shows the button bar and
     * status row, and hides publish, which this page never uses.
     */
    private void initViews() {


        selecttime = (DateTimeTextView) findViewById(R.id.selecttime);
        selecttime.requestFocus();

        tablerow = (TableRow) findViewById(R.id.tablestatus);
        sitestatus = (TextView) findViewById(R.id.sitestatus);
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

        spendgroup = (MyRadioGroup) findViewById(R.id.spendgroup);
        typegroup = (MyRadioGroup) findViewById(R.id.typegroup);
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
        viewbuttons = (LinearLayout) findViewById(R.id.viewbuttons);

        copybutton = (Button) findViewById(R.id.copybutton);
        cancelbutton = (Button) findViewById(R.id.cancelbutton);

        saveButton = (Button) findViewById(R.id.savebutton);
        baomingButton = (Button)findViewById(R.id.baomingbutton);
        balledittext = (EditText) findViewById(R.id.balledittext);
        feesGroup = (MyRadioGroup) findViewById(R.id.feesgroup);
        fees = (RadioButton) findViewById(R.id.feesradiobutton);
        feesAA = (RadioButton) findViewById(R.id.feesAA);

        // The "moreactivtyinfo" id is spelled as in the layout resource, so the spelling must stay
        // in step with it.
        moreactivityinfo = (RelativeLayout) findViewById(R.id.moreactivtyinfo);
        moreactivity = (LinearLayout) findViewById(R.id.moreactivity);
        moreactivityinfo.setVisibility(View.GONE);
        viewbuttons.setVisibility(View.VISIBLE);
        publish.setVisibility(View.GONE);
        tablerow.setVisibility(View.VISIBLE);
    }

    /**
     * 控件设置监听器
     */
    private void initListeners() {

        // The participant count chooser offers the values in ConstantUtil.percounlimits.
        personcountspinner.init(ConstantUtil.percounlimits, 6);

        copybutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The copy starts from the loaded detail bean, not from the intent's summary item.
                Intent intent = new Intent(activity, AddActivity.class);
                intent.putExtra("activity", bean);
                turntoActivity(intent);
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                update();
            }
        });

        cancelbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is shown before its window is changed, because AlertDialog installs
                // its own content when shown; setting the layout afterwards replaces it.
                myDialog = new AlertDialog.Builder(MyActivity.this).create();
                myDialog.show();
                Window window = myDialog.getWindow();
                WindowManager.LayoutParams lp = window.getAttributes();
                // The dialog is 85% of the screen width; for example a screenW of 1080 gives 918
                // pixels.
                lp.width = (int) (ConstantUtil.screenW * 0.85f);
                window.setAttributes(lp);
                window.setContentView(R.layout.activitycancel);
                window.findViewById(R.id.surebutton).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Cancelling goes to COLLECTACTIVITY with operationtype "-1", signed the
                        // same way as the detail request.
                        AjaxParams param = new AjaxParams();
                        param.put("userid", app.getUserInfo().getUserID());
                        param.put("activityid", activityitem.getActivityID());
                        param.put("operationtype", "-1");
                        String sign = MD5.md5("?" + param.getParamString()
                                + SIGN_KEY);// MD5加签
                        param.put("sign", sign);

                        // The request is sent and the wait dialog is shown before the confirm
                        // dialog closes. initDataOnSucess or initDataOnFailure then hides the wait
                        // dialog.
                        initGetData(ConstantUtil.COLLECTACTIVITY, param);
                        // 显示等待框
                        showWaitDialog();
                        myDialog.dismiss();
                    }
                });
                // This lookup runs on the dialog's window, so it finds the dialog's own button,
                // not the page's cancel button of the same id.
                window.findViewById(R.id.cancelbutton).setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                myDialog.dismiss();
                            }
                        });
            }
        });

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // shareinfo stays null until initData succeeds, so taps before that are ignored.
                if (shareinfo != null) {
                    ShareUtil.startShare(activity, shareinfo);
                }
            }
        });
    }

    /**
     * Makes every input read-only first. Only the space code, participant count and start time
     * stay usable, and only when the intent's status is "1".
     */
    private void initStatus() {
        // 设置所有的都不可编辑
        qiulinglimit.setClickable(false);
        agenumspinner.setClickable(false);
        spendnolimit.setClickable(false);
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

        fees.setClickable(false);
        feesAA.setClickable(false);

        spendedit.setEnabled(false);
        sitenameauto.setEnabled(false);
        sitenameauto.setHint("");
        activitytimeedit.setEnabled(false);
        activitytimeedit.setHint("");
        sitelocationedit.setEnabled(false);
        sitelocationedit.setHint("");
        // The space code loses its hint but stays enabled here; it is disabled only in the branch
        // below or in toCancel.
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

        // In any state but ongoing, the three remaining inputs lock and saving is hidden.
        if (!status.equals("1")) {
            // 如果不是“进行中”的话，时间也不可编辑
            sitecodeedit.setEnabled(false);
            personcountspinner.setClickable(false);
            selecttime.setClickable(false);
            saveButton.setVisibility(View.GONE);
        }
    }

    /**
     * Called by initData with the server's status and, after a successful cancel, with "-1". A
     * status of "1" changes nothing.
     */
    private void toCancel(String status) {
        // 如果状态不为“正在进行”，需要调整布局背景
        if (!status.equals("1")) {
            selecttime.setClickable(false);
            personcountspinner.setClickable(false);
            sitecodeedit.setEnabled(false);

            int padding = getResources()
                    .getDimensionPixelSize(R.dimen.activity_table_padding);

            // 时间
            starttimerow.setBackgroundResource(R.drawable.shape_no_corner_without_bottom);
            // Padding is set again after each background change, because setting a background
            // resource can replace a view's padding with the drawable's.
            starttimerow.setPadding(padding, padding, padding, padding);
            // 场地编号
            sitecoderow.setBackgroundResource(R.drawable.shape_no_corner_without_bottom);
            sitecoderow.setPadding(padding, padding, padding, padding);
            // 招聘人数
            personcountrow.setBackgroundResource(R.drawable.shape_no_corner_without_bottom);
            personcountrow.setPadding(padding, padding, padding, padding);

            saveButton.setVisibility(View.GONE);
            // 如果是“已经结束”和“已经取消”的话，需要“取消”按钮不能点
            if (status.equals("0") || status.equals("-1")) {
                cancelbutton.setClickable(false);
                cancelbutton.setBackgroundResource(R.drawable.cancelactivityshape1);
            }

        }
    }

    @Override
    protected int getContentView() {
        // The editable layout, inflated by initView only when the status is "1".
        return R.layout.activity_myactivity;
    }

    @Override
    protected void initDataOnStart(String url, String jsonString) {

    }

    /**
     * Every reply carries "Status" and "Msg", and "100" means success. If parsing fails, status
     * stays "" and the matching branch shows Msg, which is then "".
     */
    @Override
    protected void initDataOnSucess(String url, String result) {
        hideWaitDialog();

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
                    // The detail object is read from the "Result" member. Any exception thrown
                    // while parsing or binding is caught here.
                    ActivityDetailBean detailbean = ParseUtil.parseDataToEntity(
                            jsonobject, "Result", ActivityDetailBean.class);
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
                // Only the layout is restyled; the status field and the share button stay as they
                // were.
                toCancel("-1");
            } else {
                toast(msg);
            }
        } else if (url.equals(ConstantUtil.UPDATEACTIVITY)) {
            if (status.equals("100")) {
                toast("保存修改成功");
                // A successful save closes the screen, so the page is not refreshed with the new
                // values.
                finish();
            } else {
                toast(msg);
            }
        }
    }

    @Override
    protected void initDataOnFailure() {
        // Hides any wait dialog shown by a cancel or save request that failed.
        hideWaitDialog();
    }

    @Override
    protected void initDataOnFailure(String url, String jsonString) {

    }

    /**
     * Checks the start time and participant count, builds a signed request from them and posts it
     * to UPDATEACTIVITY. Any failed check shows a toast and sends nothing.
     */
    private void update() {

        String time = selecttime.getText().toString();
        if (time.equals("")) {
            toast("请先选择时间");
        } else {
            // Both strings are parsed with this pattern. If either parse fails, the exception is
            // swallowed and the past-time check is skipped.
            SimpleDateFormat df = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
            String nowtime = DateUtil.getDateHour();
            try {
                Date d1 = df.parse(time);
                Date d2 = df.parse(nowtime);
                long diff = d1.getTime() - d2.getTime();
                // Only a time earlier than now is refused, so a start time in the current minute
                // passes.
                if (diff < 0) {
                    toast("选择的日期时间不能比当前小");
                    return;
                }
            } catch (Exception e) {
            }

            String sitecode = sitecodeedit.getText().toString();
            String userid = userInfo.getUserID();
            String countstr = personcountspinner.getText().toString();
            // The signed-up count comes from the intent's summary item, not from the loaded
            // detail.
            String baomingcount = activityitem.getBaoMingCount();
            AjaxParams param = new AjaxParams();
            param.put("userid", userid);
            param.put("activityid", activityitem.getActivityID());
            param.put("starttime", time);
            param.put("space", sitecode);
            // "不限" is sent as "0", but it is refused when app sign-up is on.
            if (countstr.equals("不限")) {
                if(isApp.equals("1")){
                    toast("选择APP报名时招募人数不能选择不限");
                    return;
                }
                param.put("participantscount","0");
            } else {
                // The count must be at least the number already signed up. For example, 8 places
                // with 10 signed up is refused, while 10 with 10 passes.
                int baoming = Integer.parseInt(countstr);
                int yibaoming = 0;
                if (!TextUtils.isEmpty(baomingcount)) {
                    yibaoming = Integer.parseInt(baomingcount);
                }
                if (baoming < yibaoming) {
                    toast("招募人数不得小于已报名人数");
                    return;
                }
                param.put("participantscount", countstr);
            }

            // This signature is built from param.toString() and the key, then added after the
            // other parameters.
            String sign = MD5.md5("?" + param.toString() + SIGN_KEY);// MD5加签
            param.put("sign", sign);

            // 显示等待框
            showWaitDialog();
            // Unlike the other requests, this one is a POST; its reply comes back to
            // initDataOnSucess under UPDATEACTIVITY.
            initPostData(ConstantUtil.UPDATEACTIVITY, param);

        }
    }

}
