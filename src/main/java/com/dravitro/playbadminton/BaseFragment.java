/*
 * Base fragment that borrows the host activity's HTTP client, database and bitmap loader, wraps
 * the subclass layout in a frame that also holds a hidden loading layout, and runs GET/POST
 * requests with a file cache fallback. Each request's callbacks go through start, success and
 * failure, which pass data to the subclass hooks. Responses are cached on disk under the MD5 of
 * the URL: success writes the file on a background thread, while start (when offline) and failure
 * read it back. Subclasses must implement init, getContentViewID, initChildView, refresh and the
 * initDataOn hooks.
 */
package com.dravitro.playbadminton;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dravitro.playbadminton.util.ConstantUtil;
import com.dravitro.playbadminton.util.FileUtils;
import com.dravitro.playbadminton.util.LogUtil;
import com.dravitro.playbadminton.util.MD5;
import com.dravitro.playbadminton.util.NetUtil;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalDb;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public abstract class BaseFragment extends Fragment {
	protected String TAG = BaseFragment.class
			.getSimpleName();
	protected Context context;
	protected Bundle bundle;
	protected boolean isLoadComplete;

	protected int width;
	protected int height;
	protected FrameLayout baseView;
	protected View mView;
	protected LinearLayout loadinglayout;
	protected ImageView ffail;

	protected TextView loading_text;

	protected MyApplication app;

	protected FinalHttp finalHttp;
	protected FinalDb finalDb;
	protected String fileCachePath;
	protected FinalBitmap fb;
	boolean toastFlag = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The host activity must be a BaseActivity; the casts below throw ClassCastException
		// otherwise, and the HTTP, database and bitmap objects are shared with it rather than
		// created here.
		context = getActivity();

		app = (MyApplication) context.getApplicationContext();
		finalHttp = ((BaseActivity) context).finalHttp;
		finalDb = ((BaseActivity) context).finalDb;
		fileCachePath = ConstantUtil
				.getFileCachePath(context.getApplicationContext());

		fb = ((BaseActivity) context).fb;

		// init runs only after the shared objects above are assigned, so subclasses can use them
		// there.
		init();
		LogUtil.i(TAG,"onCreate");
	}

	protected abstract void init();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		baseView = (FrameLayout) inflater.inflate(
				R.layout.fragment_base_layout, null);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);

		mView = inflater.inflate(getContentViewID(), null);

		loadinglayout = (LinearLayout) baseView
				.findViewById(R.id.fragment_loading_layout);
		loadinglayout.setVisibility(View.GONE);

		// Added after the loading layout, so the content view is the last child of the frame and
		// draws above it.
		baseView.addView(mView, params);

		return baseView;
	}

	protected abstract int getContentViewID();

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		LogUtil.i(TAG,"onActivityCreated");
		// The whole frame is passed rather than mView, so subclasses can find both their own views
		// and the loading layout from it.
		initChildView(baseView);
	}

	protected abstract void initChildView(View converView);

	protected void toast(String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 提供给子类刷新页面;
	 */
	public abstract void refresh();

	/**
	 * 获取数据(get);
	 * 
	 * @param url
	 */
	public void initGetData(final String url) {
		// A null URL only shows a toast; a null finalHttp makes the call return without any
		// callback.
		if (url == null) {
			Toast.makeText(context, R.string.url_exception, Toast.LENGTH_SHORT).show();
			return;
		}
		if (finalHttp != null) {
			finalHttp.get(url, new AjaxCallBack<String>() {

				@Override
				public void onStart() {
					start(url);
				}

				@Override
				public void onSuccess(String t) {
					success(url, t);
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					// Unlike the other request methods, this GET also logs the failure message
					// under the "network" tag after failure has run.
					failure(url, t, errorNo, strMsg);

					if (strMsg != null) {
						LogUtil.e("network", strMsg);
					}

				}

			});
		}
	}

	/**
	 * 根据url加载相关数据（get）;
	 * 
	 * @param url
	 * @param params
	 */
	public void initGetData(final String url, AjaxParams params) {
		if (url == null) {
			Toast.makeText(context, R.string.url_exception, Toast.LENGTH_SHORT).show();
			return;
		}
		if (finalHttp != null) {
			// The cache key is the URL alone, so calls to one URL with different params read and
			// write the same cache file.
			finalHttp.get(url, params, new AjaxCallBack<String>() {

				@Override
				public void onStart() {
					start(url);
				}

				@Override
				public void onSuccess(String t) {
					success(url, t);
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					failure(url, t, errorNo, strMsg);
				}

			});
		}
	}

	/**
	 * post 请求
	 * 
	 * @param url
	 * @param params
	 */
	protected void initPostData(final String url, AjaxParams params) {
		if (url == null) {
			Toast.makeText(context, R.string.url_exception, Toast.LENGTH_SHORT).show();
			return;
		}
		if (finalHttp != null) {
			finalHttp.post(url, params, new AjaxCallBack<String>() {

				@Override
				public void onSuccess(String t) {
					success(url, t);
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
	}

	protected abstract void initDataOnStart(String url, String jsonString);

	/**
	 * 开始请求时，若无网络则读取本地缓存数据；
	 * 
	 * @param url
	 */
	private void start(String url) {
		// Cached data is offered only when there is no connection; online, nothing is delivered
		// until success or failure.
		if (NetUtil.isNetworkConnected(context) == false) {
			String jsonString = FileUtils.ReadStringFromFile(fileCachePath
					+ "/" + MD5.md5(url));
			if (jsonString != null) {
				initDataOnStart(url, jsonString);
			}
		}
	}

	/**
	 * 返回成功，加载数据；并将数据写入缓存
	 * 
	 * @param url
	 * @param result
	 */
	private void success(String url, String result) {
		// The subclass receives the result before the cache write is started, and the write runs
		// on its own thread, so the file may not exist yet when initDataOnSucess returns.
		initDataOnSucess(url, result);
		saveCacheFile(result, url);
	}

	/**
	 * 以json文本内容方式保存到文本；
	 * 
	 * @param json
	 *            json内容；
	 * @param url
	 *            以url进行md5加密作为缓存文件名；
	 */
	public void saveCacheFile(String json, String url) {

		new WriteFileThread(json, url).start();
	}

	class WriteFileThread extends Thread {
		private String result;
		private String url;

		public WriteFileThread(String result, String url) {
			this.result = result;
			this.url = url;
		}

		@Override
		public void run() {
			super.run();
			// The file name matches the one read in start and failure; false is passed as the
			// third argument.
			FileUtils.WriteStringToFile(result, fileCachePath + "/"
					+ MD5.md5(url), false);
		}

	}

	/**
	 * 根据返回的json数据初始化工作，将部分界面及效果封装在里面；
	 * 
	 * @param url
	 * @param result
	 */
	protected abstract void initDataOnSucess(String url, String result);

	protected abstract void initDataOnFailure(String url);

	protected void failure(String url, Throwable t, int errorNo, String strMsg) {
		// The cache is read here whether or not the device is online, and the two-argument hook
		// runs only if a cached string was found.
		String jsonString = FileUtils.ReadStringFromFile(fileCachePath + "/"
				+ MD5.md5(url));
		if (jsonString != null) {
			initDataOnFailure(url, jsonString);
		}
		// The one-argument hook runs on every failure, after any cached data has been delivered.
		initDataOnFailure(url);

		if (strMsg != null) {
			// With a message, a toast appears only when it contains "unknownhost" in any case or
			// the device is offline; with no message, a generic retry toast is always shown.
			if (strMsg.toLowerCase().indexOf("unknownhost") != -1
					|| !NetUtil.isNetworkConnected(context)) {
				Toast.makeText(context,
						R.string.network_exception, Toast.LENGTH_SHORT).show();
			}
		} else {
			toast("网络不给力，请重试");
		}
	}

	/**
	 * Empty by default; subclasses override it to show cached data after a failed request.
	 */
	protected void initDataOnFailure(String url, String jsonString) {

	}

	// 转到相应的界面。
	protected void turntoActivity(Intent intent) {
		// Offline, no activity is started and the url_exception string is shown; online, the host
		// must be a MainActivity for the slide transition cast.
		if (!NetUtil.isNetworkConnected(context)) {
			Toast.makeText(context,
					R.string.url_exception, Toast.LENGTH_SHORT).show();
			return;
		} else {
			startActivity(intent);
			((MainActivity) context).overridePendingTransition(
					R.anim.push_left_in, R.anim.push_left_out);
		}
	}

	@Override
	public void onDestroy() {
		LogUtil.i(TAG, "onDestory");
		super.onDestroy();
	}

	@Override
	public void onPause() {
		LogUtil.i(TAG, "onPause");
		super.onPause();
	}

	@Override
	public void onResume() {
		LogUtil.i(TAG, "onResume");
		super.onResume();
	}

	@Override
	public void onStart() {
		LogUtil.i(TAG, "onStart");
		super.onStart();
	}

	@Override
	public void onStop() {
		LogUtil.i(TAG, "onStop");
		super.onStop();
	}
	
	@Override
	public void onDestroyView() {
		LogUtil.i(TAG, "onDestroyView");
		super.onDestroyView();
	}
	
	@Override
	public void onDetach() {
		LogUtil.i(TAG, "onDetach");
		super.onDetach();
	}

	private void alert() {
		new AlertDialog.Builder(context).setMessage("抱歉，你还没有登陆，请登陆。")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}
}
