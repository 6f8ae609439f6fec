/*
 * Base for the app's screens. onCreate takes the shared HTTP, database and bitmap helpers from the
 * application, registers a connectivity receiver and records the screen size, then inflates the
 * subclass layout from getContentView into the base frame and calls initViewFromLayout and then
 * init. Requests go through initGetData or initPostData, whose callbacks route to start, success
 * and failure; these call the subclass's initDataOn* hooks and keep a per-URL file cache named by
 * the MD5 of the URL. A non-empty success is written to that cache on a background thread, and the
 * cache is read back when a request starts offline or fails. The class also hides the soft
 * keyboard on outside touches, adds slide transitions to navigation, pairs analytics pause and
 * resume calls, and offers a wait dialog and a wait layout.
 */
package com.dravitro.playbadminton;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dravitro.playbadminton.entity.ShareInfo;
import com.dravitro.playbadminton.util.ConstantUtil;
import com.dravitro.playbadminton.util.FileUtils;
import com.dravitro.playbadminton.util.LogUtil;
import com.dravitro.playbadminton.util.MD5;
import com.dravitro.playbadminton.util.NetUtil;
import com.umeng.analytics.MobclickAgent;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalDb;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

@SuppressLint("NewApi")
public abstract class BaseActivity extends FragmentActivity {
	/**
	 * Directory for the response cache; each cache file inside it is named by the MD5 of its
	 * request URL.
	 */
	protected String fileCachePath;
	public FinalHttp finalHttp;
	public FinalDb finalDb;
	public FinalBitmap fb;
	protected Bundle bundle;
	public LinearLayout titleLayout;
	public LinearLayout loadingLayout;
	public LinearLayout background;
	protected TextView loading_text;
	protected Activity activity;
	protected ShareInfo shareinfo;
	protected ImageView back,share,add;
	protected TextView title;
	protected FrameLayout rootView;
	protected View mView;
	protected MyApplication app;
	/**
	 * Registered in onCreate and unregistered in onDestroy.
	 */
	BaseBroadcastReceiver receiver;
	protected AlertDialog dialog;
	private LinearLayout footLinear;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Holds the saved state; it is null when the activity starts fresh.
		bundle = savedInstanceState;
		// Android requires window features to be requested before content is added, so this must
		// stay ahead of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		app = (MyApplication) getApplicationContext();
		activity = this;
		fileCachePath = ConstantUtil.getFileCachePath(app);
		finalHttp = app.httpRequest();
		finalDb = app.Db();
		fb = app.fb();
		receiver = new BaseBroadcastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		activity.registerReceiver(receiver, filter);
		DisplayMetrics dms = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dms);
		// Static screen size in ConstantUtil, overwritten by every screen's onCreate.
		ConstantUtil.screenW = dms.widthPixels;
		ConstantUtil.screenH = dms.heightPixels;
		setContentView(R.layout.activity_base_layout);
		// Runs after setContentView because initView looks up activity_sub_layout in the base
		// layout.
		initView();
	}

	protected void initView() {
		rootView = (FrameLayout) findViewById(R.id.activity_sub_layout);
		FrameLayout.LayoutParams mParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		// Inflated with no parent, so its layout params come from addView below.
		mView = LayoutInflater.from(this).inflate(getContentView(), null);
		rootView.addView(mView, mParams);
		initViewFromLayout();
		// init runs after the header views are found, so subclasses can use title, back and the
		// other header views inside init.
		init();
	}

	protected void initViewFromLayout() {
		titleLayout = (LinearLayout) findViewById(R.id.activity_header_view);
		loadingLayout = (LinearLayout) findViewById(R.id.base_loading_layout);
		loading_text = (TextView) findViewById(R.id.loading_text);
		title = (TextView) findViewById(R.id.header_title);
		back = (ImageView) findViewById(R.id.header_back);
		share = (ImageView) findViewById(R.id.header_share);
		add = (ImageView) findViewById(R.id.header_add);
		initListeners();
	}

	private void initListeners() {
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The header back button runs the same onBack hook as the hardware back key, then
				// finishes with the slide-out animation.
				onBack();
				finish();
			}
		});
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every touch passes through hideEditText before normal dispatch; hideEditText never
		// consumes the event.
		hideEditText(ev);
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * 点击输入框以外区域时隐藏软键盘
	 */
	protected void hideEditText(MotionEvent ev) {
		View v = getCurrentFocus();
		// Only a focused EditText is handled; any other focus state leaves the keyboard alone.
		if(v == null || (!(v instanceof EditText))) {
			return;
		}

		InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
		if(imm.isActive()) {
			switch(ev.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// The activity sees ACTION_DOWN before the view's own listener, so the field
					// is first marked for hiding. If the touch lands on the field itself, the
					// listener below clears the mark and the keyboard stays; a touch elsewhere
					// keeps the mark, and ACTION_UP hides the keyboard.
					v.setTag(R.id.ids_auto_hide_softinput_value, true);
					if(!Boolean.TRUE.equals(v.getTag(R.id.ids_auto_hide_softinput_listener))) {
						// 同步触发View.OnTouchListener的onTouch事件.
						v.setOnTouchListener(new View.OnTouchListener() {

							@Override
							public boolean onTouch(View v, MotionEvent event) {
								if(event.getAction() == MotionEvent.ACTION_DOWN) {
									v.setTag(R.id.ids_auto_hide_softinput_value, false);
									v.clearFocus();
									v.requestFocus();
								}
								return false;
							}
						});
						// The tag makes sure the listener is installed only once per view.
						v.setTag(R.id.ids_auto_hide_softinput_listener, true);
					}
					break;
				case MotionEvent.ACTION_UP:
					if(Boolean.TRUE.equals(v.getTag(R.id.ids_auto_hide_softinput_value))) {
						imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
						v.setTag(R.id.ids_auto_hide_softinput_value, false);
					}
					break;
			}
		}
	}
	
	/**
	 * Only hides the loading layout when it is visible; no text is set.
	 */
	protected void setLoadingText() {
		if (loadingLayout.getVisibility() == View.VISIBLE) {
			loadingLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置是否全屏
	 *
	 * @param isFullScreen
	 *            true 隐藏状态栏 false 显示状态栏
	 */
	public void setFullScreen(boolean isFullScreen) {
		if (isFullScreen) {
			this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		} else {
			this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		}
	}

	protected abstract int getContentView();

	protected abstract void init();

	protected abstract void initDataOnStart(String url, String jsonString);

	protected abstract void initDataOnSucess(String url, String result);

	protected abstract void initDataOnFailure(String url, String jsonString);

	protected abstract void initDataOnFailure();

	/**
	 * A null URL shows a toast and calls the no-argument failure hook without sending anything;
	 * otherwise each callback is routed to start, success or failure with the same URL.
	 */
	public void initGetData(final String url) {
		if (url == null) {
			Toast.makeText(this, R.string.url_exception, Toast.LENGTH_SHORT).show();
			initDataOnFailure();
			return;
		}
		finalHttp.get(url, new AjaxCallBack<String>() {
			@Override
			public void onStart() {
				start(url);
			}

			@Override
			public void onSuccess(String result) {
				success(url, result);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				failure(url, t, errorNo, strMsg);
			}
		});
	}

	/**
	 * Same routing as the single-argument version, with query parameters added.
	 */
	public void initGetData(final String url, AjaxParams params) {
		if (url == null) {
			Toast.makeText(this, R.string.url_exception, Toast.LENGTH_SHORT).show();
			initDataOnFailure();
			return;
		}
		finalHttp.get(url, params, new AjaxCallBack<String>() {
			@Override
			public void onStart() {
				start(url);
			}

			@Override
			public void onSuccess(String result) {
				success(url, result);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				failure(url, t, errorNo, strMsg);
			}
		});
	}

	/**
	 * POST variant with the same null check and callback routing.
	 */
	protected void initPostData(final String url, AjaxParams params) {
		if (url == null) {
			Toast.makeText(this, R.string.url_exception, Toast.LENGTH_SHORT).show();
			initDataOnFailure();
			return;
		}
		finalHttp.post(url, params, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				success(url, result);
			}

			@Override
			public void onStart() {
				start(url);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				failure(url, t, errorNo, strMsg);
			}
		});
	}

	protected String readFromFile(String url) {
		// Uses the same path scheme as start, failure and WriteFileThread, so it reads the files
		// those write.
		return FileUtils.ReadStringFromFile(fileCachePath + "/" + MD5.md5(url));
	}

	protected void writeToFile(String url, String result) {
		// Writes on the caller's thread, unlike saveCacheFile.
		FileUtils.WriteStringToFile(result, fileCachePath + "/" + MD5.md5(url), false);
	}

	/*
	 * 数据请求开始
	 */
	protected void start(String url) {
		// The cache is only read when there is no network; an online start calls no hook, so
		// initDataOnStart only ever receives cached data.
		if (!NetUtil.isNetworkConnected(this)) {
			String jsonString = FileUtils.ReadStringFromFile(fileCachePath + "/" + MD5.md5(url));
			if (jsonString != null) {
				initDataOnStart(url, jsonString);
			}
		}
	}

	/**
	 * 数据加载失败
	 * 
	 * @param url
	 * @param t
	 * @param errorNo
	 * @param strMsg
	 */
	protected void failure(String url, Throwable t, int errorNo, String strMsg) {
		// When a cached body exists it goes to the two-argument hook first. The no-argument hook
		// is called on every failure, and a network toast is shown when the message contains
		// "unknownhost" in any case or the device is offline.
		String jsonString = FileUtils.ReadStringFromFile(fileCachePath + "/" + MD5.md5(url));
		if (jsonString != null) {
			initDataOnFailure(url, jsonString);
		}
		initDataOnFailure();
		if ((strMsg != null && strMsg.toLowerCase().indexOf("unknownhost") != -1)
				|| !NetUtil.isNetworkConnected(this)) {
			Toast.makeText(this, R.string.network_exception, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 数据加载成功
	 * 
	 * @param url
	 * @param result
	 */
	protected void success(String url, String result) {
		// An empty result goes to showloaderr, with no hook call and no caching. A non-empty one,
		// even with an error status inside it, is handed to the hook and then cached.
		if (!result.equals("")) {
			initDataOnSucess(url, result);
			saveCacheFile(result, url);
		} else {
			showloaderr(url);
		}

	}

	protected void showloaderr(String url) {

	}

	/**
	 * 数据保存文件缓存方法
	 * 
	 * @param result
	 * @param url
	 */
	public void saveCacheFile(String result, String url) {
		// Starts a new thread for each successful response; the caller does not wait for the
		// write.
		new WriteFileThread(result, url).start();
	}

	public class WriteFileThread extends Thread {

		private String result;
		private String url;

		public WriteFileThread(String result, String url) {
			super();
			this.result = result;
			this.url = url;
		}

		@Override
		public void run() {
			super.run();
			FileUtils.WriteStringToFile(result, fileCachePath + "/" + MD5.md5(url), false);
		}
	}

	/**
	 * Toast
	 */
	public void toast(String str) {
		Toast.makeText(activity, str, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 显示刷新按钮
	 */
	protected void showRefreshView() {

	}

	/**
	 * 按下键盘事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			onBack();
			break;
		default:
			break;
		}
		// The back key runs onBack and still passes on to the default key handling.
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 按下返回键
	 */
	protected void onBack() {
	}

	public void close() {
		// Finishes without the slide animation that the overridden finish adds.
		super.finish();
	}

	public void finish() {
		super.finish();
		// Every finish() call, including the header back button's, plays the push-right
		// transition.
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);

	}

	/**
	 * Activity页面跳转
	 * 
	 * @param intent
	 * @param requestCode
	 */
	public void turntoActivity(Intent intent, int requestCode) {
		startActivityForResult(intent, requestCode);
		// The transition override follows startActivityForResult so that it applies to this
		// launch.
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	public void turntoActivity(Intent intent) {
		startActivity(intent);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogUtil.i("BaseActivity", "onDestroy");
		// The receiver is set in onCreate, so it is unregistered here exactly when onCreate ran.
		if (receiver != null) {
			// 取消注册
			unregisterReceiver(receiver);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The MobclickAgent analytics pause call pairs with the resume call in onResume.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		LogUtil.i("BaseActivity", "onStart");
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	class BaseBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// The filter registered in onCreate uses the same action string as this constant; the
			// connection check then chooses which hook runs.
			if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
				if (NetUtil.isNetworkConnected(activity)) {
					doNetConnected();
				} else {
					doNetDisconnected();
				}
			}

		}
	}

	/**
	 * 网络已连接
	 */
	protected void doNetConnected() {

	}

	/**
	 * 网络未连接
	 */
	protected void doNetDisconnected() {

	}

	/**
	 * Each call builds a new dialog and overwrites the field. The dialog cannot be cancelled by
	 * the user, so hideWaitDialog dismisses it.
	 */
	public void showWaitDialog() {
		ProgressBar progressBar = new ProgressBar(activity);
		progressBar.setBackgroundColor(Color.BLACK);
		dialog = new AlertDialog.Builder(activity).setView(progressBar).create();
		dialog.setCancelable(false);
		dialog.show();
	}

	public void hideWaitDialog() {
		// Only the dialog currently held in the field is dismissed.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
	
	public void showwaitlayout(){
		// Hides the subclass content while the loading layout is visible; hidewaitlayout swaps
		// them back.
		mView.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.VISIBLE);
	}
	
   public void hidewaitlayout(){
		mView.setVisibility(View.VISIBLE);
		loadingLayout.setVisibility(View.GONE);
	}

}
