/*
 * Holds process-wide services for the app. onCreate stores the instance in the static app field,
 * initializes the map SDK, the HTTP client, the local database and the image loader, turns log
 * debugging on, reads a device UUID and creates a location client. Activities reach these through
 * app and the lazy getters httpRequest(), Db() and fb(); each getter builds its object on the
 * first call and returns that same object afterwards. The last known location sits in a public
 * field set through setLocation, and getUserInfo reads the logged-in user back from the database.
 */
package com.dravitro.playbadminton;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.SDKInitializer;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dravitro.playbadminton.entity.UserInfo;
import com.dravitro.playbadminton.util.ConstantUtil;
import com.dravitro.playbadminton.util.DeviceUuidFactory;
import com.dravitro.playbadminton.util.ImgLoader;
import com.dravitro.playbadminton.util.LogUtil;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import java.util.List;
import java.util.UUID;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalDb;
import net.tsz.afinal.FinalHttp;

public class MyApplication extends Application {
	private static final boolean Debug = true;
	public static MyApplication app;
	public final static String TAG = "MyApplication";
	public final static String DB_NAME = "isport.db";
	public final static int DB_VERSION = 2;

	public BDLocation location;
	public LocationClient mLocationClient;

	public static final String main_config_url = "http://m.news.cntv.cn/special/json/url/index.json";

	private FinalDb database;
	private FinalHttp httpRequest;
	private FinalBitmap fb;
	private UUID uuid;

	private final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

	@Override
	public void onCreate() {
		super.onCreate();
		// Stored first so that other code can reach this instance through the static app field.
		app = this;
		SDKInitializer.initialize(this);
		httpRequest();
		// Must run before getUserInfo, which reads the database field directly instead of going
		// through Db().
		Db();
		initImageLoader(getApplicationContext());
		LogUtil.setDEBUG(Debug);
		// Read once here; getUuid returns this value as a string.
		uuid = new DeviceUuidFactory(this).getDeviceUuid();
		ConstantUtil.init();
		mLocationClient = new LocationClient(getApplicationContext());

	}

	/**
	 * 获得授权的对象
	 * 
	 * @return
	 */
	public UMSocialService getUmScialController() {
		return mController;
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	public FinalHttp httpRequest() {
		if (httpRequest == null)
			httpRequest = new FinalHttp();
		return httpRequest;
	}

	public FinalDb Db() {
		if (database == null) {
			database = FinalDb.create(this, DB_NAME, true, DB_VERSION, new FinalDb.DbUpdateListener() {
				@Override
				public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
					// Every upgrade adds the QiuLing column to the UserInfo table, whatever the
					// old version is; with DB_VERSION 2 this covers a move from version 1.
					if (newVersion > oldVersion) {// 升级时添加 QiuLing 列
						db.execSQL("ALTER TABLE com_dravitro_playbadminton_entity_UserInfo ADD COLUMN QiuLing");
					}
				}
			});

		}
		return database;
	}

	public FinalBitmap fb() {
		if (fb == null)
			fb = FinalBitmap.create(this);
		return fb;
	}

	public UserInfo getUserInfo() {
		// Only the first stored row counts as the logged-in user; an empty table or a null result
		// gives null.
		List<UserInfo> userloginInfos = database.findAll(UserInfo.class);
		if (userloginInfos != null && userloginInfos.size() > 0)
			return userloginInfos.get(0);
		else {
			return null;
		}
	}

	public static void initImageLoader(Context context) {

		ImageLoader.getInstance().init(ImgLoader.defImgLoaderConfiguration(context));
	}

	public BDLocation getLocation() {
		return location;
	}

	public void setLocation(BDLocation location) {
		this.location = location;
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}

	/**
	 * Returns the manifest versionCode, or 0 when the package name cannot be found.
	 */
	public static int getAppVersion(Context context) {
		try {
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			return packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return 0;
	}

	public String getUuid() {
		return uuid.toString();
	}
}
