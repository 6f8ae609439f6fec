/*
 * Hosts three fragments in one container and switches between them by hiding all but the chosen
 * one, so each keeps its state while hidden. init builds the fragments, wires the three tab
 * buttons to showTab, starts location updates that refresh the first two lists, and requests the
 * version record. The avatar flow runs showDialog, then onActivityResult, then getImageFromPhoto,
 * and all three share one file on disk, so the picture survives the activity being recreated. The
 * version response decides whether to offer an optional update or a forced one.
 */
package com.dravitro.playbadminton;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.dravitro.playbadminton.util.ConstantUtil;
import com.dravitro.playbadminton.util.FileUtils;
import com.dravitro.playbadminton.util.ParseUtil;
import com.dravitro.playbadminton.util.Version;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.json.JSONObject;

/**
 * 首页：活动、求球、我 三个标签；负责定位、版本检查和头像拍照/选图。
 */
public class MainActivity extends BaseActivity {
	// 4 已被 BaseView 用于打开活动详情
	private static final int CAMERA = 1, GALLERY = 2;
	/**
	 * Index i of this array, of fragments and of the saved "tab" value all refer to the same tab:
	 * 0 activities, 1 qiu, 2 me.
	 */
	private static final int[] TABS = { R.id.tab_activity, R.id.tab_qiu, R.id.tab_me };
	private ActivityFragment activityFragment;
	private QiuFragment qiuFragment;
	private MeFragment meFragment;
	private Fragment[] fragments;
	/**
	 * A value of -1 means no tab has been shown yet, so the first showTab call has nothing to
	 * hide.
	 */
	private int tab = -1;
	private ImageView imageview;//等待头像的 ImageView

	@Override
	protected int getContentView() {
		return R.layout.activity_main;
	}

	@Override
	protected void init() {
		titleLayout.setVisibility(View.GONE);
		mView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		activityFragment = new ActivityFragment();
		qiuFragment = new QiuFragment();
		meFragment = new MeFragment();
		fragments = new Fragment[] { activityFragment, qiuFragment, meFragment };
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// All three fragments are added hidden in one transaction; showTab then makes exactly one
		// of them visible.
		for (Fragment f : fragments)
			ft.add(R.id.main_content, f).hide(f);
		ft.commit();
		for (int i = 0; i < 3; i++) {
			final int index = i;
			findViewById(TABS[i]).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showTab(index);
				}
			});
		}
		// The keys read here are the same ones onSaveInstanceState writes.
		if (bundle != null) {
			meFragment.setMobile(bundle.getString("mobile"));
		}
		showTab(bundle == null ? 0 : bundle.getInt("tab"));
		// Every location fix is stored on the application first, so the two lists read the new
		// position when they refresh.
		app.mLocationClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				app.setLocation(location);
				activityFragment.refresh();
				qiuFragment.refresh();
			}
		});
		app.mLocationClient.start();
		// The reply arrives in initDataOnSucess, which runs the version check.
		initGetData(ConstantUtil.UPDATEURL);
	}

	/** 切换标签；再次点「我」回到我的主页 */
	private void showTab(int index) {
		((RadioButton) findViewById(TABS[index])).setChecked(true);
		// Tapping the tab that is already shown does not switch anything; on the me tab it returns
		// that fragment to its home view.
		if (index == tab) {
			if (index == 2)
				meFragment.cometome();
			return;
		}
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (tab >= 0)
			ft.hide(fragments[tab]);
		// commitAllowingStateLoss lets a switch that comes after the state was saved, for example
		// from onActivityResult, go through without an exception.
		ft.show(fragments[index]).commitAllowingStateLoss();
		tab = index;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The new intent replaces the old one, so later getIntent calls see these extras.
		setIntent(intent);
		// 发布一次性/固定活动或收藏后回到活动列表并刷新
		if (intent.getBooleanExtra("add", false) || intent.getBooleanExtra("week", false)
				|| intent.getBooleanExtra("collect", false)) {
			showTab(0);
			activityFragment.refresh();
		}
	}

	public void showAddActivity() {
		// Login is checked before location, so a user who is not logged in gets the login message
		// even when there is no location.
		if (app.getUserInfo() == null) {
			toast("您还没有登陆，请先登录");
		} else if (app.getLocation() == null) {
			toast("获取定位数据失败，请检查网络连接");
		} else {
			new AlertDialog.Builder(this).setItems(new String[] { "发布一次性活动", "发布固定活动" },
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface d, int which) {
							// Item 0 opens AddActivity and item 1 opens AddWeeklyActivity.
							turntoActivity(new Intent(activity, which == 0 ? AddActivity.class
									: AddWeeklyActivity.class));
						}
					}).show();
		}
	}

	public void setImageview(ImageView imageview) {
		this.imageview = imageview;
	}

	/** 头像来源：拍照或相册 */
	public void showDialog() {
		new AlertDialog.Builder(this).setItems(new String[] { "拍照", "从相册选择" },
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						if (which == 0) {
							// The camera writes straight into photoFile and returns no image data,
							// so onActivityResult reads the picture back from that file.
							startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
									.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile())), CAMERA);
						} else {
							startActivityForResult(new Intent(Intent.ACTION_PICK,
									MediaStore.Images.Media.EXTERNAL_CONTENT_URI), GALLERY);
						}
					}
				}).show();
	}

	/** 照片存在文件里，拍照时本页被回收也能找回 */
	private File photoFile() {
		return new File(ConstantUtil.getAppFilePath(this), "head.jpg");
	}

	public void getImageFromPhoto(ImageView view) {
		Bitmap bmp = BitmapFactory.decodeFile(photoFile().getPath());
		if (bmp != null) {
			view.setImageBitmap(bmp);
			FileUtils.setBitmap(bmp);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results and other request codes, such as the one used for activity details,
		// are ignored here.
		if (resultCode != RESULT_OK || (requestCode != CAMERA && requestCode != GALLERY))
			return;
		if (requestCode == GALLERY) {
			try {
				// A gallery pick is copied into the same file the camera uses, so from here on
				// both sources are handled the same way.
				InputStream in = getContentResolver().openInputStream(data.getData());
				FileOutputStream out = new FileOutputStream(photoFile());
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) > 0;)
					out.write(buffer, 0, n);
				in.close();
				out.close();
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
		}
		// The imageview field is not saved with the state, so it is null after the activity was
		// recreated while the picker was open.
		if (imageview != null) {
			getImageFromPhoto(imageview);
		} else {
			// 选图期间本页被重建：恢复注册或资料页
			showTab(2);
			meFragment.turntoMy();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// 不恢复旧的 Fragment：它们在 BaseActivity 准备好 finalHttp 之前创建，init() 会新建
		outState.remove("android:support:fragments");
		outState.putInt("tab", tab);
		outState.putString("mobile", meFragment.getMobile());
	}

	/**
	 * The only request this page makes is the version check, so the start and failure callbacks do
	 * nothing.
	 */
	@Override
	protected void initDataOnStart(String url, String jsonString) {
	}

	@Override
	protected void initDataOnSucess(String url, String result) {
		try {
			// The version is compared as integers against the installed version. Example:
			// installed 5, max 7, min 6 gives a forced update; with min 4 the update is optional;
			// with max 5 no dialog appears.
			final Version version = ParseUtil.parseDataToEntity(new JSONObject(result), "Result", Version.class);
			ConstantUtil.WEIXIN = version.getWeiXin();
			meFragment.setWeiXin(version.getWeiXin());
			int current = MyApplication.getAppVersion(this);
			if (Integer.parseInt(version.getMaxVer()) > current) {
				boolean required = Integer.parseInt(version.getMinVer()) > current;
				AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle("发现新版本")
						.setMessage(version.getDescription()).setCancelable(!required)
						.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface d, int which) {
								// UpdateService gets the download address and the target path as
								// the DOWNLOAD and PATH extras.
								startService(new Intent(activity, UpdateService.class)
										.putExtra("DOWNLOAD", version.getUrl())
										.putExtra("PATH", ConstantUtil.getAppFilePath(activity) + "/update.apk"));
							}
						});
				// 低于最低版本必须更新，不给「以后再说」
				if (required) {
					builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface d, int which) {
							finish();
						}
					});
				} else {
					builder.setNegativeButton("以后再说", null);
				}
				builder.show();
			}
		} catch (Exception e) {
			// A malformed reply only prints its stack trace, and no dialog is shown.
			e.printStackTrace();
		}
	}

	@Override
	protected void initDataOnFailure(String url, String jsonString) {
	}

	@Override
	protected void initDataOnFailure() {
	}
}
